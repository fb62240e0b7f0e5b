/*
 * Collects a one-time code typed into six fields and confirms it with the server for the email
 * passed in by the caller. onCreate reads email, uid and the forgot flag from the launching
 * intent, binds the views, routes clicks through onClick and wires focus auto-advance with
 * nextjump. Submit checks the fields in order, joins them and hands the code to
 * ConfirmationOtpApi. On success it stores the returned token and ids in SessionManager and opens
 * either the password change screen or the profile details screen, depending on the forgot flag.
 * Resend asks ResendOtpApi for a new code for the same email and uid.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.ConfirmationOtpApi;
import com.branovel.ProNetwork.vollyhelper.ResendOtpApi;
import com.arlib.floatingsearchview.util.adapter.TextWatcherAdapter;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each field is meant to hold one character. Submit joins them in declaration order, first to
     * sixth, and focus advances in the same order.
     */
    private EditText ed_otpone, ed_otpsecond, ed_otpthree, ed_otpfour, ed_otpfive, ed_otpsix;
    private TextView btn_Submit, btn_resend;
    private ProgressBar progressBar;
    private ImageView btn_close;
    private SessionManager sessionManager;

    /**
     * Both come from intent extras and stay null when those extras are absent. email goes to both
     * the resend and the confirm calls, while uid goes only to resend.
     */
    private String email, uid;

    /**
     * Defaults to false when the extra is missing, and false sends a confirmed user on to
     * UserFillDetails1Activity.
     */
    private boolean isforgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        sessionManager = new SessionManager(this);
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            uid = getIntent().getStringExtra("uid");
            isforgot = getIntent().getBooleanExtra("forgot", false);
        }
        // initUI must run before the listeners are attached and before nextjump, because it
        // assigns every view they use; otherwise those calls would hit null fields.
        initUI();
        btn_Submit.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_resend.setOnClickListener(this);

        nextjump();
    }

    private void initUI() {

        progressBar = findViewById(R.id.pb_verify);
        btn_close = findViewById(R.id.iv_verifyclose);
        btn_Submit = findViewById(R.id.btn_verifySubmit);
        btn_resend = findViewById(R.id.txt_resend);

        ed_otpone = findViewById(R.id.ed_otpone);
        ed_otpsecond = findViewById(R.id.ed_otptwo);
        ed_otpthree = findViewById(R.id.ed_otpthree);
        ed_otpfour = findViewById(R.id.ed_otpfour);
        ed_otpfive = findViewById(R.id.ed_otpfive);
        ed_otpsix = findViewById(R.id.ed_otpsix);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the close icon, the resend text and the submit button, and view id
        // tells them apart.
        switch (view.getId()) {
            case R.id.iv_verifyclose:
                onBackPressed();
                break;
            case R.id.txt_resend:
                // Every resend outcome just shows the server's message as a toast. The spinner and
                // the digits already entered are left as they are.
                new ResendOtpApi(this, new ResendOtpApi.onResendListener() {
                    @Override
                    public void onResendSuccess(String token, String net_address, String message) {
                        Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResendServerFailed(String message) {
                        Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResendFailed(String message) {
                        Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }).resend(email, uid);
                break;

            case R.id.btn_verifySubmit:
                // Fields are checked from first to sixth, and only the first empty one gets the
                // error. For example, if fields one, two, four, five and six hold digits but field
                // three is empty, field three is flagged and no request is sent. Emptiness is the
                // only check made here.
                if (ed_otpone.getText().toString().equalsIgnoreCase("")) {
                    ed_otpone.setError("Enter OTP Valid");
                } else if (ed_otpsecond.getText().toString().equalsIgnoreCase("")) {
                    ed_otpsecond.setError("Enter OTP Valid");
                } else if (ed_otpthree.getText().toString().equalsIgnoreCase("")) {
                    ed_otpthree.setError("Enter OTP Valid");
                } else if (ed_otpfour.getText().toString().equalsIgnoreCase("")) {
                    ed_otpfour.setError("Enter OTP Valid");
                } else if (ed_otpfive.getText().toString().equalsIgnoreCase("")) {
                    ed_otpfive.setError("Enter OTP Valid");
                } else if (ed_otpsix.getText().toString().equalsIgnoreCase("")) {
                    ed_otpsix.setError("Enter OTP Valid");
                } else {

                    // The spinner appears only once all six fields are filled, and each of the
                    // three confirmation callbacks hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                    // Concatenates the fields in order, so 1, 2, 3, 4, 5, 6 becomes "123456".
                    // Whatever each field holds is taken as typed.
                    String fullOtp = ed_otpone.getText().toString() + ed_otpsecond.getText().toString() + ed_otpthree.getText().toString() +
                            ed_otpfour.getText().toString() + ed_otpfive.getText().toString() + ed_otpsix.getText().toString();
                    new ConfirmationOtpApi(this, new ConfirmationOtpApi.onConfirmationListener() {
                        @Override
                        public void onConfirmationSuccess(String token, String user_name, String fullname, String profile_image, String profile_status, String email, String uniqu_id, String id, String isverified, String message) {
                            // ViewEducationActivity and ViewExperinceActivity later compare the
                            // unique id stored here with the profile being viewed, and send the
                            // token with their list requests.
                            sessionManager.setToken(token);
                            sessionManager.setUniqId(uniqu_id);
                            sessionManager.setId(id);
                            sessionManager.setProfilepic(profile_image);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                            // Inside this callback, email means the callback's own email
                            // parameter, which shadows the field read from the intent. That
                            // server-returned value is what ChangePasswordActivity receives.
                            if (isforgot) {
                                Intent i = new Intent(VerifyOTPActivity.this, ChangePasswordActivity.class);
                                i.putExtra("email", email);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(VerifyOTPActivity.this, UserFillDetails1Activity.class);
                                startActivity(i);
                            }

                        }

                        @Override
                        public void onConfirmationFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConfirmationServerFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(VerifyOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }).otpSend(fullOtp, email);
                }

                break;
        }
    }

    // Moves focus to the next OTP field once a digit has been entered
    private void nextjump() {


        // Each watcher moves focus forward once its field holds exactly one character. For
        // example, typing 7 into field one gives length 1, so focus jumps to field two. Clearing a
        // field does not move focus back.
        ed_otpone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (ed_otpone.getText().toString().length() == 1)
                {
                    ed_otpsecond.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
        ed_otpsecond.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (ed_otpsecond.getText().toString().length() == 1)
                {
                    ed_otpthree.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
        ed_otpthree.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (ed_otpthree.getText().toString().length() == 1)
                {
                    ed_otpfour.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });

        ed_otpfour.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (ed_otpfour.getText().toString().length() == 1)
                {
                    ed_otpfive.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });

        // Field five has the last watcher. Field six has none, so focus stays there after the
        // final digit.
        ed_otpfive.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (ed_otpfive.getText().toString().length() == 1)
                {
                    ed_otpsix.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
    }
}
