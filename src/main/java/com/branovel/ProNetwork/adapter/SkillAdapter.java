/*
 * Lists a user's skills by name, one card per SkillListModel. The constructor flag decides whether
 * each card shows a delete icon. Tapping delete sends SkillRemoveApi a request with the session
 * token and the skill's id. Only when the server reports success is the skill removed from the
 * shared list and the list redrawn.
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
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.SkillListModel;
import com.branovel.ProNetwork.vollyhelper.SkillRemoveApi;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.SkillViewHolder> {


    Context context;
    ArrayList<SkillListModel> arrayList;
    private SessionManager sessionManager;
    /**
     * When true, every row shows the delete icon; when false, no row does. The constructor always
     * overwrites the default.
     */
    boolean isshow=false;

    public SkillAdapter(Context context, ArrayList<SkillListModel> arrayList,boolean isshow) {
        this.context = context;
        this.arrayList = arrayList;
        this.isshow=isshow;
        sessionManager=new SessionManager(context);
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.skill_cardview,viewGroup,false);

        return new SkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillViewHolder holder, final int position) {
      // Captured so the success callback removes this object even if positions shifted while the
      // request was pending.
      final SkillListModel model = arrayList.get(position);
      if (isshow){
          holder.iv_delete.setVisibility(View.VISIBLE);
      }else {
          holder.iv_delete.setVisibility(View.GONE);
      }

        // The listener is attached even when the icon is GONE; a hidden view cannot be tapped, so
        // deletion is only possible when isshow is true.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SkillRemoveApi skillRemoveApi=new SkillRemoveApi(context, new SkillRemoveApi.onSkillRemoveListener() {
                    @Override
                    public void onSkillRemoveSuccess(String msg) {

                        // Removal happens only after the server confirms, and no message is shown.
                        // On failure the skill stays listed.
                        arrayList.remove(model);
                        notifyDataSetChanged();



                    }

                    @Override
                    public void onSkillRemoveFailed(String msg) {

                    }

                    @Override
                    public void onSkillRemoveServerFailed(String error) {

                    }
                });

                // The id read here comes from the position at bind time. The full rebind after
                // each removal refreshes it.
                skillRemoveApi.skillremove(sessionManager.getToken(),arrayList.get(position).getId());

            }
        });

        holder.txt_nm.setText(arrayList.get(position).getSkills());





    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SkillViewHolder extends RecyclerView.ViewHolder{


        private FontTextViewBold txt_nm;
        private ImageView iv_delete;
        public SkillViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_nm=itemView.findViewById(R.id.txt_skillNm);
            iv_delete=itemView.findViewById(R.id.iv_skilldelete);


        }
    }
}
