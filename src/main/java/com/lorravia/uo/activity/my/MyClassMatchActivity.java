/*
 * Shows the signed-in user's graded-match results. onCreate binds the views, then, if the network
 * is up, posts the phone number stored in shared preferences to the results query. A successful
 * reply is parsed into a MyClassMatchBean, written into the header fields, and used to fill the
 * match list. Header links open the invite-record screen, the singles and doubles ranking screens,
 * and the personal data screen. Umeng session tracking is paired across onResume and onPause.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lorravia.uo.adapter.MyClassMatchAdapter;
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

/**
 * 
 * 我的 分级赛参赛情况界面
 *
 */
public class MyClassMatchActivity extends BaseActivity {
	private ImageView backView;
	private TextView titleView;
	private TextView inviteRecordView;// 邀请记录
	private LinearLayout classDataLayout;// 分级赛数据布局
	private TextView onePlayRankView;// 单打排名
	private TextView twoPlayRankView;// 双打排名
	private CircleImageView iconView;// 头像
	private TextView nameView;// 姓名
	private TextView levelView;// 等级
	private TextView score1View;// 单打积分
	private TextView score2View;// 双打积分
	private TextView championNumView;// 冠军(次数)
	private TextView runnerUpNumView;// 亚军(次数)
	private TextView joinNumView;// 参与总比赛
	private TextView winNumView;// 总胜场数
	private TextView onePlayRankNumView;// 单打排名
	private TextView twoPlayRankNumView;// 双打排名
	private TextView moreDataView;// 更多数据
	private LinearLayout noDataLayout;// 没有数据布局
	private ListView listView;// 比赛列表
	/**
	 * Application-wide preferences; the "phone" key supplies the mobile number for both the query
	 * and the personal data screen.
	 */
	private SharedPreferences prefs;
	private Context context;

	/**
	 * Null until the first reply with status "0"; processData reads it.
	 */
	private MyClassMatchBean playerData;// 数据对象

	private MyClassMatchAdapter matchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_my_class_match);
		prefs = MyApplication.getInstance().prefs;
		context = this;
		// Views must be bound before the request starts and before listeners are attached, since
		// both the response callback and the listeners use these fields.
		initView();
		initData();
		setClickListeners();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// When offline only a toast is shown and nothing retries, so the screen keeps its default
		// no-data tip.
		if (AppUtils.isNetworkAvailable(this)) {
			getData();
		} else {
			AppUtils.showToast(this, "请检查网络连接");
		}
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		// If "phone" was never stored, an empty mobile string is sent.
		EasyHttp.post("catf/client/queryUserResults.do").params("mobile", prefs.getString("phone", "")).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				// An empty body is ignored with no message.
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					// A malformed body leaves jsonObject null, which falls through to the "请求失败"
					// toast below.
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						// optString yields "" for a missing key, so a reply without "status" lands
						// in the final branch and toasts its (possibly empty) "msg".
						if (jsonObject.optString("status").equals("0")) {
							// 成功
							playerData = JSON.parseObject(jsonObject.optString("data"), MyClassMatchBean.class);
							// Rendering happens only on status "0"; other statuses leave the
							// previous screen state untouched.
							processData();

						} else if (jsonObject.optString("status").equals("29")) {
							// 状态码为29时不提示
						} else {
							// 状态码不为0或29时提示msg
							AppUtils.showToast(MyClassMatchActivity.this, jsonObject.optString("msg"));
						}
					} else {
						AppUtils.showToast(MyClassMatchActivity.this, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * 处理数据
	 */
	private void processData() {
		// The data block is made visible only once a successful reply has been parsed.
		classDataLayout.setVisibility(View.VISIBLE);
		MyClassMatchBean.MyClassMatchPlayerBean player = playerData.getPlayer();

		// The avatar URL is the API base URL plus the relative head path, e.g. "upload/a.jpg"
		// becomes apiBaseUrl + "upload/a.jpg". morentouxiang is the fallback image.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + player.getPlayer_head(), iconView, R.drawable.morentouxiang);
		nameView.setText(player.getPlayer_name());
		levelView.setText("Lv" + player.getPlayer_level());
		score1View.setText("单打积分：" + player.getPlayer_score1());
		score2View.setText("双打积分：" + player.getPlayer_score2());

		championNumView.setText("冠军(次数)：" + playerData.getChampions());
		runnerUpNumView.setText("亚军(次数)：" + playerData.getRunnerups());
		joinNumView.setText("参与总比赛：" + playerData.getTotal_applies());
		winNumView.setText("总胜场数：" + playerData.getTotal_victories());
		onePlayRankNumView.setText("单打排名：" + playerData.getSingleRanking());
		twoPlayRankNumView.setText("双打排名：" + playerData.getDoubleRanking());

		List<MyClassMatchBean.TotalMatchBean> data = playerData.getTotal_matchs();
		// For a null or empty list the no-data tip stays visible and no adapter is set. Otherwise
		// the tip is hidden and a new adapter replaces any earlier one.
		if (data != null && data.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			matchAdapter = new MyClassMatchAdapter(data, context);
			listView.setAdapter(matchAdapter);
		}
	}

	/**
	 * 获取view 初始化
	 */
	private void initView() {
		backView = (ImageView) findViewById(R.id.back);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("分级赛");

		// The shared header's right-hand text view is reused as the invite-record link, so it has
		// to be made visible here.
		inviteRecordView = (TextView) findViewById(R.id.header_rigth);
		inviteRecordView.setVisibility(View.VISIBLE);
		inviteRecordView.setText("邀请记录");

		classDataLayout = (LinearLayout) findViewById(R.id.class_data_layout);
		onePlayRankView = (TextView) findViewById(R.id.class_tv_one_play_rank);
		twoPlayRankView = (TextView) findViewById(R.id.class_tv_two_play_rank);
		iconView = (CircleImageView) findViewById(R.id.class_iv_icon);
		nameView = (TextView) findViewById(R.id.class_tv_name);
		levelView = (TextView) findViewById(R.id.class_tv_level);
		score1View = (TextView) findViewById(R.id.class_tv_scroe1);
		score2View = (TextView) findViewById(R.id.class_tv_scroe2);
		championNumView = (TextView) findViewById(R.id.class_tv_champion_num);
		runnerUpNumView = (TextView) findViewById(R.id.class_tv_second_num);
		joinNumView = (TextView) findViewById(R.id.class_tv_join_num);
		winNumView = (TextView) findViewById(R.id.class_tv_win_num);
		onePlayRankNumView = (TextView) findViewById(R.id.class_tv_one_play_rank_num);
		twoPlayRankNumView = (TextView) findViewById(R.id.class_tv_two_play_rank_num);
		moreDataView = (TextView) findViewById(R.id.class_tv_more_data);

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		TextView noDataTipView = (TextView) findViewById(R.id.no_data_tip);
		// The no-data tip is shown by default and hidden only by processData when matches arrive.
		noDataLayout.setVisibility(View.VISIBLE);
		noDataTipView.setText("您暂未参加比赛");

		listView = (ListView) findViewById(R.id.class_listview);

	}

	/**
	 * 返回
	 */
	public void back(View v) {
		// Closes the screen; the View argument is unused.
		finish();
	}

	/**
	 * 设置点击监听
	 */
	private void setClickListeners() {
		inviteRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转邀请记录界面
				Intent intent = new Intent(context, LevelInviteRecordActivity.class);
				startActivity(intent);
			}
		});
		onePlayRankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转单打排名界面
				Intent intent = new Intent(context, ClassMatchOnePlayRankActivity.class);
				startActivity(intent);
			}
		});
		twoPlayRankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转双打排名界面
				Intent intent = new Intent(context, ClassMatchTwoPlayRankActivity.class);
				startActivity(intent);
			}
		});
		moreDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转个人比赛数据界面
				Intent intent = new Intent(context, PersonalClassMatchDataActivity.class);
				// Sends the same stored phone number used by the results query, so the detail
				// screen shows the same user.
				intent.putExtra("mobile", prefs.getString("phone", ""));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the Umeng session for this screen; it must stay paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng session started in onResume.
		MobclickAgent.onPause(this);
	}
}
