/*
 * Drives MainActivity's clients tab. It covers adding clients through the dialog, their connection
 * status, long-press selection with the toolbar swap and delete, and the tap that opens
 * PubSubActivity. Clients are added as a user would add them: page to the second tab, choose Add
 * client from the menu, fill the latest dialog and press OK.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import util.DBHelper;
import util.Util;

@RunWith(RobolectricTestRunner.class)
public class ClientTabTest extends AppTest {

    /**
     * Leaves the user name and password empty. With localBroker true, the host and port fields are
     * still filled, but the fragment stores Util.LOCAL_BROKER instead of the host.
     */
    private void addClient(MainActivity activity, String clientId, boolean localBroker, String host, String port) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        shadowOf(activity).clickMenuItem(R.id.addClient);
        idle();
        // The latest dialog is the one the menu click has just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        setText(form, R.id.newClientId, clientId);
        setText(form, R.id.serverHost, host);
        setText(form, R.id.serverPort, port);
        ((CheckBox) dialog.findViewById(R.id.localBroker)).setChecked(localBroker);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String status(MainActivity activity, String clientId) {
        // Reads the status text of the row showing this client id. The tests check only its
        // ending, after a newline.
        return Util.getText(row(activity, clientId), R.id.connectionStatus);
    }

    @Test
    public void addedClientsAreListedConnectedOrNotConnected() throws Exception {
        final MainActivity activity = startMain();
        // The local broker has to run first so that the client placed on it can connect.
        int port = startBroker(activity);
        addClient(activity, "onPhone", true, "", "");
        // A port found free a moment ago has nothing listening, so this client ends as Not
        // Connected.
        addClient(activity, "nowhere", false, "127.0.0.1", String.valueOf(freePort()));
        // Connecting runs off the main thread, so the test polls until both rows show their final
        // status.
        waitFor(() -> onScreen(activity, "nowhere") && onScreen(activity, "onPhone")
                && status(activity, "onPhone").endsWith("\nConnected")
                && status(activity, "nowhere").endsWith("\nNot Connected"));
        // The local client's row shows the stored local broker URL, while the other row shows its
        // typed host.
        assertEquals("127.0.0.1:" + port, Util.getText(row(activity, "onPhone"), R.id.serverUri));
        assertEquals("127.0.0.1", Util.getText(row(activity, "nowhere"), R.id.serverUri));
    }

    @Test
    public void longPressSelectsARowWhoseClientDeleteRemoves() throws Exception {
        final MainActivity activity = startMain();
        startBroker(activity);
        addClient(activity, "first", true, "", "");
        addClient(activity, "second", true, "", "");
        waitFor(() -> onScreen(activity, "first") && onScreen(activity, "second"));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        // A long press selects a row, and the menu then offers Delete instead of Add client.
        row(activity, "first").performLongClick();
        assertTrue(row(activity, "first").isSelected());
        assertNotNull(menu.findItem(R.id.deleteClient));
        assertNull(menu.findItem(R.id.addClient));

        // Long-pressing another row moves the single selection. Long-pressing the selected row
        // again clears it and brings Add client back.
        row(activity, "second").performLongClick();
        assertFalse(row(activity, "first").isSelected());
        assertTrue(row(activity, "second").isSelected());
        row(activity, "second").performLongClick();
        assertFalse(row(activity, "second").isSelected());
        assertNotNull(menu.findItem(R.id.addClient));

        row(activity, "first").performLongClick();
        // Delete removes the selected client from the database. The row disappears only when the
        // LiveData update arrives, hence the wait.
        shadowOf(activity).clickMenuItem(R.id.deleteClient);
        waitFor(() -> !onScreen(activity, "first"));
        assertTrue(DBHelper.findClientbyId(activity, "first").isEmpty());
        assertEquals(1, DBHelper.fetchAllClients(activity).size());
        assertNotNull(menu.findItem(R.id.addClient));
    }

    @Test
    public void tapOpensTheClientWithPublishAndSubscribeTabs() throws Exception {
        final MainActivity activity = startMain();
        // No broker is started, because the tap needs only the stored row, not a connection.
        addClient(activity, "tapped", false, "127.0.0.1", "1883");
        waitFor(() -> onScreen(activity, "tapped"));
        row(activity, "tapped").performClick();
        // The tap only records the started intent; the test builds the activity from that intent
        // itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubSubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tapped", intent.getStringExtra("clientId"));
        PubSubActivity pubSub = Robolectric.buildActivity(PubSubActivity.class, intent).setup().get();
        idle();
        // Both tab labels appearing shows that the client screen built its pager.
        assertTrue(onScreen(pubSub, Util.PUB_TAB));
        assertTrue(onScreen(pubSub, Util.SUB_TAB));
    }
}
