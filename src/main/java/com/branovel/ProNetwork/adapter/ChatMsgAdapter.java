/*
 * Renders one message per row with the sender's name, the text, a formatted time and a circular
 * profile picture. ChatDetailsAdapter creates one instance for each date group, over that group's
 * message list, and uses it as the nested list.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.DateFormatterHelper;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.model.MessagerBoxModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.ChatMsgViewHolder> {
     Context context;
     ArrayList<MessagerBoxModel> arrayList;

    public ChatMsgAdapter(Context context, ArrayList<MessagerBoxModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ChatMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.chatmsg_cardview,parent,false);
        return new ChatMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatMsgViewHolder holder, int position) {
        // A new DateFormatterHelper is built for every bound row, and the time field shows
        // whatever text getmsgtime returns for the message's stored date.
        DateFormatterHelper dateFormatterHelper=new DateFormatterHelper(context);
        holder.txt_name.setText(arrayList.get(position).getFullname());
        holder.txt_msg.setText(arrayList.get(position).getMsg());
        holder.txt_time.setText(dateFormatterHelper.getmsgtime(arrayList.get(position).getDate()));
        // Glide loads the picture with a circle crop. Glide.with(context) ties the request to that
        // context's lifecycle.
        Glide.with(context).load(arrayList.get(position).getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.iv_chaticon);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ChatMsgViewHolder extends RecyclerView.ViewHolder {
        private final FontTextView txt_name, txt_msg,txt_time;
        private final ImageView iv_chaticon;
        public ChatMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name=itemView.findViewById(R.id.txt_chatNM);
            txt_msg=itemView.findViewById(R.id.txt_chatMsg);
            // This row also uses the id txt_chattime, which ChatDetailsAdapter uses for its date
            // header, but the lookup runs only inside this row's own layout.
            txt_time=itemView.findViewById(R.id.txt_chattime);
            iv_chaticon=itemView.findViewById(R.id.iv_chaticon);
        }
    }
}
