/*
 * Shows a list of education entries, either the signed-in user's own or another profile's.
 * onCreate binds the list, reads the isshow flag and the target unique id from the intent, shows
 * the spinner and asks EducationListApi for the entries. The activity is its own listener, so one
 * of the three callbacks ends the load by hiding the spinner and then either filling the list or
 * showing the server message.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.EducationAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.EducationListModel;
import com.branovel.ProNetwork.vollyhelper.EducationListApi;

import java.util.ArrayList;

public class ViewEducationActivity extends AppCompatActivity implements EducationListApi.onEducationListener{

    private SessionManager sessionManager;
    private boolean isshow;
    private ProgressBar progressBar;
    private RecyclerView recycleview;
    private String uniqueid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_education);
        sessionManager=new SessionManager(this);
        // initUI has to run first because the spinner and the list's layout manager are both
        // needed before the request starts.
        initUI();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Education");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getIntent() != null) {
            isshow = getIntent().getBooleanExtra("isshow", false);
            uniqueid=getIntent().getStringExtra("uniqueid");
        }

        progressBar.setVisibility(View.VISIBLE);
        EducationListApi educationListApi=new EducationListApi(this,ViewEducationActivity.this);
        // A case-insensitive match between the stored unique id and the requested one selects the
        // own-list call, which needs only the token. A null uniqueid never matches, so it takes
        // the profile call with null.
        if (sessionManager.getUniqId().equalsIgnoreCase(uniqueid)) {
            educationListApi.educationlist(sessionManager.getToken());
        } else {
            educationListApi.educationprofilelist(sessionManager.getToken(), uniqueid);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow in the action bar behaves like Back, and the return value still comes from
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    private void initUI() {
        recycleview = findViewById(R.id.vieweduList);
        progressBar = findViewById(R.id.pb_viewedu);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
    }

    @Override
    public void onEducationSuccess(String message, ArrayList<EducationListModel> educationListModels) {
        progressBar.setVisibility(View.GONE);

        // A fresh adapter replaces whatever the list showed before, and isshow is passed through
        // unchanged from the intent.
        EducationAdapter educationAdapter=new EducationAdapter(this,educationListModels,isshow,true,"");

        recycleview.setAdapter(educationAdapter);

    }

    @Override
    public void onEducationFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEducationServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
