/*
 * Lists the user's connections. onCreate sets the static ConnectionFragment.isConn flag, shows a
 * progress bar and requests the list through FriendListApi with the session token. Each of the
 * three callbacks hides the progress bar. Success builds a new ConnectionAdapter over the returned
 * list, while both kinds of failure show the no-connections text.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.ConnectionAdapter;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FriendListModel;
import com.branovel.ProNetwork.vollyhelper.FriendListApi;

import java.util.ArrayList;

public class ConnectionsActivity extends AppCompatActivity implements FriendListApi.onFriendListListener {
    private RecyclerView recycleview;
    private ProgressBar progressBar;
    private TextView txt_noConn;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connections);
        sessionManager=new SessionManager(this);
        ConnectionFragment.isConn=true;
        initUI();
        if(getSupportActionBar() !=null){
            getSupportActionBar().setTitle("Connnections");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        progressBar.setVisibility(View.VISIBLE);
        new FriendListApi(ConnectionsActivity.this,this).friendlist(sessionManager.getToken());
    }

    private void initUI() {
       recycleview=findViewById(R.id.connection_list);
       txt_noConn=findViewById(R.id.txt_noConn);
       progressBar=findViewById(R.id.pb_connection);
       LinearLayoutManager  layoutManager= new LinearLayoutManager(this);
       recycleview.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow arrives as android.R.id.home and is treated as Back; the call
        // still falls through to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFriendListSucess(String message, ArrayList<FriendListModel> array) {
        progressBar.setVisibility(View.GONE);
        txt_noConn.setVisibility(View.GONE);
        // The activity keeps no reference to the list; a fresh adapter is built for each
        // successful result.
        ConnectionAdapter adapter=new ConnectionAdapter(ConnectionsActivity.this,array);
        recycleview.setAdapter(adapter);
    }

    @Override
    public void onFriendListFailed(String message) {
        progressBar.setVisibility(View.GONE);
        // A request error and a server failure look the same to the user: the no-connections text
        // appears and the message itself is not shown.
        txt_noConn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFriendListServerFailed(String message) {
        progressBar.setVisibility(View.GONE);
        txt_noConn.setVisibility(View.VISIBLE);
    }
}
