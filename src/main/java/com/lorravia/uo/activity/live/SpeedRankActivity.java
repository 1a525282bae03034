/*
 * Shows ball-speed rankings in two tabs. The first tab, loaded on start when the network is
 * available, shows an H5 page for the intent's record id in a WebView; the second hides the
 * WebView, posts the stored user id to getMatchSpeedList.do, and fills the list and the user's own
 * best-result row from the reply. Each tab's click handler restyles both tab titles and underlines
 * and then starts the matching load, so every tap reloads. processData depends on mine, which only
 * a successful list reply sets.
 */
package com.lorravia.uo.activity.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.SpeedRankAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.SpeedRankBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedRankActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rank_tv_num)
    TextView rankTvNum;
    @BindView(R.id.rank_iv_icon)
    CircleImageView rankIvIcon;
    @BindView(R.id.rank_tv_name)
    TextView rankTvName;
    @BindView(R.id.rank_tv_speed)
    TextView rankTvSpeed;
    @BindView(R.id.rank_tv_area)
    TextView rankTvArea;
    @BindView(R.id.rank_tv_time)
    TextView rankTvTime;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Kept for ContextCompat colours and the adapter inside anonymous listeners, where this would
     * mean the listener.
     */
    private Context context;
    protected static final String TAG = "SpeedRankActivity";
    private TextView histogramText;
    private View histogramLine;
    private TextView speedRangText;
    private View speedRangLine;
    private SharedPreferences prefs;
    /**
     * The current user's own entry from the list reply; null until the first successful
     * loadSpeedList.
     */
    private SpeedRankBean.SpeedRankBeanDetail mine;
    /**
     * Starts as an empty list and is replaced by the server's list on each successful reply.
     */
    private List<SpeedRankBean.SpeedRankBeanDetail> rankList;
    private SpeedRankAdapter adapter;
    private WebView webView;
    private LinearLayout histogramLayout;
    private LinearLayout speedRangLayout;
    private String aId;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_speed_rank);
        ButterKnife.bind(this);
        context = this;
        // Private preferences file whose "id" key supplies the userId sent by loadSpeedList.
        prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
        aId = getIntent().getStringExtra("aId");
        // recordId comes from the "id" extra and is the only input to the web page address.
        recordId = getIntent().getStringExtra("id");
        rankList = new ArrayList<SpeedRankBean.SpeedRankBeanDetail>();

        initView();
        // initView must run first, because loadWebRank uses the webView it assigns.
        initData();
    }

    private void initData() {
        boolean result = AppUtils.isNetworkAvailable(this);
        if (result) {
            // Only the web tab loads at start; the list is fetched only once the speed tab is
            // tapped.
            loadWebRank();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        // This local variable looks up the same id as the bound title field, so the text lands on
        // the same view.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("球速");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.my_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled because the ranking page is an H5 page that runs its own scripts.
        settings.setJavaScriptEnabled(true); //支持js
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        histogramLayout = (LinearLayout) findViewById(R.id.histogram_layout);
        histogramText = (TextView) findViewById(R.id.histogram_text);
        TextPaint tp1 = histogramText.getPaint();
        tp1.setFakeBoldText(true);
        histogramLine = findViewById(R.id.histogram_line);
        speedRangLayout = (LinearLayout) findViewById(R.id.speed_rang_layout);
        speedRangText = (TextView) findViewById(R.id.speed_rang_text);
        speedRangLine = findViewById(R.id.speed_rang_line);
        // Selected tab: black, 18 sp, bold, underline shown; unselected tab: colour 999, 16 sp,
        // normal weight, underline hidden.
        histogramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换颜色
                histogramText.setTextColor(ContextCompat.getColor(context, R.color.black));
                histogramText.setTextSize(18);
                TextPaint tp2 = histogramText.getPaint();
                tp2.setFakeBoldText(true);
                histogramLine.setVisibility(View.VISIBLE);
                speedRangText.setTextColor(ContextCompat.getColor(context, R.color.color_999));
                speedRangText.setTextSize(16);
                TextPaint tp3 = speedRangText.getPaint();
                tp3.setFakeBoldText(false);
                // INVISIBLE rather than GONE keeps the underline's space, so the tab row does not
                // shift when switching.
                speedRangLine.setVisibility(View.INVISIBLE);

                webView.setVisibility(View.VISIBLE);
                //加载webview
                loadWebRank();

            }
        });
        speedRangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换颜色
                histogramText.setTextColor(ContextCompat.getColor(context, R.color.color_999));
                histogramText.setTextSize(16);
                TextPaint tp2 = histogramText.getPaint();
                tp2.setFakeBoldText(false);
                histogramLine.setVisibility(View.INVISIBLE);
                speedRangText.setTextColor(ContextCompat.getColor(context, R.color.black));
                speedRangText.setTextSize(18);
                TextPaint tp3 = speedRangText.getPaint();
                tp3.setFakeBoldText(true);
                speedRangLine.setVisibility(View.VISIBLE);
                // GONE here gives the WebView's space to the list below it.
                webView.setVisibility(View.GONE);
                loadSpeedList();
            }
        });
    }

    private void processData() {
        // 最好成绩，第、名，用户头像，用户名，所在城市，时间
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + mine.getHeadPht(), rankIvIcon, R.drawable.morentouxiang);
        rankTvName.setText(mine.getUserName());
        // Rank, speed, city and time are filled only when noRecord is "0"; otherwise only the
        // avatar and name change.
        if ("0".equals(mine.getNoRecord())) {
            // Integer.parseInt throws NumberFormatException if rankNum is not a plain integer.
            int rank = Integer.parseInt(mine.getRankNum());
            // For example rank 137 shows ">100", while rank 8 shows "8".
            if (rank > 100) {
                rankTvNum.setText(">100");
            } else {
                rankTvNum.setText(mine.getRankNum());
            }
            rankTvSpeed.setText(mine.getMaxSpeed());
            rankTvArea.setText(mine.getCity());
            rankTvTime.setText(AppUtils.toSlashDate(mine.getTime()));
        }
    }

    private void loadSpeedList() {
        PostRequest request = EasyHttp.post("getMatchSpeedList.do");
        // A missing stored id is sent as an empty string.
        request.params("userId", prefs.getString("id", ""));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is ignored; an unparsable one leads to the generic failure toast,
                // and a non-zero status toasts the server's msg.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (object != null) {
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            SpeedRankBean bean = JSON.parseObject(data, SpeedRankBean.class);
                            mine = bean.getMine();
                            rankList = bean.getList();
                            // A new adapter is built on every reply, so each tap on the speed tab
                            // fully replaces the list.
                            adapter = new SpeedRankAdapter(rankList, context);
                            listview.setAdapter(adapter);
                            processData();
                        }else{
                            AppUtils.showToast(SpeedRankActivity.this, object.optString("msg"));
                        }
                    }else{
                        AppUtils.showToast(SpeedRankActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 加载webview
     */
    private void loadWebRank() {
        webView.setVisibility(View.VISIBLE);
        // For example recordId "42" gives h5BaseUrl + "speed?id=42"; if the extra is missing,
        // string concatenation puts the text null into the query.
        String url = AppUtils.h5BaseUrl + "speed?id=" + recordId;
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking by name, paired with onPageStart in onResume; the name matches TAG.
        MobclickAgent.onPageEnd("SpeedRankActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SpeedRankActivity");
    }
}
