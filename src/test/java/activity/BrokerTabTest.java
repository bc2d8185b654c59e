/*
 * Drives MainActivity's broker tab under Robolectric. It covers saving and deleting configurations
 * in the spinner, starting a broker that requires authentication, and the status shown when the
 * port is not a number. Each test starts with a fresh database and no broker, as AppTest arranges.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.Spinner;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.DBHelper;
import util.Util;

@RunWith(RobolectricTestRunner.class)
public class BrokerTabTest extends AppTest {

    @Test
    public void savedConfigurationsAreListedAndThePickedOneIsDeleted() {
        View tab = startMain().getWindow().getDecorView();
        saveConfig(tab, "first", "1883", false);
        saveConfig(tab, "second", "1884", true);
        Spinner configs = (Spinner) tab.findViewById(R.id.brokerConfigs);
        assertEquals(2, configs.getCount());
        // The spinner's order is not assumed: the index of "first" is found by its text, and idle
        // lets the selection listener fill the form.
        configs.setSelection(configs.getItemAtPosition(0).toString().equals("first") ? 0 : 1);
        idle();
        assertEquals("first", Util.getText(tab, R.id.configName));
        assertEquals("1883", Util.getText(tab, R.id.brokerPort));
        click(tab, R.id.deleteConfig);
        assertEquals(1, configs.getCount());
        assertEquals("second", configs.getItemAtPosition(0).toString());
    }

    @Test
    public void brokerWithAuthRefusesAnonymousAndAcceptsItsUser() throws Exception {
        View tab = startMain().getWindow().getDecorView();
        // A port that is free at this moment keeps the broker clear of sockets already in use.
        int port = freePort();
        saveConfig(tab, "secured", String.valueOf(port), true);
        assertEquals(Util.STATUS + "Broker running", startPicked(tab));

        MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, "probe", new MemoryPersistence());
        try {
            // With auth on, anonymous access is written as false, so connecting without a user
            // name must fail with the authentication reason code.
            client.connect();
            fail("connected without credentials");
        } catch (MqttException e) {
            assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, e.getReasonCode());
        }
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("user");
        options.setPassword("secret".toCharArray());
        client.connect(options);
        client.disconnect();
        client.close();

        assertEquals("127.0.0.1:" + port, DBHelper.getLocalBroker(app).get(0).getBrokerUrl());
    }

    @Test
    public void portThatIsNotANumberShowsNotRunning() throws Exception {
        View tab = startMain().getWindow().getDecorView();
        // A port that is not a number still gets written to the file; the start then fails and the
        // callback shows not running.
        saveConfig(tab, "broken", "abc", false);
        assertEquals(Util.STATUS + "Broker not running", startPicked(tab));
    }
}
