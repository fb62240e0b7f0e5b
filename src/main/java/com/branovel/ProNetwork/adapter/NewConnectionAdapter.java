/*
 * Shows connection requests from the caller's list, either received ones with accept and decline
 * controls or sent ones that can only be withdrawn, chosen by issend. Each card shows name, email
 * and a circle-cropped picture; tapping the name opens that person's profile. Accept and cancel
 * each call a remote service with the session token and the person's unique id, and on success
 * remove the request from the shared list and redraw. When ismore is false the list is capped at
 * three rows and the host is told of each accepted request through onConnAcceptListener.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.PeopleProfileActivity;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.RequestListModel;
import com.branovel.ProNetwork.vollyhelper.ConncetionAcceptApi;
import com.branovel.ProNetwork.vollyhelper.ConncetionCancelApi;
import com.branovel.ProNetwork.vollyhelper.ConnectionRemoveApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class NewConnectionAdapter extends RecyclerView.Adapter<NewConnectionAdapter.NewConncetionViewHolder> {

    ArrayList<RequestListModel> arrayList;
    Context  context;
    /**
     * False caps the count at three rows and turns on the accept callback to the host; true shows
     * every request.
     */
    boolean ismore;
    /**
     * True means the list holds requests this user sent, so the accept panel is hidden and cancel
     * withdraws instead of declining.
     */
    boolean issend;
    private SessionManager sessionManager;
    /**
     * Called only when ismore is false, after a successful accept.
     */
    onConnAcceptListener listener;

    public NewConnectionAdapter(Context context, ArrayList<RequestListModel> arrayList,boolean ismore,boolean issend,onConnAcceptListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.ismore = ismore;
        this.issend = issend;
        sessionManager = new SessionManager(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public NewConncetionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newconnection_cardview,viewGroup,false);
        return new NewConncetionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewConncetionViewHolder connectionViewHolder, final int position) {
        // Captured so the success callbacks remove this exact request from the list by equality.
        final RequestListModel model = arrayList.get(position);

        if (!issend) {
            connectionViewHolder.ly_accept.setVisibility(View.VISIBLE);
        }else {
            connectionViewHolder.ly_accept.setVisibility(View.GONE);
        }

         connectionViewHolder.iv_accept.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Sends the session token and the requester's unique id; only success changes the
                 // list, so failures leave the row in place.
                 new ConncetionAcceptApi(context, new ConncetionAcceptApi.onConnectionAcceptListener() {
                     @Override
                     public void onConnectionAcceptSuccess(String message) {
                         // Shows the server's success message before the row disappears.
                         Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                         arrayList.remove(model);
                         notifyDataSetChanged();
                         // In capped mode, removing one of, say, five requests leaves four, and
                         // the next one moves into the third row after the redraw.
                         if (!ismore){
                             listener.onConnAccept();
                         }
                     }

                     @Override
                     public void onConnectionAcceptFailed(String message) {

                     }

                     @Override
                     public void onConnectionAcceptServerFailed(String message) {

                     }
                 }).connectionAccept(sessionManager.getToken(),arrayList.get(position).getUniqueid());
             }
         });

          // Received requests are declined; sent requests are withdrawn
          if (!issend) {
              connectionViewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      new ConncetionCancelApi(context, new ConncetionCancelApi.onConnectionCancelListener() {
                          @Override
                          public void onConncetionCancelSuccess(String message) {
                              arrayList.remove(model);
                              notifyDataSetChanged();
                          }

                          @Override
                          public void onConncetionCancelFailed(String message) {

                          }

                          @Override
                          public void onConncetionCancelServerFailed(String message) {

                          }
                      }).conncetionCancel(sessionManager.getToken(), arrayList.get(position).getUniqueid());
                  }
              });
          }else {
              connectionViewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      new ConnectionRemoveApi(context, new ConnectionRemoveApi.onConncetionRemoveListener() {
                          @Override
                          public void onConnectionRemoveSuccess(String message) {
                              arrayList.remove(model);
                              notifyDataSetChanged();
                          }

                          @Override
                          public void onConnectionRemoveFailed(String message) {

                          }

                          @Override
                          public void onConnectionRemoveServerFailed(String message) {

                          }
                      }).conncetionremove(sessionManager.getToken(),arrayList.get(position).getUniqueid());
                  }
              });
          }

         // Name, picture and email are filled in after the click handlers are set, on every bind.
         connectionViewHolder.txt_newconn_userNm.setText(arrayList.get(position).getFullname());
         Glide.with(context).load(arrayList.get(position).getProfilepic()).apply(new RequestOptions().circleCrop()).into(connectionViewHolder.iv_profile);
         connectionViewHolder.txt_newconn_email.setText(arrayList.get(position).getEmail());

        connectionViewHolder.txt_newconn_userNm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile screen for the person in this request, identified by unique
                // id.
                Intent intent = new Intent(context, PeopleProfileActivity.class);
                intent.putExtra("uniqueid",arrayList.get(position).getUniqueid());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // For example, five requests with ismore false give 3 rows, and two requests give 2.
        if (!ismore) {
            if (arrayList.size() > 3) {
                return 3;
            } else {
                return arrayList.size();
            }
        }else {
            return arrayList.size();
        }
    }

    public class NewConncetionViewHolder extends RecyclerView.ViewHolder{

        private FontTextViewBold txt_newconn_userNm;
        private final TextView txt_newconn_email;
        private final ImageView iv_profile;
        private final ImageView iv_accept;
        private final ImageView iv_cancel;
        private final LinearLayout ly_accept;

        public NewConncetionViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_newconn_userNm = itemView.findViewById(R.id.txt_newconn_userNm);
            txt_newconn_email = itemView.findViewById(R.id.txt_newconn_email);
            iv_profile = itemView.findViewById(R.id.iv_newconn_dp);
            iv_accept = itemView.findViewById(R.id.iv_conn_accept);
            iv_cancel = itemView.findViewById(R.id.iv_conn_cancel);
            ly_accept = itemView.findViewById(R.id.ly_conn_accept);

        }
    }

    /**
     * Lets the host react when a request is accepted from the capped list.
     */
    public interface onConnAcceptListener{
        void onConnAccept();
    }
}
