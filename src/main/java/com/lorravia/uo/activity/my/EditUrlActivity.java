/*
 * Lets the user type or pick a server base URL and, on confirm, switches the app to it and forces
 * a fresh login. The six preset text views only copy their own text into the edit field, and
 * nothing changes until the confirm button is pressed. On confirm the new URL is written to
 * AppUtils.apiBaseUrl. Then the background service is stopped, user data is cleared, analytics
 * sign-off is recorded, and the login screen opens while this screen closes.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.service.LongRunningService;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改url
 */

public class EditUrlActivity extends BaseActivity {
    private static final String TAG = "EditUrlActivity";
    private EditText editUrl;
    /**
     * url1 to url6 are preset choices; each one's displayed text is used as a candidate URL.
     */
    private TextView urlOk,url1,url2,url3,url4,url5,url6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_editurl);

        initView();

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editUrl = (EditText) findViewById(R.id.edit_url);
        urlOk = (TextView) findViewById(R.id.url_ok);

        url1 = (TextView) findViewById(R.id.url_1);
        url2 = (TextView) findViewById(R.id.url_2);
        url3 = (TextView) findViewById(R.id.url_3);
        url4 = (TextView) findViewById(R.id.url_4);
        url5 = (TextView) findViewById(R.id.url_5);
        url6 = (TextView) findViewById(R.id.url_6);

        urlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so it reaches the toast
                // branch; getText().toString() never yields null, so the emptiness test is what
                // decides.
                String url = editUrl.getText().toString().trim();
                if (url!=null && !"".equals(url)){

                    // The new base URL is stored before the session is torn down, so the login
                    // screen opened below talks to the new server.
                    AppUtils.apiBaseUrl = url;

                    // The background service is stopped and user data cleared so nothing from the
                    // old server's session carries over to the new one.
                    Intent stopServiceIntent = new Intent(EditUrlActivity.this, LongRunningService.class);
                    stopService(stopServiceIntent);
                    MyApplication.getInstance().clearUserData(EditUrlActivity.this);
                    clearSession();
                    MobclickAgent.onProfileSignOff();

                    Intent intent = new Intent(EditUrlActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "SettingsActivity");
                    startActivity(intent);
                    // Finishing here means Back from the login screen does not return to this
                    // editor.
                    finish();

                }else {
                    AppUtils.showToast(EditUrlActivity.this,"请输入url");
                }
            }
        });

        url1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a preset only fills the edit field, so the user can still adjust it
                // before confirming; the same applies to the five handlers below.
                String url = url1.getText().toString().trim();
                editUrl.setText(url);
            }
        });
        url2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = url2.getText().toString().trim();
                editUrl.setText(url);
            }
        });
        url3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = url3.getText().toString().trim();
                editUrl.setText(url);
            }
        });
        url4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = url4.getText().toString().trim();
                editUrl.setText(url);
            }
        });
        url5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = url5.getText().toString().trim();
                editUrl.setText(url);
            }
        });
        url6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = url6.getText().toString().trim();
                editUrl.setText(url);
            }
        });


    }

    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume, so analytics counts only the time
        // this screen is visible.
        MobclickAgent.onPageEnd("ClubActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClubActivity");
    }

    private void clearSession() {
    }

}
