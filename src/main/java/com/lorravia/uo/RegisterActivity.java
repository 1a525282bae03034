/*
 * Drives a sign-up screen where the user picks a region, enters a phone number, asks the server
 * for an SMS code, then submits number, code, password and nickname. onCreate builds the views
 * through initView and requests a machine key through getData. That key is sent with every code
 * request from sendVerificationCode. Text watchers pass every edit to onInputChanged, which
 * enables or greys out the two buttons and sets the field icons. Network callbacks and a
 * one-second Timer post numbered messages to the shared handler, which runs the resend countdown,
 * restores buttons and closes the screen after a successful registration.
 */
package com.lorravia.uo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.PushUtil;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.AreaPickerDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the last submitted number and password outlive this activity instance; onClick
	 * writes them just before validation starts.
	 */
	public static String phoneNumber = "";
	public static String password = "";
	public static String verifyCode = "";
	/**
	 * Filled from a successful code response; onClick compares the typed code against verifyCode
	 * locally before any registration request is sent.
	 */
	public static long verifyCodeTime = 0;
	protected static final String TAG = "RegisterActivity";
	/**
	 * Static and replaced on every initView call, so messages from the timer and network callbacks
	 * reach the handler of the newest instance.
	 */
	public static Handler handler;
	private Context context;
	private EditText mobileEditText, verifyCodeEditText, passwordEditText,
			nicknameEditText;
	private Button registerButton, verifyButton;
	private Timer countdownTimer;
	ImageView showPasswordIcon;
	private ImageView clearPhoneIcon, clearCodeIcon;
	private boolean passwordVisible = false;
	/**
	 * Seconds left before a new code may be requested; 120 means no countdown is running, which
	 * onInputChanged tests before re-enabling the code button.
	 */
	private int countdownSeconds = 120;
	private LayoutInflater layoutInflater;
	private EditText hintEditText;
	private boolean isBusy;
	private String hintText;
	/**
	 * Null until the getMkey.do request succeeds; sent as the "mcheck" parameter of each code
	 * request.
	 */
	private String machineKey;
	private TextView areaTextView;
	private View areaIcon;
	private String regionPrefix; // 国家或地区对应代码
	private String regionCode;// 获取验证码使用参数，中国大陆，香港，澳门，台湾

	/**
	 * Runs on the Timer's background thread, so it only posts message 2 and leaves all view
	 * changes to the handler on the main thread.
	 */
	TimerTask countdownTask = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(2);
		}
	};

	CheckBox agreeCheckBox;

	/**
	 * Appends the character 0 before handing the tag on, so a prefix "ab" is passed as "ab0".
	 */
	private void logWithSuffix(String prefix) {
		PushUtil.getTagsList(prefix + "0");
	}

	/**
	 * Requests the machine key once at start-up; only a response with status "0" and a "data"
	 * object updates machineKey, while other statuses show the server's "msg".
	 */
	private void getData() {
		EasyHttp.post("getMkey.do")
				.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {

					@Override
					public void onError(com.zhouyou.http.exception.ApiException e) {
						RegisterActivity.this.showToast(e.getMessage());
						AppUtils.showToast(context, e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject object = null;
							try {
								// A body that is not JSON leaves object null, which falls through
								// to the generic failure toast instead of throwing.
								object = new JSONObject(response);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (object != null) {
								if (object.optString("status").equals("0")) {
									JSONObject data = null;
									try {
										data = object.getJSONObject("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (data != null) {
										machineKey = data.optString("mstr");
									}
								} else {
									Toast.makeText(RegisterActivity.this,
											object.optString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								AppUtils.showToast(RegisterActivity.this,
										"请求失败");
							}
						}
					}

				});
	}

	/**
	 * Must run before any watcher fires or the handler is used, because it wires every listener
	 * and creates the handler; the defaults set here mean mainland with an empty dial prefix.
	 */
	private void initView() {
		showPasswordIcon = (ImageView) findViewById(R.id.iv_pwd_show);
		showPasswordIcon.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.isagree);
		findViewById(R.id.aggrement).setOnClickListener(this);
		clearCodeIcon = (ImageView) findViewById(R.id.iv_verification);
		clearCodeIcon.setOnClickListener(this);
		clearPhoneIcon = (ImageView) findViewById(R.id.iv_register_);
		areaTextView = (TextView) findViewById(R.id.reg_tv_area);
		areaIcon = findViewById(R.id.reg_iv_area);
		areaTextView.setOnClickListener(this);
		areaIcon.setOnClickListener(this);
		areaTextView.setText("中国大陆");// 设置中国大陆 默认是大陆
		regionCode = "0";
		regionPrefix = "";
		clearPhoneIcon.setOnClickListener(this);
		nicknameEditText = (EditText) findViewById(R.id.edt_nick_name);
		passwordEditText = (EditText) findViewById(R.id.edt_password);
		mobileEditText = (EditText) findViewById(R.id.edt_mobile_no);
		verifyCodeEditText = (EditText) findViewById(R.id.edt_verification);
		// The same watcher type is attached to three fields and the checkbox, so any change to
		// them re-evaluates both buttons; the nickname field has none and is only checked on
		// submit.
		verifyCodeEditText.addTextChangedListener(new InputWatcher(false));
		passwordEditText.addTextChangedListener(new InputWatcher(false));
		mobileEditText.addTextChangedListener(new InputWatcher(false));
		agreeCheckBox.setOnCheckedChangeListener(new InputWatcher(false));
		registerButton = (Button) findViewById(R.id.btn_register);
		verifyButton = (Button) findViewById(R.id.btn_verification);
		verifyButton.setOnClickListener(this);
		// The code button starts inactive and becomes clickable only once onInputChanged sees a
		// number valid for the chosen region.
		verifyButton.setClickable(false);
		registerButton.setOnClickListener(this);
		disableRegisterButton();
		// Message codes: 1 shows the time-limit notice, 2 is a countdown tick, 3 ends the
		// countdown, 4 restores a hint, 5 closes the screen, 6 re-enables the code button after a
		// failed request, and 7 starts the countdown after a code is sent.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					verifyButton.setText("请在3分钟内验证");
					break;
				case 2:
					// Starting from 120, ticks count down to 0 over 120 seconds; the next tick,
					// with the counter already 0, posts message 3 and cancels the timer, and
					// briefly writes "(0)" before message 3 replaces the text.
					if (countdownSeconds > 0) {
						countdownSeconds--;
					} else {
						handler.sendEmptyMessage(3);
						if (countdownTimer != null)
							countdownTimer.cancel();
					}
					verifyButton.setText("重新获取" + "(" + countdownSeconds + ")");
					break;
				case 3:
					countdownSeconds = 120;
					verifyButton.setText("重新获取");
					// Reapplying the input rules resets button and icon states now that
					// countdownSeconds is back at 120 and enableVerifyButton may run again.
					onInputChanged(false);
					String mobileNumberStr = mobileEditText.getText().toString()
							.trim();
					// Makes the code button orange and clickable again only when the current text
					// passes Validator.isMobile.
					if (Validator.isMobile(mobileNumberStr)) {
						verifyButton.setClickable(true);
						verifyButton.setText("重新获取");
						verifyButton
								.setBackgroundResource(R.drawable.button_rightangle_orange_bg);
						verifyButton.setTextColor(getResources().getColor(
								R.color.white));
					}

					break;
				case 4:
					hintEditText.setHint(hintText);
					break;
				case 5:
					RegisterActivity.this.finish();
					break;
				case 6:
					enableVerifyButton();
					break;
				case 7:
					// 获取验证码成功
					verifyButton.setClickable(false);
					verifyButton
							.setBackgroundResource(R.drawable.button_rightangle_gry_bg);
					verifyButton.setTextColor(getResources().getColor(
							R.color.white));
					handler.sendEmptyMessage(1);
					// A TimerTask that was already scheduled or cancelled cannot be scheduled
					// again (Timer.schedule throws IllegalStateException), so the old task is
					// cancelled and a fresh one is built for the new timer.
					TimerTask temp = countdownTask;
					if (temp != null) {
						temp.cancel();
						countdownTask = new TimerTask() {
							@Override
							public void run() {
								handler.sendEmptyMessage(2);
							}
						};
					}
					if (countdownTimer != null)
						countdownTimer.cancel();
					// Any earlier timer is cancelled first so only one countdown ticks; the daemon
					// flag keeps the timer thread from holding the process open, and the first
					// tick comes after one second, then one per second.
					countdownTimer = new Timer(true);
					countdownTimer.schedule(countdownTask, 1000, 1000);
					break;

				}

			}
		};
	}

	/**
	 * Returns true only for a non-null EditText touched outside its window bounds; because the
	 * comparisons are strict, a view at x 100 with width 200 treats x 100 and x 300 as outside.
	 */
	public boolean isTouchOutsideEditText(View view,
			MotionEvent event) {
		if ((view != null) && ((view instanceof EditText))) {
			int[] location = new int[2];
			location[0] = 0;
			location[1] = 0;
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if ((event.getX() > left)
					&& (event.getX() < right)
					&& (event.getY() > top)
					&& (event.getY() < bottom))
				return false;
			return true;
		}
		return false;
	}

	public void showErrorIcon(ImageView icon, boolean notNeedClear) {
		icon.setVisibility(View.VISIBLE);
		icon.setImageResource(R.drawable.login_phone_error);
	}

	public void hideIcon(ImageView icon) {
		icon.setVisibility(View.GONE);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * A finger-down outside the focused text field hides the soft keyboard, yet the event still
	 * goes through normal dispatch; other actions go to the window first and fall back to
	 * onTouchEvent.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutsideEditText(view, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event))
			return true;
		return onTouchEvent(event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Validation stops at the first failed rule with one toast, in this order: region phone
		// format, password length, nickname, code presence, code match against the stored
		// verifyCode, then password presence.
		case R.id.btn_register:
			// 点击了注册。获得注册的时间戳
			long numberTime_Msec = new Date().getTime();
			long numberTime_Sec = numberTime_Msec / 1000;
			RegisterActivity.phoneNumber = mobileEditText.getText().toString()
					.trim();//手机号码
			String nickname = nicknameEditText.getText().toString().trim();//昵称
			String verficode = verifyCodeEditText.getText().toString().trim();//注册的验证码
			RegisterActivity.password = passwordEditText.getText().toString()
					.trim();//密码

			// 根据地区判断手机号码的集中地区
			if (regionCode.equals("0")) {
				// 表示是大陆
				if (!Validator.isMobile(phoneNumber)) {// 验证是否为合法手机号码
					AppUtils.showToast(RegisterActivity.this, "请输入正确手机号");
					return;
				}
			} else if (regionCode.equals("1")) {
				// 表示是香港
				if (!Validator.isEightDigitPhone(phoneNumber)) {// 验证是否为合法手机号码
					AppUtils.showToast(RegisterActivity.this, "请输入正确手机号");
					return;
				}
			} else if (regionCode.equals("2")) {
				// 表示是澳门
				if (!Validator.isSixPrefixedPhone(phoneNumber)) {// 验证是否为合法手机号码
					AppUtils.showToast(RegisterActivity.this, "请输入正确手机号");
					return;
				}
			} else if (regionCode.equals("3")) {
				// 表示是台湾
				if (!Validator.isLeading09Number(phoneNumber)) {// 验证是否为合法手机号码
					AppUtils.showToast(RegisterActivity.this, "请输入正确手机号");
					return;
				}
			}

			// The trimmed length counts, so "  abc12  " becomes "abc12" with 5 characters and is
			// rejected.
			if (password.length() < 6) {
				AppUtils.showToast(RegisterActivity.this,"密码最少6位数");
				return;
			}

			if (TextUtils.isEmpty(nickname)) {
				AppUtils.showToast(RegisterActivity.this, "昵称不能为空");
				return;
			}
			if (TextUtils.isEmpty(verficode)) {
				AppUtils.showToast(RegisterActivity.this, "验证码不能为空");
				return;
			}
			// The typed code must equal the one returned by the last successful code request.
			if (!verficode.equals(verifyCode)) {
				AppUtils.showToast(RegisterActivity.this, "验证码错误!请重新输入");
				return;
			}
			if(TextUtils.isEmpty(password)){
				AppUtils.showToast(RegisterActivity.this, "密码不能为空!");
				return;
			}
			enableRegisterButton();
			// The dial prefix is prepended only here and in the code request, so for Hong Kong
			// "91234567" is sent as "0085291234567" while mainland numbers go unchanged.
			registerUser(regionPrefix + phoneNumber, verficode, password,
							nickname);
			break;
		case R.id.btn_verification:
			String verificationPhone = mobileEditText.getText().toString()
					.trim();

			// 获取验证码
			sendVerificationCode(RegisterActivity.this, regionPrefix
					+ verificationPhone, machineKey, "mSendSmsForRegister.do",
					regionCode);

			// The code button is greyed out at once so a second tap cannot send another request;
			// message 6 or 7 from the response decides what happens next.
			AppUtils.hideKeyboard(getApplicationContext(), verifyButton);
			disableVerifyButton();
			break;
		case R.id.iv_register_:
			mobileEditText.setText("");
			hideIcon(clearPhoneIcon);
			break;
		case R.id.iv_pwd_show:
			// Toggling swaps the eye icon and the input type; the hidden state combines the text
			// class with the password variation.
			if (passwordVisible) {
				showPasswordIcon.setImageResource(R.drawable.login_view_default);
				passwordEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordVisible = false;
			} else {
				showPasswordIcon.setImageResource(R.drawable.login_view);
				passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordVisible = true;
			}
			break;
		case R.id.iv_verification:
			verifyCodeEditText.setText("");
			hideIcon(clearCodeIcon);
			break;
		// 当点击可以选择区县的时候的处理
		case R.id.reg_tv_area:
		case R.id.reg_iv_area:
			// The dialog is shown before its listener is set; the region fields change only when
			// the user confirms a name.
			final AreaPickerDialog areaPickerDialog = new AreaPickerDialog(this);
			final Window window = areaPickerDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);//底部显示弹出框
			window.setWindowAnimations(R.style.popwin_anim_up_style);//动画效果
			areaPickerDialog.show();
			// Names must match the dialog's strings exactly, spaces included; each branch clears
			// the number and caps its length at 11, 8, 8 or 10 characters, and an unmatched name
			// only changes the label.
			areaPickerDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
				@Override
				public void onClick(String name) {
					// 这里获取到了名称
					areaTextView.setText(name);
					// 设置验证码的传递参数
					if (name.equals("中国大陆")) {
						regionCode = "0";// 根据中国大陆规则限制输入框
						regionPrefix = "";
						mobileEditText.setText("");
						InputFilter[] filters = { new InputFilter.LengthFilter(
								11) };
						mobileEditText.setFilters(filters);// 最多输入11个，中国大陆
					} else if (name.equals("香        港")) {
						regionCode = "1";// 根据香港规则限制输入框
						regionPrefix = "00852";
						mobileEditText.setText("");
						InputFilter[] filters = { new InputFilter.LengthFilter(8) };
						mobileEditText.setFilters(filters);// 最多输入8个，香港
					} else if (name.equals("澳        门")) {
						regionCode = "2";// 根据澳门规则限制输入框
						regionPrefix = "00853";
						mobileEditText.setText("");
						InputFilter[] filters = { new InputFilter.LengthFilter(8) };
						mobileEditText.setFilters(filters);// 最多输入8个,澳门
					} else if (name.equals("台        湾")) {
						regionCode = "3";// 根据台湾规则限制输入框
						regionPrefix = "00886";
						mobileEditText.setText("");
						InputFilter[] filters = { new InputFilter.LengthFilter(10) };
						mobileEditText.setFilters(filters);// 最多输入10个,台湾
					}

				}
			});

			break;

		// Opens MyMoneyActivity with the extra "tag" set to "xieyi".
		case R.id.aggrement:
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, MyMoneyActivity.class);
			intent.putExtra("tag", "xieyi");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_register);
		context = this;
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.set_regiest));
		initView();
		// The machine key is requested only when a network is available at creation; otherwise it
		// stays null for later code requests.
		Boolean netcon = AppUtils.isNetworkAvailable(this);
		if (netcon) {

			getData();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no ticks are posted after the screen is gone.
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Passes every text and checkbox callback to onInputChanged; beforeTextChanged sees the old
	 * text, but onTextChanged and afterTextChanged follow with the new text, so the final state
	 * matches the field.
	 */
	class InputWatcher implements TextWatcher,
			android.widget.CompoundButton.OnCheckedChangeListener {

		boolean forceCheck;

		public InputWatcher(boolean forceCheck) {
			this.forceCheck = forceCheck;
		}

		public void afterTextChanged(Editable s) {
			onInputChanged(forceCheck);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			onInputChanged(forceCheck);
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onInputChanged(forceCheck);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			onInputChanged(forceCheck);
		}
	}

	/**
	 * Returns true only when number, code and password are non-blank after trimming and the
	 * agreement box is checked; an empty number also greys out the code button, and a full pass
	 * shows clearPhoneIcon with the error image.
	 */
	public boolean updateRegisterButton() {
		String mobileNumberStr = mobileEditText.getText().toString().trim();
		String verifyCodeStr = verifyCodeEditText.getText().toString().trim();
		String passwordStr = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobileNumberStr)) {
			disableRegisterButton();
			disableVerifyButton();
			return false;
		}
		if (TextUtils.isEmpty(verifyCodeStr)) {
			disableRegisterButton();
			return false;
		}
		if (TextUtils.isEmpty(passwordStr)) {
			disableRegisterButton();
			return false;
		}
		if (!agreeCheckBox.isChecked()) {
			disableRegisterButton();
			return false;
		}
		showErrorIcon(clearPhoneIcon, true);
		enableRegisterButton();
		return true;
	}

	/**
	 * updateRegisterButton runs first, then the region rule can disable both buttons again, so an
	 * invalid number overrides an otherwise complete form.
	 */
	public void onInputChanged(boolean forceCheck) {
		boolean isEnabled = updateRegisterButton();
		String mobileNumberStr = mobileEditText.getText().toString().trim();
		String verifyCodeStr = verifyCodeEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobileNumberStr))
			hideIcon(clearPhoneIcon);
		else if (regionCode.equals("0")) {
			if (!Validator.isMobile(mobileNumberStr)) {// 验证是否为合法手机号码
				showErrorIcon(clearPhoneIcon, false);
				disableRegisterButton();
				disableVerifyButton();
			} else {
				showErrorIcon(clearPhoneIcon, true);
				// The code button is re-enabled only while no countdown is running, which keeps it
				// grey during the 120-second wait.
				if (countdownSeconds == 120)
					enableVerifyButton();
			}
		} else if (regionCode.equals("1")) {
			if (!Validator.isEightDigitPhone(mobileNumberStr)) {// 验证是否为合法手机号码
				showErrorIcon(clearPhoneIcon, false);
				disableRegisterButton();
				disableVerifyButton();
			} else {
				showErrorIcon(clearPhoneIcon, true);
				if (countdownSeconds == 120)
					enableVerifyButton();
			}
		} else if (regionCode.equals("2")) {
			if (!Validator.isSixPrefixedPhone(mobileNumberStr)) {// 验证是否为合法手机号码
				showErrorIcon(clearPhoneIcon, false);
				disableRegisterButton();
				disableVerifyButton();
			} else {
				showErrorIcon(clearPhoneIcon, true);
				if (countdownSeconds == 120)
					enableVerifyButton();
			}

		} else if (regionCode.equals("3")) {
			if (!Validator.isLeading09Number(mobileNumberStr)) {// 验证是否为合法手机号码
				showErrorIcon(clearPhoneIcon, false);
				disableRegisterButton();
				disableVerifyButton();
			} else {
				showErrorIcon(clearPhoneIcon, true);
				if (countdownSeconds == 120)
					enableVerifyButton();
			}
		}
		// The code field's icon is visible whenever that field holds text.
		if (TextUtils.isEmpty(verifyCodeStr))
			hideIcon(clearCodeIcon);
		else
			showErrorIcon(clearCodeIcon, true);

	}

	public void disableRegisterButton() {
		registerButton.setClickable(false);
		registerButton.setBackgroundResource(R.drawable.button_corner_gry_bg);
	}

	public void disableVerifyButton() {
		verifyButton.setClickable(false);
		verifyButton
				.setBackgroundResource(R.drawable.button_rightangle_gry_bg);
	}

	/**
	 * 
	 * 方法名：registerUser
	 * 
	 * @return void 功能描述：进行注册用户
	 * 
	 *         参数：@param phone 手机号码
	 * @param phoneCode 验证码
	 * @param pwd 密码
	 * @param nickname 昵称
	 */
	public void registerUser(String phone, String phoneCode, String pwd,
			String nickname) {

		// 执行注册操作完成注册
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("phone_code", phoneCode);
		params.put("password", pwd);
		params.put("nickname", nickname);
		// A "请求中" progress dialog is shown while the request runs; on status "0" the handler
		// closes the activity through message 5, while other statuses only show the server's
		// "msg".
		EasyHttp
				.post("add_new_user.do")
				.params(params)
				.execute(new ProgressDialogCallBack<String>(AppUtils
						.createDialogProvider(context, "请求中"), true, true) {

					@Override
					public void onError(com.zhouyou.http.exception.ApiException e) {
						super.onError(e);
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject object = null;
							try {
								object = new JSONObject(response);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (object != null) {
								try {
									// getString throws JSONException when "status" or "msg" is
									// missing, which skips the remaining toasts here.
									if (object.getString("status").equals("0")) {
										AppUtils.showToast(context,
												object.getString("msg"));
										handler.sendEmptyMessage(5);
									}
									AppUtils.showToast(context,
											object.getString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								AppUtils.showToast(context,
										"注册失败");
							}
						}
					}

				});
	}

	public void enableRegisterButton() {
		registerButton.setClickable(true);
		registerButton
				.setBackgroundResource(R.drawable.button_corner_orange_bg);
	}

	public void enableVerifyButton() {
		verifyButton
				.setBackgroundResource(R.drawable.button_rightangle_orange_bg);
		verifyButton.setClickable(true);
	}

	/**
	 * 
	 * 方法名：sendVerificationCode
	 * @return void
	 * 
	 * 功能描述：获取，验证码
	 * 
	 * 参数： @param activity
	 * 参数：@param verificationPhone 根据获取验证码，需要加上对应的国家或地区代码
	 */
	public void sendVerificationCode(final Activity activity,
			String verificationPhone, String mkey, String url,
			String region) {
		// 发送获取验证码的请求
		HashMap<String, String> params = new HashMap<String, String>();
		// The form fields are the prefixed number, a fixed source value, the machine key as
		// "mcheck" and the region code as "attr".
		params.put("phone", verificationPhone);
		params.put("source", "991601");
		params.put("mcheck", mkey);
		params.put("attr", region);
		EasyHttp.post(url).params(params)
				.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {

					@Override
					public void onError(com.zhouyou.http.exception.ApiException e) {
						AppUtils.showToast(activity, e.getMessage());
					}

					@Override
					public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject object = null;
							try {
								object = new JSONObject(response);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (object != null) {
								try {
									// Status "0" stores the code and its creation time, then posts
									// 7 to start the countdown; any other status or bad JSON posts
									// 6 so the button greyed by onClick becomes usable again.
									if (object.getString("status").equals("0")) {
										JSONObject data = new JSONObject();
										data = object.optJSONObject("data");
										verifyCode = data
												.optString("verifycode");
										verifyCodeTime = Long
												.parseLong(data
														.optString("createtime"));
										handler.sendEmptyMessage(7);
									} else {
										handler.sendEmptyMessage(6);
									}
									AppUtils.showToast(activity,
											object.getString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(6);
								}
							} else {
								handler.sendEmptyMessage(6);
								AppUtils.showToast(activity, "获取验证码失败");
							}
						}
					}

				});
	}
}
