/*
 * Shows "people you may know" suggestion cards: name, email and a circle-cropped profile picture
 * for each PeopleMayKnowModel. In ConnectionFragment it sits in a two-column grid. Tapping the
 * card opens PeopleProfileActivity for that person. The remove icon calls PeopleKnowRemoveApi and
 * the connect button calls SendRequestApi, each with the session token and the person's unique id.
 * When either call succeeds, the card is dropped from the shared list and every row is rebound;
 * when it fails, nothing changes on screen.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.PeopleProfileActivity;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.PeopleMayKnowModel;
import com.branovel.ProNetwork.vollyhelper.PeopleKnowRemoveApi;
import com.branovel.ProNetwork.vollyhelper.SendRequestApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class PeopleKnowAdapter extends RecyclerView.Adapter<PeopleKnowAdapter.PeopleViewHolder> {


    Context context;
    ArrayList<PeopleMayKnowModel> arrayList;

    /**
     * Created once per adapter and used only to read the token sent with the remove and connect
     * requests.
     */
    SessionManager sessionManager;

    public PeopleKnowAdapter(Context context, ArrayList<PeopleMayKnowModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        sessionManager=new SessionManager(context);
    }

    @NonNull
    @Override
    public PeopleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.peopleknow_cardview,viewGroup,false);

        return new PeopleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PeopleViewHolder holder, final int i) {
        // The row's model is captured so the success callbacks remove this exact object from the
        // list. This works even if the list has changed between the tap and the server reply.
        final PeopleMayKnowModel model = arrayList.get(i);

        holder.txt_name.setText(arrayList.get(i).getFullname());
        holder.txt_newConncendetails.setText(arrayList.get(i).getEmail());
        // Glide loads the picture asynchronously into the ImageView, cropping it to a circle.
        Glide.with(context).load(arrayList.get(i).getProfilePic()).apply(new RequestOptions().circleCrop()).into(holder.iv_dp);
        holder.ry_peoeplKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, PeopleProfileActivity.class);
                // The person's unique id goes under the "uniqueid" key so the profile screen can
                // tell which person to show.
                intent.putExtra("uniqueid",arrayList.get(i).getUniqueId());
                context.startActivity(intent);
            }
        });
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new API object and listener are built on every tap, so repeated taps send
                // repeated requests.
                PeopleKnowRemoveApi peopleKnowRemoveApi=new PeopleKnowRemoveApi(context, new PeopleKnowRemoveApi.onPeopleKnowRemoveListener() {
                    @Override
                    public void onKnowRemoveSuccess(String msg) {

                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                        // The model is removed by object rather than by position.
                        // notifyDataSetChanged then rebinds every row, so the click listeners pick
                        // up their new positions.
                        arrayList.remove(model);
                        notifyDataSetChanged();
                    }

                    // On failure the card is left in place and no message is shown.
                    @Override
                    public void onKnowRemoveFailed(String msg) {

                    }

                    @Override
                    public void onKnowRemoveServerFailed(String msg) {

                    }
                });
                // The request uses the id read at bind time. The rebind after any removal keeps
                // that position in step with the list.
                peopleKnowRemoveApi.removeknown(sessionManager.getToken(),arrayList.get(i).getUniqueId());

            }
        });
        holder.btn_conncet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendRequestApi sendRequestApi=new SendRequestApi(context, new SendRequestApi.onSendRequestListener() {
                    @Override
                    public void onSendRequestSuccess(String msg) {

                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                        // Once a connection request is sent, the person is no longer offered as a
                        // suggestion, so the card is removed the same way as on dismissal.
                        arrayList.remove(model);
                        notifyDataSetChanged();


                    }

                    @Override
                    public void onSendRequestFailed(String msg) {

                    }

                    @Override
                    public void onSendRequestServerFailed(String msg) {

                    }
                }) ;

                sendRequestApi.sendRequest(sessionManager.getToken(),arrayList.get(i).getUniqueId());
            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PeopleViewHolder extends RecyclerView.ViewHolder{

        private FontTextViewBold txt_name;
        /**
         * The connect "button" is a plain TextView that gets its own click listener.
         */
        private TextView txt_newConncendetails,btn_conncet;
        private ImageView iv_dp,iv_remove;
        private RelativeLayout  ry_peoeplKnow;
        public PeopleViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_name=itemView.findViewById(R.id.txt_newconnectionNm);
            txt_newConncendetails=itemView.findViewById(R.id.txt_newconectiondetails);
            ry_peoeplKnow=itemView.findViewById(R.id.ry_peoeplKnow);
            btn_conncet=itemView.findViewById(R.id.btn_newconnectionConnect);
            iv_remove=itemView.findViewById(R.id.iv_newconnncetionRemove);
            iv_dp=itemView.findViewById(R.id.iv_newconnncetionProfile);




        }
    }
}
