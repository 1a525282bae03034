/*
 * Shows the installed version and routes taps through a single listener, the activity itself,
 * which switches on the view id. Back closes the screen. Each of the three text rows opens
 * MyMoneyActivity with a fixed tag string in the "tag" extra.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * "About" page opened from the settings: the installed version, and the server's pages about the
 * app, the service agreement and the privacy policy (shown by MyMoneyActivity under their tags).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.title)).setText("关于");
        ((TextView) findViewById(R.id.about_version_tv)).setText("版本 " + AppUtils.getAppVersionName(this));
        // The same listener object is set on all four views; onClick tells them apart by id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.about_us_tv).setOnClickListener(this);
        findViewById(R.id.about_agreement_tv).setOnClickListener(this);
        findViewById(R.id.about_privacy_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls to default and does nothing; only the four views registered in
        // onCreate send clicks here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.about_us_tv:
                openPage("about");
                break;
            case R.id.about_agreement_tv:
                openPage("service_agreement");
                break;
            case R.id.about_privacy_tv:
                openPage("privacy");
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts a new MyMoneyActivity with only the tag extra. This screen stays
     * underneath, so going back returns here.
     */
    private void openPage(String tag) {
        Intent intent = new Intent(this, MyMoneyActivity.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session timing here uses MobclickAgent.onResume and onPause with the activity itself,
        // not the page-name calls some other screens use.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
