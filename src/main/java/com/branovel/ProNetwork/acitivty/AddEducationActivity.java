/*
 * Shows a form for one education entry and sends it to the server, either as a new entry or as an
 * edit of an existing one. onCreate reads the "update" flag from the launching intent. When the
 * flag is set, it fills the fields from the intent extras and keeps the entry id, which only the
 * edit request uses. Taps on the from and to fields open a year picker that writes the chosen year
 * back into that field. On save, the same four required fields are checked in both modes. Then
 * EducationUpdateApi or EducationAddApi is called with the session token and the field text, and
 * its callback hides the progress bar, shows the returned message and closes the screen on
 * success.
 */
package com.branovel.ProNetwork.acitivty;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.EducationAddApi;
import com.branovel.ProNetwork.vollyhelper.EducationUpdateApi;

import java.util.Calendar;

public class AddEducationActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * These are read as text on save and sent as is. ed_from and ed_to are filled by the year
   * dialog, or by the intent in edit mode.
   */
  private TextView ed_school, ed_course, ed_field, ed_grade, ed_activites, ed_from, ed_to, btn_save, txt_title_edu;
  private SessionManager sessionManager;
  private ProgressBar progressBar;
  /**
   * Copies of the intent extras, set only in edit mode. After onCreate only id is read again, as
   * the last argument of the update request.
   */
  private String school, degree, field, activites, from, to, grade, id;
  /**
   * Chooses between the update and the add request on save. It stays false unless the intent
   * carries "update" as true.
   */
  boolean isUpdate;

  /**
   * The year at the time the activity object is built. The year picker starts on it and spans 50
   * years either side.
   */
  int year = Calendar.getInstance().get(Calendar.YEAR);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_education);
    // initui must run before the intent is read, because the edit branch writes into the views
    // that it looks up.
    initui();
    sessionManager = new SessionManager(this);
    if (getIntent() != null) {
      // Falls back to false when the extra is absent, so a plain launch opens the add form.
      isUpdate = getIntent().getBooleanExtra("update", false);
      if (isUpdate) {
        txt_title_edu.setText("Edit Education");
        school = getIntent().getStringExtra("school");
        degree = getIntent().getStringExtra("degree");
        field = getIntent().getStringExtra("field");
        activites = getIntent().getStringExtra("activites");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        grade = getIntent().getStringExtra("grade");
        id = getIntent().getStringExtra("id");

        ed_school.setText(school);
        ed_course.setText(degree);
        ed_field.setText(field);
        ed_activites.setText(activites);
        ed_from.setText(from);
        ed_to.setText(to);
        ed_grade.setText(grade);

      } else {
        txt_title_edu.setText("Add Education");
      }
    }
    // Save and both year fields go to the shared onClick below, which dispatches on the view id.
    btn_save.setOnClickListener(this);

    ed_from.setOnClickListener(this);
    ed_to.setOnClickListener(this);
  }

  private void initui() {
    txt_title_edu = findViewById(R.id.txt_title_edu);
    ed_school = findViewById(R.id.ed_edu_school);
    ed_course = findViewById(R.id.ed_edu_course);
    ed_field = findViewById(R.id.ed_edu_field);
    ed_grade = findViewById(R.id.ed_edu_grade);
    ed_activites = findViewById(R.id.ed_Edu_activities);
    ed_from = findViewById(R.id.ed_edu_from);
    ed_to = findViewById(R.id.ed_edu_to);
    btn_save = findViewById(R.id.txt_edu_save);
    progressBar = findViewById(R.id.pb_addedu);
    ImageView iv_addEduclose = findViewById(R.id.iv_addEduclose);
    // The close icon also uses this activity as its listener, so its id is handled in onClick.
    iv_addEduclose.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Each id handled here belongs to a view that was given this activity as its click listener.
    // The dialog buttons have their own listeners.
    switch (v.getId()) {

      case R.id.ed_edu_to:
        showYearDialog(false);
        break;
      case R.id.ed_edu_from:
        showYearDialog(true);
        break;
      case R.id.iv_addEduclose:
        onBackPressed();
        break;

      case R.id.txt_edu_save:
        // Both branches run the same checks in the same order: school, degree, from year, to year.
        // Only the first empty one gets an error and nothing is sent. Field, grade and activities
        // may be empty.
        if (isUpdate) {
          if (ed_school.getText().toString().equalsIgnoreCase("")) {
            ed_school.setError("Enter School / college");
          } else if (ed_course.getText().toString().equalsIgnoreCase("")) {
            ed_course.setError("Enter Degree");
          } else if (ed_from.getText().toString().equalsIgnoreCase("")) {
            ed_from.setError("Enter Year");
          } else if (ed_to.getText().toString().equalsIgnoreCase("")) {
            ed_to.setError("Enter Year");
          } else {
            // Stays visible until one of the three callbacks hides it.
            progressBar.setVisibility(View.VISIBLE);

            EducationUpdateApi.onEducationUpdateListener listener = new EducationUpdateApi.onEducationUpdateListener() {
              @Override
              public void onEducationUpdateSucess(String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddEducationActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Only success closes the screen. On either failure the form stays filled so the
                // user can save again.
                onBackPressed();
              }

              @Override
              public void onEducationUpdateFailed(String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddEducationActivity.this, msg, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onEducationUpdateServerFailed(String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddEducationActivity.this, msg, Toast.LENGTH_SHORT).show();
              }
            };
            EducationUpdateApi educationUpdateApi = new EducationUpdateApi(this, listener);
            // Argument order: token, school, degree, field, activities, grade, from year, to year,
            // then the entry id taken from the intent.
            educationUpdateApi.educationUpdate(sessionManager.getToken(), ed_school.getText().toString(), ed_course.getText().toString(), ed_field.getText().toString(), ed_activites.getText().toString(), ed_grade.getText().toString(), ed_from.getText().toString(), ed_to.getText().toString(), id);

          }

        } else {
          if (ed_school.getText().toString().equalsIgnoreCase("")) {
            ed_school.setError("Enter School / college");
          } else if (ed_course.getText().toString().equalsIgnoreCase("")) {
            ed_course.setError("Enter Degree");
          } else if (ed_from.getText().toString().equalsIgnoreCase("")) {
            ed_from.setError("Enter Year");
          } else if (ed_to.getText().toString().equalsIgnoreCase("")) {
            ed_to.setError("Enter Year");
          } else {
            progressBar.setVisibility(View.VISIBLE);

            EducationAddApi.onEducationAddListener listener = new EducationAddApi.onEducationAddListener() {
              @Override
              public void onEducationAddSuccess(String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddEducationActivity.this, msg, Toast.LENGTH_SHORT).show();
                onBackPressed();
              }

              @Override
              public void onEducationAddFailed(String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddEducationActivity.this, msg, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onEducationAddServerFailed(String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddEducationActivity.this, msg, Toast.LENGTH_SHORT).show();
              }
            };
            EducationAddApi educationAddApi = new EducationAddApi(this, listener);
            // Same argument order as the update call, but with no entry id.
            educationAddApi.educationAdd(sessionManager.getToken(), ed_school.getText().toString(), ed_course.getText().toString(), ed_field.getText().toString(), ed_activites.getText().toString(), ed_grade.getText().toString(), ed_from.getText().toString(), ed_to.getText().toString());
          }

        }

        break;
    }
  }

  /**
   * Opens a year picker. isFrom selects whether the chosen year goes into ed_from (true) or ed_to
   * (false).
   */
  public void showYearDialog(final boolean isFrom) {

    final Dialog dialog = new Dialog(AddEducationActivity.this);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Window settings are applied before setContentView. The transparent drawable replaces the
    // default dialog window background.
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setGravity(Gravity.CENTER);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(R.layout.yeardialog);
    TextView okButton = dialog.findViewById(R.id.button1);

    TextView cancelButton = dialog.findViewById(R.id.button2);


    final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);

    // The range is year-50 to year+50. For example, when year is 2024 the picker runs from 1974 to
    // 2074 and opens on 2024.
    nopicker.setMaxValue(year + 50);
    nopicker.setMinValue(year - 50);
    // Without wrapping, scrolling stops at either end instead of jumping from the last year back
    // to the first.
    nopicker.setWrapSelectorWheel(false);
    nopicker.setValue(year);
    // Blocks focus on the picker's inner text field, so the soft keyboard does not open and the
    // year can only be changed by scrolling.
    nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isFrom) {
          // Stores the year as plain digits, for example "2019". Save only checks that the field
          // is not empty.
          ed_from.setText(String.valueOf(nopicker.getValue()));
        } else {
          ed_to.setText(String.valueOf(nopicker.getValue()));
        }
        dialog.dismiss();
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();

  }

}
