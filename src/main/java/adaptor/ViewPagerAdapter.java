package adaptor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.BrokerFragment;
import fragment.ManageClientFragment;

import util.Util;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /*
         we use the view pager adapter to create 2 different fragments : one which displays all the brokers and
         the other the clients respectively in the given tabs
     */
    
    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
    
    /**
     * Positions 0 and 1 are the only pages. Any other position returns null, so getCount must stay
     * at 2 to match these branches.
     */
    @Override public Fragment getItem(int position) {
        
        if (position == 0) {
            
            return new BrokerFragment();

        } else if (position == 1) {
            
            return new ManageClientFragment();

        }
        
        return null;
    }
    
    // This determines the title of the given tabs
    @Override public CharSequence getPageTitle(int position) {
        
        // Titles use the same position order as getItem, so each tab label matches its fragment.
        if (position == 0) {
            
            return Util.BROKER_TAB;

        } else if (position == 1) {
            
            return Util.CLIENT_TAB;

        }
        
        return null;
    }
    
    @Override public int getCount() {
        return 2;
    }
}
