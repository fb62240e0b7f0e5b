/*
 * Gives the signed-in user a screen with a close icon and a sign-out action that goes through
 * LogoutApi with the stored token. The SessionManager is created before initUI and before the
 * click listener is set, because both the token read and the clear on success go through it.
 */
package com.branovel.ProNetwork.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.LogoutApi;

/**
 * Side menu opened from HomeActivity's more icon: a close icon and "Sign out".
 */
public class MoreFromProNetworkActivity extends AppCompatActivity {
    /**
     * Assigned in initUI; onCreate attaches the click listener only after that call, so the field
     * is set by then.
     */
    private TextView txt_signout;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_from_pronetwork);
        sessionManager=new SessionManager(this);
        initUI();

        // Only a successful logout clears the session; both failures leave the user signed in.
        txt_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LogoutApi and listener are built on each tap, so repeated taps each send
                // their own logout request.
                LogoutApi logoutApi=new LogoutApi(MoreFromProNetworkActivity.this, new LogoutApi.onLogoutListener() {
                    @Override
                    public void onLogoutSuccess(String message) {
                        sessionManager.clear();
                        // Back to the login screen, with Home and this screen removed from the
                        // back stack.
                        Intent intent=new Intent(MoreFromProNetworkActivity.this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onLogoutFailed(String message) {
                        // Shows the server's own failure message; the user stays on this screen
                        // and can tap again.
                        Toast.makeText(MoreFromProNetworkActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLogoutServerFailed(String error) {
                        // Shown in a toast just like onLogoutFailed, so both failure kinds look
                        // the same to the user.
                        Toast.makeText(MoreFromProNetworkActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
                // Sends the token SessionManager currently holds; the listener above reacts when
                // LogoutApi reports back.
                logoutApi.logout(sessionManager.getToken());
            }
        });
    }

    private void initUI() {
        txt_signout=findViewById(R.id.txt_signout);
        ImageView iv_close=findViewById(R.id.iv_moreclose);
        // The close icon behaves like the back button.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
