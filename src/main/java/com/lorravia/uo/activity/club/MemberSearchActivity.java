/*
 * Searches users by typed phone text. The search button enables after more than six non-blank
 * characters, and a tap posts the text to searchImUser.do. The callback refills the members list
 * and then signals a handler kept in the static SnatchTicketOrderActivity.handler field, which
 * switches between the result list and the empty layout. Tapping a result opens that user's
 * personal center and closes the search, and a tap outside the focused EditText hides the
 * keyboard.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketOrderActivity;
import com.lorravia.uo.adapter.MemberResultAdapter;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索用户
 * 
 */
public class MemberSearchActivity extends Activity {
	protected static final String ACTIVITY_NAME = "MemberSearchActivity";
	private SharedPreferences preferences;
	private Context context;
	private AQuery aQuery;
	private MemberResultAdapter memberAdapter;
	private List<MemberBean> members;
	private EditText searchInput;
	private LinearLayout noNetworkLayout;
	private LinearLayout noDataLayout;
	private ListView resultList;
	private String keyword;
	private TextView noDataTip;
	private TextView searchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_search);
		context = this;
		aQuery = new AQuery(this);
		preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		// The handler holds the activity weakly, so a late response for a collected activity is
		// dropped; the search callback reaches it only through this static field.
		SnatchTicketOrderActivity.handler = new WeakActivityHandler(this);
		members = new ArrayList<MemberBean>();
		initViews();
		updateNetworkLayout();
		
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberSearchActivity.this.finish();
			}
		});
		TextView top_title = (TextView) findViewById(R.id.title);
		top_title.setText("搜索用户");
		searchInput = (EditText) findViewById(R.id.search_et_search);
		searchInput.addTextChangedListener(this.searchTextWatcher);
		searchButton = (TextView) findViewById(R.id.search_tv_search);
		// Stays disabled until the text watcher sees more than six trimmed characters.
		searchButton.setEnabled(false);

		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noDataTip = (TextView) findViewById(R.id.no_data_tip);
		noDataTip.setText("亲，无此用户哟~");

		findViewById(R.id.search_tv_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyword is stored in a field because searchMembers reads it from
						// there rather than taking a parameter.
						keyword = searchInput.getText().toString().trim();
						searchMembers();
						AppUtils.hideKeyboard(MemberSearchActivity.this, searchInput);
					}
				});
		resultList = (ListView) findViewById(R.id.search_lv);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long id) {
				Intent intent = new Intent(context, PersonalCenterActivity.class);
				// The index lines up with members because the adapter is built over this same
				// list.
				intent.putExtra("id", members.get(index).getUserId());
				startActivity(intent);
				finish();
			}
		});
	}

	private void updateNetworkLayout() {
		// Checked once at creation; after that the banner only changes when a search runs.
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	private void searchMembers() {
		if (AppUtils.isNetworkAvailable(this)) {
			resultList.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", keyword);
			params.put("gId", "0");
			aQuery.ajax(AppUtils.apiBaseUrl + "searchImUser.do", params,
					JSONObject.class, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url,
								JSONObject json, AjaxStatus status) {
							LogUtils.logDebug("TAG", url + "===" + json);
							if (json != null) {
								// Status "0" carries a data array of users, "29" is treated as no
								// match, and any other status shows the server's msg. For example,
								// "29" clears the list, message 1 sees size 0, and the no-data
								// layout appears.
								if (json.optString("status").equals("0")) {
									String dataString = json
											.optString("data");
									members.clear();
									List<MemberBean> found = parseMembers(dataString);
									// A null parse result leaves members empty instead of failing
									// in addAll.
									if (found != null) {
										members.addAll(found);
									}
									// The list update is sent as message 1 and runs in
									// WeakActivityHandler.
									SnatchTicketOrderActivity.handler.sendEmptyMessage(1);
								} else if(json.optString("status").equals("29")){
									members.clear();
									SnatchTicketOrderActivity.handler.sendEmptyMessage(1);
								}else {
									AppUtils.showToast(MemberSearchActivity.this, json.optString("msg"));
								}
							} else {
								// A null json leaves the previous results on screen and shows only
								// a toast.
								AppUtils.showToast(MemberSearchActivity.this, "请求失败");
							}
							super.callback(url, json, status);
						}

						private List<MemberBean> parseMembers(String data) {
							List<MemberBean> members = new ArrayList<MemberBean>();
							members = JSON.parseArray(data, MemberBean.class);
							return members;
						}
					});
		} else {
			// With no network the list is hidden behind the banner, and no request is made.
			resultList.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	static class WeakActivityHandler extends Handler {
		WeakReference<Activity> activityRef;

		WeakActivityHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been collected, in which case the message is ignored.
			MemberSearchActivity activityInHandler = (MemberSearchActivity) activityRef
					.get();
			if (activityInHandler != null) {
				switch (msg.what) {
				case 1: {
					if (activityInHandler.members.size() > 0) {
						activityInHandler.noDataLayout
								.setVisibility(View.GONE);
						activityInHandler.resultList.setVisibility(View.VISIBLE);
						// A new adapter is built over members for each result, so the list always
						// reflects the latest search.
						activityInHandler.memberAdapter = new MemberResultAdapter(
								activityInHandler, activityInHandler.members
								,false);
						activityInHandler.resultList
								.setAdapter(activityInHandler.memberAdapter);
					} else {
						activityInHandler.resultList.setVisibility(View.GONE);
						activityInHandler.noDataLayout
								.setVisibility(View.VISIBLE);
					}
					break;
				}
				default: {
					break;
				}
				}
			}
		}
	}

	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Leading and trailing spaces don't count: seven characters enable the button, six or
			// fewer disable it.
			if (s.toString().trim().length() > 6) {
				searchButton.setEnabled(true);
			} else {
				searchButton.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s,
				int start, int count, int after) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent call in onPause so each visit is reported as a start and
		// an end.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks focus, so the keyboard hides once per gesture before normal
		// dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// The token comes from the focused EditText, which is the view that owns the
					// soft input.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// No view consumed the event, so it falls back to the activity's own onTouchEvent, as the
		// default dispatch does.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its window rectangle;
	 * edges count as outside because the comparisons are strict. For example, with the box at left
	 * 20, top 100 and size 300x50, a touch at (150,120) gives false and one at (150,200) gives
	 * true.
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		if (v == null) {
			return false;
		}
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
