/*
 * Shows a paged post feed in a list. onCreateView builds the views and the adapter, callApi resets
 * the shared list and starts the first fetch, and scrolling near the end asks for further pages.
 * Fetch results come back through the FeedApi callbacks: success appends to mainArrayList and
 * tells the adapter which rows are new, while either failure hides the spinner and shows the
 * message as a toast. onRefresh, from HomeActivity, reruns callApi to empty the list and load from
 * the start.
 */
package com.branovel.ProNetwork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.acitivty.NewPostActivity;
import com.branovel.ProNetwork.adapter.HomeAdapter;
import com.branovel.ProNetwork.helper.EndlessRecyclerViewScrollListener;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FeedTimelineModel;
import com.branovel.ProNetwork.vollyhelper.FeedApi;
import com.github.ybq.android.spinkit.style.RotatingPlane;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements FeedApi.onFeedListener, HomeActivity.onHomeRefresh {
    private LinearLayoutManager manager;
    private RecyclerView recycleview;
    private ProgressBar progressbar;
    private FeedApi feedApi;
    private HomeAdapter adapter;
    /**
     * Shared by the adapter and the callbacks; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the same list object.
     */
    ArrayList<FeedTimelineModel> mainArrayList = new ArrayList<>();
    private SessionManager sessionManager;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        mainArrayList.clear();
        // The adapter must exist before callApi runs, because callApi calls notifyDataSetChanged
        // on it.
        adapter = new HomeAdapter(getActivity(),mainArrayList,this);
        recycleview.setAdapter(adapter);
        progressbar.setVisibility(View.VISIBLE);
        callApi();
        // Added after callApi so feedApi is already set. The listener reads the field on each
        // call, so after a refresh it uses the newest FeedApi.
        recycleview.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                feedApi.nextfeed(sessionManager.getToken());
            }
        });
       return view;
    }

    /**
     * Also serves refreshes: clearing the list and notifying before the new fetch keeps old rows
     * from mixing with the new first page.
     */
    private void callApi() {
        recycleview.removeAllViews();
        mainArrayList.clear();
        adapter.notifyDataSetChanged();
        sessionManager = new SessionManager(getActivity());
        // A new FeedApi is built on every call, with this fragment as its listener.
        feedApi = new FeedApi(getActivity(), this);
        feedApi.fetchFeed(sessionManager.getToken());
    }


    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_feed);
        RotatingPlane rotatingPlane = new RotatingPlane();
        rotatingPlane.setColor(getResources().getColor(R.color.colorPrimary));
        progressbar.setIndeterminateDrawable(rotatingPlane);
        recycleview = view.findViewById(R.id.post_list);
        manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        ImageView btn_newpost = view.findViewById(R.id.btn_newpost);
        btn_newpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), NewPostActivity.class);
                startActivity(i);
            }
        });


    }

    @Override
    public void onFeedSuccess(String message,ArrayList<FeedTimelineModel> feedModelArrayList) {
        // Results can arrive after the fragment has left its activity; in that case the views are
        // left alone.
        if(getActivity()!=null){
            progressbar.setVisibility(View.GONE);
            mainArrayList.addAll(feedModelArrayList);
            // The start index is the old size: with 10 rows and 5 new ones the list grows to 15,
            // so rows 10 to 14 are reported as inserted.
            adapter.notifyItemRangeInserted(mainArrayList.size()-feedModelArrayList.size(),feedModelArrayList.size());
        }

    }

    @Override
    public void onFeedFailed(String message) {
        if(getActivity()!=null){
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handled the same way as onFeedFailed: the spinner is hidden and the error string is shown as
     * a toast.
     */
    @Override
    public void onFeedServerFailed(String error) {
        if(getActivity()!=null){
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The spinner is not shown again, so the list simply empties until the new page arrives.
     */
    @Override
    public void onRefresh() {
        callApi();
    }
}
