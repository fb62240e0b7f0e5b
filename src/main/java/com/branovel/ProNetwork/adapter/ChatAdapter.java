/*
 * Lists chat conversations and lets a name search narrow them. It keeps two references: arrayList
 * is the full list from the caller, and mData is what is currently shown, and both start as the
 * same list. getFilter searches arrayList, and publishResults points mData at the result. Binding,
 * the item count and the tap that opens ChatDetailsActivity all read positions from mData.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.ChatDetailsActivity;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.ChatListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> implements Filterable {
    Context context;
    ArrayList<ChatListModel> arrayList;
    /**
     * The displayed list. After a non-empty query it is a separate list holding only the matches;
     * after an empty query it points back to arrayList.
     */
    private ArrayList<ChatListModel> mData = null;
    SessionManager sessionManager;

    public ChatAdapter(Context context, ArrayList<ChatListModel> arrayList) {
        this.context = context;
        sessionManager=new SessionManager(context);
        this.arrayList = arrayList;
        mData = arrayList;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_cardview, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        holder.txt_name.setText(mData.get(position).getFullname());
        // The subtitle joins last_seen and the message with " : ", so last_seen "yesterday" and
        // msg "Hi" show as "yesterday : Hi".
        holder.txt_msg.setText(mData.get(position).getLast_seen()+" : "+mData.get(position).getMsg());

        Glide.with(context).load(mData.get(position).getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.iv_dp);
        // The unread marker is hidden only when read equals "1", ignoring case; any other value,
        // such as "0" or "", shows it.
        if (mData.get(position).getRead().equalsIgnoreCase("1")){
            holder.txt_read.setVisibility(View.GONE);
        }else {
            holder.txt_read.setVisibility(View.VISIBLE);
        }
        holder.ly_chatview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen gets the other user's unique id, their name and the read flag as
                // string extras under the keys "id", "name" and "isread".
                Intent intent=new Intent(context, ChatDetailsActivity.class);
                intent.putExtra("id",mData.get(position).getUniqueId());
                intent.putExtra("name",mData.get(position).getFullname());
                intent.putExtra("isread",mData.get(position).getRead());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<ChatListModel> filteredArrayNames = new ArrayList<ChatListModel>();
                // Matching is a case-insensitive substring test on the full name, run over the
                // whole source list. Each query therefore starts from all chats, not from the
                // previous result: "an" matches both "Anna" and "Dan".
                if (constraint != null && constraint.length() > 0) {

                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList
                                .get(i)
                                .getFullname()
                                .toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            filteredArrayNames.add(arrayList.get(i));
                        }

                    }
                    results.count = filteredArrayNames.size();
                    results.values = filteredArrayNames;
                } else {
                    // empty query: show the full list
                    results.count = arrayList.size();
                    results.values = arrayList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Filter calls this on the UI thread after filtering. Replacing mData and
                // redrawing every row makes later positions, including those used in click
                // handlers, refer to the filtered list.
                mData = (ArrayList<ChatListModel>) results.values;
                notifyDataSetChanged();
            }

        };
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_name, txt_msg, txt_date,txt_read;
        private final ImageView iv_dp;
        private LinearLayout ly_chatview;

        public ChatViewHolder(@NonNull View v) {
            super(v);
            ly_chatview=v.findViewById(R.id.ly_chatview);
            txt_name = v.findViewById(R.id.txt_chatlistname);
            txt_msg = v.findViewById(R.id.txt_chatlistmsg);
            txt_date = v.findViewById(R.id.txt_chatlistdate);
            txt_read=v.findViewById(R.id.txt_read);
            iv_dp = v.findViewById(R.id.iv_chatdp);
        }
    }
}
