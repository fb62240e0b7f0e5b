/*
 * Turns each CommentModel in a list into a comment_cardview row, with views found once per holder
 * and filled again on every bind.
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
import com.branovel.ProNetwork.model.CommentModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Comments on a post: round avatar, name, comment and date. The list is kept by reference, since
 * CommentActivity adds to it and then calls notifyDataSetChanged.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Used as Glide's context for the avatar loads in onBindViewHolder.
     */
    Context context;
    ArrayList<CommentModel> arrayList;

    public CommentAdapter(Context context, ArrayList<CommentModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row takes the RecyclerView's
        // layout params while RecyclerView itself attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_cardview, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Every field is set on each bind, because a recycled holder otherwise still shows the
        // previous comment's values.
        holder.txt_name.setText(arrayList.get(position).getCmt_fullname());
        holder.txt_comment.setText(arrayList.get(position).getCmt_comment());
        // The date is shown as the server sent it.
        holder.txt_date.setText(arrayList.get(position).getCmt_commetdate());
        // Glide ties the load to the ImageView, so a recycled row's old load is replaced by this
        // one. The man drawable shows while loading and when the load fails, and circleCrop makes
        // the avatar round; both option sets are merged into one request.
        Glide.with(context).load(arrayList.get(position).getCmt_profilePid())
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.man).error(R.drawable.man))
                .into(holder.iv_dp);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return arrayList.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_name, txt_comment, txt_date;
        private final ImageView iv_dp;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_commentNm);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_date = itemView.findViewById(R.id.txt_commentdate);
            iv_dp = itemView.findViewById(R.id.iv_commentdp);
        }
    }
}
