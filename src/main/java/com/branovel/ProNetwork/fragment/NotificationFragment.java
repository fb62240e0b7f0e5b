/*
 * Shows a fixed, grouped notification list built in code, with no network call or session:
 * onCreateView sets up the list through initUI, then hands NotificationAdapter two headed groups
 * of sample entries.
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
import com.branovel.ProNetwork.adapter.NotificationAdapter;
import com.branovel.ProNetwork.model.NotificationModel;
import com.branovel.ProNetwork.model.SubNotificationModel;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    private RecyclerView recyclview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        initUI(view);

        // Each NotificationModel pairs a heading with its own list of SubNotificationModel rows,
        // so the two row lists must stay separate objects for each group to hold its own rows.
        ArrayList<NotificationModel> list = new ArrayList<>();
        ArrayList<SubNotificationModel> subHeadingList1 = new ArrayList<>();
        ArrayList<SubNotificationModel> subHeadingList2 = new ArrayList<>();

        // Rows passed true carry body text; rows passed false have an empty second string.
        subHeadingList1.add(new SubNotificationModel("DAILY RUNDOWN: FRIDAY", " DigiLocker is a cloud-based platform for the issuance, storage, sharing and verification of documents and certificates in digital form", true));
        subHeadingList1.add(new SubNotificationModel("Congratulation for 2 Years at Example Corp. ", "", false));

        subHeadingList2.add(new SubNotificationModel("DAILY RUNDOWN: FRIDAY", " DigiLocker is a cloud-based platform for the issuance, storage, sharing and verification of documents and certificates in digital form", true));
        subHeadingList2.add(new SubNotificationModel("Congratulation for 2 Years at Example Corp. ", "", false));
        subHeadingList2.add(new SubNotificationModel("DAILY RUNDOWN: FRIDAY", " DigiLocker is a cloud-based platform for the issuance, storage, sharing and verification of documents and certificates in digital form", true));


        // Group order here is display order: "Recent" has two rows and "Earlier" three, so five
        // rows sit under the two headings.
        list.add(new NotificationModel("Recent", subHeadingList1));
        list.add(new NotificationModel("Earlier", subHeadingList2));
        NotificationAdapter adapter = new NotificationAdapter(getActivity(), list);
        recyclview.setAdapter(adapter);

        return view;
    }

    /**
     * Unlike initUI in the other fragments, this one is public. It must run before setAdapter,
     * because recyclview is only set here.
     */
    public void initUI(View view) {
        recyclview = view.findViewById(R.id.notification_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclview.setLayoutManager(manager);
    }
}
