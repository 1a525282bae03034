/*
 * Shows a points-based prize wheel for the user id stored in preferences. On creation it checks
 * the network and fetches the wheel configuration. If at least six prizes come back, it fills in
 * the score, draw count, rules and winner ticker, then downloads each prize image in the
 * background. The six-sector wheel is built only once as many icons as prizes have arrived. A draw
 * posts to the server, keeps the result in fields, maps the returned prize id to a wheel position
 * and starts the spin; the rotation-end callback reads those fields to show the result dialog.
 * Sharing first requires the storage permission.
 */
package com.lorravia.uo.activity.integralmall;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.MallBigWheel;
import com.lorravia.uo.bean.MallPrize;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.ErrorTipDialog;
import com.lorravia.uo.dialog.PrizeResultDialog;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.view.LooperTextView2;
import com.lorravia.uo.view.wheelsruf.WheelRotateListener;
import com.lorravia.uo.view.wheelsruf.WheelSurfView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BigWheelActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so a
     * storage grant leads back into sharing.
     */
    public static final int REQUEST_CODE_STORAGE = 12;
    /**
     * Assigned only in getData's success path, and read by drawPrize and PrizeImageTask, so both
     * depend on the fetch having succeeded first.
     */
    private MallBigWheel wheelData;
    private TextView topTipTv;
    private LooperTextView2 winnerLooperTv;
    private WheelSurfView wheelSurfView;
    /**
     * Each PrizeImageTask appends one bitmap as it finishes, and its size is compared with the
     * prize count to detect completion; initWheel then replaces the list with the result of
     * WheelSurfView.prepareIcons.
     */
    private List<Bitmap> prizeIcons = new ArrayList<>();
    /**
     * One entry per prize with a space after every character; these become the sector texts.
     */
    private String[] prizeNames;
    private CancelConfirmDialog confirmDialog;
    private TextView scoreTv;
    private ImageView addTaskIv;
    private TextView winRecordTv;
    private TextView lotteryCountTv;
    private TextView tipTv;
    private TextView shareTv;
    private SharedPreferences prefs;
    /**
     * win, prizeName, prizeId and prizeType are written by drawPrize from the draw response and
     * read in onRotateEnd, so they always hold the latest draw's result.
     */
    private String win;
    private String prizeName;
    private String prizeId;
    private String prizeType;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTip;
    private ImageView noDataIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before initData runs, because getData reads the user id from it;
        // initView must run before initData, which toggles noNetworkLayout.
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_big_wheel);
        context = this;
        prefs = MyApplication.getInstance().prefs;//SharedPreferences
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }
    /**
     * Builds a confirmation dialog: the left button only dismisses it, and the right button starts
     * a draw through drawPrize.
     */
    private void cancleDialog() {
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("确定要花费100积分抽奖？");
        confirmDialog.setLeftText("取消");
        confirmDialog.setRightText("确定");
        confirmDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(v);
                drawPrize();
            }
        });
        confirmDialog.show();
    }
    /**
     * Posts the stored user id, or an empty string if none is stored, while a progress dialog is
     * shown. A status of "0" means success: the data object is parsed into wheelData and rendered.
     * Any other status shows the server's msg. An empty body does nothing.
     */
    private void getData() {
        EasyHttp.post("points/getPrizeWheel.do").params("userId", prefs.getString("id", "")).execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    // A body that is not valid JSON leaves jsonObject null, which falls through to
                    // the generic "请求失败" toast below.
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            wheelData = JSON.parseObject(jsonObject.optString("data"), MallBigWheel.class);
                            showWheelData();
                        } else {
                            AppUtils.showToast(BigWheelActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(BigWheelActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Without a network connection it only reveals the no-network layout, so no request is made
     * and the wheel is never built.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(BigWheelActivity.this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the views and registers this activity as click listener for the header share icon,
     * share text, winning record and add-task icon, all handled in onClick.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("壕礼大转盘");
        ImageView share = (ImageView) findViewById(R.id.header_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        topTipTv = (TextView) findViewById(R.id.big_wheel_top_tip);
        topTipTv.getPaint().setFakeBoldText(true);
        winnerLooperTv = (LooperTextView2) findViewById(R.id.big_wheel_ltv);
        wheelSurfView = (WheelSurfView) findViewById(R.id.wheelSurfView);
        scoreTv = (TextView) findViewById(R.id.my_score_tv);
        addTaskIv = (ImageView) findViewById(R.id.add_task_iv);
        addTaskIv.setOnClickListener(this);
        winRecordTv = (TextView) findViewById(R.id.winning_record_tv);
        lotteryCountTv = (TextView) findViewById(R.id.lottery_number_tv);
        tipTv = (TextView) findViewById(R.id.big_wheel_tip);
        shareTv = (TextView) findViewById(R.id.share_tv);
        shareTv.setOnClickListener(this);
        winRecordTv.setOnClickListener(this);
    }

    /**
     * Builds a web share from h5BaseUrl plus "signed/share", with the local share_icon drawable as
     * thumbnail, and opens the share board. It is reached only once the storage permission is
     * held.
     */
    private void processShare() {
        String shareUrl = AppUtils.h5BaseUrl + "signed/share";
        UMImage image = new UMImage(context, R.drawable.share_icon);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("壕礼大转盘");//标题
        web.setDescription("快来inside一起抽壕礼吧~、");//描述
        web.setThumb(image);
        new ShareBoardDialog(this, web, shareUrl, "").show();
    }

    /**
     * Unlike getData, this uses a SimpleCallBack, so no progress dialog appears. On success it
     * updates the score and remaining count from the response, then finds the returned prize among
     * wheelData's prizes and spins the wheel to the matching sector.
     */
    private void drawPrize() {
        EasyHttp.post("points/drawPrize.do").params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        // optString returns an empty string for missing keys, so
                                        // these fields are never null and the equals calls below
                                        // cannot throw on them.
                                        win = data.optString("win");
                                        prizeId = data.optString("prizeId");
                                        prizeName = data.optString("name");
                                        prizeType = data.optString("prizeType");
                                        String count = data.optString("count");
                                        String income = data.optString("points");
                                        scoreTv.setText(income);
                                        lotteryCountTv.setText(count);
                                        List<MallPrize> prizes = wheelData.getPrizes();
                                        // If prizeId matches no prize, pos stays 0 and the wheel
                                        // stops on position 1, the same sector as the first prize.
                                        int pos = 0;
                                        for (int idx = 0; idx < prizes.size(); idx++) {
                                            if (prizeId.equals(prizes.get(idx).getId())) {
                                                pos = idx;
                                                break;
                                            }
                                        }
                                        //奖品下标换算为转盘位置
                                        if (pos != 0) {
                                            pos = 6 - (pos - 1);
                                        } else {
                                            pos = 1;
                                        }
                                        LogUtils.logSevere("AAA", "position=========" + pos);
                                        wheelSurfView.startRotate(pos);
                                    }
                                } else {
                                    AppUtils.showToast(BigWheelActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(BigWheelActivity.this, "请求失败");
                            }
                        }
                    }

                });
    }


    /**
     * Both share ids fall through to one permission check, and every branch of it returns, so
     * control never reaches the winning-record case.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.header_share:
            case R.id.share_tv:
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, the user is sent to the
                    // app's settings page instead of being asked again; otherwise the permission
                    // is requested and the answer arrives in onRequestPermissionsResult.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppUtils.showToast(this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。");
                        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings page opened is for the package named in this literal, not
                        // one looked up at runtime.
                        settingsIntent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(settingsIntent);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_STORAGE);
                        return;
                    }
                } else {
                    processShare();
                    return;
                }
            case R.id.winning_record_tv:
                WinRecordActivity.start(this);
                break;
            case R.id.add_task_iv:
                intent = new Intent(this, IntegralTaskActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Blocking GET with a 5-second connect timeout and no read timeout. It returns a decoded
     * bitmap only for HTTP 200; any other status, or any exception, returns null. It does network
     * I/O, so it must not run on the main thread; here it is called from doInBackground.
     */
    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Inner, non-static class so that onPostExecute can append to the activity's prizeIcons and
     * read wheelData on the main thread.
     */
    public class PrizeImageTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            return downloadBitmap(urls[0]);
        }

        protected void onPostExecute(Bitmap bitmap) {
            // A failed download is replaced by the local icon drawable, so the count still reaches
            // the prize total and the wheel is built anyway.
            if (bitmap == null) {
                prizeIcons.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            } else {
                prizeIcons.add(bitmap);
            }
            // With six prizes, the sixth completed task triggers initWheel. Tasks that complete
            // earlier only add their icon.
            if (prizeIcons.size() == wheelData.getPrizes().size()) {
                initWheel();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Configures six sectors with alternating colors, five full turns per spin, the spaced prize
     * names as texts and the prepared icons. It then attaches the rotate listener and dismisses
     * the loading dialog.
     */
    private void initWheel() {
        Integer[] mColors = new Integer[]{
                Color.parseColor("#FFF68B"),
                Color.parseColor("#FFD428"),
                Color.parseColor("#FFF68B"),
                Color.parseColor("#FFD428"),
                Color.parseColor("#FFF68B"),
                Color.parseColor("#FFD428")
        };
        prizeIcons = WheelSurfView.prepareIcons(prizeIcons);
        WheelSurfView.WheelConfigBuilder builder = new WheelSurfView.WheelConfigBuilder()
                .setColors(mColors)
                .setTexts(prizeNames)
                .setIcons(prizeIcons)
                .setType(1)
                .setSectorCount(6)
                .setRotateCount(5)
                .setTextColor(context.getResources().getColor(R.color.color_ff6809))
                .build();
        wheelSurfView.setConfig(builder);
        wheelSurfView.setRotateListener(new WheelRotateListener() {

            @Override
            public void onRotateEnd(int position, String des) {
                // win was set by drawPrize before startRotate, so the dialog reflects the draw
                // just spun. Only "1" counts as a win and shows prizeName; any other value shows
                // the non-winning dialog.
                if (win.equals("1")) {
                    PrizeResultDialog d = new PrizeResultDialog(context, true);
                    d.setPrizeName(prizeName);
                    d.show();
                } else {
                    PrizeResultDialog d = new PrizeResultDialog(context, false);
                    d.show();
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }

            @Override
            public void onStartClick(ImageView start) {
                // The wheel's start button draws straight away through drawPrize, without the
                // confirmation dialog built in cancleDialog.
                AppUtils.debounceClick(start);
                drawPrize();
            }
        });
        AppUtils.dismissLoadingDialog();
    }

    private void showWheelData() {
        // A null list or fewer than six prizes shows a non-cancelable dialog whose OK button
        // closes the activity. Nothing else is rendered and no images are fetched.
        if (wheelData.getPrizes() == null || wheelData.getPrizes().size() < 6) {
            ErrorTipDialog d = new ErrorTipDialog(this);
            d.setCancelable(false);
            d.setContent("奖品更新中，请稍后再进行抽奖");
            d.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                    finish();
                }
            });
            d.show();
            return;
        }
        scoreTv.setText(wheelData.getPoints());
        lotteryCountTv.setText(wheelData.getCount());
        // Html.fromHtml parses the rule text as HTML, so markup in the server's maxDraws or cost
        // values would be rendered.
        tipTv.setText(Html.fromHtml("每人每天" + wheelData.getMaxDraws() + "次，首次免费，再次抽奖" + wheelData.getCost() + "积分/次"));
        if (wheelData.getWinners() != null && wheelData.getWinners().size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < wheelData.getWinners().size(); i++) {
                MallBigWheel.Winners winners = wheelData.getWinners().get(i);
                // Each ticker line wraps the nickname and prize in font tags for color;
                // LooperTextView2 receives the raw HTML strings.
                list.add("恭喜" + "<font color=\"#ff6809\">" + winners.getNickname() + "</font>" +
                        "抽中大奖" + "<font color=\"#ff6809\">" + winners.getPrize() + "</font>");
            }
            winnerLooperTv.setTipList(list);
        }
        if (wheelData.getPrizes() != null && wheelData.getPrizes().size() > 0) {
            prizeNames = new String[wheelData.getPrizes().size()];
            for (int i = 0; i < wheelData.getPrizes().size(); i++) {
                // The regex adds a space after every character, so "ABC" becomes "A B C ",
                // trailing space included. Because "." does not match line terminators, any
                // newlines are left unspaced.
                prizeNames[i] = wheelData.getPrizes().get(i).getName().replaceAll("(.{1})", "$1 ");//字间加空格
                // Starts one image task per prize, using a URL made from apiBaseUrl plus the
                // prize's img path. Each completion appends to prizeIcons.
                new PrizeImageTask().execute(AppUtils.apiBaseUrl + wheelData.getPrizes().get(i).getImg());
            }
        }
    }

    /**
     * Closes the screen; the View parameter lets it serve as a click handler.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Paired with MobclickAgent.onResume in onResume so Umeng analytics records the time spent on
     * this page.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only the storage request code is handled. If the first result is a grant, sharing proceeds;
     * a denial or an empty result just shows a toast. super is called afterwards for every code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判断回调的权限
                    //申请成功
                    processShare();
                } else {
                    AppUtils.showToast(this,"亲，没有权限许可，不能分享哦");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
