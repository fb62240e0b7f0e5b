/*
 * Lets the user search skills by name, collect a set of chosen skills and send their ids to the
 * server in one request. Typing in the search field queries SkillSearchApi, and the results appear
 * in a vertical list. Tapping a result calls onClickView, which adds it to selectedSkills unless
 * its id is already there, then clears the search. The chosen skills appear in a flow layout
 * through AddSkillAdapter, whose remove callback ondelete drops one by position. Save sends the
 * ids from selectedSkills with the session token through SkillAddApi and closes the screen on
 * success.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.adapter.AddSkillAdapter;
import com.branovel.ProNetwork.adapter.SkillSearchAdapter;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.SkillSearchModel;
import com.branovel.ProNetwork.vollyhelper.SkillAddApi;
import com.branovel.ProNetwork.vollyhelper.SkillSearchApi;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

public class AddSkillActivity extends AppCompatActivity implements SkillSearchAdapter.onSkillSearchClick, View.OnClickListener, AddSkillAdapter.onSkillRemove {
  private RecyclerView seachList, skillViewList;
  private SkillSearchAdapter skillSearchAdapter;
  /**
   * Backing list of the search adapter. Each accepted search response replaces it entirely, and a
   * pick empties it.
   */
  private ArrayList<SkillSearchModel> mainSearchList = new ArrayList<>();
  private SessionManager sessionManager;
  /**
   * Skills chosen so far, in the order they were picked and unique by id. This list backs the
   * flow-layout adapter.
   */
  public ArrayList<SkillSearchModel> selectedSkills = new ArrayList<>();
  public ArrayList<String> skillIds = new ArrayList<>();
  private AddSkillAdapter addSkillAdapter;
  private TextView btn_save;
  private EditText ed_search_skill;
  private ProgressBar progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skill);
    sessionManager = new SessionManager(this);
    // Must run before the adapters are attached, because it looks up both lists and gives them
    // their layout managers.
    initUI();
    skillSearchAdapter = new SkillSearchAdapter(this, mainSearchList, this);
    seachList.setAdapter(skillSearchAdapter);

    addSkillAdapter = new AddSkillAdapter(this, selectedSkills, this);
    skillViewList.setAdapter(addSkillAdapter);

    ed_search_skill.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change sends a new search request. Each response for the text still in the
        // field replaces the whole suggestion list when it arrives; a late one for older text is
        // dropped.
        final String query = s.toString();
        SkillSearchApi.onSkillSearchListener listener = new SkillSearchApi.onSkillSearchListener() {
          @Override
          public void onSkillSearchSuccess(String msg, ArrayList<SkillSearchModel> skilllist) {
            if (!query.equals(ed_search_skill.getText().toString())) {
              return;
            }
            // The chosen-skills strip is hidden only when results arrive. An empty result leaves
            // it as it was, and the next pick shows it again.
            if (skilllist.size() > 0) {
              skillViewList.setVisibility(View.GONE);
            }
            mainSearchList.clear();
            seachList.removeAllViews();
            mainSearchList.addAll(skilllist);
            skillSearchAdapter.notifyDataSetChanged();
          }

          // Failures are ignored, so the list keeps whatever results it last showed.
          @Override
          public void onSkillSearchFailed(String msg) {

          }

          @Override
          public void onSkillSearchServerFailed(String msg) {

          }
        };
        SkillSearchApi skillSearchApi = new SkillSearchApi(AddSkillActivity.this, listener);
        skillSearchApi.searchskill(sessionManager.getToken(), query);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }

    });
  }

  private void initUI() {
    ed_search_skill = findViewById(R.id.ed_search_skill);
    btn_save = findViewById(R.id.txt_addskill_save);
    progressBar = findViewById(R.id.pb_addskill);
    seachList = findViewById(R.id.skill_search_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    seachList.setLayoutManager(linearLayoutManager);

    skillViewList = findViewById(R.id.skill_list);

    FlowLayoutManager layoutManager = new FlowLayoutManager();
    layoutManager.setAutoMeasureEnabled(true);
    skillViewList.setLayoutManager(layoutManager);

    ImageView iv_skillpclose = findViewById(R.id.iv_skillpclose);
    iv_skillpclose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    btn_save.setOnClickListener(this);
  }

  @Override
  public void onClickView(String id, String skill) {
    // Shown again here, because a non-empty search result hides it.
    skillViewList.setVisibility(View.VISIBLE);
    // Duplicates are detected by id only. Picking a skill that is already chosen shows a toast and
    // leaves the list unchanged.
    if (contains(selectedSkills, id)) {
      Toast.makeText(this, "Already in List", Toast.LENGTH_SHORT).show();
    } else {
      selectedSkills.add(new SkillSearchModel(id, skill));
    }
    addSkillAdapter.notifyDataSetChanged();
    // Clearing the text triggers onTextChanged, which sends one more search, this time for the
    // empty string.
    ed_search_skill.setText("");
    mainSearchList.clear();
    seachList.removeAllViews();
    skillSearchAdapter.notifyDataSetChanged();
  }

  /**
   * A linear scan comparing ids with equals. It returns false for an empty list.
   */
  boolean contains(ArrayList<SkillSearchModel> list, String id) {

    for (SkillSearchModel item : list) {
      if (item.getId().equals(id)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void onClick(View v) {
    // Stays visible until one of the SkillAddApi callbacks hides it.
    progressBar.setVisibility(View.VISIBLE);
    // rebuild the id list so a repeated save doesn't send duplicates
    skillIds.clear();
    for (int i = 0; i < selectedSkills.size(); i++) {
      skillIds.add(selectedSkills.get(i).getId());
    }
    SkillAddApi.onSkillAddListener listener = new SkillAddApi.onSkillAddListener() {
      @Override
      public void onSkillAddSuccess(String msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(AddSkillActivity.this, msg, Toast.LENGTH_SHORT).show();
        onBackPressed();
      }

      @Override
      public void onSkillAddFailed(String msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(AddSkillActivity.this, msg, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onSkillAddServerFailed(String msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(AddSkillActivity.this, msg, Toast.LENGTH_SHORT).show();
      }
    };
    SkillAddApi skillAddApi = new SkillAddApi(this, listener);
    // An empty selection still sends a request, with an empty id list.
    skillAddApi.skillAdd(sessionManager.getToken(), skillIds);
  }

  @Override
  public void ondelete(int position) {
    // position is an index into selectedSkills. The adapter is refreshed right after so the shown
    // chips match the list again.
    selectedSkills.remove(position);
    addSkillAdapter.notifyDataSetChanged();
  }
}
