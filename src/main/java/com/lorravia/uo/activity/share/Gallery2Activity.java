/*
 * Shows a full-screen, swipeable pager of remote images and lets the user share the current one as
 * a watermarked picture. onCreate reads the image paths, the start position and the source screen
 * name from the intent, builds one PhotoView page per path, and tracks the selected page in
 * currentPosition. The share button picks a caption from the source screen and makes sure storage
 * permission is granted. processShare then draws watermarks and a caption strip onto the cached
 * image and opens the share dialog. Back, by header button or key, reopens the source screen for
 * two known sources before finishing.
 */
package com.lorravia.uo.activity.share;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.LiveReviewActivity;
import com.lorravia.uo.activity.my.HighLightActivity;
import com.lorravia.uo.activity.photo.PhotoView;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.umeng.ShareDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.BitmapUtils2;
import com.lorravia.uo.util.ImageLoadUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class Gallery2Activity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult, so the share resumes once the user
     * grants storage.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 12;
    RelativeLayout container;
    private int currentPosition;
    /**
     * Relative paths from the intent. Each one becomes one page and, prefixed with the server base
     * URL, the image to share.
     */
    private String[] imageUrls;
    private TextView deleteView;
    private RelativeLayout bottomLayout;
    private ViewPagerFixed viewPager;
    private ImagePagerAdapter pagerAdapter;
    private Button sendButton;
    private ArrayList<View> pageViews = null;
    // 自定义顶部栏
    private ImageView backButton;
    private ImageView shareButton;
    /**
     * Set by the share listener just before processShare runs, and still read when processShare
     * runs later from the permission callback.
     */
    private String shareImageUrl;
    private String shareSource;
    /**
     * Simple class name of the opening screen, passed as the activity extra; it chooses the
     * caption and where back returns.
     */
    private String activityName;
    private SharedPreferences prefs;

    /**
     * 分页管理的图片适配器
     */
    class ImagePagerAdapter extends PagerAdapter {
        /**
         * Holds the prebuilt page views. count is cached from the list, so a replacement list has
         * to go through setViews or the page count goes stale.
         */
        private ArrayList<View> views;// 页面
        private int count;// 页面个数

        public void setViews(ArrayList<View> views) {
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }

        public ImagePagerAdapter(ArrayList<View> views) {
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }

        /**
         * Only detaches the view; it stays in the list and is added again when the page is
         * revisited.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is swallowed and the same view is still returned as the
            // page key.
            try {
                ((ViewPagerFixed) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            return views.get(position % count);
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page whenever the data set is
         * reported as changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Pages are keyed by the view itself, which matches what instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 添加一个页面
     */
    private void addPage(String path) {
        // Created lazily, so with no image paths the list stays null and the adapter reports zero
        // pages.
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView imageView = new PhotoView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // Whatever the source screen, the page loads the server base URL plus the relative path,
        // with error3 shown if loading fails.
        if ("LiveReviewActivity".equals(activityName)) {
            ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + path, imageView, R.drawable.error3);
        } else if ("HighLightActivity".equals(activityName)) {
            ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + path, imageView, R.drawable.error3);
        } else {
            ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + path, imageView, R.drawable.error3);
        }
        // Pages are appended in path order, so a page index is also the index into imageUrls that
        // the share listener uses.
        pageViews.add(imageView);
    }

    /**
     * 布局一个View
     */
    private void layoutView(View v, int width, int height) {
        int measuredWidth = width;
        int measuredHeight = height;
        v.layout(0, 0, measuredWidth, measuredHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight,
                View.MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.plugin_camera_gallery);
        AppUtils.setLightStatusBar(this, false);
        // Supplies the stored username that processShare draws onto shared images.
        prefs = MyApplication.getInstance().prefs;
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("position", 0);
        imageUrls = intent.getStringArrayExtra("imgUrls");
        activityName = getIntent().getExtras().getString("activity");
        sendButton = ((Button) findViewById(R.id.send_button));
        // The send button and bottom bar belong to the shared layout and are hidden in this
        // view-only gallery.
        sendButton.setVisibility(View.GONE);
        deleteView = (TextView) findViewById(R.id.gallery_del);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener());
        shareButton = (ImageView) findViewById(R.id.header_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareClickListener());
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                addPage(imageUrls[i]);
            }
        }
        // 设置数据
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        int curMargin = getResources().getDimensionPixelOffset(
                R.dimen.ui_10_dip);
        viewPager.setPageMargin(curMargin);
        // Called after the adapter is attached so the pager can jump to the requested start page.
        viewPager.setCurrentItem(currentPosition);
        // 设置监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes, because sharing reads it to pick the
                // image.
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The URL is built the same way in every branch; only the caption drawn under the
            // image depends on the source screen.
            if ("LiveReviewActivity".equals(activityName)) {
                shareImageUrl = AppUtils.apiBaseUrl + imageUrls[currentPosition];
                shareSource = "来自Inside体育 • 直播集锦";
            } else if ("HighLightActivity".equals(activityName)) {
                shareImageUrl = AppUtils.apiBaseUrl + imageUrls[currentPosition];
                shareSource = "来自Inside体育 • 精彩集锦";
            } else {
                // 前缀拼接
                shareImageUrl = AppUtils.apiBaseUrl + imageUrls[currentPosition];
                // Other sources get a caption chosen by screen name, or the plain app caption when
                // the name is not listed.
                if ("NewActivityDetailActivity".equals(activityName)) {
                    shareSource = "来自Inside体育 • 活动";
                } else if ("ShareDetailActivity".equals(activityName)) {
                    shareSource = "来自Inside体育 • 动态";
                } else if ("RealTimeResultActivity".equals(activityName)) {
                    shareSource = "来自Inside体育 • 实时赛况";
                } else if ("NewTravelsDetailActivity".equals(activityName)) {
                    shareSource = "来自Inside体育 • 旅游";
                } else {
                    shareSource = "来自Inside体育";
                }
            }
            if (shareImageUrl != null && !"".equals(shareImageUrl)) {
                // Sharing goes ahead only once WRITE_EXTERNAL_STORAGE is granted.
                if (ContextCompat.checkSelfPermission(Gallery2Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE") !=
                        PackageManager.PERMISSION_GRANTED) {
                    // When this returns true the user is sent to this app's page in system
                    // settings instead of being asked again; otherwise the system dialog opens and
                    // its answer arrives in onRequestPermissionsResult.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery2Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        Toast.makeText(Gallery2Activity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(Gallery2Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                    }
                } else {
                    processShare();
                }
            }
        }
    }

    /**
     * Composes the share picture from the copy ImageLoadUtils already holds for shareImageUrl, so
     * it only works after that page's image has finished loading.
     */
    private void processShare() {
        String str_user_name = prefs.getString("username", "");
        Bitmap watermark;
        Bitmap map = null;
        Bitmap thumbBmp = ImageLoadUtils.getCachedBitmap(mContext, shareImageUrl);
        if (thumbBmp == null) {
            AppUtils.showToast(Gallery2Activity.this, "图片已失效");
            return;
        }
        // The scale factor is the shorter side over 600, floored at 0.3. Example: a 1200x900 image
        // gives rate 1.5, font sizes 13 and 38 and a margin of 15; a 120-pixel side is raised to
        // 0.3, giving font sizes 2 and 8 and a margin of 3.
        double tmp = Math.min(thumbBmp.getWidth(), thumbBmp.getHeight());
        double rate = tmp / 600;
        if (rate < 0.3) {
            rate = 0.3;
        }

        int f_size_small = (int) (9 * rate);
        int f_size_big = (int) (25 * rate) + 1;
        int margin = (int) (10 * rate);
        // The white logo, scaled by rate, goes on the bottom-right of the picture; the username
        // text is added only when one is stored.
        watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_white);
        watermark = BitmapUtils2.scaleBitmap(watermark, watermark.getWidth() * rate, watermark.getHeight() * rate);
        if (str_user_name != null && !"".equals(str_user_name)) {
            map = BitmapUtils2.overlayBottomRight(this, thumbBmp, watermark, 4, 10);
            map = BitmapUtils2.addTextBottomRight(this, map, "@ " + str_user_name, f_size_small, 0xffffffff, 7, 5);
        } else {
            map = BitmapUtils2.overlayBottomRight(this, thumbBmp, watermark, 4, 5);
        }
        // 添加水印
        watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_gray);
        // The gray logo is for the caption strip and is scaled the same way.
        watermark = BitmapUtils2.scaleBitmap(watermark, watermark.getWidth() * rate, watermark.getHeight() * rate);
        // 创建一个空白的bitmap 用来设置分享的信息的背景
        Bitmap bitmapMask = Bitmap.createBitmap(map.getWidth(),
                watermark.getHeight() + (int) (30 * rate), Bitmap.Config.ARGB_8888);
        // The strip is as wide as the picture and as tall as the gray logo plus 30 times rate; at
        // rate 1.5 a 40-pixel logo gives an 85-pixel strip.
        bitmapMask.eraseColor(getResources().getColor(R.color.white));// 填充颜色
        // The logo is inset by padding, while the caption uses margin, color_999 and the large
        // font size.
        int padding = (int) (5 * rate);
        bitmapMask = BitmapUtils2.overlayTopLeft(this, bitmapMask, watermark, padding, padding);
        bitmapMask = BitmapUtils2.addTextTopLeft(this, bitmapMask, shareSource, margin,
                getResources().getColor(R.color.color_999), f_size_big, (int) (8 * rate));
        // 将信息拼接到图片
        map = BitmapUtils2.concatVertically(map, bitmapMask);
        // The joined bitmap is wrapped as a UMImage and offered through the share dialog.
        UMImage img = new UMImage(this, map);
        ShareDialog shareDialog = new ShareDialog(Gallery2Activity.this, img);
        shareDialog.show();
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share API, which completes share callbacks that
        // return from the target apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * function: 重写权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        // 读写sd卡相关
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION: {
                // Only the first result is checked, matching the single permission requested with
                // this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 申请成功
                    processShare();
                } else {
                    Toast.makeText(Gallery2Activity.this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The two known source screens are started again before finishing; any other source is
            // just finished, which returns to whatever lies beneath in the back stack.
            if ("LiveReviewActivity".equals(activityName)) {
                Intent intent = new Intent(Gallery2Activity.this, LiveReviewActivity.class);
                startActivity(intent);
            } else if ("HighLightActivity".equals(activityName)) {
                Intent intent = new Intent(Gallery2Activity.this, HighLightActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * function:拦截back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击返回键时触发的事件
        // Consumes back with the same return logic as the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("LiveReviewActivity".equals(activityName)) {
                Intent intent = new Intent(Gallery2Activity.this, LiveReviewActivity.class);
                startActivity(intent);
            } else if ("HighLightActivity".equals(activityName)) {
                Intent intent = new Intent(Gallery2Activity.this, HighLightActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        // Every other key goes on to default handling.
        return super.onKeyDown(keyCode, event);
    }

}
