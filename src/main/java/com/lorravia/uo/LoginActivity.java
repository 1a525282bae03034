/*
 * Handles sign-in by phone number and password. Text watchers on both fields re-run the checks on
 * every edit, and the login button is enabled only when both fields hold text and the number
 * passes Validator.isMobile. A tap then starts MyApplication's login with the trimmed values while
 * a loading dialog shows. The screen also opens registration and password recovery, and a static
 * handler lets the login result close it. When the screen was opened with the extra "activity" set
 * to "SettingsActivity", leaving it by back first sends message 1 to MainActivity's handler.
 */
package com.lorravia.uo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.activity.my.ForgetPasswordActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;

import java.lang.ref.WeakReference;

public class LoginActivity extends Activity implements View.OnClickListener {
    EditText mobileEditText, passwordEditText;
    private Button registerButton;
    private TextView titleView;
    SharedPreferences preferences;
    ImageView phoneErrorIcon;
    String mobile;
    String password;
    private ImageView passwordToggle;
    private boolean passwordVisible = false;
    /**
     * Launch extra "activity", null when absent; only the value "SettingsActivity" changes what
     * leaving the screen does.
     */
    String fromActivity;
    public static String sPasswordCache = "", sMobileCache = "";
    /**
     * Static so code outside the screen can post the login result; each onCreate replaces it with
     * a handler for the newest screen.
     */
    public static Handler loginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        preferences = MyApplication.getInstance().prefs;
        fromActivity = getIntent().getStringExtra("activity");
        loginHandler = new LoginHandler(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.regieter).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getText(R.string.set_login));
        passwordToggle = (ImageView) findViewById(R.id.login_pwd);
        registerButton = (Button) findViewById(R.id.btn_register);
        passwordEditText = (EditText) findViewById(R.id.edt_login_password);
        mobileEditText = (EditText) findViewById(R.id.edt_login_mobile_no);
        findViewById(R.id.forgetpwd).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        mobileEditText.addTextChangedListener(new InputWatcher(true));
        passwordEditText.addTextChangedListener(new InputWatcher(true));
        phoneErrorIcon = (ImageView) findViewById(R.id.iv_login_);
        phoneErrorIcon.setOnClickListener(new IconClickListener(this));
        passwordToggle.setOnClickListener(this);
        // Masks the password from the start; the eye toggle later switches by input type instead.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Starts grey and unclickable; only validateFields re-enables it, after a text change
        // leaves both fields non-empty.
        disableLoginButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Reads the password field that checkInput stores at each edit rather than the box
                // itself; the button only becomes clickable through an edit, which stores it
                // first. The value is trimmed, so "12345 " counts as 5 characters and is refused.
                if (password.length() < 6) {
                    AppUtils.showToast(this, "密码最少6位数");
                } else {
                    AppUtils.showLoadingDialog(this, "正在登录...", true);
                    // Values are re-read and trimmed here rather than taken from the cached
                    // fields; the endpoint name and the tag "LoginActivity" are passed on to
                    // MyApplication's login.
                    String username = mobileEditText.getText().toString().trim();
                    String password = passwordEditText.getText().toString().trim();
                    MyApplication.getInstance().login(this, username, password, "user_login.do", "LoginActivity");
                    AppUtils.hideKeyboard(this, registerButton);
                }
                break;
            case R.id.login_pwd:
                // passwordVisible mirrors the shown state: hidden uses the text class with the
                // password variation, visible uses the visible-password variation, and the icon
                // flips to match.
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.login_view_default);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                } else {
                    passwordToggle.setImageResource(R.drawable.login_view);
                    passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                }
                break;
            case R.id.regieter:
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
                break;
            case R.id.forgetpwd:
                Intent intentForget = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
                startActivity(intentForget);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    /**
     * Runs checkInput before, during and after every edit, so the button and the number icon
     * follow each keystroke; beforeTextChanged sees the text as it was before the edit, and the
     * next two calls see the new text. The flag decides whether checks run at all; both fields
     * pass true.
     */
    class InputWatcher implements TextWatcher {
        boolean checkOnChange;

        public InputWatcher(boolean flag) {
            checkOnChange = flag;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkInput(checkOnChange);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            checkInput(checkOnChange);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkInput(checkOnChange);
        }
    }

    /**
     * Order matters: validateFields runs first and may enable the button, then a non-empty number
     * that fails Validator.isMobile disables it again. For example, number "123" with password
     * "abcdef" is enabled by validateFields and turned off here. It also refreshes the mobile and
     * password fields that the login click reads. An empty number hides the icon and leaves the
     * button disabled, as validateFields set it.
     */
    public void checkInput(boolean flag) {
        if (!flag)
            return;
        validateFields();
        mobile = mobileEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            hideErrorIcon(phoneErrorIcon);
        } else if (!Validator.isMobile(mobile)) {
            showErrorIcon(phoneErrorIcon, false);
            disableLoginButton();
        } else {
            showErrorIcon(phoneErrorIcon, true);
        }
    }

    /**
     * Returns true and enables the button only when both trimmed fields are non-empty, also
     * showing the number icon; any empty field disables it. Whether the number is well formed is
     * left to checkInput.
     */
    public boolean validateFields() {
        boolean flag = false;
        String username = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            disableLoginButton();
        } else {
            if (TextUtils.isEmpty(password)) {
                disableLoginButton();
            } else {
                showErrorIcon(phoneErrorIcon, true);
                enableLoginButton();
                flag = true;
            }
        }
        return flag;
    }

    public void hideErrorIcon(ImageView imageview) {
        imageview.setVisibility(View.GONE);
    }

    public void showErrorIcon(ImageView imageview, boolean flag) {
        imageview.setVisibility(View.VISIBLE);
        imageview.setImageResource(R.drawable.login_phone_error);
    }

    /**
     * Uses setClickable rather than setEnabled, so only the click and the background change.
     */
    public void disableLoginButton() {
        registerButton.setClickable(false);
        registerButton.setBackgroundResource(R.drawable.bg_gray_3_5);
    }

    public void enableLoginButton() {
        registerButton.setClickable(true);
        registerButton.setBackgroundResource(R.drawable.btn_login_register_bg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Only the first down event of a held back key acts; repeats and other keys go to the
        // default handling. Returning true marks the key as handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            // Tells MainActivity to react only when this screen was opened from the settings
            // screen; from elsewhere it simply closes.
            if (fromActivity != null && fromActivity.equals("SettingsActivity"))
                MainActivity.mainHandler.sendEmptyMessage(1);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Same exit path as the back key, for a view click.
     */
    public void back(View v) {
        if (fromActivity != null && fromActivity.equals("SettingsActivity"))
            MainActivity.mainHandler.sendEmptyMessage(1);
        finish();
    }

    /**
     * Receives the login outcome from MyApplication: message 1 means the login succeeded and the
     * user is stored, so the waiting dialog goes and the screen closes. Holds the screen weakly so
     * a late message does not keep a closed screen alive.
     */
    static class LoginHandler extends Handler {
        private final WeakReference<LoginActivity> activityRef;

        LoginHandler(LoginActivity activity) {
            activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                AppUtils.dismissLoadingDialog();
                activity.finish();
            }
        }
    }

    /**
     * The icon beside the number field: a tap clears the number so it can be typed again, which
     * also hides the icon and disables the button through the text watcher.
     */
    static class IconClickListener implements View.OnClickListener {
        private final WeakReference<LoginActivity> activityRef;

        IconClickListener(LoginActivity activity) {
            activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void onClick(View v) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.mobileEditText.setText("");
            }
        }
    }

}
