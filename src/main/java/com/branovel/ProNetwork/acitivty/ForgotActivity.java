/*
 * Sends the entered email to ForgotApi to start account recovery, using a rotating-plane spinner
 * both as feedback and as a guard against repeat taps. On success it opens VerifyOTPActivity with
 * the returned email and uid and with forgot set to true. On either failure it hides the spinner
 * and shows the message.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.vollyhelper.ForgotApi;
import com.github.ybq.android.spinkit.style.RotatingPlane;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText ed_forgot_email;
    private TextView btn_findaccount;
    private ProgressBar progressBar;
    private ImageView btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        initUI();

        btn_findaccount.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    private void initUI() {
        btn_close = findViewById(R.id.iv_forgotClose);
        ed_forgot_email = findViewById(R.id.ed_forgot_email);
        btn_findaccount = findViewById(R.id.btn_findaccount);
        progressBar = findViewById(R.id.pb_forgot);

        // onClick treats this bar's visibility as the busy flag, so it must not start visible, or
        // no tap would ever send a request.
        RotatingPlane rotatingPlane = new RotatingPlane();
        progressBar.setIndeterminateDrawable(rotatingPlane);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.btn_findaccount:
                // Only an exactly empty field is rejected; spaces or a malformed address are still
                // sent. While a request is out (its spinner showing), another tap sends nothing.
                if (ed_forgot_email.getText().toString().equalsIgnoreCase("")){
                    ed_forgot_email.setError("Enter Email");
                }else if (progressBar.getVisibility() != View.VISIBLE){
                    progressBar.setVisibility(View.VISIBLE);

                    // Each accepted tap builds a new ForgotApi with its own listener. Every
                    // outcome hides the spinner, which lets the next tap through.
                    ForgotApi forgotApi = new ForgotApi(this, new ForgotApi.onForgotListener() {
                        @Override
                        public void onForgotSuccess(String uid, String email, String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                            // The extras carry the email and uid passed back in the success
                            // callback, not the typed text. This screen stays open underneath, so
                            // going back returns here.
                            Intent intent = new Intent(ForgotActivity.this, VerifyOTPActivity.class);
                            intent.putExtra("email",email);
                            intent.putExtra("uid",uid);
                            intent.putExtra("forgot", true);
                            startActivity(intent);
                        }

                        @Override
                        public void onForgotFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onForgotServerFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    forgotApi.forgot(ed_forgot_email.getText().toString());
                }
                break;

            case R.id.iv_forgotClose:
                onBackPressed();
                break;
        }
    }
}
