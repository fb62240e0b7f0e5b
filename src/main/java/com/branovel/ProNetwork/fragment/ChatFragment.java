/*
 * Shows the user's chat conversations and lets them be filtered by typed text. The list comes from
 * ChatListApi, using the session token. It is requested when the view is created and again
 * whenever HomeActivity calls onRefresh. Each successful reply builds a fresh ChatAdapter, and the
 * search field's text watcher filters whichever adapter is current.
 */
package com.branovel.ProNetwork.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.adapter.ChatAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.ChatListModel;
import com.branovel.ProNetwork.vollyhelper.ChatListApi;
import com.arlib.floatingsearchview.util.adapter.TextWatcherAdapter;

import java.util.ArrayList;

public class ChatFragment extends Fragment implements ChatListApi.onChatListener, HomeActivity.onMsgRefresh {

    private RecyclerView recycleview;
    /**
     * Stays null until the first successful chat list reply, which is why the text watcher checks
     * it before filtering.
     */
    private ChatAdapter chatAdapter;
    private SessionManager sessionManager;

    public ChatFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        sessionManager = new SessionManager(getActivity());

        initUi(view);

        // The reply arrives later through onChatListSuccess, onChatListFailed or
        // onChatListServerFailed, all implemented below.
        ChatListApi chatListApi = new ChatListApi(getActivity(), this);
        chatListApi.chatList(sessionManager.getToken());

        return view;


    }

    private void initUi(View view) {

        recycleview = view.findViewById(R.id.chat_list);
        EditText ed_searhc = view.findViewById(R.id.ed_messageSearcg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recycleview.setLayoutManager(linearLayoutManager);
        // Filtering starts only once a list has loaded and chatAdapter is set. An empty query
        // restores the full list.
        ed_searhc.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
                if (chatAdapter != null) {
                    chatAdapter.getFilter().filter(charSequence);
                }
            }
        });
        ed_searhc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When the keyboard's search key is pressed the soft keyboard is showing, so
                    // toggling it closes it. Returning true consumes the action; other actions
                    // return false and get default handling.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onChatListSuccess(String msg, ArrayList<ChatListModel> arrayList) {

        // Each reply replaces the adapter. Text already typed in the search field is not applied
        // to the new adapter until the text changes again.
        recycleview.removeAllViews();
        chatAdapter = new ChatAdapter(recycleview.getContext(), arrayList);
        recycleview.setAdapter(chatAdapter);

    }

    /**
     * Failures leave the previously shown list and adapter untouched.
     */
    @Override
    public void onChatListFailed(String msg) {

    }

    @Override
    public void onChatListServerFailed(String error) {

    }

    /**
     * Uses sessionManager, which is set in onCreateView, so this relies on the view having been
     * created first.
     */
    @Override
    public void onRefresh() {
        ChatListApi chatListApi = new ChatListApi(getActivity(), this);
        chatListApi.chatList(sessionManager.getToken());
    }
}
