/*
 * Searches courses, stadiums and coaches in the chosen city and shows the sections that return
 * results. onCreate picks the city from preferences, sets up the views and requests service
 * entries. It then waits for the search button, which calls search. search fills the list fields
 * from the response and posts handler messages, and the handler attaches adapters. Item clicks
 * then read those same fields by position to open the detail screen.
 */
package com.lorravia.uo.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.adapter.CoachListAdapter;
import com.lorravia.uo.adapter.StadiumListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.bean.Course;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActivity extends BaseActivity {

	/**
	 * Runs on the main thread and attaches adapters once search has replaced the list fields.
	 * Message 2 builds a stadium adapter from stadiums. Message 3 builds a coach adapter from
	 * coaches plus services.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				stadiumList.setAdapter(new StadiumListAdapter(
						stadiums, context));
				break;
			case 3:
				// services is the same list instance that loadServices appends to in the
				// background, and the adapter receives whatever it holds at this moment.
				coachList.setAdapter(new CoachListAdapter(coaches, context,
						services));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	private List<Course> courses;

	private List<Stadium> stadiums;
	private TextView stadiumTab;

	private List<Coach> coaches;
	private List<String> names;
	private TextView coachTab;
	/**
	 * Service entries, each a map with "value" from the service text and "key" from its id. The
	 * list is created in onCreate before loadServices appends to it.
	 */
	private List<Map<String, String>> services;
	/**
	 * City sent with every search, set once in onCreate.
	 */
	private String cityName;
	private TextView newTab;
	private TextView courseTab;

	private ListView courseList;

	private ListView coachList;
	private ListView newList;

	private ListView listView;

	private ListView stadiumList;
	private Context context;

	private SharedPreferences prefs;
	private String tag;
	/**
	 * Looks up the tabs and lists, hides them all until search reveals the sections with results,
	 * and wires item clicks to the detail screen. Must run before search, which touches these
	 * views.
	 */
	private void initView() {
		coachTab = (TextView) findViewById(R.id.tv_coach);
		courseTab = (TextView) findViewById(R.id.tv_course);
		stadiumTab = (TextView) findViewById(R.id.tv_stadium);
		newTab = (TextView) findViewById(R.id.tv_new);

		newList = (ListView) findViewById(R.id.newactive_list);
		coachList = (ListView) findViewById(R.id.coach_list);
		stadiumList = (ListView) findViewById(R.id.stadium_list);
		courseList = (ListView) findViewById(R.id.course_list);

		coachTab.setVisibility(View.GONE);
		courseTab.setVisibility(View.GONE);
		stadiumTab.setVisibility(View.GONE);
		newTab.setVisibility(View.GONE);

		newList.setVisibility(View.GONE);
		coachList.setVisibility(View.GONE);
		stadiumList.setVisibility(View.GONE);
		courseList.setVisibility(View.GONE);

		stadiumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes stadiums directly, so the field must be the list the current
				// adapter was built from. This screen finishes after launching the detail screen.
				Intent i = new Intent(context, StadiumDetailActivity.class);
				i.putExtra("id", stadiums.get(position).getId());
				i.putExtra("tag", "stadium");
				startActivity(i);
				finish();
			}
		});

		coachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Coaches open the same detail activity, told apart by the tag "coach" and also
				// carrying coachType.
				Intent i = new Intent(HomeSearchActivity.this, StadiumDetailActivity.class);
				i.putExtra("id", coaches.get(position).getId());
				i.putExtra("tag", "coach");
				i.putExtra("coachType", coaches.get(position).getCoachType());
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * Fetches type-1 services and appends each entry to services as a key/value map. Entries are
	 * added only when the data array holds more than two elements: a three-item array adds three
	 * maps, a two-item array adds none. It appends rather than replaces, so each call grows the
	 * list.
	 */
	private void loadServices() {
		EasyHttp.post("getService.do").params("type", "1").execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject object = null;
					// A malformed body leaves object null, which leads to the failure toast below
					// instead of an exception.
					try {
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						if (object.optString("status").equals("0")) {
							JSONArray array = object.optJSONArray("data");
							if (array != null && array.length() > 2) {
								for (int i = 0; i < array.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									JSONObject o = array.optJSONObject(i);
									map.put("value", o.optString("service"));
									map.put("key", o.optString("id"));
									services.add(map);
								}
							}
						} else {
							AppUtils.showToast(HomeSearchActivity.this, "没有找到数据");
						}
					} else {
						AppUtils.showToast(HomeSearchActivity.this, "搜索失败");
					}
				}
			}
		});
	}

	/**
	 * Posts the query together with cityName, then shows only the sections whose JSON array came
	 * back with at least one element.
	 */
	private void search(String q) {
		AppUtils.showLoadingDialog(context, "正在搜索，请稍候", false);

		// Tabs are hidden first so tabs from a previous query don't linger. Lists keep their state
		// until the response decides them.
		coachTab.setVisibility(View.GONE);
		courseTab.setVisibility(View.GONE);
		stadiumTab.setVisibility(View.GONE);
		newTab.setVisibility(View.GONE);
		EasyHttp.post("indexs.do").params("cityName",cityName).params("name", q).execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}
				@Override
				public void onSuccess(String response) {
					if (!TextUtils.isEmpty(response)) {
						JSONObject object = null;
						try {
							object = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (object != null) {
							if (object.optString("status").equals("0")) {
								JSONObject data = object.optJSONObject("data");
								String courseStr = data.optString("course");
								// optString returns the raw array text. A length over 2 rules out
								// "[]" (length 2) and the empty string returned for a missing key,
								// so only arrays with at least one element are parsed.
								if (courseStr != null && courseStr.length() > 2) {
									courses = JSON.parseArray(courseStr,Course.class);
									courseList.setVisibility(View.VISIBLE);
									courseTab.setVisibility(View.VISIBLE);
									handler.sendEmptyMessage(1);
								} else {
									courseList.setVisibility(View.GONE);
									courseTab.setVisibility(View.GONE);
								}
								String stadiumStr = data
										.optString("playground");
								if (stadiumStr != null && stadiumStr.length() > 2) {
									// The field is replaced before message 2 is sent, so the click
									// handler's position lookups match the adapter the handler
									// builds.
									stadiums = JSON.parseArray(stadiumStr, Stadium.class);
									stadiumList.setVisibility(View.VISIBLE);
									stadiumTab.setVisibility(View.VISIBLE);
									handler.sendEmptyMessage(2);
								} else {
									stadiumList.setVisibility(View.GONE);
									stadiumTab.setVisibility(View.GONE);
								}
								String coachStr = data.optString("coach");
								if (coachStr != null && coachStr.length() > 2) {
									coaches = JSON.parseArray(coachStr,Coach.class);
									coachList.setVisibility(View.VISIBLE);
									coachTab.setVisibility(View.VISIBLE);
									handler.sendEmptyMessage(3);
								} else {
									coachList.setVisibility(View.GONE);
									coachTab.setVisibility(View.GONE);
								}
							} else {
								AppUtils.showToast(context, "没有找到数据");
							}
						} else {
							AppUtils.showToast(context, "搜索失败");
						}
					}

				}

		});
	}

	public void back(View v){
		 finish();
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_home_search);
		((TextView) findViewById(R.id.title)).setText("搜索");
		String key = getIntent().getStringExtra("key");
		((EditText) findViewById(R.id.et_search)).setText(key);

		// Same preferences file that MyMapActivity reads for the city and coordinates.
		prefs = getSharedPreferences("Diretor",MODE_PRIVATE);
		tag = getIntent().getStringExtra("tag");
		// These lists are created here so that loadServices and the stadium click handler never
		// see null. coaches stays null until a search returns coach results.
		stadiums = new ArrayList<Stadium>();
		courses = new ArrayList<Course>();
		services = new ArrayList<Map<String, String>>();
		context = this;
		listView = (ListView) findViewById(R.id.list);
		// A city stored under "selectcity" wins; otherwise "city" is used with its default. Either
		// value is passed through AppUtils.removeCitySuffix.
		String selectCityName = prefs.getString("selectcity", "");
		if(TextUtils.isEmpty(selectCityName))
			cityName = AppUtils.removeCitySuffix(prefs.getString("city", "深圳"));
		else
			cityName = AppUtils.removeCitySuffix(selectCityName);
		
		initView();
		// Services are requested once per screen, independent of any search.
		loadServices();

		findViewById(R.id.sousuo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.et_search);
				String key = editText.getText().toString().trim();
				// Empty or whitespace-only input is rejected with a toast, and no request is sent.
				if (TextUtils.isEmpty(key)) {
					AppUtils.showToast(context, "请输入搜索关键字");
					return;
				}
				search(key);
				AppUtils.hideKeyboard(HomeSearchActivity.this,editText);
			}
		});

	}
	/**
	 * Forwards pause and resume to the Umeng analytics agent for session tracking.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
