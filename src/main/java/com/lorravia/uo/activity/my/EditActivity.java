/*
 * Lets the user view and edit their profile: avatar, nickname, gender, birthday, signature, city,
 * level, invite phone, address, identity status and bank card. onCreate wires the views and city
 * picker, then initData shows the locally cached EditInfoBean and replaces it with a fresh copy
 * from "toEditUserInfo.do". processData copies a bean into the views and also snapshots every
 * value into the original* fields. The save button runs checkData, then isDataChanged, and posts
 * to "saveUserInfo.do" only when something differs. Avatar changes skip that path:
 * onActivityResult takes the camera or gallery result and uploads it at once through uploadAvatar.
 */
package com.lorravia.uo.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.EditInfoBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.dialog.DateDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.PhotoUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.GenderDialog;
import com.lorravia.uo.wheelview.AddressPickerListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseActivity implements AddressPickerListener, View.OnClickListener {
    private String                         TAG = EditActivity.class.getSimpleName();
    /**
     * The original* fields hold the values last loaded by processData, and isDataChanged compares
     * against them. Until processData has run they keep these "temp…" placeholders, so any real
     * field value counts as a change.
     */
    private String                         originalName      = "tempName";
    private String                         originalGender    = "tempGender";
    private String                         originalBirthDay  = "tempBirthDay";
    private String                         originalSignature = "tempSignture";
    private String                         originalCity      = "tempCity";
    private String                         originalLevel     = "tempLevel";
    private String                         originalPhone     = "tempPhone";
    private String                         originalAddress   = "tempAddress";
    private String                         originalRealName  = "tempRealName";
    private String                         originalCard      = "tempCard";
    private String                         originalBank      = "tempBank";
    
    private EditText                       nicknameEdit;
    private TextView                       genderText;
    private TextView                       identificationText;
    private TextView                       tip1;
    private TextView                       tip2;
    private TextView                       tip3;
    private TextView                       tip4;
    private ImageView                      iconImage;
    private TextView                       birthdayText;
    private EditText                       signatureEdit;
    private TextView                       cityText;
    private EditText                       phoneEdit;
    private TextView                       levelText;
    private EditText                       addressEdit;
    private TextView                       cardText;
    
    private LayoutInflater                 inflater;
    private BottomTitleDialog              avatarDialog;
    
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. They are kept
     * apart from the permission request codes 11 and 12, which come back through
     * onRequestPermissionsResult instead.
     */
    private static final int               REQUEST_CAPTURE_IMAGE = 1;
    private static final int               REQUEST_PICK_IMAGE    = 2;
    private static final int               REQUEST_LEVEL         = 3;
    private static final int               REQUEST_IDENTIFICATION         = 4;
    private static final int               REQUEST_BANK         = 5;
    
    /**
     * Set by createImageFile before the camera starts, then read and deleted in the
     * REQUEST_CAPTURE_IMAGE branch of onActivityResult.
     */
    private String                         photoPath;
    /**
     * Relative path returned by a successful avatar upload. It is shown by prefixing
     * AppUtils.apiBaseUrl, the same way processData builds the head photo URL.
     */
    private String                         avatarUrl;
    private Context                        context;
    private SharedPreferences              prefs;
    /**
     * Permission request codes. 11 asks for camera plus storage together and 12 asks for storage
     * alone; onRequestPermissionsResult uses them to decide whether to continue into takePhoto or
     * pickImageFromGallery.
     */
    public static final int                REQUEST_CAMERA_PERMISSION  = 11;
    public static final int                REQUEST_GALLERY_PERMISSION = 12;
    
    /**
     * Current profile bean. onCreate creates an empty one, and the database cache or server
     * response then replaces it. saveUserInfo reads the tennis level from here rather than from
     * levelText.
     */
    private EditInfoBean                   editInfo;
    private DbUtils                        dbUtils;
    /**
     * Caches what AppUtils.readAssetText returns for "address.txt", so the asset is read only
     * while this string is still empty.
     */
    private String                         addressFilePath            = "";
    private CityPickerDialog               cityPicker;
    
    public static float getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 180;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    private View         levelLayout;
    /**
     * Intent extra "fromActivity". When it equals "LevelMatchApplyActivity", a successful save
     * also returns the name, sex and level to the caller with result code 2.
     */
    private String       fromActivity;
    /**
     * realName, cardNumber and bankName carry the bank card values to send on save. processData
     * turns empty values into "", and the REQUEST_BANK result replaces them.
     */
    private String       realName;
    private String       cardNumber;
    private String       bankName;
    /**
     * Trimmed nickname that checkData captures. saveUserInfo sends this value and stores it in
     * prefs, so checkData must run before saveUserInfo.
     */
    private String       nickname;
    
    /**
     * Opens the system picker over external MediaStore images. The result comes back under
     * REQUEST_PICK_IMAGE, either as a content URI or as a "data" bitmap extra.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }
    
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    /**
     * Uploads a new avatar at once, outside the save flow, so the upload happens even if the user
     * later leaves without saving. On status "0" it stores the returned path, raises the
     * "isUpdatePersonalInfo" flag and shows the new image. Any other status, or a body that does
     * not parse as JSON, shows an upload failure toast. An empty body is ignored without a
     * message.
     */
    private void uploadAvatar(Bitmap bitmap) {
        // Sends the bitmap as a multipart file part named "imgName" with file name "img.png",
        // together with the user id read from prefs under "id". The progress dialog callback shows
        // "请求中..." while the request runs.
        EasyHttp.post("user_header_picture.do")
                        .params("imgName", AppUtils.bitmapToBytes(bitmap), "img.png", null)
                        .params("userId", prefs.getString("id", ""))
                                        .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                                            @Override
                                            public void onError(ApiException e) {
                                                super.onError(e);
                                                showToast(e.getMessage());
                                            }
                                            
                                            @Override
                                            public void onSuccess(String response) {
                                                if (!TextUtils.isEmpty(response)) {
                                                    JSONObject jsonObj = null;
                                                    try {
                                                        jsonObj = new JSONObject(response);
                                                    }
                                                    catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (jsonObj != null) {
                                                        // Throughout this class the server signals success
                                                        // with the string "0" in "status". optString returns
                                                        // "" when the key is missing, so a missing status is
                                                        // treated as a failure.
                                                        if (jsonObj.optString("status").equals("0")) {
                                                            avatarUrl = jsonObj.optString("data");
                                                            // Other screens may read this flag to learn that the
                                                            // profile changed. It is set on both avatar upload
                                                            // and profile save.
                                                            prefs.edit().putBoolean("isUpdatePersonalInfo", true).commit();
                                                            ImageLoadUtils.displayImageWithOptions(context,
                                                                            AppUtils.apiBaseUrl + avatarUrl, iconImage,
                                                                            R.drawable.morentouxiang);
                                                        } else {
                                                            AppUtils.showToast(EditActivity.this, "上传失败");
                                                        }
                                                    } else {
                                                        AppUtils.showToast(EditActivity.this, "上传失败");
                                                    }
                                                }
                                            }
                                        });
    }
    
    /**
     * Validates the form before a save and returns true only when it may proceed. The nickname
     * must be non-empty after trimming. The phone is optional, but if filled it must pass
     * Validator.isMobile and must not equal the user's own stored "phone". Each failure focuses
     * the field at fault, shows a toast and toggles the soft keyboard.
     */
    private boolean checkData() {
        String name = nicknameEdit.getText().toString().trim();
        // Stored before validation, so nickname holds the trimmed text even when this method
        // returns false.
        nickname = name;
        if (name != null && !"".equals(name)) {
            // 验证输入邀请码
            String inviteId = phoneEdit.getText().toString().trim();
            String oldPhone = prefs.getString("phone", "");
            
            // An empty phone skips both checks. For example, an empty field passes, "123" fails
            // isMobile, and a valid number equal to prefs "phone" is rejected as the user's own.
            if (!TextUtils.isEmpty(inviteId)) {
                if (!Validator.isMobile(inviteId)) {
                    phoneEdit.requestFocus();
                    AppUtils.showShortToastWithContext("请填写正确的手机号", EditActivity.this);
                    InputMethodManager inputMethodManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state rather than forcing it open.
                    // setSelection then puts the cursor after the last character.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    phoneEdit.setSelection(phoneEdit.getText().length());
                    return false;
                } else {
                    if (oldPhone.equals(inviteId)) {
                        phoneEdit.requestFocus();
                        AppUtils.showShortToastWithContext("不能填写自己的手机号", EditActivity.this);
                        InputMethodManager inputMethodManager =
                                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        phoneEdit.setSelection(phoneEdit.getText().length());
                        return false;
                    }
                }
            }
            return true;
        }
        nicknameEdit.requestFocus();
        AppUtils.showToast(this, "请输入昵称");
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }
    
    /**
     * Loads the cached profile first so the screen fills at once, then requests the server copy
     * for the user id in prefs. On status "0" the "data" JSON is parsed into editInfo and shown
     * again. This overwrites anything typed in the meantime and resets the original* snapshot.
     */
    private void initData() {
        // processData writes to the views, so this call depends on initView having run first;
        // onCreate keeps that order.
        loadCachedData();
        
        EasyHttp.post("toEditUserInfo.do").params("userId", prefs.getString("id", ""))
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }
                            
                            @Override
                            public void onSuccess(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObj = null;
                                    try {
                                        jsonObj = new JSONObject(response);
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonObj != null) {
                                        if (jsonObj.optString("status").equals("0")) {
                                            String data = jsonObj.optString("data");
                                            // processData runs before the cache write, so a
                                            // database error only loses the cache and the screen
                                            // still updates.
                                            editInfo = JSON.parseObject(data, EditInfoBean.class);
                                            processData();
                                            try {
                                                // Clearing the table before saving keeps it to one
                                                // row, which is the row loadCachedData's findFirst
                                                // returns next time.
                                                dbUtils.deleteAll(EditInfoBean.class);
                                                dbUtils.saveOrUpdate(editInfo);
                                                
                                            }
                                            catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                            
                                        } else {
                                            AppUtils.showToast(EditActivity.this, jsonObj.optString("请求失败"));
                                        }
                                    } else {
                                        AppUtils.showToast(EditActivity.this, "请求失败");
                                    }
                                }
                            }
                        });
    }
    
    /**
     * Binds the views and click handlers. The header's back button finishes without saving. The
     * save button validates first, then saves only if a value differs from the loaded snapshot,
     * and otherwise just finishes.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: checkData both validates and sets nickname, which
                // saveUserInfo relies on.
                if (checkData()) {
                    if (isDataChanged()) {
                        saveUserInfo();
                    } else {
                        finish();
                    }
                }
            }
        });
        tip1 = (TextView) findViewById(R.id.tip_1);
        tip2 = (TextView) findViewById(R.id.tip_2);
        tip3 = (TextView) findViewById(R.id.tip_3);
        tip4 = (TextView) findViewById(R.id.tip_4);
        tip1.getPaint().setFakeBoldText(true);
        tip2.getPaint().setFakeBoldText(true);
        tip3.getPaint().setFakeBoldText(true);
        tip4.getPaint().setFakeBoldText(true);
        
        levelLayout = findViewById(R.id.level_ll);
        iconImage = (ImageView) findViewById(R.id.edit_iv_icon);
        nicknameEdit = (EditText) findViewById(R.id.edit_et_nickname);
        genderText = (TextView) findViewById(R.id.edit_tv_gender);
        birthdayText = ((TextView) findViewById(R.id.edit_tv_birthday));
        signatureEdit = ((EditText) findViewById(R.id.edit_et_signture));
        cityText = ((TextView) findViewById(R.id.edit_tv_city));
        phoneEdit = (EditText) findViewById(R.id.edit_et_phone);
        // The phone field is shown but cannot be edited, so checkData and isDataChanged only ever
        // see the value that processData loaded.
        phoneEdit.setEnabled(false);
        levelText = ((TextView) findViewById(R.id.edit_tv_level));
        identificationText = (TextView) findViewById(R.id.edit_tv_identification);
        addressEdit = ((EditText) findViewById(R.id.edit_et_address));
        cardText = ((TextView) findViewById(R.id.edit_tv_card));
        
        // These rows open pickers or other screens through this activity's onClick. The text
        // fields are edited in place.
        findViewById(R.id.edit_rl_bank).setOnClickListener(this);
        iconImage.setOnClickListener(this);
        genderText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        levelText.setOnClickListener(this);
        identificationText.setOnClickListener(this);
    }
    
    /**
     * Copies editInfo into the views, fills the bank fields, and records every value in the
     * original* fields as the baseline for isDataChanged. It runs for the cached bean and again
     * for the server bean, so the baseline always matches the latest data shown.
     */
    private void processData() {
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + editInfo.getHead_photo(), iconImage,
                        R.drawable.morentouxiang);
        nicknameEdit.setText(editInfo.getNickName());
        birthdayText.setText(editInfo.getBirth());
        genderText.setText(editInfo.getSex());
        signatureEdit.setText(editInfo.getSignature());
        cityText.setText(editInfo.getCityFullName());
        phoneEdit.setText(editInfo.getInvitePhone());
        addressEdit.setText(editInfo.getAddress());
        cardText.setText(editInfo.getBankCardInfo());
        // An empty level is shown as "Lv1.0". originalLevel is later read from levelText, so this
        // default does not count as a change.
        if (TextUtils.isEmpty(editInfo.getTennis_level())) {
            levelText.setText("Lv1.0");
        } else {
            levelText.setText(editInfo.getTennis_level());
        }
        
        // 是否已认证
        if ("0".equals(editInfo.getIdcard_status())) {
            // Only the statuses "0" and "1" set a label. Any other value, including null, leaves
            // identificationText as it was.
            identificationText.setText("未认证");
        } else if ("1".equals(editInfo.getIdcard_status())) {
            identificationText.setText("已认证");
        }
        
        // Making the level row focusable in touch mode lets it hold focus, so the focus does not
        // settle on an EditText after loading.
        levelLayout.setFocusable(true);
        levelLayout.setFocusableInTouchMode(true);
        
        // Empty or null bank values become "", so realName, cardNumber and bankName are non-null
        // after this method and can be compared and sent as they are.
        if (TextUtils.isEmpty(editInfo.getBankcardRealname())) {
            realName = "";
        } else {
            realName = editInfo.getBankcardRealname();
        }
        if (TextUtils.isEmpty(editInfo.getCardnumber())) {
            cardNumber = "";
        } else {
            cardNumber = editInfo.getCardnumber();
        }
        if (TextUtils.isEmpty(editInfo.getBankName())) {
            bankName = "";
        } else {
            bankName = editInfo.getBankName();
        }
        // Most originals come straight from the bean, so a null getter leaves a null original.
        // String.equals(null) is false, so isDataChanged then reports a change. originalLevel and
        // originalAddress are read back from the views instead.
        originalName = editInfo.getNickName();
        originalGender = editInfo.getSex();
        originalBirthDay = editInfo.getBirth();
        originalSignature = editInfo.getSignature();
        originalCity = editInfo.getCityFullName();
        originalLevel = levelText.getText().toString();
        originalPhone = editInfo.getInvitePhone();
        originalAddress = addressEdit.getText().toString();
        originalRealName = realName;
        originalCard = cardNumber;
        originalBank = bankName;
    }
    
    /**
     * Builds a file in the pictures directory named "uc_" plus a yyyyMMdd_HHmmss timestamp plus
     * ".jpg", and records its path in photoPath. Two captures in the same second get the same
     * name.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        String newPaiFileName = "uc_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imageFile = new File(ImageFileUtils.getPicturesDirectory(), newPaiFileName);
        photoPath = imageFile.getAbsolutePath();
        return imageFile;
    }
    
    /**
     * Shows the first EditInfoBean row stored by an earlier initData, if there is one. With no
     * row, or on a database error, the views keep their layout defaults until the server replies.
     */
    private void loadCachedData() {
        try {
            EditInfoBean cachedInfo = dbUtils.findFirst(EditInfoBean.class);
            if (cachedInfo != null) {
                editInfo = cachedInfo;
                processData();
            }
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the province/city/district dialog once in onCreate. The edit_tv_city click only calls
     * show(), so this has to run before the user can tap that row.
     */
    private void initAddressPicker() {
        if (TextUtils.isEmpty(addressFilePath)) {
            addressFilePath = AppUtils.readAssetText(context, "address.txt");
        }
        cityPicker = new CityPickerDialog(this, addressFilePath);
        cityPicker.setAddressPickerListener(this);
    }
    
    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. The
     * bounds are exclusive: with left 100 and width 200, right is 300, and a touch at x 300 counts
     * as outside. A null or non-EditText view returns false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] location = new int[] { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Points the camera app's EXTRA_OUTPUT at a new file from createImageFile, so the full image
     * is written to photoPath rather than returned in the result. If creating the file throws
     * IOException, the camera is not launched.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File file = createImageFile();
            Uri photoURI = FileUtil.getFileUri(this, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * 保存用户信息
     */
    protected void saveUserInfo() {
        // fullAddressStr is sent comma-separated, while onAddressSelected writes the city as three
        // space-separated parts. For example, "A B C" becomes "A,B,C". The two formats must stay
        // in step.
        String cityStr = "";
        if (!TextUtils.isEmpty(cityText.getText())) {
            String city = (String) cityText.getText();
            String[] address = city.split(" ");
            cityStr = address[0] + "," + address[1] + "," + address[2];
        }
        String gender = genderText.getText().toString().trim();
        // Each optional text field is trimmed and sent as "" when empty. The level is sent from
        // editInfo, which the REQUEST_LEVEL result updates, while the bank fields come from
        // realName, cardNumber and bankName.
        EasyHttp.post("saveUserInfo.do").params("userId", prefs.getString("id", ""))
                        .params("username", nickname)
                        .params("sex", TextUtils.isEmpty(gender) ? "" : gender)
                        .params("birthday",
                                        !TextUtils.isEmpty(birthdayText.getText().toString().trim())
                                                        ? birthdayText.getText().toString().trim()
                                                        : "")
                        .params("tennis_level", editInfo.getTennis_level())
                        .params("signature",
                                        !TextUtils.isEmpty(signatureEdit.getText().toString().trim())
                                                        ? signatureEdit.getText().toString().trim()
                                                        : "")
                        .params("fullAddressStr", cityStr)
                        .params("invite_id", !TextUtils.isEmpty(phoneEdit.getText().toString().trim()) ? phoneEdit.getText().toString().trim() : "")
                        .params("bankcardRealname", realName)
                        .params("cardnumber", cardNumber)
                        .params("bankName", bankName)
                        .params("address", !TextUtils.isEmpty(addressEdit.getText().toString().trim())
                                        ? addressEdit.getText().toString().trim() : "")
                                                        .execute(new ProgressDialogCallBack<String>(
                                                                        AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                                                            @Override
                                                            public void onError(ApiException e) {
                                                                super.onError(e);
                                                                showToast(e.getMessage());
                                                            }
                                                            
                                                            @Override
                                                            public void onSuccess(String response) {
                                                                if (!TextUtils.isEmpty(response)) {
                                                                    JSONObject jsonObj = null;
                                                                    try {
                                                                        jsonObj = new JSONObject(response);
                                                                    }
                                                                    catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    if (jsonObj != null) {
                                                                        // On success the flag, username and sex are written
                                                                        // to prefs in three separate commits, and the
                                                                        // activity finishes. On failure it stays open so the
                                                                        // user can retry.
                                                                        if (jsonObj.optString("status").equals("0")) {
                                                                            prefs.edit()
                                                                                            .putBoolean("isUpdatePersonalInfo",
                                                                                                            true)
                                                                                            .commit();
                                                                            prefs.edit()
                                                                                            .putString("username",
                                                                                                            nickname)
                                                                                            .commit();
                                                                            prefs.edit()
                                                                                            .putString("sex",
                                                                                                            genderText.getText().toString())
                                                                                            .commit();
                                                                            AppUtils.showToast(EditActivity.this,
                                                                                            "保存成功");
                                                                            // Only a caller that passed
                                                                            // "LevelMatchApplyActivity" gets result code 2 with
                                                                            // mName, mSex and mLevel. Other callers get no
                                                                            // result set.
                                                                            if (!TextUtils.isEmpty(fromActivity) && "LevelMatchApplyActivity".equals(fromActivity)) {
                                                                                Intent intent = new Intent();
                                                                                intent.putExtra("mName", nickname);
                                                                                intent.putExtra("mSex", genderText.getText().toString());
                                                                                intent.putExtra("mLevel", levelText.getText().toString());
                                                                                setResult(2, intent);
                                                                            }
                                                                            finish();
                                                                        } else {
                                                                            AppUtils.showToast(EditActivity.this,
                                                                                            "保存失败");
                                                                        }
                                                                    } else {
                                                                        AppUtils.showToast(EditActivity.this, "保存失败");
                                                                    }
                                                                }
                                                            }
                                                        });
    }
    
    /**
     * Called by CityPickerDialog. It joins the three parts with single spaces, which is the format
     * saveUserInfo splits apart again.
     */
    @Override
    public void onAddressSelected(String province, String city, String district) {
        cityText.setText(province + " " + city + " " + district);
    }
    
    /**
     * Dismisses any loading dialog held by AppUtils before finishing, so that dialog does not stay
     * up after this screen closes.
     */
    public void close(View view) {
        AppUtils.dismissLoadingDialog();
        finish();
    }
    
    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, a touch outside the focused EditText hides the keyboard, and the event
        // is still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // All other actions go to the window first and fall back to onTouchEvent, the same chain
        // Activity uses by default.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any code other than RESULT_CANCELED, including custom ones such as 2, is handled as a
        // result.
        if (resultCode != RESULT_CANCELED) {
            // Branches that read data or its extras assume the returning screen supplied an
            // Intent.
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    // The half-screen decode result is used only as a check that the captured file
                    // can be decoded. The uploaded bitmap is then decoded again and rotated
                    // according to the file's EXIF orientation.
                    if (ImageFileUtils.decodeScaledToScreenHalf(photoPath, this) != null) {
                        uploadAvatar(PhotoUtils.rotateBitmap(PhotoUtils.readExifRotation(photoPath),
                                        PhotoUtils.decodeHalf(photoPath)));
                    }
                    // The temporary photo is deleted whether or not the upload was started.
                    // photoPath therefore only ever points at a file for one capture.
                    ImageFileUtils.deleteFileQuietly(photoPath);
                    break;
                case REQUEST_PICK_IMAGE:
                    // Pickers return either a content/file URI or, with no URI, a "data" bitmap
                    // extra. Both cases end in uploadAvatar.
                    Uri uri = data.getData();
                    if (uri == null) {
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
                        } else {
                            Bitmap photo = (Bitmap) extras.get("data");
                            if (photo != null) {
                                uploadAvatar(photo);
                            }
                        }
                        
                    } else {
                        // The URI is turned into a file path three times, once each for the decode
                        // check, the EXIF read and the decode, because EXIF orientation is read
                        // from a file path.
                        if (ImageFileUtils.decodeScaledToScreenHalf(getRealPathFromUri(uri), this) != null) {
                            uploadAvatar(PhotoUtils.rotateBitmap(PhotoUtils.readExifRotation(getRealPathFromUri(uri)),
                                            PhotoUtils.decodeHalf(getRealPathFromUri(uri))));
                        }
                    }
                    break;
                case REQUEST_LEVEL:
                    // The new level is stored in editInfo as well, because saveUserInfo sends
                    // editInfo's level and isDataChanged compares levelText.
                    Bundle levelBundle = data.getExtras();
                    String level = levelBundle.getString("level_pick");
                    levelText.setText(level);
                    editInfo.setTennis_level(level);
                    break;
                case REQUEST_IDENTIFICATION:
                    Bundle identificationBundle = data.getExtras();
                    String status = identificationBundle.getString("Identfication");
                    identificationText.setText(status);
                    break;
                case REQUEST_BANK:
                    // The bank fields are replaced with whatever CardActivity returns, but only
                    // the card number is displayed.
                    Bundle bankBundle = data.getExtras();
                    realName = bankBundle.getString("name");
                    cardNumber = bankBundle.getString("card");
                    bankName = bankBundle.getString("bank");
                    cardText.setText(cardNumber);
                    break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Clearing focus on every text field lets a picker or dialog open without a field keeping
        // the cursor.
        nicknameEdit.clearFocus();
        signatureEdit.clearFocus();
        phoneEdit.clearFocus();
        addressEdit.clearFocus();
        switch (v.getId()) {
            case R.id.edit_iv_icon:
                // The title option takes a photo and the subtitle option picks from the gallery.
                // The third argument is passed as "".
                avatarDialog = new BottomTitleDialog(this, "拍照", "从相册中选取", "");
                avatarDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, since the image
                        // is written to a file. If both are granted, it proceeds at once.
                        if (ContextCompat.checkSelfPermission(EditActivity.this,
                                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(EditActivity.this,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            takePhoto();
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(EditActivity.this,
                                        Manifest.permission.CAMERA)) {
                            // When the system would show a rationale for either permission, the
                            // user is sent to this app's settings page instead of being asked
                            // again.
                            Toast.makeText(context,
                                            "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。",
                                            Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse(
                                            "package:" + "com.lorravia.uo"));
                            startActivity(intent);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(EditActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(context,
                                            "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。",
                                            Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse(
                                            "package:" + "com.lorravia.uo"));
                            startActivity(intent);
                        } else {
                            // Otherwise both permissions are requested together.
                            // onRequestPermissionsResult continues into takePhoto only if both are
                            // granted.
                            ActivityCompat.requestPermissions(EditActivity.this,
                                            new String[] { Manifest.permission.CAMERA,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            REQUEST_CAMERA_PERMISSION);
                        }
                        // The dialog is dismissed on every path, including after opening settings.
                        avatarDialog.dismiss();
                    }
                });
                
                avatarDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery needs only WRITE_EXTERNAL_STORAGE, with the same choice
                        // between settings and a request as the camera path.
                        if (ContextCompat.checkSelfPermission(EditActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(EditActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(context,
                                                "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。",
                                                Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse(
                                                "package:" + "com.lorravia.uo"));
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(EditActivity.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                REQUEST_GALLERY_PERMISSION);
                            }
                        } else {
                            pickImageFromGallery();
                        }
                        avatarDialog.dismiss();
                    }
                });
                
                avatarDialog.show();
                break;
            case R.id.edit_rl_bank:
                // CardActivity is given the bank values from editInfo as last loaded, not
                // realName, cardNumber and bankName, which may hold a result not yet saved.
                if(editInfo != null) {
                    Intent bankIntent = new Intent(this, CardActivity.class);
                    bankIntent.putExtra("name", editInfo.getBankcardRealname());
                    bankIntent.putExtra("card", editInfo.getCardnumber());
                    bankIntent.putExtra("bank", editInfo.getBankName());
                    startActivityForResult(bankIntent, REQUEST_BANK);
                }
                break;
            case R.id.edit_tv_birthday: // 选择生日
                // The chosen date string goes straight into birthdayText and is sent as it is on
                // save.
                DateDialog dialog = new DateDialog(this, new DateDialog.OnDateTimeListener() {
                    @Override
                    public void getDateTime(String time) {
                        birthdayText.setText(time);
                    }
                });
                dialog.showDialog();
                
                break;
            case R.id.edit_tv_city: // 选择城市的地址，包括省，市，区
                // cityPicker was built in initAddressPicker during onCreate.
                cityPicker.show();
                break;
            case R.id.edit_tv_gender:
                // The dialog is anchored to the bottom of the window with a slide-up animation.
                // The chosen sex string replaces genderText, which saveUserInfo and isDataChanged
                // read.
                final GenderDialog genderDialog = new GenderDialog(this);
                Window dialogWindow = genderDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style); // 添加动画
                genderDialog.show();
                genderDialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
                    @Override
                    public void onClick(String sex) {
                        genderText.setText(sex);
                    }
                });
                break;
            case R.id.edit_tv_level:
                Intent levelIntent = new Intent(this, LevelActivity.class);
                // The current level text is passed in, and the chosen level comes back as
                // "level_pick" under REQUEST_LEVEL.
                levelIntent.putExtra("level", levelText.getText());
                startActivityForResult(levelIntent, REQUEST_LEVEL);
                break;
            case R.id.edit_tv_identification:
                Intent intent = new Intent(this, IdentificationActivity.class);
                startActivityForResult(intent, REQUEST_IDENTIFICATION);
                break;
        }
    }
    
    /**
     * The setup order matters. prefs, dbUtils and context must exist before initData, initView
     * must bind the views before processData writes to them, and initAddressPicker needs context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_edit);
        
        // The DbUtils instance backs the single-row EditInfoBean cache used by loadCachedData and
        // initData.
        dbUtils = DbUtils.create(this);
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        
        inflater = getLayoutInflater();
        context = this;
        
        // The "Diretor" preferences supply the user id and phone, and receive the flags and values
        // written after a save or upload.
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        editInfo = new EditInfoBean();
        
        fromActivity = getIntent().getStringExtra("fromActivity");
        
        initView();
        initAddressPicker();
        initData();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                    @NonNull int[] grantResults) {
        // Continues whichever avatar action asked for permission, if granted.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Indexes follow the order of the requestPermissions array. An empty grantResults
                // from a cancelled request counts as denied.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能使用相机哦", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_GALLERY_PERMISSION:
                // A cancelled request gives an empty array, which the length check treats as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能使用相册哦", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // The super call still runs after handling, so a fragment or base-class handler can see
        // the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /**
     * 判断数据是否更改 如果更改，返回true，否则返回false
     */
    protected boolean isDataChanged() {
        // Compares each view's current text against the original* snapshot from processData and
        // returns true at the first difference. Trailing spaces count, because nothing here is
        // trimmed. For example, "Tom" against an original "Tom " is a change.
        String name = nicknameEdit.getText().toString();
        if (!name.equals(originalName)) {
            return true;
        }
        
        String gender = genderText.getText().toString();
        if (!gender.equals(originalGender)) {
            return true;
        }
        
        String birthDay = birthdayText.getText().toString();
        if (!birthDay.equals(originalBirthDay)) {
            return true;
        }
        
        String signature = signatureEdit.getText().toString();
        if (!signature.equals(originalSignature)) {
            return true;
        }
        
        // City and level are compared as strings through CharSequence.equals, so a text that
        // matches character for character counts as unchanged.
        CharSequence city = cityText.getText().toString();
        if (!city.equals(originalCity)) {
            return true;
        }
        
        CharSequence level = levelText.getText().toString();
        if (!level.equals(originalLevel)) {
            return true;
        }
        
        String phone = phoneEdit.getText().toString();
        if (!phone.equals(originalPhone)) {
            return true;
        }
        
        String address = addressEdit.getText().toString();
        if (!address.equals(originalAddress)) {
            return true;
        }
        
        // The bank fields are compared as fields rather than view text, because cardText shows
        // only the card number.
        if (!realName.equals(originalRealName)) {
            return true;
        }
        if (!cardNumber.equals(originalCard)) {
            return true;
        }
        if (!bankName.equals(originalBank)) {
            return true;
        }
        return false;
    }
    
    /**
     * Resolves a picker URI to a file path for decoding and reading EXIF. A file URI returns its
     * decoded path, or the DATA path of the last matching MediaStore row if one is found. A
     * content URI returns that row's DATA column, or null when no row comes back. Any other scheme
     * returns null.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String res = null;
        int index = 0;
        // The encoded path is decoded before the lookup, so escaped characters such as %20 match
        // the stored DATA value.
        if (ContentResolver.SCHEME_FILE.equals(contentUri.getScheme())) {
            String imgPath = contentUri.getEncodedPath();
            if (imgPath != null) {
                imgPath = Uri.decode(imgPath);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?")
                                .append(")");
                // Looks up images whose DATA equals the path, passing the path as a selection
                // argument rather than inside the query text.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },
                                buff.toString(), new String[] { imgPath }, null);
                cur.moveToFirst();
                // If several rows match, the loop keeps the id and path of the last one.
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    imgPath = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cur.moveToNext();
                }
                cur.close();
                // The content URI built from the id is only printed and does not change the
                // returned path.
                if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + uri_temp);
                }
            }
            if (imgPath != null) {
                return imgPath;
            }
        } else {
            if (ContentResolver.SCHEME_CONTENT.equals(contentUri.getScheme())) {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                
                // Asks the provider for just the DATA column and reads it from the first row, if
                // there is one.
                Cursor cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
                
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    res = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        // res is set only in the content branch. A file URI that returns nothing above ends here
        // with null.
        return res;
    }
}
