/*
 * Hosts the sign-in screen as a three-page pager (password login, quick login, register) with
 * tappable tab labels, and after a successful login returns the user to wherever they came from.
 * The caller passes an "activity" extra that is kept in sourceActivity and drives every exit path.
 * A message with what == 1 sent to the static loginHandler refreshes shared preference flags,
 * routes on sourceActivity, then finishes. The close button and the first back press run their own
 * smaller routing before finishing, and every finish plays a slide-out animation.
 */
package com.lorravia.uo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.mywebview.HomeWebActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.share.ShareDetailActivity;
import com.lorravia.uo.activity.stadium.Stadium2DetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.activity.video.VideoActivity;
import com.lorravia.uo.activity.video.VideoAllActivity;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.fragment.LoginFragment;
import com.lorravia.uo.fragment.QuickLoginFragment;
import com.lorravia.uo.fragment.RegisterFragment;
import com.lorravia.uo.view.ViewPagerSlide;
import com.umeng.analytics.MobclickAgent;

public class NewLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Application-wide preferences taken from MyApplication; the login handler writes refresh
	 * flags and the "fromActivity" marker here for other screens to read.
	 */
	private SharedPreferences preferences;

	/**
	 * Page labels for the pager; the adapter's page count is their length, so three labels give
	 * three pages.
	 */
	private String[] titles;
	private ViewPagerSlide viewPager;

	/**
	 * Static so other classes can post to it without holding this activity; it is replaced on
	 * every onCreate, so it always points at the most recently created login screen.
	 */
	public static Handler loginHandler;

	private ImageView closeButton;
	private TextView loginTab;
	private TextView quickLoginTab;
	private TextView registerTab;

	/**
	 * Name of the screen or component that opened the login; null when the intent carries no
	 * "activity" extra, which the routing treats like an unknown name.
	 */
	private String sourceActivity;// 存储来源
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_new_login);
		// 初始化界面，数据，属性
		titles = new String[]{"登录", "快捷登录", "注册"};
		preferences = MyApplication.getInstance().prefs;
		sourceActivity = getIntent().getStringExtra("activity");
		// Must run after titles is assigned, because the adapter built inside initView reads
		// titles for its count and page labels.
		initView();
		// Created with the no-argument constructor on the UI thread, so handleMessage runs on the
		// main looper and may touch views and start activities directly.
		loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 is acted on; any other message is ignored and the screen stays
				// open.
				if (msg.what == 1) {
					// Both flags are set before routing, so they are already stored even when a
					// branch does nothing else; commit() writes synchronously, so a screen resumed
					// right after finish() sees them.
					preferences.edit().putBoolean("isDynamicReFresh", true).commit();
					preferences.edit().putBoolean("isMessageReFresh", true).commit();
					// 判断是从球圈详情
					if (sourceActivity != null && sourceActivity.equals("MatchDetailActivity")) {
						// Each detail screen is started as a new instance with no extras, so any
						// item id it needs must come from its own saved state, not from this
						// intent.
						Intent intent = new Intent(NewLoginActivity.this, MatchDetailActivity.class);
						startActivity(intent);
					}
					// 从级别赛详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("LevelMatchDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, LevelMatchDetailActivity.class);
						startActivity(intent);
					}
					// 从新的旅行详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("NewTravelsDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, NewTravelsDetailActivity.class);
						startActivity(intent);
					}
					// 从新的主播详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("LiveDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, LiveDetailActivity.class);
						startActivity(intent);
					}
					// 从新的活动详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("NewActivityDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, NewActivityDetailActivity.class);
						startActivity(intent);
					}
					// 从新的票务发布详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("SellTicketActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, SellTicketActivity.class);
						startActivity(intent);
					}
					// 从新的票务咨询详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("SnatchTicketActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, SnatchTicketActivity.class);
						startActivity(intent);
					}
					// 从新的场地详情登录详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("StadiumDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, StadiumDetailActivity.class);
						startActivity(intent);
					}
					// 从新的场地详情2登录详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("Stadium2DetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, Stadium2DetailActivity.class);
						startActivity(intent);
					}
					// 从新的课程详情登录详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("NewCourseDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, NewCourseDetailActivity.class);
						startActivity(intent);
					}
					// 从新的视频详情登录过来的
					else if (sourceActivity != null && sourceActivity.equals("NewVideoDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, NewVideoDetailActivity.class);
						startActivity(intent);
					} else if (sourceActivity != null && sourceActivity.equals("VideoAllActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, VideoAllActivity.class);
						startActivity(intent);
					} else if (sourceActivity != null && sourceActivity.equals("VideoActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, VideoActivity.class);
						startActivity(intent);
					} else if (sourceActivity != null && sourceActivity.equals("MainActivity")) {
						// Message 2 on MainActivity's handler tells the main screen that login
						// succeeded instead of opening a new screen.
						MainActivity.mainHandler.sendEmptyMessage(2);
					} else if (sourceActivity != null && sourceActivity.equals("DynamicAdapter")) {
						// For list adapters nothing is launched; the source name is stored under
						// "fromActivity" so the list can tell after login where the user started,
						// and the activity simply finishes.
						preferences.edit().putString("fromActivity", "DynamicAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("CommunityFragment")) {
					} else if (sourceActivity != null && sourceActivity.equals("TennisCircleListAdapter")) {
						preferences.edit().putString("fromActivity", "TennisCircleListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("ActivityListAdapter")) {
						preferences.edit().putString("fromActivity", "ActivityListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("CourseListAdapter")) {
						preferences.edit().putString("fromActivity", "CourseListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("TicketListAdapter")) {
						preferences.edit().putString("fromActivity", "TicketListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("VideoListAdapter")) {
						preferences.edit().putString("fromActivity", "VideoListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("TravelListAdapter")) {
						preferences.edit().putString("fromActivity", "TravelListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("LiveListAdapter")) {
						preferences.edit().putString("fromActivity", "LiveListAdapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("CommunityFragment")) {
					} else if (sourceActivity != null && sourceActivity.equals("ShareDetailActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, ShareDetailActivity.class);
						startActivity(intent);
					} else if (sourceActivity != null && sourceActivity.equals("Comment2Adapter")) {
						preferences.edit().putString("fromActivity", "Comment2Adapter").commit();
					} else if (sourceActivity != null && sourceActivity.equals("HomeWebActivity")) {
						Intent intent = new Intent(NewLoginActivity.this, HomeWebActivity.class);
						// The web screens get RESULT_OK back; the intent only carries a component
						// name as result data, and since no startActivity call is made, the caller
						// must have opened this screen for a result to receive it.
						setResult(RESULT_OK, intent);
					} else if (sourceActivity != null && sourceActivity.equals("HomeWeb2Activity")) {
						Intent intent = new Intent(NewLoginActivity.this, HomeWeb2Activity.class);
						setResult(RESULT_OK, intent);
					} else if (sourceActivity != null && sourceActivity.equals("Share")) {
					} else if (sourceActivity != null && sourceActivity.equals("ReplyListActivity")) {
					} else if (sourceActivity != null && sourceActivity.equals("LiveListFragment")) {
					} else if (sourceActivity != null && sourceActivity.equals("myFragment1")) {
						// Same main-screen notification as the "MainActivity" source.
						MainActivity.mainHandler.sendEmptyMessage(2);
					} else if (sourceActivity != null && sourceActivity.equals("SettingsActivity")) {
						// loginPending is set before message 2 is sent, so the handler in
						// MainActivity can already see it when it processes that message.
						MainActivity.loginPending = true;
						MainActivity.mainHandler.sendEmptyMessage(2);
					} else if (sourceActivity != null && sourceActivity.equals("NoActivity")) {
					} else {
						// Fallback for a null source or any name not listed above: the main screen
						// is opened. For example, opening the login with no extra ends here.
						Intent intent = new Intent(NewLoginActivity.this, MainActivity.class);
						startActivity(intent);
					}
					// Runs after every branch, including the empty ones, and goes through the
					// overridden finish() so the exit animation always plays.
					finish();
				}
			}
		};
	}

	private void initView() {
		closeButton = (ImageView)findViewById(R.id.login_close_iv);
		closeButton.setOnClickListener(this);
		loginTab = (TextView)findViewById(R.id.login_tv);
		loginTab.setOnClickListener(this);
		// selectTab is not called during setup, so until a tab is clicked only this bold face
		// marks the first tab as current.
		loginTab.getPaint().setFakeBoldText(true);		// 设置登录为粗体字
		quickLoginTab = (TextView)findViewById(R.id.quick_login_tv);
		quickLoginTab.setOnClickListener(this);
		registerTab = (TextView)findViewById(R.id.register_tv);
		registerTab.setOnClickListener(this);
		viewPager = (ViewPagerSlide)findViewById(R.id.pager);
		// Built on the support FragmentManager to match the support-library FragmentPagerAdapter.
		LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// 设置不能通过手势滑动
		viewPager.setSlide(false);
	}

	/**
	 * Supplies the three login pages; FragmentPagerAdapter keeps each fragment once it is created,
	 * so getItem is called only the first time each page is needed.
	 */
	class LoginPagerAdapter extends FragmentPagerAdapter {

		public LoginPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Returns 0 when titles is null, so the pager shows no pages.
			return titles != null ? titles.length : 0;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				// Each fragment receives its own label; for positions 0 to 2 the modulo leaves the
				// index unchanged, for example 1 % 3 = 1.
				return LoginFragment.newInstance(titles[position % titles.length]);
			} else if (position == 1) {
				return QuickLoginFragment.newInstance(titles[position % titles.length]);
			} else if (position == 2) {
				return RegisterFragment.newInstance(titles[position % titles.length]);
			}
			// Reached only for a position of 3 or more, which getCount never allows while titles
			// has three entries.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range for any non-negative position, for example 4 % 3
			// = 1 picks the second label; toUpperCase has no effect on these Chinese labels.
			return titles[position % titles.length].toUpperCase();
		}
	}

	@Override
	public void onClick(View view) {
		// Each tab click first restyles all three labels through selectTab and then moves the
		// pager, so the highlighted label and the visible page stay in step.
		switch (view.getId()) {
			case R.id.login_close_iv:
				closeLogin();
				break;
			case R.id.login_tv:
				// 设置界面的索引，跳转到登录界面
				selectTab(0);
				viewPager.setCurrentItem(0);
				break;
			case R.id.quick_login_tv:
				// 设置界面的索引，跳转到快捷登录界面
				selectTab(1);
				viewPager.setCurrentItem(1);
				break;
			case R.id.register_tv:
				// 设置界面的索引，跳转到注册界面
				selectTab(2);
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}

	/**
	 * Shares its routing with the back-key path in onKeyDown: a Settings source notifies the main
	 * screen with message 1, a registration-success source reopens the main screen, and any other
	 * source simply finishes.
	 */
	public void closeLogin()  {
		// 判断是从退出跳转过来的
		if (sourceActivity != null && sourceActivity.equals("SettingsActivity")) {
			// Message 1, unlike the 2 sent after a successful login, reports that the login was
			// dismissed.
			MainActivity.mainHandler.sendEmptyMessage(1);
		}
		// 从注册成功界面跳转过来的
		else if (sourceActivity != null && sourceActivity.equals("VerificationCodeActivity")) {
			// 跳转到首页
			Intent intent = new Intent(NewLoginActivity.this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 设置登录界面Tab的选中状态
	 */
	private void setLoginTabSelected(boolean flag) {
		if (flag) {
			// getDimension returns the size already converted to pixels, which is why the unit
			// passed is COMPLEX_UNIT_PX rather than SP.
			loginTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp25));
			loginTab.getPaint().setFakeBoldText(true);		// 设置为粗体字
			Drawable top = NewLoginActivity.this.getResources().getDrawable(R.drawable.login_type_icon);
			// The fourth slot is the bottom position, so the marker icon is drawn under the
			// selected label.
			loginTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top);
			// The 5dp gap is converted to pixels for the current screen density before being
			// applied.
			loginTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5.0F));
		} else {
			loginTab.getPaint().setFakeBoldText(false);		// 取消粗体字
			loginTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp18));
			loginTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			loginTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5.0F));
		}
	}

	/**
	 * 设置快捷登录界面Tab的选中状态
	 */
	private void setQuickLoginTabSelected(boolean flag) {
		if (flag) {
			quickLoginTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp25));
			quickLoginTab.getPaint().setFakeBoldText(true);		// 设置为粗体字
			Drawable top = NewLoginActivity.this.getResources().getDrawable(R.drawable.login_type_icon);
			quickLoginTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top);
			quickLoginTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5.0F));
		} else {
			quickLoginTab.getPaint().setFakeBoldText(false);		// 取消粗体字
			quickLoginTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp18));
			quickLoginTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			quickLoginTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5.0F));
		}
	}

	/**
	 * 设置注册界面Tab的选中状态
	 */
	private void setRegisterTabSelected(boolean flag) {
		if (flag) {
			registerTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp25));
			registerTab.getPaint().setFakeBoldText(true);		// 设置为粗体字
			Drawable top = NewLoginActivity.this.getResources().getDrawable(R.drawable.login_type_icon);
			registerTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top);
			registerTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5.0F));
		} else {
			registerTab.getPaint().setFakeBoldText(false);		// 取消粗体字
			registerTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp18));
			registerTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			registerTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5.0F));
		}
	}

	/**
	 * 判断tab
	 * @param index
	 */
	private void selectTab(int index) {
		// Exactly one label is styled as selected for 0, 1 or 2; any other index clears all three.
		if (index == 0) {
			setLoginTabSelected(true);
			setQuickLoginTabSelected(false);
			setRegisterTabSelected(false);
		} else if (index == 1) {
			setLoginTabSelected(false);
			setQuickLoginTabSelected(true);
			setRegisterTabSelected(false);
		} else if (index == 2) {
			setLoginTabSelected(false);
			setQuickLoginTabSelected(false);
			setRegisterTabSelected(true);
		} else {
			setLoginTabSelected(false);
			setQuickLoginTabSelected(false);
			setRegisterTabSelected(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press; repeats from a held key have a repeat count above 0
		// and go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 判断是从退出跳转过来的
			if (sourceActivity != null && sourceActivity.equals("SettingsActivity")) {
				MainActivity.mainHandler.sendEmptyMessage(1);
			}
			// 从注册成功界面跳转过来的
			else if (sourceActivity != null && sourceActivity.equals("VerificationCodeActivity")) {
				// 跳转到首页
				Intent intent = new Intent(NewLoginActivity.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, a touch landing outside the focused text field hides the soft
		// keyboard before the event is passed on.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is not null here, because isTouchOutsideEditText returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘
				}
			}
			return super.dispatchTouchEvent(ev);
		} else {
			// Other actions go straight to the window and then to onTouchEvent, the same order the
			// default Activity dispatch uses.
			if (getWindow().superDispatchTouchEvent(ev)) return true;
			return onTouchEvent(ev);
		}
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch is outside its
	 * on-screen rectangle; a null or non-text view gives false.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are strict, so a touch on an edge counts as outside. Example: a field at left
			// 40, top 300, 600 wide and 120 high spans x 40 to 640 and y 300 to 420; a touch at
			// (100, 350) gives false and a touch at (100, 500) gives true.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish(); 0 means no enter animation for the screen underneath while
		// this one slides out.
		overridePendingTransition(0, R.anim.login_slide_out_from_bottom);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume, so each visit is
		// counted as one page view.
		MobclickAgent.onPageEnd("NewLoginActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page timing on every resume, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("NewLoginActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
}
