/*
 * Shows a training leaderboard and a share card for the current user. It posts the sort order and
 * the saved user id to getRankList.do, fills the ListView with the returned entries and fills the
 * header with the user's own entry. onCreate must run initView, initPopuptWindow and initData in
 * that order, because the share button and processData both use popupWindow and popupRankTv, which
 * the popup setup creates. Tapping either sort label switches orderType between "1" and "0" and
 * reloads. rankList is a single list shared with the adapter, so each reload changes it in place
 * and then notifies.
 */
package com.lorravia.uo.activity.training;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TrainRankAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TrainRankBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:训练排行榜
 */

public class TrainRankActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.header_share)
    ImageView headerShare;
    @BindView(R.id.rank_tv_num)
    TextView rankTvNum;
    @BindView(R.id.rank_iv_icon)
    CircleImageView rankIvIcon;
    @BindView(R.id.rank_tv_name)
    TextView rankTvName;
    @BindView(R.id.rank_tv_level)
    TextView rankTvLevel;
    @BindView(R.id.rank_tv_model)
    TextView rankTvModel;
    @BindView(R.id.rank_tv_ball_num)
    TextView rankTvBallNum;
    @BindView(R.id.rank_tv_ball_speed)
    TextView rankTvBallSpeed;
    @BindView(R.id.rank_tv_maxbat)
    TextView rankTvMaxbat;
    @BindView(R.id.rank_tv_maxspeed)
    TextView rankTvMaxspeed;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Also used as the page name passed to the analytics page start and end calls in onResume and
     * onPause.
     */
    protected static final String TAG = "TrainRankActivity";
    /**
     * Opened in onCreate; supplies "id" for the request and "head_photo" and "username" for the
     * share card.
     */
    private SharedPreferences prefs;
    /**
     * The current user's entry from the last successful response; it stays null until then, which
     * is why the share button checks it first.
     */
    private TrainRankBean.TrainRankDetailBean mineBean;
    /**
     * Created once in onCreate and handed to the adapter, so it must stay the same instance for
     * notifyDataSetChanged to show new rows.
     */
    private List<TrainRankBean.TrainRankDetailBean> rankList;
    private TrainRankAdapter rankAdapter;
    /**
     * Sent as orderByBat: "1" goes with the rank_tv_maxbat label and "0" with rank_tv_maxspeed; it
     * starts at "1".
     */
    private String orderType = "1";
    /**
     * Stays true until the first successful response creates the adapter; later responses only
     * notify it.
     */
    private boolean firstLoad = true;
    private PopupWindow popupWindow;
    private UMShareListener shareListener;
    private Context context;
    private TextView popupRankTv;
    private ScrollView popupScrollLayout;

    /**
     * 加载数据
     */
    private void initData() {
        // When offline, no request is sent and the views keep whatever they already show.
        if (AppUtils.isNetworkAvailable(this)) {
            loadRankList();
        } else {
            Toast.makeText(TrainRankActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 初始化页面布局
     */
    private void initView() {
        // This local variable hides the bound field of the same name, but both come from
        // R.id.title and so refer to the same view.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("训练排行榜");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerShare.setVisibility(View.VISIBLE);
        headerShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is refused when no entry has loaded, when the rank is empty, or when
                // noRecord is "1", so the card never shows a blank rank.
                if (mineBean == null || TextUtils.isEmpty(mineBean.getRankNum())
                        || "1".equals(mineBean.getNoRecord())) {
                    AppUtils.showToast(context, "暂无数据可分享");
                    return;
                }
                // The same button both opens and closes the popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(headerShare, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * 加载排行榜数据
     */
    private void loadRankList() {
        // Each call replaces the whole list; the result is handled in the callback, which updates
        // views directly.
        EasyHttp.post("getRankList.do")
                .params("orderByBat", orderType)
                .params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response is dropped silently, with no toast.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        // If parsing fails, jsonobj stays null and the user sees the generic
                        // "请求失败" toast instead.
                        JSONObject jsonobj = null;
                        try {
                            jsonobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonobj != null) {
                            // Status "0" means success; any other status shows the server's own
                            // msg text.
                            if (jsonobj.optString("status").equals("0")) {
                                TrainRankBean rankBean = JSON.parseObject(jsonobj.optString("data"), TrainRankBean.class);
                                mineBean = rankBean.getMine();
                                List<TrainRankBean.TrainRankDetailBean> list = rankBean.getList();
                                // Clearing and refilling in place keeps the adapter's reference
                                // valid; assigning a new list to rankList would leave the adapter
                                // showing the old one.
                                rankList.clear();
                                rankList.addAll(list);
                                if (firstLoad) {
                                    firstLoad = false;
                                    rankAdapter = new TrainRankAdapter(rankList, context);
                                    listview.setAdapter(rankAdapter);
                                } else {
                                    rankAdapter.notifyDataSetChanged();
                                }
                                // Runs only after mineBean has been set from this response.
                                processData();
                            } else {
                                AppUtils.showToast(TrainRankActivity.this, jsonobj.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(TrainRankActivity.this, "请求失败");
                        }

                    }
                });
    }

    /**
     * Checks that the app for the chosen platform is installed and returns with a toast if it is
     * not; otherwise it captures the popup card as a bitmap and shares it, with results reported
     * through shareListener.
     */
    private void performShare(SHARE_MEDIA shareMedia) {
        if (shareMedia == SHARE_MEDIA.SINA && !AppUtils.isAppInstalled(context, "com.sina.weibo")) {
            AppUtils.showToast(context, "请您安装微博后再分享");
            return;
        } else if ((shareMedia == SHARE_MEDIA.WEIXIN | shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppUtils.isWechatInstalled(context)) {
            AppUtils.showToast(context, "请您安装微信后再分享");
            return;
        } else if ((shareMedia == SHARE_MEDIA.QQ | shareMedia == SHARE_MEDIA.QZONE) && !AppUtils.isQqInstalled(context)) {
            AppUtils.showToast(context, "请您安装QQ后再分享");
            return;
        }
        //截屏
        Bitmap bitmapScreen = AppUtils.captureViewBitmap(popupScrollLayout);
        UMImage image = new UMImage(context, bitmapScreen);
        new ShareAction(TrainRankActivity.this).withMedia(image)
                .setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }

    /**
     * Copies mineBean into the header and the popup rank. The rank is written only when noRecord
     * is "0": for rankNum "7" the header shows "7" and the popup shows "第7名", while for "150" they
     * show ">100" and "100+". Each other text field is set only when its value is non-empty, so an
     * empty value leaves the previous text in place.
     */
    private void processData() {

        if ("0".equals(mineBean.getNoRecord())) {
            if (Integer.parseInt(mineBean.getRankNum()) > 100) {
                rankTvNum.setText(">100");
                popupRankTv.setText("100+");
            } else {
                rankTvNum.setText(mineBean.getRankNum());
                popupRankTv.setText("第" + mineBean.getRankNum() + "名");
            }
        }
        // The head photo path is relative and is appended to the API base URL, with a default
        // image as fallback.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + mineBean.getHeadPht(), rankIvIcon, R.drawable.morentouxiang);
        rankTvName.setText(mineBean.getUserName());
        if (!TextUtils.isEmpty(mineBean.getModelClass())) {
            rankTvLevel.setText(mineBean.getModelClass());
        }
        if (!TextUtils.isEmpty(mineBean.getField())) {
            // Shows field and way joined with no separator, and only when field is non-empty.
            rankTvModel.setText(mineBean.getField() + mineBean.getWay());
        }
        if (!TextUtils.isEmpty(mineBean.getMaxBat())) {
            rankTvBallNum.setText(mineBean.getMaxBat());
        }
        if (!TextUtils.isEmpty(mineBean.getMaxSpeed())) {
            rankTvBallSpeed.setText(mineBean.getMaxSpeed());
        }

    }

    /**
     * Builds the full-screen share popup once. Its card is sized to 5/6 of the screen width, its
     * share buttons call performShare, and it keeps popupScrollLayout and popupRankTv in fields
     * for later capture and rank updates.
     */
    protected void initPopuptWindow() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // 获取自定义布局文件activity_popupwindow_trainingrank.xml的视图
        View popupWindow_view = View.inflate(this, R.layout.activity_popupwindow_trainingrank, null);
        LinearLayout popuLayout = (LinearLayout) popupWindow_view.findViewById(R.id.popu_layout);
        RelativeLayout rlLayout = (RelativeLayout) popupWindow_view.findViewById(R.id.rl_layout);
        // Integer arithmetic: on a 1080-pixel-wide screen the card is 1080 * 5 / 6 = 900 pixels
        // wide.
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(screenWidth * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlLayout.setLayoutParams(rlParams);
        popupScrollLayout = (ScrollView) popupWindow_view.findViewById(R.id.scroll_layout);
        LinearLayout popuBottomLayout = (LinearLayout) popupWindow_view.findViewById(R.id.popu_bottom);
        CircleImageView popuImage = (CircleImageView) popupWindow_view.findViewById(R.id.popu_image);
        TextView popuName = (TextView) popupWindow_view.findViewById(R.id.popu_name);
        popupRankTv = (TextView) popupWindow_view.findViewById(R.id.popu_ranking);

        TextView weChatTv = (TextView) popupWindow_view.findViewById(R.id.wechat_tv);
        weChatTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.WEIXIN);
                // Each share button captures and shares first, then dismisses, so the popup is
                // still on screen when its layout is captured.
                popupWindow.dismiss();
            }
        });
        TextView weChatSpaceTv = (TextView) popupWindow_view.findViewById(R.id.wechat_circle_tv);
        weChatSpaceTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popupWindow.dismiss();
            }
        });
        TextView qZoneTv = (TextView) popupWindow_view.findViewById(R.id.qzone_tv);
        qZoneTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.QZONE);
                popupWindow.dismiss();
            }
        });
        TextView weiboTv = (TextView) popupWindow_view.findViewById(R.id.weibo_tv);
        weiboTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.SINA);
                popupWindow.dismiss();
            }
        });

        ImageView cancelImg = (ImageView) popupWindow_view
                .findViewById(R.id.popu_cancel);
        cancelImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The card's photo and name come from the stored preferences, not from the leaderboard
        // response.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + prefs.getString("head_photo", ""), popuImage, R.drawable.morentouxiang);
        popuName.setText(prefs.getString("username", ""));
        // 创建PopupWindow实例，宽高均为MATCH_PARENT
        popupWindow = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A tap on the outer layout closes the popup.
        popuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_train_rank);
        ButterKnife.bind(this);
        context = this;
        // This must come before initPopuptWindow and initData, which both read prefs.
        prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
        // The callback holds only a weak reference to this activity.
        shareListener = new ShareCallback(this);
        rankList = new ArrayList<>();

        // Order matters: the popup must exist before initData can lead to processData, which
        // writes popupRankTv.
        initView();
        initPopuptWindow();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面结束
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    /**
     * Tapping the sort that is already active does nothing. Otherwise it switches orderType, swaps
     * the highlight color between the two labels and reloads the list.
     */
    @OnClick({R.id.rank_tv_maxbat, R.id.rank_tv_maxspeed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rank_tv_maxbat:
                if ("1".equals(orderType)) {
                    break;
                }
                AppUtils.debounceClick(rankTvMaxspeed);
                orderType = "1";
                rankTvMaxbat.setTextColor(Color.parseColor("#ff6809"));
                rankTvMaxspeed.setTextColor(Color.parseColor("#666666"));
                initData();
                break;
            case R.id.rank_tv_maxspeed:
                if ("0".equals(orderType)) {
                    break;
                }
                AppUtils.debounceClick(rankTvMaxbat);
                orderType = "0";
                rankTvMaxbat.setTextColor(Color.parseColor("#666666"));
                rankTvMaxspeed.setTextColor(Color.parseColor("#ff6809"));
                initData();
                break;
        }
    }

    /*******
     * 友盟分享接口回调
     ******/
    private class ShareCallback implements UMShareListener {
        /**
         * A weak reference, so a pending share result does not keep the activity reachable.
         */
        private WeakReference<TrainRankActivity> activityRef;

        private ShareCallback(TrainRankActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {//分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favorite platform gets a "saved" message; every other platform gets a "shared"
            // message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error may come without a throwable; its message is logged only when one is
            // present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
