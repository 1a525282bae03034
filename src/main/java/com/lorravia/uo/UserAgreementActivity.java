/*
 * Shows the user agreement. On creation it asks the server's about_us.do endpoint for the text
 * through AQuery with no parameters. AgreementCallback fills the agreement view once the answer
 * arrives, and ignores it if the screen has closed by then.
 */
package com.lorravia.uo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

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

    private void loadAgreement() {
		// The callback holds the screen weakly, so a slow answer does not keep a closed screen
		// alive.
		aQuery.ajax(AppUtils.apiBaseUrl + "about_us.do", null, JSONObject.class, new AgreementCallback(this));
	}
    
    public void back(View v) {
        finish();
    }

    /**
     * Puts the agreement from the answer on the screen. The answer carries status "0" and the
     * text in data, either as a string or as an object with "content"; the text may hold HTML
     * markup. Any other answer shows its msg, and no answer shows the request's failure.
     */
    static class AgreementCallback extends AjaxCallback<JSONObject> {
        private final WeakReference<UserAgreementActivity> activityRef;

        AgreementCallback(UserAgreementActivity activity) {
            activityRef = new WeakReference<UserAgreementActivity>(activity);
        }

        @Override
        public void callback(String url, JSONObject object, AjaxStatus status) {
            UserAgreementActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (object == null) {
                AppUtils.showToast(activity, "请检查网络连接");
                return;
            }
            // optString turns a numeric status into text, so both 0 and "0" pass; a missing status
            // gives an empty string and counts as failure.
            if (!"0".equals(object.optString("status"))) {
                String msg = object.optString("msg");
                AppUtils.showToast(activity, TextUtils.isEmpty(msg) ? "请求失败" : msg);
                return;
            }
            String content;
            // optJSONObject gives null when data is a plain string, which sends it to the string
            // branch. For example, {"status":"0","data":{"content":"<b>Terms</b>"}} shows a bold
            // "Terms". A missing content key gives an empty string, so the view is emptied.
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                content = data.optString("content");
            } else {
                content = object.optString("data");
            }
            activity.agreementView.setText(Html.fromHtml(content));
        }
    }
}
