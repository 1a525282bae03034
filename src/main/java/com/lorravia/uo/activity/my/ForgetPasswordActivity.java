/*
 * Resets an account password by phone: the user picks a region, enters a number, requests an SMS
 * code, then submits that code with a new password to setPasswd.do. onCreate builds the views and
 * the timer handler, then fetches from getMkey.do the mcheck token that each SMS request carries.
 * Text watchers rerun validateInput on every edit, which checks the number against the region's
 * rule and turns the send and submit buttons on or off. A successful SMS request starts a
 * 120-second countdown; a status "6666" answer opens an image captcha dialog instead.
 */
package com.lorravia.uo.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CaptchaBean;
import com.lorravia.uo.dialog.ValidationDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.AreaPickerDialog;
import com.lorravia.uo.activity.RsaSigner;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Whether the password field currently shows plain text; the eye icon in onClick flips it.
     */
    private boolean passwordVisible = false;
    private EditText verificationEdit;
    private EditText phoneEdit;
    private ImageView phoneClearIcon;
    private ImageView pwdShowIcon;
    private Button sendCodeButton;
    private Button submitButton;
    private String password;
    /**
     * Static, so it is shared across instances. validateInput copies the trimmed code field into
     * it, and the submit branch of onClick reads it.
     */
    public static String verificationCode = "";
    /**
     * The trimmed number without its region prefix. checkFormValid refreshes it on each edit, the
     * send click refreshes it again, and every request prefixes it with countryCode.
     */
    private String phoneNumber;
    private ImageView verificationClearIcon;
    private TextView areaText;
    private View areaView;
    /**
     * Sent as attr: "0" for 中国大陆 and "1" to "3" for the other picker entries. validateInput
     * chooses the phone rule by this value.
     */
    private String areaType;
    /**
     * Dialing prefix glued in front of phoneNumber. It is empty for the mainland, so a mainland
     * number is sent bare.
     */
    private String countryCode;
    /**
     * Filled by getData from the mstr field and null until that request succeeds. Every SMS
     * request map carries it as mcheck.
     */
    private String mcheckToken;
    private EditText passwordEdit;
    public static long lastSendMillis = 0;
    public static String tempCode = "";
    private SharedPreferences preferences;
    private ValidationDialog validationDialog;
    /**
     * Stored from the captcha response before the dialog opens, so onCodeSubmit can send it back
     * with the user's answer.
     */
    private String captchaKey; // 图形验证码的key

    /**
     * 显示验证码弹窗
     */
    private void showCaptchaDialog(String captchaData) {
        // A dialog already on screen is reused, so a new captcha from a refresh replaces the image
        // in place instead of stacking a second dialog.
        if (validationDialog != null && validationDialog.isShowing()) {
            // 直接重置验证码图片
            validationDialog.showCaptcha(captchaData);
        } else {
            // 创建新弹窗
            validationDialog = new ValidationDialog(mContext, captchaData, new ValidationDialog.ValidationListener() {
                @Override
                public void onCodeSubmit(String code) {
                    // An empty entry sends nothing; the dialog is dismissed in either case.
                    if (!TextUtils.isEmpty(code)) {
                        //重新去获取验证码
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", countryCode + phoneNumber);
                        map.put("flag", "1");
                        map.put("source", "991601");
                        map.put("mcheck", mcheckToken);
                        map.put("attr", areaType);
                        map.put("captchaKey", captchaKey);
                        map.put("captchaCode", code);
                        sendSmsCode(map);
                    }
                    validationDialog.dismiss();
                }

                @Override
                public void onRefresh() {
                    //重新去获取验证码
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", countryCode + phoneNumber);
                    map.put("flag", "1");
                    map.put("source", "991601");
                    map.put("mcheck", mcheckToken);
                    map.put("attr", areaType);
                    sendSmsCode(map);
                }

                @Override
                public void onCancel() {
                }
            });
            EditText et = new EditText(mContext);
            validationDialog.setView(et);
            validationDialog.show();
        }
    }

    /**
     * Fetches the mcheck token at start-up. Status "0" stores data.mstr; any other status shows
     * the server message; unparseable text shows a generic failure; an empty body changes nothing.
     */
    private void getData() {
        EasyHttp.post("getMkey.do").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject data = null;
                    if (jo != null) {
                        if (jo.optString("status").equals("0")) {
                            try {
                                // A missing or non-object data field leaves data null, so the
                                // token stays unset and no message is shown.
                                data = jo.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                mcheckToken = data.optString("mstr");
                            }
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(ForgetPasswordActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 使不可点击获取验证码
     */
    public void disableSendButton() {
        sendCodeButton.setClickable(false);
        sendCodeButton.setBackgroundResource(R.drawable.button_rightangle_gry_bg);
    }

    /**
     * 重置登录密码
     *
     * @param phone        手机号
     * @param psword       密码
     * @param smsver       短信验证码
     * @param resetPwdPath 重置密码接口
     */
    public void resetPassword(String phone, String psword, String smsver, String resetPwdPath) {
        // The caller passes the phone already prefixed with countryCode. The progress dialog stays
        // up while the request runs, and the server's msg is shown whatever the status.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", psword);
        map.put("phone_code", smsver);
        com.zhouyou.http.request.PostRequest req = EasyHttp.post(resetPwdPath)
                .params(map);
        req.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."),
                true,
                true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jo != null) {
                        try {
                            // Only status "0" closes the screen. getString throws when a key is
                            // absent and the catch swallows it, so status "0" with no msg still
                            // finishes the screen but shows no toast.
                            String status = jo.getString("status");
                            if (status.equals("0")) {
                                finish();
                            }
                            AppUtils.showToast(mContext, jo.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showToast(mContext, "重置密码失败");
                    }
                }
            }
        });
    }

    /**
     * 设置注册按钮可用
     */
    public void enableSubmitButton() {
        submitButton.setClickable(true);
        submitButton.setBackgroundResource(R.drawable.button_corner_orange_bg);
    }

    /**
     * 返回键
     */
    public void back(View v) {
        finish();
    }

    /**
     * 使可点击获取验证码
     */
    public void enableSendButton() {
        sendCodeButton.setBackgroundResource(R.drawable.button_rightangle_orange_bg);
        sendCodeButton.setClickable(true);
    }

    /**
     * Posts the map to mSendSmsForRegister.do with a sign header. Every outcome except 6666
     * reports through timerHandler: message 7 starts the countdown, and message 6 re-enables the
     * send button so the user can retry.
     */
    public void sendSmsCode(HashMap<String, String> map) {
        com.zhouyou.http.request.PostRequest req = EasyHttp.post("mSendSmsForRegister.do")
                .params(map)
                .headers("sign", RsaSigner.sign(countryCode + phoneNumber, ""));
        req.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                timerHandler.sendEmptyMessage(6);
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jo != null) {
                        if (jo.optString("status").equals("0")) {
                            //发送短信验证码成功
                            timerHandler.sendEmptyMessage(7);
                            if (validationDialog != null) {
                                validationDialog.dismiss();
                            }
                        } else if (jo.optString("status").equals("6666")) {
                            //需要图形验证码 解析验证码Key和验证码数据
                            if (!TextUtils.isEmpty(jo.optString("data"))) {
                                // The data field holds a JSON string that Gson maps onto
                                // CaptchaBean for the key and the image data.
                                CaptchaBean captchaBean = new Gson().fromJson(jo.optString("data"), CaptchaBean.class);
                                captchaKey = captchaBean.getCaptchaKey();
                                showCaptchaDialog(captchaBean.getCaptchaData());
                            }
                            //提示图形验证码
                            if (!TextUtils.isEmpty(jo.optString("msg"))) {
                                AppUtils.showToast(mContext, jo.optString("msg"));
                            }
                        } else {
                            // Any other status closes a captcha dialog that may be open, frees the
                            // send button and shows the server's message.
                            if (validationDialog != null) {
                                validationDialog.dismiss();
                            }
                            //发送短信验证码失败
                            timerHandler.sendEmptyMessage(6);
                            AppUtils.showToast(mContext, jo.optString("msg"));
                        }
                    } else {
                        if (validationDialog != null) {
                            validationDialog.dismiss();
                        }
                        //发送短信验证码失败
                        timerHandler.sendEmptyMessage(6);
                        AppUtils.showToast(mContext, "获取验证码失败");
                    }
                } else {
                    // An empty body counts as a failure and only frees the send button, with no
                    // message.
                    timerHandler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * Wires up the form and builds timerHandler. It must run before any watcher or click fires,
     * since those use these fields and the handler. The region starts as the mainland, with no
     * prefix.
     */
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("重置密码");

        pwdShowIcon = findViewById(R.id.iv_pwd_show);
        submitButton = findViewById(R.id.btn_register);
        passwordEdit = findViewById(R.id.edt_password);
        verificationEdit = findViewById(R.id.edt_verification);
        pwdShowIcon = findViewById(R.id.iv_pwd_show);
        verificationClearIcon = findViewById(R.id.iv_verification);
        verificationClearIcon.setOnClickListener(this);
        sendCodeButton = findViewById(R.id.btn_verification);
        phoneClearIcon = findViewById(R.id.iv_register_);
        phoneClearIcon.setOnClickListener(this);
        phoneEdit = findViewById(R.id.edt_mobile_no);
        areaText = findViewById(R.id.reg_tv_area);
        areaView = findViewById(R.id.reg_iv_area);
        areaText.setOnClickListener(this);
        areaView.setOnClickListener(this);
        areaText.setText("中国大陆");
        areaType = "0";
        countryCode = "";

        phoneEdit.addTextChangedListener(new FormTextWatcher());
        verificationEdit.addTextChangedListener(new FormTextWatcher());
        passwordEdit.addTextChangedListener(new FormTextWatcher());
        pwdShowIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // The send button starts unclickable; validateInput enables it once the number passes its
        // region's rule.
        sendCodeButton.setClickable(false);

        submitButton.setOnClickListener(this);
        disableSubmitButton();

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so ticks posted from the Timer thread update the buttons on the UI thread.
        timerHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Shown as the countdown starts; the first tick, one second later,
                        // replaces it.
                        sendCodeButton.setText("请在3分钟内验证");
                        break;

                    case 2:
                        // Each tick lowers counter and shows it: the first tick moves 120 to 119,
                        // and the 120th shows (0). The 121st tick finds 0, queues message 3 and
                        // stops the timer. Message 3 runs after this call, so the "(0)" label is
                        // replaced by plain retry text about 121 seconds after the start.
                        if (counter > 0) {
                            counter--;
                        } else {
                            timerHandler.sendEmptyMessage(3);
                            if (forgetPswTimer != null) {
                                forgetPswTimer.cancel();
                            }
                        }
                        sendCodeButton.setText("重新获取(" + counter + ")");
                        break;

                    case 3:
                        // Restoring 120 lets validateInput enable the send button again, because
                        // it does so only when counter equals 120.
                        counter = 120;
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setText("重新获取");
                        sendCodeButton.setBackgroundResource(R.drawable.button_rightangle_orange_bg);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                        break;

                    case 6:
                        // Failure path of sendSmsCode: frees the send button at once, without
                        // starting a countdown.
                        enableSendButton();
                        break;

                    case 7:
                        // Sent after a successful SMS request: greys the button, posts the
                        // three-minute hint, then schedules a tick every 1000 ms after a first
                        // 1000 ms delay.
                        sendCodeButton.setClickable(false);
                        sendCodeButton.setBackgroundResource(R.drawable.button_rightangle_gry_bg);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                        timerHandler.sendEmptyMessage(1);
                        // A TimerTask can be scheduled only once, so a fresh task replaces the old
                        // one before each countdown. The field starts non-null, so this swap
                        // happens on every start.
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    timerHandler.sendEmptyMessage(2);
                                }
                            };
                        }
                        // Cancelling the previous Timer stops an old countdown from ticking the
                        // shared counter alongside the new one. true makes the timer thread a
                        // daemon.
                        if (forgetPswTimer != null) {
                            forgetPswTimer.cancel();
                        }
                        forgetPswTimer = new Timer(true);
                        forgetPswTimer.schedule(timerTask, 1000, 1000);
                        break;
                }
            }
        };

    }

    /**
     * Makes the icon visible with the error drawable; isValid does not change the image. These
     * icons also act as clear buttons, since onClick empties their fields.
     */
    public void showErrorIcon(ImageView imageView, boolean isValid) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.login_phone_error);
    }

    public void hideIcon(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_verification:
                // The number is read again here, so the request uses the current text even if no
                // watcher ran since the last edit.
                phoneNumber = phoneEdit.getText().toString().trim();

                //发送短信验证码
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", countryCode + phoneNumber);
                map.put("flag", "1");
                map.put("source", "991601");
                map.put("mcheck", mcheckToken);
                map.put("attr", areaType);
                sendSmsCode(map);
                //隐藏键盘
                AppUtils.hideKeyboard(getApplicationContext(), sendCodeButton);
                // Greyed right after sending, so it cannot be tapped again while the request is
                // out. Message 6 or the end of the countdown frees it.
                disableSendButton();
                break;
            case R.id.iv_pwd_show:
                if (passwordVisible) {
                    // Hiding needs the text class plus the password variation, while showing sets
                    // only the visible-password variation.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdShowIcon.setImageResource(R.drawable.login_view_default);
                    passwordVisible = false;
                } else {
                    pwdShowIcon.setImageResource(R.drawable.login_view);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                }
                break;
            case R.id.btn_register:
                AppUtils.debounceClick(submitButton);
                // password comes from checkFormValid and is trimmed, so "  12345 " counts as 5
                // characters and is rejected.
                if (password.length() < 6) {
                    AppUtils.showToast(this, "密码最少6位数");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    AppUtils.showToast(this, "验证码不能为空");
                    return;
                }
                // The code comes from the static field that validateInput fills. The number gets
                // the same region prefix as in the SMS request.
                resetPassword(countryCode + phoneNumber, password, verificationCode, "setPasswd.do");
                break;
            case R.id.iv_register_:
                phoneEdit.setText("");
                hideIcon(phoneClearIcon);
                break;
            case R.id.iv_verification:
                verificationEdit.setText("");
                hideIcon(verificationClearIcon);
                break;
            case R.id.reg_iv_area:
            case R.id.reg_tv_area:
                //选择地区
                AreaPickerDialog areaDialog = new AreaPickerDialog(this);
                Window window = areaDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                areaDialog.show();
                areaDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
                    @Override
                    public void onClick(String type) {
                        // Each choice sets attr, the prefix and the maximum length, and clears the
                        // number so digits typed for another region are not kept. For example,
                        // choosing 香港 gives an empty field capped at 8 digits, and 12345678 is
                        // later sent as 0085212345678. Labels must match exactly, inner spaces
                        // included; an unmatched label changes only the shown text.
                        areaText.setText(type);
                        if (type.equals("中国大陆")) {
                            areaType = "0";
                            countryCode = "";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                            phoneEdit.setFilters(filters);
                        } else if (type.equals("香        港")) {
                            areaType = "1";
                            countryCode = "00852";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filters);
                        } else if (type.equals("澳        门")) {
                            areaType = "2";
                            countryCode = "00853";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filters);
                        } else if (type.equals("台        湾")) {
                            areaType = "3";
                            countryCode = "00886";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                            phoneEdit.setFilters(filters);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_forget_password);

        preferences = MyApplication.getInstance().prefs;
        initViews();

        // Without a network connection the token request is skipped, so mcheckToken stays null for
        // later SMS requests.
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the daemon timer so no more ticks post to the static handler after the screen is
        // destroyed.
        if (forgetPswTimer != null) {
            forgetPswTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 检查表格是否有效
     */
    public boolean checkFormValid() {
        // Also caches phoneNumber and password for the click handlers. Submit is enabled only when
        // all three trimmed fields are non-empty, and an empty number also greys the send button.
        String phone = phoneEdit.getText().toString().trim();
        String vdcode = verificationEdit.getText().toString().trim();
        String pswd = passwordEdit.getText().toString().trim();

        phoneNumber = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            disableSubmitButton();
            disableSendButton();
            return false;
        } else if (TextUtils.isEmpty(vdcode)) {
            disableSubmitButton();
            return false;
        } else if (TextUtils.isEmpty(pswd)) {
            disableSubmitButton();
            return false;
        } else {
            showErrorIcon(phoneClearIcon, true);
            enableSubmitButton();
            return true;
        }
    }

    /**
     * Calls validateInput from all three TextWatcher callbacks, so one keystroke validates three
     * times, once before the text changes. The afterTextChanged run sees the final text.
     */
    class FormTextWatcher implements TextWatcher {

        boolean changed = false;

        public FormTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable e) {
            validateInput();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            validateInput();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateInput();
        }
    }

    /**
     * Order matters here. checkFormValid runs first and may enable submit; the region rule below
     * can then turn submit and send off again for a bad number. Send is enabled only when counter
     * is 120, meaning no countdown is in progress. Areas other than "0" to "3" skip the phone
     * check.
     */
    public void validateInput() {
        String phone = phoneEdit.getText().toString().trim();
        checkFormValid();
        verificationCode = verificationEdit.getText().toString().trim();

        showErrorIcon(verificationClearIcon, true);

        if (TextUtils.isEmpty(phone)) {
            hideIcon(phoneClearIcon);
        } else {
            if (areaType.equals("0")) {
                if (!Validator.isMobile(phone)) {
                    showErrorIcon(phoneClearIcon, false);
                    disableSubmitButton();
                    disableSendButton();
                } else {
                    showErrorIcon(phoneClearIcon, true);
                    if (counter == 120) {
                        enableSendButton();
                    }
                }
            } else if (areaType.equals("1")) {
                if (!Validator.isEightDigitPhone(phone)) {
                    showErrorIcon(phoneClearIcon, false);
                    disableSubmitButton();
                    disableSendButton();
                } else {
                    showErrorIcon(phoneClearIcon, true);
                    if (counter == 120) {
                        enableSendButton();
                    }
                }
            } else if (areaType.equals("2")) {
                if (!Validator.isSixPrefixedPhone(phone)) {
                    showErrorIcon(phoneClearIcon, false);
                    disableSubmitButton();
                    disableSendButton();
                } else {
                    showErrorIcon(phoneClearIcon, true);
                    if (counter == 120) {
                        enableSendButton();
                    }
                }
            } else if (areaType.equals("3")) {
                if (!Validator.isLeading09Number(phone)) {
                    showErrorIcon(phoneClearIcon, false);
                    disableSubmitButton();
                    disableSendButton();
                }else {
                    showErrorIcon(phoneClearIcon, true);
                    if (counter == 120) {
                        enableSendButton();
                    }
                }
            }
        }

        // The clear icon of the code field is shown only while that field has text.
        if (TextUtils.isEmpty(verificationCode)) {
            hideIcon(verificationClearIcon);
        } else {
            showErrorIcon(verificationClearIcon, true);
        }
    }

    /**
     * Static so the TimerTask, running on the Timer thread, can post ticks to it. It is assigned
     * in initViews, so no task may run before that.
     */
    public static Handler timerHandler;
    private Timer forgetPswTimer;
    /**
     * 120 marks the idle state: validateInput checks for exactly this value, and message 3
     * restores it.
     */
    private int counter = 120;
    /**
     * The initial task, which message 7 swaps for a fresh one before scheduling.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            timerHandler.sendEmptyMessage(2);
        }
    };

    public void disableSubmitButton() {
        // Greying and blocking clicks together keeps the look in step with whether a tap does
        // anything; enableSubmitButton reverses both.
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.button_corner_gry_bg);
    }
}
