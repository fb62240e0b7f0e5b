/*
 * Binding a section sets its title and hands that section's own SubNotificationModel list to a
 * fresh NotificationDetailsAdapter in the row's inner RecyclerView. The outer list scrolls through
 * sections, and each row lays out its items vertically.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.model.NotificationModel;

import java.util.ArrayList;

/**
 * Notification sections. Each row shows a heading above a nested list of that section's
 * notifications.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    Context context;
    /**
     * Held as passed in; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    ArrayList<NotificationModel> arrayList;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // notification_cardview must contain both txt_notificationTitle and
        // notificationdetails_list, which the holder looks up once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_cardview, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        holder.txt_title.setText(arrayList.get(position).getTitle());
        // A new layout manager and adapter on every bind, so a recycled row never shows the
        // previous section's items.
        holder.recyclview.setLayoutManager(new LinearLayoutManager(context));
        // The inner adapter receives the section's list, so a section's rows come only from its
        // own NotificationModel.
        holder.recyclview.setAdapter(new NotificationDetailsAdapter(context, arrayList.get(position).getArrayList()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_title;
        private final RecyclerView recyclview;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_notificationTitle);
            recyclview = itemView.findViewById(R.id.notificationdetails_list);
        }
    }
}
