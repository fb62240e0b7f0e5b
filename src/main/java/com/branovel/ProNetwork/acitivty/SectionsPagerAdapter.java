package com.branovel.ProNetwork.acitivty;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branovel.ProNetwork.fragment.ChatFragment;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.fragment.HomeFragment;
import com.branovel.ProNetwork.fragment.NotificationFragment;

/**
 * HomeActivity's four pages. The order must match HomeActivity's icon arrays and the casts in its
 * onResume: 0 home feed, 1 connections, 2 messenger, 3 notifications.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the page has no fragment in the FragmentManager yet; afterwards
        // instantiateItem returns the same fragment again.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ConnectionFragment();
            case 2:
                return new ChatFragment();
            default:
                return new NotificationFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Home";
            case 1:
                return "My Network";
            case 2:
                return "Messaging";
            default:
                return "Notifications";
        }
    }
}
