/*
 * Lists the review records for one event registration. onCreate reads the event id from the intent
 * and, only when the network is available, posts getMRAuditRecord.do with it as omId. A status of
 * "0" parses the data array into records and binds a new AuditRecordAdapter. Status "29" swaps the
 * list for the no-data view, and any other status shows the server message. When offline, no
 * request is made and only the no-network view is shown.
 */
package com.lorravia.uo.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.AuditRecordAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.AuditRecordBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事报名审核页面-查看审核记录
 */
public class EventsAuditRecordActivity extends BaseActivity{
	private List<AuditRecordBean> records;
	private ListView listView;
	private AuditRecordAdapter adapter;
	private LinearLayout noNetworkLayout,noDataLayout;
	private String eventId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_event_audit_recird);

		// Starts as an empty list, so the field is non-null before any response; a successful
		// response replaces it.
		records=new ArrayList<AuditRecordBean>();
		eventId=getIntent().getStringExtra("id");
		initViews();

		// The network is checked once at creation; reconnecting later does not trigger a request
		// on this screen.
		if(AppUtils.isNetworkAvailable(this)){
			getData();
			noNetworkLayout.setVisibility(View.GONE);
		}else{
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noNetworkLayout=(LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout=(LinearLayout) findViewById(R.id.no_data_layout);
		listView=(ListView) findViewById(R.id.list_view);
	}

	private void getData(){
		PostRequest request=EasyHttp.post("getMRAuditRecord.do")
				.params("omId",eventId);
		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				JSONObject json=null;
				String data="";
				if(!TextUtils.isEmpty(s)){
					try {
						json = new JSONObject(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(json!=null){
						String status=json.optString("status");
						if(status.equals("0")){
							data=json.optString("data");
							// The field is reassigned to a new parsed list, so processData must
							// build a new adapter for the list to show it.
							records= JSON.parseArray(data, AuditRecordBean.class);
							noDataLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							processData();
						}else if(status.equals("29")){//无数据
							listView.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(EventsAuditRecordActivity.this,json.optString("msg"),Toast.LENGTH_SHORT).show();
						}
					}else{
						AppUtils.showToast(EventsAuditRecordActivity.this,"请求失败");
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}
		});
	}

	/**
	 * 处理初始化数据
	 */
	protected void processData() {
		// A new adapter is created and set each time, bound to whatever records holds at that
		// moment.
		adapter = new AuditRecordAdapter(this, records);
		listView.setAdapter(adapter);
	}
}
