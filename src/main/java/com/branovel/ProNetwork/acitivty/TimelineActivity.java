/*
 * Hosts a TimelineFragment in fl_timeline and shows the "name" extra as the action bar title. The
 * "isuser" extra decides what the fragment gets. When it is false, the "uniqueid" extra is read
 * and passed on in the fragment's arguments; when it is true, only the flag is passed. The
 * fragment is placed with replace in onCreate, so it takes the container's place.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.fragment.TimelineFragment;
import com.branovel.ProNetwork.helper.SessionManager;

public class TimelineActivity extends AppCompatActivity {

    private FrameLayout frame;
    private String uniqueid, name;
    private boolean isUser;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);

        if (getIntent() != null) {
            isUser = getIntent().getBooleanExtra("isuser", false);
            name = getIntent().getStringExtra("name");

            if (!isUser) {
                uniqueid = getIntent().getStringExtra("uniqueid");
            }
        }

        initUI();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        System.out.println("uniqur" + uniqueid);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The arguments bundle is set before the transaction commits, so the fragment has isuser
        // and uniqueid when it starts.
        TimelineFragment fragment = new TimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isuser", isUser);

        if (!isUser) {
            bundle.putString("uniqueid", uniqueid);

        }

        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_timeline, fragment).commit();


    }

    private void initUI() {
        frame = findViewById(R.id.fl_timeline);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        // Returning true keeps the inflated search menu in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes back, and the call still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
