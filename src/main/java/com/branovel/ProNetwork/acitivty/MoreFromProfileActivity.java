/*
 * Shows another user's name and picture, passed in as intent extras, with a row that removes the
 * connection to that user. Tapping the row sends ConnectionRemoveApi a request and closes the
 * screen on success; the close icon goes back without sending anything.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.ConnectionRemoveApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MoreFromProfileActivity extends AppCompatActivity {
    private TextView txt_fullname;
    private ImageView iv_profilepic;
    private String profilepic,name,unique_id;
    private LinearLayout ly_remove;
    private SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morefrom_profile);

        sessionManager=new SessionManager(this);

        // A missing extra leaves its field null; unique_id is the value the remove request sends.
        if(getIntent()!=null){
            profilepic=getIntent().getStringExtra("profilepic");
            name=getIntent().getStringExtra("name");
            unique_id=getIntent().getStringExtra("uniqueid");
        }

        // initUI must run first because the lines after it use txt_fullname, iv_profilepic and
        // ly_remove.
        initUI();
        txt_fullname.setText(name);
        // Loaded with a circle crop; unlike the home screen, no placeholder or error image is set
        // here.
        Glide.with(MoreFromProfileActivity.this).load(profilepic)
                .apply(new RequestOptions().circleCrop())
                .into(iv_profilepic);

        // The request uses the session token and the "uniqueid" extra. Only success closes the
        // screen; both failure callbacks leave it open and show the message.
        ly_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionRemoveApi connectionRemoveApi=new ConnectionRemoveApi(MoreFromProfileActivity.this, new ConnectionRemoveApi.onConncetionRemoveListener() {
                    @Override
                    public void onConnectionRemoveSuccess(String message) {
                        Toast.makeText(MoreFromProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }

                    @Override
                    public void onConnectionRemoveFailed(String message) {
                        Toast.makeText(MoreFromProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onConnectionRemoveServerFailed(String message) {
                        Toast.makeText(MoreFromProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
                connectionRemoveApi.conncetionremove(sessionManager.getToken(),unique_id);
            }
        });

    }

    private void initUI() {
        txt_fullname=findViewById(R.id.txt_moreremove_name);
        iv_profilepic=findViewById(R.id.iv_moreremove);
        ly_remove=findViewById(R.id.ly_remove);
        ImageView cancel=findViewById(R.id.iv_moreProfileclose);
        // The close icon only goes back and sends no request.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
