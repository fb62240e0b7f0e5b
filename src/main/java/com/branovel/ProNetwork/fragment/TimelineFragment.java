/*
 * Shows a paged post timeline either for the signed-in user or for another profile, chosen by the
 * fragment's arguments. onCreateView reads the flag and picks the matching TimeLineApi first-page
 * call, along with the matching next-page call for scrolling. The success callback appends each
 * page to the list the HomeAdapter shows. Failures change nothing on screen.
 */
package com.branovel.ProNetwork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.HomeAdapter;
import com.branovel.ProNetwork.helper.EndlessRecyclerViewScrollListener;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FeedTimelineModel;
import com.branovel.ProNetwork.vollyhelper.TimeLineApi;

import java.util.ArrayList;

public class TimelineFragment extends Fragment implements TimeLineApi.onTimelineListener {
    private LinearLayoutManager manager;
    private RecyclerView recycleview;
    private TimeLineApi timeLineApi;
    private HomeAdapter adapter;
    /**
     * Set once from the arguments and read again by the scroll listener, so both the first load
     * and later pages stay on the same kind of timeline.
     */
    private Boolean isUser;
    /**
     * Stays null when isUser is true.
     */
    private String uniqueid;
    ArrayList<FeedTimelineModel> mainArrayList = new ArrayList<>();
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        // Arguments are required: a fragment created without a bundle fails on the next line.
        Bundle bundle = this.getArguments();
        // With no "isuser" key, the default false selects the profile timeline, which then needs
        // "uniqueid".
        isUser = bundle.getBoolean("isuser", false);
        if (!isUser) {
            uniqueid = bundle.getString("uniqueid");
        }
        System.out.println("isUser"+ isUser);
        System.out.println("uniqur"+ uniqueid);
        mainArrayList.clear();
        adapter = new HomeAdapter(getActivity(), mainArrayList, this);
        recycleview.setAdapter(adapter);
        timeLineApi = new TimeLineApi(getActivity(), this);
        if (isUser) {
            timeLineApi.timelineget(sessionManager.getToken());
        } else {
            timeLineApi.timelineProfileget(sessionManager.getToken(), uniqueid);
        }
        // Page loads follow the same flag; the profile path's next-page call takes only the token,
        // not uniqueid.
        recycleview.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isUser) {
                    timeLineApi.nexttimeline(sessionManager.getToken());
                } else {
                    timeLineApi.nexttimelineprofile(sessionManager.getToken());
                }
            }
        });
        return view;

    }


    private void initUI(View view) {
        recycleview = view.findViewById(R.id.timeline_list);
        manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
    }


    /**
     * There is no spinner here, so a loaded page only shows up as new rows.
     */
    @Override
    public void onTimelineSuccess(String message, ArrayList<FeedTimelineModel> feedModelArrayList) {
        if (getActivity() != null) {
            mainArrayList.addAll(feedModelArrayList);
            // The start index is the old size: 20 rows plus 10 new ones give 30, so rows 20 to 29
            // are reported as inserted.
            adapter.notifyItemRangeInserted(mainArrayList.size() - feedModelArrayList.size(), feedModelArrayList.size());
        }
    }

    /**
     * Both failure callbacks are empty, so a failed load leaves the list as it was.
     */
    @Override
    public void onTimelineFailed(String message) {

    }

    @Override
    public void onTimelineServerFailed(String error) {

    }
}
