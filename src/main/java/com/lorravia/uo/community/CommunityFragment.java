package com.lorravia.uo.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends BaseFragment {
	private ImageView messageNoticeView;
	private Button dynamicButton;
	private View dynamicLine;
	private Button messageButton;
	private View messageLine;
	private View rootView;
	private NoScrollViewPager viewPager;

	public static Handler handler;
	private String messageCount;
	private Boolean isMessageReFresh = true;
	private SharedPreferences preferences;
	private Context context;
	private Activity activity;

	private void requestMessageCount() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("user_id", preferences.getString("id", "0"));
		hashMap.put("appsyetem", "android");
		hashMap.put("activityVersion", preferences.getString("activityVersion", "0"));
		EasyHttp.post("mPushNum.do").params(hashMap).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
				AppUtils.showToast(context, e.getMessage());
			}

			@Override
			public void onSuccess(String body) {
				JSONObject msg = null;
				if (!TextUtils.isEmpty(body)) {
					try {
						msg = new JSONObject(body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (msg != null) {
						String status = msg.optString("status");
						if (status.equals("0")) {
							JSONObject data = null;
							data = msg.optJSONObject("data");
							messageCount = data.optString("messageNo");
							if (Integer.parseInt(messageCount) > 0) {
								if (isMessageReFresh) {
									preferences.edit().putBoolean("isMessageReFresh", true).commit();
								}
								messageNoticeView.setVisibility(View.VISIBLE);
							} else {
								messageNoticeView.setVisibility(View.GONE);
							}

						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		this.dynamicButton = (Button) this.rootView.findViewById(R.id.community_dynamic_bt);
		this.dynamicLine = this.rootView.findViewById(R.id.community_dynamic_line);
		this.messageButton = (Button) this.rootView.findViewById(R.id.community_message_bt);
		this.messageNoticeView = (ImageView) this.rootView.findViewById(R.id.community_messageNotice_iv);
		this.messageLine = this.rootView.findViewById(R.id.community_message_line);
		this.dynamicButton.setSelected(true);

		this.dynamicButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				dynamicLine.setVisibility(View.VISIBLE);
				messageLine.setVisibility(View.INVISIBLE);
				dynamicButton.setSelected(true);
				messageButton.setSelected(false);
			}
		});

		this.messageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = preferences.getString("id", null);
				if (TextUtils.isEmpty(id)) {
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity", "CommunityFragment");
					startActivity(intent);
				} else {
					dynamicButton.setSelected(false);
					messageButton.setSelected(true);
					viewPager.setCurrentItem(1);
					dynamicLine.setVisibility(View.INVISIBLE);
					messageLine.setVisibility(View.VISIBLE);
				}
			}
		});

		this.viewPager = (NoScrollViewPager) this.rootView.findViewById(R.id.fragment_container);
		CommunityPagerAdapter adapter = new CommunityPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					dynamicLine.setVisibility(View.VISIBLE);
					messageLine.setVisibility(View.INVISIBLE);
					dynamicButton.setSelected(true);
					messageButton.setSelected(false);
				} else {
					dynamicButton.setSelected(false);
					messageButton.setSelected(true);
					dynamicLine.setVisibility(View.INVISIBLE);
					messageLine.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 0:
						viewPager.setCurrentItem(0);
						break;
					case 1:
						viewPager.setCurrentItem(1);
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
		this.preferences = MyApplication.getInstance().prefs;
	}

	/*
	 * 初始化Fragment的布局界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.fragment_community, container, false);
		this.initViews();
		return this.rootView;
	}

	/**
	 * ViewPager适配器
	 */
	class CommunityPagerAdapter extends FragmentPagerAdapter {

		public CommunityPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new DynamicFragment();
			} else if (position == 1) {
				return new MessageFragment();
			}

			return null;
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommunityFragment");
		MobclickAgent.onPause(this.context);
	}

	@Override
	public void onResume() {
		super.onResume();
		String id = preferences.getString("id", "0");
		if (!TextUtils.isEmpty(id)) {
			requestMessageCount();
			viewPager.setNoScroll(false);
		} else {
			viewPager.setCurrentItem(0);
			viewPager.setNoScroll(true);
		}
		MobclickAgent.onPageStart("CommunityFragment");
		MobclickAgent.onResume(this.context);
	}

}
