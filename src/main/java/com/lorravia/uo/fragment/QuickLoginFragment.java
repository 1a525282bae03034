/*
 * Runs a login screen where the user signs in with a phone number and an SMS code. Edits to the
 * phone field, the code field and the agreement checkbox all rerun validateInput, which checks the
 * number against the chosen region's rule, colours the send link and enables or disables the login
 * button. Tapping send posts the full number to sendCodeByLogin.do. A "0" status starts a
 * one-second countdown driven by uiHandler messages 7, 4, 5 and 6, while a "6666" status opens a
 * ValidationDialog whose captcha answer goes back through the same request. The login button posts
 * the number and code to dynamicLogin.do and passes the returned tokens to
 * MyApplication.loadUserInfo.
 */
package com.lorravia.uo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.CaptchaBean;
import com.lorravia.uo.dialog.ValidationDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.AreaPickerDialog;
import com.lorravia.uo.activity.RsaSigner;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuickLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so
     * each visible period is reported as one page view.
     */
    protected static final String pageName = "QuickLoginFragment";
    /**
     * Bundle key under which argument is written in onSaveInstanceState and read back in onCreate,
     * so the value survives fragment recreation.
     */
    private static final String contentKey = "QuickLoginFragment:Content";

    //region Field declarations
    private String regionType = "0"; // 0-中国大陆，1-香港，2-澳门，3-台湾
    //telephone area code
    private String countryCode = "";
    /**
     * Trimmed phone text, refreshed only inside validateInput; the send and login handlers read
     * this cached copy, not the EditText. It is always sent after countryCode, e.g. "00852" +
     * "91234567" gives "0085291234567".
     */
    private String phoneNumber = "";
    /**
     * Trimmed SMS code text, also refreshed only by validateInput and read by loginWithCode.
     */
    private String smsCode = "";
    private String argument = "";
    /**
     * Daemon timer created by handler message 7; it is cancelled when the countdown reaches zero,
     * before a new one starts, and in onDestroy.
     */
    private Timer countdownTimer;
    /**
     * Seconds left in the resend countdown, decremented once per tick by message 5 and reset to
     * 120 by message 6.
     */
    private int countdownSeconds = 120;
    /**
     * Key taken from a "6666" response's data and sent back, together with the typed captcha, in
     * onCodeSubmit.
     */
    private String captchaKey;
    private SharedPreferences prefs;
    /**
     * Host activity stored in onAttach; toasts, dialogs, the request progress dialog and the
     * handler's colour lookup all use it, so it must be set before any view is built.
     */
    private Context context;
    private View rootView;
    private TextView areaText, sendCodeText, agreementText;
    private EditText phoneEdit, codeEdit;
    private Button loginButton;
    private CheckBox agreeCheck;
    /**
     * Captcha dialog, created lazily by showCaptchaDialog and reused while it is showing; several
     * outcomes of requestSmsCode dismiss it.
     */
    private ValidationDialog validationDialog;
    //endregion

    public static Handler uiHandler;

    /**
     * 重新获取验证码的倒计时任务
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer's background thread, so it only posts message 5 and leaves every
            // view change to uiHandler on the main thread.
            uiHandler.sendEmptyMessage(5);
        }
    };

    /**
     * Changes the colour only; whether the send link is clickable is set separately by handler
     * messages 6, 7 and 8.
     */
    private void setSendTextGray() {
        sendCodeText.setTextColor(getResources().getColor(R.color.text_8e));
    }

    private void setSendTextActive() {
        sendCodeText.setTextColor(getResources().getColor(R.color.color_ff6809));
    }

    /**
     * The button is made unclickable as well as greyed, and loginWithCode relies on this because
     * the click handler does no checks of its own.
     */
    private void disableLoginButton() {
        loginButton.setClickable(false);
        loginButton.setBackgroundResource(R.drawable.bg_gray_8);
    }

    private void enableLoginButton() {
        loginButton.setClickable(true);
        loginButton.setBackgroundResource(R.drawable.bg_ff6809_8);
    }

    /**
     * Must run after rootView is inflated (onCreateView does this). Each input gets its own
     * FormChangeListener, so any edit or check change reruns validateInput. The region is reset to
     * mainland with an empty prefix, matching the initial field values.
     */
    private void initViews() {
        areaText = rootView.findViewById(R.id.quick_login_area_tv);
        areaText.setOnClickListener(this);

        phoneEdit = rootView.findViewById(R.id.quick_login_phone_edt);
        phoneEdit.addTextChangedListener(new FormChangeListener());

        sendCodeText = rootView.findViewById(R.id.quick_login_code_send_tv);
        sendCodeText.setOnClickListener(this);

        codeEdit = rootView.findViewById(R.id.quick_login_code_edt);
        codeEdit.addTextChangedListener(new FormChangeListener());

        loginButton = rootView.findViewById(R.id.quick_login_btn);
        loginButton.setOnClickListener(this);

        agreeCheck = rootView.findViewById(R.id.isagree_cbox);
        agreeCheck.setOnCheckedChangeListener(new FormChangeListener());

        agreementText = rootView.findViewById(R.id.aggrement_tv);
        agreementText.setOnClickListener(this);

        areaText.setText("中国大陆");
        regionType = "0";
        countryCode = "";
        // Login starts disabled and stays so until validateInput sees a valid number, a non-empty
        // code and a ticked agreement box.
        disableLoginButton();

        //发送验证码的更新UI
        uiHandler = new Handler() {
            // Message protocol: 7 starts a cycle, 4 sets the prompt text, 5 is one countdown tick,
            // 6 ends the cycle and re-arms the link, and 8 re-arms the link after a failed send.
            // The handler is built without an explicit Looper while initViews runs on the main
            // thread, so timer posts reach the views on that thread.
            @SuppressLint("SetTextI18n")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        sendCodeText.setText("请在3分钟内验证");
                        break;

                    case 5:
                        // Trace from 120: the first tick, one second after the start, shows 119,
                        // and the display reaches "(0)" at 120 s. The next tick finds zero, queues
                        // message 6, cancels the timer and shows "(0)" once more. Message 6 then
                        // replaces that text and resets the counter.
                        if (countdownSeconds > 0) {
                            countdownSeconds--;
                        } else {
                            uiHandler.sendEmptyMessage(6);
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }
                        sendCodeText.setText("重新获取(" + countdownSeconds + ")");
                        break;
                    case 6:
                        // Resets the counter so the next send starts again from 120.
                        countdownSeconds = 120;
                        sendCodeText.setClickable(true);
                        sendCodeText.setText("重新获取");
                        sendCodeText.setTextColor(context.getResources().getColor(R.color.color_ff6809));
                        break;

                    // 开始发送验证码
                    case 7:
                        // The link is made unclickable only here, that is, after the server
                        // accepted the send; until then repeated taps can issue repeated requests.
                        sendCodeText.setClickable(false);
                        sendCodeText.setTextColor(getResources().getColor(R.color.text_8e));
                        uiHandler.sendEmptyMessage(4);

                        // A TimerTask can't be scheduled again once it has been scheduled or
                        // cancelled, so each cycle builds a fresh task. The first cycle cancels
                        // and replaces the unscheduled field initialiser.
                        if (countdownTask != null) {
                            countdownTask.cancel();
                            countdownTask = new TimerTask() {
                                @Override
                                public void run() {
                                    uiHandler.sendEmptyMessage(5);
                                }
                            };
                        }
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        // The old timer is cancelled first, so two timers never post ticks at
                        // once; with two, the count would drop by two each second.
                        countdownTimer = new Timer(true);
                        countdownTimer.schedule(countdownTask, 1000, 1000);
                        break;

                    case 8: // 验证码发送失败
                        sendCodeText.setClickable(true);
                        sendCodeText.setTextColor(getResources().getColor(R.color.color_ff6809));
                        break;

                    default:
                        break;
                }
            }

            ;
        };
    }

    public static QuickLoginFragment newInstance(String content) {
        QuickLoginFragment f = new QuickLoginFragment();
        f.argument = content;
        return f;
    }

    /**
     * The map always holds "phone"; captcha retries add captchaKey and captchaCode. The "sign"
     * header is computed from the same prefix-plus-number string. The boolean is passed to the
     * progress callback next to a "请求中..." dialog provider: the send tap passes true and the
     * dialog retries pass false.
     */
    @SuppressLint("CheckResult")
    private void requestSmsCode(HashMap<String, String> map, final boolean isShowLoadingProductDialog) {
        EasyHttp.post("sendCodeByLogin.do")
                .params(map)
                .headers("sign", RsaSigner.sign(countryCode + phoneNumber, ""))
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), isShowLoadingProductDialog, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is ignored: no toast is shown, no handler message is
                        // posted and the dialog is left as it is.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject rootObj = null;
                            try {
                                // A parse failure only logs, so rootObj stays null and the else
                                // branch below handles it as a failed request.
                                rootObj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (rootObj != null) {
                                // optString returns "" for a missing key, so a response without a
                                // status falls through to the non-zero branches.
                                if (rootObj.optString("status").equals("0")) {
                                    AppUtils.showToast(context, rootObj.optString("msg"));
                                    // Posting 7 starts the countdown cycle. The captcha dialog, if
                                    // any, is closed because the code has now been sent.
                                    uiHandler.sendEmptyMessage(7);
                                    if (validationDialog != null) {
                                        validationDialog.dismiss();
                                    }
                                } else {
                                    // For status "6666" the data field holds a JSON string that
                                    // Gson parses into CaptchaBean; the dialog is opened or
                                    // updated with its captcha data.
                                    if (rootObj.optString("status").equals("6666")) {
                                        if (!TextUtils.isEmpty(rootObj.optString("data"))) {
                                            CaptchaBean bean = new Gson().fromJson(rootObj.optString("data"), CaptchaBean.class);
                                            // Stored so that onCodeSubmit can pair the user's
                                            // answer with this key.
                                            captchaKey = bean.getCaptchaKey();//验证码key
                                            showCaptchaDialog(bean.getCaptchaData());
                                        }
                                        if (!TextUtils.isEmpty(rootObj.optString("msg"))) {
                                            Toast.makeText(context, rootObj.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Any other status closes the dialog and shows the
                                        // server's msg; the send link stays clickable because
                                        // message 7 was never posted.
                                        if (validationDialog != null) {
                                            validationDialog.dismiss();
                                        }
                                        Toast.makeText(context, rootObj.optString("msg"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // An unparseable body closes the dialog, posts 8 to make the send
                                // link clickable again and shows a generic failure toast.
                                if (validationDialog != null) {
                                    validationDialog.dismiss();
                                }
                                uiHandler.sendEmptyMessage(8);
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * If a dialog is already showing, only its captcha data is replaced, so a refresh or a second
     * challenge keeps the same window open. Otherwise a new dialog is built whose listener routes
     * answers and refreshes back into requestSmsCode with the progress dialog hidden.
     */
    private void showCaptchaDialog(String validationData) {
        if (validationDialog != null && validationDialog.isShowing()) {
            validationDialog.showCaptcha(validationData);
        } else {
            validationDialog = new ValidationDialog(context, validationData, new ValidationDialog.ValidationListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onCodeSubmit(String validateCode) {
                    // An empty answer sends nothing, but the dialog is still dismissed, so a later
                    // "6666" reply builds a new dialog instead of updating this one.
                    if (!TextUtils.isEmpty(validateCode)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", countryCode + phoneNumber);
                        map.put("captchaKey", captchaKey);
                        map.put("captchaCode", validateCode);
                        requestSmsCode(map, false);
                    }
                    validationDialog.dismiss();
                }

                @Override
                public void onRefresh() {
                    // A refresh sends only the phone, so no captcha key or code goes with it. A
                    // "6666" reply to it then takes the first branch of showCaptchaDialog and
                    // swaps the data while the dialog stays open.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", countryCode + phoneNumber);
                    requestSmsCode(map, false);
                }
            });
            validationDialog.setView(new EditText(context));
            validationDialog.show();

        }
    }

    /**
     * 发送验证码登录
     */
    @SuppressLint("CheckResult")
    private void loginWithCode() {
        // Uses the phoneNumber and smsCode cached by validateInput; they are the values that
        // passed the checks that made the login button clickable.
        final HashMap<String, String> map = new HashMap<>();
        map.put("phone", countryCode + phoneNumber);
        map.put("code", smsCode);
        EasyHttp.post("dynamicLogin.do")
                .params(map)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // As in requestSmsCode, an empty body does nothing and a body that is not
                        // valid JSON leads to the "请求失败" toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject rootJobj = null;
                            try {
                                rootJobj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (rootJobj != null) {
                                if (rootJobj.optString("status").equals("0")) {
                                    JSONObject dataObj = null;
                                    try {
                                        // getJSONObject throws if data is missing or is not an
                                        // object; dataObj then stays null and a "0" status ends
                                        // with no toast and no login.
                                        dataObj = rootJobj.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (dataObj != null) {
                                        // optString turns a missing token into "", which is then
                                        // passed on unchanged.
                                        String access_token = dataObj.optString("access_token");
                                        String jwtToken = dataObj.optString("jwtToken");


                                        // The full prefixed number, both tokens and the fixed
                                        // string "NewLoginActivity" are handed to MyApplication,
                                        // which continues the login from here.
                                        MyApplication.getInstance().loadUserInfo(getActivity(), countryCode + phoneNumber, access_token, "NewLoginActivity", jwtToken);
                                    }

                                } else {
                                    AppUtils.showToast(context, rootJobj.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 根据输入内容更新发送验证码与登录按钮的状态
     */
    private void validateInput() {
        // Both fields are re-read on every call, so the cached values always match the last text
        // change or checkbox toggle.
        this.phoneNumber = phoneEdit.getText().toString().trim();
        this.smsCode = codeEdit.getText().toString().trim();

        // The four branches differ only in the validator. A regionType outside "0" to "3" matches
        // none, and the button and link keep their previous state. For example, region "1" with
        // "91234567", code "1234" and the box ticked enables the button, provided
        // isEightDigitPhone accepts that number.
        if (regionType.equals("0")) {
            if (!Validator.isMobile(phoneNumber)) {
                setSendTextGray();
                disableLoginButton();
            } else {
                setSendTextActive();
                if (!TextUtils.isEmpty(smsCode) && agreeCheck.isChecked()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        } else if (regionType.equals("1")) {
            if (!Validator.isEightDigitPhone(phoneNumber)) {
                setSendTextGray();
                disableLoginButton();
            } else {
                setSendTextActive();
                if (!TextUtils.isEmpty(smsCode) && agreeCheck.isChecked()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        } else if (regionType.equals("2")) {
            if (!Validator.isSixPrefixedPhone(phoneNumber)) {
                setSendTextGray();
                disableLoginButton();
            } else {
                setSendTextActive();
                if (!TextUtils.isEmpty(smsCode) && agreeCheck.isChecked()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        } else if (regionType.equals("3")) {
            if (!Validator.isLeading09Number(phoneNumber)) {
                setSendTextGray();
                disableLoginButton();
            } else {
                setSendTextActive();
                if (!TextUtils.isEmpty(smsCode) && agreeCheck.isChecked()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        prefs = MyApplication.getInstance().prefs;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Handles the area picker, the send-code link, the login button and the agreement link,
        // all registered in initViews.
        switch (v.getId()) {
            case R.id.quick_login_area_tv:
                AppUtils.debounceClick(areaText);
                AreaPickerDialog areaPickerDialog = new AreaPickerDialog(context);
                Window window = areaPickerDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                areaPickerDialog.show();
                areaPickerDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
                    @Override
                    public void onClick(String region) {
                        // The labels must match AreaPickerDialog's strings exactly, including the
                        // padded spaces. A label that matches none of them changes the displayed
                        // text but keeps the previous region and prefix.
                        areaText.setText(region);
                        if (region.equals("中国大陆")) {
                            // regionType is set before the phone text is cleared, so the watcher's
                            // validateInput call checks the empty field against the new region's
                            // rule.
                            regionType = "0";
                            countryCode = "";
                            phoneEdit.setText("");
                            // Length caps per region: 11 for mainland, 8 for the two 0085x
                            // prefixes and 10 for "00886". The field is cleared first, so the new
                            // cap only has to hold for later input.
                            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                            phoneEdit.setFilters(filters);
                        } else if (region.equals("香        港")) {
                            regionType = "1";
                            countryCode = "00852";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filters);
                        } else if (region.equals("澳        门")) {
                            regionType = "2";
                            countryCode = "00853";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filters);
                        } else if (region.equals("台        湾")) {
                            regionType = "3";
                            countryCode = "00886";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                            phoneEdit.setFilters(filters);
                        }
                    }
                });


                break;

            // No checks are made here; the button is clickable only while validateInput has
            // accepted the number, the code and the agreement box.
            case R.id.quick_login_btn:
                AppUtils.debounceClick(loginButton);
                loginWithCode();
                break;

            // The cached number is checked again with the same validator that validateInput uses
            // for the region, and a toast is shown instead of a request when it fails.
            case R.id.quick_login_code_send_tv:
                AppUtils.debounceClick(sendCodeText);
                if (regionType.equals("0")) {
                    if (!Validator.isMobile(phoneNumber))
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", countryCode + phoneNumber);
                        requestSmsCode(map, true);
                    }
                } else if (regionType.equals("1")) {
                    if (!Validator.isEightDigitPhone(phoneNumber))
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", countryCode + phoneNumber);
                        requestSmsCode(map, true);
                    }

                } else if (regionType.equals("2")) {
                    if (!Validator.isSixPrefixedPhone(phoneNumber))
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", countryCode + phoneNumber);
                        requestSmsCode(map, true);
                    }
                } else if (regionType.equals("3")) {
                    if (!Validator.isLeading09Number(phoneNumber))
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", countryCode + phoneNumber);
                        requestSmsCode(map, true);
                    }
                }

                break;


            // Opens MyMoneyActivity with the extra "tag" set to "xieyi" to show the agreement
            // page.
            case R.id.aggrement_tv:
                AppUtils.debounceClick(agreementText);
                Intent intent = new Intent();
                intent.setClass(context, MyMoneyActivity.class);
                intent.putExtra("tag", "xieyi");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value written in onSaveInstanceState; on a first creation the bundle is
        // null and the value from newInstance is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey(contentKey)) {
            argument = savedInstanceState.getString(contentKey);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quick_login, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks once the fragment is destroyed; a cycle that never
        // started leaves the field null.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(contentKey, argument);
    }

    private void loadData() {
    }

    /**
     * A single class serves as both TextWatcher and checkbox listener. Only afterTextChanged and
     * onCheckedChanged act, and both rerun validateInput, so the form state is recomputed in full
     * after every change.
     */
    class FormChangeListener implements TextWatcher, CompoundButton.OnCheckedChangeListener {
        @Override
        public void afterTextChanged(Editable s) {
            validateInput();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            validateInput();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
