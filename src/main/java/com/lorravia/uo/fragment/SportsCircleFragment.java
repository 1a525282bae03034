/*
 * Shows a banner carousel at the top of the sports circle screen. On view creation it requests the
 * banner list, and the response callback posts message 3 to a handler, which rebuilds the dot
 * indicators and pager adapter. The adapter reports a near-endless page count and maps every
 * position to a banner by taking it modulo bannerCount, so the pager can keep advancing forward.
 * AutoScrollTask advances one page every four seconds, touches on the pager pause it, and page
 * changes move the highlighted dot. When no banner data arrives, three placeholder images are
 * shown instead.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.mywebview.HomeWebActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.bean.BannerBean;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.AutoTextView;
import com.lorravia.uo.view.AutoTextView1;
import com.lorravia.uo.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SportsCircleFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private View rootView;
    private Context context;
    private AQuery aQuery;

    protected int position;
    private SharedPreferences preferences;
    //请求到的广告
    private List<BannerBean> bannerList;
    private static int sequence = 0;
    //记录条幅的个数
    private int bannerCount;
    /**
     * With no banner data its length becomes bannerCount, and the adapter indexes it by position
     * modulo that count.
     */
    private int[] placeholderIds = new int[]{R.drawable.c,R.drawable.c,R.drawable.c};
    private ViewPager viewPager;
    private LinearLayout dotContainer;

    private RelativeLayout titleBar;
    private ImageView logoImage;
    private TextView titleText;

    /**
     * Static, so each new fragment view replaces it; message 3 is the only one handled and
     * rebuilds the carousel.
     */
    public static Handler handler;

    private PullToRefreshView refreshView;
    private EditText searchEdit;
    private AutoTextView autoTextFirst;
    private AutoTextView1 autoTextSecond;
    private List<String> firstTexts;
    private List<String> secondTexts;
    private String city = "深圳";
    /**
     * Page name passed to the analytics calls in onResume and onPause.
     */
    private String tag = "SportsCircleFragment";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        aQuery = new AQuery(context);
        firstTexts = new ArrayList<>();
        secondTexts = new ArrayList<>();
        preferences = MyApplication.getInstance().prefs;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.setLightStatusBar(getActivity(),true);

        rootView = inflater.inflate(R.layout.fragment_sportscircle, container, false);
        initViews();
        // Runs after initViews because the request callback uses the handler and views created
        // there.
        initData();

        return rootView;
    }

    private void initData(){
        // The request is sent even without a network; a failed request yields null json and the
        // placeholders are shown.
        requestBanners();
        if(!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        dotContainer = (LinearLayout) rootView.findViewById(R.id.dot_container);
        // Lets onTouch pause and resume auto scrolling while the user swipes.
        viewPager.setOnTouchListener(this);


        // Created during onCreateView on the main thread, so setupBanners runs on the main thread
        // even though it is triggered from a network callback.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 3:
                        setupBanners();
                        break;
                    default:
                        break;

                }
            }
        };

    }



    //请求轮播图
    private void requestBanners() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "9");
        String urlString = AppUtils.apiBaseUrl + "beautiful_picture.do";
        aQuery.ajax(urlString, params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        LogUtils.logDebug("TAG",url+"==="+json);
                        // A reply that comes after onDestroy sets up nothing: its views are gone
                        // and nothing would stop the carousel it starts.
                        if (!isAdded()) {
                            return;
                        }
                        if (json != null) {
                            // Only status "0" replaces bannerList; any other status or a null
                            // reply still rebuilds the carousel from the existing list, which is
                            // null on first load, so placeholders appear.
                            if (json.optString("status").equals("0")) {
                                String data = json.optString("data");
                                bannerList = JSON.parseArray(data, BannerBean.class);
                                handler.sendEmptyMessage(3);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                        super.callback(url, json, status);
                    }
                });
    }

    //设置广告轮播图
    protected void setupBanners() {

        // Clears the dots from any earlier build so a rebuild does not add a second set.
        dotContainer.removeAllViews();

        // Stops the previous task so two runnables never advance the pager at once.
        if (autoScroll != null) {
            autoScroll.stop();
            autoScroll = null;
        }
        bannerCount = 0;
        if (bannerList != null && bannerList.size()>0) {
            bannerCount = bannerList.size();
        } else {
            bannerCount = placeholderIds.length;
        }
        // 添加轮播条幅对应的点
        for (int i = 0; i < bannerCount; i++) {
            View dot = new View(context);
            // Dots are 20×20 pixels with a 10-pixel gap; the first is highlighted because the
            // starting page maps to index 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                params.leftMargin = 10;
                dot.setBackgroundResource(R.drawable.dian);
            } else {
                dot.setBackgroundResource(R.drawable.dian_p);
            }
            dot.setLayoutParams(params);
            dotContainer.addView(dot);
        }

        // A fresh adapter makes the pager recreate its pages with the new bannerCount and list.
        viewPager.setAdapter(new SportsCircleFragment.BannerPagerAdapter());// Pager的adapter
        viewPager.setOnPageChangeListener(this);// 监听ViewPager滑动事件
        // Starts near page 50 on a multiple of bannerCount so the first banner shows with room to
        // swipe backward: with 3 banners, 50 - 2 = 48, and 48 % 3 = 0.
        int currentItem = 50 - (50 % bannerCount);

        viewPager.setCurrentItem(currentItem);
        // Always null at this point because the task was cleared above, so each build gets a new
        // task.
        if (autoScroll == null) {
            autoScroll = new AutoScrollTask();
        }
        autoScroll.start();// 开始轮播
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An effectively endless count, which instantiateItem and onPageSelected wrap with
            // modulo bannerCount.
            return Integer.MAX_VALUE;// 设置这个值，为了产生循环播放的效果
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, page 49 with 3 banners gives index 1.
            int newPosition = position % bannerCount;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置缩放类型

            if(bannerList != null && bannerList.size()>0){
                final String picURL = bannerList.get(newPosition).getAd_picture_url();
                // Loads through AQuery's memory and file cache at full size, and shows the error
                // drawable if loading fails.
                aQuery.id(imageView).image(AppUtils.apiBaseUrl +picURL,true,true,0,R.drawable.error_750_410);
                // Copied into final locals so the click listener captures this banner's values.
                final String data = bannerList.get(newPosition).getData();
                final String jumpType = bannerList.get(newPosition).getJumpType();
                final String isReserve = bannerList.get(newPosition).getIs_reserve();
                final String title = bannerList.get(newPosition).getAd_title();
                final String adExplains = bannerList.get(newPosition).getAd_explains();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A banner with no data does not respond to taps; jump types "5" and "7"
                        // are accepted but start nothing.
                        if(!TextUtils.isEmpty(data)) {
                            if("1".equals(jumpType)){//wap页链接
                                Intent intent = new Intent(context, HomeWebActivity.class);
                                intent.putExtra("address", data);
                                intent.putExtra("banTitle", title);
                                intent.putExtra("adExplains", adExplains);
                                context.startActivity(intent);

                            }else if("8".equals(jumpType)) {//分享页链接
                                // The share page also receives the jump type and the full image
                                // URL.
                                Intent intent = new Intent(context, HomeWeb2Activity.class);
                                intent.putExtra("address", data);
                                intent.putExtra("banTitle", title);
                                intent.putExtra("adExplains", adExplains);
                                intent.putExtra("banType", jumpType);
                                intent.putExtra("banImgUrl", AppUtils.apiBaseUrl+picURL);
                                context.startActivity(intent);

                            }else if("2".equals(jumpType)){//场馆页
                                Intent intent = new Intent(context, StadiumDetailActivity.class);
                                intent.putExtra("id",data);
                                // The type extra is added only for is_reserve values "0" or "1"
                                // and is omitted otherwise.
                                if ("0".equals(isReserve)) {
                                    intent.putExtra("type","0");
                                } else if ("1".equals(isReserve)) {
                                    intent.putExtra("type","1");
                                }
                                context.startActivity(intent);
                            }else if("3".equals(jumpType)){//赛事页
                                Intent intent = new Intent(context, MatchDetailActivity.class);
                                intent.putExtra("eventsId",data);
                                context.startActivity(intent);
                            }else if("4".equals(jumpType)){//系统活动页
                                Intent intent = new Intent(context,NewActivityDetailActivity.class);
                                intent.putExtra("id",data);
                                context.startActivity(intent);
                            }else if("5".equals(jumpType)){
                            }else if("6".equals(jumpType)){//票务页
                                Intent intent = new Intent(context,SellTicketActivity.class);
                                intent.putExtra("eventTicketId", data);
                                context.startActivity(intent);
                            }else if("7".equals(jumpType)){
                            }
                        }
                    }
                });
            }else{
                // This branch runs only when bannerCount equals the placeholder count, so
                // newPosition stays within the array.
                imageView.setImageResource(placeholderIds[newPosition]);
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
     * 实现轮播的定时任务
     */
    private AutoScrollTask autoScroll;


    /**
     * A Handler that posts itself; it is created inside setupBanners on the main thread, so run
     * can touch the pager.
     */
    private class AutoScrollTask extends Handler implements Runnable {

        @Override
        public void run() {
            int newPageIndex = (viewPager.getCurrentItem() + 1);
            // Wraps to page 0 if the end of the huge count is ever reached.
            if (newPageIndex == viewPager.getAdapter().getCount()) {
                newPageIndex = 0;
            }
            viewPager.setCurrentItem(newPageIndex);
            // Reschedules itself, so the chain continues until stop removes the pending post.
            postDelayed(this, 4000);// 每隔四秒轮播一次
        }

        public void start() {
            // Removing first keeps repeated start calls from queueing two runnables.
            removeCallbacks(this);
            postDelayed(this, 4000);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (autoScroll != null) {
            switch (event.getAction()) {
                // Down and move pause scrolling; up or cancel restarts it with a full four-second
                // delay. Returning false leaves the swipe itself to the ViewPager.
                case MotionEvent.ACTION_DOWN:
                    autoScroll.stop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    autoScroll.stop();
                    return false;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    autoScroll.start();
                    break;
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then highlights the one for this page: page 50 with 3 banners
        // highlights dot 2.
        int newPosition = position % bannerCount;
        for (int i = 0; i < bannerCount; i++) {// 滑动过程中重置所有点的状态
            dotContainer.getChildAt(i).setBackgroundResource(R.drawable.dian);
        }
        dotContainer.getChildAt(newPosition).setBackgroundResource(R.drawable.dian_p);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {

        // Drops any pending message 3 so setupBanners does not run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (autoScroll != null) {
            autoScroll.stop();
            autoScroll = null;
        }

        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records the time this fragment is in the
        // foreground under its tag.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

}
