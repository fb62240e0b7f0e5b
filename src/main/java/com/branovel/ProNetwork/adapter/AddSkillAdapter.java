/*
 * Shows each skill in a caller-supplied list as a tappable row. The adapter removes nothing
 * itself: a tap only reports the row's position through the onSkillRemove callback, and the caller
 * changes the list and notifies the adapter. The list is held by reference, so the caller's
 * changes are what getItemCount and binding read.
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
import com.branovel.ProNetwork.model.SkillSearchModel;

import java.util.ArrayList;

public class AddSkillAdapter extends RecyclerView.Adapter<AddSkillAdapter.AddSkillViewHolder> {
    Context context;
    ArrayList<SkillSearchModel> arrayList;
    onSkillRemove listener;

    public AddSkillAdapter(Context context, ArrayList<SkillSearchModel> arrayList, onSkillRemove listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    /**
     * The owner implements this; ondelete receives the position this row was bound with, an index
     * into the same list the adapter shows.
     */
    public interface onSkillRemove {
        void ondelete(int position);
    }

    @Override
    public AddSkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addskill_cardview, parent, false);
        return new AddSkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddSkillViewHolder holder, int position) {
        holder.txt_addskill.setText(arrayList.get(position).getSkill());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured in this bind call, not re-read at tap time.
                listener.ondelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AddSkillViewHolder extends RecyclerView.ViewHolder {
        private FontTextView txt_addskill;

        public AddSkillViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each inflated addskill_cardview must contain a view with id txt_addskill, because
            // binding writes to it without a check.
            txt_addskill = itemView.findViewById(R.id.txt_addskill);
        }
    }
}
