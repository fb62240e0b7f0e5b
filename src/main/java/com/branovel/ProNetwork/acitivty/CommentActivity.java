/*
 * Shows the comments on one post and lets the user add one. onCreate loads the existing comments
 * through CommentListApi, and the success callback on this activity appends them to mainArrayList,
 * the list shared with CommentAdapter. The send button runs onClick, which posts the text through
 * CommentApi. On success it appends a new comment built from the fields the server returns and
 * raises HomeActivity.isHomeRefresh.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.CommentAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.CommentModel;
import com.branovel.ProNetwork.vollyhelper.CommentApi;
import com.branovel.ProNetwork.vollyhelper.CommentListApi;

import java.util.ArrayList;

public class CommentActivity extends AppCompatActivity implements CommentListApi.onCommentListener, View.OnClickListener {
    /**
     * Both values come from the launching intent; uniqueid goes to both the list and post
     * requests, postuserid only to the post request.
     */
    private String uniqueid,postuserid;
    private RecyclerView recycleview;
    private SessionManager sessionManager;
    private EditText ed_comment;
    private ImageView btn_comment;
    private CommentAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is only changed in place.
     */
    ArrayList<CommentModel>mainArrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        if(getIntent()!=null)
        {
            uniqueid=getIntent().getStringExtra("uniqueid");
            postuserid=getIntent().getStringExtra("postuserid");
        }
        sessionManager=new SessionManager(this);
        initUI();
        // The adapter is set before the list request is made, so the success callback finds it in
        // place.
        adapter=new CommentAdapter(CommentActivity.this,mainArrayList);
        recycleview.setAdapter(adapter);
        new CommentListApi(CommentActivity.this,this).comment(sessionManager.getToken(),uniqueid);
        btn_comment.setOnClickListener(this);
    }

    private void initUI() {
        ed_comment=findViewById(R.id.ed_comment);
        btn_comment=findViewById(R.id.btn_comment);
        ImageView iv_close=findViewById(R.id.iv_comm_close);
        recycleview=findViewById(R.id.commentList);
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCommentSuccess(String message, ArrayList<CommentModel> array) {
        // Appends without clearing; the list is requested once per onCreate, so it starts out
        // empty here.
        mainArrayList.addAll(array);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentFailed(String message) {
    }

    @Override
    public void onCommentServerFailed(String message) {
    }

    @Override
    public void onClick(View v) {
        if(ed_comment.getText().toString().equalsIgnoreCase(""))
        {
            ed_comment.setError("Enter Comment");
        }
        else
        {
            // This anonymous listener implements CommentApi's interface. Its onCommentSuccess
            // differs by its parameters from the activity's own CommentListApi method of the same
            // name.
            new CommentApi(CommentActivity.this, new CommentApi.onCommentListener() {
                @Override
                public void onCommentSuccess(String message, String comment_id, String uniqueid, String userid, String comment_msg, String comment_time) {
                    HomeActivity.isHomeRefresh=true;
                    // The box is cleared only on success, so a failed post keeps the typed comment
                    // and shows the returned message instead.
                    ed_comment.setText("");
                    mainArrayList.add(new CommentModel(comment_id,uniqueid,userid,comment_msg,comment_time));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCommentFailed(String message) {
                    Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCommentServerFailed(String message) {
                    Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }).comment(sessionManager.getToken(),uniqueid,postuserid,sessionManager.getId(),ed_comment.getText().toString());
        }
    }
}
