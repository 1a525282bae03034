/*
 * Shows the highlight images of one match, identified by the "eventsId" extra. onCreate looks up
 * the views and then, if the network is up, posts the match id to the image query endpoint. A
 * status of "0" parses the "data" array into imageList and passes it to processData. A single
 * image goes into a static top ImageView. Two or more go into a ViewPager whose adapter reports
 * Integer.MAX_VALUE pages and maps each position onto the list by modulo; AutoScrollHandler
 * advances it every 4 seconds and pauses while the pager is touched. The images also fill a grid,
 * and tapping one opens Gallery2Activity at that index.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.adapter.LevelImageAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LevelImageBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelMatchImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private Context context;

    private ImageView topImage;
    private ViewPager viewPager; //轮播图控件
    private GridView gridView;

    //轮播图
    private int pageCount;
    /**
     * Created on the first load that has several images and reused afterwards. It stays null for
     * zero or one image, which is why onTouch and onDestroy check it before use.
     */
    private AutoScrollHandler autoScrollHandler;

    private int imageWidth;

    private String eventsId;
    /**
     * Starts as an empty list and is replaced wholesale by the parsed server array. processData
     * checks it for null and emptiness before reading it.
     */
    private List<LevelImageBean> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清除顶部白条
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_level_match_image);

        context = this;
        mSp = MyApplication.getInstance().prefs;
        eventsId = getIntent().getStringExtra("eventsId");
        // Display width in pixels minus 40dp. For example, a 1080 px wide screen at density 3
        // gives 1080 - 120 = 960.
        imageWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                - AppUtils.dpToPx(context, 40.0F);
        imageList = new ArrayList<>();


        // initView runs first so that the views processData fills are already looked up when the
        // response arrives.
        initView();
        initData();
    }

    private void initData() {
        // Without a network only a toast is shown, and nothing retries the load later.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            AppUtils.showToast(context, "请检查网络连接");
        }
    }

    private void getData() {
        com.zhouyou.http.request.PostRequest request = EasyHttp.post("catf/client/queryImages.do")
                .params("match_id", eventsId);
        request.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty response is ignored silently. Unparseable JSON leaves jsonObject null
                // and shows "请求失败". Any status other than "0" shows the server's "msg" instead.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            // The list is replaced before processData runs, so processData always
                            // sees the latest reply.
                            imageList = JSON.parseArray(jsonObject.optString("data"), LevelImageBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(LevelMatchImageActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(LevelMatchImageActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initView() {
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("精彩集锦");

        topImage = (ImageView) findViewById(R.id.top_image);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Lets onTouch pause auto-scrolling while a finger is on the pager.
        viewPager.setOnTouchListener(this);
        gridView = (GridView) findViewById(R.id.item_gridview);
    }

    private void processData() {
        // With a null or empty list, nothing is shown and no grid adapter is set.
        if (imageList != null && imageList.size() > 0) {
            if (imageList.size() == 1) { // 显示一张时
                topImage.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                // A single image gets apiBaseUrl prefixed to its whole URL, with R.drawable.c
                // passed to the loader. The pager stays hidden and no auto-scroll starts.
                ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + imageList.get(0).getWhole_url(), topImage, R.drawable.c);
            } else {
                topImage.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                // pageCount must be set before the adapter is installed, because instantiateItem
                // divides by it.
                pageCount = imageList.size();
                viewPager.setAdapter(new ImagePagerAdapter());
                viewPager.setOnPageChangeListener(this);

                // Starts near page 50, rounded down to a multiple of pageCount, so image 0 shows
                // first and the user can still swipe backwards. With 3 images, 50 % 3 = 2, so the
                // start is 48, and 48 % 3 = 0.
                int startPosition = 50 - (50 % pageCount);
                viewPager.setCurrentItem(startPosition);

                if (autoScrollHandler == null) {
                    autoScrollHandler = new AutoScrollHandler();
                }
                // startAutoScroll removes any pending run first, so a repeated load does not stack
                // timers.
                autoScrollHandler.startAutoScroll();
            }
            LevelImageAdapter adapter = new LevelImageAdapter(imageList, context);
            gridView.setAdapter(adapter);
            // Collects the raw whole_url values, without apiBaseUrl, each followed by a comma.
            // split(",") drops the trailing empty piece, so "a,b," gives ["a","b"], and the grid
            // position indexes the same image.
            StringBuffer urls = new StringBuffer();  //把图片地址传过去方便点击放大
            for (int i = 0; i < imageList.size(); i++) {
                urls.append(imageList.get(i).getWhole_url() + ",");
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, Gallery2Activity.class);
                    intent.putExtra("activity", "LevelMatchDetailActivity");
                    intent.putExtra("imgUrls", urls.toString().split(","));
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int idx = position % pageCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending post so run no longer touches the pager once the activity is
        // destroyed.
        if (autoScrollHandler != null) {
            autoScrollHandler.stopAutoScroll();
        }
        super.onDestroy();
    }

    // 以下是顶部轮播的方法
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before any multi-image load there is no handler, so touches are simply passed on.
        if (autoScrollHandler == null) {
            return false;
        }
        // Down and move cancel the pending step. Up and cancel restart a full 4-second countdown
        // from the moment of release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScrollHandler.stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                autoScrollHandler.startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                autoScrollHandler.stopAutoScroll();
                break;
            default:
                break;
        }
        // Returning false leaves the event to the ViewPager, so manual swiping still works.
        return false;
    }

    /**
     * The huge page count gives practically endless paging in both directions from the start
     * position.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The page object is the ImageView itself, as instantiateItem returns it and
            // isViewFromObject relies on it, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position onto the list. For example, position 49 with 3 images
            // gives idx 1.
            int idx = position % pageCount;
            // A new ImageView is built for every page and dropped in destroyItem; views are not
            // recycled.
            ImageView imgView = new ImageView(context);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imageList != null && imageList.size() > 0) {
                LevelImageBean slideImage = imageList.get(idx);
                String imgUrl = slideImage.getWhole_url();
                ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + imgUrl, imgView, R.drawable.c);
            }
            if (container != null) {
                container.addView(imgView);
            }

            return imgView;
        }

    }

    /**
     * Posts itself as its own Runnable, so one object both schedules and performs each step. It
     * runs on the Looper of the thread that created it.
     */
    private class AutoScrollHandler extends Handler implements Runnable {

        public void startAutoScroll() {
            // Removing first keeps at most one pending post, so repeated starts, such as one per
            // touch release, never speed up scrolling.
            removeCallbacks(this);
            postDelayed(this, 4 * 1000);
        }

        public void stopAutoScroll() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // Advances one page and wraps to 0 only on reaching the adapter's Integer.MAX_VALUE
            // count. It then reposts itself, so scrolling continues until stopAutoScroll is
            // called.
            int curItem = viewPager.getCurrentItem();
            curItem++;
            if (curItem == viewPager.getAdapter().getCount()) {
                curItem = 0;
            }
            viewPager.setCurrentItem(curItem);
            postDelayed(this, 4 * 1000);
        }

    }
}
