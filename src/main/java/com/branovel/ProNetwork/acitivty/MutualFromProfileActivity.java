/*
 * Lists the connections of the user whose id arrives in the "uniqueid" extra, under a
 * "Connections" title with an up arrow. onCreate sets up the RecyclerView, then calls
 * FriendListApi with the session token. This activity is the listener, and a successful reply sets
 * a new MutualProfileAdapter on the list.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.MutualProfileAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FriendListModel;
import com.branovel.ProNetwork.vollyhelper.FriendListApi;

import java.util.ArrayList;

public class MutualFromProfileActivity extends AppCompatActivity implements FriendListApi.onFriendListListener {
    private String uniqueid;
    SessionManager sessionManager;
    private RecyclerView recycleview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutualfrom_profile);
        // initUI runs before the request so recycleview already has its layout manager when the
        // success callback sets the adapter.
        initUI();

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Connections");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if(getIntent()!=null){
            uniqueid=getIntent().getStringExtra("uniqueid");
        }

        sessionManager=new SessionManager(this);
        FriendListApi friendListApi=new FriendListApi(this,this);
        friendListApi.allfriendlist(sessionManager.getToken(),uniqueid);

    }
    private void initUI() {
        recycleview=findViewById(R.id.mutualprofile_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like back, and the event is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFriendListSucess(String message, ArrayList<FriendListModel> friendListModelArrayList) {
        // A new adapter is built for each reply rather than updating an existing one.
        MutualProfileAdapter mutualFormProAdapter=new MutualProfileAdapter(this,friendListModelArrayList);
        recycleview.setAdapter(mutualFormProAdapter);
    }

    @Override
    public void onFriendListFailed(String message) {

    }

    @Override
    public void onFriendListServerFailed(String message) {

    }
}
