/*
 * Lets the user choose who sees their posts from three rows, stored through SessionManager as the
 * strings "0", "1" and "2" for public, connections and private. On opening, initUI reads the
 * stored value and marks that row with its check icon, the primary text colour and a coloured
 * icon. Tapping a row writes the new value and closes the screen at once, so the next opening
 * shows the new choice. The action bar's up arrow only goes back.
 */
package com.branovel.ProNetwork.acitivty;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.helper.SessionManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout ly_public, ly_conn, ly_private;
    /**
     * The *_right images are the check marks; initUI makes visible only the one for the stored
     * choice.
     */
    private ImageView iv_public, iv_conn, iv_private, iv_p_right, iv_c_right, iv_pri_right;
    private TextView txt_conn, txt_public, txt_private;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Visibility Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Has to be created before initUI, which reads the stored status from it.
        sessionManager = new SessionManager(this);

        initUI();

        ly_public.setOnClickListener(this);
        ly_conn.setOnClickListener(this);
        ly_private.setOnClickListener(this);
    }

    private void initUI() {
        iv_public = findViewById(R.id.iv_post_public);
        iv_private = findViewById(R.id.iv_post_private);
        iv_conn = findViewById(R.id.iv_post_conn);

        ly_public = findViewById(R.id.ly_public);
        ly_conn = findViewById(R.id.ly_conn);
        ly_private = findViewById(R.id.ly_private);

        iv_p_right = findViewById(R.id.iv_post_publicright);
        iv_c_right = findViewById(R.id.iv_post_connright);
        iv_pri_right = findViewById(R.id.iv_post_privateright);

        txt_public = findViewById(R.id.txt_post_public);
        txt_conn = findViewById(R.id.txt_post_conn);
        txt_private = findViewById(R.id.txt_post_private);

        // The stored string is parsed on each branch. A value other than 0, 1 or 2 matches no
        // branch and leaves the layout's default look. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(sessionManager.getstatus()) == 0) {
            iv_p_right.setVisibility(View.VISIBLE);
            iv_c_right.setVisibility(View.GONE);
            iv_pri_right.setVisibility(View.GONE);
            // Only the selected row is recoloured; the other rows keep the colours and icons from
            // the layout.
            txt_public.setTextColor(getResources().getColor(R.color.colorPrimary));
            iv_public.setImageDrawable(getResources().getDrawable(R.drawable.world_appcolor));
        } else if (Integer.parseInt(sessionManager.getstatus()) == 1) {
            iv_c_right.setVisibility(View.VISIBLE);
            iv_p_right.setVisibility(View.GONE);
            iv_pri_right.setVisibility(View.GONE);
            txt_conn.setTextColor(getResources().getColor(R.color.colorPrimary));
            iv_conn.setImageDrawable(getResources().getDrawable(R.drawable.conn_appcolor));
        } else if (Integer.parseInt(sessionManager.getstatus()) == 2) {
            iv_pri_right.setVisibility(View.VISIBLE);
            iv_p_right.setVisibility(View.GONE);
            iv_c_right.setVisibility(View.GONE);
            txt_private.setTextColor(getResources().getColor(R.color.colorPrimary));
            iv_private.setImageDrawable(getResources().getDrawable(R.drawable.lock_appcolor));

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes back, and the call still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each row saves its code as a string and closes right after saving. For example, tapping
        // the connections row stores "1", so the next visit marks that row.
        switch (v.getId()) {
            case R.id.ly_public:
                sessionManager.setstatus("0");
                onBackPressed();
                break;
            case R.id.ly_conn:
                sessionManager.setstatus("1");
                onBackPressed();
                break;
            case R.id.ly_private:
                sessionManager.setstatus("2");
                onBackPressed();
                break;
        }


    }
}
