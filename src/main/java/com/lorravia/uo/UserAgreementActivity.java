package com.lorravia.uo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONObject;

/**
 * Shows the user agreement text, loaded from the server when the screen is created.
 */
public class UserAgreementActivity extends Activity {

    TextView agreementView;
    private AQuery aQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aQuery = new AQuery(this);
        setContentView(R.layout.useragreement_activity);
        agreementView = (TextView) findViewById(R.id.agreement);
        ((TextView) findViewById(R.id.title)).setText(getResources()
                .getString(R.string.aggre));

        // The request is asynchronous, so the agreement text appears only after AgreementCallback
        // handles the JSON response.
        loadAgreement();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * No parameters are sent; the endpoint returns the agreement content.
     */
    private void loadAgreement() {
		aQuery.ajax(AppUtils.apiBaseUrl + "about_us.do", null, JSONObject.class, new AgreementCallback(this));
	}
    
    public void back(View v) {
        finish();
    }
}
