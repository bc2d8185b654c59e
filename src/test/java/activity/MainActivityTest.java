/*
 * Starts the main screen under Robolectric and checks that both the broker tab label and the
 * client tab label from Util are shown on it.
 */
package activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.Util;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void launchShowsBrokerAndClientTabs() throws Exception {
        MainActivity activity = startMain();
        assertTrue(onScreen(activity, Util.BROKER_TAB));
        assertTrue(onScreen(activity, Util.CLIENT_TAB));
    }
}
