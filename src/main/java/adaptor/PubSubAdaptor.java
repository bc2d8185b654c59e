/*
 * Supplies the two pages of a tab pager: a publish fragment at position 0 and a subscribe fragment
 * at 1, each given the adapter's client id. setClientId must be called before pages are created,
 * since getItem reads it only then.
 */
package adaptor;

import android.arch.lifecycle.LifecycleFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.ClientPublishFragment;
import fragment.ClientSubscribeFragment;

import util.Util;

public class PubSubAdaptor extends FragmentPagerAdapter {
    String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public PubSubAdaptor(FragmentManager mgr) {
        super(mgr);
    }
    @Override
    public int getCount() {
        // Fixed at two, matching the positions handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        LifecycleFragment fragment = null;
        if (position == 0) {
            fragment = new ClientPublishFragment();
            ((ClientPublishFragment) fragment).setClientId(getClientId());
        } else if (position == 1) {
            fragment = new ClientSubscribeFragment();
            ((ClientSubscribeFragment) fragment).setClientId(getClientId());
        }
        // Positions other than 0 and 1 yield null.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return Util.PUB_TAB;
        } else if(position == 1) {
            return Util.SUB_TAB;
        }
        // Titles come from Util and line up with the fragment order in getItem.
        return null;
    }
}
