/*
 * Feeds a RecyclerView with education entries from the caller's list, drawing each as a card with
 * school, course and date range. getItemViewType picks a card kind for each position,
 * onCreateViewHolder inflates the matching layout, and the view holder looks up only the views
 * that layout holds. On entry cards, delete calls the removal service and drops the entry once it
 * succeeds, while edit opens the add-education screen filled in for an update. The adapter keeps
 * the caller's list reference, so removals made here change that same list.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.AddEducationActivity;
import com.branovel.ProNetwork.acitivty.ViewEducationActivity;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.EducationListModel;
import com.branovel.ProNetwork.vollyhelper.EducationRemoveApi;

import java.util.ArrayList;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {

    Context context;
    ArrayList<EducationListModel> arrayList;
    private SessionManager sessionManager;
    /**
     * When true, the edit and delete panel on each entry card is visible; the value is also passed
     * on to the full-list screen.
     */
    boolean isshow;
    /**
     * When true, every position is an entry card and the list is not cut short.
     */
    boolean isall;
    /**
     * Used only as an extra for the full-list screen opened from the see-more card.
     */
    String uniqueid;

    public EducationAdapter(Context context, ArrayList<EducationListModel> arrayList, boolean isshow, boolean isall,String uniqueid) {
        this.context = context;
        this.arrayList = arrayList;
        this.isshow = isshow;
        this.isall = isall;
        this.uniqueid = uniqueid;
        // Supplies the session token sent with each removal request.
        sessionManager = new SessionManager(context);

    }

    @NonNull
    @Override
    public EducationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Type 0 and any unrecognised type fall through to the entry card; 1 inflates the see-more
        // card and 2 the blank card.
        switch (viewType){
            case 0:
            default:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expedu_cardview,viewGroup,false);
                return new EducationViewHolder(view,viewType);

            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.showmore_cardview,viewGroup,false);
                return new EducationViewHolder(view,viewType);

            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blank_cardview,viewGroup,false);
                return new EducationViewHolder(view,viewType);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final EducationViewHolder educationViewHolder, final int position) {

        // The type comes from getItemViewType, so with isall false a position above 3 has no case
        // here and stays an empty blank card.
        final int viewtype = educationViewHolder.getItemViewType();

        switch (viewtype){
            case 0:
                // Captured for the success callback, which removes this object from the list by
                // equality rather than by index.
                final EducationListModel model = arrayList.get(position);
                if (isshow){
                    educationViewHolder.edit_profile.setVisibility(View.VISIBLE);
                }else {
                    educationViewHolder.edit_profile.setVisibility(View.GONE);
                }
                educationViewHolder.txt_nm.setText(arrayList.get(position).getSchool());
                educationViewHolder.txt_detaisl.setText(arrayList.get(position).getCourse());
                // From and to are shown as stored, for example "2015" and "2019" give "2015 to
                // 2019".
                educationViewHolder.txt_date.setText(arrayList.get(position).getFrom() + " to " + arrayList.get(position).getTo());

                educationViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the entry's id with the session token; only the success callback
                        // changes the list, so a failed or server-failed removal leaves the card
                        // in place.
                        new EducationRemoveApi(context, new EducationRemoveApi.onEducationRemoveListener() {
                            @Override
                            public void onEducationRemoveSuccess(String message) {
                                arrayList.remove(model);
                                // Redraws every row, which also recomputes view types because
                                // later entries move up one position.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onEducationRemoveFailed(String message) {

                            }

                            @Override
                            public void onEducationRemoveServerFailed(String message) {

                            }
                        }).educationRemove(sessionManager.getToken(),arrayList.get(position).getId());
                    }
                });

                educationViewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Opens the add-education screen in update mode, passing the entry's id and
                      // each field as extras.
                      Intent intent = new Intent(context, AddEducationActivity.class);
                      intent.putExtra("update",true);
                      intent.putExtra("id",arrayList.get(position).getId());
                      intent.putExtra("school",arrayList.get(position).getSchool());
                      intent.putExtra("degree",arrayList.get(position).getCourse());
                      intent.putExtra("field",arrayList.get(position).getField());
                      intent.putExtra("activites",arrayList.get(position).getActivites());
                      intent.putExtra("grade",arrayList.get(position).getGrade());
                      intent.putExtra("from",arrayList.get(position).getFrom());
                      intent.putExtra("to",arrayList.get(position).getTo());
                      context.startActivity(intent);

                    }
                });
                break;

            case 1:
                // Bound only when isall is false and the position is 3.
                educationViewHolder.txt_seemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ViewEducationActivity.class);
                        intent.putExtra("uniqueid",uniqueid);
                        intent.putExtra("isshow",isshow);
                        context.startActivity(intent);
                    }
                });
                break;

        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry even when the list is cut short, so with six entries and isall false,
        // positions 4 and 5 are bound as blank cards.
        return arrayList.size();
    }

    // Unless all entries are shown, only the first three are listed, followed by a "see more" card and blanks
    @Override
    public int getItemViewType(int position) {

        // With isall false and four entries, the fourth position becomes the see-more card, so
        // three entries appear; with three or fewer entries no see-more card appears.
        if (isall){
            return 0;
        }else {
            if (position < 3) {
                return 0;
            }else if (position == 3){
                return 1;
            }else {
                return 2;
            }
        }
    }

    public class EducationViewHolder extends RecyclerView.ViewHolder {

        private  FontTextViewBold txt_nm;
        private  FontTextView txt_detaisl,txt_date;
        private  ImageView iv_delete,iv_edit;
        private  TextView txt_seemore;
        private LinearLayout edit_profile;

        public EducationViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            // Only the entry card has these views; for types 1 and 2 they stay null, so binding
            // may touch them only for type 0.
            if (viewType == 0) {
                txt_nm = itemView.findViewById(R.id.txt_dt_nm);
                txt_detaisl = itemView.findViewById(R.id.txt_dt_dt);
                txt_date = itemView.findViewById(R.id.txt_dt_date);
                iv_delete = itemView.findViewById(R.id.iv_delete_edu);
                iv_edit = itemView.findViewById(R.id.iv_editEdu);
                edit_profile = itemView.findViewById(R.id.edit_profile);
            }else{
                txt_seemore = itemView.findViewById(R.id.txt_exp_seemore);
            }

        }
    }
}
