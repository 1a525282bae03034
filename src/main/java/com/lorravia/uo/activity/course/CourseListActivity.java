/*
 * Shows a list of courses, drawing first on rows cached in a local xUtils database and then on the
 * server. onCreate sets up the AQuery client, the database, the handler and the views, then calls
 * loadCourses. The cached rows are shown at once, and the request for the current page is sent
 * only when a network is available. The refresh listeners, the back listener and
 * CourseDataCallback all receive this activity. CourseListHandler rebuilds the adapter from the
 * current courses list when asked.
 */
package com.lorravia.uo.activity.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.CourseListAdapter;
import com.lorravia.uo.bean.CourseListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CourseListActivity extends Activity {
	/**
	 * Page number sent as "pageIndex" by requestCourseList; it starts at 1.
	 */
	int pageIndex = 1;
	String TAG = "CourseListActivity";

	/* 网络框架 */
	private AQuery aq;
	/* 数据库 */
	DbUtils db;
	List<CourseListBean> courses;
	CourseListAdapter adapter;

	private ListView listView;
	PullToRefreshView refreshView;
	CourseListHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travellist);
		aq = new AQuery(this);
		// Starts as an empty list, so the handler has a non-null list even when the database
		// returns nothing.
		courses = new ArrayList<CourseListBean>();
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
		handler = new CourseListHandler(this);
		// initViews must run before loadCourses, because loadCoursesFromDb sets the adapter on
		// listView.
		initViews();
		loadCourses();

	}

	private void loadCourses() {
		// Cached rows are shown even when offline; without a network only a toast follows.
		loadCoursesFromDb();
		if (AppUtils.isNetworkAvailable(this))
			requestCourseList();
		else
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
	}

	/**
	 * 从数据库加载课程
	 */
	private void loadCoursesFromDb() {
		try {
			List<CourseListBean> savedCourses = db.findAll(CourseListBean.class);
			// On a null result, courses stays the empty list and no adapter is set yet.
			if (savedCourses != null) {
				courses = savedCourses;
				/*实例化适配器*/
				adapter = new CourseListAdapter(courses, this, false);
				listView.setAdapter(adapter);
			}
		} catch (DbException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		findViewById(R.id.travel_iv_back).setOnClickListener(
				new CourseBackClickListener(this));
		((TextView) findViewById(R.id.title)).setText("课程");
		listView = (ListView) findViewById(R.id.travel_list_listview);
		refreshView = (PullToRefreshView) findViewById(R.id.travel_list_refreshview);
		refreshView
				.setOnFooterRefreshListener(new CourseFooterRefreshListener(
						this));
		refreshView
				.setOnHeaderRefreshListener(new CourseHeaderRefreshListener(
						this));
	}

	/**
	 * 请求数据
	 */
	final void requestCourseList() {
		// Only the page number is sent; CourseDataCallback handles the JSON reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", String.valueOf(pageIndex));
		aq.ajax(AppUtils.apiBaseUrl + "mCourseList.do", params, JSONObject.class,
				new CourseDataCallback(this));
	}



	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CourseListActivity");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CourseListActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message, so none reaches the activity after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 更新列表时使用的handler
	 */
	static class CourseListHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be collected while messages are still queued;
		 * handleMessage skips the message once it is gone.
		 */
		WeakReference<Activity> activityRef;

		CourseListHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CourseListActivity activity = (CourseListActivity) activityRef
					.get();
			if (activity != null)
				switch (msg.what) {
				// Message 4 builds a new adapter over activity.courses, so the sender must replace
				// or fill courses first.
				case 4:
					activity.adapter = new CourseListAdapter(
							activity.courses, activity, false);
					activity.listView.setAdapter(activity.adapter);
					break;
				}
		}
	}

}
