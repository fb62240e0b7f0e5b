/*
 * Shows a list of sub-notifications, each row with a title and an optional details line. Rows come
 * from the SubNotificationModel list given to the constructor, and a row's details are shown only
 * when its isdetails flag is set.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.model.SubNotificationModel;

import java.util.ArrayList;

public class NotificationDetailsAdapter extends RecyclerView.Adapter<NotificationDetailsAdapter.NotifiDetailViewHolder> {

    Context context;
    /**
     * Held by reference. Changes the caller makes to this list appear only after the adapter is
     * told to refresh.
     */
    ArrayList<SubNotificationModel> arrayList;

    public NotificationDetailsAdapter(Context context, ArrayList<SubNotificationModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public NotifiDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.noticationdetails_cardview,viewGroup,false);

        return new NotifiDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  NotifiDetailViewHolder holder, int i) {

        // Recycled holders may arrive with details hidden or shown from an earlier row, so both
        // branches set visibility explicitly.
        if (arrayList.get(i).isIsdetails()){
            holder.txt_details.setVisibility(View.VISIBLE);
        }else {
            holder.txt_details.setVisibility(View.GONE);
        }
        // The text is set even when the details view is GONE, so the holder never keeps the
        // previous row's details.
        holder.txt_details.setText(arrayList.get(i).getDetails());
        holder.txt_title.setText(arrayList.get(i).getTitle());





    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class NotifiDetailViewHolder extends RecyclerView.ViewHolder{


        private final FontTextView txt_title,txt_details;
        public NotifiDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_title=itemView.findViewById(R.id.txt_notifiNM);
            txt_details=itemView.findViewById(R.id.txt_notifiDetails);

        }
    }
}
