/*
 * Shows the user's connection requests as two swipeable tabs, received first and sent second, with
 * a close icon that acts as back. onCreate sets the layout, raises the shared
 * ConnectionFragment.isConn flag, then builds the pager and binds the tab strip to it.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.fragment.RequestRecFragment;
import com.branovel.ProNetwork.fragment.RequestSendFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Manages connection requests in two tabs: received (RequestRecFragment) and sent
 * (RequestSendFragment).
 */
public class ConncetionManageActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conncetion_manage);
        // Requests may be accepted here, so the Connection tab reloads when Home resumes.
        ConnectionFragment.isConn=true;
        // initUI must run after setContentView, since each findViewById in it looks up a view of
        // that layout.
        initUI();
    }

    private void initUI() {
        tabLayout=findViewById(R.id.tablayout_connmanage);
        viewPager=findViewById(R.id.viewpager_connmanage);
        ImageView iv_close=findViewById(R.id.iv_connmanageclose);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getItem creates a fragment only for a page that has none in the activity's support
        // FragmentManager yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is Received and any other position is Sent; getPageTitle keeps the
                // same order, so each tab's title matches its page.
                if(position==0){
                    return new RequestRecFragment();
                }
                return new RequestSendFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if(position==0){
                    return "Received";
                }
                return "Sent";
            }
        });
        // Linking after setAdapter lets TabLayout build one tab per page from getCount and
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
