/*
 * Shows skill search results as a list of plain text rows. Tapping a row hands that skill's id and
 * text to the onSkillSearchClick listener given at construction. The adapter itself neither
 * changes the list nor makes any request.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.model.SkillSearchModel;

import java.util.ArrayList;

public class SkillSearchAdapter extends RecyclerView.Adapter<SkillSearchAdapter.SkillSearchViewHolder> {


    Context context;
    ArrayList<SkillSearchModel> arrayList;
    /**
     * Required. The click handler calls it without a null check, so a null listener fails on the
     * first tap.
     */
    onSkillSearchClick listener;


    public SkillSearchAdapter(Context context, ArrayList<SkillSearchModel> arrayList,onSkillSearchClick listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener=listener;
    }

    @NonNull
    @Override
    public SkillSearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.skill_search_layout,viewGroup,false);

        return new SkillSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillSearchViewHolder holder, final int position) {
        holder.txt_search.setText(arrayList.get(position).getSkill());
        // The position is captured at bind time. If the list changes without a refresh, a tap
        // would report the id and skill now stored at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickView(arrayList.get(position).getId(),arrayList.get(position).getSkill());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Callers receive the skill's id first and its display text second.
     */
    public interface  onSkillSearchClick{
        void onClickView(String id,String msg);
    }

    public class SkillSearchViewHolder extends RecyclerView.ViewHolder{


        private final TextView txt_search;
        public SkillSearchViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_search=itemView.findViewById(R.id.txt_search);


        }
    }
}
