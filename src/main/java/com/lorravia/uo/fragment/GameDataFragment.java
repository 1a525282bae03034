/*
 * Shows one match summary for two players (avatars, names and a split score), or a no-match text
 * when there is nothing to show. initViews finds the views once in onCreateView. The host then
 * pushes data through bindMatchInfo, which stores the MyInfo that onClick reads to build its
 * intents. Most clicks open another screen with the match id or a player id, or a web page with a
 * speed chart URL. The argument given to newInstance survives recreation through the
 * saved-instance bundle, and page start and end are reported to Umeng analytics in onResume and
 * onPause.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.LiveReviewActivity;
import com.lorravia.uo.activity.live.SpeedRankActivity;
import com.lorravia.uo.activity.my.HighLightActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.training.TraningDetailActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.MyInfo;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public final class GameDataFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which argument is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String contentKey = "GameDataFragment:Content";
    /**
     * The same page name goes to both MobclickAgent calls, so the start in onResume and the end in
     * onPause pair up.
     */
    protected static final String pageName = "GameDataFragment";
    /**
     * Host activity, stored in onAttach and used for image loading and starting screens, so those
     * steps need the fragment attached.
     */
    private Context context;

    private SharedPreferences prefs;

    private View rootView;

    private TextView noMatchText, player1Name, player2Name, player1Score, player2Score, scoreLabel, matchLabel, matchDateText, matchVenueText, matchTagText, tag1Text, tag2Text, tag3Text;
    private RelativeLayout matchLayout;

    private CircleImageView player1Icon, player2Icon;

    /**
     * Last match given to bindMatchInfo with a real match time, and null until then; onClick reads
     * its ids.
     */
    private MyInfo matchInfo;
    private LinearLayout tagLayout;

    /**
     * 页面传递的参数
     */
    private String argument = "";

    /**
     * 初始化数据
     */
    private void initData() {

        onLazyInit();

    }

    /**
     * 初始化布局
     */
    private void initViews() {

        noMatchText = (TextView) rootView.findViewById(R.id.mine_no_match_layout);
        // Starts in the no-match state until bindMatchInfo shows a match.
        noMatchText.setVisibility(View.VISIBLE);

        matchLayout = (RelativeLayout) rootView.findViewById(R.id.mine_match_layout);
        player1Icon = (CircleImageView) rootView.findViewById(R.id.item_player_1_icon);
        player1Name = (TextView) rootView.findViewById(R.id.item_player_1_name);
        // The speed, data, highlight and tag views only get listeners here and are not kept in
        // fields, since onClick tells them apart by id.
        rootView.findViewById(R.id.item_player_1_speed).setOnClickListener(this);
        scoreLabel = (TextView) rootView.findViewById(R.id.item_tv_score);
        player1Score = (TextView) rootView.findViewById(R.id.item_player_1_score);
        player2Score = (TextView) rootView.findViewById(R.id.item_player_2_score);
        rootView.findViewById(R.id.item_tv_data).setOnClickListener(this);
        rootView.findViewById(R.id.item_tv_highlight).setOnClickListener(this);
        player2Icon = (CircleImageView) rootView.findViewById(R.id.item_player_2_icon);
        player2Name = (TextView) rootView.findViewById(R.id.item_player_2_name);
        rootView.findViewById(R.id.item_player_2_speed).setOnClickListener(this);

        tagLayout = (LinearLayout) rootView.findViewById(R.id.mine_match_tag_layout);
        rootView.findViewById(R.id.my_match_tag1_tv).setOnClickListener(this);
        rootView.findViewById(R.id.my_match_tag2_tv).setOnClickListener(this);
        rootView.findViewById(R.id.my_match_tag3_tv).setOnClickListener(this);

    }


    /**
     * 初始化Fragment
     */
    public static GameDataFragment newInstance(String name) {

        GameDataFragment fragment = new GameDataFragment();

        fragment.argument = name;

        return fragment;
    }

    /**
     * Must be called after onCreateView, because it writes to the views that initViews found. A
     * null info or a match time of "0" hides the match and tag layouts and shows the no-match
     * text, and matchInfo is then left as it was.
     */
    public void bindMatchInfo(MyInfo info) {
        if (info == null || "0".equals(info.getMatchTime())) {
            noMatchText.setVisibility(View.VISIBLE);
            matchLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        } else {
            matchInfo = info;
            noMatchText.setVisibility(View.GONE);
            matchLayout.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);

            // Avatar paths are appended to AppUtils.apiBaseUrl, and a default drawable is passed
            // along with each image view.
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + info.getAhead(), player1Icon, R.drawable.morentouxiang);
            player1Name.setText(info.getAname());
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + info.getBhead(), player2Icon, R.drawable.morentouxiang);
            player2Name.setText(info.getBname());

            // Splits at the last colon, so "11:9" gives 11 and 9, and "1:2:3" gives "1:2" and "3".
            // A null score or one without a colon leaves both score texts as they were.
            if (info.getScore() != null && info.getScore().contains(":")) {
                String s = info.getScore();
                int lastIndex = s.lastIndexOf(":");
                player1Score.setText(s.substring(0, lastIndex));
                player2Score.setText(s.substring(lastIndex + 1, s.length()));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a Context so the other methods can use it without calling getActivity.
        this.context = activity;
        prefs = MyApplication.getInstance().prefs;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The data, highlight and two speed cases do nothing until bindMatchInfo has stored a
        // match.
        switch (v.getId()) {
            case R.id.item_tv_data:
                if (matchInfo != null) {
                    intent = new Intent(context, TraningDetailActivity.class);
                    intent.putExtra("battleId", matchInfo.getId());
                    context.startActivity(intent);
                }
                break;
            case R.id.item_tv_highlight:
                if (matchInfo != null) {
                    intent = new Intent(context, LiveReviewActivity.class);
                    intent.putExtra("battleId", matchInfo.getId());
                    context.startActivity(intent);
                }
                break;
            case R.id.item_player_1_speed:
                if (matchInfo != null) {
                    intent = new Intent(context, MyWebviewActivity.class);
                    intent.putExtra("title", "球速直方图");
                    // Builds the page URL from AppUtils.h5BaseUrl with the first player's id and
                    // the match id; for example userId 5 and id 9 give h5BaseUrl +
                    // "speed?userId=5&id=9".
                    intent.putExtra("html", AppUtils.h5BaseUrl + "speed?userId=" + matchInfo.getAid() + "&id=" + matchInfo.getId());
                    context.startActivity(intent);
                }
                break;
            case R.id.item_player_2_speed:
                if (matchInfo != null) {
                    intent = new Intent(context, MyWebviewActivity.class);
                    intent.putExtra("title", "球速直方图");
                    // Same chart page for the second player, using getBid in place of getAid.
                    intent.putExtra("html", AppUtils.h5BaseUrl + "speed?userId=" + matchInfo.getBid() + "&id=" + matchInfo.getId());
                    context.startActivity(intent);
                }
                break;

            case R.id.my_match_tag1_tv:
                intent = new Intent(context, TraningDetailActivity.class);
                intent.putExtra("battleId", matchInfo.getId());
                context.startActivity(intent);
                break;
            case R.id.my_match_tag2_tv:
                intent = new Intent(context, SpeedRankActivity.class);
                // The speed rank screen gets the first player's id under "aId" and the match id
                // under "id".
                intent.putExtra("aId", matchInfo.getAid());
                intent.putExtra("id", matchInfo.getId());
                context.startActivity(intent);
                break;
            case R.id.my_match_tag3_tv:
                // An empty or "0" clip flag shows a toast and returns before any screen is
                // started.
                if (TextUtils.isEmpty(matchInfo.getHasAllClips()) || matchInfo.getHasAllClips().equals("0")) {
                    AppUtils.showToast(context, "暂无图片或者视频");
                    return;
                }
                intent = new Intent(context, HighLightActivity.class);
                intent.putExtra("battleId", matchInfo.getId());
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载保存的数据
        if (savedInstanceState != null && savedInstanceState.containsKey(contentKey)) {

            // Restores the value newInstance set; a system-recreated fragment is built with the
            // no-argument constructor and would otherwise hold the empty string.
            argument = savedInstanceState.getString(contentKey);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_game_data, container, false);

        // The views must be found here before bindMatchInfo can run.
        initViews();


        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    private void onLazyInit() {


    }


    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(pageName);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // 保存传递的参数
        outState.putString(contentKey, argument);

    }


}
