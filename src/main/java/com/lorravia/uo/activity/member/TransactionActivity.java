/*
 * Pages through the card transactions with a SmartRefreshLayout. Pull-down sets pageNumber to 1
 * and reloads; pull-up increments it and loads the next page. Each answer goes through showPage.
 * Because pageNumber moves forward before the request, every failure path calls stepBack to undo
 * the step, so the next pull-up asks for the same page again. Page 1 replaces the list and later
 * pages are appended.
 */
package com.lorravia.uo.activity.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TransactionAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TransactionBean;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The transactions of the user's member cards (the member page's "交易记录"): openings, spending,
 * top-ups, reactivations and refunds, newest first, a page at a time
 * ("webapi/user/card/record.do", signed in with the stored JWT like the card list). Status "1000"
 * means no (more) records.
 */
public class TransactionActivity extends BaseActivity {

	private final List<TransactionBean> transactions = new ArrayList<TransactionBean>();
	private TransactionAdapter adapter;
	private SmartRefreshLayout refreshLayout;
	private View noDataLayout;
	/**
	 * Page number of the latest request, starting at 1; stepBack never lets it fall below 1.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_transaction);
		((TextView) findViewById(R.id.title)).setText("交易记录");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noDataLayout = findViewById(R.id.no_data_layout);
		((TextView) findViewById(R.id.no_data_tip)).setText("暂无交易记录");
		ListView listView = (ListView) findViewById(R.id.transaction_lv);
		adapter = new TransactionAdapter(transactions, this);
		listView.setAdapter(adapter);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
		refreshLayout.setRefreshFooter(new ClassicsFooter(this));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout layout) {
				pageNumber = 1;
				loadRecords();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout layout) {
				// Incremented before loading. If this page fails or comes back empty, stepBack
				// restores the previous number.
				pageNumber++;
				loadRecords();
			}
		});
		loadRecords();
	}

	private void loadRecords() {
		EasyHttp.post("webapi/user/card/record.do")
				.headers("Authorization", mSp.getString("jwtToken", ""))
				.params("pageNumber", String.valueOf(pageNumber))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						// Both refresh and load-more are finished whichever one started, because
						// one callback serves both gestures.
						finishLoading();
						stepBack();
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						finishLoading();
						showPage(s);
					}
				});
	}

	private void showPage(String body) {
		JSONObject json = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				json = new JSONObject(body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (json == null) {
			stepBack();
			AppUtils.showToast(this, "请求失败");
			return;
		}
		List<TransactionBean> page = null;
		// Status "0" parses the page. Status "1000" leaves page null and carries on as an empty
		// page. Any other status undoes the page step and keeps the rows already shown.
		if ("0".equals(json.optString("status"))) {
			page = JSON.parseArray(json.optString("data"), TransactionBean.class);
		} else if (!"1000".equals(json.optString("status"))) {
			stepBack();
			AppUtils.showToast(this, json.optString("msg"));
			return;
		}
		// Cleared only after a usable answer, so a failed refresh keeps the old rows on screen.
		if (pageNumber == 1) {
			transactions.clear();
		}
		// For example, an empty answer for page 3 steps pageNumber back to 2 and shows the toast,
		// so the next pull-up asks for 3 again. On page 1 an empty answer just leaves the list
		// empty and shows the no-data layout.
		if (page == null || page.isEmpty()) {
			if (pageNumber > 1) {
				stepBack();
				AppUtils.showToast(this, "没有更多数据了");
			}
		} else {
			transactions.addAll(page);
		}
		adapter.notifyDataSetChanged();
		noDataLayout.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Undoes one load-more step; on page 1 it does nothing, so a failed refresh stays on page 1.
	 */
	private void stepBack() {
		if (pageNumber > 1) {
			pageNumber--;
		}
	}

	private void finishLoading() {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransactionActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransactionActivity");
	}
}
