/*
 * Shows a chat's messages grouped by date. Each outer row is one MessageDateModel, drawn as a date
 * header above a nested vertical RecyclerView, and a ChatMsgAdapter in that nested list renders
 * the group's messages.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.model.MessageDateModel;

import java.util.ArrayList;

public class ChatDetailsAdapter extends RecyclerView.Adapter<ChatDetailsAdapter.ChatDetailsViewHolder> {
    Context context;
    /**
     * Date groups in display order. The caller's reference is kept, so the caller must notify the
     * adapter after changing the list.
     */
    ArrayList<MessageDateModel> arrayList;

    public ChatDetailsAdapter(Context context, ArrayList<MessageDateModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ChatDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatdetaild_cardview, parent, false);
        return new ChatDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatDetailsViewHolder holder, int position) {
        holder.txt_chattime.setText(arrayList.get(position).getDate());
        // Every bind sets a new layout manager and a new ChatMsgAdapter. A recycled row therefore
        // drops the previous group's inner adapter and shows only this group's messages.
        holder.recyclview.setLayoutManager(new LinearLayoutManager(context));
        // Writes this group's message list to the log under tag "data" on every bind.
        Log.e("data", arrayList.get(position).getArrayList().toString());
        holder.recyclview.setAdapter(new ChatMsgAdapter(context, arrayList.get(position).getArrayList()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ChatDetailsViewHolder extends RecyclerView.ViewHolder {
        private FontTextView txt_chattime;

        private RecyclerView recyclview;

        public ChatDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_chattime = itemView.findViewById(R.id.txt_chattime);

            recyclview = itemView.findViewById(R.id.chatmsg_list);
        }
    }
}
