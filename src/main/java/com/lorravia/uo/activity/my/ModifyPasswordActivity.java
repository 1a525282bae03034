/*
 * Lets a signed-in user set a new password after entering a verification code requested from the
 * server. The send-code button posts the stored user id. A "0" answer starts a 60-second countdown
 * that keeps the button disabled, while a "6666" answer can carry a captcha whose typed code is
 * sent back with its key. Text watchers on both fields re-run validateInput, which enables submit
 * only when neither field is empty and records the password. Submit then checks its length and
 * posts id, password and code, finishing the activity on status "0". A custom dispatchTouchEvent
 * hides the keyboard on taps outside the focused text field.
 */
package com.lorravia.uo.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.lorravia.uo.activity.RsaSigner;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {


    private ImageView showPasswordIcon;
    private Button submitButton;


    /**
     * Key of the captcha last received with a "6666" response; sent back together with the code
     * typed into the dialog.
     */
    private String captchaKey;
    private SharedPreferences preferences;
    private ImageView codeImage;
    private ValidationDialog validationDialog;
    private Button sendCodeButton;
    private EditText passwordEdit;
    private EditText codeEdit;
    /**
     * Whether the password field currently shows plain text; flipped by the eye icon.
     */
    private boolean passwordVisible = false;
    /**
     * Trimmed password captured by the last validateInput call; onClick checks its length before
     * submitting.
     */
    private String newPassword;
    public static String defaultValue = "";

    //验证码倒计时
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer runs 60 seconds in 1-second ticks, is started only after the server
            // accepts a code request, and is cancelled in onDestroy so no tick touches the button
            // after the screen is gone. Integer division drops the fraction, e.g. 45800 ms left
            // shows "45秒后重发".
            int time = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(time + "秒后重发");
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.bg_register_verification_bg);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setBackgroundResource(R.drawable.btn_register_verifiction_bg);
        }
    };

    public void back(View v) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks for a tap outside the focused field; the call to super keeps
        // normal dispatch for that event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isTouchOutside returns true only for a non-null
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions are offered to the window first and fall back to onTouchEvent, the same
        // order the base Activity uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Both fields are trimmed, so whitespace alone counts as empty; the submit button state
     * follows the result on every edit.
     */
    public boolean validateInput() {
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        newPassword = password;
        if (TextUtils.isEmpty(code)) {
            disableSubmitButton();
            return false;
        } else if (TextUtils.isEmpty(password)) {
            disableSubmitButton();
            return false;
        } else {
            enableSubmitButton();
            return true;
        }
    }

    /**
     * Re-validates in all three text callbacks, so the button reflects the field content after
     * each keystroke.
     */
    class InputWatcher implements TextWatcher {
        boolean dirty;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onInputChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            onInputChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
            onInputChanged();
        }
    }

    public void onInputChanged() {
        validateInput();
        codeEdit.getText().toString().trim();
    }

    /**
     * Posts the user id, new password and verification code while a progress dialog shows. On
     * status "0" the given activity is finished; either way the server's msg is shown. A missing
     * status or msg field throws JSONException, which is caught and printed with no toast.
     */
    public void changePassword(final Activity activity, final String id, final String password, final String phonecode) {


        EasyHttp.post("toforgetPwd.do")
                .params("id", id)
                .params("pass", password)
                .params("phonecode", phonecode)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(activity, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body shows no message and leaves the screen open.
                        if (TextUtils.isEmpty(s)) { return; }

                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (null != object) {
                            try {
                                if (object.getString("status")
                                        .equals("0")) {
                                    activity.finish();
                                }
                                AppUtils.showToast(activity, object
                                        .getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showToast(activity, "修改失败");
                        }
                    }
                });
    }


    /**
     * Uses setClickable rather than setEnabled, so taps are ignored while the swapped background
     * marks the button as unavailable.
     */
    public void disableSubmitButton() {
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.bg_login_register_bg);
    }

    public void enableSubmitButton() {
        submitButton.setClickable(true);
        submitButton.setBackgroundResource(R.drawable.btn_login_register_bg);

    }

    public void disableSendCodeButton() {
        sendCodeButton.setClickable(false);

        sendCodeButton.setBackgroundResource(R.drawable.bg_register_verification_bg);
    }

    public void enableSendCodeButton() {
        sendCodeButton.setBackgroundResource(R.drawable.btn_register_verifiction_bg);
        sendCodeButton.setClickable(true);
    }



    /**
     * Posts the given params with a signature header built from the user id and the stored JWT as
     * Authorization. "0" closes any captcha dialog and starts the countdown. "6666" re-enables the
     * button and may show a captcha. Any other status closes the dialog, re-enables the button and
     * shows msg.
     */
    public void requestVerifyCode(HashMap<String, String> params) {

        EasyHttp.post("/webapi/set_pass_verifycode.do")
                .params(params)
                .headers("sign", RsaSigner.sign(preferences.getString("id", ""), ""))
                .headers("Authorization", preferences.getString("jwtToken", ""))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        enableSendCodeButton();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body re-enables the button so the user can retry.
                        if (TextUtils.isEmpty(s)) { enableSendCodeButton(); return; }

                        JSONObject object = null;

                        try {
                            object = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (null != object) {
                            if (object.optString("status").equals("0")) {
                                if(validationDialog!=null) {
                                    validationDialog.dismiss();
                                }
                                // The button stays disabled until the countdown finishes.
                                countDownTimer.start();
                            }else if(object.optString("status").equals("6666")){
                                enableSendCodeButton();
                                // The data field holds the captcha key and image data; without
                                // data only the message is shown.
                                if(!TextUtils.isEmpty(object.optString("data"))){
                                    Gson gson=new Gson();
                                    CaptchaBean captchaBean=gson.fromJson(object.optString("data"),CaptchaBean.class);
                                    captchaKey=captchaBean.getCaptchaKey();
                                    showValidationDialog(captchaBean.getCaptchaData());
                                }
                                if(!TextUtils.isEmpty(object.optString("msg"))){
                                    Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (validationDialog != null) {
                                    validationDialog.dismiss();
                                }
                                enableSendCodeButton();
                                Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (validationDialog != null) {
                                validationDialog.dismiss();
                            }
                            enableSendCodeButton();
                            AppUtils.showToast(mContext, "获取验证码失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Counts characters of the trimmed password; e.g. "abc12" has 5 and is rejected
                // with a toast.
                if (newPassword.length() < 6) {
                    AppUtils.showToast(this, "密码最少6位数");
                    return;
                }
                String id = preferences.getString("id", "");
                String pass = passwordEdit.getText().toString().trim();
                String phoneCode = codeEdit.getText().toString().trim();
                // With no stored id nothing is sent and no message is shown.
                if (!TextUtils.isEmpty(id)) {
                    changePassword(ModifyPasswordActivity.this, id, pass, phoneCode);
                }
                break;
            case R.id.iv_pwd_show:
                // The masked state uses TYPE_CLASS_TEXT with the password variation; the visible
                // state swaps in the visible-password variation.
                if (passwordVisible) {
                    passwordEdit
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                    InputType.TYPE_CLASS_TEXT);
                    showPasswordIcon.setImageResource(R.drawable.xianshi);
                    passwordVisible = false;
                } else {
                    showPasswordIcon.setImageResource(R.drawable.xianshi_p);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                }
                break;
            case R.id.btn_verification:
                // The button is disabled before the request; it is re-enabled when the request
                // fails or no user id is stored, otherwise by the countdown's onFinish.
                disableSendCodeButton();
                // The first request sends only the id; captcha fields are added later by the
                // dialog.
                String userid = preferences.getString("id", "");
                if (!TextUtils.isEmpty(userid)) {
                    HashMap<String, String> parmas = new HashMap<>();
                    parmas.put("id", userid);
                    requestVerifyCode(parmas);
                    AppUtils.hideKeyboard(getApplicationContext(), sendCodeButton);
                } else {
                    enableSendCodeButton();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Reuses a showing dialog by swapping in the new captcha image, so a refresh does not stack a
     * second dialog; otherwise builds a new one wired to resend the request.
     */
    private void showValidationDialog(String bitmapStr) {
        if (validationDialog != null && validationDialog.isShowing()) {
            validationDialog.showCaptcha(bitmapStr);
            return;
        }
        validationDialog = new ValidationDialog(mContext, bitmapStr, new ValidationDialog.ValidationListener() {
            @Override
            public void onCodeSubmit(String value) {
                // A blank entry sends nothing, but the dialog is dismissed either way.
                if (!TextUtils.isEmpty(value)) {
                    HashMap<String, String> parmas = new HashMap<>();
                    parmas.put("id", preferences.getString("id", ""));
                    parmas.put("captchaKey", captchaKey);
                    parmas.put("captchaCode", value);
                    requestVerifyCode(parmas);
                }
                validationDialog.dismiss();
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onRefresh() {
                // Refresh resends only the id; if the reply is "6666" again, showValidationDialog
                // finds this dialog still showing and just replaces its image.
                HashMap<String, String> parmas = new HashMap<>();
                parmas.put("id", preferences.getString("id", ""));
                requestVerifyCode(parmas);
            }
        });
        validationDialog.setView(new EditText(mContext));
        validationDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView also calls setContentView, so all layout setup happens there.
        initView();
    }

    protected void initView() {
        // 键盘弹出时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_modify_password);
        preferences = MyApplication.getInstance().prefs;
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.modify_password));
        showPasswordIcon = (ImageView) findViewById(R.id.iv_pwd_show);
        submitButton = (Button) findViewById(R.id.btn_register);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        codeEdit = (EditText) findViewById(R.id.edt_verification);

        //验证框
        showPasswordIcon = (ImageView) findViewById(R.id.iv_pwd_show);
        codeImage = (ImageView) findViewById(R.id.iv_verification);
        sendCodeButton = (Button) findViewById(R.id.btn_verification);

        codeEdit.addTextChangedListener(new InputWatcher());
        passwordEdit.addTextChangedListener(new InputWatcher());
        showPasswordIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Submit starts disabled until both fields hold text, and the send-code button starts
        // enabled. This must come after setOnClickListener, because setting a listener makes a
        // view clickable again.
        disableSubmitButton();
        enableSendCodeButton();
    }

    // 点击其他地方隐藏键盘
    public boolean isTouchOutside(View v, MotionEvent event) {
        // Only EditText focus counts; any other focused view, or none, returns false so the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int location[] = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The field's window position is compared with the touch point, using strict bounds so
            // the edge counts as outside. Example: a field at left 40, top 200, 300 wide and 50
            // high gives bottom 250; a touch at (100, 300) lies below it, so the result is true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Shows the tick image for true and the error image for false.
     */
    public void setResultIcon(ImageView iv, boolean isRight) {
        if (isRight) {
            iv.setImageResource(R.drawable.yes);
        } else {
            iv.setImageResource(R.drawable.error);
        }
    }


    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the Umeng analytics agent, paired with the onPause report below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
