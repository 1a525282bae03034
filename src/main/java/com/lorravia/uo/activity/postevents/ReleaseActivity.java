/*
 * Shows a publish screen with today's date, the saved city and the temperature and weather passed
 * in the start intent, plus two entries that open ShareActivity or PostEventActivity and a close
 * button. The public static shouldFinish flag lets another screen ask this one to close: onResume
 * checks it, clears it and finishes. finish is overridden to drop the exit transition, so back,
 * close and the flag all leave without an animation.
 */
package com.lorravia.uo.activity.postevents;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.ShareActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ReleaseActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ReleaseActivity";
	private SharedPreferences preferences;
	private LinearLayout releaseDynamicLayout,releaseActivityLayout;
	private ImageView closeButton;
	private TextView temperatureText,cityText,dateText;

	/**
	 * Never set to true in this class. It is read and reset only in onResume, so a set flag takes
	 * effect the next time this screen resumes.
	 */
	public static boolean shouldFinish;

	private String temperature;
	private String weather;
	private String city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_release);
		//初始化
		preferences = MyApplication.getInstance().prefs;
		// Either extra may be absent, in which case initView shows placeholders.
		temperature = getIntent().getStringExtra("wendu");
		weather = getIntent().getStringExtra("weather");
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen. Repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (shouldFinish) {
			shouldFinish = false;
			finish();
		}
	}
	
	private void initView(){
		releaseDynamicLayout=(LinearLayout) findViewById(R.id.release_dynamic_layout);
		releaseDynamicLayout.setOnClickListener(this); 	

		releaseActivityLayout=(LinearLayout) findViewById(R.id.release_activity_layout);
		releaseActivityLayout.setOnClickListener(this);
		
		closeButton=(ImageView) findViewById(R.id.release_close);
		closeButton.setOnClickListener(this);
		
		// Turns the close icon from 0 to 45 degrees over 300 ms, once per creation.
		ObjectAnimator animator=ObjectAnimator.ofFloat(closeButton, "rotation", 0,45);
		animator.setDuration(300);
		animator.start();
		
		temperatureText=(TextView) findViewById(R.id.rel_temperature_tv);
		cityText=(TextView) findViewById(R.id.rel_city_tv);
		dateText=(TextView) findViewById(R.id.rel_date_tv);
		city=preferences.getString("city", "深圳");
		cityText.setText(city);
		dateText.setText(AppUtils.getTodaySlashDate());
		if (!TextUtils.isEmpty(temperature)) {
			temperatureText.setText(temperature+"°");
		}else {
			temperatureText.setText("~°");
		}
		if (!TextUtils.isEmpty(weather)) {
			// The weather follows the city after two spaces, or a placeholder word replaces it
			// when the weather is empty.
			cityText.setText(city+"  "+weather);
		}else {
		cityText.setText(city+"  暂无");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.release_dynamic_layout:
			// The tapped view is debounced before the next screen starts, to limit repeated
			// launches.
			AppUtils.debounceClick(releaseDynamicLayout);
			intent=new Intent(ReleaseActivity.this, ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.release_activity_layout:
			AppUtils.debounceClick(releaseActivityLayout);
			intent=new Intent(ReleaseActivity.this, PostEventActivity.class);
			startActivity(intent);
			break;
		case R.id.release_close:
			AppUtils.debounceClick(releaseActivityLayout);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both resources disables the exit animation.
		overridePendingTransition(0,0);
	}
}
