/*
 * Runs the signed-in main screen: a four-page ViewPager tied to a TabLayout, and a top bar with
 * search, the profile picture and a more menu. onCreate finds the views in initUi before
 * setupViewPager runs, because the pager setup uses tabLayout, mViewPager and ly_topview. As pages
 * change, tab icons switch between two arrays that share the same indexes. On each resume the
 * picture is reloaded from the session, and any pending static refresh flag is cleared and passed
 * to the fragment at the matching page.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.helper.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

public class HomeActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private String profilepic;
    /**
     * Plain icons in pager order 0 to 3; tabSelectIcons holds the highlighted versions at the same
     * indexes, so both arrays must follow the adapter's page order.
     */
    private int[] tabIcons = {
            R.drawable.ic_brown_home,
            R.drawable.ic_brown_connection,
            R.drawable.ic_brown_messenger,
            R.drawable.ic_brown_notification,
    };
    private int[] tabSelectIcons={R.drawable.ic_appcolor_home,R.drawable.ic_appcolor_connections,R.drawable.ic_appcolor_messenger,
            R.drawable.ic_appcolor_notification};

    private ImageView iv_profile,iv_moremenu;
    SessionManager sessionManager;
    private LinearLayout ly_topview;

    /**
     * Public static so any code can ask for a reload of page 0; onResume reads it and clears it.
     * isMsg does the same for page 2.
     */
    public static boolean isHomeRefresh=false;
    public static boolean isMsg=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sessionManager=new SessionManager(this);

        if(getIntent()!=null){
            profilepic=getIntent().getStringExtra("profilepic");
        }

        initUi();
        HomeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupViewPager();
            }
        });

    }
    private void setupViewPager() {
        sectionsPagerAdapter=new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(sectionsPagerAdapter);
        // Grey is used for unselected tab text and blue for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#9B9B9B"), Color.parseColor("#0077B5"));
        // setupWithViewPager rebuilds the tabs from the adapter, so icons can only be set after
        // this call; setupTabIcons expects at least four tabs, since getTabAt returns null for a
        // missing index.
        tabLayout.setupWithViewPager(mViewPager);
        setupTabIcons();
        // Page 0 is shown first, so its highlighted icon is set here directly rather than through
        // the page listener.
        tabLayout.getTabAt(0).setIcon(tabSelectIcons[0]);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every tab to its plain icon before the new one is highlighted; moving to
                // position 1 turns all four brown, then tab 1 gets ic_appcolor_connections.
                setupTabIcons();
                // The top bar is hidden on the messenger tab
                if(position==2){
                    ly_topview.setVisibility(View.GONE);
                }else {
                    ly_topview.setVisibility(View.VISIBLE);
                }

                tabLayout.getTabAt(position).setIcon(tabSelectIcons[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so a picture changed in the session while another screen was on
        // top appears here, using the same crop and fallback image as initUi.
        Glide.with(HomeActivity.this).load(sessionManager.getProfilepic())
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.man).error(R.drawable.man))
                .into(iv_profile);

        if(isHomeRefresh){
            isHomeRefresh=false;
            // The flag is cleared before the call, so each request causes one refresh.
            // instantiateItem reaches the fragment at page 0, and the cast throws
            // ClassCastException if that fragment does not implement onHomeRefresh.
            onHomeRefresh onHomeRefresh=(onHomeRefresh)sectionsPagerAdapter.instantiateItem(mViewPager,0);
            if(onHomeRefresh!=null){
                onHomeRefresh.onRefresh();
            }
        }
        if(ConnectionFragment.isConn){
            ConnectionFragment.isConn=false;
            // Same pattern for page 1, driven by the static flag on ConnectionFragment.
            onConnChanger onConnChanger=(HomeActivity.onConnChanger)sectionsPagerAdapter.instantiateItem(mViewPager,1);
            if(onConnChanger!=null){
                onConnChanger.onRefresh();
            }
        }
        if(isMsg){
            isMsg=false;
            // Same pattern for page 2, the messenger page.
            onMsgRefresh onMsgRefresh=(onMsgRefresh)sectionsPagerAdapter.instantiateItem(mViewPager,2);
            if(onMsgRefresh!=null){
                onMsgRefresh.onRefresh();
            }
        }

    }

    private void initUi() {
        tabLayout=findViewById(R.id.tablayout_section);
        mViewPager = findViewById(R.id.container);
        TextView seach_home=findViewById(R.id.seach_home);
        seach_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        iv_profile=findViewById(R.id.iv_profile_home);
        Glide.with(HomeActivity.this).load(sessionManager.getProfilepic())
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.man).error(R.drawable.man))
                .into(iv_profile);

        iv_moremenu=findViewById(R.id.iv_moremenu);
        ly_topview=findViewById(R.id.topview);

        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeActivity.this,UserProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_to_left,R.anim.no_animation);
            }
        });

        iv_moremenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeActivity.this,MoreFromProNetworkActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_to_right,R.anim.no_animation);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.with(HomeActivity.this.getApplicationContext()).pauseRequests();
    }

    /**
     * The fragments at pages 0, 1 and 2 implement these callbacks so onResume can ask them to
     * reload; the three interfaces have the same shape and differ only in which page's cast they
     * serve.
     */
    public static interface onHomeRefresh{
        void onRefresh();
    }

    public static interface onConnChanger{
        void onRefresh();
    }

    public static interface onMsgRefresh{
        void onRefresh();
    }

}
