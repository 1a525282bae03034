/*
 * Runs a screen for creating a club: the user types a name, venue and description, picks a
 * province and city from a picker dialog, and supplies a logo from the camera or the gallery. A
 * logo image is decoded, turned upright using its EXIF angle and uploaded at once by uploadLogo;
 * the server path it returns is stored in logoUrl, which validateInput requires before createClub
 * may run. Camera and gallery actions are gated on runtime permissions, and
 * onRequestPermissionsResult resumes the same action once access is granted. createClub posts the
 * form fields plus an imId from shared preferences, and on success opens AddClubMemberActivity
 * with the new group id. Both the header back button and the Back key ask for confirmation while
 * any input is present.
 */
package com.lorravia.uo.activity.club;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.dialog.ConfirmDialog;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.wheelview.OnCitySelectedListener;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnCitySelectedListener so the CityPickerDialog built in initCityPicker can report the
 * chosen province and city back to this activity.
 */
public class ClubFoundActivity extends Activity implements OnCitySelectedListener {

    private static final String TAG = "ClubFoundActivity";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.header_rigth)
    TextView headerRigth;
    @BindView(R.id.club_et_name)
    EditText clubEtName;
    @BindView(R.id.club_iv_logo)
    CircleImageView clubIvLogo;
    @BindView(R.id.club_et_stadiumname)
    EditText clubEtStadiumname;
    @BindView(R.id.club_tv_city)
    TextView clubTvCity;
    @BindView(R.id.club_et_des)
    EditText clubEtDes;

    private CityPickerDialog cityPicker;
    private SharedPreferences sharedPreferences;
    private LinearLayout popupLayout;
    private PopupWindow popupWindow;
    /**
     * Codes 1 and 2 go to startActivityForResult and are routed in onActivityResult; codes 11 and
     * 12 go to requestPermissions and are routed in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 1;// 拍照
    private static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_STORAGE = 12;
    /**
     * Every form value starts as an empty string, never null, so the TextUtils.isEmpty checks
     * treat an unset value as missing; logoUrl is filled only by a successful upload, and province
     * and city only by onCitySelected.
     */
    private String logoUrl = "", clubName = "", stadiumName = "", province = "", city = "", introduce = "", address = "";
    /**
     * Set by createImageFile just before the camera is launched and read again in
     * onActivityResult; it is the only link between the capture request and its result.
     */
    private String photoPath;
    private Context context;
    private AQuery aQuery;
    /**
     * Kept as the anchor view for showing the logo popup at the bottom of the screen.
     */
    private View rootView;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_club_found, null);
        setContentView(rootView);
        context = this;
        // The imId read from these preferences is the only stored value this screen sends with
        // createClub.
        sharedPreferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        aQuery = new AQuery(context);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must precede initPopupWindow, which writes to the bound title and header fields.
        ButterKnife.bind(this);
        initPopupWindow();
        initCityPicker();
        // Only warns the user; the screen still opens and later requests may fail with a null
        // reply.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void initCityPicker() {
        // The asset text is read only while address is still empty; it is cached in the field and
        // passed to the picker as its data.
        if (TextUtils.isEmpty(address)) {
            address = AppUtils.readAssetText(context, "address.txt");
        }
        cityPicker = new CityPickerDialog(this, address);
        cityPicker.setOnCitySelectedListener(this);
    }

    @Override
    public void onCitySelected(String province, String city, String district) {
        this.province = province;
        this.city = city;
        // The label is a plain concatenation, for example province "A" and city "B" show as "AB";
        // district is ignored, and hasUnsavedInput reads this label back.
        clubTvCity.setText(province + city);
    }

    /**
     * Sets the header title and the right-hand confirm text as well as building the logo source
     * popup.
     */
    private void initPopupWindow() {
        title.setText("创建俱乐部");
        headerRigth.setVisibility(View.VISIBLE);
        headerRigth.setText("确定");
        popupWindow = new PopupWindow(context);
        View view = View.inflate(this, R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable background, together with the focusable and outside-touchable
        // settings, lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        // parent is the popup's full-width root, so a tap anywhere outside the three buttons
        // closes the popup.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // 添加事件监听
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Clears the slide-in animation that onViewClicked started on popupLayout.
                popupLayout.clearAnimation();
            }
        });
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Capture needs both CAMERA and WRITE_EXTERNAL_STORAGE, because the photo is
                // written to a file in the pictures directory rather than returned in the intent.
                if (ContextCompat.checkSelfPermission(ClubFoundActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ClubFoundActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    // A true rationale result means the user has already refused, so the code
                    // opens this app's settings page instead of asking again; CAMERA is checked
                    // first, so if both were refused only the camera message shows.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ClubFoundActivity.this, Manifest.permission.CAMERA)) {
                        Toast.makeText(ClubFoundActivity.this, "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(ClubFoundActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(ClubFoundActivity.this, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        // Asks for both permissions in one request; onRequestPermissionsResult
                        // starts takePhoto only when both come back granted.
                        ActivityCompat.requestPermissions(ClubFoundActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                    }
                }
                // The popup is closed in every branch, whether the camera, the settings page or
                // the permission prompt comes next.
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
        photoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery path needs only storage permission.
                if (ContextCompat.checkSelfPermission(ClubFoundActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ClubFoundActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(ClubFoundActivity.this, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(ClubFoundActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    }
                } else {
                    openGallery();
                }
                popupWindow.dismiss();
            }
        });
        // 添加事件监听
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
    }

    /**
     * 相册中选择
     */
    private void openGallery() {
        // The picked image returns through onActivityResult under REQUEST_PICK_IMAGE, normally as
        // a data Uri that getImagePath resolves to a file path.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The indexes follow the order of the request array, camera then storage; the
                // length check covers an empty result array, which is treated as a denial.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能使用相机哦", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能使用相册哦", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs only after validateInput has returned true, so the three text fields were just
     * refreshed from the inputs and logoUrl, province and city are all non-empty.
     */
    private void createClub() {
        Map<String, Object> param = new HashMap<>();
        param.put("name", clubName);
        param.put("venueName", stadiumName);
        param.put("province", province);
        param.put("city", city);
        param.put("introduce", introduce);
        param.put("logoImg", logoUrl);
        // A missing imId key is sent as an empty string.
        param.put("imId", sharedPreferences.getString("imId", ""));
        aQuery.ajax(AppUtils.apiBaseUrl + "saveImGroup.do", param, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                com.lorravia.uo.util.LogUtils.logDebug(TAG, url + "===" + json);
                if (json != null) {
                    // A status of "0" means success, and data carries the new group id passed on
                    // as the groupId extra; any other status shows the server's msg, and a null
                    // reply shows a generic failure toast.
                    if (json.optString("status").equals("0")) {
                        String data = json.optString("data");
                        Toast.makeText(ClubFoundActivity.this, "创建成功,请添加成员", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(ClubFoundActivity.this, AddClubMemberActivity.class);
                        intent.putExtra("groupId", data);
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so returning from the
                        // member screen does not reopen it.
                        finish();
                    } else {
                        Toast.makeText(ClubFoundActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showToast(ClubFoundActivity.this, "请求失败");
                }
                super.callback(url, json, status);
            }
        });
    }

    // 拍照上传
    public void takePhoto() {
        // createImageFile sets photoPath as a side effect, so it must run before the camera
        // starts; if it throws, no camera is launched and only the stack trace is printed.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File file = createImageFile();
            // FileUtil.getFileUri turns the file into a Uri that is handed to the camera app as
            // its output target.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, file));
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancellation of either request returns here before anything is decoded or uploaded.
        if (resultCode == RESULT_CANCELED) {// 用户取消
            return;
        }
        Uri uri;
        Bitmap bitmap;
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                // With EXTRA_OUTPUT set, the photo is read from photoPath and decoded scaled to
                // the screen size rather than taken from the result intent.
                Bitmap bitmapBf = ImageFileUtils.decodeScaledToScreen(photoPath, this);
                if (bitmapBf != null) {
                    // The decoded bitmap is rotated by its EXIF angle before upload, for example
                    // ORIENTATION_ROTATE_90 gives a 90 degree turn so the logo appears upright.
                    bitmap = rotateBitmap(bitmapBf, readExifRotation(photoPath));
                    uploadLogo(bitmap);
                }
                // The temporary file is deleted whether or not decoding succeeded, since any
                // upload works from the in-memory bitmap.
                ImageFileUtils.deleteFileQuietly(photoPath);
                popupWindow.dismiss();
                break;
            case REQUEST_PICK_IMAGE:
                // When a picker returns no Uri, a bitmap under the "data" extra is uploaded as it
                // is, without an EXIF correction, and the method returns.
                uri = intent.getData();
                if (uri == null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        bitmap = (Bitmap) bundle.get("data");
                        if (bitmap != null) {
                            uploadLogo(bitmap);
                        }
                    } else {
                        Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // The Uri is resolved to a file path, and that same path is later used to read the
                // EXIF rotation.
                Bitmap bitmapBf5 = ImageFileUtils.decodeScaledToScreen(getImagePath(uri), this);
                if (bitmapBf5 != null) {
                    bitmap = rotateBitmap(bitmapBf5, readExifRotation(getImagePath(uri)));
                    uploadLogo(bitmap);
                }
                break;
        }
    }

    /**
     * 处理图片旋转
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        // The rotation is about the origin, and createBitmap with filtering applies it; a 400x300
        // bitmap turned 90 degrees comes out 300x400.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取图片旋转角度
     */
    public static float readExifRotation(String imgPath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // A missing orientation tag defaults to normal, and that case, the flipped or
            // transposed values and any IOException all yield 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float result = 0.0f;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: // 顺时针旋转90
                    result = 90.0f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: // 顺时针旋转180
                    result = 180.0f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270: // 顺时针旋转270
                    result = 270.0f;
                    break;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    private void uploadLogo(Bitmap bitmap) {
        // The progress dialog shown here is dismissed in the callback on both the success and the
        // null-reply paths.
        AppUtils.showProgressDialog(context, "上传中", false);
        Map<String, Object> param = new HashMap<String, Object>();
        // The bitmap is encoded to a string by AppUtils.bitmapToString and posted as the "img"
        // parameter.
        param.put("img", AppUtils.bitmapToString(bitmap));
        aQuery.ajax(AppUtils.apiBaseUrl + "uploadGroupLogo.do", param, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                LogUtils.d(url + "===" + json);
                if (json != null) {
                    // On status "0", data is a path relative to apiBaseUrl, stored in logoUrl and
                    // shown in the logo view; any other status leaves the earlier logoUrl in place
                    // without a message.
                    if (json.optString("status").equals("0")) {
                        logoUrl = json.optString("data");
                        // The two true flags turn on memory and file caching, 0 sets no target
                        // width, and clublogo2x is the fallback image.
                        aQuery.id(clubIvLogo).image(AppUtils.apiBaseUrl + logoUrl, true, true, 0, R.drawable.clublogo2x);
                    }
                } else {
                    AppUtils.showToast(ClubFoundActivity.this, "上传失败");
                }
                AppUtils.dismissProgressDialog();
                super.callback(url, json, status);
            }
        });
    }

    /**
     * 获取图片路径
     */
    public String getImagePath(Uri uri) {
        // Only the file and content schemes are handled; any other scheme returns null.
        String[] projection = {MediaStore.Images.Media.DATA};
        String scheme = uri.getScheme();
        String data = null;
        if ("file".equals(scheme)) {
            // For a file Uri, the decoded path is looked up in MediaStore by its DATA column; if
            // no row matches, the decoded path itself is returned.
            data = uri.getEncodedPath();
            if (data != null) {
                data = Uri.decode(data);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{data}, null);
                int index = 0;
                // With several matching rows, the last one's _ID and DATA win.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    data = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                // The content Uri built from the row id is only printed and takes no part in the
                // result.
                if (index != 0) {
                    Uri contentUri = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + contentUri);
                }
            }
            if (data != null) {
                return data;
            }
        }
        if ("content".equals(scheme)) {
            // For a content Uri, the DATA column of the first row is returned; an empty cursor
            // leaves data null.
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                data = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Dismisses any progress dialog left open by uploadLogo before closing the screen.
     */
    public void close(View view) {
        AppUtils.dismissProgressDialog();
        finish();
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "uc_" + timeStamp + ".jpg";
        File storageDir = ImageFileUtils.getPicturesDirectory();
        // Only the path is built here; no file is created on disk, and the camera app writes it
        // later.
        File image = new File(storageDir, imageFileName);
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The generated binding class wires these four view ids to this single handler.
     */
    @OnClick({R.id.back, R.id.header_rigth, R.id.club_iv_logo, R.id.club_tv_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Same confirm-or-finish rule as the Back key in onKeyDown.
                if (hasUnsavedInput()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.header_rigth:
                // The keyboard is hidden before validation so toasts and the network reply are not
                // covered by it.
                AppUtils.hideKeyboard(view.getContext(), view);
                boolean isValid = validateInput();
                if (isValid) {
                    createClub();
                }
                break;
            case R.id.club_iv_logo:
                // The slide-in animation is started on the popup's inner layout before the popup
                // is shown at the bottom of rootView.
                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_translate_in);
                popupLayout.startAnimation(loadAnimation);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.club_tv_city:
                cityPicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * 验证输入内容
     */
    private boolean validateInput() {
        // Refreshes the text fields first so createClub sends trimmed current values; checks stop
        // at the first failure in the order name, logo, city, introduction, and the venue name is
        // optional.
        clubName = clubEtName.getText().toString().trim();
        stadiumName = clubEtStadiumname.getText().toString().trim();
        introduce = clubEtDes.getText().toString().trim();
        if (TextUtils.isEmpty(clubName)) {
            AppUtils.showToast(this, "请输入俱乐部名称");
            clubEtName.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling the soft input brings the keyboard up for the field that just got focus.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        } else if (TextUtils.isEmpty(logoUrl)) {
            AppUtils.showToast(this, "请上传LOGO");
            return false;
        } else if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
            AppUtils.showToast(this, "请选择所在城市");
            return false;
        } else if (TextUtils.isEmpty(introduce)) {
            AppUtils.showToast(this, "请输入俱乐部介绍");
            clubEtDes.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, if focus is in an EditText and the touch falls outside its bounds, the
        // keyboard is hidden before normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go through the window first and then to onTouchEvent, the same path as the
        // default dispatch apart from the press-only onUserInteraction call.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 按下非Edittext时判断
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow gives window coordinates, which are compared with the event's x
            // and y as delivered to the activity.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive, so with left 0 and width 100, x 50 counts as inside while
            // x 0 or 100 counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use TAG as the page name and must stay paired.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    // 退出前确认对话框
    private void showExitDialog() {
        // A new dialog is built on each call and replaces the one held in the field.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage("是否取消创建？");
        confirmDialog.setConfirmText("是");
        confirmDialog.setCancelText("否");
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; with input present, leaving happens only through the dialog's
        // confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedInput()) {
                showExitDialog();
            } else {
                finish();
            }
            return true;
        }
        // Only Back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Side effect: refreshes clubName, stadiumName and introduce from the inputs. The city label
     * text is read into a local only.
     */
    private boolean hasUnsavedInput() {
        clubName = clubEtName.getText().toString().trim();
        stadiumName = clubEtStadiumname.getText().toString().trim();
        String cityLabel = clubTvCity.getText().toString();
        introduce = clubEtDes.getText().toString().trim();
        // Any one non-empty value counts, for example a logo uploaded and every text field blank
        // still returns true and shows the exit dialog.
        return !TextUtils.isEmpty(clubName) || !TextUtils.isEmpty(stadiumName) || !TextUtils.isEmpty(cityLabel) || !TextUtils.isEmpty(introduce) || !TextUtils.isEmpty(logoUrl);
    }

}
