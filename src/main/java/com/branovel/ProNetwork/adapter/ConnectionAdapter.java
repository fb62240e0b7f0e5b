/*
 * Lists the user's connections with name, date and picture, and gives each row three actions.
 * Tapping the row opens that person's profile, the message icon opens a chat with them, and the
 * option icon's popup menu can remove the connection through ConnectionRemoveApi, authenticated
 * with the session token. The shared list changes only when the remove call reports success, and
 * then the whole list is redrawn.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.ChatDetailsActivity;
import com.branovel.ProNetwork.acitivty.PeopleProfileActivity;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FriendListModel;
import com.branovel.ProNetwork.vollyhelper.ConnectionRemoveApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ConnectionAdapter extends RecyclerView.Adapter<ConnectionAdapter.ConnectionViewHolder> {
    Context context;
    ArrayList<FriendListModel> arrayList;
    /**
     * Provides the auth token sent with each remove request.
     */
    private SessionManager sessionManager;

    public ConnectionAdapter(Context context, ArrayList<FriendListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ConnectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.connection_cardview, parent, false);
        return new ConnectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConnectionViewHolder holder, int position) {
        // Held as a final local so the remove callback below can take this same object out of the
        // list.
        final FriendListModel model = arrayList.get(position);
        holder.txt_name.setText(arrayList.get(position).getFullname());
        // The date is shown exactly as stored, unlike ChatMsgAdapter, which passes dates through
        // DateFormatterHelper.
        holder.txt_Date.setText(arrayList.get(position).getDate());
        Glide.with(context).load(arrayList.get(position).getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.iv_profile);
        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup, anchored to the option icon, is built from the remove_connection
                // menu on every tap.
                PopupMenu popupMenu = new PopupMenu(context, holder.iv_option);
                popupMenu.inflate(R.menu.remove_connection);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Only the ic_remove item starts a request; any other item does nothing.
                        if (menuItem.getItemId() == R.id.ic_remove) {

                            // A new ConnectionRemoveApi is built for each removal, with a listener
                            // that has three outcomes: success, failure and server failure.
                            ConnectionRemoveApi removeApi = new ConnectionRemoveApi(context, new ConnectionRemoveApi.onConncetionRemoveListener() {
                                @Override
                                public void onConnectionRemoveSuccess(String msg) {
                                    // On success, this row's connection is dropped from the
                                    // shared list, wherever it now stands, and the whole list is
                                    // redrawn. Both failure callbacks leave the list unchanged.
                                    arrayList.remove(model);
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onConnectionRemoveFailed(String msg) {
                                }

                                @Override
                                public void onConnectionRemoveServerFailed(String msg) {

                                }
                            });
                            // The request sends the session token and the unique id at the
                            // position captured when this row was bound. The listener above is
                            // already attached when the call is made.
                            removeApi.conncetionremove(sessionManager.getToken(), arrayList.get(position).getUniqueid());
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PeopleProfileActivity.class);
                // The profile screen receives only the other user's unique id, under the key
                // "uniqueid".
                intent.putExtra("uniqueid", arrayList.get(position).getUniqueid());
                context.startActivity(intent);
            }
        });
        holder.iv_conn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ChatDetailsActivity.class);
                intent.putExtra("id",arrayList.get(position).getUniqueid());
                intent.putExtra("name",arrayList.get(position).getFullname());
                // The keys match those ChatAdapter sends to ChatDetailsActivity, and "1" is the
                // value ChatAdapter treats as read. A chat opened from a connection row therefore
                // arrives marked read.
                intent.putExtra("isread",String.valueOf(1));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ConnectionViewHolder extends RecyclerView.ViewHolder {
        private FontTextViewBold txt_name;
        private final TextView txt_Date;
        /**
         * iv_option anchors the popup menu, iv_conn_msg opens the chat and iv_profile shows the
         * picture.
         */
        private ImageView iv_profile, iv_option,iv_conn_msg;

        public ConnectionViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_connectionNm);
            txt_Date = itemView.findViewById(R.id.txt_conncetionDate);
            iv_profile = itemView.findViewById(R.id.iv_conncetiondp);
            iv_option = itemView.findViewById(R.id.iv_conncetion_option);
            iv_conn_msg=itemView.findViewById(R.id.iv_conn_msg);
        }
    }
}
