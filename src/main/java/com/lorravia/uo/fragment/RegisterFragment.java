/*
 * Runs a phone-number sign-up screen. The user picks one of four regions, types a number, requests
 * an SMS code, fills in the code, nickname and password, accepts the agreement and submits. After
 * the activity is created it fetches a token from getMkey.do, and every SMS request sends that
 * token as "mcheck". Each text or checkbox change reruns updateFormState, which enables the
 * register button only for a complete, valid form. SMS replies move the send label through
 * numbered messages on uiHandler: a per-second countdown fed by a daemon Timer, and a
 * picture-captcha dialog when the server answers with status 6666.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.CaptchaBean;
import com.lorravia.uo.dialog.ValidationDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.AreaPickerDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so the timer task reads whichever handler the latest initViews built. It handles
     * only messages 4 to 8, and each one sets a state of the send-code label.
     */
    public static Handler uiHandler;
    protected static final String TAG = "RegisterFragment";

    private static final String CONTENT_KEY = "RegisterFragment:Content";

    /**
     * 初始Mstr
     */
    private String mcheckToken;
    /**
     * 地区类型
     */
    private String regionType = "0";
    /**
     * Prefix joined in front of the typed number for every "phone" parameter. It is empty for the
     * mainland, so the bare number is sent there, while the Hong Kong number 12345678 goes out as
     * 0085212345678.
     */
    private String areaCode = "";
    /**
     * This field and the three below are written only by updateFormState, trimmed, so they hold
     * what the inputs showed at the last text or checkbox change, not necessarily what is on
     * screen at submit time.
     */
    private String phoneNumber = "";
    private String phoneCode = "";
    private String nickName;
    private String password;
    private String content = "";
    /**
     * Filled from the data of a status 6666 reply and sent back as "captchaKey" together with the
     * code the user types into the captcha dialog.
     */
    private String captchaKey;

    /**
     * Tracks which input type the password field currently has, so the eye icon can toggle between
     * the two.
     */
    private boolean pwdVisible = false;

    private ValidationDialog validationDialog;

    /**
     * Seconds left before the code can be requested again. Message 5 is the only thing that
     * decrements it and message 6 is the only thing that resets it to 120, both on the main
     * thread.
     */
    private int countdownSeconds = 120;
    /**
     * Rebuilt on each successful send, because a cancelled Timer cannot schedule tasks again.
     */
    private Timer countdownTimer;
    private View rootView;
    private Context context;
    private SharedPreferences prefs;

    private TextView areaText;
    private EditText phoneEdit;
    private TextView codeSendText;
    private EditText codeEdit;
    private EditText nickNameEdit;
    private EditText passwordEdit;
    private ImageView pwdShowIcon;
    private Button registerButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private TextView privacyText;

    /**
     * Each run only posts message 5, so every tick's work happens on the main thread and the Timer
     * thread never touches a view. A TimerTask can be scheduled only once, which is why message 7
     * replaces this one before each countdown.
     */
    TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            uiHandler.sendEmptyMessage(5);
        }
    };

    /**
     * Posts getMkey.do. A parseable reply with status "0" stores data.mstr in mcheckToken; any
     * other status toasts the reply's msg, and an unparseable body toasts a failure. An empty body
     * changes nothing, and until a success mcheckToken stays null, which is the value the SMS
     * requests then carry.
     */
    private void loadMkey() {
        EasyHttp.post("getMkey.do")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject mkeyJo = null;
                            try {
                                mkeyJo = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mkeyJo != null) {
                                String state = mkeyJo.optString("status");
                                if (state.equals("0")) {
                                    JSONObject json_mstr = null;
                                    try {
                                        json_mstr = mkeyJo.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (json_mstr != null) {
                                        mcheckToken = json_mstr.optString("mstr");
                                    }
                                } else {
                                    AppUtils.showToast(context, mkeyJo.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }

                        }

                    }
                });
    }

    /**
     * Only recolours the send label; whether it can be tapped is set by the handler messages, not
     * here.
     */
    private void setCodeSendGray() {
        codeSendText.setTextColor(getResources().getColor(R.color.text_8e));
    }

    /**
     * When offline it shows a toast and skips the token request, so mcheckToken stays null.
     */
    private void requestMkeyIfOnline() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadMkey();
        } else {
            AppUtils.showToast(context, "请检查网络连接");
        }
    }

    /**
     * Binds every view and listener, applies the mainland default and builds uiHandler. It is
     * called from onCreateView on the main thread, so the no-argument Handler attaches to the main
     * looper.
     */
    private void initViews() {
        areaText = (TextView) rootView.findViewById(R.id.register_area_tv);
        areaText.setOnClickListener(this);
        phoneEdit = (EditText) rootView.findViewById(R.id.register_phone_edt);
        // Each field gets its own watcher, but every one of them reruns updateFormState over all
        // the inputs, not only the edited field.
        phoneEdit.addTextChangedListener(new FormWatcher());
        codeSendText = (TextView) rootView.findViewById(R.id.register_code_send_tv);
        codeSendText.setOnClickListener(this);
        codeEdit = (EditText) rootView.findViewById(R.id.register_code_edt);
        codeEdit.addTextChangedListener(new FormWatcher());
        nickNameEdit = (EditText) rootView.findViewById(R.id.register_nick_name_edt);
        nickNameEdit.addTextChangedListener(new FormWatcher());
        passwordEdit = (EditText) rootView.findViewById(R.id.register_password_edt);
        passwordEdit.addTextChangedListener(new FormWatcher());
        pwdShowIcon = (ImageView) rootView.findViewById(R.id.register_pwd_show_iv);
        pwdShowIcon.setOnClickListener(this);
        registerButton = (Button) rootView.findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.isagree_cbox);
        agreeCheckBox.setOnCheckedChangeListener(new FormWatcher());
        agreementText = (TextView) rootView.findViewById(R.id.aggrement_tv);
        agreementText.setOnClickListener(this);
        privacyText = (TextView) rootView.findViewById(R.id.yinsi_tv);
        privacyText.setOnClickListener(this);

        // default China mainland
        areaText.setText("中国大陆");
        // Matches what the picker sets for the mainland: no prefix. The button starts disabled
        // until updateFormState finds a complete form.
        regionType = "0";
        areaCode = "";
        disableRegisterButton();

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 4 is shown right after a successful send; the first tick, one second
                    // later, replaces it with the countdown text.
                    case 4:
                        codeSendText.setText("请在3分钟内验证");
                        break;
                    case 5:
                        // Ticks arrive on a timer thread but are handled here on the main thread,
                        // so countdownSeconds and the label are only touched from one thread.
                        if (countdownSeconds > 0) {
                            countdownSeconds--;
                        } else {
                            // could resend
                            uiHandler.sendEmptyMessage(6);
                            // Message 6 was queued before the label line below runs, so the
                            // handler first writes 重新获取(0), then handles message 6, which replaces
                            // the text with 重新获取 and resets the count to 120. Starting from 120,
                            // the 121st tick lands here. Cancelling the timer stops any further
                            // ticks.
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }
                        codeSendText.setText("重新获取(" + countdownSeconds + ")");
                        break;
                    // Message 6 makes the label tappable again and orange.
                    case 6:
                        countdownSeconds = 120;
                        codeSendText.setClickable(true);
                        codeSendText.setText("重新获取");
                        codeSendText.setTextColor(context.getResources().getColor(R.color.color_ff6809));
                        break;

                    case 7:
                        // send success, wait countdown
                        codeSendText.setClickable(false);
                        codeSendText.setTextColor(getResources().getColor(R.color.text_8e));

                        // Shows the wait text first, then restarts the countdown with its first
                        // tick after one second and one tick per second after that.
                        uiHandler.sendEmptyMessage(4);
                        // countdownTask is set when the fragment is built and never cleared, so
                        // this branch always runs. The old task is cancelled and a fresh one
                        // created, because scheduling the same task twice throws
                        // IllegalStateException.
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
                        // A new daemon Timer each time, so a timer left from an earlier send
                        // cannot keep posting ticks alongside the new one.
                        countdownTimer = new Timer(true);
                        countdownTimer.schedule(countdownTask, 1000, 1000);

                        break;
                    // Message 8 follows a failed send and lets the user tap again; it leaves the
                    // label text as it was.
                    case 8:
                        codeSendText.setClickable(true);
                        codeSendText.setTextColor(getResources().getColor(R.color.color_ff6809));
                        break;
                }
            }
        };
    }

    /**
     * Sets content on the instance rather than in the arguments Bundle; onSaveInstanceState and
     * onCreate then carry it across recreation.
     */
    public static RegisterFragment newInstance(String content) {
        RegisterFragment fragment = new RegisterFragment();
        fragment.content = content;
        return fragment;
    }

    /**
     * Clickability and background always change together here and in disableRegisterButton, so the
     * button's look shows whether a tap does anything.
     */
    private void enableRegisterButton() {
        registerButton.setClickable(true);
        registerButton.setBackgroundResource(R.drawable.bg_ff6809_8);
    }

    /**
     * Appends "0" to the label, so 中国大陆 becomes 中国大陆0, and passes the result to
     * PushUtil.getTagsList.
     */
    private void recordRegion(String regionLabel) {
        com.lorravia.uo.util.PushUtil.getTagsList(regionLabel + "0");
    }

    @Override
    public void onClick(View view) {
        // The intent is filled and started only by the agreement and privacy branches.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.register_area_tv:
                AppUtils.debounceClick(areaText);
                AreaPickerDialog areaPickerDialog = new AreaPickerDialog(context);
                Window areaPickerWindow = areaPickerDialog.getWindow();
                areaPickerWindow.setGravity(Gravity.BOTTOM);
                areaPickerWindow.setWindowAnimations(R.style.popwin_anim_up_style);
                areaPickerDialog.show();
                // The picker must return these exact strings, including the spaces inside the Hong
                // Kong, Macau and Taiwan labels. Any other value changes only the label text and
                // leaves the region, prefix and length filter as they were.
                areaPickerDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
                    @Override
                    public void onClick(String value) {
                        areaText.setText(value);
                        if (value.equals("中国大陆")) {
                            // regionType and areaCode are assigned before the field is cleared
                            // because setText fires the watcher, and updateFormState must judge
                            // the now-empty field against the new region.
                            regionType = "0";
                            areaCode = "";
                            phoneEdit.setText("");
                            // setFilters replaces the field's filters, so the length limit becomes
                            // 11 for the mainland, 8 for Hong Kong and Macau, and 10 for Taiwan.
                            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                            phoneEdit.setFilters(filters);
                        } else if (value.equals("香        港")) {
                            regionType = "1";
                            areaCode = "00852";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filters);
                        } else if (value.equals("澳        门")) {
                            regionType = "2";
                            areaCode = "00853";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filters);
                        } else if (value.equals("台        湾")) {
                            regionType = "3";
                            areaCode = "00886";
                            phoneEdit.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                            phoneEdit.setFilters(filters);
                        }
                    }
                });
                break;

            case R.id.register_code_send_tv:
                AppUtils.debounceClick(codeSendText);
                AppUtils.hideKeyboard(getActivity(), codeSendText);
                // Each region checks the cached number with the same validator that colours the
                // label in updateFormState. A valid number sends phone, source, mcheck and attr
                // with the loading dialog shown; an invalid one only shows a toast.
                if (regionType.equals("0")) {
                    // mainland
                    if (!com.lorravia.uo.util.Validator.isMobile(phoneNumber)) {
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone", areaCode + phoneNumber);
                        params.put("source", "991601");
                        params.put("mcheck", mcheckToken);
                        params.put("attr", regionType);
                        sendSmsCode(params, true);
                    }
                } else if (regionType.equals("1")) {
                    // HK
                    if (!com.lorravia.uo.util.Validator.isEightDigitPhone(phoneNumber)) {
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone", areaCode + phoneNumber);
                        params.put("source", "991601");
                        params.put("mcheck", mcheckToken);
                        params.put("attr", regionType);
                        sendSmsCode(params, true);
                    }
                } else if (regionType.equals("2")) {
                    // Macau
                    if (!com.lorravia.uo.util.Validator.isSixPrefixedPhone(phoneNumber)) {
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone", areaCode + phoneNumber);
                        params.put("source", "991601");
                        params.put("mcheck", mcheckToken);
                        params.put("attr", regionType);
                        sendSmsCode(params, true);
                    }
                } else if (regionType.equals("3")) {
                    // TW
                    if (!com.lorravia.uo.util.Validator.isLeading09Number(phoneNumber)) {
                        AppUtils.showToast(context, "请输入正确的手机号码");
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone", areaCode + phoneNumber);
                        params.put("source", "991601");
                        params.put("mcheck", mcheckToken);
                        params.put("attr", regionType);
                        sendSmsCode(params, true);
                    }
                }
                break;
            case R.id.register_pwd_show_iv:
                // Swaps the icon and the input type. setSelection then puts the caret at the
                // length of the cached trimmed password, or at 0 before any typing.
                if (pwdVisible) {
                    pwdShowIcon.setImageResource(R.drawable.login_view_default);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(password == null ? 0 : password.length());
                    pwdVisible = false;
                } else {
                    pwdShowIcon.setImageResource(R.drawable.login_view);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(password == null ? 0 : password.length());
                    pwdVisible = true;
                }
                break;
            case R.id.register_btn:
                // The button is clickable only when updateFormState found the cached fields
                // complete.
                AppUtils.debounceClick(registerButton);
                submitRegister();
                break;
            case R.id.aggrement_tv:
                AppUtils.debounceClick(agreementText);
                // Both links open MyMoneyActivity and differ only in the "tag" extra: xieyi for
                // the agreement page, privacy for the privacy page.
                intent.setClass(context, MyMoneyActivity.class);
                intent.putExtra("tag", "xieyi");
                startActivity(intent);
                break;
            case R.id.yinsi_tv:
                AppUtils.debounceClick(privacyText);
                intent.setClass(context, MyMoneyActivity.class);
                intent.putExtra("tag", "privacy");
                startActivity(intent);
                break;
        }

    }

    /**
     * 获取验证码图形验证码
     */
    private void showValidationDialog(String captchaBase64Data) {
        // While the dialog is showing, a captcha from a later 6666 reply only replaces its image,
        // keeping the same dialog and listener; otherwise a new dialog is built and shown.
        if (validationDialog != null && validationDialog.isShowing()) {
            validationDialog.showCaptcha(captchaBase64Data);
            return;
        } else {
            validationDialog = new ValidationDialog(context, captchaBase64Data, new ValidationDialog.ValidationListener() {
                @Override
                public void onCodeSubmit(String vCode) {
                    // An empty entry sends nothing. A non-empty one resends the SMS request with
                    // captchaKey and the typed code, without the loading dialog. The dialog is
                    // dismissed in both cases.
                    if (!TextUtils.isEmpty(vCode)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("captchaKey", captchaKey);
                        params.put("captchaCode", vCode);
                        params.put("phone", areaCode + phoneNumber);
                        params.put("source", "991601");
                        params.put("mcheck", mcheckToken);
                        params.put("attr", regionType);
                        sendSmsCode(params, false);
                    }
                    validationDialog.dismiss();
                }

                @Override
                public void onRefresh() {
                    // Requests the SMS again without captcha fields. If the reply is status 6666
                    // again, sendSmsCode finds this dialog still showing and only replaces its
                    // image.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", areaCode + phoneNumber);
                    params.put("source", "991601");
                    params.put("mcheck", mcheckToken);
                    params.put("attr", regionType);
                    sendSmsCode(params, false);
                }

                @Override
                public void onCancel() {

                }
            });
            EditText findEdit = new EditText(context);
            validationDialog.setView(findEdit);
            validationDialog.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation this restores the value saved by onSaveInstanceState; on first creation
        // the value set by newInstance stays.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(CONTENT_KEY)) {
            content = savedInstanceState.getString(CONTENT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        // initViews looks views up through rootView, so it can only run after inflation.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the views exist and onAttach has set context; the network check needs
        // getActivity() to be non-null.
        requestMkeyIfOnline();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that content survives recreation, since newInstance does not put it into
        // arguments.
        outState.putString(CONTENT_KEY, content);
    }

    private void setCodeSendOrange() {
        codeSendText.setTextColor(getResources().getColor(R.color.color_ff6809));
    }

    private void disableRegisterButton() {
        registerButton.setClickable(false);
        registerButton.setBackgroundResource(R.drawable.bg_gray_8);
    }

    /**
     * Shared by the four text fields and the agreement checkbox. Only afterTextChanged and
     * onCheckedChanged do anything, and both rerun updateFormState.
     */
    class FormWatcher implements TextWatcher, CompoundButton.OnCheckedChangeListener {
        @Override
        public void afterTextChanged(Editable s) {
            updateFormState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            updateFormState();
        }
    }

    /**
     * Copies and trims all four inputs into fields, then applies the validator for the current
     * region. An invalid number greys the send label and disables the button. A valid number turns
     * the label orange and enables the button only when the code, nickname and password are
     * non-empty and the agreement is checked. For example, a mainland number accepted by isMobile
     * with an empty nickname gives an orange label but a disabled button. A regionType outside 0
     * to 3 leaves both controls as they were.
     */
    private void updateFormState() {
        phoneNumber = phoneEdit.getText().toString().trim();
        phoneCode = codeEdit.getText().toString().trim();
        nickName = nickNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        if (regionType.equals("0")) {
            // mainland
            if (!com.lorravia.uo.util.Validator.isMobile(phoneNumber)) {
                setCodeSendGray();
                disableRegisterButton();
            } else {
                setCodeSendOrange();
                if (TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(password) || (!agreeCheckBox.isChecked())) {
                    disableRegisterButton();
                } else {
                    enableRegisterButton();
                }
            }

        } else if (regionType.equals("1")) {
            // HK
            if (!com.lorravia.uo.util.Validator.isEightDigitPhone(phoneNumber)) {
                setCodeSendGray();
                disableRegisterButton();
            } else {
                setCodeSendOrange();
                if (TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(password) || (!agreeCheckBox.isChecked())) {
                    disableRegisterButton();
                } else {
                    enableRegisterButton();
                }
            }

        } else if (regionType.equals("2")) {
            // Macau
            if (!com.lorravia.uo.util.Validator.isSixPrefixedPhone(phoneNumber)) {
                setCodeSendGray();
                disableRegisterButton();
            } else {
                setCodeSendOrange();
                if (TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(password) || (!agreeCheckBox.isChecked())) {
                    disableRegisterButton();
                } else {
                    enableRegisterButton();
                }
            }
        } else if (regionType.equals("3")) {
            // TW
            if (!com.lorravia.uo.util.Validator.isLeading09Number(phoneNumber)) {
                setCodeSendGray();
                disableRegisterButton();
            } else {
                setCodeSendOrange();
                if (TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(password) || (!agreeCheckBox.isChecked())) {
                    disableRegisterButton();
                } else {
                    enableRegisterButton();
                }
            }
        }
    }

    /**
     * Posts add_new_user.do with the cached fields, the phone carrying its area prefix. A status 0
     * reply with a data object passes data.access_token, read into both token arguments, and the
     * prefixed phone to MyApplication.loadUserInfo. Another status toasts msg, an unparseable body
     * toasts a failure, and an empty body does nothing.
     */
    public void submitRegister() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", areaCode + phoneNumber);
        params.put("phone_code", phoneCode);
        params.put("password", password);
        params.put("nickname", nickName);

        com.zhouyou.http.request.PostRequest registerUserReq = EasyHttp.post("add_new_user.do").params(params);
        registerUserReq.execute(
                new ProgressDialogCallBack<String>(loadingDialog, true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject resultObj = null;
                            try {
                                resultObj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (resultObj != null) {
                                String state = resultObj.optString("status");
                                if (state.equals("0")) {
                                    JSONObject dataObj = null;
                                    try {
                                        dataObj = resultObj.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (dataObj != null) {
                                        String registerKey = dataObj.optString("access_token");
                                        String bbAccess = dataObj.optString("access_token");
                                        MyApplication.getInstance().loadUserInfo(
                                                getActivity(), areaCode + phoneNumber, registerKey, "NewLoginActivity", bbAccess);
                                    }
                                } else {
                                    AppUtils.showToast(context, resultObj.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "注册失败");
                            }

                        }

                    }
                });

    }

    /**
     * 发送验证码
     */
    public void sendSmsCode(HashMap<String, String> params, final boolean needLoading) {
        // Every send carries a "sign" header from RsaSigner, computed over the prefixed phone with
        // an empty second argument. needLoading is true for taps on the send label and false for
        // resends from the captcha dialog.
        com.zhouyou.http.request.PostRequest sendCodeRequest = EasyHttp.post("mSendSmsForRegister.do")
                .params(params)
                .headers("sign", com.lorravia.uo.activity.RsaSigner.sign(areaCode + phoneNumber, ""));
        sendCodeRequest.execute(new ProgressDialogCallBack<String>(loadingDialog, needLoading, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject resultObj = null;
                    try {
                        resultObj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultObj != null) {
                        // Status 0 closes any captcha dialog, toasts msg and starts the countdown
                        // with message 7. 6666 shows or refreshes the captcha and leaves the label
                        // as it is. Any other status, or a body that fails to parse, closes the
                        // dialog and sends message 8 so the label can be tapped again. An empty
                        // body changes nothing.
                        switch (resultObj.optString("status")) {
                            case "0":
                                if (validationDialog != null) {
                                    validationDialog.dismiss();
                                }
                                AppUtils.showToast(context, resultObj.optString("msg"));
                                uiHandler.sendEmptyMessage(7);
                                break;
                            case "6666":
                                // 需要图形验证，返回数据中包含图形验证码及key
                                if (!TextUtils.isEmpty(resultObj.optString("data"))) {
                                    // data is itself a JSON string holding the captcha key and
                                    // image data; the key is kept for the later code submission.
                                    CaptchaBean captchaBean = new Gson().fromJson(resultObj.optString("data"), CaptchaBean.class);
                                    captchaKey = captchaBean.getCaptchaKey();
                                    showValidationDialog(captchaBean.getCaptchaData());
                                }

                                if (!TextUtils.isEmpty(resultObj.optString("msg"))) {
                                    AppUtils.showToast(context, resultObj.optString("msg"));
                                }

                                break;
                            default:
                                if (validationDialog != null) {
                                    validationDialog.dismiss();
                                }
                                uiHandler.sendEmptyMessage(8);
                                AppUtils.showToast(context, resultObj.optString("msg"));
                                break;
                        }
                    } else {
                        if (validationDialog != null) {
                            validationDialog.dismiss();
                        }
                        uiHandler.sendEmptyMessage(8);
                        AppUtils.showToast(context, "获取验证码失败");
                    }
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the analytics library
        // gets a matching start and end for each visible period.
        MobclickAgent.onPageEnd("RegisterFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its thread, so no more message 5 ticks reach uiHandler after
        // the fragment is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here, before onCreateView runs; the handler, toasts, picker, captcha dialog and
        // loadingDialog all read this context.
        context = activity;
        prefs = MyApplication.getInstance().prefs;
    }

    /**
     * Builds a new ProgressDialog each time the HTTP callback asks for one, reading context at
     * that moment, so it relies on onAttach having already run.
     */
    IProgressDialog loadingDialog = new IProgressDialog() {

        @Override
        public Dialog getDialog() {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("请求中...");
            return dialog;
        }
    };

}
