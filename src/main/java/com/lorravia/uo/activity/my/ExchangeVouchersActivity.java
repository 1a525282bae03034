/*
 * Lists the signed-in user's exchange vouchers. onCreate takes the shared preferences from
 * MyApplication and, if the network is available, posts vouchers.do with the stored user id. If
 * the status is "0" and the parsed list is non-empty, a VoucherAdapter is bound to the list view;
 * an empty list, a null list or a non-zero status shows the no-data view. When offline, a toast
 * and the no-network view appear and no request is made. back is public and takes a View, the
 * signature a layout onClick attribute calls.
 */
package com.lorravia.uo.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.VoucherAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ExchangeVoucherBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeVouchersActivity extends BaseActivity {
	/**
	 * Application-wide preferences; the user id is read from key "id".
	 */
	private SharedPreferences prefs;
	private ListView listView;
	private VoucherAdapter adapter;
	private List<ExchangeVoucherBean> vouchers;
	private LinearLayout noDataLayout, noNetworkLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_exchange_vouchers);

		prefs = MyApplication.getInstance().prefs;
		vouchers = new ArrayList<ExchangeVoucherBean>();
		initView();
		if (AppUtils.isNetworkAvailable(this)) {
			getData();// 获取兑换凭证数据
		} else {
			// Offline, both a long toast and the no-network layout appear, and no retry is
			// scheduled here.
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			noNetworkLayout.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * 初始化view
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("兑换券");
		listView = (ListView) findViewById(R.id.list_view);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
	}

	/**
	 * 从服务器获取兑换凭证数据
	 */
	private void getData() {
		PostRequest request= EasyHttp.post("vouchers.do")
				.params("userId",prefs.getString("id", ""));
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
						if(json.optString("status").equals("0")){
							data=json.optString("data");
							// The old list is emptied, then the field is pointed at the freshly
							// parsed list, which may be null.
							vouchers.clear();
							vouchers = JSON.parseArray(data, ExchangeVoucherBean.class);
							// Both a null and an empty parse result fall through to the no-data
							// view.
							if (vouchers != null && vouchers.size() > 0) {
								noDataLayout.setVisibility(View.GONE);
								adapter = new VoucherAdapter(vouchers, ExchangeVouchersActivity.this);
								listView.setAdapter(adapter);
							} else {
								noDataLayout.setVisibility(View.VISIBLE);
							}
						}else{
							// Unlike the other screens, a non-zero status shows the no-data view
							// instead of the server's message.
							noDataLayout.setVisibility(View.VISIBLE);
						}
					}else{
						AppUtils.showToast(ExchangeVouchersActivity.this,"请求失败");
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
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		// Invoked from the layout, so its public signature with one View parameter must stay as it
		// is.
		finish();
	}

	public void onPause() {
		super.onPause();
		// Pairs with onResume to give Umeng session timing for this screen.
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
