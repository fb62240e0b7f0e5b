/*
 * Shows a form for one work experience entry and sends it to the server, either as a new entry or
 * as an edit. When the launching intent has "update" set, onCreate fills the fields from the
 * extras, joins each month and year as "month/year", and keeps the entry id for the update
 * request. The start and end fields open a month-year picker that writes the same "month/year"
 * text back. The present checkbox clears and disables the end field. On save, the required fields
 * are checked in order and both dates are split on "/" into month and year. Then
 * ExperienceUpdateApi or ExperienceAddApi is called, and its callback closes the screen on
 * success.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.ExperienceAddApi;
import com.branovel.ProNetwork.vollyhelper.ExperienceUpdateApi;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.util.Calendar;

public class AddExperienceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Chooses between the update and the add request on save. It is false unless the intent
     * carries "update" as true.
     */
    private boolean isUpdate;
    /**
     * Intent extras read in edit mode. Only id is used after onCreate, as the last argument of the
     * update request.
     */
    private String id, title, company, location, frommonth, fromyear, tomonth, toyear, des;
    /**
     * Taken from the "ispresent" extra. It is only used in onCreate, to tick the box instead of
     * filling the end date.
     */
    private boolean ispresent;
    private TextView ed_title, ed_des, ed_company, ed_location, ed_startdt, ed_enddt, ed_exp_save, txt_title_exp;
    private CheckBox ck_present;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    static final int DATE_DIALOG_ID = 1;
    /**
     * Holds the end month at index 0 and the end year at index 1, refreshed on each save. It holds
     * two empty strings when the end field is blank, as it is when present is ticked.
     */
    private String[] enddt = new String[2];
    private int mYear, mMonth, mDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_experience);
        sessionManager = new SessionManager(this);
        // initui registers the present checkbox listener. Because of that, the setChecked(true)
        // below also runs the listener, which empties and disables the end field.
        initui();
        if (getIntent() != null) {
            isUpdate = getIntent().getBooleanExtra("update", false);
            if (isUpdate) {
                txt_title_exp.setText("Edit Experience");
                id = getIntent().getStringExtra("id");
                title = getIntent().getStringExtra("title");
                company = getIntent().getStringExtra("company");
                location = getIntent().getStringExtra("location");
                frommonth = getIntent().getStringExtra("frommonth");
                fromyear = getIntent().getStringExtra("fromyear");
                tomonth = getIntent().getStringExtra("tomonth");
                toyear = getIntent().getStringExtra("toyear");
                des = getIntent().getStringExtra("des");
                // Falls back to false, so an entry without this extra shows its end date.
                ispresent = getIntent().getBooleanExtra("ispresent", false);


                ed_title.setText(title);
                ed_company.setText(company);
                ed_location.setText(location);
                if (ispresent) {
                    ck_present.setChecked(true);
                    ed_enddt.setEnabled(false);
                } else {
                    // For example, tomonth "3" and toyear "2021" give "3/2021". This is the same
                    // form the picker writes and the save splits.
                    ed_enddt.setText(tomonth + "/" + toyear);
                }
                // The start date is always joined, so a missing extra shows as "null" in that part
                // of the text.
                ed_startdt.setText(frommonth + "/" + fromyear);
                ed_des.setText(des);

            } else {
                txt_title_exp.setText("Add Experience");
            }
        }
        // All three views go to the shared onClick, which dispatches on the view id.
        ed_exp_save.setOnClickListener(this);
        ed_startdt.setOnClickListener(this);
        ed_enddt.setOnClickListener(this);
    }

    private void initui() {
        txt_title_exp = findViewById(R.id.txt_title_exp);
        ed_title = findViewById(R.id.ed_exp_title);
        ed_company = findViewById(R.id.ed_exp_company);
        ed_location = findViewById(R.id.ed_exp_location);
        ed_startdt = findViewById(R.id.ed_exp_startdt);
        ed_enddt = findViewById(R.id.ed_exp_enddt);
        ed_des = findViewById(R.id.ed_exp_des);
        ck_present = findViewById(R.id.ck_present);
        ed_exp_save = findViewById(R.id.ed_exp_save);
        progressBar = findViewById(R.id.pb_addexp);
        ImageView iv_addExpclose = findViewById(R.id.iv_addExpclose);
        iv_addExpclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ck_present.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking present empties the end date, so the save sends an empty month and year.
                // Unticking only re-enables the field and leaves it blank until a new date is
                // picked.
                if (isChecked) {
                    ed_enddt.setText("");
                    ed_enddt.setEnabled(false);
                } else {
                    ed_enddt.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ed_exp_save:
                // Company, title, location and start date are required and are checked in that
                // order. Only the first empty one gets an error. Description and end date may be
                // empty.
                if (ed_company.getText().toString().equalsIgnoreCase("")) {
                    ed_company.setError("Enter Company");
                } else if (ed_title.getText().toString().equalsIgnoreCase("")) {
                    ed_title.setError("Enter Title");
                } else if (ed_location.getText().toString().equalsIgnoreCase("")) {
                    ed_location.setError("Enter location");
                } else if (ed_startdt.getText().toString().equalsIgnoreCase("")) {
                    ed_startdt.setError("Enter Start Date");
                } else {
                    // Shown in both modes and hidden by each of the callbacks.
                    progressBar.setVisibility(View.VISIBLE);
                    if (isUpdate) {
                        ExperienceUpdateApi.onExperienceUpdateListener listener=new ExperienceUpdateApi.onExperienceUpdateListener() {
                            @Override
                            public void onExperienceUpdateSuccess(String msg) {
                                Toast.makeText(AddExperienceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                // Only success closes the screen. The failure callbacks leave the
                                // form as it is for another try.
                                onBackPressed();

                            }

                            @Override
                            public void onExperienceUpdateFailed(String msg) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(AddExperienceActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onExperienceUpdateServerFailed(String msg) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(AddExperienceActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        };
                        ExperienceUpdateApi experienceUpdateApi=new ExperienceUpdateApi(this,listener);

                        // Start text "3/2021" splits into {"3", "2021"}: index 0 is the month and
                        // index 1 is the year.
                        String[] fromdt = ed_startdt.getText().toString().split("/");
                        // A non-empty end date replaces the enddt array with its split parts. A
                        // blank one writes empty strings into the current array instead.
                        if (!ed_enddt.getText().toString().equalsIgnoreCase("")) {
                            enddt = ed_enddt.getText().toString().split("/");
                        } else {
                            enddt[0] = "";
                            enddt[1] = "";
                        }
                        // Argument order: token, title, company, location, start month, start
                        // year, end month, end year, description, then the entry id from the
                        // intent.
                        experienceUpdateApi.experienceupdate(sessionManager.getToken(), ed_title.getText().toString(), ed_company.getText().toString(), ed_location.getText().toString(), fromdt[0], fromdt[1], enddt[0], enddt[1], ed_des.getText().toString(), id);


                    } else {

                        ExperienceAddApi.onExperienceAddListener listener = new ExperienceAddApi.onExperienceAddListener() {
                            @Override
                            public void onExperienceAddSuccess(String msg) {
                                Toast.makeText(AddExperienceActivity.this, msg, Toast.LENGTH_SHORT).show();

                                progressBar.setVisibility(View.GONE);
                                onBackPressed();
                            }

                            @Override
                            public void onExperienceAddFailed(String msg) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(AddExperienceActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onExperienceAddServerFailed(String msg) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(AddExperienceActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        };
                        ExperienceAddApi experienceAddApi = new ExperienceAddApi(this, listener);
                        // Same split and end-date handling as in the update branch.
                        String[] fromdt = ed_startdt.getText().toString().split("/");
                        if (!ed_enddt.getText().toString().equalsIgnoreCase("")) {
                            enddt = ed_enddt.getText().toString().split("/");
                        } else {
                            enddt[0] = "";
                            enddt[1] = "";
                        }
                        // Same argument order as the update call, without the entry id.
                        experienceAddApi.experienceAdd(sessionManager.getToken(), ed_title.getText().toString(), ed_company.getText().toString(), ed_location.getText().toString(), fromdt[0], fromdt[1], enddt[0], enddt[1], ed_des.getText().toString());

                    }

                }
                break;

            case R.id.ed_exp_startdt:
                // The picker opens on the current month and year each time, not on the date
                // already in the field.
                Calendar calendar_start = Calendar.getInstance();
                final int year_start = calendar_start.get(Calendar.YEAR);
                final MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                        .getInstance(calendar_start.get(Calendar.MONTH), year_start);


                dialogFragment.show(getSupportFragmentManager(), null);

                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // The picker's month is zero-based, so adding 1 stores the calendar month.
                        // Choosing March 2021 gives monthOfYear 2 and the text "3/2021".
                        ed_startdt.setText((monthOfYear + 1) + "/" + year);
                    }
                });
                break;
            case R.id.ed_exp_enddt:

                // Built the same way as the start picker; only the target field differs.
                Calendar calendar_end = Calendar.getInstance();
                final int year_end = calendar_end.get(Calendar.YEAR);
                final MonthYearPickerDialogFragment dialog_end = MonthYearPickerDialogFragment
                        .getInstance(calendar_end.get(Calendar.MONTH), year_end);


                dialog_end.show(getSupportFragmentManager(), null);

                dialog_end.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // Uses the same month shift as the start date, so both dates split the
                        // same way on save.
                        ed_enddt.setText((monthOfYear + 1) + "/" + year);
                    }
                });
                break;
        }

    }

}
