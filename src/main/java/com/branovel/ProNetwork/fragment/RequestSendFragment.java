/*
 * Loads the requests the user has sent and lists them. onCreateView shows the spinner and starts
 * RequestSendListApi with the session token, and one of three callbacks then ends the load.
 * Success fills the list with a fresh NewConnectionAdapter; either failure hides the spinner and
 * shows the empty-state text instead, without a toast.
 */
package com.branovel.ProNetwork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.NewConnectionAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.RequestListModel;
import com.branovel.ProNetwork.vollyhelper.RequestSendListApi;

import java.util.ArrayList;

public class RequestSendFragment extends Fragment implements RequestSendListApi.onRequestSendListener {
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    private RecyclerView recycleView;
    /**
     * Empty-state label; only the two failure callbacks make it visible.
     */
    private TextView txt_nosent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_send, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        // The spinner is shown before the request so it covers the whole load; each callback hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        RequestSendListApi requestSend = new RequestSendListApi(getActivity(), this);
        requestSend.requestsend(sessionManager.getToken());
        return view;
    }

    private void initUI(View view) {
        progressBar = view.findViewById(R.id.pb_requestsend);
        txt_nosent = view.findViewById(R.id.txt_nosent);
        recycleView = view.findViewById(R.id.requestSendList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onRequestSendSucsess(String message, ArrayList<RequestListModel> requestList) {
        // Hidden on any success, even when requestList is empty.
        progressBar.setVisibility(View.GONE);
        txt_nosent.setVisibility(View.GONE);
        // Both flags are true here, while RequestRecFragment passes true and false for its
        // received list. The accept callback does nothing. The list's own context stays set after
        // the user leaves.
        NewConnectionAdapter adapter = new NewConnectionAdapter(recycleView.getContext(), requestList, true, true, new NewConnectionAdapter.onConnAcceptListener() {
            @Override
            public void onConnAccept() {

            }
        });
        // Set once per successful load. No adapter is attached before that, so the list stays
        // empty until then.
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onRequestSendFailed(String error) {
        progressBar.setVisibility(View.GONE);
        txt_nosent.setVisibility(View.VISIBLE);
    }

    /**
     * Same outcome as onRequestSendFailed, so the user cannot tell the two kinds of failure apart.
     */
    @Override
    public void onRequestSendServerFailed(String error) {
        progressBar.setVisibility(View.GONE);
        txt_nosent.setVisibility(View.VISIBLE);
    }
}
