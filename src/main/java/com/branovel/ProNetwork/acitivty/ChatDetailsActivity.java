/*
 * Shows one conversation, identified by the "id" extra, and keeps it up to date. onCreate loads
 * the full message list through MessageListApi, whose result replaces the contents of
 * mainArraylist, and wires sending, deleting and refreshing; a sent message is appended locally
 * from the values MsgSendApi reports back. While the screen is in the foreground, a Timer fires
 * every 10 seconds and posts a FetchMsgApi call to the main thread, and its results are appended
 * to the same list. That list is shared with ChatDetailsAdapter, so every change is made in place
 * and followed by notifyDataSetChanged.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.ChatDetailsAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.MessageDateModel;
import com.branovel.ProNetwork.model.MessagerBoxModel;
import com.branovel.ProNetwork.vollyhelper.ChatDeleteApi;
import com.branovel.ProNetwork.vollyhelper.FetchMsgApi;
import com.branovel.ProNetwork.vollyhelper.MessageListApi;
import com.branovel.ProNetwork.vollyhelper.MsgSendApi;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ChatDetailsActivity extends AppCompatActivity implements MessageListApi.onMessageListener {
    private ImageView iv_close;
    /**
     * uniqueId identifies the conversation in every API call here; isread is only compared with
     * "0" in onCreate.
     */
    private String name,uniqueId,isread;
    private TextView txt_chatname,btn_send;
    private EditText ed_msg;
    private RecyclerView reycycleview;
    private SessionManager sessionManager;
    /**
     * Owned by this activity and handed to the adapter by reference, so it must be changed in
     * place and never reassigned, or the adapter will not see the changes.
     */
    ArrayList<MessageDateModel>mainArraylist=new ArrayList<>();
    private ChatDetailsAdapter chatDetailsAdapter;
    private ImageView optionmenu;
    /**
     * Timer, handler and task are rebuilt on each onResume and cancelled on pause and stop; a
     * cancelled java.util.Timer cannot schedule again, so a new one is needed every time.
     */
    private Timer timer;
    private Handler handler;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_details);
        if(getIntent()!=null)
        {
            uniqueId=getIntent().getStringExtra("id");
            name=getIntent().getStringExtra("name");
            isread=getIntent().getStringExtra("isread");
            // Launchers must pass "isread" because its value is compared directly; a value of "0"
            // raises the static HomeActivity.isMsg flag, which the delete success path also sets.
            if(isread.equalsIgnoreCase("0"))
            {
                HomeActivity.isMsg=true;
            }
        }
        initUI();
        // Created before callApi because the request needs the session token.
        sessionManager=new SessionManager(this);
        txt_chatname.setText(name);
        // The list callback uses chatDetailsAdapter, which is assigned further down, so its result
        // has to arrive after onCreate returns.
        callApi();
        optionmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // creating a popup menu
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                // inflating menu from xml resource
                popup.inflate(R.menu.msgdelete);
                // adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.ic_delete:
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            // Deletion runs only after the user confirms. On
                                            // success the flag is raised and the screen closes; on
                                            // either failure the dialog is dismissed and the chat
                                            // stays open.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                new ChatDeleteApi(ChatDetailsActivity.this, new ChatDeleteApi.onChatdeleteListener() {
                                                    @Override
                                                    public void onChatDeleteSuccess(String message) {
                                                        HomeActivity.isMsg=true;
                                                        Toast.makeText(ChatDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                        onBackPressed();
                                                    }

                                                    @Override
                                                    public void onChatDeleteFailed(String message) {
                                                        Toast.makeText(ChatDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onChatDeleteServerFailed(String message) {
                                                        Toast.makeText(ChatDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }
                                                }).deleteChat(sessionManager.getToken(),uniqueId);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChatDetailsActivity.this);
                                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                        .setNegativeButton("No", dialogClickListener).show();

                                break;
                            // Refresh reruns the full load, which clears and refills the list
                            // rather than appending to it.
                            case R.id.ic_refresh: callApi();
                                break;
                        }
                        return false;
                    }
                });
                // displaying the popup
                popup.setGravity(Gravity.RIGHT);
                popup.show();
            }
        });
        chatDetailsAdapter=new ChatDetailsAdapter(ChatDetailsActivity.this,mainArraylist);
        reycycleview.setAdapter(chatDetailsAdapter);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box only marks the field. Otherwise the current text is sent, and the
                // box is cleared only when the send succeeds, so a failed send keeps the typed
                // text.
                if(ed_msg.getText().toString().equalsIgnoreCase(""))
                {
                    ed_msg.setError("Enter Message");
                }
                else
                {
                    new MsgSendApi(ChatDetailsActivity.this, new MsgSendApi.onMsgSendListener() {
                        @Override
                        public void onMsgSendSuccess(String message,String date,String profilepic,String fullname,String msg) {
                            ed_msg.setText("");
                            ArrayList<MessagerBoxModel>array=new ArrayList<>();
                            array.add(new MessagerBoxModel(date,fullname,profilepic,msg));
                            // The sent message goes into its own single-item group with an empty
                            // first argument; it is not merged into an existing group.
                            mainArraylist.add(new MessageDateModel("",array));
                            chatDetailsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onMsgSendFailed(String message) {
                            Toast.makeText(ChatDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onMsgSendServerFailed(String message) {
                            Toast.makeText(ChatDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }).sendapi(sessionManager.getToken(),uniqueId,ed_msg.getText().toString());
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void callApi() {
        // Passes this activity as the listener, so the result lands in onMessageListSuccess or in
        // one of the two failure methods below.
        new MessageListApi(ChatDetailsActivity.this,this).messageList(sessionManager.getToken(),uniqueId);
    }

    private void initUI() {
        optionmenu=findViewById(R.id.option_chat);
        iv_close=findViewById(R.id.iv_chatdetailclose);
        ed_msg=findViewById(R.id.ed_sendmsg);
        txt_chatname=findViewById(R.id.txt_chatname);
        btn_send=findViewById(R.id.btn_sendmsg);
        reycycleview=findViewById(R.id.chatdetails_list);
        // stackFromEnd anchors the items at the bottom, so when the list is shorter than the
        // screen the latest messages sit next to the input box.
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        reycycleview.setLayoutManager(layoutManager);
    }

    @Override
    public void onMessageListSuccess(String message, ArrayList<MessageDateModel> array) {
        // Clearing first makes a full load or a refresh replace the list instead of duplicating
        // messages already shown.
        mainArraylist.clear();
        mainArraylist.addAll(array);
        chatDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Both failure callbacks do nothing, leaving whatever the list already shows.
     */
    @Override
    public void onMessageListFailed(String message) {

    }

    @Override
    public void onMessageListServerFailed(String message) {

    }

    //////////////////////Timer

    private void setRepeatingAsyncTask() {
        /* Create the Handler object (on the main thread by default) */
        handler = new Handler();
        /* And now create a Timer to run the the AsynTask at a specified interval of time */
        timer = new Timer();

        // run executes on the Timer's background thread, so it only posts to handler. That handler
        // was created during onResume on the main thread, which runs the fetch where views may be
        // touched.
        task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        //Post the code to perform on the UI Thread
                        new FetchMsgApi(ChatDetailsActivity.this, new FetchMsgApi.onFetchMsgListener() {
                            @Override
                            public void onFetchMsgSuccess(String message, ArrayList<MessageDateModel> array) {
                                // Fetched messages are appended, not merged, so each poll adds
                                // whatever FetchMsgApi returns on top of the current list.
                                mainArraylist.addAll(array);
                                // Scrolls to the last index before notifying; with 12 items it
                                // targets position 11.
                                reycycleview.scrollToPosition(mainArraylist.size() - 1);
                                chatDetailsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFetchMsgFailed(String message) {

                            }

                            @Override
                            public void onFetchMsgServerFailed(String message) {

                            }
                        }).fetchMsg(sessionManager.getToken(),uniqueId);
                        System.out.println("Excute");
                    }
                });
            }
        };

        // A delay of 0 makes the first fetch run as soon as the screen resumes, then repeat until
        // the timer is cancelled.
        timer.schedule(task, 0, 10000); //here 10*1000 is the time interval for which the code will be repeated

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen leaves the foreground, a fetch already posted to the
        // handler included. It restarts in the next onResume.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        task.cancel();
    }

    @Override
    protected void onResume() {
        // Polling starts before super.onResume and pairs with the cancel in onPause, so each
        // resume builds a fresh Timer.
        setRepeatingAsyncTask();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause cleanup; cancelling an already cancelled Timer or TimerTask has no
        // further effect.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        task.cancel();
    }
}
