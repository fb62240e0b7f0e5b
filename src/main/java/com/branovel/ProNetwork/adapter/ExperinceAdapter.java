/*
 * Feeds a RecyclerView with work-experience entries from the caller's list, drawing each as a card
 * with title, company and a month-and-year span. getItemViewType picks an entry, see-more or blank
 * card for each position, onCreateViewHolder inflates the layout for that type, and the view
 * holder finds only that layout's views. Entry cards can be deleted through the removal service or
 * opened in the add-experience screen for an update. The see-more card opens the full experience
 * list. Removals act on the list reference passed in by the caller.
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
import com.branovel.ProNetwork.acitivty.AddExperienceActivity;
import com.branovel.ProNetwork.acitivty.ViewExperinceActivity;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.ExperinceListModel;
import com.branovel.ProNetwork.vollyhelper.ExperinceRemoveApi;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

public class ExperinceAdapter extends RecyclerView.Adapter<ExperinceAdapter.ExperinceViewHolder> {

    Context context;
    ArrayList<ExperinceListModel> arrayList;
    private SessionManager  sessionManager;
    /**
     * When true, the edit and delete panel on entry cards is shown; the value is also handed to
     * the full-list screen.
     */
    boolean isshow;
    /**
     * When true, no see-more or blank cards are produced and every position is an entry.
     */
    boolean isall;
    /**
     * Only forwarded to the full-list screen from the see-more card.
     */
    String uniqueid;

    public ExperinceAdapter(Context context, ArrayList<ExperinceListModel> arrayList, boolean isshow,boolean isall,String uniqueid) {
        this.context = context;
        this.arrayList = arrayList;
        this.isshow = isshow;
        this.isall = isall;
        this.uniqueid = uniqueid;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public ExperinceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Unknown types fall through with 0 to the entry card layout; 1 gives the see-more card
        // and 2 the blank card.
        switch (viewType){
            case 0:
            default:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expedu_cardview,viewGroup,false);
                return new ExperinceViewHolder(view,viewType);

            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.showmore_cardview,viewGroup,false);
                return new ExperinceViewHolder(view,viewType);

            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blank_cardview,viewGroup,false);
                return new ExperinceViewHolder(view,viewType);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final ExperinceViewHolder experinceViewHolder, final int position) {

       final int viewtype = experinceViewHolder.getItemViewType();

       switch (viewtype){
           case 0:
               // Held for the removal callback so that exactly this object is removed from the
               // list.
               final ExperinceListModel model = arrayList.get(position);
               if (isshow){
                   experinceViewHolder.edit_profile.setVisibility(View.VISIBLE);
               }else {
                   experinceViewHolder.edit_profile.setVisibility(View.GONE);
               }
               experinceViewHolder.txt_nm.setText(arrayList.get(position).getTitle());
               experinceViewHolder.txt_detaisl.setText(arrayList.get(position).getCompany());
               // parseBoolean is true only for "true" in any letter case; any other text or null
               // counts as not present, so the end date is shown.
               if (!Boolean.parseBoolean(arrayList.get(position).getIspresent())){
                   // Month fields must be numeric strings from 1 to 12, for example from
                   // "3"/"2020" to "6"/"2022" gives "March 2020 to June 2022" in an English
                   // locale.
                   experinceViewHolder.txt_date.setText(getMonth(Integer.parseInt(arrayList.get(position).getFrom_month())) + " " + arrayList.get(position).getFrom_year() + " to " + getMonth(Integer.parseInt(arrayList.get(position).getTo_month())) + " " +  arrayList.get(position).getTo_year());
               }else {
                   // Only the start month is parsed in this branch, for example "3"/"2020" gives
                   // "March 2020 To Present".
                   experinceViewHolder.txt_date.setText(getMonth(Integer.parseInt(arrayList.get(position).getFrom_month())) + " " + arrayList.get(position).getFrom_year() + " To Present");
               }

               experinceViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                      // Sends the entry id and session token; the list changes only on success, so
                      // failed or server-failed calls leave the card showing.
                      new ExperinceRemoveApi(context, new ExperinceRemoveApi.onExperineceRemoveListener() {
                          @Override
                          public void onExpierienceRemoveSuccess(String message) {
                              arrayList.remove(model);
                              // A full redraw also reassigns view types, as later entries shift up
                              // by one.
                              notifyDataSetChanged();
                          }

                          @Override
                          public void onExpierienceRemoveFailed(String message) {

                          }

                          @Override
                          public void onExpierienceRemoveServerFailed(String message) {

                          }
                      }).experienceRemove(sessionManager.getToken(),arrayList.get(position).getId());
                   }
               });


               experinceViewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Opens the add-experience screen in update mode, with the entry's id and
                       // every field as extras.
                       Intent intent = new Intent(context, AddExperienceActivity.class);
                       intent.putExtra("update",true);
                       intent.putExtra("id",arrayList.get(position).getId());
                       intent.putExtra("title",arrayList.get(position).getTitle());
                       intent.putExtra("company",arrayList.get(position).getCompany());
                       intent.putExtra("location",arrayList.get(position).getLocation());
                       intent.putExtra("frommonth",arrayList.get(position).getFrom_month());
                       intent.putExtra("fromyear",arrayList.get(position).getFrom_year());
                       intent.putExtra("tomonth",arrayList.get(position).getTo_month());
                       intent.putExtra("toyear",arrayList.get(position).getTo_year());
                       intent.putExtra("des",arrayList.get(position).getDes());
                       // Passed as a boolean, parsed the same way as for the date text.
                       intent.putExtra("ispresent",Boolean.parseBoolean(arrayList.get(position).getIspresent()));
                       context.startActivity(intent);
                   }
               });
               break;

           case 1:
               // Bound only at position 3 when isall is false.
               experinceViewHolder.txt_seemore.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Intent intent = new Intent(context, ViewExperinceActivity.class);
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
        // Returns the full size even when truncated, so positions past 3 exist and become blank
        // cards.
        return arrayList.size();
    }

    // Month is 1-based; name comes from the default locale
    public String getMonth(int month) {
        // Month 1 reads index 0, "January" in English; month 0 or a negative month falls outside
        // the array and throws.
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    // Unless all entries are shown, only the first three are listed, followed by a "see more" card and blanks
    @Override
    public int getItemViewType(int position) {

        // With isall false and five entries, positions 0 to 2 are entries, 3 is see-more and 4 is
        // blank.
        if (isall){
            return 0;
        }else {
            if (position < 3) {
                return 0;
            } else if (position == 3) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public class ExperinceViewHolder extends RecyclerView.ViewHolder {

        private  FontTextViewBold txt_nm;
        private FontTextView txt_detaisl,txt_date;
        private ImageView iv_delete,iv_edit;
        private TextView txt_seemore;
        private LinearLayout edit_profile;

        public ExperinceViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            // Only entry cards hold these views; for other types they remain null and binding
            // leaves them untouched.
            if (viewType == 0) {
                txt_nm = itemView.findViewById(R.id.txt_dt_nm);
                txt_detaisl = itemView.findViewById(R.id.txt_dt_dt);
                txt_date = itemView.findViewById(R.id.txt_dt_date);
                iv_delete = itemView.findViewById(R.id.iv_delete_edu);
                iv_edit = itemView.findViewById(R.id.iv_editEdu);
                edit_profile = itemView.findViewById(R.id.edit_profile);
            }else {
                txt_seemore = itemView.findViewById(R.id.txt_exp_seemore);
            }
        }
    }
}
