/*
 * Checks three rules directly, without a broker: how connect options treat empty and null
 * credentials, how the broker URL is chosen when Wi-Fi reports no address, and that saving a local
 * broker URL twice keeps one row.
 */
package activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import server.com.mqtt.MQTTConnector;
import util.DBHelper;
import util.Util;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    @Test
    public void connectOptionsSendAPlaceholderForAnEmptyUserAndLeaveNullsUnset() {
        MQTTConnector connector = new MQTTConnector();
        MqttConnectOptions options = connector.getConnectionOptions("", "pw");
        // An empty user name is sent as a fixed placeholder rather than left empty, while the
        // password passes through unchanged.
        assertEquals("[{null}]", options.getUserName());
        assertArrayEquals("pw".toCharArray(), options.getPassword());
        options = connector.getConnectionOptions(null, null);
        // With null for both, neither credential is set on the options.
        assertNull(options.getUserName());
        assertNull(options.getPassword());
    }

    @Test
    public void brokerUrlFallsBackToTheDhcpServerWithoutAnAddress() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        // Four zero bytes leave the connection without an address, so getBrokerURL must read the
        // DHCP server address instead.
        shadowOf(wifiManager.getConnectionInfo()).setInetAddress(InetAddress.getByAddress(new byte[4]));
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.serverAddress = 0x0100A8C0;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        assertEquals("192.168.0.1", Util.getBrokerURL(app));
    }

    @Test
    public void aSecondLocalBrokerUrlReplacesTheFirst() {
        // The second save replaces the first rather than adding a row.
        DBHelper.insertOrUpdateLocalBroker(app, "127.0.0.1:1884");
        DBHelper.insertOrUpdateLocalBroker(app, "127.0.0.1:1885");
        assertEquals(1, DBHelper.getLocalBroker(app).size());
        assertEquals("127.0.0.1:1885", DBHelper.getLocalBroker(app).get(0).getBrokerUrl());
    }
}
