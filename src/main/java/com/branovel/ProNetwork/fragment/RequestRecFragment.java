package com.branovel.ProNetwork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.NewConnectionAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.RequestListModel;
import com.branovel.ProNetwork.vollyhelper.RequestRevListApi;

import java.util.ArrayList;

/**
 * Connection requests received by the user, loaded once each time the view is created. A new
 * adapter replaces the list on success.
 */
public class RequestRecFragment extends Fragment implements RequestRevListApi.onRequestRevListener {
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    private RecyclerView recycleView;
    private TextView txt_noRec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_rec, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        // Stays visible until one of the three request callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        RequestRevListApi requestRev = new RequestRevListApi(getActivity(), this);
        requestRev.requestrev(sessionManager.getToken());
        return view;
    }

    private void initUI(View view) {
        progressBar = view.findViewById(R.id.pb_requestrec);
        txt_noRec = view.findViewById(R.id.txt_noRec);
        recycleView = view.findViewById(R.id.requestRecList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onRequestRevSuccess(String message, ArrayList<RequestListModel> requestList) {
        progressBar.setVisibility(View.GONE);
        txt_noRec.setVisibility(View.GONE);
        // The third and fourth arguments are true and false here, while RequestSendFragment passes
        // true and true for its sent list. The accept callback does nothing, so accepting a
        // request does not reload this list. The list's own context stays set after the user leaves.
        NewConnectionAdapter adapter = new NewConnectionAdapter(recycleView.getContext(), requestList, true, false, new NewConnectionAdapter.onConnAcceptListener() {
            @Override
            public void onConnAccept() {

            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onRequestRevFailed(String error) {
        progressBar.setVisibility(View.GONE);
        // Both kinds of failure are handled the same way: the empty-state text is shown and the
        // error is shown as a toast.
        txt_noRec.setVisibility(View.VISIBLE);
        // After the user has left the screen there is no activity to show the toast in.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestRevServerFailed(String error) {
        progressBar.setVisibility(View.GONE);
        txt_noRec.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
