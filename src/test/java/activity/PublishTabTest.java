/*
 * Drives the publish tab of a client screen against a test MQTT broker started before each test.
 * Setup registers a client on the local broker and a plain Paho listener on every topic, whose
 * callback records each delivery as topic=payload in a shared list. Tests fill the publisher form,
 * wait for the row, press its buttons and then read that list or the database.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dao.AppDatabase;
import model.Client;
import model.Publisher;
import util.DBHelper;
import util.Util;

@RunWith(RobolectricTestRunner.class)
public class PublishTabTest extends AppTest {

    private int port;
    /**
     * Synchronized because the Paho callback thread appends while the test thread reads its size
     * and contents.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startBrokerAndListen() throws Exception {
        port = startBroker(startMain());
        DBHelper.insertClient(app, new Client("onPhone", null, null, Util.LOCAL_BROKER, ""));
        MqttClient listener = plainClient(port);
        // '#' matches every topic, and MqttMessage prints its payload, so entries read like
        // from/remote=hello.
        listener.subscribe("#", (topic, message) -> received.add(topic + "=" + message));
    }

    /**
     * Fills the form from the screen's root view and presses add; a looping publisher gets a loop
     * time of 1, which the loop test relies on for one publish per second.
     */
    private static void addPublisher(PubSubActivity activity, String name, String topic, String value, boolean loop) {
        View tab = activity.getWindow().getDecorView();
        setText(tab, R.id.publisherName, name);
        setText(tab, R.id.topicName, topic);
        setText(tab, R.id.publisherValue, value);
        ((CheckBox) tab.findViewById(R.id.loop)).setChecked(loop);
        setText(tab, R.id.loopTime, loop ? "1" : "");
        click(tab, R.id.addPublisher);
    }

    @Test
    public void aClientListsItsOwnPublishersOnly() throws Exception {
        // Inserted straight into the database under another client id, it must not appear in
        // onPhone's list.
        Publisher other = new Publisher();
        other.setClientId("someoneElse");
        other.setPublisherName("notMine");
        DBHelper.insertClientPublisher(app, other);
        final PubSubActivity activity = openClient("onPhone");
        addPublisher(activity, "first", "a", "1", false);
        addPublisher(activity, "second", "b", "2", false);
        // Rows appear only after the inserts complete, so the test waits rather than asserting at
        // once.
        waitFor(() -> onScreen(activity, "first") && onScreen(activity, "second"));
        assertFalse(onScreen(activity, "notMine"));
    }

    @Test
    public void publishOnceReachesTheLocalAndARemoteBroker() throws Exception {
        // 1883 is the standard MQTT port; keeping the test broker off it means the remote client
        // reaches it only through its explicit port.
        assertTrue(port != 1883);
        DBHelper.insertClient(app, new Client("remote", null, null, "127.0.0.1", String.valueOf(port)));
        for (String clientId : new String[]{"onPhone", "remote"}) {
            final PubSubActivity activity = openClient(clientId);
            addPublisher(activity, "once", "from/" + clientId, "hello", false);
            waitFor(() -> onScreen(activity, "once"));
            click(row(activity, "once"), R.id.publish);
            waitFor(() -> received.contains("from/" + clientId + "=hello"));
        }
    }

    @Test
    public void aLoopPublishesEverySecondUntilStoppedOrItsScreenCloses() throws Exception {
        ActivityController<PubSubActivity> screen = openClientScreen("onPhone");
        final PubSubActivity activity = screen.get();
        addPublisher(activity, "ticker", "tick", "t", true);
        waitFor(() -> onScreen(activity, "ticker"));
        // Stop before the first run.
        click(row(activity, "ticker"), R.id.publish);
        // Seeing nothing for 2.5 s after stop shows the scheduled run was cancelled before it
        // fired.
        click(row(activity, "ticker"), R.id.stopPublish);
        runFor(2500);
        assertTrue(received.isEmpty());
        // Stop while it runs.
        click(row(activity, "ticker"), R.id.publish);
        waitFor(() -> received.size() >= 2);
        click(row(activity, "ticker"), R.id.stopPublish);
        // The extra second lets a publish already under way arrive before counting; 2.5 s more
        // must then add nothing.
        runFor(1000);
        int afterStop = received.size();
        runFor(2500);
        assertEquals(afterStop, received.size());
        // Close the screen while it runs.
        click(row(activity, "ticker"), R.id.publish);
        waitFor(() -> received.size() > afterStop);
        // Tearing the screen down through its controller must end the loop as well, checked the
        // same way as stop.
        screen.pause().stop().destroy();
        runFor(1500);
        int afterClose = received.size();
        runFor(2500);
        assertEquals(afterClose, received.size());
    }

    @Test
    public void deleteWithOkRemovesThePublisher() throws Exception {
        final PubSubActivity activity = openClient("onPhone");
        addPublisher(activity, "doomed", "d", "x", false);
        waitFor(() -> onScreen(activity, "doomed"));
        click(row(activity, "doomed"), R.id.deletePub);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !onScreen(activity, "doomed"));
        // The table must be empty after the confirmed delete; the query goes through onWorker, off
        // the main thread.
        assertTrue(onWorker(() -> AppDatabase.getDatabase(app).publisherDao().getAllPublisher()).isEmpty());
    }
}
