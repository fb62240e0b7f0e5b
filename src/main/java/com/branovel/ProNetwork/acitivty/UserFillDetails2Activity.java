/*
 * Collects a birthday, mobile number, website and gender, sends them with the session token
 * through PersonalDetailsApi, and opens HomeActivity when the request succeeds. The birthday field
 * is not typed into. Tapping it opens a date picker, and the chosen date is written back into the
 * field as text. That text is what gets submitted. The picker's date is kept in mYear, mMonth and
 * mDay, which are shared by dialog creation, the date-set callback and the display method.
 */
package com.branovel.ProNetwork.acitivty;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.PersonalDetailsApi;

import java.util.Calendar;

public class UserFillDetails2Activity extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private EditText ed_birthday,ed_cellphone,ed_webasite;
    private FontTextViewBold btn_submit;
    /**
     * This is the id handed to showDialog and matched in onCreateDialog. The Activity creates the
     * dialog once through onCreateDialog and reuses it on later taps.
     */
    static final int DATE_DIALOG_ID = 10;
    private RadioGroup radioGender;
    private SessionManager sessionManager;
    /**
     * These start as today's date in onCreate and become the dialog's initial date. They are
     * overwritten with each date the user sets; mMonth is 0-based as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fill_details2);
        sessionManager = new SessionManager(this);
        initUI();
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        ed_birthday.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initUI() {
        progressBar = findViewById(R.id.pb_details2);
        btn_submit = findViewById(R.id.btn_submit);
        radioGender = findViewById(R.id.radioGender);
        ed_birthday = findViewById(R.id.ed_birthday);
        ed_cellphone = findViewById(R.id.ed_cellphone);
        ed_webasite= findViewById(R.id.ed_website);
    }

    @Override
    public void onClick(View v) {
        // Both the submit button and the birthday field use this single listener, told apart by
        // view id.
        switch (v.getId()){
            case R.id.btn_submit:
                String gender;
                // The gender code is taken from the checked button's label before any field is
                // validated.
                RadioButton genderText = findViewById(radioGender.getCheckedRadioButtonId());
                // Only a label equal to "male" in any case gives "0". Every other label gives "1".
                if (genderText.getText().toString().equalsIgnoreCase("male")){
                    gender = String.valueOf(0);
                }
                else {
                    gender = String.valueOf(1);
                }
                // The checks run in order: birthday, then mobile, then website. Only the first
                // empty field gets an error, and the request is sent only when all three hold
                // text.
                if (ed_birthday.getText().toString().equalsIgnoreCase("")){
                    ed_birthday.setError("Enter birthday");
                } else if (ed_cellphone.getText().toString().equalsIgnoreCase("")){
                    ed_cellphone.setError("Enter Mobile Number");
                } else if (ed_webasite.getText().toString().equalsIgnoreCase("")){
                    ed_webasite.setError("Enter website");
                }
                else{
                    progressBar.setVisibility(View.VISIBLE);
                    new PersonalDetailsApi(this, new PersonalDetailsApi.onPersonalDetailsListener() {
                        @Override
                        public void onPersonalDetailsSuccess(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(UserFillDetails2Activity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UserFillDetails2Activity.this, HomeActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onPersonalDetailsFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(UserFillDetails2Activity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPersonalDetailsServerFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(UserFillDetails2Activity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }).personalDetails(sessionManager.getToken(),ed_birthday.getText().toString(),ed_cellphone.getText().toString(),ed_webasite.getText().toString(), gender);
                }
                break;
            case R.id.ed_birthday:
                showDialog(DATE_DIALOG_ID);
                break;
        }
    }
    // updates the date we display in the TextView
    private void updateDisplay() {
        // For example, picking 5 March 2001 gives monthOfYear 2, so the field reads "2001-3-5 ".
        // There is no zero padding, and a space is appended.
        ed_birthday.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mYear).append("-").append(mMonth + 1).append("-")
                        .append(mDay).append(" "));
    }

    // the call back received when the user "sets" the date in the dialog
    private  DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                       int monthOfYear, int dayOfMonth) {
                    // The stored date is updated before the display, so reopening the cached
                    // dialog starts from the last chosen day.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                DatePickerDialog dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
                // Capping the picker at the current time keeps future birthdays from being chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog;
        }
        // Any id other than DATE_DIALOG_ID creates no dialog.
        return null;
    }
}
