package activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.AppDatabase;
import server.com.mqtt.ServerInstance;

/**
 * Does the OS's part for the app under Robolectric: binds Paho's MqttService, gives Wi-Fi this
 * machine's address, and starts each test with a new database and no broker.
 */
public abstract class AppTest {

    protected Application app;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        shadowOf(wifiManager.getConnectionInfo()).setInetAddress(InetAddress.getLoopbackAddress());
    }

    @After
    public void tearDownHost() {
        ServerInstance.getServerInstance().stopServer();
        AppDatabase.getDatabase(app).close();
        AppDatabase.destroyInstance();
    }

    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void setText(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Saves a broker configuration through the broker tab. */
    protected static void saveConfig(View tab, String name, String port, boolean auth) {
        setText(tab, R.id.configName, name);
        setText(tab, R.id.brokerPort, port);
        ((CheckBox) tab.findViewById(R.id.auth)).setChecked(auth);
        setText(tab, R.id.username, "user");
        setText(tab, R.id.password, "secret");
        click(tab, R.id.saveConfig);
    }

    /** Starts the broker from the picked configuration and waits for the status it shows. */
    protected static String startPicked(View tab) throws Exception {
        final TextView status = (TextView) tab.findViewById(R.id.serverStatus);
        status.setText("");
        click(tab, R.id.startBroker);
        waitFor(() -> status.getText().length() > 0);
        return status.getText().toString();
    }

    /** Starts the local broker, without auth, from the broker tab; returns its port. */
    protected static int startBroker(MainActivity activity) throws Exception {
        View tab = activity.getWindow().getDecorView();
        int port = freePort();
        saveConfig(tab, "local", String.valueOf(port), false);
        startPicked(tab);
        return port;
    }

    /** Opens the activity of a stored client, as a tap on its row does. */
    protected static PubSubActivity openClient(String clientId) {
        return openClientScreen(clientId).get();
    }

    protected static ActivityController<PubSubActivity> openClientScreen(String clientId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubSubActivity.class).putExtra("clientId", clientId);
        ActivityController<PubSubActivity> screen = Robolectric.buildActivity(PubSubActivity.class, intent).setup();
        idle();
        return screen;
    }

    /** The row of a list that shows this text. */
    protected static View row(Activity activity, String text) {
        return (View) find(activity.getWindow().getDecorView(), text).get(0).getParent();
    }

    /** A plain Paho client on the broker at this port. */
    protected static MqttClient plainClient(int port) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        return client;
    }

    /** Runs a Room call off the main thread, where Room allows it. */
    protected static <T> T onWorker(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    protected static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper for this long. */
    protected static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
    }

    /** The views that show this text; what is typed in a field is not shown text. */
    protected static List<View> find(View view, String text) {
        List<View> found = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().equals(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    protected static boolean onScreen(Activity activity, String text) {
        return !find(activity.getWindow().getDecorView(), text).isEmpty();
    }
}
