/*
 * Shows the current user's invite records in a list, with a bottom picker that filters them by
 * state. onCreate prepares the empty list and shared preferences, then wires the views and picker
 * in initView. It then makes the first request through initData with state "0". A picked filter
 * that differs from the last applied one goes back through initData, which checks connectivity
 * before getData posts the phone number and state code. Each successful response builds a new
 * adapter rather than updating the existing one.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.InviteRecordAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LevelMatchInviteRecordBean;
import com.lorravia.uo.dialog.StatusPickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 邀请记录
 */
public class LevelInviteRecordActivity extends BaseActivity {
	private List<LevelMatchInviteRecordBean> records;
	private InviteRecordAdapter adapter;
	private SharedPreferences preferences;
	private LinearLayout stateLayout;
	private Context context;
	/**
	 * Last state code actually requested; comparing it with stateFilter means picking the same
	 * option twice sends no new request.
	 */
	private String appliedStateFilter="0";
	/**
	 * State code sent to the server, set from the picker text: "0" all, "1" pending, "2" accepted,
	 * "3" failed.
	 */
	private String stateFilter="0";
	private TextView stateText;
	private TextView titleView;
	private ImageView backView;
	private ListView listView;
	
	/**
	 * Closes the screen; its View parameter lets it serve as a click handler.
	 */
	public void back(View v){
		finish();
	}
	
	/**
	 * Posts the stored phone number (an empty string if none is saved) with the current state
	 * code, then replaces the list adapter according to the returned status.
	 */
	private void getData() {
		EasyHttp.post("catf/client/queryInvites.do")
				.params("mobile", preferences.getString("phone", ""))
				.params("state", stateFilter)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						// An empty body leaves the current list untouched and shows nothing.
						if (TextUtils.isEmpty(s)) { return; }

						JSONObject object = null;
						try {
							object = new JSONObject(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A body that is not valid JSON leaves object null and ends in the generic
						// failure toast.
						if (null != object) {
							if (object.optString("status").equals("0")) {
								// A null parse result is swapped for an empty list, so the adapter
								// never receives null.
								records = JSON.parseArray(object.optString("data"), LevelMatchInviteRecordBean.class);
								if (records == null) {
									records = new ArrayList<>();
								}
								adapter = new InviteRecordAdapter(records, context);
								listView.setAdapter(adapter);
							} else if (object.optString("status").equals("29")) {
								// records starts as an empty ArrayList in onCreate, but after a
								// "0" response it is the list fastjson returned, or an empty list.
								records.clear();
								adapter = new InviteRecordAdapter(records, context);
								listView.setAdapter(adapter);
							} else {
								// Any other status shows the server's msg and keeps the previous
								// list on screen.
								AppUtils.showToast(LevelInviteRecordActivity.this, object.optString("msg"));
							}
						} else {
							AppUtils.showToast(LevelInviteRecordActivity.this, "请求失败");
						}
					}
				});
	}
	private void initData() {
		// Without a connection only a toast is shown, and the list keeps its previous contents.
		if (AppUtils.isNetworkAvailable(this)) {
			getData();
		} else {
			AppUtils.showToast(this, "请检查网络连接");
		}

	}

	private void initView() {
		backView = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("邀请记录");
		stateLayout = (LinearLayout) findViewById(R.id.invite_ll_state);
		stateText = (TextView) findViewById(R.id.invite_tv_state);
		listView = (ListView) findViewById(R.id.invite_listview);
		stateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 底部弹出状态选择框
				StatusPickerDialog picker = new StatusPickerDialog(LevelInviteRecordActivity.this);
				Window window = picker.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.popwin_anim_up_style);
				picker.show();

				picker.setOnValueSelectListener(new StatusPickerDialog.OnValueSelectListener() {
					@Override
					public void onClick(String value) {
						// Example: with appliedStateFilter "0", choosing 已同意 sets stateFilter to
						// "2", which differs, so "2" becomes the applied code and a request is
						// sent; choosing it again sends nothing. A label outside these four keeps
						// the previous code.
						if ("全部".equals(value)) {
							stateText.setText("筛选状态");
							stateFilter = "0";
						} else if ("待接受".equals(value)) {
							stateText.setText("待接受");
							stateFilter = "1";
						} else if ("已同意".equals(value)) {
							stateText.setText("已同意");
							stateFilter = "2";
						} else if ("邀请失败".equals(value)) {
							stateText.setText("邀请失败");
							stateFilter = "3";
						}
						if(!appliedStateFilter.equals(stateFilter)){
							appliedStateFilter = stateFilter;
							initData();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_my_class_invite_record);
		records = new ArrayList<>();
		preferences = MyApplication.getInstance().prefs;
		context = this;
		initView();
		initData();
	}

}
