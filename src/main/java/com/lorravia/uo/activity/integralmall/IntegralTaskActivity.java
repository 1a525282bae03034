/*
 * Shows the user's points and the task list. onCreate only builds the views, so nothing is
 * requested until onResume. Each resume posts the request with a progress dialog. A "0" answer is
 * parsed into an IntegralMall and rendered by showTasks into the list shared with
 * IntegralTaskAdapter.
 */
package com.lorravia.uo.activity.integralmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.IntegralTaskAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.IntegralMall;
import com.lorravia.uo.bean.IntegralTask;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Earning points ("赚积分", from the lucky wheel's add button): the user's points and the point
 * tasks with what each gives; a task not done yet opens the screen where it is done (see
 * IntegralTaskAdapter). The server answers "points/getTasks.do" with an IntegralMall (points and
 * tasks). Reloaded on every return, so a task done meanwhile shows as done.
 */
public class IntegralTaskActivity extends BaseActivity {

	/**
	 * The list handed to IntegralTaskAdapter; it is final and refilled in place by showTasks.
	 */
	private final List<IntegralTask> tasks = new ArrayList<IntegralTask>();
	private IntegralTaskAdapter adapter;
	private TextView pointsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_integral_task);
		((TextView) findViewById(R.id.title)).setText("赚积分");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pointsText = (TextView) findViewById(R.id.integral_points_tv);
		ListView listView = (ListView) findViewById(R.id.integral_task_lv);
		adapter = new IntegralTaskAdapter(this, tasks);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this call is the first load as well as each
		// reload.
		loadTasks();
	}

	private void loadTasks() {
		EasyHttp.post("points/getTasks.do")
				.params("userId", mSp.getString("id", ""))
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
					@Override
					public void onError(ApiException e) {
						// super.onError is kept so the progress callback's own error handling runs
						// before the toast.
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
						// If the body is empty or not JSON, or the status is not "0", a toast is
						// shown and the current list and points are left as they were. Only a "0"
						// status reaches showTasks.
						if (json == null) {
							AppUtils.showToast(IntegralTaskActivity.this, "请求失败");
						} else if (!"0".equals(json.optString("status"))) {
							AppUtils.showToast(IntegralTaskActivity.this, json.optString("msg"));
						} else {
							IntegralMall mall = JSON.parseObject(json.optString("data"), IntegralMall.class);
							showTasks(mall);
						}
					}
				});
	}

	private void showTasks(IntegralMall mall) {
		// The list is cleared first. A null mall (data missing) therefore empties the list but
		// leaves the points text as it was.
		tasks.clear();
		if (mall != null) {
			// An empty or missing points value shows as zero. For example, points "" gives "0积分"
			// and "120" gives "120积分".
			pointsText.setText((TextUtils.isEmpty(mall.getPoints()) ? "0" : mall.getPoints()) + "积分");
			if (mall.getTasks() != null) {
				tasks.addAll(mall.getTasks());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
