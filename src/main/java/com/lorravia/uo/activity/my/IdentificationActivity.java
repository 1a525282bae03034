/*
 * Lets the user submit an identity-document number plus front and back photos, and keeps a local
 * copy of the server's record. On creation the screen first fills from the IdentificationBean
 * cached in the local database. It then fetches the record from the server, redisplays it and
 * replaces the cache. Tapping either photo sets imageType and opens a camera-or-gallery dialog;
 * once permissions are granted, the picked or captured image is decoded, uploaded with that type
 * and, on success, shown from the server URL. Saving validates the number and both photo fields,
 * posts the number only when it differs from the loaded one, and hands the outcome back to the
 * caller as a result extra.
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
import android.graphics.drawable.BitmapDrawable;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.IdentificationBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.ImageLoadUtils;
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

public class IdentificationActivity extends BaseActivity {
    private View rootView;
    private ImageView frontImageView, backImageView;
    private EditText idNumberEditText;
    /**
     * Absolute path of the file the camera writes into. It is set by createImageFile before the
     * capture intent starts and read back, then deleted, in onActivityResult, because the capture
     * result itself carries no path.
     */
    private String photoPath;
    private LayoutInflater inflater;
    private PopupWindow descPopup;
    private ImageView describeImageView;
    /**
     * Relative path returned by the last successful upload; it is prefixed with
     * AppUtils.apiBaseUrl to display the image.
     */
    private String uploadedImageUrl;
    private Context context;
    private DbUtils dbUtils;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they must
     * stay distinct.
     */
    private static final int REQUEST_CAPTURE = 1;
    final int REQUEST_PICK = 2;

    private BottomTitleDialog pickDialog;
    // 请求码
    public static final int REQUEST_CAMERA_PERMISSION = 11;
    public static final int REQUEST_STORAGE_PERMISSION = 12;
    private IdentificationBean identification;
    /**
     * 上传图片类型
     * 1 正面，2背面
     */
    private int imageType;
    /**
     * Holds the server path set by processData, or the marker "IsUpload" after a new upload.
     * checkData only tests these for emptiness, so any non-empty value counts as a provided photo.
     */
    private String frontImagePath;
    private String backImagePath;
    private View contentLayout;
    private SharedPreferences preferences;
    /**
     * Trimmed number captured by checkData; saveIdentification sends this field, so checkData must
     * run before it.
     */
    private String idNumber;

    /**
     * Builds the full-screen help popup once; the describe icon toggles it, and the close button
     * inside it dismisses it. Dismissal in any way runs the listener that resets window alpha to
     * 1f through backgroundAlpha.
     */
    private void initDescPopup() {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.popupwindow_id_des, null);
        descPopup = new PopupWindow(view);
        ImageView closeButton = (ImageView) view.findViewById(R.id.popwin_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descPopup.dismiss();
            }
        });
        descPopup.setFocusable(true);
        descPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        descPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        descPopup.setBackgroundDrawable(new BitmapDrawable());
        descPopup.setOutsideTouchable(true);

        // 关闭时恢复窗口背景透明度
        descPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        descPopup.setAnimationStyle(R.style.popwin_anim_style2);
    }


    /**
     * initView must run before initData, because processData writes into the views initView looks
     * up. initData also needs dbUtils and preferences, which are created above it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        rootView = View.inflate(this, R.layout.activity_identification, null);
        setContentView(rootView);
        // Local xUtils database holding the cached IdentificationBean, with transactions and debug
        // logging enabled.
        dbUtils = DbUtils.create(this);
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        identification = new IdentificationBean();
        inflater = getLayoutInflater();
        context = this;
        // The "id" entry of these preferences supplies userId for every request; if it is missing,
        // the requests fall back to an empty userId.
        preferences = getSharedPreferences("Diretor", MODE_PRIVATE);
        initView();
        initDescPopup();
        initData();
    }

    /**
     * Opens the system picker over external image media; the result comes back to onActivityResult
     * under REQUEST_PICK.
     */
    private void pickImageFromGallery() {
        // 触发系统图库的意图
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Builds a new bottom dialog on each call: the title entry leads to the camera path and the
     * subtitle entry to the gallery path.
     */
    private void showPickDialog() {
        pickDialog = new BottomTitleDialog(context, "拍照", "从相册中选取", "");
        pickDialog.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs both camera and storage permission, since the photo is
                // first written to a file. When the system reports a rationale for a refused
                // permission, the user is sent to this app's settings page instead of being asked
                // again. Otherwise both permissions are requested together, and
                // onRequestPermissionsResult opens the camera.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(IdentificationActivity.this, Manifest.permission.CAMERA)) {
                    Toast.makeText(context, "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                    startActivity(intent);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(IdentificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                    startActivity(intent);
                } else {
                    // 申请相机和存储权限
                    ActivityCompat.requestPermissions(IdentificationActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
                }
                // Runs in every branch, so the dialog also closes when the settings page or a
                // permission request is started.
                pickDialog.dismiss();

            }
        });
        pickDialog.setSubtitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path needs only storage permission. When it is granted the picker
                // opens at once; otherwise the same settings-or-request choice applies, using
                // REQUEST_STORAGE_PERMISSION.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(IdentificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(context, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        // 申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(IdentificationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                    }
                } else {
                    pickImageFromGallery();
                }
                pickDialog.dismiss();
            }
        });

        pickDialog.show();
    }

    /**
     * 上传图片到服务器
     *
     * @param bitmap
     */
    private void uploadImage(Bitmap bitmap) {
        // The bitmap is sent as a JPEG stream in multipart field "imgName", with type 1 for front
        // or 2 for back taken from imageType. imageType is read again when the response arrives,
        // to choose which view shows the result.
        EasyHttp.post("auth_tion_img.do")
                .params("imgName", AppUtils.bitmapToJpegStream(bitmap), "test.png", null)
                .params("userId", preferences.getString("id", ""))
                .params("type", imageType + "")
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {

                        // An empty response does nothing and shows no toast. Unparseable JSON
                        // leaves jsonObject null and falls through to the failure toast.
                        if (TextUtils.isEmpty(s) != true) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status "0" means success; the server's "data" is the stored
                                // image path and "msg" is shown to the user.
                                if (jsonObject.optString("status").equals("0")) {
                                    uploadedImageUrl = jsonObject.optString("data");

                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    if (imageType == 1) {
                                        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + uploadedImageUrl, frontImageView, R.drawable.identificationicon2x);
                                        // A marker rather than a path, because checkData only
                                        // needs the field to be non-empty.
                                        frontImagePath = "IsUpload";
                                    } else if (imageType == 2) {
                                        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + uploadedImageUrl, backImageView, R.drawable.identificationicon2x);
                                        backImagePath = "IsUpload";
                                    }
                                } else {
                                    AppUtils.showToast(IdentificationActivity.this, "上传失败");
                                }
                            } else {
                                AppUtils.showToast(IdentificationActivity.this, "上传失败");
                            }
                        }
                    }
                });
    }


    /**
     * Returns false at the first failing rule, in this order: empty number, malformed 18-character
     * number, missing front photo, missing back photo. Each failure shows a toast, and idNumber is
     * stored as a side effect.
     */
    private boolean checkData() {

        idNumber = idNumberEditText.getText().toString().trim();
        if (idNumber == null || "".equals(idNumber)) {
            idNumberEditText.requestFocus();
            AppUtils.showToast(this, "请填写身份证/回乡证号");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
        // Only 18-character entries get the digit check on the seventh to twelfth characters
        // (substring 6 to 12). For example, an 18-character entry with a letter in its ninth place
        // fails here. Entries of any other length, such as 15 or 9 characters, go straight on to
        // the photo checks.
        if (idNumber.length() == 18) {
            if (Validator.isAllDigits(idNumber.substring(6, 12)) != true) {
                idNumberEditText.requestFocus();
                Toast toast = Toast.makeText(this, "请填写正确的证件号码", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        }
        if (TextUtils.isEmpty(frontImagePath)) {
            AppUtils.showToast(this, "请上传证件正面照");
            return false;
        }
        if (TextUtils.isEmpty(backImagePath)) {
            AppUtils.showToast(this, "请上传证件反面照");
            return false;
        }
        return true;
    }

    /**
     * The cached record is shown synchronously first, so the screen has content while the request
     * runs. A status "0" response then overwrites identification and the views. A failed request
     * only shows a toast and leaves the cached content on screen.
     */
    private void initData() {
        // 先从数据库取数据，如果网络正常则取网络数据,更新数据库（仅限第一个id）

        loadCachedData();
        EasyHttp.post("toAuth_tion.do")
                .params("userId", preferences.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {

                        if (TextUtils.isEmpty(response) != true) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    String data = jsonObject.optString("data");
                                    // fastjson maps the "data" string onto the bean; processData
                                    // has to run after this assignment because it reads the new
                                    // fields.
                                    identification = JSON.parseObject(data, IdentificationBean.class);
                                    processData();
                                    try {
                                        // Clearing the table before saving leaves a single row,
                                        // which loadCachedData reads back with findFirst. A
                                        // DbException is only logged; the views already show the
                                        // fresh data.
                                        dbUtils.deleteAll(IdentificationBean.class);
                                        dbUtils.saveOrUpdate(identification);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppUtils.showToast(IdentificationActivity.this, "请求失败");
                                }
                            } else {
                                AppUtils.showToast(IdentificationActivity.this, "请求失败");
                            }

                        }
                    }
                });
    }

    private void initView() {
        contentLayout = findViewById(R.id.identification_ll);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until checkData passes. An unchanged number closes the screen
                // without a request and without setting a result.
                if (checkData()) {
                    // 和之前保存的id号相比较，如果不同则保存，相同的直接退出
                    if (isIdNumberChanged()) {
                        // save
                        saveIdentification();
                    } else {
                        finish();
                    }
                }
            }
        });
        frontImageView = (ImageView) findViewById(R.id.identification_iv_id_positive);
        backImageView = (ImageView) findViewById(R.id.identification_iv_id_reverse);
        idNumberEditText = (EditText) findViewById(R.id.identification_et_id_number);
        describeImageView = (ImageView) findViewById(R.id.contact_iv_id_des);

        // Each photo view records which side is being replaced before the dialog opens, and takes
        // focus away from the number field first.
        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idNumberEditText.clearFocus();
                imageType = 1;
                showPickDialog();

            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idNumberEditText.clearFocus();
                imageType = 2;
                showPickDialog();

            }
        });
        describeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap on the icon dismisses the popup, which also runs its dismiss
                // listener.
                if (descPopup.isShowing()) {

                    descPopup.dismiss();
                } else {

                    descPopup.showAtLocation(v, Gravity.FILL, 0, 0);

                }

            }
        });
    }

    /**
     * Pushes the bean into the views and records savedIdNumber, so isIdNumberChanged compares
     * against the loaded number. The photo fields take the server paths as they are; an empty path
     * leaves checkData demanding a new upload.
     */
    private void processData() {
        frontImagePath = identification.getIdCardImgPos();
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + frontImagePath, frontImageView, R.drawable.identificationicon2x);
        backImagePath = identification.getIdCardImgAnt();
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + backImagePath, backImageView, R.drawable.identificationicon2x);
        idNumberEditText.setText(identification.getIdCardNo());
        savedIdNumber = identification.getIdCardNo();
        // 防止输入框直接获取焦点
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
    }

    /**
     * The name comes from the local time to the second: "uc_", eight date digits, "_", six time
     * digits, ".jpg". Two captures in the same second therefore get the same name. Storing
     * photoPath here is how onActivityResult finds the captured file later.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "uc_" + timeStamp + ".jpg";

        File imagePath = new File(ImageFileUtils.getPicturesDirectory(), imageFileName);

        photoPath = imagePath.getAbsolutePath();
        return imagePath;
    }

    private String logTag = "IdentificationActivity";

    /**
     * An empty table or a DbException leaves the bean made in onCreate in place and the views
     * untouched.
     */
    private void loadCachedData() {
        try {
            IdentificationBean bean = dbUtils.findFirst(IdentificationBean.class);
            if (bean != null) {
                this.identification = bean;
                processData();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a file URI, the path is decoded and matched against the MediaStore DATA column, and it
     * is returned even when no row matches. For a content URI, the DATA column of the first row is
     * returned, or null when there is no row. Any other scheme, or a file URI without a path,
     * returns null.
     */
    public String getRealPathFromUri(Uri uri) {
        String url = null;
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            String path = uri.getEncodedPath();
            int id = 0;
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver resolver = this.getContentResolver();
                StringBuffer sb = new StringBuffer();
                sb.append("(").append(MediaStore.Images.Media.DATA).append("=?")
                        .append(")");
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, sb.toString(), new String[]{path}, null);
                // The loop keeps the id and path of the last matching row; with no match, id stays
                // 0 and path stays the decoded value.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.moveToNext();
                }
                cursor.close();
                if (id != 0) {
                    Uri tempuri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);
                    System.out.println("temp uri is :" + tempuri);
                }
            }
            if (path != null)
                return path;
        } else if ("content".equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor.moveToFirst())
                url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        return url;
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. The comparisons are strict, so an edge counts as outside. For example, with
     * left 40 and width 200, x 239 is inside and x 240 is outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The target file URI comes from FileUtil. If createImageFile throws, no camera starts and the
     * exception is only printed.
     */
    public void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, createImageFile()));
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the idNumber stored by the last checkData. A non-empty response sets result code 1
     * with extra "Identfication", which is "已认证" on status "0" and "未认证" otherwise, then finishes
     * the screen. An error or an empty response keeps the screen open.
     */
    protected void saveIdentification() {
        final Intent intent = new Intent();
        EasyHttp.post("saveAuth_tion.do")
                .params("userId", preferences.getString("id", ""))
                .params("idcard_no", idNumber)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (TextUtils.isEmpty(s) != true) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    AppUtils.showToast(IdentificationActivity.this, "认证成功");
                                    intent.putExtra("Identfication", "已认证");
                                } else {
                                    AppUtils.showToast(IdentificationActivity.this, "认证失败");
                                    intent.putExtra("Identfication", "未认证");
                                }
                            } else {
                                AppUtils.showToast(IdentificationActivity.this, "认证失败");
                                intent.putExtra("Identfication", "未认证");
                            }
                            setResult(1, intent);
                            finish();
                        }
                    }
                });

    }

    /**
     * Changes the alpha of the whole activity window: 1f is fully opaque and smaller values make
     * it more transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Dismisses the shared AppUtils loading dialog before finishing.
     */
    public void close(View v) {
        AppUtils.dismissLoadingDialog();
        finish();
    }

    /**
     * Only ACTION_DOWN runs the keyboard check, and then it uses the normal dispatch. Other
     * actions go to the window first, and to onTouchEvent only when nothing consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 点击输入框以外的区域时收起软键盘
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture returns here, so no decoding or upload takes place for it.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK: {
                // When the result carries no URI, a bitmap in the "data" extra is uploaded
                // instead. Without extras, a failure toast is shown.
                Uri uri = data.getData();
                if (uri == null) {
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap image = (Bitmap) extras.get("data");
                    if (image != null) {
                        uploadImage(image);
                    }
                } else {
                    // The URI is turned into a file path, and the image is decoded at a size based
                    // on half the screen before upload.
                    Bitmap photo = ImageFileUtils.decodeScaledToScreenHalf(getRealPathFromUri(uri), this);
                    if (photo != null) {
                        uploadImage(photo);
                    }
                }
                break;
            }
            case REQUEST_CAPTURE: {
                // The camera wrote into photoPath. The local file is deleted right after decoding,
                // whether or not a bitmap came out; the upload works from the in-memory bitmap.
                Bitmap photo = ImageFileUtils.decodeScaledToScreenHalf(photoPath, this);
                if (photo != null) {
                    uploadImage(photo);
                }
                ImageFileUtils.deleteFileQuietly(photoPath);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Starts as "temp", so until a record loads, isIdNumberChanged is true for any entry except
     * "temp".
     */
    private String savedIdNumber = "temp";

    /**
     * Compares the untrimmed field text, while checkData trims. For example, loaded "A1" and field
     * text "A1 " count as changed.
     */
    protected boolean isIdNumberChanged() {
        if (!TextUtils.equals(savedIdNumber, idNumberEditText.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Results follow request order: for the camera request, both camera and storage must be
     * granted before the camera opens. The storage request opens the gallery only when its single
     * result is granted; any refusal shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                //摄像头权限和存储权限同时授权成功。
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能使用相机哦", Toast.LENGTH_LONG).show();
                }
                break;
            // 储存权限，获取本地相册权限
            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能使用相册哦", Toast.LENGTH_LONG).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
