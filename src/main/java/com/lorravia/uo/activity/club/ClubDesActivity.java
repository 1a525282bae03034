/*
 * onCreate reads the text and the owner flag. For the owner the field is editable with the cursor
 * at the end, and the save button checks the trimmed text against the trimmed original, closing
 * when they are equal and otherwise calling saveDes. For anyone else the field is disabled and the
 * save button hidden, so saveDes cannot be reached. saveDes posts the text and, on status "0",
 * opens the settings screen and closes this one.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A club's introduction. Extras: "des" (the text), "id" (the club's server record) and "isOwer"
 * (true for the club's owner). The owner may edit it and save it to editGroupInfo.do; members only
 * read it.
 */
public class ClubDesActivity extends Activity {

    private static final String TAG = "ClubDesActivity";

    private EditText desEdit;
    private AQuery aQuery;
    private String id;
    /**
     * Never null after onCreate; a missing extra becomes an empty string so the trim on save
     * works.
     */
    private String originalDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_des);
        aQuery = new AQuery(this);
        originalDes = getIntent().getStringExtra("des");
        if (originalDes == null) {
            originalDes = "";
        }
        id = getIntent().getStringExtra("id");
        // Defaults to false, so a missing extra opens the read-only view.
        boolean owner = getIntent().getBooleanExtra("isOwer", false);

        ((TextView) findViewById(R.id.title)).setText("俱乐部简介");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        desEdit = (EditText) findViewById(R.id.club_et_des);
        desEdit.setText(originalDes);
        desEdit.setEnabled(owner);
        if (owner) {
            desEdit.setHint("请输入俱乐部简介");
            // Puts the cursor after the existing text so the owner continues typing at the end.
            desEdit.setSelection(desEdit.getText().length());
        }
        TextView save = (TextView) findViewById(R.id.header_rigth);
        if (owner) {
            save.setVisibility(View.VISIBLE);
            save.setText("确定");
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String des = desEdit.getText().toString().trim();
                    // Both sides are trimmed, so "Hello " against "Hello" closes without saving;
                    // clearing the whole text counts as a change and saves an empty introduction.
                    if (des.equals(originalDes.trim())) {
                        finish();
                    } else {
                        saveDes(des);
                    }
                }
            });
        } else {
            save.setVisibility(View.GONE);
        }
    }

    private void saveDes(String des) {
        Map<String, String> params = new HashMap<>();
        // The trimmed text goes as "introduce"; the same endpoint takes province and city from the
        // city screen, and each request sends only its own fields.
        params.put("introduce", des);
        params.put("id", id);
        aQuery.ajax(AppUtils.apiBaseUrl + "editGroupInfo.do", params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        LogUtils.logDebug(TAG, url + "===" + json);
                        if (json != null) {
                            if (json.optString("status").equals("0")) {
                                Toast.makeText(ClubDesActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                // Back to the open settings screen, which reloads the club.
                                startActivity(new Intent(ClubDesActivity.this, ClubSettingActivity.class));
                                finish();
                            } else {
                                // On failure the screen stays open with the edit kept.
                                Toast.makeText(ClubDesActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.showToast(ClubDesActivity.this, "请求失败");
                        }
                        // Lets the AQuery base callback finish its own handling after the result
                        // is shown.
                        super.callback(url, json, status);
                    }
                });
    }
}
