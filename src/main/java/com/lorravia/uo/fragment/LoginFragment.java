/*
 * Phone-and-password login form whose login button is enabled only when both fields are filled and
 * the phone passes the rule for the chosen region. Each edit in either field runs validateInput
 * through InputTextWatcher. validateInput re-reads and trims both fields into phone and password,
 * then updates the button and the phone clear icon. The area picker sets regionType, the dial
 * prefix areaCode and a length limit, and clears the phone field, which triggers a new check. On
 * login the prefix is joined to the phone number and passed with the password to
 * MyApplication.login.
 */
package com.lorravia.uo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.ForgetPasswordActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.AreaPickerDialog;
import com.umeng.analytics.MobclickAgent;

public final class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String contentKey = "LoginFragment:Content";
    protected static final String pageName = "LoginFragment";
    private Context context;

    private SharedPreferences prefs;

    private View rootView;

    private TextView areaText;
    private EditText phoneEdit, passwordEdit;
    private ImageView phoneDelIcon, pwdShowIcon;
    private Button loginButton;
    private TextView forgetPwdText;

    /**
     * 页面传递的参数
     */
    private String argument = "";

    /**
     * regionType selects the Validator check in validateInput, and areaCode is put in front of the
     * phone number when logging in.
     */
    private String regionType = "0", areaCode = "";//0 中国大陆；1 香港（区号00852）；2 澳门（区号00853）；3 台湾（区号00886）

    /**
     * Trimmed field values, refreshed only by validateInput; onClick reads these instead of the
     * views.
     */
    private String phone = "", password = "";

    /**
     * True while the password is shown as plain text; the eye icon flips it.
     */
    private boolean passwordVisible = false;

    /**
     * 初始化数据
     */
    private void initData() {

        onLazyInit();

    }

    /**
     * 初始化布局
     */
    private void initViews() {

        areaText = (TextView) rootView.findViewById(R.id.login_area_tv);
        areaText.setOnClickListener(this);
        phoneEdit = (EditText) rootView.findViewById(R.id.login_phone_edt);
        // Each field gets its own watcher instance, but both only call validateInput.
        phoneEdit.addTextChangedListener(new InputTextWatcher());
        phoneDelIcon = (ImageView) rootView.findViewById(R.id.login_phone_del_iv);
        phoneDelIcon.setOnClickListener(this);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_password_edt);
        passwordEdit.addTextChangedListener(new InputTextWatcher());
        pwdShowIcon = (ImageView) rootView.findViewById(R.id.login_pwd_show_iv);
        pwdShowIcon.setOnClickListener(this);
        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        forgetPwdText = (TextView) rootView.findViewById(R.id.login_forgetpwd);
        forgetPwdText.setOnClickListener(this);

        // A fresh view always starts on the mainland region; the phone length filter is not set
        // here, only by the picker.
        areaText.setText("中国大陆");
        regionType = "0";
        areaCode = "";

        // Must come after the setOnClickListener call above, because setting a click listener
        // makes a view clickable again.
        disableLoginButton();
    }


    /**
     * 初始化Fragment
     */
    public static LoginFragment newInstance(String name) {

        LoginFragment fragment = new LoginFragment();

        fragment.argument = name;

        return fragment;
    }

    /**
     * Disabled state means not clickable and a gray background; the click listener stays attached.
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
     * Runs on every text change in either field. With both fields filled, the region's Validator
     * rule decides the button; for example, regionType "2" uses isSixPrefixedPhone. With only a
     * phone, or with nothing, the button is disabled. The clear icon is visible whenever the
     * trimmed phone is non-empty.
     */
    public void validateInput() {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            // A regionType outside "0" to "3" would leave the button as it was, but the picker and
            // initViews only set these four.
            if (regionType.equals("0")) {
                if (!Validator.isMobile(phone)) {
                    disableLoginButton();
                } else {
                    enableLoginButton();
                }
            } else if (regionType.equals("1")) {
                if (!Validator.isEightDigitPhone(phone)) {
                    disableLoginButton();
                } else {
                    enableLoginButton();
                }
            } else if (regionType.equals("2")) {
                if (!Validator.isSixPrefixedPhone(phone)) {
                    disableLoginButton();
                } else {
                    enableLoginButton();
                }
            } else if (regionType.equals("3")) {
                if (!Validator.isLeading09Number(phone)) {
                    disableLoginButton();
                } else {
                    enableLoginButton();
                }
            }
            phoneDelIcon.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(phone)) {
            disableLoginButton();
            phoneDelIcon.setVisibility(View.VISIBLE);
        } else {
            disableLoginButton();
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            phoneDelIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData only forwards to onLazyInit.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        prefs = MyApplication.getInstance().prefs;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_area_tv:
                AppUtils.debounceClick(areaText);
                // A new dialog is built on each tap and shown at the bottom of the window with the
                // popwin_anim_up_style animation.
                AreaPickerDialog areaDialog = new AreaPickerDialog(context);
                final Window dialogWindow = areaDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style);
                areaDialog.show();
                // The choice is compared with the four labels, which contain inner spaces; a label
                // matching none of them changes only the shown text.
                areaDialog.setOnConfirmListener(new AreaPickerDialog.AreaPickerListener() {
                    @Override
                    public void onClick(String selectStr) {
                        areaText.setText(selectStr);
                        if (selectStr.equals("中国大陆")) {
                            regionType = "0";
                            areaCode = "";
                            // Clearing the phone fires the watcher, so validateInput disables the
                            // button until a number for the new region is typed.
                            phoneEdit.setText("");
                            // Limits typing to the region's length: 11 for mainland, 8 for Hong
                            // Kong and Macau, and 10 for Taiwan.
                            InputFilter[] filterArray = {new InputFilter.LengthFilter(11)};
                            phoneEdit.setFilters(filterArray);
                        } else if (selectStr.equals("香        港")) {
                            regionType = "1";
                            areaCode = "00852";
                            phoneEdit.setText("");
                            InputFilter[] filterArray = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filterArray);
                        } else if (selectStr.equals("澳        门")) {
                            regionType = "2";
                            areaCode = "00853";
                            phoneEdit.setText("");
                            InputFilter[] filterArray = {new InputFilter.LengthFilter(8)};
                            phoneEdit.setFilters(filterArray);
                        } else if (selectStr.equals("台        湾")) {
                            regionType = "3";
                            areaCode = "00886";
                            phoneEdit.setText("");
                            InputFilter[] filterArray = {new InputFilter.LengthFilter(10)};
                            phoneEdit.setFilters(filterArray);
                        }
                    }
                });
                break;
            case R.id.login_phone_del_iv:
                // Clearing the text also fires validateInput, which hides this icon and disables
                // the button.
                phoneEdit.setText("");
                break;
            case R.id.login_pwd_show_iv:
                // After the input type changes, setSelection places the cursor at the trimmed
                // password's length. password is never longer than the field text, so that index
                // stays in range.
                if (passwordVisible) {
                    pwdShowIcon.setImageResource(R.drawable.login_view_default);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(password.length());
                    passwordVisible = false;
                } else {
                    pwdShowIcon.setImageResource(R.drawable.login_view);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(password.length());
                    passwordVisible = true;
                }
                break;
            case R.id.login_btn:
                AppUtils.debounceClick(loginButton);
                // Checks the trimmed password stored by validateInput; with fewer than 6
                // characters, a toast is shown and nothing is sent.
                if (password.length() < 6) {
                    AppUtils.showToast(context, "密码最少6位数");
                    return;
                }
                // The dial prefix is joined straight to the number: areaCode "00852" and phone
                // "12345678" send "0085212345678", while mainland sends the phone unchanged
                // because its areaCode is empty.
                MyApplication.getInstance().login(getActivity(), areaCode + phone, password, "user_login.do", "NewLoginActivity");
                // Hides the keyboard once the login call has been started.
                AppUtils.hideKeyboard(context, loginButton);
                break;
            case R.id.login_forgetpwd:
                AppUtils.debounceClick(forgetPwdText);
                // Opens the forgot-password screen with no extras.
                intent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载保存的数据
        if (savedInstanceState != null && savedInstanceState.containsKey(contentKey)) {

            // Restores the value newInstance set; a system-recreated fragment is built with the
            // no-argument constructor and would otherwise hold the empty string.
            argument = savedInstanceState.getString(contentKey);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views must exist before initViews attaches the watchers and sets the default region.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        initViews();


        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    private void onLazyInit() {


    }


    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(pageName);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // 保存传递的参数
        outState.putString(contentKey, argument);

    }

    /**
     * A non-static inner class, so it can call validateInput on this fragment; only
     * afterTextChanged does anything.
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the edit is applied, so validateInput reads the new text.
            validateInput();
        }
    }

}
