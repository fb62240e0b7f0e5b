/*
 * Serves as the login screen. If the session already holds a token, it forwards to HomeActivity
 * and finishes. Otherwise the user can open registration or password recovery, or sign in. Sign-in
 * checks both fields locally, shows a spinner and calls LoginApi. On success it stores the token,
 * ids and picture in SessionManager, then opens HomeActivity or the details screen depending on
 * the returned status. All three click targets share the one onClick switch on view id.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.FontTextView;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.LoginApi;
import com.github.ybq.android.spinkit.style.RotatingPlane;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private FontTextView btn_joinNow;
    private FontTextViewBold txt_forgotpassword;
    private FontTextViewBold txt_signin;
    private EditText ed_email,ed_pass;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionManager=new SessionManager(this);
        // Already logged in: go straight to the home screen
        if(!sessionManager.getToken().equalsIgnoreCase("")){
            Intent intent=new Intent(MainActivity.this,HomeActivity.class);
            // Passes the stored picture so HomeActivity gets the same extra it receives after a
            // fresh login.
            intent.putExtra("profilepic",sessionManager.getProfilepic());
            startActivity(intent);
            finish();
        }
        initUI();
        // This empty listener is replaced by the setOnClickListener(this) call below, so join-now
        // clicks end up in onClick.
        btn_joinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        txt_forgotpassword.setOnClickListener(this);
        txt_signin.setOnClickListener(this);
        btn_joinNow.setOnClickListener(this);
    }



    private void initUI() {
        btn_joinNow=findViewById(R.id.btn_joinnow);
        txt_forgotpassword=findViewById(R.id.txt_forgotpassword);
        txt_signin=findViewById(R.id.txt_singin);
        ed_email=findViewById(R.id.ed_login_email);
        ed_pass=findViewById(R.id.ed_login_pass);
        progressBar=findViewById(R.id.pb_main);

        // The RotatingPlane animation from SpinKit serves as the indeterminate drawable. The bar
        // is made visible when a login request starts and hidden in every callback.
        RotatingPlane rotatingPlane = new RotatingPlane();
        progressBar.setIndeterminateDrawable(rotatingPlane);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_joinnow:
                Intent intent=new Intent(MainActivity.this,RegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_forgotpassword:
                Intent intent1=new Intent(MainActivity.this,ForgotActivity.class);
                startActivity(intent1);
                break;
            case R.id.txt_singin:
                // Checks run in order and stop at the first failure: empty email, empty password,
                // then a password shorter than 6 characters. For example, "abc" gets the length
                // error, and no request is sent.
                if(ed_email.getText().toString().equalsIgnoreCase("")){
                    ed_email.setError("Enter Email");
                }else if(ed_pass.getText().toString().equalsIgnoreCase("")){
                    ed_pass.setError("Enter Password");
                }else if(ed_pass.getText().toString().length()<6){
                    ed_pass.setError("The password must be at least 6 characters");
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                    LoginApi loginApi=new LoginApi(MainActivity.this, new LoginApi.onLoginListener() {
                        @Override
                        public void onLoginSuccess(String token, String email, String name, String profilepic, String phone, String status, String message, String unique_id,String id) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            // Session values are saved before navigating, so the next screens and
                            // later requests can read them from SessionManager.
                            sessionManager.setToken(token);
                            sessionManager.setUniqId(unique_id);
                            sessionManager.setId(id);
                            sessionManager.setProfilepic(profilepic);
                            // Users with an incomplete profile are sent to fill in their details first
                            if(status.equalsIgnoreCase("completed")){
                                Intent intent=new Intent(MainActivity.this,HomeActivity.class);
                                intent.putExtra("profilepic",profilepic);
                                startActivity(intent);
                                finish();
                            }else {
                                // In this branch the login screen is not finished, so going back
                                // from the details screen returns here.
                                Intent intent=new Intent(MainActivity.this,UserFillDetails1Activity.class);
                                startActivity(intent);
                            }

                        }

                        @Override
                        public void onLoginFailed(String message) {
                            // Both failure callbacks only hide the spinner and show the message,
                            // so the fields keep what was typed for another try.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoginServerFailed(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    loginApi.login(ed_email.getText().toString(),ed_pass.getText().toString());
                }
                break;
        }
    }
}
