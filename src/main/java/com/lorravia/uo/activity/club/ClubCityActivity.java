/*
 * onCreate stores the current place twice, once as the original and once as the working value,
 * shows it, and builds the picker from the bundled address text. Picks from the dialog come back
 * through onCitySelected, which replaces the working pair and the shown text. The save button
 * checks the working pair against the original. An empty value shows a prompt, an unchanged pair
 * just closes the screen, and a changed pair goes to saveCity. saveCity posts it and, on status
 * "0", opens the settings screen and closes this one.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.wheelview.OnCitySelectedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Changes a club's province and city. Extras: "province", "city" (the current ones) and "id" (the
 * club's server record). The place is picked with the city picker and saved to editGroupInfo.do;
 * afterwards the club's settings screen shows it.
 */
public class ClubCityActivity extends Activity implements OnCitySelectedListener {

    private static final String TAG = "ClubCityActivity";

    private TextView cityText;
    private CityPickerDialog cityPicker;
    private AQuery aQuery;
    private String id;
    /**
     * Kept to tell on save whether anything changed; never updated after onCreate.
     */
    private String originalProvince;
    private String originalCity;
    /**
     * Working values, replaced by each pick; they start equal to the originals.
     */
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_city);
        aQuery = new AQuery(this);
        // Nulls become empty strings so the equals checks and the shown text need no null
        // handling; an empty value also makes save ask for a city.
        originalProvince = emptyIfNull(getIntent().getStringExtra("province"));
        originalCity = emptyIfNull(getIntent().getStringExtra("city"));
        id = getIntent().getStringExtra("id");
        province = originalProvince;
        city = originalCity;

        ((TextView) findViewById(R.id.title)).setText("所在城市");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityText = (TextView) findViewById(R.id.club_tv_city);
        // Province and city are joined with no separator; with neither extra present the text is
        // empty.
        cityText.setText(province + city);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityPicker is created later in onCreate, but a click can only come after
                // onCreate returns, so it is set by then.
                cityPicker.show();
            }
        });
        TextView save = (TextView) findViewById(R.id.header_rigth);
        save.setVisibility(View.VISIBLE);
        save.setText("确定");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                    AppUtils.showToast(ClubCityActivity.this, "请选择所在城市");
                } else if (province.equals(originalProvince) && city.equals(originalCity)) {
                    finish();
                } else {
                    saveCity();
                }
            }
        });

        // The picker's data is the text of the bundled asset file, read once per screen.
        cityPicker = new CityPickerDialog(this, AppUtils.readAssetText(this, "address.txt"));
        cityPicker.setOnCitySelectedListener(this);
        if (!AppUtils.isNetworkAvailable(this)) {
            // Only a warning: the screen stays usable and saving still sends the request.
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onCitySelected(String province, String city, String district) {
        this.province = province;
        this.city = city;
        cityText.setText(province + city);
    }

    private void saveCity() {
        Map<String, String> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        // Null when the "id" extra is missing; it is still put into the parameters.
        params.put("id", id);
        aQuery.ajax(AppUtils.apiBaseUrl + "editGroupInfo.do", params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        LogUtils.logDebug(TAG, url + "===" + json);
                        if (json != null) {
                            if (json.optString("status").equals("0")) {
                                Toast.makeText(ClubCityActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                // Back to the open settings screen, which reloads the club.
                                startActivity(new Intent(ClubCityActivity.this, ClubSettingActivity.class));
                                finish();
                            } else {
                                // On failure the screen stays open so the user can retry with the
                                // same pick.
                                Toast.makeText(ClubCityActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.showToast(ClubCityActivity.this, "请求失败");
                        }
                        // Lets the AQuery base callback finish its own handling after the result
                        // is shown.
                        super.callback(url, json, status);
                    }
                });
    }
}
