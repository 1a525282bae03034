/*
 * Search screen for stadiums. It opens on a container holding hot keywords fetched from the server
 * and the search history read from the local database. Typing fetches hints into a hint list.
 * Submitting from the keyboard, or tapping a hint, a hot tag or a history entry, all lead to
 * doSearch. doSearch stores the keyword as history, posts it together with the saved lat/lon, and
 * shows the server's own stadium list and a third-party list. The shared state is which area is
 * visible: containerLayout, hintList, resultList/otherStadiumList or noDataLayout. The text
 * watcher and the request callbacks each toggle these. Tapping a result opens
 * StadiumDetailActivity and closes this screen.
 */
package com.lorravia.uo.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.adapter.HistoryAdapter;
import com.lorravia.uo.adapter.HotTagAdapter;
import com.lorravia.uo.adapter.StadiumAdapter;
import com.lorravia.uo.adapter.StadiumListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.bean.HistoryBean;
import com.lorravia.uo.bean.Stadium;
import com.lorravia.uo.bean.Stadium2;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

	private LinearLayout noDataLayout, noNetworkLayout, containerLayout;
	private ListViewForScrollView resultList, historyList, hintList, otherStadiumList;
	private StadiumAdapter otherAdapter;
	private GridView hotGrid;
	private HistoryAdapter historyAdapter, hintAdapter;
	private DbUtils dbUtils;
	private List<String> hotKeywords, historyKeywords, hintKeywords;
	private List<Stadium> stadiums;
	private List<Stadium2> otherStadiums;
	private List<Coach> coaches;
	private List<Map<String, String>> mapList;
	/**
	 * Reused buffer holding only the current keyword. It is cleared before each save, so one row
	 * is written per search.
	 */
	private List<HistoryBean> historyToSave = new ArrayList<HistoryBean>();
	/**
	 * Raw history rows. The clear button empties the shown list only when this is non-null,
	 * because historyKeywords is assigned only in that case.
	 */
	private List<HistoryBean> historyBeans = new ArrayList<HistoryBean>();
	private String keyword, initialKeyword;
	private EditText searchEdit;
	private TextView hotTitle, historyTitle, cancelButton;
	/**
	 * Stays true until the first afterTextChanged. initView attaches the watcher before initLists
	 * sets the initial keyword, so that programmatic setText neither shows the hint list nor
	 * requests hints. With no initial keyword, the user's first keystroke is the change that gets
	 * skipped instead.
	 */
	private boolean firstTextChange = true;
	private SharedPreferences prefs;
	protected static final String TAG = "SearchActivity";
	
	/**
	 * Clears the hints and refreshes straight away so stale hints vanish while the request runs.
	 * Missing coordinates are sent as empty strings. keyword is overwritten with the raw,
	 * untrimmed text.
	 */
	private void searchHints(String hintKey) {
		keyword = hintKey;
		hintKeywords.clear();
		hintAdapter.notifyDataSetChanged();
		EasyHttp.post("playgroundSerach.do")
				.params("lat", prefs.getString("lat", ""))
				.params("lng", prefs.getString("lon", ""))
				.params("pdName", keyword)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						if (!TextUtils.isEmpty(t)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(t);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jsonObject != null) {
								// Only status "0" with a data array adds entries, using each
								// element's string form. The adapter is notified whenever the body
								// parses, so any other status leaves the list empty.
								if (jsonObject.optString("status").equals("0")) {
									JSONArray array = jsonObject.optJSONArray("data");
									if (array != null) {
										for (int i = 0; i < array.length(); i++) {
											try {
												hintKeywords.add(array.get(i).toString());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									} 
								}
								hintAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}
				});
	}

	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Empty text returns to the hot/history container. Non-empty text swaps to the hint
			// list, except on the first change (see firstTextChange).
			if (TextUtils.isEmpty(s)) {
				containerLayout.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.GONE);
				hintList.setVisibility(View.GONE);
			} else {
				if(!firstTextChange){
					hintList.setVisibility(View.VISIBLE);
					containerLayout.setVisibility(View.GONE);
					resultList.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(!firstTextChange) 
				searchHints(s.toString());
			firstTextChange = false;
			// Whitespace-only input counts as empty here, so it hides the no-data view and brings
			// the container back.
			keyword = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				noDataLayout.setVisibility(View.GONE);
				containerLayout.setVisibility(View.VISIBLE);
			} 
		}
	};

	private void loadSearchHistory() {
		historyTitle.setText("搜索历史");
		try {
			// 加在搜索历史
			historyBeans = dbUtils.findAll(Selector.from(HistoryBean.class));
			if (historyBeans != null) {
				historyKeywords = AppUtils.extractUniqueHistory(historyBeans);
				// The extracted keywords are shown in reverse order. A new adapter is built on
				// each call, so historyAdapter always wraps the current historyKeywords.
				Collections.reverse(historyKeywords);
				historyAdapter = new HistoryAdapter(SearchActivity.this,
						historyKeywords);
				historyList.setAdapter(historyAdapter);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void loadHotKeywords() {
		// A fresh list is made on each call, so repeated loads do not pile up duplicate tags.
		hotKeywords = new ArrayList<String>();
		hotTitle.setText("大家都在搜");
		EasyHttp.post("getHotSearchKey.do").execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {

			
					@Override
					public void onSuccess(String t) {
						if (!TextUtils.isEmpty(t)) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(t);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jsonObject != null) {
								// A non-zero status, a missing data array or an unparsable body
								// each show the failure toast. An empty body does nothing.
								if (jsonObject.optString("status").equals("0")) {
									JSONArray array = jsonObject.optJSONArray("data");
									if (array != null) {
										for (int i = 0; i < array.length(); i++) {
											try {
												hotKeywords.add(array.get(i).toString());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										hotGrid.setAdapter(new HotTagAdapter(SearchActivity.this, hotKeywords));
									} else {
										showToast("请求失败");
									}
								} else {
									showToast("请求失败");
								}
							} else {
								showToast("请求失败");
							}
						}
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}
				});
	}

	/**
	 * An empty trimmed keyword shows a toast and returns before any history write or request.
	 * Otherwise the keyword is saved as history first, then posted together with the stored
	 * lat/lon. When those coordinates were never saved, a fixed fallback pair is sent.
	 */
	private void doSearch() {
		keyword = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)){
			AppUtils.showShortToastWithContext("请输入关键字", SearchActivity.this);
			return;
		}
		AppUtils.showLoadingDialog(this, "正在加载...", true);
		// Puts the cursor at the end of the trimmed text.
		searchEdit.setSelection(keyword.length());
		LogUtils.logDebug(TAG, "key-------" + keyword);
		historyToSave.clear();
		HistoryBean bean = new HistoryBean();
		bean.setHis(keyword);
		historyToSave.add(bean);
		try {
			dbUtils.saveOrUpdateAll(historyToSave);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 搜索
		EasyHttp.post("queryPgInfoListData.do")
				.params("lat", prefs.getString("lat", "22.55327"))
				.params("lng", prefs.getString("lon", "114.019267"))
				.params("pdName", keyword)
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
			
			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(t);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						if (jsonObject.optString("status").equals("0")) {
							JSONObject data = jsonObject.optJSONObject("data");
							if(data != null){
								String stadiumData = data.optString("dataList");
								stadiums.clear();
								// stadiums is replaced in the same step as resultList's adapter,
								// so the item-click handler's position indexes the same list the
								// adapter shows.
								stadiums = JSON.parseArray(stadiumData, Stadium.class);
								// Falls back to an empty list when parseArray gives null, so the
								// adapter and the click handler never receive null.
								if (stadiums == null) {
									stadiums = new ArrayList<Stadium>();
								}
								resultList.setAdapter(new StadiumListAdapter(stadiums, SearchActivity.this));
								containerLayout.setVisibility(View.GONE);
								hintList.setVisibility(View.GONE);
								resultList.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.GONE);
								//第三方球场
								String otherStadiumData = data.optString("thirdPgList");
								// The third-party list is only updated when present. Otherwise the
								// third-party list is hidden.
								if(!TextUtils.isEmpty(otherStadiumData)){
									otherStadiums.clear();
									otherStadiums = JSON.parseArray(otherStadiumData, Stadium2.class);
									otherStadiumList.setVisibility(View.VISIBLE);
									otherStadiumList.setAdapter(new StadiumAdapter(otherStadiums, SearchActivity.this));
								} else {
									otherStadiumList.setVisibility(View.GONE);
								}
							} else {
								resultList.setVisibility(View.GONE);
								otherStadiumList.setVisibility(View.GONE);
								containerLayout.setVisibility(View.GONE);
								hintList.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
								AppUtils.showToast(SearchActivity.this, "没有搜索到该数据");
							}
						} else {
							// For a non-zero status only the third-party list is looked at. When
							// it has entries it is shown, and resultList keeps whatever visibility
							// it had.
							JSONObject data = jsonObject.optJSONObject("data");
							if(data!=null){
								String otherStadiumData = data.optString("thirdPgList");
								if(!TextUtils.isEmpty(otherStadiumData)){
									otherStadiums.clear();
									otherStadiums = JSON.parseArray(otherStadiumData, Stadium2.class);
									otherStadiumList.setVisibility(View.VISIBLE);
									otherStadiumList.setAdapter(new StadiumAdapter(otherStadiums, SearchActivity.this));
									containerLayout.setVisibility(View.GONE);
									hintList.setVisibility(View.GONE);
									noDataLayout.setVisibility(View.GONE);
								} else {
									resultList.setVisibility(View.GONE);
									otherStadiumList.setVisibility(View.GONE);
									containerLayout.setVisibility(View.GONE);
									hintList.setVisibility(View.GONE);
									noDataLayout.setVisibility(View.VISIBLE);
									AppUtils.showToast(SearchActivity.this, "没有搜索到该数据");
								}
							} else {
								resultList.setVisibility(View.GONE);
								otherStadiumList.setVisibility(View.GONE);
								containerLayout.setVisibility(View.GONE);
								hintList.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
								AppUtils.showToast(SearchActivity.this, "没有搜索到该数据");
							}
						}
						// History is reloaded after every response that parses, so the keyword
						// saved at the start of this search shows up. A body that does not parse
						// shows the search-failed toast instead.
						loadSearchHistory();
					} else {
						AppUtils.showToast(SearchActivity.this, "搜索失败");
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}
		});
	}

	/**
	 * Starts with empty result lists. The initial keyword from the intent is only placed in the
	 * edit field and is not searched automatically.
	 */
	private void initLists() {
		stadiums = new ArrayList<Stadium>();
		coaches = new ArrayList<Coach>();
		if (!TextUtils.isEmpty(initialKeyword)) {
			searchEdit.setText(initialKeyword);
			searchEdit.setSelected(false);
		}
	}

	/**
	 * initLists must run first so that stadiums exists before any search response clears it.
	 */
	private void initData() {
		initLists();
		loadHotKeywords();
		loadSearchHistory();
	}

	/**
	 * Must run before initData: the watcher has to be attached before the initial keyword is set,
	 * and the hot/history loaders write into views found here.
	 */
	private void initView() {
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		cancelButton = (TextView) findViewById(R.id.search_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AppUtils.hideKeyboard(SearchActivity.this, cancelButton);
				finish();
			}
		});
		searchEdit = (EditText) findViewById(R.id.search_edt);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				doSearch();
				AppUtils.hideKeyboard(SearchActivity.this, searchEdit);
				return true;
			}
		});
		
		hintList = (ListViewForScrollView) findViewById(R.id.search_lv_hint);
		hintKeywords = new ArrayList<String>();
		hintAdapter = new HistoryAdapter(this, hintKeywords);
		hintList.setAdapter(hintAdapter);
		hintList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// setText fires the watcher, which shows the hint list and requests hints.
				// doSearch's success path hides the hint list again.
				searchEdit.setText(hintKeywords.get(position));
				doSearch();
			}
		});
		containerLayout = (LinearLayout) findViewById(R.id.serch_ll_container);
		hotTitle = (TextView) findViewById(R.id.search_tv_hot);
		hotGrid = (GridView) findViewById(R.id.search_gv_hot);
		historyTitle = (TextView) findViewById(R.id.search_tv_history);
		historyList = (ListViewForScrollView) findViewById(R.id.search_lv_history);
		resultList = (ListViewForScrollView) findViewById(R.id.list);
		otherStadiumList = (ListViewForScrollView) findViewById(R.id.other_stadium_list);
		hotGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				searchEdit.setText(hotKeywords.get(position));
				doSearch();
			}
		});
		historyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				searchEdit.setText(historyKeywords.get(pos));
				doSearch();
			}
		});
		resultList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this, StadiumDetailActivity.class);
				// Opens the detail screen with the stadium's id and the "stadium" tag, then closes
				// search so back navigation skips it.
				intent.putExtra("id", stadiums.get(position).getId());
				intent.putExtra("tag", "stadium");
				startActivity(intent);
				finish();
			}

		});
		findViewById(R.id.search_tv_clean).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Deletes every stored history row. The shown list is cleared and refreshed
					// only when history was loaded earlier.
					dbUtils.deleteAll(HistoryBean.class);
					if (historyBeans != null) {
						historyKeywords.clear();
						historyAdapter.notifyDataSetChanged();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_search);
		// Supplies the lat/lon sent with hint and search requests.
		prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
		initialKeyword = getIntent().getStringExtra("content");
		dbUtils = DbUtils.create(this);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		// Created before initView and initData, because the search callbacks clear this list
		// before replacing it.
		otherStadiums = new ArrayList<Stadium2>();
		otherAdapter = new StadiumAdapter(otherStadiums, SearchActivity.this);
		initView();
		initData();
	}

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
