/*
 * Shows one player's match statistics, looked up by the "mobile" extra the activity is started
 * with. onCreate binds every view first, then initData posts that number to the results endpoint
 * if the network is up. A status "0" reply is parsed into matchBean, and processData copies the
 * player and totals into the text views. It also fills the list only when there are past matches.
 * The no-data layout is visible from the start and is hidden only by a non-empty match list, so
 * offline, failed or empty replies all leave it showing.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MatchListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.MyClassMatchBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalClassMatchDataActivity extends BaseActivity {
	private Context context;
	private String mobile;
	private ImageView backButton;
	private TextView titleView;

	private CircleImageView avatarView;
	private TextView nameView;
	private TextView levelView;
	private TextView singleScoreView;
	private TextView doubleScoreView;
	private TextView championNumView;
	private TextView runnerUpNumView;
	private TextView joinNumView;
	private TextView winNumView;
	private TextView winnerRateView;
	private TextView singleRankView;
	private TextView doubleRankView;
	private LinearLayout noDataLayout;
	private ListView listView;

	private MatchListAdapter adapter;
	/**
	 * Set only by a successful reply, and read by processData straight after; it stays null until
	 * then.
	 */
	private MyClassMatchBean matchBean;

	// go back
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_personal_class_match);

		mSp = MyApplication.getInstance().prefs;// 获取SharedPreferences对象
		context = this;

		// Needs the caller to put a "mobile" extra; getExtras() returns null when the intent
		// carries no extras, and this line would then throw.
		mobile = getIntent().getExtras().getString("mobile");
		// initView must run before initData, because the network callback writes into the views it
		// looks up.
		initView();
		initData();
	}

	// 检查网络后请求数据
	private void initData() {
		// When offline only a toast is shown; no request is made and the no-data layout stays
		// visible.
		if (AppUtils.isNetworkAvailable(this)) {
			getData();
		} else {
			AppUtils.showToast(PersonalClassMatchDataActivity.this, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
		}
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("\u4e2a\u4eba\u6570\u636e");
		avatarView = (CircleImageView) findViewById(R.id.class_iv_icon);
		nameView = (TextView) findViewById(R.id.class_tv_name);
		levelView = (TextView) findViewById(R.id.class_tv_level);
		singleScoreView = (TextView) findViewById(R.id.class_tv_scroe1);
		doubleScoreView = (TextView) findViewById(R.id.class_tv_scroe2);
		championNumView = (TextView) findViewById(R.id.class_tv_champion_num);
		runnerUpNumView = (TextView) findViewById(R.id.class_tv_second_num);
		joinNumView = (TextView) findViewById(R.id.class_tv_join_num);
		winNumView = (TextView) findViewById(R.id.class_tv_win_num);
		winnerRateView = (TextView) findViewById(R.id.class_tv_winner_rate);
		singleRankView = (TextView) findViewById(R.id.class_tv_one_play_rank_num);
		doubleRankView = (TextView) findViewById(R.id.class_tv_two_play_rank_num);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		TextView noDataTip = (TextView) findViewById(R.id.no_data_tip);
		// Shown by default so the screen says "no matches" until processData proves otherwise.
		noDataLayout.setVisibility(View.VISIBLE);
		noDataTip.setText("\u6682\u672a\u53c2\u52a0\u6bd4\u8d5b");
		listView = (ListView) findViewById(R.id.class_listview);
	}

	private void getData() {
		EasyHttp.post("catf/client/queryUserResults.do").params("mobile", mobile).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				// An empty body does nothing at all, leaving the initial title and no-data layout.
				if (!TextUtils.isEmpty(response)) {

					JSONObject json = null;
					try {
						// A body that is not valid JSON is logged and leaves json null, which
						// falls through to the generic failure toast below.
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						// Status "0" is success; status "29" is dropped silently; any other status
						// shows the server's "msg" text.
						if (json.optString("status").equals("0")) {
							matchBean = JSON.parseObject(json.optString("data"), MyClassMatchBean.class);
							processData();
						} else if (!json.optString("status").equals("29"))
							AppUtils.showToast(PersonalClassMatchDataActivity.this, json.optString("msg"));
					} else
						AppUtils.showToast(PersonalClassMatchDataActivity.this, "\u8bf7\u6c42\u5931\u8d25");
				}
			}
		});
	}

	private void processData() {
		// Assumes the parsed data has a player object; every header field below is read from it.
		MyClassMatchBean.MyClassMatchPlayerBean player = matchBean.getPlayer();
		// The avatar URL is apiBaseUrl followed by the relative head path from the server, with
		// the default drawable passed as the placeholder.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + player.getPlayer_head(), avatarView, R.drawable.morentouxiang);
		titleView.setText(player.getPlayer_name() + "\u7684\u4e2a\u4eba\u6570\u636e");
		nameView.setText(player.getPlayer_name() + "   " + player.getPlayer_sex());
		levelView.setText("Lv" + player.getPlayer_level());
		singleScoreView.setText("\u5355\u6253\u79ef\u5206\uff1a" + player.getPlayer_score1());
		doubleScoreView.setText("\u53cc\u6253\u79ef\u5206\uff1a" + player.getPlayer_score2());
		championNumView.setText("\u51a0\u519b(\u6b21\u6570)\uff1a" + matchBean.getChampions());
		runnerUpNumView.setText("\u4e9a\u519b(\u6b21\u6570)\uff1a" + matchBean.getRunnerups());
		joinNumView.setText("\u53c2\u8d5b\u6b21\u6570\uff1a" + matchBean.getTotal_applies());
		// Shows wins over total games as sent by the server, e.g. 12 victories and 20 joinnums
		// give "12/20".
		winNumView.setText("\u80dc\u573a/\u603b\u573a\u6570\uff1a" + matchBean.getTotal_victories() + "/" + matchBean.getTotal_joinnums());
		// The rate is shown as the server sends it with "%" added; it is not computed from the two
		// counts above.
		winnerRateView.setText("\u80dc\u7387\uff1a" + matchBean.getWinner_rate() + "%");
		singleRankView.setText("\u5355\u6253\u6392\u540d\uff1a" + matchBean.getSingleRanking());
		doubleRankView.setText("\u53cc\u6253\u6392\u540d\uff1a" + matchBean.getDoubleRanking());
		List<MyClassMatchBean.TotalMatchBean> list = matchBean.getTotal_matchs();
		// A null or empty match list keeps the no-data layout and creates no adapter.
		if (list != null && list.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			adapter = new MatchListAdapter(list, context);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time the page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
