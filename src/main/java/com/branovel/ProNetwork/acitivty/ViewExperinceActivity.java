/*
 * Shows a list of work experience entries for the signed-in user or for another profile, in the
 * same way as the education screen. onCreate reads isshow and the target unique id from the
 * intent, shows the spinner and picks between the own-list and profile-list calls on
 * ExperinceListApi. The activity receives the result through the listener callbacks. Success fills
 * the list with an ExperinceAdapter, and either failure shows the message as a toast; every
 * outcome hides the spinner.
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
import com.branovel.ProNetwork.adapter.ExperinceAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.ExperinceListModel;
import com.branovel.ProNetwork.vollyhelper.ExperinceListApi;

import java.util.ArrayList;

public class ViewExperinceActivity extends AppCompatActivity implements ExperinceListApi.onExperinceListListener{
    private SessionManager sessionManager;
    private boolean isshow;
    private String uniqueid;
    private ProgressBar progressBar;
    private RecyclerView recycleview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_experince);
        sessionManager=new SessionManager(this);
        // The views must be bound here before the spinner is shown and before the list request
        // goes out.
        initUI();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Experince");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getIntent() != null) {
            isshow = getIntent().getBooleanExtra("isshow", false);
            uniqueid=getIntent().getStringExtra("uniqueid");
        }
        progressBar.setVisibility(View.VISIBLE);
        ExperinceListApi experinceListApi=new ExperinceListApi(this,ViewExperinceActivity.this);

        // The own list is chosen only when the stored unique id equals the requested one, ignoring
        // case. If uniqueid is null the comparison is false, and the request goes to
        // experinceprofielList with null as the id.
        if (sessionManager.getUniqId().equalsIgnoreCase(uniqueid)) {
            experinceListApi.experinceList(sessionManager.getToken());

        }else
        {
            experinceListApi.experinceprofielList(sessionManager.getToken(), uniqueid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the action bar's Up arrow as a Back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        recycleview = findViewById(R.id.viewexpList);
        progressBar = findViewById(R.id.pb_viewexp);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
    }

    @Override
    public void onExperinceListSuccess(String message, ArrayList<ExperinceListModel> experinceListModels) {
        progressBar.setVisibility(View.GONE);
        // Each success builds a new adapter over the returned models, and isshow decides what the
        // adapter receives for that argument.
        ExperinceAdapter experinceAdapter=new ExperinceAdapter(this,experinceListModels,isshow,true,"");
        recycleview.setAdapter(experinceAdapter);
    }

    @Override
    public void onExperinceListFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExperinceListServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
