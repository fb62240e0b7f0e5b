/*
 * Builds the connections screen from three independent requests sent together by callApi. Received
 * connection requests fill a vertical list, suggested people fill a two-column grid, and the
 * friend list only sets the "View Connections" count label. Replies can arrive in any order
 * because each callback touches only its own view. Accepting a request fetches the friend list
 * again to update the count. HomeActivity's onRefresh reruns all three requests, and onResume
 * refetches only the friend count.
 */
package com.branovel.ProNetwork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.ConncetionManageActivity;
import com.branovel.ProNetwork.acitivty.ConnectionsActivity;
import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.adapter.NewConnectionAdapter;
import com.branovel.ProNetwork.adapter.PeopleKnowAdapter;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FriendListModel;
import com.branovel.ProNetwork.model.PeopleMayKnowModel;
import com.branovel.ProNetwork.model.RequestListModel;
import com.branovel.ProNetwork.vollyhelper.FriendListApi;
import com.branovel.ProNetwork.vollyhelper.PeopleMayKnowApi;
import com.branovel.ProNetwork.vollyhelper.RequestRevListApi;

import java.util.ArrayList;

public class ConnectionFragment extends Fragment implements RequestRevListApi.onRequestRevListener, PeopleMayKnowApi.onPeopleMayKnowListener, FriendListApi.onFriendListListener, HomeActivity.onConnChanger {


    public static boolean isConn;
    private RecyclerView newconnnection_recycleview, peopleKnow_recycleview;
    private FontTextView txt_allconnection;

    /**
     * Assigned in onCreateView. The null check in onResume relies on that assignment.
     */
    private SessionManager sessionManager;
    private TextView txt_conn_manage,txt_nopeople;

    public ConnectionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_connection, container, false);

        sessionManager = new SessionManager(getActivity());

        initUI(view);

        callApi();
        return view;
    }

    /**
     * Old rows are cleared first, then three separate requests are sent with the same token. None
     * of them waits for another.
     */
    private void callApi() {


        // removeAllViews only detaches the current child views. The adapters are replaced when the
        // replies arrive.
        newconnnection_recycleview.removeAllViews();
        peopleKnow_recycleview.removeAllViews();


        RequestRevListApi requestRevListApi = new RequestRevListApi(getActivity(), this);
        requestRevListApi.requestrev(sessionManager.getToken());
        FriendListApi friendListApi = new FriendListApi(getActivity(), this);
        friendListApi.friendlist(sessionManager.getToken());

        PeopleMayKnowApi peopleMayKnowApi = new PeopleMayKnowApi(getActivity(), this);
        peopleMayKnowApi.peoplemayKnowList(sessionManager.getToken());


    }

    private void initUI(View view) {

        newconnnection_recycleview = view.findViewById(R.id.newconnection_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newconnnection_recycleview.setLayoutManager(layoutManager);

        peopleKnow_recycleview = view.findViewById(R.id.peopleknow_list);
        // Two spans, so suggestion cards are laid out two per row.
        GridLayoutManager layoutManagerGrid = new GridLayoutManager(getActivity(), 2);


        peopleKnow_recycleview.setLayoutManager(layoutManagerGrid);

        txt_allconnection = view.findViewById(R.id.txt_allconnection);
        txt_conn_manage=view.findViewById(R.id.txt_conn_manage);
        txt_nopeople=view.findViewById(R.id.txt_nopeople);

        txt_conn_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ConncetionManageActivity.class);
                startActivity(intent);

            }
        });

        txt_allconnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ConnectionsActivity.class);
                startActivity(intent);

            }
        });


    }

    @Override
    public void onRequestRevSuccess(String msg, ArrayList<RequestListModel> arrayList) {

        newconnnection_recycleview.removeAllViews();
        // When a request is accepted, only the friend list is refetched to update the count; the
        // received-requests list itself is not reloaded here.
        NewConnectionAdapter newConnectionAdapter = new NewConnectionAdapter(newconnnection_recycleview.getContext(), arrayList, false,false, new NewConnectionAdapter.onConnAcceptListener() {
            @Override
            public void onConnAccept() {

                FriendListApi friendListApi = new FriendListApi(getActivity(), new FriendListApi.onFriendListListener() {
                    @Override
                    public void onFriendListSucess(String msg, ArrayList<FriendListModel> arrayList) {

                        // For example, a reply with 12 friends shows "12 View Connections".
                        txt_allconnection.setText(arrayList.size() + " View Connections");
                    }

                    @Override
                    public void onFriendListFailed(String msg) {

                    }

                    @Override
                    public void onFriendListServerFailed(String error) {

                    }
                });
                friendListApi.friendlist(sessionManager.getToken());
            }
        });
        newconnnection_recycleview.setAdapter(newConnectionAdapter);
    }

    @Override
    public void onRequestRevFailed(String msg) {

        // On failure an empty adapter is installed, so requests from an earlier load do not stay
        // on screen. It carries the same accept listener as the success path.
        newconnnection_recycleview.removeAllViews();

        ArrayList<RequestListModel> arrayList=new ArrayList<>();

        NewConnectionAdapter newConnectionAdapter = new NewConnectionAdapter(newconnnection_recycleview.getContext(), arrayList, false,false, new NewConnectionAdapter.onConnAcceptListener() {
            @Override
            public void onConnAccept() {

                FriendListApi friendListApi = new FriendListApi(getActivity(), new FriendListApi.onFriendListListener() {
                    @Override
                    public void onFriendListSucess(String msg, ArrayList<FriendListModel> arrayList) {

                        txt_allconnection.setText(arrayList.size() + " View Connections");
                    }

                    @Override
                    public void onFriendListFailed(String msg) {

                    }

                    @Override
                    public void onFriendListServerFailed(String error) {

                    }
                });
                friendListApi.friendlist(sessionManager.getToken());
            }
        });
        newconnnection_recycleview.setAdapter(newConnectionAdapter);

    }

    /**
     * A server failure leaves whatever the received-requests list showed before.
     */
    @Override
    public void onRequestRevServerFailed(String msg) {

    }

    @Override
    public void onPeopleMayKnowSuccess(String msg, ArrayList<PeopleMayKnowModel> arrayList) {

        // Hidden whenever a reply succeeds, even with an empty list, and shown again on either
        // kind of failure. The grid is left as it was in those failure cases.
        txt_nopeople.setVisibility(View.GONE);

        peopleKnow_recycleview.removeAllViews();

        PeopleKnowAdapter peopleKnowAdapter = new PeopleKnowAdapter(peopleKnow_recycleview.getContext(), arrayList);
        peopleKnow_recycleview.setAdapter(peopleKnowAdapter);
    }

    @Override
    public void onPeopleMayKnowFailed(String msg) {
        txt_nopeople.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPeopleMayKnowServerFailed(String error) {
        txt_nopeople.setVisibility(View.VISIBLE);

    }

    @Override
    public void onFriendListSucess(String msg, ArrayList<FriendListModel> arrayList) {
        // Only the size of the friend list is used here; the entries themselves are not shown on
        // this screen.
        txt_allconnection.setText(arrayList.size() + " View Connections");

    }

    @Override
    public void onFriendListFailed(String msg) {

    }

    @Override
    public void onFriendListServerFailed(String error) {

    }

    /**
     * Called through HomeActivity.onConnChanger to reload all three sections.
     */
    @Override
    public void onRefresh() {
        callApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so on first display this sends a second friend-list
        // request alongside the one from callApi. On later resumes, such as returning from the
        // connections screens, it refreshes the count.
        if (sessionManager!=null){

            FriendListApi friendListApi = new FriendListApi(getActivity(), this);
            friendListApi.friendlist(sessionManager.getToken());
        }

    }
}
