/*
 * Shows the ranking results for one item: the full result list and, when present, the "mine"
 * results for the user id kept in shared preferences, shown as one or two player rows. newInstance
 * stores the item name and id both in fields and in the arguments Bundle, and onCreate reads them
 * back from the Bundle so they survive recreation. onAttach prepares the context, preferences and
 * empty lists; onCreateView inflates the layout, binds the views and, when online, posts to
 * "getMdRank.do". The response picks one of two list adapters by whether the first entry has group
 * data, and shows a team-result link when "mrType" is "2".
 */
package com.lorravia.uo.activity.tenniscircle.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MatchResultAdapter;
import com.lorravia.uo.adapter.MatchResultAdapter2;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.MatchResultListBean;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CircleImageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultFragment extends BaseFragment {

	/**
	 * Starts empty so it is non-null before the arguments are read.
	 */
	private String matchName = "";

	private View rootView;

	/**
	 * Set to the attached activity in onAttach, as is context; the network check uses this
	 * reference, while adapters, toasts and image loading use context.
	 */
	private Activity activity;

	private Context context;

	/**
	 * Taken from the application in onAttach; its "id" entry is sent as the user id, falling back
	 * to "0" when it is absent.
	 */
	private SharedPreferences preferences;

	/**
	 * 无数据显示
	 */
	private LinearLayout noDataLayout;

	/**
	 * 赛事
	 */
	private ListView stadiumList;
	/**
	 * 我的比赛结果
	 */
	private LinearLayout myResultLayout;

	/**
	 * 第二行
	 */
	private LinearLayout secondRowLayout;

	/**
	 * 中间的分割线
	 */
	private LinearLayout myResultLineLayout;

	/**
	 * 头像
	 */
	private CircleImageView photoOne;

	/**
	 * 姓名
	 */
	private TextView nameOne;

	/**
	 * 比分
	 */
	private TextView scoreOne;

	/**
	 * 头像
	 */
	private CircleImageView photoTwo;

	/**
	 * 姓名
	 */
	private TextView nameTwo;

	/**
	 * 比分
	 */
	private TextView scoreTwo;

	/**
	 * 总比分
	 */
	private TextView sumScoreOne;

	/**
	 * 总比分
	 */
	private TextView sumScoreTwo;

	/**
	 * 名次文字
	 */
	private TextView resultText;

	/**
	 * 图片（冠军、亚军、季军）
	 */
	private ImageView resultIcon;

	/**
	 * 比赛信息列表
	 */
	private List<MatchResultListBean> matchList;

	/**
	 * 我的比赛结果
	 */
	private List<MatchResultListBean> myResults;

	/**
	 * 小组赛
	 */
	private MatchResultAdapter groupAdapter;

	//排位赛
	private MatchResultAdapter2 rankAdapter;

	/**
	 * Sent as "mcdId" in the rank request and as the "mdid" extra to the team result screen.
	 */
	private String mdId;  //项目id

	/**
	 * 有关团体赛的结果
	 */
	private TextView teamResultView;

	/**
	 * Arguments are also kept in the arguments Bundle, so they come back when the system recreates
	 * the fragment.
	 */
	public static ResultFragment newInstance(String matchName, String id) {
		ResultFragment fragment = new ResultFragment();
		Bundle args = new Bundle();
		args.putString("match_name", matchName);
		args.putString("md_id", id);
		fragment.setArguments(args);
		fragment.matchName = matchName;
		fragment.mdId = id;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.activity = activity;
		preferences = MyApplication.getInstance().prefs;
		// Both lists start empty here; the response handler replaces them with parsed lists, which
		// can be null.
		matchList = new ArrayList<>();
		myResults = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values from the Bundle replace those set in newInstance. After recreation only the
		// Bundle holds them, because fields then hold their defaults.
		if (getArguments() != null) {
			matchName = getArguments().getString("match_name");
			mdId = getArguments().getString("md_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_matchresult, container, false);

		bindViews();

		// Runs on every view creation, so a recreated view fetches its data again.
		loadRankIfOnline();

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	private void bindViews() {
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
		stadiumList = (ListView) rootView.findViewById(R.id.stadium_list);
		myResultLayout = (LinearLayout) rootView.findViewById(R.id.my_result_layout);
		secondRowLayout = (LinearLayout) rootView.findViewById(R.id.item_layout_2);
		myResultLineLayout = (LinearLayout) rootView.findViewById(R.id.my_result_layout_line);
		resultText = (TextView) rootView.findViewById(R.id.item_result_text);
		resultIcon = (ImageView) rootView.findViewById(R.id.item_result_icon);
		photoOne = (CircleImageView) rootView.findViewById(R.id.item_img_1);
		nameOne = (TextView) rootView.findViewById(R.id.item_name_1);
		scoreOne = (TextView) rootView.findViewById(R.id.item_score_1);
		photoTwo = (CircleImageView) rootView.findViewById(R.id.item_img_2);
		nameTwo = (TextView) rootView.findViewById(R.id.item_name_2);
		scoreTwo = (TextView) rootView.findViewById(R.id.item_score_2);
		sumScoreOne = (TextView) rootView.findViewById(R.id.item_score_1_sum);
		sumScoreTwo = (TextView) rootView.findViewById(R.id.item_score_2_sum);
		teamResultView = (TextView) rootView.findViewById(R.id.team_result);
		// Opens the team result screen for this item. The link is made visible only when the
		// response's mrType is "2".
		teamResultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TeamResultActivity.class);
				intent.putExtra("mdid", mdId);
				startActivity(intent);
			}
		});
	}

	private void loadRankIfOnline() {
		// When offline nothing is requested and there is no retry, so the views keep their layout
		// defaults.
		if (AppUtils.isNetworkAvailable(activity)) {
			loadRank();
		}
	}

	private void loadRank() {
		EasyHttp.post("getMdRank.do")
				.params("mcdId", mdId)//当前项目id
				.params("weuserId", preferences.getString("id", "0"))
		.execute(new SimpleCallBack<String>() {


			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = null;
					try {
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						String status = json.optString("status");
						// Any other status shows the server's "msg" text.
						if (status.equals("0")) {
							JSONObject data = json.optJSONObject("data");

							String mrType = data.optString("mrType");
							System.out.println("mrType=========" + mrType);
							// Only mrType "2" shows the team result link; any other value,
							// including an empty string, hides it.
							if (mrType != null && "2".equals(mrType)) {
								teamResultView.setVisibility(View.VISIBLE);
							} else {
								teamResultView.setVisibility(View.GONE);
							}
							String listJson = data.optString("list");
							// optString returns an empty string when "list" is missing, so a
							// missing list leaves the list views as they are.
							if (listJson != null && !"".equals(listJson)) {
								matchList = JSON.parseArray(listJson, MatchResultListBean.class);
								if (matchList != null && matchList.size() > 0) {
									noDataLayout.setVisibility(View.GONE);
									// The first entry decides the adapter for the whole list: a
									// non-empty group list selects MatchResultAdapter, otherwise
									// MatchResultAdapter2 shows the rank rows.
									if (matchList.get(0).getGroup() != null && matchList.get(0).getGroup().size() > 0) {
										groupAdapter = new MatchResultAdapter(context, matchList);
										stadiumList.setAdapter(groupAdapter);
									} else {
										rankAdapter = new MatchResultAdapter2(context, matchList);
										stadiumList.setAdapter(rankAdapter);
									}
								} else {
									noDataLayout.setVisibility(View.VISIBLE);
								}
							}

							String mineJson = data.optString("mine");
							// When "mine" is missing or parses to nothing, the my-result views
							// keep the visibility set in the layout.
							if (mineJson != null && !"".equals(mineJson)) {
								myResults = JSON.parseArray(mineJson, MatchResultListBean.class);
								if (myResults != null && myResults.size() > 0) {
									// 如果获奖信息多于1个，显示两个选手在同一界面
									if (myResults.size() > 1) {
										// For example, three entries fill rows one and two from
										// entries 0 and 1; the third entry is not shown.
										myResultLayout.setVisibility(View.VISIBLE);
										myResultLineLayout.setVisibility(View.VISIBLE);
										secondRowLayout.setVisibility(View.VISIBLE);

										// 显示冠军、亚军、季军、无名次
										if (myResults.get(0).getRank() != null && myResults.get(0).getRank().equals("冠军")) {
											resultIcon.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.GONE);
											resultIcon.setBackgroundResource(R.drawable.integral_ranking_1);
										} else if (myResults.get(0).getRank() != null && myResults.get(0).getRank().equals("亚军")) {
											resultIcon.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.GONE);
											resultIcon.setBackgroundResource(R.drawable.integral_ranking_2);
										} else if (myResults.get(0).getRank() != null && myResults.get(0).getRank().equals("季军")) {
											resultIcon.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.GONE);
											resultIcon.setBackgroundResource(R.drawable.integral_ranking_3);
										} else {
											// Any other rank, including null, is shown as plain
											// text in place of the icon.
											resultIcon.setVisibility(View.GONE);
											resultText.setVisibility(View.VISIBLE);
											resultText.setText(myResults.get(0).getRank());
										}

										// 头像
										ImageLoadUtils.displayImageWithOptions(
												context, AppUtils.apiBaseUrl + myResults.get(0).getPhoto(), photoOne, R.drawable.usericon2x);
										// Row one shows entry 0's photo, name, score and total
										// score; row two repeats this for entry 1.
										nameOne.setText(myResults.get(0).getName());
										scoreOne.setText(myResults.get(0).getScore());
										sumScoreOne.setText(myResults.get(0).getSumScore());
										//第二个人的头像
										ImageLoadUtils.displayImageWithOptions(
												context, AppUtils.apiBaseUrl + myResults.get(1).getPhoto(), photoTwo, R.drawable.usericon2x);
										nameTwo.setText(myResults.get(1).getName());
										scoreTwo.setText(myResults.get(1).getScore());
										sumScoreTwo.setText(myResults.get(1).getSumScore());
									} else if (myResults.size() > 0) {
										myResultLayout.setVisibility(View.VISIBLE);
										myResultLineLayout.setVisibility(View.VISIBLE);
										secondRowLayout.setVisibility(View.GONE);

										// 显示冠军、亚军、季军、无名次
										if (myResults.get(0).getRank() != null && myResults.get(0).getRank().equals("冠军")) {
											resultIcon.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.GONE);
											resultIcon.setBackgroundResource(R.drawable.integral_ranking_1);
										} else if (myResults.get(0).getRank() != null && myResults.get(0).getRank().equals("亚军")) {
											resultIcon.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.GONE);
											resultIcon.setBackgroundResource(R.drawable.integral_ranking_2);
										} else if (myResults.get(0).getRank() != null && myResults.get(0).getRank().equals("季军")) {
											resultIcon.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.GONE);
											resultIcon.setBackgroundResource(R.drawable.integral_ranking_3);
										} else {
											resultIcon.setVisibility(View.GONE);
											resultText.setVisibility(View.VISIBLE);
											resultText.setText(myResults.get(0).getRank());
										}

										// Photo paths from the server are joined to apiBaseUrl
										// before loading, with usericon2x passed as the drawable
										// argument.
										ImageLoadUtils.displayImageWithOptions(
												context, AppUtils.apiBaseUrl + myResults.get(0).getPhoto(), photoOne, R.drawable.usericon2x);
										nameOne.setText(myResults.get(0).getName());
										scoreOne.setText(myResults.get(0).getScore());
										sumScoreOne.setText(myResults.get(0).getSumScore());
									} else {
										myResultLayout.setVisibility(View.GONE);
										myResultLineLayout.setVisibility(View.GONE);
									}
								}
							}

						} else {
							AppUtils.showToast(context, json.optString("msg"));
						}
					} else {
						// Reached when the body cannot be parsed as JSON.
						AppUtils.showToast(context, "请求失败");
					}

				}
			}

		});


	}


}
