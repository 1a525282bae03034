/*
 * Searches for a user by phone number and lists the matches so they can be added to a group.
 * Typing into the search box enables the search button, and tapping it sends the trimmed number
 * and the group's gId to the server. The reply callback refills the shared members list and posts
 * message 1 through a handler stored in a static field of SnatchTicketOrderActivity. That handler
 * either shows the list through a fresh adapter or shows the no-data layout. Both the title-bar
 * back button and the hardware Back key return to the club settings screen.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.ticket.SnatchTicketOrderActivity;
import com.lorravia.uo.adapter.MemberAdapter;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddMemberActivity extends Activity {
	protected static final String TAG = "AddMemberActivity";
	private Context context;
	private SharedPreferences prefs;
	private EditText searchEdit;
	private TextView searchButton;
	private String searchPhone;

	private MemberAdapter adapter;
	private List<MemberBean> members;
	private ListView memberList;
	private AQuery query;
	private LinearLayout noNetworkLayout;
	private LinearLayout noDataLayout;
	private TextView noDataTip;
	private String gId;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_search);
		context = this;

		query = new AQuery(this);
		prefs = this.getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		// The search callback reaches the UI only through this static field, so it must hold this
		// screen's handler before the first search; the handler keeps only a weak reference, so
		// the field does not keep a destroyed screen in memory.
		SnatchTicketOrderActivity.handler = new MemberHandler(this);

		// getExtras() is used without a null check, so the launching intent must carry extras; gId
		// goes into every search request, and groupId is passed to each adapter the handler
		// builds.
		gId = this.getIntent().getExtras().getString("gId");
		groupId = this.getIntent().getExtras().getString("groupId");

		members = new ArrayList<MemberBean>();

		initViews();

		checkNetwork();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Back does not simply finish: it opens the club settings screen, then
						// closes this one.
						Intent intent = new Intent(AddMemberActivity.this,ClubSettingActivity.class);
						startActivity(intent);
						finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("添加成员");

		searchEdit = (EditText) findViewById(R.id.search_et_search);
		searchEdit.addTextChangedListener(searchWatcher);
		searchButton = (TextView) findViewById(R.id.search_tv_search);
		// The button starts disabled and stays so until the watcher sees more than six non-blank
		// characters.
		searchButton.setEnabled(false);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noDataTip = (TextView) findViewById(R.id.no_data_tip);
		noDataTip.setText("亲，无此用户哟~");

		findViewById(R.id.search_tv_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The number is read and trimmed at tap time and stored in a field,
						// because searchMembers takes no arguments and reads it from there.
						searchPhone = searchEdit.getText().toString().trim();
						searchMembers();
						AppUtils.hideKeyboard(AddMemberActivity.this,
								searchEdit);
					}
				});

		memberList = (ListView) findViewById(R.id.search_lv);
	}

	/**
	 * 检查网络是否可用
	 */
	private void checkNetwork() {
		// On creation this only toggles the no-network banner; no search is made until the button
		// is tapped.
		if (AppUtils.isNetworkAvailable(AddMemberActivity.this)) {
			noNetworkLayout.setVisibility(View.GONE);
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据手机号查询用户
	 */
	private void searchMembers() {
		if (AppUtils.isNetworkAvailable(AddMemberActivity.this)) {
			memberList.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", searchPhone);
			params.put("gId", gId);
			query.ajax(AppUtils.apiBaseUrl + "searchImUser.do", params,
					JSONObject.class, new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							handleResult(url, json, status);
						}

						public void handleResult(String url, JSONObject json,

						AjaxStatus status) {
							LogUtils.logDebug("TAG", url + "===" + json);
							if (json != null) {
								// Status "0" replaces the list with the parsed data, status "29"
								// just empties it, and any other status shows the server's msg as
								// a toast while the current list stays on screen.
								if (json.optString("status").equals("0")) {
									String data = json.optString("data");
									// Clearing before parsing makes each search replace the
									// earlier results, and a null parse result leaves the list
									// empty rather than adding nothing to stale entries.
									members.clear();
									List<MemberBean> tempList = parseMembers(data);
									if (tempList != null) {
										members.addAll(tempList);
									}
									// Both success branches post message 1 so the handler shows
									// either the list or the no-data tip.
									SnatchTicketOrderActivity.handler
											.sendEmptyMessage(1);
								} else if (json.optString("status").equals("29")) {
									members.clear();
									SnatchTicketOrderActivity.handler
											.sendEmptyMessage(1);
								} else {
									AppUtils.showToast(AddMemberActivity.this,
											json.optString("msg"));
								}
							} else {
								AppUtils.showToast(AddMemberActivity.this, "请求失败");
							}
							super.callback(url, json, status);
						}

						/** 解析用户列表数据 **/
						private List<MemberBean> parseMembers(String orders) {
							List<MemberBean> orderList = new ArrayList<MemberBean>();
							orderList = JSON.parseArray(orders, MemberBean.class);
							return orderList;
						};
					});
		} else {
			memberList.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 搜索框监听器
	 */
	TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Counts characters after trimming, so "1234567" enables the button while "123456" or
			// "123456 " keeps it disabled.
			if (s.toString().trim().length() > 6) {
				searchButton.setEnabled(true);
			} else {
				searchButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	static class MemberHandler extends Handler {

		WeakReference<Activity> activityRef;

		MemberHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference is empty once the screen is collected, and the message is then
			// dropped.
			AddMemberActivity activity = (AddMemberActivity) activityRef.get();
			if (activity == null)
				return;

			switch (msg.what) {
			case 1:
				if (activity.members.size() > 0) {
					activity.noDataLayout.setVisibility(View.GONE);
					activity.memberList.setVisibility(View.VISIBLE);

					// A new adapter is built over the same members list on each result, so the
					// list view always shows the latest search.
					activity.adapter = new MemberAdapter(activity,
							activity.members, true, activity.groupId);
					activity.memberList.setAdapter(activity.adapter);

				} else {
					activity.memberList.setVisibility(View.GONE);
					activity.noDataLayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the down event of a gesture is checked; if it lands outside the focused EditText
		// the soft keyboard is hidden, and the event is still dispatched as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutside(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			return super.dispatchTouchEvent(event);
		}

		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window rectangle; a null or any other focused view gives false. The bounds are strict, so
	 * for a field at left 10 and width 100 a touch at x=110 counts as outside.
	 */
	public boolean isTouchOutside(View view, MotionEvent event) {
		if (view == null)
			return false;
		if (view instanceof EditText) {
			int[] loc = { 0, 0 };
			view.getLocationInWindow(loc);
			int left = loc[0];
			int top = loc[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back button: the settings screen is opened and this one closed,
		// and returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(AddMemberActivity.this,ClubSettingActivity.class));
			finish();
			return true;
		}
		// Only Back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
