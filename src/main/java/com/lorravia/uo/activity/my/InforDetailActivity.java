/*
 * Shows one message passed in as the serializable extra "message", rendering its content as HTML
 * with its title and creation time. It then posts the message id to update_message.do to mark the
 * message read, and MessageReadCallback handles the reply.
 */
package com.lorravia.uo.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class InforDetailActivity extends Activity {

	/**
	 * 网络框架
	 */
	private AQuery aq;
	/**
	 * 当前消息
	 */
	private Msg message;
	/**
	 * 标题栏
	 */
	private TextView titleBar;
	/**
	 * 消息标题
	 */
	private TextView messageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infodetail);
		titleBar = (TextView) findViewById(R.id.title);
		messageTitle = (TextView) findViewById(R.id.infor_title);
		// The extra must be present, because its fields are read directly just below.
		message = (Msg) getIntent().getSerializableExtra("message");
		TextView content = (TextView) findViewById(R.id.content);
		TextView time = (TextView) findViewById(R.id.time);
		// Html.fromHtml turns the content's markup into styled text instead of showing raw tags.
		content.setText(Html.fromHtml(message.getContent()));
		titleBar.setText("消息");
		messageTitle.setText(message.getTitle());
		// aq must be created before markAsRead, which uses it.
		aq = new AQuery(this);
		time.setText(message.getCreate_time());
		markAsRead();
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
	 * 标记消息为已读
	 */
	private void markAsRead() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", message.getId());
		aq.ajax(AppUtils.apiBaseUrl + "update_message.do", params, JSONObject.class,
				new MessageReadCallback(this));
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
