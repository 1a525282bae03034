/*
 * Shows a form for adding or editing a frequently used person and saves it to the server. onCreate
 * reads the "fpId", "fromActivity" and "addType" extras and builds the views, the ID-help popup
 * and the city picker. When fpId is set and the network is up, initData fetches the record and
 * processData fills the views and copies the loaded values into the original* fields. Edits come
 * from the text fields, the gender and level dialogs, the city picker and the photo screen, whose
 * result arrives in onActivityResult. "完成" runs checkData, then hasUnsavedChanges, then
 * saveContact, while back asks for confirmation only when hasUnsavedChanges finds a difference.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.tenniscircle.MatchIdentificationActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.dialog.ScorePickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.GenderDialog;
import com.lorravia.uo.wheelview.AddressPickerListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑/添加联系人界面
 */

public class AddContactActivity extends BaseActivity implements AddressPickerListener, View.OnClickListener {

    private View rootView;
    private Context context;
    private EditText etPhone, etName, etAge, etIdNumber;
    private TextView tvGender, tvCity, tvLevel, tvPhotoType, tvPhotoUpload;
    private PopupWindow idDesPopup;

    private CityPickerDialog cityPicker;
    /**
     * The original* fields hold the loaded record and are written only by processData.
     * hasUnsavedChanges compares the current values against them, so in add mode they keep these
     * starting values.
     */
    private String originalName = "";
    private String originalPhone = "";
    /**
     * Starts at "0", the same as cardType, so a form with no uploaded photo does not count as
     * changed.
     */
    private String originalCardType = "0";
    private String originalSex = "";
    private String originalIdNumber = "";
    private String originalAge = "";
    private String originalCity = "";
    private String originalLevel = "";
    /**
     * Stay null unless the loaded record has image URLs. While null, hasUnsavedChanges skips the
     * matching image comparison.
     */
    private String originalStudentCard;
    private String originalIdCard;
    /**
     * Card type codes as this class labels them: "1" student card, "2" ID card, "3" both. "0"
     * means no card yet.
     */
    private String cardType = "0";
    private SharedPreferences prefs;
    /**
     * Filled from the loaded record or from the photo screen's result, and sent in saveContact.
     */
    private String idCardImgUrl, studentCardImgUrl;
    private CancelConfirmDialog exitDialog;
    /**
     * Comes from the "fpId" extra. Empty means add mode, and then nothing is fetched.
     */
    private String frequentPeopleId;
    private ImageView ivIdDes;
    /**
     * The loaded record's id, or "" in add mode. It is sent inside the saved bean and returned as
     * the "id" extra.
     */
    private String personId = "";
    /**
     * name, phone, age and city are refreshed from the views by checkData and hasUnsavedChanges.
     * idNumber is refreshed by the ID-number watcher. level and sexCode are set only by
     * processData or the pickers.
     */
    private String name = "";
    private String phone = "";
    private String genderLabel = "";
    /**
     * "1" for 男 and "0" for 女, matching the gender dialog and processData.
     */
    private String sexCode = "";
    private String idNumber = "";
    private String age = "";
    private String city = "";
    private String level = "";
    private ContactBean contact;
    /**
     * Chooses which result saveContact hands back to the caller after a successful save.
     */
    private String fromActivity;
    /**
     * "1" selects the add title and "2" the edit title. Any other value, including null, leaves
     * the layout's title.
     */
    private String addType;
    private String cityData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        rootView = View.inflate(this, R.layout.activity_add_contact, null);
        setContentView(rootView);
        this.context = this;
        // The "id" stored here is sent as weuserId when saving.
        prefs = getSharedPreferences("Diretor", MODE_PRIVATE);

        // The launching Intent must carry extras, since getExtras returns null when there are none
        // and these calls would then throw.
        frequentPeopleId = getIntent().getExtras().getString("fpId", "");
        fromActivity = getIntent().getExtras().getString("fromActivity", "");
        addType = getIntent().getExtras().getString("addType");
        // initView must run before initData, because processData writes into the views that
        // initView looks up.
        initView();
        initIdDesPopup();
        initCityPicker();

        // Offline in edit mode, the form stays empty and the originals stay blank, so any entry
        // then counts as a change.
        if (!TextUtils.isEmpty(frequentPeopleId)) {
            if (AppUtils.isNetworkAvailable(this)) {
                initData();
            } else {
                AppUtils.showToast(this, "请检查网络连接");
            }
        }
    }

    /**
     * Back is consumed and either closes the page or asks first when there are unsaved edits.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showExitConfirmDialog();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new dialog is built on each call and kept in exitDialog so that both listeners can dismiss
     * it. The left button "是" leaves the page and the right button "否" only closes the dialog.
     */
    private void showExitConfirmDialog() {
        exitDialog = new CancelConfirmDialog(this);
        exitDialog.setMessage("是否离开当前页面？");
        exitDialog.setLeftText("是");
        exitDialog.setRightText("否");
        exitDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddContactActivity.this.finish();
                exitDialog.dismiss();
            }
        });
        exitDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    private void initCityPicker() {
        // The address text is read from assets only while cityData is empty. The picker reports
        // its choice through onAddressSelected.
        if (TextUtils.isEmpty(cityData)) {
            cityData = AppUtils.readAssetText(context, "address.txt");
        }
        cityPicker = new CityPickerDialog(this, cityData);
        cityPicker.setAddressPickerListener(this);
    }

    /**
     * Builds a full-screen popup that explains the ID field. It is toggled by the help icon and
     * closed by its close button or a touch outside.
     */
    private void initIdDesPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_id_des, null);
        idDesPopup = new PopupWindow(contentView);
        ImageView desClose = (ImageView) contentView.findViewById(R.id.popwin_close);
        desClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDesPopup.dismiss();
            }
        });
        idDesPopup.setFocusable(true); // 设置PopupWindow可获得焦点
        idDesPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        idDesPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the popup a background so that touches outside it can dismiss it.
        idDesPopup.setBackgroundDrawable(new BitmapDrawable());
        idDesPopup.setOutsideTouchable(true);// 设置non-focusable情况下是否允许其他控件接收该事件,false:只支持按键事件
        idDesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//当PopupWindow消失时，恢复其为原来的颜色
                backgroundAlpha(1f);
            }
        });
        idDesPopup.setAnimationStyle(R.style.popwin_anim_style2);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, focusing that field. Name,
     * gender, level, age and city are required, while phone and ID number are checked only when
     * filled in. As a side effect it copies name, phone, genderLabel, age and city from the views
     * into fields that hasUnsavedChanges and saveContact read, so it must run before saveContact.
     */
    private boolean checkData() {
        name = etName.getText().toString().trim();
        // Each failure focuses the field, shows a toast and toggles the soft keyboard, then stops
        // the checks.
        if (name == null || "".equals(name)) {
            etName.requestFocus();
            AppUtils.showToast(this, "请填写姓名");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
        phone = etPhone.getText().toString().trim();
        // Phone is optional. Any length from 11 to 15 passes, but only an 11-character number goes
        // through Validator.isMobile. For example, "12345" fails the length check, while a
        // 13-character number passes without a format check.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 15 || phone.length() < 11) {
                etPhone.requestFocus();
                AppUtils.showToast(this, "请填写正确的手机号");
                etPhone.setSelection(etPhone.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
            if (phone.length() == 11) {
                if (!Validator.isMobile(phone)) {
                    etPhone.requestFocus();
                    AppUtils.showToast(this, "请填写正确的手机号");
                    etPhone.setSelection(etPhone.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            }
        }
        // The gender label is empty until the dialog sets it or processData fills it.
        genderLabel = tvGender.getText().toString().trim();
        if (genderLabel == null || "".equals(genderLabel)) {
            tvGender.requestFocus();
            AppUtils.showToast(this, "请填写性别");
            return false;
        }
        // Reads the level field rather than tvLevel, because the view text carries the "Lv"
        // prefix.
        if (level == null || "".equals(level)) {
            tvLevel.requestFocus();
            AppUtils.showToast(this, "请填写级别");
            return false;
        }
        // idNumber comes from the text watcher, not from the view. Lengths 8 to 11 and exactly 18
        // pass. For example, 10 characters pass, 15 fail, and 18 also need the birth segment check
        // below.
        if (!TextUtils.isEmpty(idNumber)) {
            if (idNumber.length() < 8) {
                etIdNumber.requestFocus();
                AppUtils.showToast(this, "请填写正确的证件号码");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
            if (idNumber.length() > 11 && idNumber.length() != 18) {
                etIdNumber.requestFocus();
                AppUtils.showToast(this, "请填写正确的证件号码");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }

            if (idNumber.length() == 18) {
                // substring(6, 12) takes the six characters at indexes 6 to 11. Only their being
                // digits is checked, not whether they form a real date.
                String birthStr = idNumber.substring(6, 12);//截取出生日期
                boolean allDigits = Validator.isAllDigits(birthStr);
                if (!allDigits) {
                    etIdNumber.requestFocus();
                    AppUtils.showToast(this, "请填写正确的证件号码");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            }
        }

        // Age may already hold a value filled in by the ID-number watcher.
        age = etAge.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            etAge.requestFocus();
            AppUtils.showToast(this, "请填写年龄");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
        // City text is "province city district" from the picker, or the region from the loaded
        // record.
        city = tvCity.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            tvCity.requestFocus();
            AppUtils.showToast(this, "请填写所在地区");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
        return true;
    }

    /**
     * 查询常用人信息
     */
    private void initData() {
        // The response is JSON whose "status" of "0" means success. Its "data" is parsed by
        // fastjson into a ContactBean and shown by processData.
        PostRequest request = EasyHttp.post("getFrequentPeople.do")
                .params("fpId", frequentPeopleId);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // An empty response body is ignored with no message.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        // A parse failure leaves json null, which leads to the failure toast
                        // below.
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            String data = json.optString("data");
                            contact = JSON.parseObject(data, ContactBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(AddContactActivity.this, "请求失败");
                        }
                    } else {
                        AppUtils.showToast(AddContactActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initView() {
        // The header back button follows the same rule as the back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    showExitConfirmDialog();
                } else {
                    AddContactActivity.this.finish();
                }

            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        if ("1".equals(addType)) {
            title.setText("添加常用人信息");
        } else if ("2".equals(addType)) {
            title.setText("编辑常用人信息");
        }

        final TextView headerRightView = findViewById(R.id.header_rigth1);
        headerRightView.setVisibility(View.VISIBLE);
        headerRightView.setText("完成");
        headerRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces the button before anything else, so a double tap does not send two
                // saves.
                AppUtils.debounceClick(headerRightView);
                if (checkData()) {
                    // A valid but unchanged form just closes and sends no request.
                    if (hasUnsavedChanges()) {
                        saveContact();
                    } else {
                        AddContactActivity.this.finish();
                    }
                }
            }
        });
        etName = findViewById(R.id.contact_et_name);
        etPhone = findViewById(R.id.contact_et_phone);
        tvGender = findViewById(R.id.contact_tv_gender);
        etIdNumber = findViewById(R.id.contact_et_id_number);
        ivIdDes = findViewById(R.id.contact_iv_id_des);
        tvPhotoType = findViewById(R.id.contact_tv_photo_type);
        tvPhotoUpload = findViewById(R.id.contact_tv_photo_upload);
        etAge = findViewById(R.id.contact_et_age);
        tvCity = findViewById(R.id.contact_tv_city);
        tvLevel = findViewById(R.id.contact_tv_level);

        tvGender.setOnClickListener(this);
        tvPhotoUpload.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvLevel.setOnClickListener(this);

        // Keeps idNumber in step with the field on every change, including text set by
        // processData.
        etIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idNumber = etIdNumber.getText().toString().trim();
                // An 18-character number whose birth segment is all digits fills the age field
                // from the number, overwriting any age typed earlier.
                if (idNumber.length() == 18) {
                    String birthStr = idNumber.substring(6, 12);//截取出生日期
                    boolean allDigits = Validator.isAllDigits(birthStr);
                    if (allDigits) {
                        int age = AppUtils.getAgeFromIdCard(idNumber);
                        etAge.setText("" + age);
                    }
                }
            }
        });
        ivIdDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown with Gravity.FILL at offset 0,0, so together with its MATCH_PARENT size it
                // covers the window.
                if (idDesPopup.isShowing()) {
                    idDesPopup.dismiss();
                } else {
                    idDesPopup.showAtLocation(v, Gravity.FILL, 0, 0);
                }
            }
        });
    }

    /**
     * 处理常用人原始数据
     */
    private void processData() {
        // Fills the views and the original* snapshot from the fetched record.
        personId = contact.getId();
        String idcardImg = contact.getIdCard();
        if (!TextUtils.isEmpty(idcardImg)) {
            idCardImgUrl = idcardImg;
            originalIdCard = idcardImg;
        }

        String cardImg = contact.getStudentCard();
        if (!TextUtils.isEmpty(cardImg)) {
            studentCardImgUrl = cardImg;
            originalStudentCard = cardImg;
        }
        etName.setText(contact.getName());
        originalName = contact.getName();

        String phone = contact.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            originalPhone = phone;
        }
        String sex = contact.getSex();
        // A sex value other than "0" or "1" leaves sexCode and the label unchanged, so they stay
        // empty on first load.
        if ("0".equals(sex)) {
            sexCode = "0";
            tvGender.setText("女");
        } else if ("1".equals(sex)) {
            tvGender.setText("男");
            sexCode = "1";
        }
        originalSex = sexCode;
        String level = contact.getLevel();
        tvLevel.setText("Lv" + level);
        // The raw level is stored without the "Lv" prefix, so it matches what the level picker
        // stores.
        this.level = level;
        originalLevel = this.level;

        String cardNum = contact.getCardNum();
        if (!TextUtils.isEmpty(cardNum)) {
            // Setting this text fires the ID watcher, which updates idNumber and may fill the age
            // field. The later etAge.setText then replaces that value with the stored age.
            etIdNumber.setText(cardNum);
            originalIdNumber = cardNum;
        }
        String cardType = contact.getCardType();
        // Any other card type keeps cardType at "0", and originalCardType copies that value.
        if ("1".equals(cardType)) {
            this.cardType = "1";
            tvPhotoType.setText("学生证");
        } else if ("2".equals(cardType)) {
            this.cardType = "2";
            tvPhotoType.setText("身份证");
        } else if ("3".equals(cardType)) {
            this.cardType = "3";
            tvPhotoType.setText("身份证，学生证");
        }
        originalCardType = this.cardType;

        etAge.setText(contact.getAge());
        tvCity.setText(contact.getRegion());
        // Age and region become originals only when non-empty. Otherwise the originals stay "".
        if (!TextUtils.isEmpty(contact.getAge())) {
            originalAge = contact.getAge();
        }
        if (!TextUtils.isEmpty(contact.getRegion())) {
            originalCity = contact.getRegion();
        }

    }

    /**
     * Reports a change when any edit-tracking field differs from its original_ value. Most
     * originals start as "" and are filled only by processData, so in add mode any filled field
     * counts as a change. The form fields name, phone, age and city are read from the views here,
     * and idNumber is kept current by the ID-number watcher.
     */
    protected boolean hasUnsavedChanges() {
        name = etName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        age = etAge.getText().toString().trim();
        city = tvCity.getText().toString().trim();
        // originalAge comes from contact.getAge() and is set only when the record has an age.
        if (!originalAge.equals(age)) {
            return true;//已填写但未提交
        }
        if (!originalIdNumber.equals(idNumber)) {
            return true;//已填写但未提交
        }
        if (!originalCardType.equals(cardType)) {
            return true;//已填写但未提交
        }
        // In add mode originalIdCard is null, so an uploaded photo is detected instead by the
        // cardType comparison, because a returned URL moves cardType away from "0".
        if (originalIdCard != null && !originalIdCard.equals(idCardImgUrl)) {
            return true;//已填写但未提交
        }
        if (!originalName.equals(name)) {
            return true;//已填写但未提交
        }
        if (!originalPhone.equals(phone)) {
            return true;//已填写但未提交
        }
        if (!originalCity.equals(city)) {
            return true;//已填写但未提交
        }
        // Compares codes, not labels, so picking the same gender again is not a change.
        if (!originalSex.equals(sexCode)) {
            return true;//已填写但未提交
        }
        if (!originalLevel.equals(level)) {
            return true;//已填写但未提交
        }
        if (originalStudentCard != null && !originalStudentCard.equals(studentCardImgUrl)) {
            return true;//已填写但未提交
        }
        return false;
    }

    /**
     * Returns true only for an EditText touched outside its window bounds, and false for anything
     * else, including null. The comparisons are strict, so a touch on an edge counts as outside.
     * For example, with left at 0 and a width of 100, x = 100 is outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上
        return false;
    }

    protected void saveContact() {
        // The ContactBean constructor is positional, so the order of arguments must match its
        // parameters. The values come from checkData, the watcher and the pickers.
        ContactBean contactBean = new ContactBean(level, age, idNumber, cardType, personId, idCardImgUrl, name, phone, city, sexCode, studentCardImgUrl);
        String contactJson = JSON.toJSONString(contactBean);
        // The body has the user id from prefs and the whole contact as a JSON string under "info".
        PostRequest request = EasyHttp.post("addFrequentPeople.do")
                .params("weuserId", prefs.getString("id", ""))
                .params("info", contactJson);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // An empty response body does nothing and the page stays open.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            AppUtils.showToast(AddContactActivity.this, "保存成功");
                            // Registration screens get the full contact back with result code 2.
                            if ("EventRegistrationChildPersonalActivity".equals(fromActivity) || "EventRegistrationTeamApplyActivity".equals(fromActivity)|| "EventRegistrationTwoPersonalActivity".equals(fromActivity)) {
                                //比赛报名返回数据
                                Intent data = new Intent();
                                data.putExtra("mAge", age);
                                data.putExtra("mIdNumber", idNumber);
                                data.putExtra("mCardType", cardType);
                                data.putExtra("id", personId);
                                data.putExtra("mIdCardImgPosUrl", idCardImgUrl);
                                data.putExtra("mName", name);
                                data.putExtra("mPhone", phone);
                                data.putExtra("mCity", city);
                                data.putExtra("mSex", sexCode);
                                data.putExtra("mStudentCardImgUrl", studentCardImgUrl);
                                setResult(2, data);
                            } else if ("LevelMatchApplyActivity".equals(fromActivity) || "LevelMatchTwoPlayApplyActivity".equals(fromActivity)) {
                                Intent data = new Intent();
                                data.putExtra("mName", name);
                                data.putExtra("mSex", sexCode);
                                data.putExtra("mLevel", level);
                                data.putExtra("id", personId);
                                data.putExtra("mPhone", phone);
                                setResult(2, data);
                            } else if ("ContactListActivity".equals(fromActivity)) {
                                Intent intent = new Intent(AddContactActivity.this, ContactListActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else if (status.equals("51")) {
                            AppUtils.showToast(AddContactActivity.this, json.optString("msg"));
                        } else {
                            AppUtils.showToast(AddContactActivity.this, "保存失败");
                            finish();
                        }
                    } else {
                        AppUtils.showToast(AddContactActivity.this, "保存失败");
                        finish();
                    }
                }
            }
        });
    }


     /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window. 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // Joins the three parts with spaces, and checkData and hasUnsavedChanges read this text
        // back as the city.
        tvCity.setText(province + " " + city + " " + district);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused EditText, the soft keyboard is hidden, then the
        // event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is not null here, because isTouchOutsideEditText returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing consumes
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED is accepted. Both image URLs are
        // overwritten, even with null. If both come back empty, cardType keeps its previous value.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Request code 1 is the photo upload screen started from onClick. data is assumed
                // non-null here.
                case 1:
                    Bundle bundle = data.getExtras();
                    idCardImgUrl = bundle.getString("mIdCardImgPosUrl");
                    studentCardImgUrl = bundle.getString("mStudentCardImgUrl");
                    if (!TextUtils.isEmpty(idCardImgUrl) && !TextUtils.isEmpty(studentCardImgUrl)) {
                        tvPhotoType.setText("身份证，学生证");
                        cardType = "3";
                    } else if (!TextUtils.isEmpty(idCardImgUrl)) {
                        tvPhotoType.setText("身份证");
                        cardType = "2";
                    } else if (!TextUtils.isEmpty(studentCardImgUrl)) {
                        tvPhotoType.setText("学生证");
                        cardType = "1";
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clears focus from every text field before a picker opens.
        etName.clearFocus();
        etPhone.clearFocus();
        etIdNumber.clearFocus();
        etAge.clearFocus();
        switch (view.getId()) {
            case R.id.contact_tv_gender:
                GenderDialog genderDialog = new GenderDialog(this);
                Window genderWindow = genderDialog.getWindow();
                // Shows the dialog at the bottom with a slide-up animation.
                genderWindow.setGravity(Gravity.BOTTOM);
                genderWindow.setWindowAnimations(R.style.popwin_anim_up_style);
                genderDialog.show();
                genderDialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
                    @Override
                    public void onClick(String gender) {
                        tvGender.setText(gender);
                        genderLabel = tvGender.getText().toString().trim();
                        // Maps the chosen label to sexCode. Any other label leaves the previous
                        // code.
                        if ("男".equals(genderLabel)) {
                            sexCode = "1";
                        } else if ("女".equals(genderLabel)) {
                            sexCode = "0";
                        }
                    }
                });
                break;
            case R.id.contact_tv_level:
                ScorePickerDialog levelDialog = new ScorePickerDialog(this);
                Window window = levelDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                levelDialog.show();
                levelDialog.setOnValueSelectListener(new ScorePickerDialog.OnValueSelectListener() {
                    @Override
                    public void onClick(String value) {
                        // The view shows the "Lv" prefix, while level keeps the raw picked value.
                        tvLevel.setText("Lv" + value);
                        level = value;
                    }
                });
                break;
            case R.id.contact_tv_city:
                cityPicker.show();
                break;
            case R.id.contact_tv_photo_upload:
                Intent intent = new Intent(this, MatchIdentificationActivity.class);
                // Sends the current image URLs so the photo screen can show them. Its result
                // returns under request code 1.
                intent.putExtra("identityImg", "4");
                intent.putExtra("idCard", idCardImgUrl);
                intent.putExtra("studentCard", studentCardImgUrl);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
