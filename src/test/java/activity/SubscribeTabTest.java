/*
 * Exercises the subscribe tab of a client whose broker is the test broker, reached by host and
 * port. Each test adds subscribers through the form and then checks the list, the subscribe toast,
 * the message screen opened from a row, or deletion from list and database.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dao.AppDatabase;
import model.Client;
import util.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTabTest extends AppTest {

    private int port;
    private PubSubActivity activity;

    @Before
    public void startBrokerAndOpenClient() throws Exception {
        port = startBroker(startMain());
        // A remote client: its broker URI joins host and port.
        DBHelper.insertClient(app, new Client("listener", null, null, "127.0.0.1", String.valueOf(port)));
        activity = openClient("listener");
    }

    /**
     * Fills the form, presses add and returns only once the name is listed, so callers can use its
     * row at once.
     */
    private void addSubscriber(String name, String topic) throws Exception {
        View tab = activity.getWindow().getDecorView();
        setText(tab, R.id.subscriberName, name);
        setText(tab, R.id.subscriberTopic, topic);
        click(tab, R.id.addSubscriber);
        waitFor(() -> onScreen(activity, name));
    }

    @Test
    public void addedSubscribersAreListedAndSubscribe() throws Exception {
        addSubscriber("first", "a");
        addSubscriber("second", "b");
        assertTrue(onScreen(activity, "first"));
        click(row(activity, "second"), R.id.subscribe);
        waitFor(() -> "Subscription Successful".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewShowsEachMessageOfTheTopicInOrder() throws Exception {
        addSubscriber("news", "topic");
        click(row(activity, "news"), R.id.subscribedValueButton);
        // The view button starts another screen; its intent carries the client id under
        // clientIdSub, and the test builds that screen from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("listener", intent.getStringExtra("clientIdSub"));
        SubscribedTopicInfoView view = Robolectric.buildActivity(SubscribedTopicInfoView.class, intent).setup().get();
        // The first toast marks the view's own subscription; pausing and idling let it settle
        // before publishing, since a non-retained message sent before a subscription exists is not
        // delivered to it.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        Thread.sleep(500);
        idle();
        MqttClient publisher = plainClient(port);
        // QoS 1 and not retained; each message must show once, in the order sent.
        publisher.publish("topic", "one".getBytes(), 1, false);
        publisher.publish("topic", "two".getBytes(), 1, false);
        final TextView values = (TextView) view.findViewById(R.id.topicValueInfo);
        // The text holds the topic line and then one line per message, here topic>, one, two.
        waitFor(() -> values.getText().toString().equals("topic>\none\ntwo"));
        // Subscribed once: its own success does not start it again.
        Thread.sleep(500);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void deleteWithOkRemovesTheSubscriber() throws Exception {
        addSubscriber("doomed", "d");
        click(row(activity, "doomed"), R.id.deleteSub);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !onScreen(activity, "doomed"));
        // The table must hold no subscriber after the confirmed delete, read through onWorker.
        assertTrue(onWorker(() -> AppDatabase.getDatabase(app).subscriberDao().getAllSubscriber()).isEmpty());
    }
}
