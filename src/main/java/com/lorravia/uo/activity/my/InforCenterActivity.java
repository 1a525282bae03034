/*
 * Lists the signed-in user's messages page by page. onCreate builds the views, the handler and the
 * listeners, each of which receives this activity. Every onStart calls loadMessages, which shows a
 * progress dialog and posts the user id, the page number and the platform to message.do. The reply
 * goes to MessagesCallback.
 */
package com.lorravia.uo.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MessageAdapter;
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InforCenterActivity extends Activity {

	/**
	 * 加载的页码
	 */
	int pageNumber = 1;

	/**
	 * 网络框架
	 */
	private AQuery aq;

	/**
	 * 刷新控件
	 */
	PullToRefreshView refreshView;

	/**
	 * 日志标签
	 */
	private String TAG = "InforCenterActivity";

	/**
	 * 本地保存的用户信息
	 */
	private SharedPreferences prefs;

	/**
	 * 消息列表控件
	 */
	ListView listView;

	/**
	 * 消息集合
	 */
	List<Msg> messages;

	/**
	 * 适配器
	 */
	MessageAdapter adapter;

	/**
	 * 空视图
	 */
	LinearLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infor_center);
		aq = new AQuery(this);
		messages = new ArrayList<Msg>();
		// The same "Diretor" preferences file holds the user id under the key "id".
		prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
		initViews();

	}

	/**
	 * 发起友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	/**
	 * 结束统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * Public and created in initViews, so it is null until onCreate has run.
	 */
	public Handler handler;
	/**
	 * 初始化
	 */
	private void initViews() {
		((TextView)findViewById(R.id.title)).setText("消息中心");

		handler = new MessageHandler(this);

		listView = (ListView) findViewById(R.id.infor_list);
		emptyView = (LinearLayout) findViewById(R.id.ll_nomessage);

		listView.setOnItemClickListener(new InforItemClickListener(this));
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView
				.setOnFooterRefreshListener(new InforFooterRefreshListener(this));
		refreshView
				.setOnHeaderRefreshListener(new InforHeaderRefreshListener(this));
	}

	/**
	 * 加载消息
	 */
	final void loadMessages() {
		AppUtils.showProgressDialog(this, "正在加载,请稍候", true);
		HashMap<String, String> params = new HashMap<String, String>();
		// If no id is stored, an empty user id is sent.
		params.put("userId", prefs.getString("id", ""));
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("appsyetem", "android");
		aq.ajax(AppUtils.apiBaseUrl + "message.do", params, JSONObject.class,
				new MessagesCallback(this));
	}

	@Override
	protected void onStart() {
		// Loading in onStart means the list is fetched again each time the screen becomes visible,
		// for example after returning from a message's detail screen.
		loadMessages();
		super.onStart();
	}



	/**
	 * 返回
	 *
	 * @param view
	 */
	public void back(View view) {
		finish();
	}


}
