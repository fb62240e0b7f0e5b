/*
 * Shows people search results as rows with full name, email and picture. Tapping a row opens the
 * signed-in user's own profile screen when the result is that user. Otherwise it opens
 * PeopleProfileActivity with the person's unique id.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.PeopleProfileActivity;
import com.branovel.ProNetwork.acitivty.UserProfileActivity;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.SearchConnModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ConnectionSearchAdapter extends RecyclerView.Adapter<ConnectionSearchAdapter.ConncetionSearchHolder> {
    Context context;
    ArrayList<SearchConnModel> arrayList;
    /**
     * Provides the signed-in user's unique id, which the click handler compares against.
     */
    SessionManager sessionManager;
    public ConnectionSearchAdapter(Context context, ArrayList<SearchConnModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        sessionManager=new SessionManager(context);
    }

    @Override
    public ConncetionSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_cardview,parent,false);
        return new ConncetionSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConncetionSearchHolder holder, int position) {
        // The displayed name is the first and last names joined by one space, so "Ana" and "Lee"
        // show as "Ana Lee". An empty last name leaves a trailing space.
        holder.txt_name.setText(arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname());
        holder.txt_email.setText(arrayList.get(position).getEmail());
        // The picture is loaded by Glide with a circle crop, as in the other list adapters here.
        Glide.with(context).load(arrayList.get(position).getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.iv_profile);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison ignores case, so an id that differs only in letter case still
                // counts as the current user. The own-profile screen gets no extras; the other
                // screen gets "uniqueid".
                if (arrayList.get(position).getUniqueid().equalsIgnoreCase(sessionManager.getUniqId())) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PeopleProfileActivity.class);
                    intent.putExtra("uniqueid", arrayList.get(position).getUniqueid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    public class ConncetionSearchHolder extends RecyclerView.ViewHolder {
        private TextView txt_name, txt_email;
        ImageView iv_profile;
        public ConncetionSearchHolder(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_search_name);
            txt_email = itemView.findViewById(R.id.txt_search_email);
            // All three views are looked up in the search_cardview layout inflated in
            // onCreateViewHolder.
            iv_profile=itemView.findViewById(R.id.iv_searchDp);
        }
    }
}
