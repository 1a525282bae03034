/*
 * Lets the user confirm a new phone number with an SMS code. On opening, a 120-second resend
 * countdown starts. The resend control posts the new number to setPhoneVer.do, and the next
 * control posts the typed code to editUserPhone.do. All UI changes after network replies and timer
 * ticks go through one Handler keyed by message numbers, so initView must build that Handler
 * before initData or any request uses it. A setPhoneVer.do reply of status 6666 opens a captcha
 * dialog, whose answer goes back through the same request method together with the captcha key. A
 * successful code check clears the stored user data and sends the user to log in again.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CaptchaBean;
import com.lorravia.uo.dialog.ValidationDialog;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.lorravia.uo.activity.RsaSigner;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends BaseActivity {


    protected static final String TAG = "VerificationCodeActivity";

    private EditText codeEditText; // 验证码输入框
    private TextView sendCodeView;
    /**
     * Built in initView. Its message numbers are: 1 shows the first hint, 2 is a timer tick, 3
     * resets the resend control, 6 re-enables it, and 7 starts a fresh countdown.
     */
    public static Handler handler;
    private String prefix;//国家区号
    private String phone;//手机号
    /**
     * Trimmed contents of codeEditText, set by checkData and sent by verifyPhoneCode.
     */
    private String verificationCode;
    /**
     * Application-wide preferences. The stored "id" entry is sent as userId, or an empty string
     * when it is absent.
     */
    private SharedPreferences preferences;
    /**
     * Read from the launching Intent and passed on unchanged as the attr parameter.
     */
    private String areaType;
    /**
     * Decremented once per tick (message 2) and reset to 120 by message 3.
     */
    private int countdown = 120;//倒计时120秒
    private Timer timer;
    /**
     * Placeholder task. Message 7 cancels it and schedules a new one, because a TimerTask can be
     * scheduled only once.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2);
        }
    };
    /**
     * Created by showCaptchaDialog and reused while it is showing, so new captcha images land in
     * the same dialog.
     */
    private ValidationDialog validationDialog;
    /**
     * Key from the latest 6666 reply. It is sent back alongside the typed captcha so the two
     * travel together.
     */
    private String captchaKey;

    /**
     * Copies the trimmed input into verificationCode. When it is empty, focuses the field, shows a
     * hint and returns false, so no request is made.
     */
    private boolean checkData() {
        verificationCode = codeEditText.getText().toString().trim();
        if (verificationCode == null || "".equals(verificationCode)) {
            codeEditText.requestFocus();
            AppUtils.showShortToastWithContext("请填写验证码", this);
            return false;
        }
        return true;
    }

    /**
     * Sends message 7 so the resend control starts grey and counting down as soon as the screen
     * opens. The handler must already exist, which is why onCreate calls initView first.
     */
    private void initData() {
        handler.sendEmptyMessage(7);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("验证码");
        TextView phoneTvDesc = (TextView) findViewById(R.id.phone_tv_des);
        sendCodeView = (TextView) findViewById(R.id.phone_tv_send);
        // Greys the control before the request so a second tap cannot send a duplicate. The reply
        // later either restarts the countdown (7) or re-enables the control (6).
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableSendButton();
                HashMap<String, String> sendMap = new HashMap<>();
                sendMap.put("newphone", prefix + phone);
                sendMap.put("userId", preferences.getString("id", ""));
                sendMap.put("attr", areaType);
                submitNewPhone(sendMap);

            }
        });
        // Masks the fourth to seventh characters, e.g. 13812345678 becomes 138****5678. phone must
        // be non-null and at least three characters long or StringBuffer throws; a five-character
        // "12345" becomes "123****".
        StringBuffer stringBuffer = new StringBuffer(phone);
        stringBuffer.replace(3, 7, "****");
        phoneTvDesc.setText("我们已给您的手机号码" + stringBuffer.toString() + "发送了验证短信");
        findViewById(R.id.course_apply_tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(VerificationCodeActivity.this, MyMoneyActivity.class);
                intent.putExtra("tag", "xieyi");
                startActivity(intent);
            }
        });
        codeEditText = (EditText) findViewById(R.id.phone_et_phone);
        // Only a non-empty code reaches the server.
        findViewById(R.id.phone_tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    verifyPhoneCode();
                }
            }
        });
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        // Shown for about one second, until the first tick overwrites it.
                        sendCodeView.setText("请在3分钟内验证");
                        break;
                    // Ticks take countdown from 120 down to 0. The tick that finds 0 posts a reset
                    // and cancels the timer, and its "重新获取(0)" label is then replaced by message
                    // 3.
                    case 2:
                        if (countdown > 0) {
                            countdown--;
                        } else {
                            handler.sendEmptyMessage(3);
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                        sendCodeView.setText("重新获取(" + countdown + ")");
                        break;
                    // Restores the count so the next message 7 counts down from 120 again.
                    case 3:
                        countdown = 120;
                        sendCodeView.setClickable(true);
                        sendCodeView.setText("重新获取");
                        sendCodeView.setBackgroundResource(R.drawable.button_rightangle_orange_bg);
                        sendCodeView.setTextColor(getResources().getColor(R.color.white));
                        break;
                    // Sent after a failed resend request. Unlike 3, it leaves the text and the
                    // count unchanged.
                    case 6:
                        enableSendButton();
                        break;

                    // Disables the control, posts the hint, and replaces both the timer and the
                    // task so a restart never leaves two timers ticking. The daemon Timer posts
                    // message 2 every second after a one-second delay.
                    case 7:
                        sendCodeView.setClickable(false);
                        sendCodeView.setBackgroundResource(R.drawable.button_rightangle_gry_bg);
                        sendCodeView.setTextColor(getResources().getColor(R.color.white));
                        handler.sendEmptyMessage(1);
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(2);
                                }
                            };
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer(true);
                        timer.schedule(timerTask, 1000, 1000);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Posts the checked code. Status 0 clears local user data, signs off the analytics profile and
     * opens login with an origin extra before finishing. Status 11 shows the server's msg; other
     * statuses or unparseable JSON show a generic failure; an empty body shows nothing.
     */
    private void verifyPhoneCode() {
        EasyHttp.post("editUserPhone.do")
                .params("phonecode", verificationCode)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());

                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject!= null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    MyApplication.getInstance().clearUserData(VerificationCodeActivity.this);
                                    MobclickAgent.onProfileSignOff();
                                    Intent intent = new Intent(VerificationCodeActivity.this, NewLoginActivity.class);
                                    intent.putExtra("activity", "VerificationCodeActivity");
                                    startActivity(intent);
                                    AppUtils.showToast(VerificationCodeActivity.this, "修改手机号成功，请重新登录");
                                    finish();
                                } else if (jsonObject.optString("status").equals("11")) {
                                    AppUtils.showToast(VerificationCodeActivity.this, jsonObject.optString("msg"));
                                }else {
                                    AppUtils.showToast(VerificationCodeActivity.this, "请求失败");
                                }
                            } else {
                                AppUtils.showToast(VerificationCodeActivity.this, "请求失败");
                            }
                        }

                    }
                });

    }

    /**
     * Requests an SMS to prefix+phone and puts RsaSigner's result for that same string into the
     * sign header. params also carry captchaKey and captchaCode when called from the dialog.
     * Status 0 restarts the countdown and closes any dialog, 6666 shows a captcha, and any other
     * outcome re-enables the control.
     */
    private void submitNewPhone(HashMap<String, String> params) {
        EasyHttp.post("setPhoneVer.do")
                .params(params)
                .headers("sign", RsaSigner.sign(prefix + phone, ""))
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Without this the control would stay grey after disableSendButton.
                        handler.sendEmptyMessage(6);

                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject!= null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    handler.sendEmptyMessage(7);
                                    if (validationDialog != null ) {
                                        validationDialog.dismiss();
                                    }
                                } else if (jsonObject.optString("status").equals("6666")) {//显示验证码
                                    if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                                        // data holds a JSON object parsed into CaptchaBean. Its
                                        // key is kept for the follow-up request.
                                        CaptchaBean captchaBean = new Gson().fromJson(jsonObject.optString("data"), CaptchaBean.class);
                                        captchaKey = captchaBean.getCaptchaKey();
                                        showCaptchaDialog(captchaBean.getCaptchaData());
                                    }

                                    if ( !TextUtils.isEmpty( jsonObject.optString( "msg" ) ) ) {
                                        Toast.makeText( mContext, jsonObject.optString( "msg" ), Toast.LENGTH_SHORT ).show();
                                    }
                                } else {
                                    if (validationDialog != null) {
                                        validationDialog.dismiss();
                                    }
                                    AppUtils.showToast(VerificationCodeActivity.this, "请求失败");
                                    handler.sendEmptyMessage(6);
                                }
                            } else {
                                if (validationDialog != null) {
                                    validationDialog.dismiss();
                                }
                                AppUtils.showToast(VerificationCodeActivity.this, "请求失败");
                                handler.sendEmptyMessage(6);
                            }
                        } else {
                            handler.sendEmptyMessage(6);
                        }

                    }
                });

    }

    /**
     * If a dialog is already showing, only its image is replaced with url. Otherwise a new dialog
     * is built whose callbacks reissue submitNewPhone.
     */
    private void showCaptchaDialog(String url) {
        if (validationDialog != null && validationDialog.isShowing()) {
            validationDialog.showCaptcha(url);
        } else {
            validationDialog = new ValidationDialog(mContext, url, new ValidationDialog.ValidationListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onCodeSubmit(String s) {

                    if (!TextUtils.isEmpty(s)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("newphone", prefix + phone);
                        params.put("userId", preferences.getString("id", ""));
                        params.put("attr", areaType);
                        params.put("captchaKey", captchaKey);
                        params.put("captchaCode", s);
                        submitNewPhone(params);
                    }
                    validationDialog.dismiss();

                }

                @Override
                public void onRefresh() {

                    HashMap<String, String> sendMap = new HashMap<>();
                    sendMap.put("newphone", prefix + phone);
                    sendMap.put("userId", preferences.getString("id", ""));
                    sendMap.put("attr", areaType);
                    submitNewPhone(sendMap);
                }
            });

            validationDialog.setView(new EditText(mContext));
            validationDialog.show();
        }
    }

    public void back(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_verification_code);
        // All extras must be read before initView, which uses phone for the masked text.
        preferences = MyApplication.getInstance().prefs;
        prefix = getIntent().getStringExtra("prefix");
        phone = getIntent().getStringExtra("phone");
        areaType = getIntent().getStringExtra("areaType");
        initView();
        initData();
    }

    /**
     * Stops the timer so no tick posts message 2 after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Changes only clickability and background. The text and countdown stay as they are.
     */
    public void disableSendButton() {
        sendCodeView.setClickable(false);
        sendCodeView.setBackgroundResource(R.drawable.button_rightangle_gry_bg);
    }

    public void enableSendButton() {
        sendCodeView.setBackgroundResource(R.drawable.button_rightangle_orange_bg);
        sendCodeView.setClickable(true);
    }
}
