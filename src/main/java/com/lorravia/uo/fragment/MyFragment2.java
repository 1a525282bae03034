/*
 * Shows the user's profile page and sends its taps on to other screens. onAttach prepares the
 * context, the preferences, a DbUtils database and empty beans. onCreateView binds the widgets in
 * initViews, paints any cached MyInfo and UserBean through loadLocalData, then calls
 * requestMyInfo. A successful myInfo.do reply updates the order badges, rebuilds the beans and
 * reserve records, redraws through refreshViews and replaces the database cache; onResume repeats
 * the request whenever a user id is stored. refreshViews feeds the child pages that the two pager
 * adapters create and keep in fields, and it needs initViews to have run first.
 */
package com.lorravia.uo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.MyCourseActivity;
import com.lorravia.uo.activity.member.MemberActivity;
import com.lorravia.uo.activity.my.BalanceActivity;
import com.lorravia.uo.activity.my.CollectionActivity;
import com.lorravia.uo.activity.my.EditUrlActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.MyClassMatchActivity;
import com.lorravia.uo.activity.my.NewOrderActivity;
import com.lorravia.uo.activity.my.SettingsActivity;
import com.lorravia.uo.activity.my.ShowBigPicActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.IntegerWebActivity;
import com.lorravia.uo.activity.mywebview.SigninWebActivity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.qrcode.QRCodeActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.MyInfo;
import com.lorravia.uo.bean.ReserveRecordBean;
import com.lorravia.uo.bean.UserBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.service.LongRunningService;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.StickyScrollView2;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment2 extends BaseFragment implements View.OnClickListener {

    // 点击计数，彩蛋切换环境
    private int tapCount;

    /**
     * Created in onAttach; requestMyInfo empties the UserBean and MyInfo tables before saving, so
     * the findFirst calls in loadLocalData read the last saved reply.
     */
    private DbUtils dbUtils;

    private Context context;
    /**
     * Shared application preferences from MyApplication; the stored id decides whether
     * refreshIfLoggedIn calls the server, and requestMyInfo and refreshViews write username,
     * head_photo and amount back into them.
     */
    private SharedPreferences preferences;
    /**
     * Starts as an empty MyInfo from onAttach and is replaced by the cached row or by each server
     * reply; refreshViews and the child pages read it.
     */
    private MyInfo myInfo;
    private UserBean userBean;
    /**
     * Orders for the carousel; starts as an empty list and is set only by requestMyInfo, because
     * loadLocalData does not restore it, so the order area stays hidden until a reply arrives;
     * refreshViews and OrderPagerAdapter.getCount both treat null as no orders.
     */
    private List<ReserveRecordBean> reserveRecords;

    // 记录相关
    private View rootView;
    /**
     * Set in onCreateView to two titles; its length is the training pager's page count, so the
     * adapter reports 0 pages if asked before then.
     */
    private String[] pageTitles;

    // 相关控件
    private StickyScrollView2 scrollView;

    private ImageView trainingDataIv;
    private TextView trainingDataTv;
    private TextView trainingTipTv;
    private ImageView shuffling1Iv;
    private ImageView shuffling2Iv;
    private LinearLayout orderLayout;
    private LinearLayout trainingPointLayout;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 11;
    /**
     * Request code for the QR scanner; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_QR_CODE = 1;
    /**
     * Set by TrainingPagerAdapter.getItem when the pager builds page 0; refreshViews skips it
     * while it is still null.
     */
    private TrainingDataFragment trainingDataFragment;      // 训练数据
    /**
     * Set when the pager builds page 1 and fed by refreshViews through bindMatchInfo.
     */
    private GameDataFragment gameDataFragment;    // 比赛数据
    private TextView userNameTv;
    private TextView userSignatureTv;
    private CircleImageView userIconIv;
    private ViewPager trainingPager;    // 训练数据/比赛数据，左右切换的显示
    private TextView paymentMessageTv;
    private TextView consumeMessageTv;
    private TextView evaluateMessageTv;
    private ViewPager orderPager;
    // 余额，代金券，会员，积分商城，我的课程
    private TextView balanceTv;
    private TextView voucherTv;
    private TextView memberTv;       // 会员个数
    private TextView integralMallTv;
    private ImageView courseIv;
    private ImageView orderPoint1;
    private ImageView orderPoint2;
    private ImageView orderPoint3;
    private LinearLayout orderPointLayout;
    /**
     * Replaced with a new adapter on every refreshViews call that has orders.
     */
    private OrderPagerAdapter orderPagerAdapter;
    /**
     * Filled by OrderPagerAdapter.getItem; refreshViews rebinds these because a new adapter on the
     * same FragmentManager can reuse existing pages without calling getItem again.
     */
    private OrderPageFragment orderPageFragment1;
    private OrderPageFragment orderPageFragment2;
    private OrderPageFragment orderPageFragment3;

    private RelativeLayout consumeLayout;
    private RelativeLayout paymentLayout;
    private RelativeLayout trainingDataLayout;
    private LinearLayout spareLayout1;
    private LinearLayout spareLayout2;
    private LinearLayout spareLayout3;
    private LinearLayout spareLayout4;
    private LinearLayout spareLayout5;
    private LinearLayout spareLayout6;
    private LinearLayout spareLayout7;
    private LinearLayout spareLayout8;
    private TextView spareText1;
    private LinearLayout headerLayout;
    private RelativeLayout userInfoLayout;
    private ImageView spareImage1;
    private ImageView spareImage2;
    private ImageView spareImage3;
    private ImageView spareImage4;

    /**
     * Static, and replaced on each onCreateView; its handleMessage only passes messages on to the
     * base Handler.
     */
    public static Handler messageHandler;

    /**
     * Paints the last cached reply before the network answers. Both rows must exist: if either
     * findFirst returns null, the defaults from onAttach stay and nothing is redrawn. A
     * DbException is printed and the screen keeps what initViews set up.
     */
    private void loadLocalData() {
        try {
            MyInfo myInfoTemp = dbUtils.findFirst(MyInfo.class);
            // This local shadows the field, which is why the assignments below use the this.
            // prefix.
            UserBean userBean = dbUtils.findFirst(UserBean.class);
            if (myInfoTemp != null && userBean != null) {
                this.myInfo = myInfoTemp;
                this.userBean = userBean;
                refreshViews();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored user id to myInfo.do; with no stored id an empty string is sent. It runs on
     * every view creation from onCreateView and from refreshIfLoggedIn.
     */
    private void requestMyInfo() {
        final HashMap<String, String> map = new HashMap<>();
        String userId = preferences.getString("id", "");
        map.put("userId", userId);
        EasyHttp.post("myInfo.do")
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request only shows the error text; fields, widgets and cache
                        // keep their previous values.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Stays null when the body is empty or not valid JSON, and then the whole
                        // reply is dropped.
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(s)) {
                            // 0 解析数据为json
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonObject != null) {
                                // 1 复杂数据获取
                                JSONObject data = jsonObject.optJSONObject("data");
                                // A reply without data or user is ignored, and a missing
                                // bestRecord is read as empty. maxBatJson, maxClassJson and
                                // matchInfoJson are guarded further down.
                                if (data == null) {
                                    return;
                                }
                                JSONObject user = data.optJSONObject("user");
                                if (user == null) {
                                    return;
                                }
                                JSONObject bestRecord = data.optJSONObject("bestRecord");
                                if (bestRecord == null) {
                                    bestRecord = new JSONObject();
                                }
                                // When bestRecord was replaced by the empty object, these lookups
                                // return null, so the maxBat and maxClass values below keep their
                                // empty-string defaults.
                                JSONObject maxBatJson = bestRecord.optJSONObject("maxBat");
                                JSONObject maxClassJson = bestRecord.optJSONObject("maxClass");
                                JSONObject matchInfoJson = data.optJSONObject("matchInfo");
                                // optString yields an empty string for a missing key, so an absent
                                // list reaches JSON.parseArray as empty text; refreshViews treats
                                // a null or empty result as no orders.
                                String reserveRecords = data.optString("reserveRecords");
                                MyFragment2.this.reserveRecords = JSON.parseArray(reserveRecords, ReserveRecordBean.class);
                                String hasAllClips = data.optString("hasAllClips");
                                String hasClips = data.optString("hasClips");
                                String tabToTM = data.optString("tabToTM");

                                // 2 其它数据获取
                                String not = data.optString("not");
                                String wait = data.optString("wait");
                                String evaluation = data.optString("evaluation");
                                String videoCount = data.optString("videoCount");
                                String vouchers = data.optString("vouchers");
                                String vipCount = data.optString("vipCount");
                                String cardCount = data.optString("cardCount");
                                int courseReviewCount = data.optInt("courseReviewCount");
                                String urlIntegration = data.optString("message");


                                // 3 更新订单计数
                                updateBadgeViews(not, wait, evaluation);

                                // 4 获取用户信息
                                String reservecount = user.optString("reservecount");
                                String playtimecount = user.optString("playtimecount");
                                String joineventscount = user.optString("joineventscount");
                                String invitecount = user.optString("invitecount");
                                String joinclubcount = user.optString("join_clubcount");
                                String jointeamcount = user.optString("join_teamcount");
                                String attentecount = user.optString("attentecount");
                                String beconcernedcount = user.optString("beconcernedcount");
                                String trainingtimes = user.optString("trainingtimes");
                                String userlessonCount = user.optString("userlessonCount");
                                String weuser = user.optString("weuser");

                                // 5 获取最佳成绩
                                String howToTrain = bestRecord.optString("howToTrain");
                                String trainCount = bestRecord.optString("trainCount");

                                // The defaults keep these values as empty strings rather than null
                                // when the sub-object is missing; optString also returns an empty
                                // string for missing keys.
                                String maxBat = "";
                                String maxBatField = "";
                                String way = "";
                                if (maxBatJson != null) {
                                    maxBat = maxBatJson.optString("maxBat");
                                    maxBatField = maxBatJson.optString("field");
                                    way = maxBatJson.optString("way");
                                }

                                String maxClass = "";
                                String maxClassField = "";
                                String clsWay = "";
                                if (maxClassJson != null) {
                                    maxClass = maxClassJson.optString("maxClass");
                                    maxClassField = maxClassJson.optString("field");
                                    clsWay = maxClassJson.optString("way");
                                }

                                // matchTime maxSpeed为关于比赛的数据
                                String matchTime = "";
                                String maxSpeed = "";
                                String bestRank = "";
                                String ahead = "";
                                String aid = "";
                                String aname = "";
                                String bhead = "";
                                String bid = "";
                                String bname = "";
                                String id = "";
                                String score = "";
                                String time = "";

                                // Match details stay empty strings when matchInfo is absent;
                                // GameDataFragment receives them through refreshViews.
                                if (matchInfoJson != null) {
                                    matchTime = matchInfoJson.optString("matchTime");
                                    maxSpeed = matchInfoJson.optString("maxSpeed");
                                    bestRank = matchInfoJson.optString("bestRank");
                                    ahead = matchInfoJson.optString("ahead");
                                    aid = matchInfoJson.optString("aid");
                                    aname = matchInfoJson.optString("aname");
                                    bhead = matchInfoJson.optString("bhead");
                                    bid = matchInfoJson.optString("bid");
                                    bname = matchInfoJson.optString("bname");
                                    id = matchInfoJson.optString("id");
                                    score = matchInfoJson.optString("score");
                                    time = matchInfoJson.optString("time");
                                }

                                // 6 **************** 组装实体类
                                userBean = JSON.parseObject(weuser, UserBean.class);
                                preferences.edit()
                                        .putString("username", userBean.getUsername())
                                        .putString("head_photo",userBean.getHead_photo())
                                        .commit();
                                // The arguments are passed by position and all are strings except
                                // courseReviewCount, so their order must match the MyInfo
                                // constructor exactly; a swap still compiles but puts values in
                                // the wrong places.
                                myInfo = new MyInfo(
                                        reservecount, playtimecount, joineventscount,
                                        invitecount, joinclubcount, jointeamcount,
                                        attentecount, beconcernedcount, videoCount,
                                        vouchers, urlIntegration, trainingtimes,
                                        userlessonCount, howToTrain, maxBat, maxClass,
                                        trainCount, maxBatField, way, maxClassField,
                                        clsWay, matchTime, maxSpeed, bestRank,
                                        tabToTM, ahead, aid, aname, bhead,
                                        bid, bname, id, score, time, cardCount,
                                        courseReviewCount, hasAllClips, hasClips);


                                // 7 更新数据
                                refreshViews();

                                // 8 缓存数据
                                try {
                                    // Clearing both tables first leaves one row of each, which
                                    // loadLocalData's findFirst picks up next time; errors are
                                    // printed and the in-memory data stays as it is.
                                    dbUtils.deleteAll(UserBean.class);
                                    dbUtils.deleteAll(MyInfo.class);
                                    dbUtils.saveOrUpdate(userBean);
                                    dbUtils.saveOrUpdate(myInfo);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Each count shows as a badge unless it is empty or "0". For example, not = "3" makes the
     * payment badge visible with the text 3, while "0" sets it INVISIBLE, which keeps its space in
     * the layout, unlike GONE.
     */
    private void updateBadgeViews(String not, String wait, String evaluation) {
        // 不为空串且不为0时执行操作
        if (!TextUtils.isEmpty(not) && !"0".equals(not)) {
            paymentMessageTv.setVisibility(View.VISIBLE);
            paymentMessageTv.setText(not);
        } else {    // 为空串或者为0时，将控件隐藏掉
            paymentMessageTv.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(wait) && !"0".equals(wait)) {
            consumeMessageTv.setVisibility(View.VISIBLE);
            consumeMessageTv.setText(wait);
        } else {    // 为空串或者为0时，将控件隐藏掉
            consumeMessageTv.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(evaluation) && !"0".equals(evaluation)) {
            evaluateMessageTv.setVisibility(View.VISIBLE);
            evaluateMessageTv.setText(evaluation);
        } else {    // 为空串或者为0时，将控件隐藏掉
            evaluateMessageTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds every widget and routes taps to onClick; it must run before loadLocalData or
     * requestMyInfo reach refreshViews, since that method writes to the fields set here.
     */
    private void initViews() {
        /**************************************** 一、顶部菜单栏设置，二维码、邀请好友、每日签到、设置 ****************************************/
        // 1、邀请好友
        rootView.findViewById(R.id.invite_iv).setOnClickListener(this);

        // 2、二维码
        rootView.findViewById(R.id.qr_code_iv).setOnClickListener(this);

        // 3、每日签到
        rootView.findViewById(R.id.daily_check_iv).setOnClickListener(this);

        // 4、设置
        rootView.findViewById(R.id.setting_iv).setOnClickListener(this);


        /**************************************** 二、头部布局，用户信息设置 ****************************************/
        rootView.findViewById(R.id.user_layout).setOnClickListener(this);
        userIconIv = rootView.findViewById(R.id.user_icon_iv);
        userIconIv.setOnClickListener(this);
        userNameTv = rootView.findViewById(R.id.user_name_tv);
        userSignatureTv = rootView.findViewById(R.id.user_signature_tv);

        // 设计中的折叠效果
        scrollView = rootView.findViewById(R.id.scrollView);
        // isOver true calls setLightStatusBar with true only outside night mode; false always
        // calls it with false, the same call onCreateView makes.
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {         // 沉浸式状态栏下的切换效果
            @Override
            public void isScroll(boolean isOver) {
                if (isOver) {
                    // 滑动到顶部，即切换布局
                    if (!AppUtils.isNightMode(context)) {
                        AppUtils.setLightStatusBar(getActivity(), true);
                    }

                } else {
                    AppUtils.setLightStatusBar(getActivity(), false);
                }
            }
        });

        /**************************************** 三、中部训练数据、比赛数据，左右滑动显示 ****************************************/
        rootView.findViewById(R.id.training_data_layout).setOnClickListener(this);
        trainingDataTv = rootView.findViewById(R.id.training_data_tv);
        trainingDataTv.setOnClickListener(this);
        trainingTipTv = rootView.findViewById(R.id.training_tip_tv);
        trainingTipTv.setOnClickListener(this);
        trainingDataIv = rootView.findViewById(R.id.training_data_iv);
        trainingDataIv.setOnClickListener(this);
        trainingPager = rootView.findViewById(R.id.view_pager);
        // With only two pages, a limit of 2 keeps both pages attached while swiping, so the
        // fragment fields stay bound to live pages.
        trainingPager.setOffscreenPageLimit(2);
        // The child FragmentManager ties the pages to this fragment; getItem stores them in
        // trainingDataFragment and gameDataFragment.
        TrainingPagerAdapter trainingPagerAdapter = new TrainingPagerAdapter(getChildFragmentManager());
        trainingPager.setAdapter(trainingPagerAdapter);
        trainingPointLayout = rootView.findViewById(R.id.point_layout);
        shuffling1Iv = rootView.findViewById(R.id.shuffling_1_iv);
        shuffling2Iv = rootView.findViewById(R.id.shuffling_2_iv);
        trainingPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 lights the first dot and labels the header as training data; any other
                // position is treated as the match page.
                if (position == 0) {
                    shuffling1Iv.setBackgroundResource(R.drawable.shuffling_true);
                    shuffling2Iv.setBackgroundResource(R.drawable.shuffling_fail);
                    trainingDataTv.setText("训练数据");
                } else {
                    shuffling1Iv.setBackgroundResource(R.drawable.shuffling_fail);
                    shuffling2Iv.setBackgroundResource(R.drawable.shuffling_true);
                    trainingDataTv.setText("比赛数据");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        /**************************************** 三、中部布局，订单布局 ****************************************/
        rootView.findViewById(R.id.my_ll_all_order).setOnClickListener(this);

        rootView.findViewById(R.id.my_rl_payment).setOnClickListener(this);
        paymentMessageTv = rootView.findViewById(R.id.my_tv_payment_message);

        rootView.findViewById(R.id.my_rl_consume).setOnClickListener(this);
        consumeMessageTv = rootView.findViewById(R.id.my_tv_consume_message);

        rootView.findViewById(R.id.my_rl_evaluate).setOnClickListener(this);
        evaluateMessageTv = rootView.findViewById(R.id.my_tv_evaluate_message);

        // 已支付待消费布局
        orderLayout = rootView.findViewById(R.id.order_layout);
        orderPager = rootView.findViewById(R.id.order_pager);
        // The dots under this pager number at most three, while its page count comes from
        // reserveRecords.
        orderPager.setOffscreenPageLimit(2);
        orderPointLayout = rootView.findViewById(R.id.order_point_layout);
        orderPoint1 = rootView.findViewById(R.id.order_point_1_iv);
        orderPoint2 = rootView.findViewById(R.id.order_point_2_iv);
        orderPoint3 = rootView.findViewById(R.id.order_point_3_iv);
        orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 highlight their own dot; position 2 and any later page
                // highlight the third dot.
                if (position == 0) {
                    orderPoint1.setBackgroundResource(R.drawable.dot_ff6809_bg);
                    orderPoint2.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
                    orderPoint3.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
                } else if (position == 1) {
                    orderPoint1.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
                    orderPoint2.setBackgroundResource(R.drawable.dot_ff6809_bg);
                    orderPoint3.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
                } else {
                    orderPoint1.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
                    orderPoint2.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
                    orderPoint3.setBackgroundResource(R.drawable.dot_ff6809_bg);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*
         ******************************************* 四、中部布局，余额，代金券，会员等布局 ****************************************
         */
        // 余额
        rootView.findViewById(R.id.my_balance_layout).setOnClickListener(this);
        balanceTv = rootView.findViewById(R.id.my_balance_tv);

        // 收藏
        rootView.findViewById(R.id.my_collect_layout).setOnClickListener(this);

        // 代金券
        rootView.findViewById(R.id.my_voucher_layout).setOnClickListener(this);
        voucherTv = rootView.findViewById(R.id.my_voucher_tv);

        // 会员
        rootView.findViewById(R.id.my_member_layout).setOnClickListener(this);
        memberTv = rootView.findViewById(R.id.my_member_tv);

        // 班级赛事
        rootView.findViewById(R.id.my_class_match_layout).setOnClickListener(this);

        // 积分商城
        rootView.findViewById(R.id.my_integral_mall_layout).setOnClickListener(this);
        integralMallTv = rootView.findViewById(R.id.my_integral_mall_tv);

        // 我的课程
        rootView.findViewById(R.id.my_course_layout).setOnClickListener(this);
        courseIv = rootView.findViewById(R.id.my_course_iv);

        // In night mode the name and signature get a dark text colour.
        if (AppUtils.isNightMode(context)) {
            userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            userSignatureTv.setTextColor(ContextCompat.getColor(context, R.color.color_333));
        }
    }

    /**
     * Copies userBean, myInfo and reserveRecords onto the widgets and child pages. It runs after
     * the cache load and after each reply, and it recomputes the visibilities and images it sets
     * on every call.
     */
    private void refreshViews() {
        // The photo URL is the API base URL followed by the stored path, with R.drawable.icon as
        // the placeholder.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + userBean.getHead_photo(), userIconIv, R.drawable.icon);

        // 用户名，签名
        if (TextUtils.isEmpty(userBean.getUsername())) {
            userNameTv.setText("忘了叫啥了");
        } else {
            userNameTv.setText(userBean.getUsername());
        }

        if (TextUtils.isEmpty(userBean.getSignature())) {
            userSignatureTv.setText("让我想想  我该说些什么...");
        } else {
            userSignatureTv.setText(userBean.getSignature());
        }

        // The balance is also saved under amount in preferences on every redraw.
        balanceTv.setText(userBean.getAmount() + "元");
        preferences.edit().putString("amount", userBean.getAmount()).commit();
        // String concatenation turns the score into text whatever its type.
        integralMallTv.setText("" + userBean.getScore());
        voucherTv.setText(myInfo.getVouchers() + "张");
        memberTv.setText(myInfo.getVipCount());
        // A positive review count switches the course icon to its red variant.
        if (myInfo.getCourseReviewCount() > 0) {
            courseIv.setBackgroundResource(R.drawable.my_course_red_icon);
        } else {
            courseIv.setBackgroundResource(R.drawable.my_course_icon);
        }

        // 训练数据和比赛数据，二者其中只要有一个不为null且不为0就显示
        if ((myInfo.getTrainCount() != null && !"0".equals(myInfo.getTrainCount())) ||
                (myInfo.getMatchTime() != null && !"0".equals(myInfo.getMatchTime()))) {
            trainingPager.setVisibility(View.VISIBLE);
            trainingPointLayout.setVisibility(View.VISIBLE);
            trainingDataIv.setImageResource(R.drawable.arrow_up_black);
        } else {
            trainingPager.setVisibility(View.GONE);
            trainingPointLayout.setVisibility(View.GONE);
            trainingDataIv.setImageResource(R.drawable.arrow_down_black);
        }

        // 游戏数据/比赛数据
        if (null != gameDataFragment) {
            gameDataFragment.bindMatchInfo(myInfo);
        }

        // 训练数据
        if (null != trainingDataFragment) {
            trainingDataFragment.setData(myInfo);
        }

        // The record count drives the dots: 1 record shows one dot, 2 show two, and 3 or more show
        // three.
        if (null != reserveRecords && reserveRecords.size() > 0) {
            orderLayout.setVisibility(View.VISIBLE);

            // 显示订单轮播指示点标记
            if (reserveRecords.size() > 2) {
                orderPoint1.setVisibility(View.VISIBLE);
                orderPoint2.setVisibility(View.VISIBLE);
                orderPoint3.setVisibility(View.VISIBLE);
            } else if (reserveRecords.size() > 1) {
                orderPoint1.setVisibility(View.VISIBLE);
                orderPoint2.setVisibility(View.VISIBLE);
                orderPoint3.setVisibility(View.GONE);
            } else {
                orderPoint1.setVisibility(View.VISIBLE);
                orderPoint2.setVisibility(View.GONE);
                orderPoint3.setVisibility(View.GONE);
            }

            // 恢复初始布局
            orderPoint1.setBackgroundResource(R.drawable.dot_ff6809_bg);
            orderPoint2.setBackgroundResource(R.drawable.dot_8e8e8e_bg);
            orderPoint3.setBackgroundResource(R.drawable.dot_8e8e8e_bg);

            // A fresh adapter makes the pager pick up a changed record count.
            orderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
            orderPager.setAdapter(orderPagerAdapter);

            // FragmentPagerAdapter finds pages already in the FragmentManager by tag and reuses
            // them without calling getItem, so existing pages get the new records here; each index
            // is checked against the list size first.
            if (null != orderPageFragment1 && reserveRecords.size() > 0) {
                orderPageFragment1.bindRecord(reserveRecords.get(0));
            }

            if (null != orderPageFragment2 && reserveRecords.size() > 1) {
                orderPageFragment2.bindRecord(reserveRecords.get(1));
            }

            if (null != orderPageFragment3 && reserveRecords.size() > 2) {
                orderPageFragment3.bindRecord(reserveRecords.get(2));
            }
        } else {
            orderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for fresh data only when preferences exist and hold a non-empty id;
     * otherwise it does nothing.
     */
    public void refreshIfLoggedIn() {
        if (null == preferences || TextUtils.isEmpty(preferences.getString("id", ""))) {
        } else {
            requestMyInfo();
        }
    }

    /**
     * Only the QR request is handled; when the scanner returns result code 9, LongRunningService
     * is started with the fragment's context.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_QR_CODE:
                if (resultCode == 9) {
                    Intent intentService = new Intent(context, LongRunningService.class);
                    context.startService(intentService);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs before onCreateView, so the context, preferences and database are ready when initViews
     * and loadLocalData use them. The empty beans and list give refreshViews and the adapters
     * non-null starting values.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        preferences = MyApplication.getInstance().prefs;

        // 初始化数据库
        dbUtils = DbUtils.create(getActivity());
        // This database handle allows transactions and has debug logging switched on.
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);

        // 实体类数据备用
        myInfo = new MyInfo();
        userBean = new UserBean();
        reserveRecords = new ArrayList<>();
    }

    /**
     * Each tap first goes through AppUtils.debounceClick and is then dispatched by view id; ids
     * without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        // 快速点击限制
        AppUtils.debounceClick(v);

        switch (v.getId()) {
            // 邀请好友
            case R.id.invite_iv:
                startActivity(new Intent(getActivity(), InvitationActivity.class));
                break;
            // 二维码
            case R.id.qr_code_iv:
                // The scanner opens only when both camera and external storage write permission
                // are granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(context, QRCodeActivity.class), REQUEST_QR_CODE);
                } else {
                    // When Android says a rationale should be shown for the camera, the user gets
                    // a toast and this app's details page in system settings; otherwise only the
                    // camera permission is requested, and onRequestPermissionsResult opens the
                    // scanner if it is granted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        Toast.makeText(context, "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。",
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        // Fragment中获取相机权限方法
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                }

                break;
            // 每日签到
            case R.id.daily_check_iv:
                startActivity(new Intent(getActivity(), SigninWebActivity.class));
                break;
            // 设置
            case R.id.setting_iv:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

            // 详细信息
            case R.id.user_layout:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;

            // 查看头像大图
            case R.id.user_icon_iv:
                startActivity(new Intent(getActivity(), ShowBigPicActivity.class));
                break;

            case R.id.training_data_tv: {
                // 彩蛋切换环境
                String username = preferences.getString("phone", "");
                // Example: starting from 0, taps one to five raise the count to 5, and the sixth
                // tap opens EditUrlActivity and resets the count to 0.
                if (tapCount == 5) {
                    tapCount = 0;
                    Intent intent = new Intent(context, EditUrlActivity.class);
                    context.startActivity(intent);
                } else {
                    tapCount++;
                }
            }
            break;
            case R.id.training_data_iv:
            case R.id.training_tip_tv:
                // The arrow and the tip both toggle the training pager and its dots, and flip the
                // arrow image to match.
                if (trainingPager.getVisibility() == View.VISIBLE) {
                    trainingPager.setVisibility(View.GONE);
                    trainingPointLayout.setVisibility(View.GONE);
                    trainingDataIv.setImageResource(R.drawable.arrow_down_black);
                } else {
                    trainingPager.setVisibility(View.VISIBLE);
                    trainingPointLayout.setVisibility(View.VISIBLE);
                    trainingDataIv.setImageResource(R.drawable.arrow_up_black);
                }
                break;

            // 全部订单
            case R.id.my_ll_all_order:
                // All four order entries open NewOrderActivity and differ only in the orderStatus
                // string, 0, 1, 3 or 5, as labelled above each case.
                Intent myLLAllIntent = new Intent(getActivity(), NewOrderActivity.class);
                myLLAllIntent.putExtra("orderStatus", "0");
                startActivity(myLLAllIntent);
                break;
            // 待支付
            case R.id.my_rl_payment:
                Intent intent = new Intent(getActivity(), NewOrderActivity.class);
                intent.putExtra("orderStatus", "1");
                startActivity(intent);
                break;
            // 待消费
            case R.id.my_rl_consume:
                Intent myRlConsumeIntent = new Intent(getActivity(), NewOrderActivity.class);
                myRlConsumeIntent.putExtra("orderStatus", "3");
                startActivity(myRlConsumeIntent);
                break;
            // 待评价
            case R.id.my_rl_evaluate:
                Intent evaluatedIntent = new Intent(getActivity(), NewOrderActivity.class);
                evaluatedIntent.putExtra("orderStatus", "5");
                startActivity(evaluatedIntent);
                break;

            // 余额
            case R.id.my_balance_layout:
                Intent intentBalance = new Intent(getActivity(), BalanceActivity.class);
                // BalanceActivity receives the extra tag with the value yue.
                intentBalance.putExtra("tag","yue");
                startActivity(intentBalance);
                break;
            // 代金券
            case R.id.my_voucher_layout:
                startActivity(new Intent(getActivity(), VouchersActivity.class));
                break;
            // 会员
            case R.id.my_member_layout:
                startActivity(new Intent(getActivity(), MemberActivity.class));
                break;
            // 收藏
            case R.id.my_collect_layout:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            // 班级赛事
            case R.id.my_class_match_layout:
                startActivity(new Intent(getActivity(), MyClassMatchActivity.class));
                break;
            // 积分商城
            case R.id.my_integral_mall_layout:
                startActivity(new Intent(getActivity(), IntegerWebActivity.class));
                break;
            // 我的课程
            case R.id.my_course_layout:
                startActivity(new Intent(getActivity(), MyCourseActivity.class));
                break;
        }
    }

    /******************************************** fragment生命控制 **********************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 白色图标&白色背景
        AppUtils.setLightStatusBar(getActivity(), false);
        // 加载布局，视图，标题
        rootView = inflater.inflate(R.layout.fragment_my2, container, false);
        // Two titles, so the training pager always has exactly two pages.
        pageTitles = new String[]{"训练数据", "比赛数据"};

        // Each view creation replaces the static handler; message 1 has no action of its own.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Order matters: initViews binds the widgets, loadLocalData paints the cache into them,
        // and requestMyInfo then replaces that with server data. onResume follows and can send
        // another request when an id is stored.
        initViews();
        // 先通过数据库获取缓存中的数据
        loadLocalData();
        requestMyInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("MyFragment2");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 二维码相机权限获取
            case REQUEST_CAMERA_PERMISSION:
                // Only the camera was requested, so the first result decides; an empty result
                // array counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(context, QRCodeActivity.class),
                            REQUEST_QR_CODE);
                } else {
                    Toast.makeText(getActivity(),
                            "亲，没有权限许可，不能扫描二维码", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // This analytics page start pairs with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("MyFragment2");
        MobclickAgent.onResume(context);
        // Each resume clears the isUpdatePersonalInfo flag, then refreshIfLoggedIn fetches new
        // data whenever a user id is stored.
        boolean isUpdatePersonalInfo = preferences.getBoolean("isUpdatePersonalInfo", false);
        preferences.edit().putBoolean("isUpdatePersonalInfo", false).commit();

        refreshIfLoggedIn();

        super.onResume();
    }

    /******************************************** 适配器定义 **********************************************/

    // 游戏数据/比赛数据适配器
    class TrainingPagerAdapter extends FragmentPagerAdapter {

        /**
         * Serves the two training pages through the child FragmentManager that initViews passes
         * in.
         */
        public TrainingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 2 once onCreateView has set the titles, and 0 before.
            return null != pageTitles ? pageTitles.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo leaves 0 and 1 unchanged in this two-page pager; each page created is
            // stored in a field so that refreshViews can feed it.
            int postion = position % pageTitles.length;
            if (position == 0) {
                trainingDataFragment = TrainingDataFragment.newInstance(
                        pageTitles[postion]);
                return trainingDataFragment;
            } else if (position == 1) {
                gameDataFragment = GameDataFragment.newInstance(
                        pageTitles[postion]);
                return gameDataFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from pageTitles, passed through toUpperCase.
            return pageTitles[position % pageTitles.length].toUpperCase();
        }
    }

    // 订单适配器
    class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * One page per reserve record, built from the list as it stands when the pager asks for
         * pages.
         */
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // 订单数据需要附加判断，只要有数据才显示
            return null != reserveRecords ? reserveRecords.size() : 0;
        }

        /**
         * Each page gets its record at creation. Positions 0 and 1 fill their own fields; position
         * 2 and every later page are stored in orderPageFragment3, so that field holds the last of
         * them created.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                orderPageFragment1 = OrderPageFragment.newInstance(reserveRecords.get(position));
                return orderPageFragment1;
            } else if (position == 1) {
                orderPageFragment2 = OrderPageFragment.newInstance(reserveRecords.get(position));
                return orderPageFragment2;
            } else {
                orderPageFragment3 = OrderPageFragment.newInstance(reserveRecords.get(position));
                return orderPageFragment3;
            }
        }
    }
}
