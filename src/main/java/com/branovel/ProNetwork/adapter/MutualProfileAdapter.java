/*
 * Shows a list of mutual profiles, each as a card with the person's full name, a date and a
 * circle-cropped profile picture loaded by Glide. onCreateViewHolder inflates one card layout for
 * every position, the view holder looks up its three views once, and onBindViewHolder fills them
 * from the list entry at that position. The adapter reads the caller's list directly, so its row
 * count follows that list's current size.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.model.FriendListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MutualProfileAdapter extends RecyclerView.Adapter<MutualProfileAdapter.MutualProfileViewHolder> {

    ArrayList<FriendListModel> arrayList;
    Context context;

    public MutualProfileAdapter(Context context, ArrayList<FriendListModel> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MutualProfileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // All rows share one layout, so the view type argument is not consulted.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mutualprofile_cardview,viewGroup,false);
        return new MutualProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MutualProfileViewHolder mutualProfileViewHolder, int i) {
         mutualProfileViewHolder.txt_Nm.setText(arrayList.get(i).getFullname());
         mutualProfileViewHolder.txt_date.setText(arrayList.get(i).getDate());
        // Glide loads the picture from the entry's value and crops it to a circle before setting
        // it on the image view.
        Glide.with(context).load(arrayList.get(i).getProfilepic()).apply(new RequestOptions().circleCrop()).into(mutualProfileViewHolder.iv_dp);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MutualProfileViewHolder extends RecyclerView.ViewHolder{

        private FontTextView txt_Nm;
        private final TextView txt_date;
        private final ImageView iv_dp;

        public MutualProfileViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_Nm = itemView.findViewById(R.id.txt_allfriendNm);
            txt_date = itemView.findViewById(R.id.txt_allfriend_date);
            iv_dp = itemView.findViewById(R.id.iv_allfriend_dp);

        }
    }
}
