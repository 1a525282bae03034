/*
 * Shows a filterable list of activities, filled first from the local database and then from the
 * server. loadData shows the cached rows, then, when the network is up, asks the server for a page
 * of activities and for the filter types. The city, status and type bars share one popup list,
 * whose contents onClick swaps in. The static handler lets other classes ask for a reload (1) or
 * just a redraw (4). The last* fields make requestActivities skip a request whose filters match
 * the previous one.
 */
package com.lorravia.uo.activity.postevents;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ActivityListAdapter;
import com.lorravia.uo.adapter.PopupAdapter;
import com.lorravia.uo.bean.ActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivityListActivity extends Activity implements View.OnClickListener{

	private ListView listView ;

	List <ActivityBean> activities;
	ActivityListAdapter adapter;
	private SharedPreferences prefs;
	/**
	 * Sent as the "pageIndex" request parameter, turned into text.
	 */
	int pageIndex = 1;
	String tag = "ActivityListActivity";

	/* 筛选 */         
	private LinearLayout cityLayout;
	private LinearLayout statusLayout;
	private LinearLayout typeLayout;
	TextView cityText;
	TextView statusText;
	TextView typeText;
	private ImageView cityArrow;
	private ImageView statusArrow;
	private ImageView typeArrow;
	PopupWindow popupWindow;
	/**
	 * This is the same list object that createPopupWindow hands to PopupAdapter, so it is cleared
	 * and refilled in place, never replaced with a new list.
	 */
	List<Map<String, String>> filterItems;
	/**
	 * Holds the layout id of the bar (city, status or type) that last opened the popup, so the
	 * popup's listeners can tell which filter a picked item belongs to.
	 */
	int selectedFilter;
	private List<Map<String, String>> cityFilters;
	private List<Map<String, String>> statusFilters;
	List<Map<String, String>> typeFilters;
	private String selectedCity;
	String cityName="";
	/**
	 * The "0" defaults match the key "0" entries ("全部城市", "默认") that buildFilterOptions adds.
	 */
	String status = "0";
	String typeId = "0";
	/*************上一次下载数据城市状态！，避免了重复下载！*************/
	String lastCityName = "";
	String lastStatus = "";
	String lastTypeId = ""; 
	
	DbUtils dbUtils;		
	private AQuery aQuery;
	/**
	 * It is static so code outside this class can post to it, and it holds the activity only
	 * weakly; onDestroy clears its queue.
	 */
	public static ActivityHandler handler;
	PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_list);
		aQuery = new AQuery(this);
		activities = new ArrayList<ActivityBean>();
		prefs = MyApplication.getInstance().prefs;
		dbUtils = DbUtils.create(this);
		dbUtils.configAllowTransaction(true); 
		dbUtils.configDebug(true);
		// The handler and the four lists are created before initViews and loadData, which use
		// them.
		handler = new ActivityHandler(this);
        filterItems = new ArrayList<Map<String, String>>();
        cityFilters = new ArrayList<Map<String,String>>();
        statusFilters = new ArrayList<Map<String,String>>(); 
        typeFilters = new ArrayList<Map<String,String>>(); 
        
		// initViews must run before loadData, because loadCachedActivities sets an adapter on
		// listView; the popup is built last, on top of the already-created filterItems list.
		initViews();
		loadData();
		createPopupWindow();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads on every new intent; requestActivities still skips the server call when the
		// filters have not changed.
		loadData();
		super.onNewIntent(intent);
	}
	
	private void loadData() {
		// The city picked elsewhere in the app, with a fixed default when none is saved;
		// buildFilterOptions uses it as the second city option.
		selectedCity = MyApplication.getInstance().prefs.getString("selectcity","深圳");
		// Cached rows are shown first, so the list is not empty while the server calls are in
		// flight, or when there is no network.
		loadCachedActivities();
		if(AppUtils.isNetworkAvailable(this)){
			requestActivities();
			requestFilterTypes();
        } else {
        	Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
	
	}
	private void loadCachedActivities() {
		try {	
		    // A null result leaves activities and the adapter as they were; a DbException is
		    // printed and likewise changes nothing.
		    List<ActivityBean> list = dbUtils.findAll(ActivityBean.class);
		    if(list != null) {
	    		activities = list ;
	    		adapter = new ActivityListAdapter(activities, this);
	    		listView.setAdapter(adapter);
	    	}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new ActivityListBackListener(this));
		((TextView)findViewById(R.id.title)).setText("活动");
		listView = (ListView)findViewById(R.id.ticket_list);
		refreshView = (PullToRefreshView) findViewById(R.id.ticket_list_refresh_view);
		refreshView.setOnFooterRefreshListener(new ActivityListFooterListener(this));
		refreshView.setOnHeaderRefreshListener(new ActivityListHeaderListener(this));
		
		cityLayout = (LinearLayout) findViewById(R.id.activity_ll_city);
		statusLayout = (LinearLayout) findViewById(R.id.activity_ll_status);
		typeLayout = (LinearLayout) findViewById(R.id.activity_ll_type);
		
		cityLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		
		cityText = (TextView) findViewById(R.id.activity_tv_city);
		statusText = (TextView) findViewById(R.id.activity_tv_status);
		typeText = (TextView) findViewById(R.id.activity_tv_type);
		
		cityArrow = (ImageView) findViewById(R.id.activity_iv_city);
		statusArrow = (ImageView) findViewById(R.id.activity_iv_status);
		typeArrow = (ImageView) findViewById(R.id.activity_iv_type);
	}

	static class ActivityHandler extends Handler{
		WeakReference<Activity> activityRef;
		ActivityHandler (Activity activity) {
			activityRef = new WeakReference<Activity>(activity);	
		}
		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped.
			ActivityListActivity activity = (ActivityListActivity) activityRef.get();
			if(activity == null)
				return;
			switch (msg.what) {
			// 1 reloads cache and server data, then falls through to rebuild the adapter; 4 only
			// rebuilds it; any other code returns before touching the views.
			case 1:
				activity.loadData();
				break;
			case 4:
				break;
			default:
				return;
			}
			
			// rebuild the list adapter for messages 1 and 4
			activity.adapter = new ActivityListAdapter(activity.activities, activity);
			activity.listView.setAdapter(activity.adapter);
		}
	}
	
	final void requestActivities() {
		// Example: on the first call cityName is "" like lastCityName, but status "0" differs from
		// lastStatus "", so the request goes out and the last* fields become "", "0", "0"; a
		// second call with the same filters returns here.
		if(lastCityName.equals(cityName) && lastStatus.equals(status) && lastTypeId.equals(typeId))
			return;
		lastCityName = cityName;
		lastStatus = status;
		lastTypeId = typeId;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", pageIndex+"");
		params.put("cityName", cityName);
		params.put("status", status);
		params.put("typeId", typeId);
		// The server reply is handled by ActivityListCallback, which gets this activity.
		aQuery.ajax(AppUtils.apiBaseUrl + "mActivityList.do", params, JSONObject.class, new ActivityListCallback(this));		
	}
	
	final void requestFilterTypes() {
		// Emptied before the request so that options added afterwards do not pile up on top of the
		// old ones.
		typeFilters.clear();
		cityFilters.clear();
		statusFilters.clear();
		aQuery.ajax(AppUtils.apiBaseUrl + "mActivityTyeps.do", JSONObject.class, new ActivityTypesCallback(this));
	}
	
	final void buildFilterOptions() {
        // Appends without clearing: city options are key "0" for all cities and key "1" for the
        // chosen city with its suffix removed.
        Map<String,String> map1 = new HashMap<String,String>();
        map1.put("value", "全部城市");
        map1.put("key", "0");
        cityFilters.add(map1);
        
        Map<String,String> map2 = new HashMap<String,String>();
        map2.put("value", AppUtils.removeCitySuffix(selectedCity));
        map2.put("key", "1");
        cityFilters.add(map2);
		
        // Status options use keys "0" to "4", the same values that the status field holds and
        // sends.
        map1 = new HashMap<String,String>();
        map2 = new HashMap<String,String>();
        Map<String,String> map3 = new HashMap<String,String>();
        Map<String,String> map4 = new HashMap<String,String>();
        Map<String,String> map5 = new HashMap<String,String>();
        
        map1.put("value", "默认");
        map1.put("key", "0");
        
        map2.put("value", "报名中");
        map2.put("key", "1");
        
        map3.put("value", "已报满");
        map3.put("key", "2");
        
        map4.put("value", "已过期");
        map4.put("key", "3");
        
        map5.put("value", "未开始");
        map5.put("key", "4");
        
        statusFilters.add(map1);
        statusFilters.add(map2);
        statusFilters.add(map3);
        statusFilters.add(map4);
        statusFilters.add(map5);
	}
	
	@Override
	public void onClick(View v) {
		// Dismisses any open popup, or builds one if none exists yet, so popupWindow is not null
		// below.
		togglePopup();
		resetFilterHighlight();
		// Refilled with the options of the tapped bar; the switch then marks that bar as the open
		// one.
		filterItems.clear();
		switch (v.getId()) {
		case R.id.activity_ll_city:
			selectedFilter = R.id.activity_ll_city;
			filterItems.addAll(cityFilters);
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(v);
				setFilterHighlight(R.id.activity_ll_city);
			}
			break;
		case R.id.activity_ll_status:
			selectedFilter = R.id.activity_ll_status;
			filterItems.addAll(statusFilters);
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(v);
				setFilterHighlight(R.id.activity_ll_status);
			}
			break;
		case R.id.activity_ll_type:
			selectedFilter = R.id.activity_ll_type;
			filterItems.addAll(typeFilters);
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				setFilterHighlight(R.id.activity_ll_type);
				popupWindow.showAsDropDown(v);
			}
			break;
		default:
			break;
		}
	}
	
    private void setFilterHighlight(int id) {
		switch (id) {
		case R.id.activity_ll_city:
			cityText.setTextColor(this.getResources().getColor(R.color.all_FE4919));
			cityArrow.setImageResource(R.drawable.arrow_selected);
			break;
		case R.id.activity_ll_type:
			typeText.setTextColor(this.getResources().getColor(R.color.all_FE4919));
			typeArrow.setImageResource(R.drawable.arrow_selected);
			break;
		case R.id.activity_ll_status:
			statusText.setTextColor(this.getResources().getColor(R.color.all_FE4919));
			statusArrow.setImageResource(R.drawable.arrow_selected);
			break;
		default:
			break;
		}
	}

	protected void createPopupWindow() {
		View view  = View.inflate(this, R.layout.activity_popupwindow_left1, null);
		
		ListView fenLeiList = (ListView) view.findViewById(R.id.fenlei_list);
		
		PopupAdapter adapter = new PopupAdapter(filterItems);
		fenLeiList.setAdapter(adapter);
		
		// The final true makes the popup focusable, so it takes key and touch input while shown.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new ActivityListTouchInterceptor(this));
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tenniscircle_authentication_line));
		
	    fenLeiList.setOnItemClickListener(new ActivityListItemClickListener(this));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}
	
	final void resetFilterHighlight() {
		cityText.setTextColor(this.getResources().getColor(R.color.all_666666));
		cityArrow.setImageResource(R.drawable.arrow);
		statusText.setTextColor(this.getResources().getColor(R.color.all_666666));
		statusArrow.setImageResource(R.drawable.arrow);
		typeText.setTextColor(this.getResources().getColor(R.color.all_666666));
		typeArrow.setImageResource(R.drawable.arrow);
	}
	
    private void togglePopup() {
		// Only the first call with no popup creates one; later calls just dismiss it.
		if(popupWindow != null) {
			popupWindow.dismiss();
		} else {
			createPopupWindow();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    com.umeng.analytics.MobclickAgent.onPageStart("ActivityListActivity"); //统计页面
	}
	@Override
	public void onPause() {
	    super.onPause();
	    com.umeng.analytics.MobclickAgent.onPageEnd("ActivityListActivity"); 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages so a queued reload does not run on a destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}
}
