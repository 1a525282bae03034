/*
 * Runs the travel list screen: a list view whose header is an endlessly swiping banner carousel,
 * filled first from rows cached in a local database and then from paged requests. onCreate builds
 * the views, then loadData shows cached rows, requests banners and, if a network is present,
 * requests a page of the list. WeakActivityHandler reacts to message 3 by rebuilding the banner
 * from imageUrls and linkUrls, and to message 4 by rebinding the list to travelList.
 * AutoScrollHandler moves the carousel on every 4000 ms and pauses while the user touches the
 * pager.
 */
package com.lorravia.uo.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.WebViewActivity;
import com.lorravia.uo.adapter.TravelListAdapter;
import com.lorravia.uo.bean.TravelListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PullToRefreshView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 旅游首界面
 */
public class TravelListActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnTouchListener{
	
	/** 轮播图片数 */
	private int imageCount;
	/**
	 * 图片资源
	 */
	private int[] imageResIds = {
			R.drawable.c,R.drawable.c,R.drawable.c,
	};
	private AQuery aQuery;
	private LayoutInflater inflater;
	/**
	 * imageUrls and linkUrls are parallel lists: instantiateItem reads both at the same index, so
	 * entry i of each belongs to the same banner.
	 */
	List<String>imageUrls;
	List<String>linkUrls;
	private ViewPager viewPager;
	private LinearLayout dotContainer;// 点容器
	private AutoScrollHandler autoScroller;// 自动滚动器
	
	private String logTag = "TravelListActivity"; 
	private ListView listView;
	TravelListAdapter adapter;
	List<TravelListBean> travelList;
	DbUtils dbUtils;//数据库
	/**
	 * Page number sent as the pageIndex request parameter, starting at 1; a header refresh resets
	 * it to 1 and a footer refresh adds 1.
	 */
	int pageIndex = 1;
	/**
	 * Holds this activity only through a weak reference; onDestroy drops its queued messages.
	 */
	WeakActivityHandler handler;
	PullToRefreshView refreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travellist);
		
		aQuery = new AQuery(this);
		travelList = new ArrayList<TravelListBean>();
		dbUtils = DbUtils.create(this);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		inflater = LayoutInflater.from(this);
		imageUrls = new ArrayList<String>();
		linkUrls = new ArrayList<String>();
		handler = new WeakActivityHandler(this);
		
		initViews();
		// initViews must run first, because loadCachedTravelList sets the adapter on listView and
		// would fail on a null field.
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// 1、从数据库中加载出上次的列表
		 loadCachedTravelList();
		// 2、加载轮播图
		 requestBanners();
		// 3、检查网络状态，如果有网络则请求最新数据
		 if(AppUtils.isNetworkAvailable(this)){
			 // Without a network the cached rows stay on screen and the banner request has still
			 // been sent.
			 requestTravelList();
		 }else{
			 Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		 }
	}
	/**
	 *  从数据库中加载出上次的列表
	 */
	private void loadCachedTravelList() {
		try {
			// If findAll returns null, travelList stays the empty list from onCreate and no
			// adapter is set until message 4; a DbException is printed and otherwise ignored.
			List<TravelListBean> trList = dbUtils.findAll(TravelListBean.class);
			if(trList != null){
				this.travelList = trList;
				adapter = new TravelListAdapter(travelList, this);
				listView.setAdapter(adapter);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		findViewById(R.id.travel_iv_back).setOnClickListener(new BackClickListener(this));
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.travel));
		
		listView = (ListView)findViewById(R.id.travel_list_listview);
		View topView = inflater.inflate(R.layout.pager_top, null);
		viewPager = (ViewPager)topView.findViewById(R.id.view_pager);
		dotContainer = (LinearLayout) topView.findViewById(R.id.dot_container);
		// The banner header is added here, before either loadCachedTravelList or message 4 gives
		// the list an adapter.
		listView.addHeaderView(topView);//轮播图
		refreshView = (PullToRefreshView)findViewById(R.id.travel_list_refreshview);
		viewPager.setOnTouchListener(this);
		
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				// The request is asynchronous, so the footer is marked complete at once, before
				// the next page arrives.
				pageIndex++;
				requestTravelList();
				view.onFooterRefreshComplete();
			}
		});
		
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				requestTravelList();
				view.onHeaderRefreshComplete("更新时间：" + new Date().toLocaleString());
			}
		});
		
	}
	
	//请求轮播图
	private void requestBanners() {
		imageUrls.clear();
		linkUrls.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "8");
		// 开始异步请求
		aQuery.ajax(AppUtils.apiBaseUrl+"beautiful_picture.do", params, JSONObject.class, new BannerResponseCallback(this));
		
	}
	/**
	 * 初始化轮播图及设置
	 */
	protected void initBanner() {
		// initBanner can run again after a new banner response, so the old dots are removed and
		// the old scroller is stopped; otherwise two runnables would advance the pager.
		dotContainer.removeAllViews();
		
		if (autoScroller != null) {
			autoScroller.stop();
			autoScroller = null;
		}
		
		imageCount = 0;
		
		// With no URLs the three local drawables are shown, so imageCount is never 0 when the
		// modulo operations below run.
		if(imageUrls.size() > 0){
			imageCount = imageUrls.size();
		}else{
			imageCount = imageResIds.length;
		}
		
		// One 20x20 dot per image; the first gets the selected drawable and each later dot a 10
		// pixel left margin.
		for (int i = 0; i < imageCount; ++i) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			if (i != 0) {
				params.leftMargin = 10; // 上一个右边距
				dot.setBackgroundResource(R.drawable.dian);
			} else {
				dot.setBackgroundResource(R.drawable.dian_p);
			}
			dot.setLayoutParams(params);
			dotContainer.addView(dot);
		}
		
		viewPager.setAdapter(new BannerPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// The largest multiple of imageCount not above 50 maps to image 0 and leaves room to swipe
		// left. With 3 images: 50 - 50 % 3 = 48, and 48 % 3 = 0.
		int firstItem = (50 - 50 % imageCount);
		viewPager.setCurrentItem(firstItem);
		
		if (autoScroller == null) {
			autoScroller = new AutoScrollHandler();
		}
		autoScroller.start();
	}
	
	/**
	 * 轮播图触摸
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every branch returns false, so the ViewPager still handles the swipe. DOWN and MOVE
		// pause scrolling, and UP or CANCEL restart it with a fresh 4000 ms delay.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (autoScroller != null) {
				autoScroller.stop();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (autoScroller != null) {
				autoScroller.stop();
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (autoScroller != null) {
				autoScroller.start();
			}
			break;
		default:
			return false;
		}
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the pager position back to a dot. With 3 images, position 49 gives 49 % 3 = 1, the
		// second dot.
		int selectItem = (position % imageCount);
		for (int i = 0; i < imageCount; ++i) {
			View v = dotContainer.getChildAt(i);
			if (i == selectItem) {
				v.setBackgroundResource(R.drawable.dian_p);
			} else {
				v.setBackgroundResource(R.drawable.dian);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 轮播图适配器
	 *
	 */
	class BannerPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// A count of Integer.MAX_VALUE makes the pager effectively endless; each position is
			// folded onto a real image by modulo.
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int newpositon = position % imageCount;
			
			ImageView imageView = new ImageView(TravelListActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if(imageUrls.size() > 0){
				String url = imageUrls.get(newpositon);
				// AQuery loads the URL, prefixed with apiBaseUrl, using memory and file caching
				// and no target width; error_750_410 is shown if the load fails.
				aQuery.id(imageView).image(AppUtils.apiBaseUrl+url, true, true, 0, R.drawable.error_750_410);
				//跳转链接给点击监听器
				final String link = linkUrls.get(newpositon);
				// Here this is the BannerPagerAdapter, not the activity.
				imageView.setOnClickListener(new BannerClickListener(this, link));
			}else{
				imageView.setImageResource(imageResIds[newpositon]);
			}
			if (container != null) {
				container.addView(imageView);
			}
			
			return imageView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * 自动轮播
	 */
	private class AutoScrollHandler extends Handler implements Runnable {
		@Override
		public void run() {
			// Advances one page and wraps to 0 at the adapter count, then reposts itself, so it
			// repeats until stop removes it.
			int current = viewPager.getCurrentItem();
			current++;
			
			if (current == viewPager.getAdapter().getCount()) {
				current = 0;
			}
			viewPager.setCurrentItem(current);
			postDelayed(this, 4000);
		}

		public void start() {
			// Removing any queued run first keeps at most one pending run, so repeated start calls
			// do not speed up the carousel.
			removeCallbacks(this);
			postDelayed(this, 4000);
		}

		public void stop() {
			removeCallbacks(this);
		}
	}
	
	/**
	 * 列表数据请求
	 */
	final void requestTravelList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", pageIndex+"");
		// 开始异步请求
		aQuery.ajax(AppUtils.apiBaseUrl+"mTravelList.do", params, JSONObject.class, new TravelListCallback(this));
	}
	
	/**
	 * 返回按钮监听器
	 *
	 */
	class BackClickListener implements View.OnClickListener{
		private Activity activity;
		
		/**
		 * 返回按钮监听器
		 * @param activity
		 */
		public BackClickListener(Activity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.finish();
			// Called after finish so the back_in and back_out animations replace the default exit
			// transition.
			activity.overridePendingTransition(R.anim.back_in, R.anim.back_out);
		}
	}
	
	/**
	 * 轮播图点击事件监听
	 *
	 */
	class BannerClickListener implements View.OnClickListener{

		private String link;
		private BannerPagerAdapter adapter;

		/**
		 * 跳转链接
		 * @param link
		 */
		public BannerClickListener(BannerPagerAdapter adapter,String link){
			this.adapter = adapter;
			this.link = link;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TravelListActivity.this, WebViewActivity.class);
			// The banner link is handed to WebViewActivity under the "url" extra.
			intent.putExtra("url", link);
			startActivity(intent);
			
		}
	}
	
	/**
	 * onResume生命周期
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, both under logTag, so each visit to this screen is
		// counted as one page view.
		MobclickAgent.onPageStart(logTag); // 统计页面
	}

	/**
	 * onPause生命周期
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag); // 保证 onPageEnd 在onPause
	}
	
	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing all messages keeps messages 3 and 4 from touching views after destroy, and
		// stopping the scroller ends its 4000 ms reposting.
		handler.removeCallbacksAndMessages(null);
		if (autoScroller != null) {
			autoScroller.stop();
			autoScroller = null;
		}
	}
	/**
	 * handler
	 *
	 */
	static class WeakActivityHandler extends Handler{
		WeakReference<Activity> activityRef;
		
		WeakActivityHandler(Activity activity){
			activityRef = new WeakReference<Activity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Once the activity has been collected, get returns null and the message is dropped.
			TravelListActivity activity = (TravelListActivity)activityRef.get();
			if(activity != null){
				switch (msg.what) {
				// Message 3 rebuilds the carousel from the current URL lists; message 4 puts a new
				// adapter over the current travelList.
				case 3:
					activity.initBanner();
					break;
				case 4://列表数据
					activity.adapter = new TravelListAdapter(activity.travelList, activity);
					activity.listView.setAdapter(activity.adapter);
					break;
				default:
					break;
				}
			}
		}
	}
}
