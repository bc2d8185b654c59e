/*
 * Holds shared UI labels, status values, broker constants and file names, plus helpers that find
 * the device's Wi-Fi address and read a view's text.
 */
package util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Util {

    public static String SUB_TAB = "Subscribe";
    public static String PUB_TAB = "Publish";
    public static String BROKER_TAB = "MQtt Broker";
    public static String CLIENT_TAB = "MQtt Client";


    // Connection Status
    public static String STATUS = "Status - ";
    /**
     * Stored as a client's connection status by MQTTConnector after each connect attempt.
     */
    public static String CONNECT_STATUS_CONNECTED = "CONNECTED";
    public static String CONNECT_STATUS_NOT_CONNECTED = "NOT_CONNECTED";

    // Broker
    public static String LOCAL_BROKER = "LOCALBROKER";
    public static String TCP = "tcp://";

    public static  String BROKER_CONF_FILE = "moqette.conf";
    public static  String PASSWORD_FILE = "pwd.conf";

    public static  String ALLOW_ANONYMOUS = "allow_anonymous";

    /**
     * Prefers the device's own Wi-Fi IPv4 address and falls back to the DHCP server's address when
     * none is assigned.
     */
    public static String getBrokerURL(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String routerIP = intToInetAddress(wm.getDhcpInfo().serverAddress).getHostAddress();
        String localIP = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        if (localIP != null && !localIP.equals("0.0.0.0")) {  // 0.0.0.0 is no local IP assigned
            return localIP;
        } else if (routerIP != null) {
            return routerIP;
        }
        return localIP;
    }

    private static InetAddress intToInetAddress(int hostAddress) {
        // The int holds the address low byte first, so 0x0101A8C0 yields the bytes C0, A8, 01, 01,
        // which is 192.168.1.1.
        byte[] addressBytes = {(byte) (0xff & hostAddress), (byte) (0xff & (hostAddress >> 8)), (byte) (0xff & (hostAddress >> 16)), (byte) (0xff & (hostAddress >> 24))};
        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for a wrong array length, and this array always has four
            // bytes.
            throw new AssertionError();
        }
    }

    /**
     * The text of the TextView (or EditText) with this id under the given view.
     */
    public static String getText(View view, int id) {
        // The id must name a TextView under view; otherwise the lookup or the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
