/*
 * Collects a new phone number for the signed-in user and submits it, before moving on to the
 * code-entry screen. The area picker sets areaType, areaPrefix and the input length limit. Next
 * runs checkData, then sends the prefixed number, the stored user id and areaType through
 * requestPhoneChange. A "0" reply opens VerificationCodeActivity and closes this screen. A "6666"
 * reply asks for a captcha, which ValidationDialog collects; its submit and refresh callbacks
 * resend the same request, adding the captcha key and code on submit. The fields phone, areaType,
 * areaPrefix and captchaKey are shared across the validation, the request, its callback and the
 * dialog, and each resend reads their current values.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CaptchaBean;
import com.lorravia.uo.dialog.ValidationDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.AreaPickerDialog;
import com.lorravia.uo.activity.RsaSigner;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 */
public class PhoneSettingActivity extends BaseActivity {
    protected static final String TAG = "PhoneSettingActivity";
    /**
     * Assigned in onCreate before initView; read only for the "id" entry that becomes userId.
     */
    private SharedPreferences prefs;
    private TextView areaView;
    /**
     * Set to "0" at the end of initView and changed by the area picker, so checkData never sees it
     * null.
     */
    private String areaType; // 区域  0,中国大陆；1，香港；2，澳门；3，台湾
    /**
     * Prepended to the typed digits both in the request and in the signed value; it is empty for
     * area type "0".
     */
    private String areaPrefix; // 区域前缀
    private View areaArrowView; // 区域右箭头
    private EditText phoneEditText; // 手机号码
    /**
     * Filled only by checkData; the captcha dialog callbacks reuse this value rather than
     * re-reading the input box.
     */
    private String phone;

    private ValidationDialog validationDialog;// 验证码输入框
    /**
     * Taken from the latest "6666" reply and sent back with the typed code so the server can match
     * the two.
     */
    private String captchaKey;                  // 验证码key

    // 检验数据输入的合法性
    private boolean checkData() {
        // toString() never returns null, so in practice only the empty check matters; trimming
        // means spaces alone count as empty.
        phone = phoneEditText.getText().toString().trim();
        if (phone == null || "".equals(phone)) {
            phoneEditText.requestFocus();
            AppUtils.showShortToastWithContext("\u8bf7\u586b\u5199\u624b\u673a\u53f7", this);
            return false;
        } else {
            // Each area type has its own Validator rule. An areaType outside "0" to "3" passes
            // once the number is non-empty.
            if (areaType.equals("0")) {
                if (!Validator.isMobile(phone)) {
                    phoneEditText.requestFocus();
                    AppUtils.showShortToastWithContext("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7", this);
                    return false;
                }
            } else if (areaType.equals("1")) {
                if (!Validator.isEightDigitPhone(phone)) {
                    phoneEditText.requestFocus();
                    AppUtils.showShortToastWithContext("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7", this);
                    return false;
                }
            } else if (areaType.equals("2")) {
                if (!Validator.isSixPrefixedPhone(phone)) {
                    phoneEditText.requestFocus();
                    AppUtils.showShortToastWithContext("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7", this);
                    return false;
                }
            } else if (areaType.equals("3")) {
                if (!Validator.isLeading09Number(phone)) {
                    phoneEditText.requestFocus();
                    AppUtils.showShortToastWithContext("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7", this);
                    return false;
                }
            }
            return true;
        }
    }

    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("\u66f4\u6362\u624b\u673a\u53f7");
        // 关联区域
        areaView = (TextView) findViewById(R.id.reg_tv_area);
        areaArrowView = findViewById(R.id.reg_iv_area);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将地区选择dialog在底部显示
                final AreaPickerDialog areaDialog = new AreaPickerDialog(PhoneSettingActivity.this);
                Window window = areaDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                areaDialog.show();
                areaDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
                    @Override
                    public void onClick(final String area) {
                        areaView.setText(area);
                        // Each of the four known labels sets the type code, the prefix and a
                        // length filter. It also clears the box so digits typed for another area
                        // can't slip past the new limit. A label outside these four only changes
                        // the displayed text and keeps the previous type and prefix.
                        if (area.equals("\u4e2d\u56fd\u5927\u9646")) {
                            areaType = "0";
                            areaPrefix = "";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(11)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        } else if (area.equals("\u9999        \u6e2f")) {
                            areaType = "1";
                            // Sent as prefix plus digits, e.g. "00852" and "12345678" become
                            // "0085212345678".
                            areaPrefix = "00852";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        } else if (area.equals("\u6fb3        \u95e8")) {
                            areaType = "2";
                            areaPrefix = "00853";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        } else if (area.equals("\u53f0        \u6e7e")) {
                            areaType = "3";
                            areaPrefix = "00886";
                            phoneEditText.setText("");
                            // The length limits are 11, 8, 8 and 10 characters for types 0 to 3;
                            // they cap typing, while the Validator rule checks the format.
                            InputFilter[] filters = {new InputFilter.LengthFilter(10)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        }
                    }
                });
            }
        });
        // The arrow opens the same picker with the same handling, so a change to the area mapping
        // must be made in both listeners.
        areaArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将地区选择dialog在底部显示
                final AreaPickerDialog areaDialog = new AreaPickerDialog(PhoneSettingActivity.this);
                Window window = areaDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                areaDialog.show();
                areaDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
                    @Override
                    public void onClick(final String area) {
                        areaView.setText(area);
                        if (area.equals("\u4e2d\u56fd\u5927\u9646")) {
                            areaType = "0";
                            areaPrefix = "";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(11)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        } else if (area.equals("\u9999        \u6e2f")) {
                            areaType = "1";
                            areaPrefix = "00852";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        } else if (area.equals("\u6fb3        \u95e8")) {
                            areaType = "2";
                            areaPrefix = "00853";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(8)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        } else if (area.equals("\u53f0        \u6e7e")) {
                            areaType = "3";
                            areaPrefix = "00886";
                            phoneEditText.setText("");
                            InputFilter[] filters = {new InputFilter.LengthFilter(10)};  //限制数字长度
                            phoneEditText.setFilters(filters);
                        }
                    }
                });
            }
        });
        // Starts on the first area with no prefix. No length filter is applied until the picker
        // has been used once.
        areaView.setText("\u4e2d\u56fd\u5927\u9646");
        areaType = "0";
        areaPrefix = "";
        // 设置用户协议点击事件
        findViewById(R.id.course_apply_tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PhoneSettingActivity.this, MyMoneyActivity.class);
                intent.putExtra("tag", "xieyi");
                startActivity(intent);
            }
        });
        // Looked up after the picker listeners are created; that is fine because they read it only
        // when clicked.
        phoneEditText = (EditText) findViewById(R.id.phone_et_phone);
        // 下一步
        View nextButton = findViewById(R.id.phone_tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkData also stores the trimmed number in phone, which the parameters below
                // depend on.
                if (checkData()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("newphone", areaPrefix + phone);
                    // Sends an empty userId when prefs has no "id" entry.
                    params.put("userId", prefs.getString("id", ""));
                    params.put("attr", areaType);
                    requestPhoneChange(params);
                }
            }
        });
    }

    //更换手机号验证
    private void requestPhoneChange(HashMap<String, String> map) {
        // The sign header is computed by RsaSigner from areaPrefix + phone, the same string sent
        // as newphone, so the two must be built the same way.
        EasyHttp.post("setPhoneVer.do").params(map).headers("sign", RsaSigner.sign(areaPrefix + phone, "")).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is ignored, leaving any open captcha dialog as it is.
                if (!TextUtils.isEmpty(response)) {

                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        // Status "0" means the number was accepted: close any captcha dialog and
                        // pass phone, prefix and areaType on to the verification screen.
                        if (json.optString("status").equals("0")) {
                            if (validationDialog != null)
                                validationDialog.dismiss();
                            Intent it = new Intent(PhoneSettingActivity.this,
                                    VerificationCodeActivity.class);
                            it.putExtra("phone", phone);
                            it.putExtra("prefix", areaPrefix);
                            it.putExtra("areaType", areaType);
                            startActivity(it);
                            // Finishing here means going back from the verification screen skips
                            // this form.
                            finish();
                        } else if (json.optString("status").equals("1001")) {
                            if (validationDialog != null)
                                validationDialog.dismiss();
                            AppUtils.showToast(PhoneSettingActivity.this, json.optString("msg"));
                        } else if (json.optString("status").equals("6666")) {
                            //验证码
                            if (!TextUtils.isEmpty(json.optString("data"))) {
                                // The data field is parsed with Gson into a key and captcha data.
                                // The key is kept for the next submit, and the data goes to the
                                // dialog.
                                CaptchaBean captchaBean = new Gson().fromJson(json.optString("data"), CaptchaBean.class);
                                captchaKey = captchaBean.getCaptchaKey();
                                showCaptchaDialog(captchaBean.getCaptchaData());
                            }
                            // The server message is shown as well, whether or not captcha data
                            // came with it.
                            if (!TextUtils.isEmpty(json.optString("msg")))
                                Toast.makeText(mContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (validationDialog != null)
                                validationDialog.dismiss();
                            AppUtils.showToast(PhoneSettingActivity.this, "\u8bf7\u6c42\u5931\u8d25");
                        }
                    } else {
                        if (validationDialog != null)
                            validationDialog.dismiss();
                        AppUtils.showToast(PhoneSettingActivity.this, "\u8bf7\u6c42\u5931\u8d25");
                    }
                }
            }
        });
    }

    //验证码验证
    private void showCaptchaDialog(String json) {
        // If a dialog is already open, for example after a refresh, only its captcha is replaced,
        // so there is one dialog at a time.
        if (validationDialog != null && validationDialog.isShowing()) {
            validationDialog.showCaptcha(json);
        } else {
            validationDialog = new ValidationDialog(mContext, json, new ValidationDialog.ValidationListener() {
                @Override
                public void onCodeSubmit(String codeStr) {
                    // An empty code sends nothing, but the dialog is still dismissed below; a
                    // later "6666" reply then builds a new one.
                    if (!TextUtils.isEmpty(codeStr)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("newphone", areaPrefix + phone);
                        params.put("userId", prefs.getString("id", ""));
                        params.put("attr", areaType);
                        params.put("captchaKey", captchaKey);
                        params.put("captchaCode", codeStr);
                        requestPhoneChange(params);
                    }
                    validationDialog.dismiss();
                }

                @Override
                public void onRefresh() {
                    // Resends the base request without captcha fields. If the reply is "6666"
                    // again, showCaptchaDialog finds the dialog still open and swaps in the new
                    // captcha.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("newphone", areaPrefix + phone);
                    params.put("userId", prefs.getString("id", ""));
                    params.put("attr", areaType);
                    requestPhoneChange(params);
                }

                @Override
                public void onCancel() {

                }
            });
            validationDialog.setView(new EditText(mContext));
            validationDialog.show();
        }

    }

    // 返回按钮
    public void back(View view) {
        finish();
    }

    // 程序入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_phone_setting);
        prefs = MyApplication.getInstance().prefs;// 获取SharedPreferences对象
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
