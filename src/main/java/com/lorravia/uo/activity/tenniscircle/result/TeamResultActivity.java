/*
 * Shows a group-stage result screen: a grid of 36 selectable group labels built locally, and a
 * WebView that loads the result page for the match id from the "mdid" intent extra. onCreate reads
 * that id before initView, because initView builds the page URL from it, and initData then fills
 * the grid that initView wired up. The grid keeps one highlighted item by pairing selectedPosition
 * with the selected flag on each TeamInfoBean. A loaded page's non-empty title replaces the
 * default heading.
 */
package com.lorravia.uo.activity.tenniscircle.result;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.TeamAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TeamInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeamResultActivity extends BaseActivity {

    private GridView gridView;
    private List<TeamInfoBean> teamList;
    private TeamAdapter adapter;
    private WebView webView;
    private TextView titleView;
    private String matchId;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    /**
     * Index of the highlighted group. It starts at 0 to match the item initData marks selected,
     * and the click handler relies on that to clear the right item first.
     */
    private int selectedPosition = 0;

    /**
     * 返回
     */
    public void back(View view) {
        // Closes the screen. The public single-View signature is the form a layout onClick
        // attribute can bind to.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(TeamResultActivity.this);
        setContentView(R.layout.activity_team_result);
        matchId = getIntent().getStringExtra("mdid");
        initView();
        initData();
    }

    private void initData() {
        teamList = new ArrayList<>();
        // Labels run A to Z, then AA to JJ, for 36 in all, matching the loop bound; a larger bound
        // would index past the array.
        String[] team = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"
                , "S", "T", "U", "V", "W", "X", "Y", "Z", "AA", "BB", "CC", "DD", "EE", "FF", "GG", "HH", "II", "JJ"};
        for (int i = 0; i < 36; i++) {
            TeamInfoBean teamInfoBean = new TeamInfoBean();
            // Each id is the index appended to "00", so i = 5 gives "005" and i = 12 gives "0012".
            teamInfoBean.setTeamId("00" + i);
            teamInfoBean.setTeamName(team[i] + "组");
            if (i == 0) {
                teamInfoBean.setSelected(true);
            } else {
                teamInfoBean.setSelected(false);
            }
            teamList.add(teamInfoBean);
        }
        if (teamList != null && teamList.size() > 0) {
            adapter = new TeamAdapter(this, teamList);
            gridView.setAdapter(adapter);
        }
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("小组赛结果");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old item is cleared before the index moves and the new item is marked after,
                // so only one flag stays true. Clicking the already selected item ends in the same
                // state.
                teamList.get(selectedPosition).setSelected(false);
                selectedPosition = position;
                teamList.get(selectedPosition).setSelected(true);
                adapter.notifyDataSetChanged();

            }
        });
        webView = (WebView) findViewById(R.id.webview);
        // The page loads only if the network is up at creation; otherwise the no-network layout is
        // shown and nothing here retries.
        if (AppUtils.isNetworkAvailable(TeamResultActivity.this)) {
            noNetworkLayout.setVisibility(View.GONE);
            webView.loadUrl(AppUtils.h5BaseUrl + "sign/signResult?mdid=" + matchId);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String webTitle = view.getTitle();
                if (!TextUtils.isEmpty(webTitle)) {
                    titleView.setText(webTitle);
                }
                // Dismisses the dialog opened in onPageStarted, so each page start and finish pair
                // up.
                AppUtils.dismissLoadingDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppUtils.showLoadingDialog(TeamResultActivity.this, "正在加载，请稍后", true);
                super.onPageStarted(view, url, favicon);
            }
        });
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses cached content while it is valid and the network otherwise.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time the visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
