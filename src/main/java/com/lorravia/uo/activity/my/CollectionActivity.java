/*
 * Shows the signed-in user's saved items as a paged list and opens the matching detail screen when
 * an item is tapped. initData resets to page 1 and calls getData, which posts the page number and
 * the stored user id; load-more raises pageIndex and calls getData again. Results land in
 * collectionList, which the adapter shares, so page 1 clears and rebuilds it while later pages are
 * appended. Each tap reads the item's data_type to pick a target screen and the extra key for its
 * id. Returning to the screen with the isCollectionFresh preference set reloads from page 1.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CollectionBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.swiperefreshloadlistview.CollectionAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity {
	
	private static final String TAG = CollectionActivity.class.getSimpleName();
	/**
	 * Holds this activity; used for the refresh header and footer and for toasts.
	 */
	private Context context;
	private ListView listView;
	/**
	 * One-based number of the last page requested; it is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	private int pageIndex=1;
	/**
	 * Holds every loaded page in order; the adapter is built over this same list, so appending to
	 * it and notifying updates the rows.
	 */
	private List<CollectionBean> collectionList;
	/**
	 * Stays null until the handler first finds a non-empty list; getData checks for null to decide
	 * whether to build an adapter or just notify.
	 */
	private CollectionAdapter adapter;
	private LinearLayout noNetworkLayout,noDataLayout;
	private SmartRefreshLayout refreshLayout;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(CollectionActivity.this);
		setContentView(R.layout.activity_collection);
		context=this;
		// getData reads the user id from these preferences and onResume reads the reload flag, so
		// this must be set before initData runs.
		preferences = MyApplication.getInstance().prefs;
		// Created before initView and initData because the callbacks set up there append to and
		// read this list.
		collectionList=new ArrayList<CollectionBean>();
		MyApplication.getInstance().addActivity(this);
		initView();
		initData();

	}

	private void initView(){
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("我的收藏");

		noNetworkLayout=(LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout=(LinearLayout) findViewById(R.id.no_data_layout);
		TextView noDataText=(TextView) findViewById(R.id.no_data_tip);
		noDataText.setText("暂无收藏");
		View noNetworkText=findViewById(R.id.no_network_tv_retry);
		noNetworkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry restarts from page 1 and hides the no-network panel only if a connection
				// is now found.
				initData();
			}
		});
		
		listView=(ListView) findViewById(R.id.listview);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setRefreshHeader(new ClassicsHeader(context));
		refreshLayout.setRefreshFooter(new ClassicsFooter(context));
		// Pull-down refresh is off, so a full reload comes only from initData, through retry or
		// onResume.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Incremented before the request so getData sends the next page; onError undoes
				// this if the request fails.
				pageIndex=pageIndex+1;
				getData();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The position indexes collectionList directly, as the list view holds no header
				// rows.
				if(collectionList!=null&&collectionList.size()>0){
					CollectionBean bean=collectionList.get(position);
					
					String type=bean.getData_type();
					// data_type is compared as a string. The target screens take the id under
					// different extra keys: "id" for types 1, 3, 12, 16 and 21, "eventsId" for 18,
					// 24 and 6, and "eventTicketId" for 10 and 11. Every launched screen also gets
					// isCollectionActivity set to true, and a type not listed here does nothing on
					// tap.
					if("1".equals(type)){
						//stadium
						Intent intent =new Intent(CollectionActivity.this,StadiumDetailActivity.class);
						intent.putExtra("id", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						// A pg_isReserve of "0" passes type "0"; any other value, including null,
						// passes "1".
						if(bean.getPg_isReserve()!=null&&bean.getPg_isReserve().equals("0")){
							intent.putExtra("type", "0");
						}else{
							intent.putExtra("type", "1");
						}
						startActivity(intent);
					}else if("2".equals(type)){
						//no detail page for this type
					}else if("3".equals(type)){
						Intent intent =new Intent(CollectionActivity.this,NewActivityDetailActivity.class);
						intent.putExtra("id", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("18".equals(type)){
						Intent intent =new Intent(CollectionActivity.this,MatchDetailActivity.class);
						intent.putExtra("eventsId", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("24".equals(type)){
						Intent intent =new Intent(CollectionActivity.this,LevelMatchDetailActivity.class);
						intent.putExtra("eventsId", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("6".equals(type)){
						//travel	旅游
						Intent intent =new Intent(CollectionActivity.this,NewTravelsDetailActivity.class);
						intent.putExtra("eventsId", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("12".equals(type)){
						//course	
						Intent intent =new Intent(CollectionActivity.this,NewCourseDetailActivity.class);
						intent.putExtra("id", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("10".equals(type)){
						Intent intent =new Intent(CollectionActivity.this,SnatchTicketActivity.class);
						intent.putExtra("eventTicketId", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("11".equals(type)){
						Intent intent =new Intent(CollectionActivity.this,SellTicketActivity.class);
						intent.putExtra("eventTicketId", bean.getData_id());
						intent.putExtra("isCollectionActivity", true);
						startActivity(intent);
					}
					else if("16".equals(type)){
						//video	视频
						if(bean.getStatus()!=null&&bean.getStatus().equals("1")){
							Intent intent = new Intent(CollectionActivity.this, NewVideoDetailActivity.class);
							intent.putExtra("id", bean.getData_id());
							intent.putExtra("isCollectionActivity", true);
							startActivity(intent);
						}else{
							AppUtils.showToast(CollectionActivity.this, "该专题已下架");
						}
					}else if("21".equals(type)){
						//直播
						if(bean.getStatus()!=null&&bean.getStatus().equals("1")){
							AppUtils.showToast(context, "直播尚未开始");
						}else{
							Intent intent = new Intent(CollectionActivity.this, LiveDetailActivity.class);
							intent.putExtra("id", bean.getData_id());
							intent.putExtra("isCollectionActivity", true);
							startActivity(intent);
						}
					}
					
				}
			}
		});
		
	}
	

	private void getData(){
		// The page number is sent as a decimal string, and the user id defaults to "" when none is
		// stored.
		PostRequest postRequest = EasyHttp.post("getLoveCollectionList.do").params("pageIndex", ""+pageIndex).params("userId",preferences.getString("id", ""));
		postRequest.execute(new CallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCompleted() {
				// Ends the load-more footer animation whether the request succeeded or failed.
				refreshLayout.finishLoadMore();
			}

			@Override
			public void onError(ApiException e) {
				// Rolls the page back so the next load-more asks for the same page again. For
				// example, a failed page 3 leaves pageIndex at 2, and the next pull requests 3.
				// Page 1 is never lowered to 0.
				if (pageIndex > 1) {
					pageIndex--;
				}
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String s) {
					// An empty body skips everything and shows no message.
					if (!TextUtils.isEmpty(s)) {
						JSONObject jsonObject=null;
						try {
							jsonObject = new JSONObject(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(jsonObject!=null){
						// A status other than "0" falls through with no message and no change to
						// the list.
						if(jsonObject.optString("status").equals("0")){
							JSONObject data = null;
							try {
								data = jsonObject.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(data!=null){
								// dataArray is read as a JSON string and parsed by fastjson into
								// CollectionBean objects below.
								String dataArray=data.optString("dataArray");
							// Page 1 clears the list and rebuilds the adapter through the handler.
							// Later pages call notifyDataSetChanged on the adapter created there,
							// or build it through the handler when page 1 brought none.
							if(pageIndex==1){
								collectionList.clear();
								List<CollectionBean> list=JSON.parseArray(dataArray, CollectionBean.class);
								collectionList.addAll(list);
								// Message 1 is handled on the main thread, where the handler
								// either attaches a new adapter or shows the empty view.
								dataHandler.sendEmptyMessage(1);
							}else{
								List<CollectionBean> list=JSON.parseArray(dataArray, CollectionBean.class);
								collectionList.addAll(list);
								if(adapter==null){
									dataHandler.sendEmptyMessage(1);
								}else{
									adapter.notifyDataSetChanged();
								}
							}
							}else {
								// Reached when status is "0" but "data" is missing or is not an
								// object; shows the server's msg.
								AppUtils.showToast(CollectionActivity.this, jsonObject.optString("msg"));
							}
						}
					}else{
						// Reached when the body cannot be parsed as JSON.
						AppUtils.showToast(CollectionActivity.this, "请求失败");
					}
				}
					
			}
		});
	}
	
	private void initData(){
		// The network check comes before the request; with no connection the page and the list
		// stay as they are, and the no-network panel is shown.
		if(AppUtils.isNetworkAvailable(CollectionActivity.this)){
			// Resets to the first page so the success callback clears the list instead of
			// appending to it.
			pageIndex=1;
			getData();
			noNetworkLayout.setVisibility(View.GONE);
		}else{
			AppUtils.showToast(context, "请检查网络连接");
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there; only what
	 * == 1 is handled.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(collectionList.size()>0){
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// A new adapter is built on every message 1 over the same collectionList,
					// replacing any previous one.
					adapter=new CollectionAdapter(collectionList, CollectionActivity.this);
					listView.setAdapter(adapter);
				}else{
					// An empty list hides the list view and shows the no-data panel; the adapter
					// field is left unchanged.
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	/**
	 * It is public and takes a View, which fits the signature of a layout onClick handler; it just
	 * closes the screen.
	 */
	public void back(View v) {
		finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to Umeng analytics; it is paired with the call in onResume.
		MobclickAgent.onPause(this);// U+
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//U+
		// The flag is cleared with a synchronous commit before the reload, so each time the flag
		// is set it triggers one reload from page 1.
		if (preferences.getBoolean("isCollectionFresh", false)) {
			preferences.edit().putBoolean("isCollectionFresh", false).commit();
			initData();
		}
	}
	
}
