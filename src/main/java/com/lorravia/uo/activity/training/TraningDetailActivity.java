/*
 * Shows the details of one training battle, picked by the battle id in the launching intent, and
 * has a second tab that lists the signed-in user's match records. onCreate binds every view in
 * initView before initData runs. If the network is available, initData posts a detail request; on
 * success the response is parsed into detailBean and the comparison rows are filled through
 * showDetail and setStatText. Tapping the detail or history header restyles both headers, swaps
 * the scroll view and list, and fetches that tab's data again. Sharing needs a loaded detailBean:
 * the share dialog hands back a bitmap that shareBitmap posts, and ShareResultListener dismisses
 * the dialog and reports the outcome.
 */
package com.lorravia.uo.activity.training;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MatchHisAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.MatchHisBean;
import com.lorravia.uo.bean.TrainingDetailBean;
import com.lorravia.uo.dialog.GameDetailShareDialog;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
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

public class TraningDetailActivity extends BaseActivity{

	/**
	 * Read from the intent extra "battleId" in onCreate and sent as the "id" parameter of every
	 * detail request.
	 */
	private String battleId;

	private ListView listView;
	private MatchHisAdapter matchHistoryAdapter;
	/**
	 * Created empty in onCreate so the size check in the history callback works even before any
	 * list has arrived; replaced, not refilled, on each successful history load.
	 */
	private List<MatchHisBean> matchHistoryList;

	private LinearLayout noNetworkLayout;
	private LinearLayout noDataLayout;
	private TextView titleText;
	private ImageView headerShareImage;

	private LinearLayout detailLayout;
	private TextView detailText;
	private View detailLine;
	private LinearLayout historyLayout;
	private TextView historyText;
	private View historyLine;
	private ScrollView detailScrollView;

	private Activity activity;

	private SharedPreferences preferences;

	private boolean hasLoaded = false;
	public static final int PAGE_SIZE = 12;

	private CircleImageView player1Icon;
	private CircleImageView player2Icon;
	private TextView player1NameText;
	private TextView player2NameText;
	private TextView player1ScoreText;
	private TextView player2ScoreText;

	private TextView reviewTimeText;

	private TextView match1NameText;
	private TextView match2NameText;
	private TextView match1ScoreText;
	private TextView match2ScoreText;
	private TextView match1ServeSpeedMax;
	private TextView match2ServeSpeedMax;
	private TextView match1ServeSpeedAverage;
	private TextView match2ServeSpeedAverage;
	private TextView match1BallSpeedMax;
	private TextView match2BallSpeedMax;
	private TextView match1BallSpeedAverage;
	private TextView match2BallSpeedAverage;
	private TextView match1ContinuousShotNumMax;
	private TextView match2ContinuousShotNumMax;
	private TextView match1ContinuousShotSpeedMax;
	private TextView match2ContinuousShotSpeedMax;
	private TextView match1ContinuousShotSpeedAverage;
	private TextView match2ContinuousShotSpeedAverage;

	/**
	 * Stays null until a detail response with status "0" parses; the header share icon checks it
	 * before it opens the dialog.
	 */
	private TrainingDetailBean detailBean;

	/**
	 * Kept in a field so ShareResultListener can dismiss the most recently shown dialog when a
	 * share finishes, fails or is cancelled.
	 */
	private GameDetailShareDialog shareDialog;

	/**
	 * Built once in onCreate and passed to every ShareAction started by shareBitmap.
	 */
	private UMShareListener shareListener;

	private UMImage shareImage;
	private String shareImageUrl;
	private String shareTitle;
	private String shareContent;
	private String shareDescription;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_trainingdetail);
		// Kept for the anonymous click listeners in initView, which resolve colors against it.
		this.activity = this;
		// Must be set before initData, because both loaders read the user id from these
		// preferences with "" as the fallback.
		preferences = MyApplication.getInstance()
				.prefs;
		matchHistoryList = new ArrayList<>();
		shareListener = new ShareResultListener(this);
		
		battleId = getIntent().getStringExtra("battleId");

		// initView must run first: initData and the network callbacks write to the layouts and
		// text views it looks up.
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The network check happens only at creation; the tab click listeners call the loaders without
	 * it. When the network is down nothing is requested and only the no-network layout is shown.
	 */
	private void initData() {
		if (AppUtils.isNetworkAvailable(this)) {
			loadBattleDetail();
			noNetworkLayout.setVisibility(View.GONE);
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up every view and wires the back, share and tab listeners. The starting header styles
	 * (detail bold, share icon visible) match the detail tab, which initData loads first.
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TraningDetailActivity.this.finish();
			}
		});

		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("详情记录");

		headerShareImage = (ImageView) findViewById(R.id.header_share);
		headerShareImage.setVisibility(View.VISIBLE);
		headerShareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean != null) {
					showShareDialog();
				} else {
					AppUtils.showToast(mContext, "没有可分享的数据");
				}
			}
		});

		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		detailText = (TextView) findViewById(R.id.detail_text);
		detailText.getPaint().setFakeBoldText(true); //加粗
		detailLine = findViewById(R.id.detail_line);
		historyLayout = (LinearLayout) findViewById(R.id.history_layout);
		historyText = (TextView) findViewById(R.id.history_text);
		historyLine = findViewById(R.id.history_line);

		// Selecting the detail tab makes its header black, 18 sp and bold, dims the history header
		// to 16 sp, and shows the scroll view in place of the list.
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerShareImage.setVisibility(View.VISIBLE);

				detailText.setTextColor(ContextCompat.getColor(activity, R.color.black));
				detailText.setTextSize(18);
				detailText.getPaint().setFakeBoldText(true);
				detailLine.setVisibility(View.VISIBLE);

				historyText.setTextColor(ContextCompat.getColor(activity, R.color.color_999));
				historyText.setTextSize(16);
				historyText.getPaint().setFakeBoldText(false);
				historyLine.setVisibility(View.INVISIBLE);

				listView.setVisibility(View.GONE);
				detailScrollView.setVisibility(View.VISIBLE);

				// Fetches the detail again on every selection; nothing is cached between tab
				// switches.
				loadBattleDetail();
			}
		});
		// The mirror of the detail tab. The share icon is hidden here because sharing uses only
		// detailBean, not the history list.
		historyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerShareImage.setVisibility(View.GONE);

				detailText.setTextColor(ContextCompat.getColor(activity, R.color.color_999));
				detailText.setTextSize(16);
				detailText.getPaint().setFakeBoldText(false);
				detailLine.setVisibility(View.INVISIBLE);

				historyText.setTextColor(ContextCompat.getColor(activity, R.color.black));
				historyText.setTextSize(18);
				historyText.getPaint().setFakeBoldText(true);
				historyLine.setVisibility(View.VISIBLE);

				listView.setVisibility(View.VISIBLE);
				detailScrollView.setVisibility(View.GONE);

				// The history request sends only the user id, so this list does not depend on
				// battleId.
				loadMatchHistory();
			}
		});

		listView = (ListView) findViewById(R.id.listview);

		detailScrollView = (ScrollView) findViewById(R.id.detail_sv);

		reviewTimeText = (TextView) findViewById(R.id.review_tv_time);

		player1Icon = (CircleImageView) findViewById(R.id.player_1_icon);
		player2Icon = (CircleImageView) findViewById(R.id.player_2_icon);
		player1NameText = (TextView) findViewById(R.id.player_1_name);
		player2NameText = (TextView) findViewById(R.id.player_2_name);
		player1ScoreText = (TextView) findViewById(R.id.player_1_score);
		player2ScoreText = (TextView) findViewById(R.id.player_2_score);
		
		match1NameText = (TextView) findViewById(R.id.match_1_name);
		match2NameText = (TextView) findViewById(R.id.match_2_name);
		match1ScoreText = (TextView) findViewById(R.id.match_1_score);
		match2ScoreText = (TextView) findViewById(R.id.match_2_score);
		match1ServeSpeedMax = (TextView) findViewById(R.id.match_1_serve_speed_max);
		match2ServeSpeedMax = (TextView) findViewById(R.id.match_2_serve_speed_max);
		match1ServeSpeedAverage = (TextView) findViewById(R.id.match_1_serve_speed_average);
		match2ServeSpeedAverage = (TextView) findViewById(R.id.match_2_serve_speed_average);
		match1BallSpeedMax = (TextView) findViewById(R.id.match_1_ball_speed_max);
		match2BallSpeedMax = (TextView) findViewById(R.id.match_2_ball_speed_max);
		match1BallSpeedAverage = (TextView) findViewById(R.id.match_1_ball_speed_average);
		match2BallSpeedAverage = (TextView) findViewById(R.id.match_2_ball_speed_average);
		match1ContinuousShotNumMax = (TextView) findViewById(R.id.match_1_continuous_shot_num_max);
		match2ContinuousShotNumMax = (TextView) findViewById(R.id.match_2_continuous_shot_num_max);
		match1ContinuousShotSpeedMax = (TextView) findViewById(R.id.match_1_continuous_shot_speed_max);
		match2ContinuousShotSpeedMax = (TextView) findViewById(R.id.match_2_continuous_shot_speed_max);
		match1ContinuousShotSpeedAverage = (TextView) findViewById(R.id.match_1_continuous_shot_speed_average);
		match2ContinuousShotSpeedAverage = (TextView) findViewById(R.id.match_2_continuous_shot_speed_average);
	}

	/**
	 * A new dialog is built on each tap from the current detailBean. The dialog produces the image
	 * and chooses the target, and its callback passes both to shareBitmap.
	 */
	private void showShareDialog() {
		shareDialog = new GameDetailShareDialog(mContext, detailBean, new GameDetailShareDialog.ShareListener() {
			@Override
			public void onShare(SHARE_MEDIA target, Bitmap shareBitmap) {
				shareBitmap(target, shareBitmap);
			}
		});
		shareDialog.show();
	}

	/**
	 * Posts the user id and, on success, rebuilds the adapter from the parsed list. An empty body
	 * does nothing, and a transport error only shows the exception message.
	 */
	private void loadMatchHistory() {
		EasyHttp.post("getMyMatchRecord.do")
				.params("userId", preferences.getString("id", ""))
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						if (!TextUtils.isEmpty(s)) {
							JSONObject object = null;
							try {
								object = new JSONObject(s);
							} catch (JSONException e) {
								// A body that is not JSON leaves object null, which leads to the
								// generic request-failed toast below.
								e.printStackTrace();
							}
							if (object != null) {
								if (object.optString("status")
										.equals("0")) {
									String data = object.optString("data");
									List<MatchHisBean> data_list = JSON.parseArray(data, MatchHisBean.class);
									matchHistoryList.clear();
									// A null parse result becomes an empty list, so the adapter
									// and the size check below never see null.
									matchHistoryList = data_list != null ? data_list : new ArrayList<MatchHisBean>();
									matchHistoryAdapter = new MatchHisAdapter(matchHistoryList, TraningDetailActivity.this);
									listView.setAdapter(matchHistoryAdapter);
								} else if (!object.optString("status").equals("29")) {
									AppUtils.showToast(TraningDetailActivity.this, object.optString("msg"));
								}

								// This runs for every parsed status, so when the status is not "0"
								// the previous list contents decide whether the no-data view or
								// the list is shown.
								if (matchHistoryList.size() > 0) {
									noDataLayout.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								} else {
									noDataLayout.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}
							} else {
								AppUtils.showToast(TraningDetailActivity.this, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * Posts the user id and battleId. Status "0" with a parsable data object fills the detail
	 * view; a null bean shows the no-data layout instead.
	 */
	private void loadBattleDetail() {
		EasyHttp.post("getBattleInfoDetail.do")
						.params("userId", preferences.getString("id", ""))
						.params("id", battleId)
				.execute(new SimpleCallBack<String>() {
					@Override
					public void onError(ApiException e) {
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						if (!TextUtils.isEmpty(s)) {
							JSONObject object = null;
							try {
								object = new JSONObject(s);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (object != null) {
								if (object.optString("status").equals("0")) {
									String data = object.optString("data");
									detailBean = JSON.parseObject(data, TrainingDetailBean.class);
									if (detailBean != null) {
										noDataLayout.setVisibility(View.GONE);
										showDetail(detailBean);
									} else {
										noDataLayout.setVisibility(View.VISIBLE);
									}
								} else if (object.optString("status").equals("29")) {
									AppUtils.showToast(TraningDetailActivity.this, "没有更多数据了");
								} else {
									noDataLayout.setVisibility(View.VISIBLE);
									AppUtils.showToast(TraningDetailActivity.this, object.optString("msg"));
								}
							} else {
								AppUtils.showToast(TraningDetailActivity.this, "请求失败");
							}
						}
					}
				});
	}

	/**
	 * Fills the header and each comparison row. Side A goes to the player 1 and match 1 views and
	 * side B to the player 2 and match 2 views. Each row passes a value and its trend flag to
	 * setStatText.
	 */
	private void showDetail(TrainingDetailBean bean) {
		match1NameText.setText(bean.getAname());
		match2NameText.setText(bean.getBname());

		reviewTimeText.setText(bean.getTime());

		player1NameText.setText(bean.getAname());
		player2NameText.setText(bean.getBname());

		// The head image path is appended to AppUtils.apiBaseUrl, and morentouxiang is the
		// placeholder.
		ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + bean.getAhead(), player1Icon, R.drawable.morentouxiang);
		ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + bean.getBhead(), player2Icon, R.drawable.morentouxiang);

		// The score is split at its last colon: "11:7" gives "11" and "7", and "1:2:3" gives "1:2"
		// and "3". A null score or one without a colon leaves the previous score texts in place.
		if (bean.getScore() != null && bean.getScore().contains(":")) {
			String score = bean.getScore();
			int startIndex = score.lastIndexOf(":");
			String score1 = score.substring(0, startIndex);
			String score2 = score.substring(startIndex + 1, score.length());
			player1ScoreText.setText(score1);
			player2ScoreText.setText(score2);
		}

		String match1Score = bean.getaScorePercent();
		String match2Score = bean.getbScorePercent();
		String match1ScoreUp = bean.getaScorePercentUp();
		String match2ScoreUp = bean.getbScorePercentUp();
		setStatText(match1ScoreText, match1Score, match1ScoreUp);
		setStatText(match2ScoreText, match2Score, match2ScoreUp);

		String match1ServeMax = bean.getaServeMaxSpeed();
		String match2ServeMax = bean.getbServeMaxSpeed();
		String match1ServeMaxUp = bean.getaServeMaxSpeedUp();
		String match2ServeMaxUp = bean.getbServeMaxSpeedUp();
		setStatText(match1ServeSpeedMax, match1ServeMax, match1ServeMaxUp);
		setStatText(match2ServeSpeedMax, match2ServeMax, match2ServeMaxUp);

		String match1ServeAverage = bean.getaServeAvgSpeed();
		String match2ServeAverage = bean.getbServeAvgSpeed();
		String match1ServeAverageUp = bean.getaServeAvgSpeedUp();
		String match2ServeAverageUp = bean.getbServeAvgSpeedUp();
		setStatText(match1ServeSpeedAverage, match1ServeAverage, match1ServeAverageUp);
		setStatText(match2ServeSpeedAverage, match2ServeAverage, match2ServeAverageUp);

		String match1BallMax = bean.getaMaxBatSpeed();
		String match2BallMax = bean.getbMaxBatSpeed();
		String match1BallMaxUp = bean.getaMaxBatSpeedUp();
		String match2BallMaxUp = bean.getbMaxBatSpeedUp();
		setStatText(match1BallSpeedMax, match1BallMax, match1BallMaxUp);
		setStatText(match2BallSpeedMax, match2BallMax, match2BallMaxUp);

		String match1BallAverage = bean.getaAvgBatSpeed();
		String match2BallAverage = bean.getbAvgBatSpeed();
		String match1BallAverageUp = bean.getaAvgBatSpeedUp();
		String match2BallAverageUp = bean.getbAvgBatSpeedUp();
		setStatText(match1BallSpeedAverage, match1BallAverage, match1BallAverageUp);
		setStatText(match2BallSpeedAverage, match2BallAverage, match2BallAverageUp);

		String match1ContinuousShotNum = bean.getaMaxBatNum();
		String match2ContinuousShotNum = bean.getbMaxBatNum();
		String match1ContinuousShotNumUp = bean.getaMaxBatNumUp();
		String match2ContinuousShotNumUp = bean.getbMaxBatNumUp();
		setStatText(match1ContinuousShotNumMax, match1ContinuousShotNum, match1ContinuousShotNumUp);
		setStatText(match2ContinuousShotNumMax, match2ContinuousShotNum, match2ContinuousShotNumUp);

		String match1ContinuousShotSpeedMax = bean.getaCtnBatMaxSpeed();
		String match2ContinuousShotSpeedMax = bean.getbCtnBatMaxSpeed();
		String match1ContinuousShotSpeedMaxUp = bean.getaCtnBatMaxSpeedUp();
		String match2ContinuousShotSpeedMaxUp = bean.getbCtnBatMaxSpeedUp();
		// "this." is needed here because the local variables above have the same names as these
		// fields.
		setStatText(this.match1ContinuousShotSpeedMax, match1ContinuousShotSpeedMax, match1ContinuousShotSpeedMaxUp);
		setStatText(this.match2ContinuousShotSpeedMax, match2ContinuousShotSpeedMax, match2ContinuousShotSpeedMaxUp);

		String match1ContinuousShotSpeedAverage = bean.getaCtnBatAvgSpeed();
		String match2ContinuousShotSpeedAverage = bean.getbCtnBatAvgSpeed();
		String match1ContinuousShotSpeedAverageUp = bean.getaCtnBatAvgSpeedUp();
		String match2ContinuousShotSpeedAverageUp = bean.getbCtnBatAvgSpeedUp();
		setStatText(this.match1ContinuousShotSpeedAverage, match1ContinuousShotSpeedAverage, match1ContinuousShotSpeedAverageUp);
		setStatText(this.match2ContinuousShotSpeedAverage, match2ContinuousShotSpeedAverage, match2ContinuousShotSpeedAverageUp);
	}

	/**
	 * Chooses the unit by comparing the view's identity against the fields: the two
	 * continuous-shot count views get " 个", the two score views get " %", and every other view
	 * gets " km/h". A null or empty stat prints 0 with the same unit, so a missing score shows "0
	 * %". A stat of "85" on match1ScoreText shows "85 %".
	 */
	private void setStatText(TextView textView, String stat, String state) {
		if (stat == null || "".equals(stat)) {
			if (textView == match1ContinuousShotNumMax || textView == match2ContinuousShotNumMax) {
				textView.setText("0 个");
			} else if (textView == match1ScoreText || textView == match2ScoreText) {
				textView.setText("0 %");
			} else {
				textView.setText("0 km/h");
			}
		} else {
			if (textView == match1ContinuousShotNumMax || textView == match2ContinuousShotNumMax) {
				textView.setText(stat + " 个");
			} else if (textView == match1ScoreText || textView == match2ScoreText) {
				textView.setText(stat + " %");
			} else {
				textView.setText(stat + " km/h");
			}
		}

		// A state of "1" puts the up icon on the right and "-1" the down icon; anything else,
		// including null, removes the icon, so an arrow from an earlier load does not stay after a
		// reload.
		if (state != null && state.equals("1")) {
			Drawable drawable= getResources().getDrawable(R.drawable.data_up);
			// setCompoundDrawables draws the drawable at its own bounds, so without explicit
			// bounds it would have zero size and not be seen.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		} else if (state != null && state.equals("-1")) {
			Drawable drawable= getResources().getDrawable(R.drawable.data_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Wraps the dialog's bitmap as the only media and shares it to the chosen platform, with the
	 * shared listener receiving the result.
	 */
	private void shareBitmap(SHARE_MEDIA target, Bitmap shareBitmap) {
		UMImage image = new UMImage(TraningDetailActivity.this.mContext, shareBitmap);
		new ShareAction(TraningDetailActivity.this)
				.withMedia(image)
				.setPlatform(target)
				.setCallback(shareListener)
				.share();
	}

	/**
	 * Each callback first dismisses the dialog if one has been shown, then shows a toast for the
	 * platform using the weakly held activity as context.
	 */
	private class ShareResultListener implements UMShareListener {
		private WeakReference<TraningDetailActivity> activityRef;

		private ShareResultListener(TraningDetailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			// The WEIXIN_FAVORITE platform gets a "saved to favorites" message instead of the
			// "shared" message that every other platform gets.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(activityRef.get(),
						platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activityRef.get(),
						platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			Toast.makeText(activityRef.get(),
					platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			// Only the error message is logged; the toast above is shown whether or not a
			// throwable was passed.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			Toast.makeText(activityRef.get(),
					platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The page name must match the one given to onPageStart in onResume, so that the analytics
	 * library pairs the end with its start.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TraningDetailActivity");
	}

	/**
	 * Pairs with onPageEnd in onPause, so the page is timed for as long as the activity is in the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TraningDetailActivity");
	}
}
