/*
 * Searches connections as the user types. Each text change sends the field's text and the session
 * token to ConnectionSearchApi, and a successful reply is copied into the list the adapter was
 * built on, then the RecyclerView is redrawn. initUI has to run before the adapter is attached and
 * the listeners are set, because both use the views it looks up. The close icon and the keyboard's
 * search key start no search of their own.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.ConnectionSearchAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.SearchConnModel;
import com.branovel.ProNetwork.vollyhelper.ConnectionSearchApi;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    /**
     * Handed to the adapter at construction and refilled in place with clear and addAll, so the
     * adapter always reads this one instance; it is never reassigned.
     */
    private ArrayList<SearchConnModel> mainArrayList = new ArrayList<>();
    private RecyclerView recycleView;
    private EditText ed_search;
    private SessionManager sessionManager;
    private ConnectionSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        sessionManager = new SessionManager(this);

        // Must come before the adapter and listener setup below, which use recycleView and
        // ed_search.
        initUI();

        adapter = new ConnectionSearchAdapter(this, mainArrayList);
        recycleView.setAdapter(adapter);


        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A request is sent on every text change, including when the text becomes empty.
                // Each successful response for the text still in the field replaces the whole
                // result list; a late one for older text is dropped.
                final String query = s.toString();
                new ConnectionSearchApi(SearchActivity.this, new ConnectionSearchApi.onConnectionSearchListener() {
                    @Override
                    public void onConnectionSearchSuccess(String message, ArrayList<SearchConnModel> results) {
                        // For example, a reply for "an" that arrives once the field holds "ann"
                        // fails this check and returns without touching the list.
                        if (!query.equals(ed_search.getText().toString())) {
                            return;
                        }

                        // Clearing before addAll means an empty reply leaves an empty list rather
                        // than the previous matches.
                        mainArrayList.clear();
                        recycleView.removeAllViews();
                        mainArrayList.addAll(results);
                        adapter.notifyDataSetChanged();
                    }

                    // Both failure callbacks do nothing, so the previous results stay on screen
                    // and no message is shown.
                    @Override
                    public void onConnectionSearchFailed(String message) {

                    }

                    @Override
                    public void onConnectionSearchServerFailed(String message) {

                    }
                }).conncetionSearch(sessionManager.getToken(),query);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key only toggles the soft keyboard and returns true to consume the
                // action; results already come from the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    return true;
                }
                // Any other editor action is left to the default handling.
                return false;
            }
        });

        findViewById(R.id.iv_seachclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing just leaves the screen, as the back button does.
                onBackPressed();
            }
        });

    }

    /**
     * Gives the list a vertical LinearLayoutManager; a RecyclerView without a layout manager shows
     * no items.
     */
    private void initUI() {
        ed_search = findViewById(R.id.ed_search_conn);
        recycleView = findViewById(R.id.searchList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
        recycleView.setLayoutManager(layoutManager);
    }
}
