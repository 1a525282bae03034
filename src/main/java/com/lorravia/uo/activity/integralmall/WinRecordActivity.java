/*
 * Lists the user's prizes. onCreate builds the list and the empty-state text, then asks the server
 * once. A parsed answer refills records, which WinRecordAdapter shares, and the no-data layout
 * appears when nothing is left. start is how other screens open it, with no extras, since the user
 * id comes from shared preferences.
 */
package com.lorravia.uo.activity.integralmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.WinRecordAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.WinRecordBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The prizes the user has won on the lucky wheel ("中奖记录"), as the server lists them
 * ("points/getWinRecord.do", beside the wheel's own requests): each with its picture, name, date
 * and where to find it.
 */
public class WinRecordActivity extends BaseActivity {

	private final List<WinRecordBean> records = new ArrayList<WinRecordBean>();
	private WinRecordAdapter adapter;
	private View noDataLayout;

	/**
	 * Needs only a Context. Starting an Activity from a non-Activity context may need
	 * FLAG_ACTIVITY_NEW_TASK, which is not added here.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, WinRecordActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_win_record);
		((TextView) findViewById(R.id.title)).setText("中奖记录");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noDataLayout = findViewById(R.id.no_data_layout);
		((TextView) findViewById(R.id.no_data_tip)).setText("暂无中奖记录");
		ListView listView = (ListView) findViewById(R.id.win_record_lv);
		adapter = new WinRecordAdapter(this, records);
		listView.setAdapter(adapter);
		// Loaded once per creation, not on resume, so the list changes only when the screen is
		// opened again.
		loadRecords();
	}

	private void loadRecords() {
		EasyHttp.post("points/getWinRecord.do")
				.params("userId", mSp.getString("id", ""))
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						JSONObject json = null;
						if (!TextUtils.isEmpty(s)) {
							try {
								json = new JSONObject(s);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// An empty or non-JSON body gives a generic toast, and the rows already
						// shown are kept.
						if (json == null) {
							AppUtils.showToast(WinRecordActivity.this, "请求失败");
							return;
						}
						// The list is cleared before the status is checked, so any parsed answer,
						// even an error status, empties the list before it is redrawn.
						records.clear();
						if ("0".equals(json.optString("status"))) {
							List<WinRecordBean> list = JSON.parseArray(json.optString("data"), WinRecordBean.class);
							if (list != null) {
								records.addAll(list);
							}
						} else if (!"1000".equals(json.optString("status"))) {
							AppUtils.showToast(WinRecordActivity.this, json.optString("msg"));
						}
						adapter.notifyDataSetChanged();
						noDataLayout.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}
}
