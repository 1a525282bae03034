/*
 * Collects a free-text suggestion and posts it, together with the phone number saved in the
 * "Diretor" preferences, to suggestion.do. The screen closes only when the server answers with
 * status "0". The phone is read once in onCreate, so the posted value is whatever was stored when
 * the screen opened. Pause and resume are passed on to MobclickAgent for session analytics.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private EditText suggestionEdit;
    private SharedPreferences preferences;
    private String phone;

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_feedback);

        // A missing phone key yields an empty string, and that empty string is still sent as the
        // phone parameter.
        preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        phone = preferences.getString("phone", "");

        TextView title = findViewById(R.id.title);
        String feedback = getResources().getString(R.string.feedback);
        title.setText(feedback);

        MyApplication.getInstance().addActivity(this);
        suggestionEdit = findViewById(R.id.et_suggest);
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = suggestionEdit.getText().toString();
                // Only an exactly empty string is rejected; the text is not trimmed, so input made
                // only of spaces is posted.
                if (content.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "建议不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                com.zhouyou.http.request.PostRequest req = EasyHttp.post("suggestion.do")
                        .params("phone", FeedBackActivity.this.phone)
                        .params("content", content);
                req.execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body, or a body that fails to parse (which leaves jo null),
                        // ends the callback silently with no toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jo != null) {
                                // Status "0" counts as success: the server's msg is shown and the
                                // screen closes. Any other or missing status shows the generic
                                // failure toast and keeps the typed text for another try.
                                if ("0".equals(jo.optString("status"))) {
                                    String msg = jo.optString("msg");
                                    Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the MobclickAgent call in onResume so the analytics library sees each
        // visible session of this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
