/*
 * Runs the account tab. When the stored login_ok flag is false it shows a login panel, with
 * phone-and-password login or phone-and-SMS-code login; when the flag is true it shows a
 * pull-to-zoom profile page. Profile data is first drawn from cached MyInfo and UserBean rows when
 * the view is created. The myInfo.do request, sent on resume and after login, then rebuilds both
 * beans, redraws the views and replaces the cache rows. A static Handler built in onCreateView
 * carries the countdown ticks, the results of the send-code request and login-state refreshes back
 * onto the UI. The area picker sets areaType and zoneCcdePrefix, which choose how phone numbers
 * are validated and are prepended to every phone number sent to the server. The state field
 * chooses whether the tab section shows the training panel or the match panel.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.RegisterActivity;
import com.lorravia.uo.activity.live.LiveReviewActivity;
import com.lorravia.uo.activity.live.SpeedRankActivity;
import com.lorravia.uo.activity.member.MemberActivity;
import com.lorravia.uo.activity.my.BalanceActivity;
import com.lorravia.uo.activity.my.CollectionActivity;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.my.EditActivity;
import com.lorravia.uo.activity.my.EditUrlActivity;
import com.lorravia.uo.activity.my.ForgetPasswordActivity;
import com.lorravia.uo.activity.my.HighLightActivity;
import com.lorravia.uo.activity.my.IntegralActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.MatchHisActivity;
import com.lorravia.uo.activity.my.NewOrderActivity;
import com.lorravia.uo.activity.my.SettingsActivity;
import com.lorravia.uo.activity.my.ShowBigPicActivity;
import com.lorravia.uo.activity.my.VIPActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.personal.DynamicActivity;
import com.lorravia.uo.activity.personal.FansActivity;
import com.lorravia.uo.activity.personal.FollowActivity;
import com.lorravia.uo.activity.personal.InviteActivity;
import com.lorravia.uo.activity.personal.PersonalActivityActivity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.training.TrainRankActivity;
import com.lorravia.uo.activity.training.TrainingHistoryActivity;
import com.lorravia.uo.activity.training.TraningDetailActivity;
import com.lorravia.uo.activity.video.MyVideoActivity;
import com.lorravia.uo.bean.MyInfo;
import com.lorravia.uo.bean.UserBean;
import com.lorravia.uo.dialog.ConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.AreaPickerDialog;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.PullToZoomScrollViewEx;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 *
 */
public class MyFragment  extends Fragment implements OnClickListener{
	/**
	 * Public and static, so other code can post to it without a fragment reference. Each
	 * onCreateView replaces it, so it refers to the handler of the latest inflated view.
	 */
	public static Handler messageHandler;
	/**
	 * Snapshots of the quick-login fields, taken by checkQuickLoginInputs and the send-code click.
	 * dynamicLogin sends these snapshots rather than re-reading the fields.
	 */
	private String phoneNumber, verificationCode;
	/**
	 * Drives the resend countdown. It is created by message 7 and cancelled by message 3, by
	 * message 5 when the count runs out, by message 7 before a replacement is made, and in
	 * onDestroy.
	 */
	private Timer timer;
	private ImageView iconIv;
	private ImageView smartLogoIv;
	private ImageView sexIv;
	private TextView nameTv;
	private TextView addrTv;
	private TextView signatureTv;
	private TextView fansCountTv;
	private TextView followCountTv;
	private TextView tvLevel;
	private TextView tvRecomand;
	private TextView tvSwing;
	private TextView tvVip;
	private TextView tvAdvanceTime;
	private TextView tvBalance;//余额
	private TextView tvIntegral;//积分
	private TextView tvVoucher;//红包
	/**
	 * Local cache for the profile. After a successful myInfo.do response, loadUserInfo deletes
	 * every row of both tables and saves the new beans, so the cache then holds one row of each.
	 */
	private DbUtils db;
	/**
	 * Starts as an empty MyInfo from onAttach, so the myInfo != null guards in the click handlers
	 * pass before any server data has arrived.
	 */
	private MyInfo myInfo;
    private UserBean uBean;
    private TextView tvVideo;
    private LinearLayout videoLinearLayout;
    private TextView tvMember;
    private LinearLayout memberLinearLayout;
	private Button loginButton;
	private ImageView passwordEyesImg;
	private Button registerButton;
	private EditText mobileNumberText;
	private ImageView clearPhoneNums;
	private EditText passwordText;
	private TextView loginSwitcher;
	private LinearLayout layoutPassword;
	
	private LinearLayout layoutQuickLogin;

	private TextView chooseZoneTv;
	private ImageView iconTv;
	private TextView getCode;
	private EditText numberEt;

	private EditText codeEdit;

	private View notLoginRl;
	
	private View iconTv_login;

	private TextView loginAreaTv;
	/**
	 * Holds "0" to "3" as set by the area picker. It chooses the Validator check used by the
	 * send-code click, checkQuickLoginInputs and onInputChanged. A value outside these four
	 * matches no branch, so no validation result is applied.
	 */
	private String areaType;
	/**
	 * Empty for the default area, otherwise a five-digit prefix that is concatenated as-is. For
	 * example, "00852" plus "91234567" is sent as "0085291234567".
	 */
	private String zoneCcdePrefix;//区号前缀
	/**
	 * Order badges; loadUserInfo's showMessageCounts fills them or hides them.
	 */
	private TextView tvDotOrderPayment;
	private TextView tvDotOrderWaiting;
	private TextView tvDotOrderEva;
	
	private Context context;
	private SharedPreferences prefs;
	private AQuery aq;
	
	/**
	 * Counts taps on tvAdvanceTime. Taps one to five raise it from 0 to 5, and the sixth tap sees
	 * 5, resets it to 0 and opens EditUrlActivity.
	 */
	private int cpouns=0;
	
    //智能球场
	private TextView intelligence;
	private LinearLayout tabLayout,matchLayout;
	private TextView tv_train,tv_match;
	private View line_train,line_match;
	/**
	 * Empty until refreshUserViews picks a tab from tabToTM, then "train" or "match". While it is
	 * empty, refreshTabContent changes nothing.
	 */
	private String state="";
	private LinearLayout mine_layout_train;
	private RelativeLayout mine_layout_match;
	private TextView mine_layout_no_match;
	private LinearLayout mine_layout_tab;
	private View  mine_line_tab;
	private CircleImageView item_player_1_icon;
	private TextView item_player_1_name;
	private TextView item_player_1_speed;
	private TextView item_tv_score;
	private TextView item_tv_highlight;
	private TextView item_tv_data;
	private CircleImageView item_player_2_icon;
	private TextView item_player_2_name;
	private TextView item_player_2_speed;
	private TextView my_tv_item1_content;
	private TextView my_tv_item2_content;
	private TextView my_tv_item2_des;
	private TextView my_tv_item3_content;
	private TextView my_tv_item3_des;
	private LinearLayout my_ll_tag1;
	private TextView my_tv_tag1;
	private LinearLayout my_ll_tag2;
	private TextView my_tv_tag2;
	private LinearLayout my_ll_tag3;
	private TextView my_tv_tag3;
	private ConfirmDialog mDialog;

	/**
	 * Tracks the eye toggle so each tap switches between the masked and the plain input type.
	 */
	private boolean passwordVisible = false;//密码是否明文显示
	private String tag = "MyFragment";
	private PullToZoomScrollViewEx scrollView;//上拉和下拉
	/**
	 * Everything set here is needed by onCreateView: setHeaderSize casts context to Activity,
	 * loadLocalCache reads db, and refreshUserViews uses aq and prefs. The db instance is
	 * configured to allow transactions and debug logging before any query runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
		prefs = MyApplication.getInstance().prefs;
		aq=new AQuery(context);	
		db = DbUtils.create(getActivity());
		db.configAllowTransaction(true);
		db.configDebug(true);
		myInfo =new MyInfo();
		uBean = new UserBean();
	}

	/**
	 * The header steps must run before bindViews, because bindViews finds most profile views
	 * through scrollView.getPullRootView(), which only holds the content view once
	 * setupScrollHeader has installed it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppUtils.setLightStatusBar(getActivity(), false);
		rootView = inflater.inflate(R.layout.fragment_my1,container, false);
		notLoginRl = rootView.findViewById(R.id.activity_nologin);
		scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.activity_my);

		//第一步，初始化控件
		setupScrollHeader(scrollView);
		//第二步，设置属性
		scrollView.setParallax(false);
		//第三步，改变head尺寸
		setHeaderSize(scrollView);

		//handle asynchronous messages
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes: 2 clears the password, 3 re-applies the login state, 4 shows the
				// verify prompt, 5 is a countdown tick, 6 ends the countdown, 7 starts it after a
				// code is sent, and 8 re-enables sending after a failure.
				switch (msg.what) {
				case 2:
					passwordText.setText("");
					break;
					
				// Switches between the login panel and the profile page, clears both login forms,
				// stops any countdown and resets the send-code label. It calls loadUserInfo
				// whichever branch ran, then sets MyApplication.loginStateChanged and posts
				// message 11 to MainActivity.
				case 3:
					if (prefs.getBoolean("login_ok", false)) {
						notLoginRl.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						scrollView.scrollTo(0, 0);//滑动最顶端
						mobileNumberText.setText("");
						passwordText.setText("");
						
					}else{
						notLoginRl.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					}
					if (timer != null) {
						timer.cancel();
					}
					codeEdit.setText("");
					numberEt.setText("");
					getCode.setTextColor(getResources().getColor(R.color.text_999));
					getCode.setText("发送验证码");
					getCode.setClickable(true);
					loadUserInfo();
					MyApplication.loginStateChanged=true;
					MainActivity.mainHandler.sendEmptyMessage(11);
					break;
				case 4:
					getCode.setText("请在3分钟内验证");
					break;
				// Runs once a second from the timer's task. With codeCount at 1, a tick shows
				// "(0)". The next tick finds 0, posts message 6 and cancels the timer, and the
				// label is set to "(0)" again until message 6 is handled and replaces it.
				case 5:
					if (codeCount > 0) {
						codeCount--;
					} else {
						messageHandler.sendEmptyMessage(6);
						if (timer != null) {
							timer.cancel();
						}
					}
					getCode.setText("重新获取(" + codeCount + ")");
					break;
				// Restores codeCount to 120 so the next send starts a full countdown.
				case 6:
					codeCount = 120;
					getCode.setClickable(true);
					getCode.setText("重新获取");
					getCode.setTextColor(context.getResources().getColor(R.color.text_3aaff4));
					break;
				// Disables the send-code view and posts message 4 for the prompt. A cancelled
				// TimerTask or Timer cannot be scheduled again, so a fresh task is built here and
				// the old timer is replaced before scheduling.
				case 7:
					getCode.setClickable(false);
					getCode.setTextColor(getResources().getColor(R.color.text_999));
					messageHandler.sendEmptyMessage(4);
					if (task != null) {
						task.cancel();
						task = new TimerTask() {
							@Override
							public void run() {
								messageHandler.sendEmptyMessage(5);
							}
						};
					}
					if (timer != null) {
						timer.cancel();
					}
					// A daemon Timer, so its thread does not keep the process alive. The first
					// tick fires after 1000 ms and then every 1000 ms.
					timer = new Timer(true);
					timer.schedule(task, 1000, 1000);
					break;
				// Posted when the send-code request fails or returns a non-zero status, so the
				// user can try again at once.
				case 8:
					getCode.setClickable(true);
					getCode.setTextColor(getResources().getColor(R.color.text_3aaff4));
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		bindViews();
		loadLocalCache();
		return rootView;
	}

	/**
	 * Checks prefs and notLoginRl for null, so it can be called before onAttach or onCreateView. A
	 * non-null prefs means onAttach has run and aq exists, so loadUserInfo can still be called
	 * when no view has been created yet.
	 */
	public void refreshLoginState(){
		if(prefs != null && prefs.getBoolean("login_ok", false)){
			if(notLoginRl != null){
				notLoginRl.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
			
			loadUserInfo();
		}else if(notLoginRl != null){
			notLoginRl.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the quick-login panel, then the password-login panel, then every profile view under
	 * the pull root, which includes the tab and match-card listeners.
	 */
	private void bindViews() {
		rootView.findViewById(R.id.regieter).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), RegisterActivity.class);
				startActivity(intent);
				
			}
		});
		
		//快捷登录代码开始
		loginSwitcher = (TextView) rootView.findViewById(R.id.quick_login);
		// The same view toggles between the two login panels; see the quick_login case in onClick.
		loginSwitcher.setOnClickListener(this);
		layoutQuickLogin = (LinearLayout) rootView.findViewById(R.id.quick_login_layout);
		
		chooseZoneTv = (TextView) rootView.findViewById(R.id.quick_login_area_tv);
		iconTv = (ImageView) rootView.findViewById(R.id.quick_login_area_iv);
		chooseZoneTv.setOnClickListener(this);
		iconTv.setOnClickListener(this);
		
		numberEt = (EditText) rootView.findViewById(R.id.quick_login_mobile_no_edt);
		// Both quick-login fields re-run checkQuickLoginInputs after each edit, which refreshes
		// the phoneNumber and verificationCode snapshots.
		numberEt.addTextChangedListener(new LoginFormTextWatcher());
		
		getCode = (TextView) rootView.findViewById(R.id.quick_login_code_send_tv);
		getCode.setOnClickListener(this);
		
		codeEdit = (EditText) rootView.findViewById(R.id.quick_login_code_edt);
		codeEdit.addTextChangedListener(new LoginFormTextWatcher());
		
		
		loginButton = (Button) rootView.findViewById(R.id.quick_login_btn);
		loginButton.setOnClickListener(this);
		
		//密码登录代码开始
		layoutPassword = (LinearLayout) rootView.findViewById(R.id.login_layout);
		passwordEyesImg =(ImageView)rootView.findViewById(R.id.login_pwd);//密码显示切换
		registerButton = (Button) rootView.findViewById(R.id.btn_register);
		
		 iconTv_login = rootView.findViewById(R.id.login_iv_area);
		 loginAreaTv = (TextView) rootView.findViewById(R.id.login_tv_area);
		 iconTv_login.setOnClickListener(this);
		 loginAreaTv.setOnClickListener(this);
		 // The default area is set here so that both area labels, areaType "0" and the empty
		 // prefix start out consistent with one another.
		 loginAreaTv.setText("中国大陆");
		 chooseZoneTv.setText("中国大陆");
		zoneCcdePrefix="";
		areaType = "0";
		
		passwordText = (EditText) rootView.findViewById(R.id.edt_login_password);
		mobileNumberText = (EditText) rootView.findViewById(R.id.edt_login_mobile_no);
		
		rootView.findViewById(R.id.forgetpwd).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), ForgetPasswordActivity.class);
				startActivity(intent);
				
			}
		});
		// This button submits the password login. It needs at least 6 characters in
		// currentPassword, which onInputChanged keeps up to date. It sends the prefixed phone
		// number and the password to MyApplication.login using user_login.do and the "MyFragment"
		// tag.
		registerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (currentPassword.length() < 6) {
					AppUtils.showToast(getActivity(), "密码最少6位数");
				} else {
					AppUtils.showProgressDialog(getActivity(), "正在登录...", true);
					String mobileNo = mobileNumberText.getText().toString().trim();
					String password =  passwordText.getText().toString().trim();
					MyApplication.getInstance().login(getActivity(), zoneCcdePrefix + mobileNo, password, "user_login.do", "MyFragment");
					AppUtils.hideKeyboard(getActivity(), registerButton);
				}
			}
		});
		// Both password-login fields use a validating watcher, so the button state and the clear
		// icon follow every edit.
		mobileNumberText.addTextChangedListener(new ValidatingTextWatcher(true));
		passwordText.addTextChangedListener(new ValidatingTextWatcher(true));
		clearPhoneNums = (ImageView) rootView.findViewById(R.id.iv_login_);//删除电话号码
		clearPhoneNums.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mobileNumberText.setText("");
				hideView(clearPhoneNums);
			}
		});
		// When masking, it restores text class plus the password variation. When revealing, it
		// sets only the visible-password variation, which shows the characters in plain text.
		passwordEyesImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passwordVisible) {
					passwordEyesImg.setImageResource(R.drawable.login_view_default);
					passwordText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordVisible = false;
				} else {
					passwordEyesImg.setImageResource(R.drawable.login_view);
					passwordText.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

					passwordVisible = true;
				}
			}
		});
// 设置为密码隐藏方式
		passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// setOnClickListener marks a view clickable, so the button can only be disabled after its
		// listener has been registered above.
		disableRegisterButton();
		
		// The profile views live in the content view installed by setupScrollHeader, so they are
		// found through getPullRootView and not through rootView.
		ImageView iv_bg =(ImageView)scrollView.getPullRootView().findViewById(R.id.my_iv_bg);
		iv_bg.setImageResource(R.drawable.icon_3);
		scrollView.getPullRootView().findViewById(R.id.my_iv_invite).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_iv_edit).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_iv_setting).setOnClickListener(this);
		
		scrollView.getPullRootView().findViewById(R.id.my_ll_fans).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_follow).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_invite).setOnClickListener(this);	
		scrollView.getPullRootView().findViewById(R.id.my_rl_order).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_all_order).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_rl_payment).setOnClickListener(this);
		tvDotOrderPayment=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_payment_message);
		scrollView.getPullRootView().findViewById(R.id.my_rl_consume).setOnClickListener(this);
		tvDotOrderWaiting=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_consume_message);
		scrollView.getPullRootView().findViewById(R.id.my_rl_evaluate).setOnClickListener(this);
		tvDotOrderEva=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_evaluate_message);
		scrollView.getPullRootView().findViewById(R.id.my_ll_personal_center).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_rl_team).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_rl_contact).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_dynamic).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_collect).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_activity).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_rl_account).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_balance).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_credits).setOnClickListener(this);
		scrollView.getPullRootView().findViewById(R.id.my_ll_chit).setOnClickListener(this);
		iconIv = (ImageView) scrollView.getPullRootView().findViewById(R.id.my_iv_user_icon);
		iconIv.setOnClickListener(this);
		smartLogoIv = (ImageView) scrollView.getPullRootView().findViewById(R.id.my_iv_identification);
		sexIv = (ImageView) scrollView.getPullRootView().findViewById(R.id.my_iv_sex);
		nameTv = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_username);
		tvLevel=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_level_num);
		addrTv = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_city);
		signatureTv = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_signature);
		fansCountTv = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_fans_num);
		followCountTv = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_follow_num);
		tvRecomand = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_invite_num);
		tvSwing = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_training_time);
		tvVip = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_activity_time);
		tvAdvanceTime= (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_advance_time);
		tvAdvanceTime.setOnClickListener(this);
		tvBalance = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_balance);
		tvIntegral = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_credits);
		tvVoucher = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_chit);
		videoLinearLayout = (LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_ll_video);
		videoLinearLayout.setOnClickListener(this);
		tvVideo = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_video_num);
		memberLinearLayout = (LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_ll_member);
		memberLinearLayout.setOnClickListener(this);
		tvMember = (TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_member);
	// 智能球场
		intelligence=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_intelligent_status);
		tabLayout=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_train_layout);
		tv_train=(TextView) scrollView.getPullRootView().findViewById(R.id.my_train_text);
		line_train=scrollView.getPullRootView().findViewById(R.id.my_train_line);
		matchLayout=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_match_layout);
		tv_match=(TextView) scrollView.getPullRootView().findViewById(R.id.my_match_text);
		line_match=scrollView.getPullRootView().findViewById(R.id.my_match_line);
		mine_layout_train=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.mine_layout_train);
		mine_layout_match=(RelativeLayout) scrollView.getPullRootView().findViewById(R.id.mine_layout_match);
		mine_layout_no_match=(TextView) scrollView.getPullRootView().findViewById(R.id.mine_layout_no_match);
		mine_layout_tab=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.mine_layout_tag);
		mine_line_tab=scrollView.getPullRootView().findViewById(R.id.mine_line_tag);
		// The match-card views are looked up through scrollView itself. findViewById searches the
		// whole hierarchy under it, so they are found wherever the card sits.
		item_player_1_icon=(CircleImageView) scrollView.findViewById(R.id.item_player_1_icon);
		item_player_1_name=(TextView) scrollView.findViewById(R.id.item_player_1_name);
		item_player_1_speed=(TextView) scrollView.findViewById(R.id.item_player_1_speed);
		item_tv_score=(TextView) scrollView.findViewById(R.id.item_tv_score);
		item_tv_highlight=(TextView) scrollView.findViewById(R.id.item_tv_highlight);
		item_tv_data=(TextView) scrollView.findViewById(R.id.item_tv_data);
		item_player_2_icon=(CircleImageView) scrollView.findViewById(R.id.item_player_2_icon);
		item_player_2_name=(TextView) scrollView.findViewById(R.id.item_player_2_name);
		item_player_2_speed=(TextView) scrollView.findViewById(R.id.item_player_2_speed);
		my_tv_item1_content=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_item1_content);
		my_tv_item2_content=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_item2_content);
		my_tv_item2_des=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_item2_des);
		my_tv_item3_content=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_item3_content);
		my_tv_item3_des=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_item3_des);
		my_ll_tag1=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_ll_tag1);
		my_tv_tag1=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_tag1);
		my_ll_tag2=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_ll_tag2);
		my_tv_tag2=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_tag2);
		my_ll_tag3=(LinearLayout) scrollView.getPullRootView().findViewById(R.id.my_ll_tag3);
		my_tv_tag3=(TextView) scrollView.getPullRootView().findViewById(R.id.my_tv_tag3);
		//添加点击事件
		tabLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_train.setTextColor(getResources().getColor(R.color.ff6809));
				line_train.setVisibility(View.VISIBLE);
				tv_match.setTextColor(getResources().getColor(R.color.text_666));
				line_match.setVisibility(View.GONE);
				// Each tab click sets state and redraws through refreshTabContent. The choice
				// survives later profile refreshes, because refreshUserViews only picks a tab
				// while state is empty.
				state="train";
				refreshTabContent();
			}
		});
		matchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_train.setTextColor(getResources().getColor(R.color.text_666));
				line_train.setVisibility(View.GONE);
				tv_match.setTextColor(getResources().getColor(R.color.ff6809));
				line_match.setVisibility(View.VISIBLE);
				state="match";
				refreshTabContent();
			}
		});
		// On the training tab, history opens only when trainCount is non-null and not "0";
		// otherwise a toast is shown. On the match tab, history opens without any check.
		my_ll_tag1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("train".equals(state)){
					if ( myInfo != null && myInfo.getTrainCount()!= null && !"0".equals(myInfo.getTrainCount())) {
						Intent intent = new Intent(context,TrainingHistoryActivity.class);
						context.startActivity(intent);
					} else {
						AppUtils.showToast(context, "欢迎登录智能设备开始训练");
					}
				}else if("match".equals(state)){
					Intent intent = new Intent(context,MatchHisActivity.class);
					context.startActivity(intent);
				}
			}
		});
		my_ll_tag2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("train".equals(state)){
					Intent intent = new Intent(context,TrainRankActivity.class);
					context.startActivity(intent);
				}else if("match".equals(state)){
					Intent intent = new Intent(context,SpeedRankActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// On the training tab this opens MyMoneyActivity with tag "8" and the getHowToTrain.do
		// URL. On the match tab it opens the highlights screen.
		my_ll_tag3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("train".equals(state)){
					Intent intent = new Intent(context,MyMoneyActivity.class);
					intent.putExtra("tag", "8");
					intent.putExtra("url", AppUtils.apiBaseUrl + "getHowToTrain.do");
					context.startActivity(intent);
				}else if("match".equals(state)){
					Intent intent = new Intent(context,HighLightActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// Both card actions pass the match id from myInfo as battleId.
		item_tv_highlight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myInfo != null) {
					Intent intent = new Intent(context, LiveReviewActivity.class);
					intent.putExtra("battleId", myInfo.getId());
					context.startActivity(intent);
				}
			}
		});
		item_tv_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myInfo != null) {
					Intent intent = new Intent(context, TraningDetailActivity.class);
					intent.putExtra("battleId", myInfo.getId());
					context.startActivity(intent);
				}
			}
		});
		// The speed-chart page is built from h5BaseUrl with the player's id (aid for the left
		// player, bid for the right) and the match id.
		item_player_1_speed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myInfo != null) {
					Intent intent = new Intent(context, MyWebviewActivity.class);
					intent.putExtra("title", "球速直方图");
					intent.putExtra("html", AppUtils.h5BaseUrl + "speed?userId=" + myInfo.getAid() + "&id=" + myInfo.getId() + "");
					context.startActivity(intent);
				}
			}
		});
		item_player_2_speed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myInfo != null) {  
						Intent intent = new Intent(context, MyWebviewActivity.class);
						intent.putExtra("title", "球速直方图");
						intent.putExtra("html", AppUtils.h5BaseUrl + "speed?userId=" + myInfo.getBid() + "&id=" + myInfo.getId() + "");
						context.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Does nothing while state is empty or myInfo is null. Training shows trainCount, maxBat or
	 * "0", and maxClass or "-", and each description is field plus way. Match shows either the
	 * match card or the empty placeholder, and both tabs relabel the three tags and swap the tag3
	 * icon.
	 */
	private void refreshTabContent() {
		if("train".equals(state)&&myInfo!=null){
			mine_layout_train.setVisibility(View.VISIBLE);
			mine_layout_match.setVisibility(View.GONE);
			mine_layout_no_match.setVisibility(View.GONE);
			mine_layout_tab.setVisibility(View.VISIBLE);
			mine_line_tab.setVisibility(View.VISIBLE);
			my_tv_tag1.setText("详细数据");
			my_tv_tag2.setText("排行榜");
			my_tv_tag3.setText("如何训练");
			Drawable drawable = getResources().getDrawable(R.drawable.question2x);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置大小
			my_tv_tag3.setCompoundDrawables(drawable, null, null, null);
			my_tv_item1_content.setText(myInfo.getTrainCount());//设置内容
			if(!TextUtils.isEmpty(myInfo.getMaxBat())){
				my_tv_item2_content.setText(myInfo.getMaxBat());
				my_tv_item2_des.setVisibility(View.VISIBLE);
				my_tv_item2_des.setText(myInfo.getBatfield()+ myInfo.getBatway());
			}else{
				my_tv_item2_content.setText("0");
				my_tv_item2_des.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(myInfo.getMaxClass())){
				my_tv_item3_content.setText(myInfo.getMaxClass());
				my_tv_item3_des.setVisibility(View.VISIBLE);
				my_tv_item3_des.setText(myInfo.getLevelfield()+ myInfo.getLevelway());
			}else{
				my_tv_item3_content.setText("-");
				my_tv_item3_des.setVisibility(View.GONE);
			}
		}else if("match".equals(state)&& myInfo != null){
			mine_layout_train.setVisibility(View.GONE);
			// A matchTime of "0" means there is no match to show, so the card, the tag row and its
			// divider are hidden and the placeholder is shown instead.
			if(myInfo!=null&&!"0".equals(myInfo.getMatchTime())){
				mine_layout_match.setVisibility(View.VISIBLE);
				mine_layout_no_match.setVisibility(View.GONE);
				mine_layout_tab.setVisibility(View.VISIBLE);
				mine_line_tab.setVisibility(View.VISIBLE);
				aq.id(item_player_1_icon).image(AppUtils.apiBaseUrl+myInfo.getAhead(), true, true, 0, R.drawable.morentouxiang);
				item_player_1_name.setText(myInfo.getAname());
				aq.id(item_player_2_icon).image(AppUtils.apiBaseUrl+myInfo.getBhead(), true, true, 0, R.drawable.morentouxiang);
				item_player_2_name.setText(myInfo.getBname());
				// Splits the score at its last colon. "3:1" becomes "3" and "1", and "10:2:5"
				// becomes "10:2" and "5". A score without a colon leaves the previous text
				// unchanged.
				if(myInfo.getScore()!=null && myInfo.getScore().contains(":")){
					String score = myInfo.getScore();
					int index = score.lastIndexOf(":");
					String leftScore = score.substring(0,index);
					String rightScore =score.substring(index+1,score.length());
					item_tv_score.setText(leftScore+"       "+"一"+"       "+rightScore);
				}
			}else{
				mine_layout_match.setVisibility(View.GONE);
				mine_layout_no_match.setVisibility(View.VISIBLE);
				mine_layout_tab.setVisibility(View.GONE);
				mine_line_tab.setVisibility(View.GONE);
			}
			my_tv_tag1.setText("历史记录");
			my_tv_tag2.setText("球速排行");
			my_tv_tag3.setText("精彩集锦");
			Drawable drawable = getResources().getDrawable(R.drawable.idea3x);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置大小
			my_tv_tag3.setCompoundDrawables(drawable, null, null, null);
		}
	}

	//加载个人资料
	private void loadUserInfo() {
	//调用的url myInfo.do
		Map<String, Object> map = new HashMap<String, Object>();
		// Falls back to an empty userId when prefs has no "id" entry.
		map.put("userId", prefs.getString("id", ""));
		aq.ajax( AppUtils.apiBaseUrl + "myInfo.do", map, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,AjaxStatus status) {
						LogUtils.logDebug("TAG", url + "===" + json);
						JSONObject jBestRecord;
						JSONObject jMaxBat;
						JSONObject jMaxClass;
						JSONObject jMatchInfo;
						// A null json (for example after a network failure) changes nothing. A
						// response without data or data.user returns early, so the views and cache
						// keep their previous values.
						if (json != null) {
								// 获取data
								JSONObject jData=json.optJSONObject("data"); 
								JSONObject jUser=jData == null ? null : jData.optJSONObject("user");
								if (jData == null || jUser == null) {
									super.callback(url, json, status);
									return;
								}
								// A missing bestRecord is replaced by an empty object, so the
								// optString calls below return "" instead of failing. Missing
								// maxBat, maxClass or matchInfo leave their defaults as "".
								jBestRecord = jData.optJSONObject("bestRecord");
								if (jBestRecord == null) {
									jBestRecord = new JSONObject();
								}
								jMaxBat = jBestRecord.optJSONObject("maxBat");
								jMaxClass = jBestRecord.optJSONObject("maxClass");
								jMatchInfo = jData.optJSONObject("matchInfo");
								String tabToTM = jData.optString("tabToTM");
								String reservecount=jUser.optString("reservecount");
								//待付款
								String notcount=jData.optString("not");
								//待消费
								String waitcount=jData.optString("wait");
								//待评价
								String evacount=jData.optString("evaluation");
								//视频数
								String userVideoCount = jData.optString("videoCount");
								//获取vouchers
								String vouchers=jData.optString("vouchers");
								//获取vipCount
								String vipcount=jData.optString("vipCount");
								//获取message
								String message=jData.optString("message");
								
								showMessageCounts(notcount,waitcount,evacount);
									String playtimecount=jUser.optString("playtimecount");
									String jointeventscount=jUser.optString("joineventscount");
									String invitecount=jUser.optString("invitecount");
									String joinclubcount=jUser.optString("join_clubcount");
									String jointeamcount=jUser.optString("join_teamcount");
									String attenteCount=jUser.optString("attentecount");
									String beconcernedCount=jUser.optString("beconcernedcount");
									String trainingtimes=jUser.optString("trainingtimes");
									String userlessoncount=jUser.optString("userlessonCount");
									String weuser=jUser.optString("weuser");
									String howToTrain=jBestRecord.optString("howToTrain");
									String trainCount=jBestRecord.optString("trainCount");
									String maxBat = "";
									String batfield = "";
									String batway = "";
									if(jMaxBat != null){
										maxBat=jMaxBat.optString("maxBat");
										batfield=jMaxBat.optString("field");
										batway=jMaxBat.optString("way");
									}
									String maxClass = "";
									String levelfield = "";
									String levelway = "";
									if(jMaxClass != null){
										maxClass=jMaxClass.optString("maxClass");
										levelfield=jMaxClass.optString("field");
										levelway=jMaxClass.optString("way");
									}
									String matchTime = "";
									String maxSpeed = "";
									String bestRank = "";
									String aHead = "";
									String aId = "";
									String aName = "";
									String bHead = "";
									String bId = "";
									String bName = "";
									String id = "";
									String score = "";
									String time = "";
									if(jMatchInfo != null){
										matchTime=jMatchInfo.optString("matchTime");
										maxSpeed=jMatchInfo.optString("maxSpeed");
										bestRank=jMatchInfo.optString("bestRank");
										aHead=jMatchInfo.optString("ahead");
										aId=jMatchInfo.optString("aid");
										aName=jMatchInfo.optString("aname");
										bHead=jMatchInfo.optString("bhead");
										bId=jMatchInfo.optString("bid");
										bName=jMatchInfo.optString("bname");
										id=jMatchInfo.optString("id");
										score=jMatchInfo.optString("score");
										time=jMatchInfo.optString("time");
									}
									// weuser is a JSON string inside user that fastjson parses
									// into UserBean. The username and head photo are copied into
									// prefs straight away.
									uBean=JSON.parseObject(weuser, UserBean.class);  
									prefs.edit().putString("username", uBean.getUsername()).putString("head_photo", uBean.getHead_photo()).commit();
									// All 35 arguments are Strings passed by position, so
									// reordering them here would swap fields without any compile
									// error.
									myInfo = new MyInfo(reservecount, playtimecount, jointeventscount, invitecount, joinclubcount, jointeamcount, attenteCount, beconcernedCount, userVideoCount, vouchers, message, trainingtimes, userlessoncount,
											howToTrain, maxBat, maxClass, trainCount, batfield, batway, levelfield, levelway, matchTime, maxSpeed, bestRank, tabToTM, aHead, aId,
											aName, bHead, bId, bName, id, score, time,vipcount);
									// The views are redrawn before the cache is rewritten. A
									// DbException only loses the cache update, not the refresh
									// already shown.
									refreshUserViews();
									try {
										db.deleteAll(UserBean.class);
										db.deleteAll(MyInfo.class);
										db.saveOrUpdate(uBean);
										db.saveOrUpdate(myInfo);
									} catch (DbException e) {
										e.printStackTrace();
									}
						}
						super.callback(url, json, status);	
					}

					// A badge shows its count when the count is non-empty and not "0". Otherwise
					// it becomes INVISIBLE, which keeps its layout space.
					private void showMessageCounts(String notcount,
							String waitcount, String evacount) {
							if(!TextUtils.isEmpty(notcount)&&!"0".equals(notcount)){
								tvDotOrderPayment.setVisibility(View.VISIBLE);
								tvDotOrderPayment.setText(notcount);
							}else{
								tvDotOrderPayment.setVisibility(View.INVISIBLE);
							}
							
							if(!TextUtils.isEmpty(waitcount)&&!"0".equals(waitcount)){
								tvDotOrderWaiting.setVisibility(View.VISIBLE);
								tvDotOrderWaiting.setText(waitcount);
							}else{
								tvDotOrderWaiting.setVisibility(View.INVISIBLE);
							}
							
							if(!TextUtils.isEmpty(evacount)&&!"0".equals(evacount)){
								tvDotOrderEva.setVisibility(View.VISIBLE);
								tvDotOrderEva.setText(evacount);
							}else{
								tvDotOrderEva.setVisibility(View.INVISIBLE);
							}
					}
				});
	}
	
	
	/**
	 * Applies the cache only when both rows exist, so the profile is drawn from the last saved
	 * data before the network result arrives.
	 */
	private void loadLocalCache() {
		try {
			MyInfo cachedInfo = db.findFirst(MyInfo.class);
			UserBean cachedUser = db.findFirst(UserBean.class);
			if (cachedInfo != null && cachedUser != null) {
				myInfo = cachedInfo;
				uBean = cachedUser;
				refreshUserViews();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws the header from uBean and the counters from myInfo, so both must be non-null. The qrid
	 * in prefs decides the smart-court label, and the default tab comes from tabToTM.
	 */
	private void refreshUserViews() {
		// 是否认证  0 未认证  1 已认证
		if(uBean.getIdcard_status().equals("1")){
			this.smartLogoIv.setVisibility(View.VISIBLE);
		}else{
			this.smartLogoIv.setVisibility(View.INVISIBLE);
		}
		//用户的性别
		if ("男".equals(uBean.getSex())) {
			this.sexIv.setImageResource(R.drawable.nan2x);
		} else if("女".equals(uBean.getSex())){
			this.sexIv.setImageResource(R.drawable.nv2x);
		} else {
			this.sexIv.setImageResource(R.drawable.secret2x);
		}
		//获取头像
		aq.id(iconIv).image(AppUtils.apiBaseUrl+uBean.getHead_photo(),true,true,0, R.drawable.morentouxiang);
		if (TextUtils.isEmpty(uBean.getUsername())) {
			nameTv.setText("匿名用户");
		} else {
			nameTv.setText(uBean.getUsername());
		}
		//等级
		tvLevel.setText(uBean.getTennis_level());
		
		if(TextUtils.isEmpty(uBean.getSignature())){
			signatureTv.setText("让我想想  我该说些什么...");
		}else{
			signatureTv.setText(uBean.getSignature());
		}
		if(TextUtils.isEmpty(uBean.getAddress())){
			addrTv.setText("未知星球");
		}else{
			addrTv.setText(uBean.getAddress());
		}
		
		tvRecomand.setText(myInfo.getInvitecount());
		followCountTv.setText(myInfo.getAttentecount());
		fansCountTv.setText(myInfo.getBeconcernedcount());
		tvSwing.setText(myInfo.getUserlessonCount());
		tvVip.setText(myInfo.getJoineventscount());
		tvAdvanceTime.setText("0");
		tvBalance.setText(uBean.getAmount()+"元");
		
		// The balance is also saved to prefs under "amount", where it can be read without
		// refetching.
		prefs.edit().putString("amount",uBean.getAmount()).commit();
		tvIntegral.setText(uBean.getScore()+"分");
		tvVoucher.setText(myInfo.getVouchers()+"张可用");
		tvVideo.setText(myInfo.getVideoCount()+"个");
		String qrId=prefs.getString("qrid", "");
		LogUtils.logDebug("TAG", "++++++++++++++++++++++++++++++++++++"+qrId);
		// A non-empty qrid in prefs means the user is logged in to a smart court. logoutQrField
		// clears it.
		if(qrId!=null&&!"".equals(qrId)){
			intelligence.setText("已登录智能球场");
		}else{
			intelligence.setText("未登录智能球场");
		}
		// A new listener is attached on every refresh, replacing the previous one. The click
		// re-reads qrid, so a logout done elsewhere is taken into account.
		intelligence.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String qrId=prefs.getString("qrid", "");
				if(qrId!=null&&!"".equals(qrId)){
					showLogoutDialog();
				}else{
					AppUtils.showToast(context,"请扫码登录智能球场");
				}
			}
		});
		// "0" selects the match tab and "1" the training tab. Any other value leaves state empty,
		// and refreshTabContent then draws nothing.
		if (TextUtils.isEmpty(state)) {
			if ("0".equals(myInfo.getTabToTM())) {
				state = "match";
				tv_train.setTextColor(getResources().getColor(R.color.text_666));
				line_train.setVisibility(View.GONE);
				tv_match.setTextColor(getResources().getColor(R.color.ff6809));
				line_match.setVisibility(View.VISIBLE);
			} else if ("1".equals(myInfo.getTabToTM())) {
				state = "train";
				tv_train.setTextColor(getResources().getColor(R.color.ff6809));
				line_train.setVisibility(View.VISIBLE);
				tv_match.setTextColor(getResources().getColor(R.color.text_666));
				line_match.setVisibility(View.GONE);
			}
		}
		refreshTabContent();
	}
	

	 /**
     * 显示退出智能
     */
    private void showLogoutDialog() {
        // A new dialog is built on each call. Both buttons dismiss it, and only confirm calls
        // logoutQrField.
        mDialog = new ConfirmDialog(context);
        mDialog.setMessage("确定退出智能？");
        mDialog.setConfirmText("确定");
        mDialog.setCancelText("取消");
        mDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               logoutQrField();
                mDialog.dismiss();
            }
        });
        mDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
    //退出智能球场
    private void logoutQrField(){
    	 // Sends the stored fieldNum, which is empty if none is saved, together with system "1".
    	 Map<String, Object> params = new HashMap<>();
    	 params.put("fieldNum", prefs.getString("fieldNum", ""));
    	 params.put("system", "1");
    	 aq.ajax(AppUtils.apiBaseUrl + "qrlogout.do", params,JSONObject.class, new AjaxCallback<JSONObject>() {

    		@Override
    		public void callback(String url, JSONObject json, AjaxStatus status) {
    			LogUtils.logDebug("TAG", url + "===" + json);
    			if (json != null) {
    				// Status "56" counts as success: qrid is cleared and the label reset. Any
    				// other status shows the server's msg.
    				if(json.optString("status").equals("56")){
    					Toast.makeText(context, "智能球场端已退出", Toast.LENGTH_LONG).show();
    					prefs.edit().putString("qrid", "").commit();
    					intelligence.setText("未登录智能球场");
    				}else{
    					AppUtils.showToast(context, json.optString("msg"));
    				}
    			}else{
    				AppUtils.showToast(context, "请检查网络");
    			}
    			super.callback(url, json, status);
    		}
    		
    	});
    }
    
	@Override
	public void onClick(View v) {
		// One Intent is created up front and filled in by whichever case uses it. Cases that only
		// toast or show a dialog leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_iv_user_icon:// 我的头像的个人信息点击
			intent.setClass(this.getActivity(), ShowBigPicActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_fans:// 我的粉丝
			intent.setClass(this.getActivity(), FansActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_follow:// 我的关注
 			intent.setClass(this.getActivity(), FollowActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_invite:// 我的邀请
			intent.setClass(this.getActivity(), InviteActivity.class);
			startActivity(intent);
			break;
		// The sixth consecutive tap opens the URL editor; see the cpouns field.
		case R.id.my_tv_advance_time:// 连续点击进入地址编辑
			 String username =prefs.getString("phone", "");
	            if  (cpouns==5){ 
	                cpouns=0;
						Intent editIntent = new Intent(context, EditUrlActivity.class);//修改界面
						context.startActivity(editIntent);
	                
	              }else{
	              cpouns=cpouns+1;

	              }
			break;
		// Both order entries open the full list with orderStatus "0". The cases below use "1" for
		// awaiting payment, "3" for awaiting use and "5" for awaiting review.
		case R.id.my_rl_order:// 全部订单
			intent.setClass(this.getActivity(), NewOrderActivity.class);
			intent.putExtra("orderStatus", "0");
			startActivity(intent);
			break;
		case R.id.my_ll_all_order:// 全部订单
			intent.setClass(this.getActivity(), NewOrderActivity.class);
			intent.putExtra("orderStatus", "0");
			startActivity(intent);
			break;
		case R.id.my_rl_payment:// 待付款
			intent.setClass(this.getActivity(), NewOrderActivity.class);
			intent.putExtra("orderStatus", "1");
			startActivity(intent);
			break;
		case R.id.my_rl_consume:
			// 待使用
			intent.putExtra("orderStatus", "3");
			intent.setClass(this.getActivity(), NewOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.my_rl_evaluate:// 待评价的orderStatus为5
			intent.setClass(this.getActivity(), NewOrderActivity.class);
			intent.putExtra("orderStatus", "5");
			startActivity(intent);
			break;
		case R.id.my_ll_personal_center:// 个人中心
			intent.setClass(this.getActivity(), PersonalCenterActivity.class);
			intent.putExtra("id",prefs.getString("id",""));
			startActivity(intent);
			break;
		case R.id.my_ll_dynamic:// 动态  
			intent.setClass(this.getActivity(), DynamicActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_activity:// 活动
			intent.setClass(this.getActivity(), PersonalActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_collect:// 收藏
			intent.setClass(this.getActivity(), CollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_video:// 我的视频
			intent.setClass(this.getActivity(), MyVideoActivity.class);
			startActivity(intent);
			break;
		case R.id.my_rl_team:// 我的团队
			AppUtils.showShortToastWithContext("此功能建设中，敬请期待哦~", context);
			break;
		case R.id.my_rl_contact:// 联系人
			intent.setClass(this.getActivity(), ContactListActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_balance:
			// 余额界面
			intent.setClass(this.getActivity(), BalanceActivity.class);
			intent.putExtra("tag", "yue");
			startActivity(intent);
			break;
		case R.id.my_ll_credits:
			// 积分
			intent.setClass(this.getActivity(), IntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_chit:
			// 代金券--红包
			intent.setClass(this.getActivity(), VouchersActivity.class);
			startActivity(intent);
			break;
		case R.id.my_ll_member:
			// 会员
			intent.setClass(this.getActivity(), MemberActivity.class);
			startActivity(intent);
			break;
		case R.id.login_tv_area:
		case R.id.login_iv_area:
		case R.id.quick_login_area_tv:
		case R.id.quick_login_area_iv:
			
			// All four area views open the same picker, which slides up from the bottom.
			AreaPickerDialog dialog = new AreaPickerDialog(context);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);//从底部弹出
			window.setWindowAnimations(R.style.popwin_anim_up_style);
			dialog.show();
			// Labels are compared exactly, including the spaces padded inside them. A label that
			// matches none of the branches leaves areaType, the prefix and the filters unchanged.
			dialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
				@Override
				public void onClick(String area) {
					loginAreaTv.setText(area);
					chooseZoneTv.setText(area);
					// Each area clears both phone fields and sets a length cap of 11, 8, 8 or 10
					// digits. Without clearing, a number typed for one area would remain under the
					// other area's rules.
					if(area.equals("中国大陆")){
						areaType = "0";
						zoneCcdePrefix = "";
						mobileNumberText.setText("");
						numberEt.setText("");
						InputFilter[] filters= {new InputFilter.LengthFilter(11)};//手机号长度
						mobileNumberText.setFilters(filters);
						numberEt.setFilters(filters);
					}else if(area.equals("香        港")){
						areaType = "1";
						zoneCcdePrefix = "00852";
						mobileNumberText.setText("");
						numberEt.setText("");
						InputFilter[] filters= {new InputFilter.LengthFilter(8)};
						mobileNumberText.setFilters(filters);
						numberEt.setFilters(filters);

					}else if(area.equals("澳        门")){
						areaType = "2";
						zoneCcdePrefix = "00853";
						mobileNumberText.setText("");
						numberEt.setText("");
						InputFilter[] filters= {new InputFilter.LengthFilter(8)};
						mobileNumberText.setFilters(filters);
						numberEt.setFilters(filters);
					}else if(area.equals("台        湾")){
						areaType = "3";
						zoneCcdePrefix = "00886";
						mobileNumberText.setText("");
						numberEt.setText("");
						InputFilter[] filters= {new InputFilter.LengthFilter(10)};
						mobileNumberText.setFilters(filters);
						numberEt.setFilters(filters);
					}
				}
			});
			break;
		// Re-reads the phone number and validates it against the current area before requesting a
		// code. An invalid number only shows a toast.
		case R.id.quick_login_code_send_tv:
			phoneNumber = numberEt.getText().toString().trim();
			if(areaType.equals("0")){
				if (!Validator.isMobile(phoneNumber)) {
					AppUtils.showShortToastWithContext("请输入正确的手机号码", context);
				} else {
					sendVerificationCode();
				}
			}else if(areaType.equals("1")){
				if (!Validator.isEightDigitPhone(phoneNumber)) {
					AppUtils.showShortToastWithContext("请输入正确的手机号码", context);
				} else {
					sendVerificationCode();
				}
			}else if(areaType.equals("2")){
				if (!Validator.isSixPrefixedPhone(phoneNumber)) {
					AppUtils.showShortToastWithContext("请输入正确的手机号码", context);
				} else {
					sendVerificationCode();
				}
			}else if(areaType.equals("3")){
				if (!Validator.isLeading09Number(phoneNumber)) {
					AppUtils.showShortToastWithContext("请输入正确的手机号码", context);
				} else {
					sendVerificationCode();
				}
			}
			
			break;
		case R.id.quick_login_btn:
			// Sends the phoneNumber and verificationCode snapshots last taken by
			// checkQuickLoginInputs.
			dynamicLogin();
			break;
		case R.id.quick_login:
			//密码登录
			if(layoutPassword.getVisibility()==View.VISIBLE){
				// Shows the quick-login panel and relabels the switcher so it offers password
				// login; the else branch does the reverse.
				layoutPassword.setVisibility(View.GONE);
				layoutQuickLogin.setVisibility(View.VISIBLE);
				loginSwitcher.setText("密码登录");
			}else{//快捷登录
				layoutPassword.setVisibility(View.VISIBLE);
				layoutQuickLogin.setVisibility(View.GONE);
				loginSwitcher.setText("快捷登录");
			}
			break;
			
		case R.id.my_tv_apply_vip:
			intent.setClass(this.getActivity(), VIPActivity.class);//申请vip
			intent.putExtra("tag", "vip");
			startActivity(intent);
			break;
		case R.id.my_iv_invite://邀请码
        	// Opens the invite screen only when login_ok is true; otherwise it sends the user to
        	// NewLoginActivity. The settings case below does the same.
        	if (prefs.getBoolean("login_ok", false)) {
        		intent.setClass(this.getActivity(), InvitationActivity.class);
			}else{
				intent.setClass(this.getActivity(), NewLoginActivity.class);
			}
			startActivity(intent);
            break;
		case R.id.my_iv_setting://设置
			if (prefs.getBoolean("login_ok", false)) {
				intent.setClass(this.getActivity(), SettingsActivity.class);
			}else{
				intent.setClass(this.getActivity(), NewLoginActivity.class);
			}
			startActivity(intent);
            break;
		case R.id.my_iv_edit://我的信息
			intent.setClass(this.getActivity(), EditActivity.class);
			startActivity(intent);
            break;
		default:
			break;
		}

	}
	

	/**
	 * The inflated root, set in onCreateView and read by bindViews.
	 */
	private View rootView;
	/**
	 * The countdown length in one-second ticks. Message 6 restores it to 120 when a countdown
	 * ends.
	 */
	private int codeCount = 120;
	/**
	 * The first task posts message 5 on each tick. Message 7 replaces it with an identical new one
	 * before each countdown, because a cancelled task cannot be scheduled again.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			messageHandler.sendEmptyMessage(5);
		}
	};
	
	private void sendVerificationCode() {
		// Sends the prefixed phone number plus the parameters added by AppUtils.addCommonParams,
		// and shows a progress dialog that the callback dismisses on every path.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", zoneCcdePrefix + phoneNumber);
		AppUtils.addCommonParams(params);
		AppUtils.showProgressDialog(this.context,"正在加载中...",false);
		aq.ajax(AppUtils.apiBaseUrl + "sendCodeByLogin.do", params,JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				LogUtils.logDebug("TAG", url + "===" + json);
				if (json != null) {
					// Status "0" starts the countdown through message 7. Any other status, or no
					// response at all, posts message 8 so the send-code view stays clickable.
					if(json.optString("status").equals("0")){
						AppUtils.showToast(context, json.optString("msg"));
						messageHandler.sendEmptyMessage(7);
					}else{
						messageHandler.sendEmptyMessage(8);
						AppUtils.showToast(context, json.optString("msg"));
					}
				}else{
					messageHandler.sendEmptyMessage(8);
					AppUtils.showToast(context, "请求失败");
				}
				AppUtils.dismissProgressDialog();
				super.callback(url, json, status);
			}
			
		});
	}
	
	
	private void dynamicLogin() {
		// Sends the prefixed phone number and the code, and shows a progress dialog that the
		// callback dismisses on every path.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", zoneCcdePrefix + phoneNumber);
		params.put("code", verificationCode);
		AppUtils.showProgressDialog(this.context,"正在加载中...",false);
		aq.ajax(AppUtils.apiBaseUrl + "dynamicLogin.do", params,JSONObject.class, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// 响应中含有access_token，只记录地址
				LogUtils.logDebug("TAG", url);
				JSONObject jData = null;
				if (json != null) {
					// On status "0", data.access_token is handed to MyApplication.loginWithToken
					// together with the prefixed phone number and the "MyFragment" tag.
					if(json.optString("status").equals("0")){
						try {
							// getJSONObject throws when data is missing. jData then stays null,
							// and only the dialog is dismissed.
							jData = json.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(jData != null){
							String access_token = jData.optString("access_token");
							MyApplication.getInstance().loginWithToken(getActivity(), zoneCcdePrefix + phoneNumber, access_token , "MyFragment");
						}
					}else{
						AppUtils.showToast(context, json.optString("msg"));
					}
				}else{
					AppUtils.showToast(context, "请求失败");
				}
				AppUtils.dismissProgressDialog();
				super.callback(url, json, status);
			}
		});
	}
	
	private void checkQuickLoginInputs() {
		// Refreshing both snapshots here is what keeps dynamicLogin's parameters in step with the
		// fields.
		phoneNumber = numberEt.getText().toString().trim();
		verificationCode = codeEdit.getText().toString().trim();
		//中国大陆
		if(areaType.equals("0")){
			if (!Validator.isMobile(phoneNumber)) {
				disableSendCodeView();
				disableQuickLoginButton();
			} else {
				enableSendCodeView();
				// The login button turns on only when the phone is valid for the area and the code
				// is non-empty. For a valid mainland number with code "1234" it is enabled; with
				// the code cleared it is disabled again.
				if(!TextUtils.isEmpty(verificationCode)){
					enableQuickLoginButton();
				}else{
					disableQuickLoginButton();
				}
			}
		}else if(areaType.equals("1")){//香港
			if (!Validator.isEightDigitPhone(phoneNumber)) {
				disableSendCodeView();
				disableQuickLoginButton();
			} else {
				enableSendCodeView();
				if(!TextUtils.isEmpty(verificationCode)){
					enableQuickLoginButton();
				}else{
					disableQuickLoginButton();
				}
			}
		}else if(areaType.equals("2")){//澳门
			if (!Validator.isSixPrefixedPhone(phoneNumber)) {
				disableSendCodeView();
				disableQuickLoginButton();
			} else {
				enableSendCodeView();
				if(!TextUtils.isEmpty(verificationCode)){
					enableQuickLoginButton();
				}else{
					disableQuickLoginButton();
				}
			}
		}else if(areaType.equals("3")){//台湾
			if (!Validator.isLeading09Number(phoneNumber)) {
				disableSendCodeView();
				disableQuickLoginButton();
			} else {
				enableSendCodeView();
				if(!TextUtils.isEmpty(verificationCode)){
					enableQuickLoginButton();
				}else{
					disableQuickLoginButton();
				}
			}
		}
		
	}
	
	/**
	 * Clickability and background change together, so the look always matches whether the button
	 * responds.
	 */
	private void enableQuickLoginButton() {
		loginButton.setClickable(true);
		loginButton.setBackgroundResource(R.drawable.btn_login_register_bg);
	}
	
	private void disableQuickLoginButton() {
		loginButton.setClickable(false);
		loginButton.setBackgroundResource(R.drawable.bg_gray_3_5);
	}
	
	private void enableSendCodeView() {
		getCode.setTextColor(getResources().getColor(R.color.text_3aaff4));
	}
	
	/**
	 * Changes only the colour. Whether the send-code view can be clicked is set by messages 6, 7
	 * and 8.
	 */
	private void disableSendCodeView() {
		getCode.setTextColor(getResources().getColor(R.color.text_999));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so no further tick messages are posted after the fragment is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Only afterTextChanged acts, so the check runs once per edit and always sees the new text.
	 */
	class LoginFormTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkQuickLoginInputs();
		}
		
	}

	//------------------------密码登录
	class ValidatingTextWatcher implements TextWatcher {

		/**
		 * When false, onInputChanged does nothing. Both watchers created in bindViews pass true.
		 */
		boolean validating;

		public ValidatingTextWatcher(boolean validating) {
			super();
			this.validating = validating;
		}

		/**
		 * All three callbacks run the check, so it runs three times per edit. In beforeTextChanged
		 * the field still holds the old text.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			onInputChanged(validating);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onInputChanged(validating);
		}

		@Override
		public void afterTextChanged(Editable s) {
			onInputChanged(validating);
		}
	}
	/**
	 * Also called during binding, which is the point where the password-login button starts out
	 * disabled.
	 */
	public void disableRegisterButton(){
		registerButton.setClickable(false);
		registerButton.setBackgroundResource(R.drawable.bg_gray_3_5);
	}
	public void enableRegisterButton(){
		registerButton.setClickable(true);
		registerButton.setBackgroundResource(R.drawable.btn_login_register_bg);
	}
	/**
	 * Updated by onInputChanged. The login button's click reads currentPassword for the
	 * six-character minimum.
	 */
	private String currentPhoneNum,currentPassword;
	
	
	/**
	 * Called when the phone or password fields have changed. Validates the input
	 * text to see whether the registerButton should be enabled and the error icons
	 * visible.
	 * 
	 * @param validate
	 *            whether to validate the inputs and enable the registerButton
	 */
	public void onInputChanged(boolean validate) {
		// validateInputs runs first and may enable the button. An invalid phone for the current
		// area then disables it again, so the button ends up enabled only when both fields are
		// filled and the phone passes.
		if (validate) {
			validateInputs();

			// update our field variables
			currentPhoneNum = mobileNumberText.getText().toString().trim();
			currentPassword = passwordText.getText().toString().trim();

			// An empty phone field hides the icon, so there is nothing to clear.
			if (TextUtils.isEmpty(currentPhoneNum)) {
				hideView(clearPhoneNums);
			} else {
				// Each area uses the same Validator check as the quick-login panel, so a number
				// accepted in one panel is accepted in the other.
				if (areaType.equals("0")) {
					if (!Validator.isMobile(currentPhoneNum)) {
						showErrorIcon(clearPhoneNums, false);
						disableRegisterButton();// 不能点击
					} else {
						showErrorIcon(clearPhoneNums,true);
					}
				} else if (areaType.equals("1")) {

					if (!Validator.isEightDigitPhone(currentPhoneNum)) {
						showErrorIcon(clearPhoneNums, false);
						disableRegisterButton();// 不能点击
					} else {
						showErrorIcon(clearPhoneNums, true);
					}
				}else if (areaType.equals("2")) {
					if (!Validator.isSixPrefixedPhone(currentPhoneNum)) {
						showErrorIcon(clearPhoneNums, false);
						disableRegisterButton();// 不能点击
					} else {
						showErrorIcon(clearPhoneNums, true);
					}
				}else if (areaType.equals("3")) {
					if (!Validator.isLeading09Number(currentPhoneNum)) {
						showErrorIcon(clearPhoneNums, false);
						disableRegisterButton();// 不能点击
					} else {
						showErrorIcon(clearPhoneNums, true);
					}
				}
			}
		}
	}
	/**
	 * GONE removes the icon from the layout, so the phone field can take up its space.
	 */
	public void hideView(ImageView view) {
		view.setVisibility(ImageView.GONE);
	}

	/**
	 * Shows the icon inside the input field. The same icon is shown whether
	 * or not the input is valid.
	 * 
	 * @param view
	 *            the icon to show
	 * @param validInput
	 *            whether the input is valid or not
	 */
	public void showErrorIcon(ImageView view, boolean validInput) {
		// This icon is also the clear button wired in bindViews, so making it visible also lets
		// the user clear the phone field.
		view.setVisibility(ImageView.VISIBLE);
		view.setImageResource(R.drawable.login_phone_error);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started, so each visible period is recorded as one
		// page view.
		MobclickAgent.onPageEnd("MyFragment");
	}
	@Override
	public void onResume() {
		// Re-reads login_ok on every resume and, when logged in, refetches the profile, so changes
		// made in other screens appear when the user comes back.
		if (prefs.getBoolean("login_ok", false)) {
			notLoginRl.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			loadUserInfo();//一旦切换就是一次重新刷新
		}else{
			notLoginRl.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
		MobclickAgent.onPageStart("MyFragment");
		super.onResume();
	}
//--------------------------头部设置-----------------------------------------
	
	private void setupScrollHeader(PullToZoomScrollViewEx scrollView) {
		//第一步，加载View
		View headerView = LayoutInflater.from(context).inflate(R.layout.head_view, null);
		// The zoom view is the image area that the pull gesture enlarges. The header and content
		// views are set next to it.
		final View zoomView = LayoutInflater.from(context).inflate(R.layout.head_zoom_view, null);
		View contentView = LayoutInflater.from(context).inflate(R.layout.content_view, null);
		// Runs ButterKnife binding on the content view itself, passed as the target.
		ButterKnife.bind(contentView);
		//第二步，设置View数据
		scrollView.setHeaderView(headerView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		
	}
	private void setHeaderSize(PullToZoomScrollViewEx mScrollView) {
	
		//获取屏幕尺寸
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		//fragment中通过宿主Activity的getWindowManager()获取
		
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Uses the width from the host Activity's display, reached through the context stored in
		// onAttach.
		int mScreenWidth = displayMetrics.widthPixels;
		// Gives the header a 9:15 height to width ratio. A 1080 px wide screen gets 9 × 72 = 648
		// px.
		int mNewHeight = (int)(9 * (mScreenWidth /15f ));
		//设置高度
		mScrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mNewHeight));
	}
	//--------------------------头部设置-------------end

	/**
	 * Enables the registerButton when both the phone and the password fields
	 * are filled in.
	 * 
	 * @return whether both fields are filled in
	 */
	public boolean validateInputs() {
		// The phone and password are trimmed, so fields holding only spaces count as empty.
		String username = mobileNumberText.getText().toString().trim();
		String password = passwordText.getText().toString().trim();

		// An empty phone or an empty password disables the button. When both are filled, the icon
		// is shown and the button enabled, and onInputChanged may then disable it again if the
		// phone is invalid.
		if (TextUtils.isEmpty(username)) {
			disableRegisterButton();
			return false;
		} else if (TextUtils.isEmpty(password)) {
			disableRegisterButton();
		} else {
			showErrorIcon(clearPhoneNums, true);
			enableRegisterButton();
			return true;
		}

		return false;
	}
}
