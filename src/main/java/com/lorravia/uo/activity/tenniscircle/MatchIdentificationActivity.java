/*
 * Lets the user attach an identity-card photo, a student-card photo, or both for a match, and
 * returns the uploaded image paths to the caller. The "identityImg" extra picks which slots appear
 * and which are required. Tapping a slot records it in pendingPicType and opens a camera/album
 * dialog. After the permission checks, the camera writes to imagePath or the album returns a uri,
 * and onActivityResult decodes a bitmap and passes it to uploadIdPic. On status "0", the returned
 * path is stored in idCardUrl or studentCardUrl and displayed. imagePath and pendingPicType are
 * kept in saved instance state, so a result that arrives after recreation still finds them. Save
 * runs checkData and then saveAndReturn.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchIdentificationActivity extends BaseActivity {

    /**
     * Camera request code. It must differ from pickRequestCode (2) so onActivityResult can tell
     * the camera and album results apart.
     */
    private static final int CAMERA_REQUEST_CODE = 1;

    private View identificationLayout;

    private RelativeLayout positivePicLayout;
    private TextView positivePicText;
    private ImageView positivePicImage;

    private View divider;

    private RelativeLayout studentPicLayout;
    private TextView studentPicText;
    private ImageView studentPicImage;

    /**
     * Set by createImageFile just before the camera starts. onActivityResult reads the photo from
     * it and then deletes the file.
     */
    private String imagePath; // 拍照图片存储路径

    private SharedPreferences preferences;

    /**
     * Holds the path from the most recent successful upload, before it is copied into one of the
     * two slot fields.
     */
    private String uploadedPicUrl;
    /**
     * Set when an image is tapped, but read only when the upload response arrives, so it decides
     * which slot receives the returned path.
     */
    private String pendingPicType;// 1. 身份证正面照 2.学生证照片
    /**
     * These are the values checkData validates and saveAndReturn returns. initView prefills them
     * from the idCard and studentCard extras.
     */
    private String idCardUrl, studentCardUrl;
    /**
     * The identityType values handled are "1" (identity card required), "2" (student card
     * required), "3" (both required) and "4" (either one).
     */
    private String identityType, idCard, studentCard;

    private BottomTitleDialog photoDialog;

    private LayoutInflater layoutInflater;
    private Context context;
    private View contentView;

    final int pickRequestCode = 2;

    private String logTag = "MatchIdentificationActivity";

    /**
     * Validates against identityType and shows a toast for the first missing photo. Example: type
     * "3" with idCardUrl set but studentCardUrl empty shows the student-card toast and returns
     * false. Type "4" fails only when both are empty. Any other value, including null, returns
     * true without checks.
     */
    private boolean checkData() {
        if ("1".equals(identityType)) {
            if (TextUtils.isEmpty(idCardUrl)) {
                AppUtils.showToast(this, "请上传身份证正面照");
                return false;
            }
        } else if ("2".equals(identityType)) {
            if (TextUtils.isEmpty(studentCardUrl)) {
                AppUtils.showToast(this, "请上传学生证照片");
                return false;
            }
        } else if ("3".equals(identityType)) {
            if (TextUtils.isEmpty(idCardUrl)) {
                AppUtils.showToast(this, "请上传身份证正面照");
                return false;
            }
            if (TextUtils.isEmpty(studentCardUrl)) {
                AppUtils.showToast(this, "请上传学生证照片");
                return false;
            }
        } else if ("4".equals(identityType) && TextUtils.isEmpty(idCardUrl)
                && TextUtils.isEmpty(studentCardUrl)) {
            AppUtils.showToast(this, "请任选其一上传证件照");
            return false;
        }
        return true;
    }

    private void initView() {
        identificationLayout = findViewById(R.id.identification_ll);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchIdentificationActivity.this.finish();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    saveAndReturn();
                }
            }
        });

        positivePicLayout = (RelativeLayout) findViewById(R.id.identification_layout_positive_pic);
        positivePicText = (TextView) findViewById(R.id.identification_tv_positive_pic);
        positivePicImage = (ImageView) findViewById(R.id.identification_iv_id_positive_pic);

        divider = findViewById(R.id.identification_line);

        studentPicLayout = (RelativeLayout) findViewById(R.id.identification_layout_student_pic);
        studentPicText = (TextView) findViewById(R.id.identification_tv_student_pic);
        studentPicImage = (ImageView) findViewById(R.id.identification_iv_student_pic);

        // A non-empty extra counts as an already uploaded photo, so checkData passes without a new
        // upload. It is shown by prefixing AppUtils.apiBaseUrl, which means the extras are paths
        // relative to that base.
        if (idCard != null && !"".equals(idCard)) {
            idCardUrl = idCard;
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + idCard, positivePicImage, R.drawable.identificationicon2x);
        }
        if (studentCard != null && !"".equals(studentCard)) {
            studentCardUrl = studentCard;
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + studentCard, studentPicImage, R.drawable.identificationicon2x);
        }

        // Shows the slots and labels for the type: "必选" marks a required photo, "任选其一" marks a
        // pick-either-one photo. Any other type changes no visibility here.
        if ("1".equals(identityType)) {
            positivePicLayout.setVisibility(View.VISIBLE);
            positivePicText.setText("身份证正面照(必选)");
        } else if ("2".equals(identityType)) {
            studentPicLayout.setVisibility(View.VISIBLE);
            studentPicText.setText("学生证照片(必选)");
        } else if ("3".equals(identityType)) {
            positivePicLayout.setVisibility(View.VISIBLE);
            studentPicLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            positivePicText.setText("身份证正面照(必选)");
            studentPicText.setText("学生证照片(必选)");
        } else if ("4".equals(identityType)) {
            positivePicLayout.setVisibility(View.VISIBLE);
            studentPicLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            positivePicText.setText("身份证正面照(任选其一)");
            studentPicText.setText("学生证照片(任选其一)");
        }

        positivePicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" routes the next upload result to the identity-card slot, and "2" below
                // routes it to the student-card slot.
                pendingPicType = "1";
                showPhotoChoiceDialog();
            }
        });

        studentPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingPicType = "2";
                showPhotoChoiceDialog();
            }
        });

    }

    /**
     * 创建图片接收文件
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // The name has one-second resolution, so two captures within the same second produce the
        // same file name.
        String imageFileName = "uc_" + timeStamp + ".jpg";

        File imageFile = new File(ImageFileUtils.getPicturesDirectory(),
                imageFileName);
        // Stored in the field because the result handler reads the photo from this path, not from
        // the returned intent.
        imagePath = imageFile.getAbsolutePath();

        return imageFile;
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picker result comes back to onActivityResult under pickRequestCode.
        startActivityForResult(intent, pickRequestCode);
    }

    private void showPhotoChoiceDialog() {
        photoDialog = new BottomTitleDialog(context, "拍照", "从相册中选取", "");
        photoDialog.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera needs both the camera and write-storage permissions. If either is
                // missing and the system would show a rationale, a toast and this app's settings
                // page are shown instead. Otherwise both permissions are requested, and flow
                // resumes in onRequestPermissionsResult under PERMISSION_REQUEST_CAMERA.
                if (ContextCompat.checkSelfPermission(
                        MatchIdentificationActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MatchIdentificationActivity.this, android.Manifest.permission.CAMERA)) {
                        Toast.makeText(context, "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(MatchIdentificationActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(context, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(MatchIdentificationActivity.this, new String[]{
                                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CAMERA);
                    }
                } else {
                    openCamera();
                }
                // Reached on every branch, so the dialog closes whether the camera opened, a
                // request was made, or settings were shown.
                photoDialog.dismiss();
            }
        });

        photoDialog.setSubtitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album needs only the storage permission; its request resumes under
                // PERMISSION_REQUEST_STORAGE.
                if (ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MatchIdentificationActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(context, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(MatchIdentificationActivity.this, new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
                    }
                } else {
                    openAlbum();
                }
                photoDialog.dismiss();
            }
        });

        photoDialog.show();
    }

    private void uploadIdPic(Bitmap bitmap) {
        // Posts the bitmap as a JPEG stream in the "img" field. The ProgressDialogCallBack shows a
        // dialog while the request is in flight.
        EasyHttp.post("uploadMatchIdPic.do")
                .params("img", AppUtils.bitmapToJpegStream(bitmap), "clife.png", null)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context,"请求中..."), true, true) {
                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                        MatchIdentificationActivity.this.showToast(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response is ignored silently. A body that does not parse leaves
                        // json null, which leads to the failure toast below.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (json != null) {
                            // Status "0" is treated as success, and "data" holds a path relative
                            // to apiBaseUrl. If pendingPicType is neither "1" nor "2", only
                            // uploadedPicUrl is updated.
                            if ("0".equals(json.optString("status"))) {
                                uploadedPicUrl = json.optString("data");

                                if ("1".equals(pendingPicType)) {
                                    ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + uploadedPicUrl, positivePicImage, R.drawable.identificationicon2x);
                                    idCardUrl = uploadedPicUrl;
                                } else if ("2".equals(pendingPicType)) {
                                    ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + uploadedPicUrl, studentPicImage, R.drawable.identificationicon2x);
                                    studentCardUrl = uploadedPicUrl;
                                }
                            } else {
                                AppUtils.showToast(MatchIdentificationActivity.this, "上传失败,请更换网络重新上传");
                            }
                        } else {
                            AppUtils.showToast(MatchIdentificationActivity.this, "上传失败,请更换网络重新上传");
                        }
                    }
                });
    }

    public void close(View view) {
        AppUtils.dismissLoadingDialog();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED is skipped; any other result code is processed.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:// 拍照
                    // The photo is decoded from the file written by the camera. The upload uses
                    // the bitmap, so the file is deleted whether or not decoding succeeded.
                    Bitmap bitmap = ImageFileUtils.decodeScaledToScreenHalf(
                            imagePath, this);
                    if (bitmap != null) {
                        uploadIdPic(bitmap);
                    }
                    ImageFileUtils.deleteFileQuietly(imagePath);
                    break;
                case pickRequestCode:// 相册
                    // Some pickers return no uri but put a bitmap under the "data" extra. That
                    // bitmap is uploaded as received, without the scaling decode.
                    Uri uri = data.getData();
                    if (uri == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            AppUtils.showToast(MatchIdentificationActivity.this, "获取图片失败");
                            return;
                        }
                        Bitmap thumbnail = (Bitmap) bundle.get("data");//缩略图
                        if (!(thumbnail == null)) {
                            uploadIdPic(thumbnail);
                        }
                    } else {
                        // getImagePath may return null for an unhandled scheme or an empty cursor,
                        // and that null is passed on to the decode call.
                        String picPath = getImagePath(uri);
                        Bitmap picture = ImageFileUtils.decodeScaledToScreenHalf(picPath, this);
                        if (picture != null) {
                            uploadIdPic(picture);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);

        contentView = View.inflate(this, R.layout.activity_match_identification, null);
        setContentView(contentView);

        layoutInflater = getLayoutInflater();
        context = this;
        preferences = getSharedPreferences("Diretor", MODE_PRIVATE);

        // Must be read before initView, which uses these values to prefill the slots and choose
        // which layouts to show.
        identityType = getIntent().getStringExtra("identityImg");
        idCard = getIntent().getStringExtra("idCard");
        studentCard = getIntent().getStringExtra("studentCard");

        // Restores the pending capture path and target slot when the activity is recreated while
        // the camera or picker is open.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
            pendingPicType = savedInstanceState.getString("pendingPicType");
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the state survives recreation and can be restored in onCreate.
        outState.putString("imagePath", imagePath);
        outState.putString("pendingPicType", pendingPicType);
    }

    /**
     * Permission request codes passed from showPhotoChoiceDialog and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 11;
    public static final int PERMISSION_REQUEST_STORAGE = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // The camera request asked for two permissions, and both results must be granted.
                // The length check covers a results array shorter than requested.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    AppUtils.showToast(this, "亲，没有权限许可，不能使用相机哦");
                }
                break;
            case PERMISSION_REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    AppUtils.showToast(this, "亲，没有权限许可，不能使用相册哦");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 从相册中选取
     */
    @SuppressWarnings("deprecation")
    public String getImagePath(Uri uri) {

        // This local variable shadows the imagePath field, so the capture path is left untouched.
        String imagePath = null;
        // For a file uri, the path is decoded and MediaStore is queried for a row whose DATA
        // equals it. If one matches, imagePath takes that row's DATA, and the row id is only
        // printed. If none matches, the decoded path is returned as is.
        if ("file".equals(uri.getScheme())) {
            imagePath = uri.getEncodedPath();
            if (imagePath != null) {
                imagePath = Uri.decode(imagePath);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.ImageColumns._ID, // 0.
                                MediaStore.Images.ImageColumns.DATA, // 1.
                        },
                        buff.toString(), new String[] {imagePath}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur
                        .moveToNext()) {
                    // set _id value
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    // set _data value
                    imagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                if (index != 0) {
                    Uri path = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + path);
                }
            }
            if (imagePath != null) {
                return imagePath;
            }
        } else if ("content".equals(uri.getScheme())) {
            // For a content uri, the DATA column of the first row is returned. An empty cursor, or
            // any scheme other than file or content, returns null.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null,
                    null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imagePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return imagePath;
    }

    public void openCamera() {
        // The "output" extra tells the capture app where to write the full-size photo. If
        // createImageFile throws, the camera is not started and only the stack trace is printed.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File imageFile = createImageFile();
            cameraIntent.putExtra("output", FileUtil.getFileUri(MatchIdentificationActivity.this, imageFile));
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一个页面并携带信息
     */
    protected void saveAndReturn() {
        // Finishes with result code 1 rather than RESULT_OK, so the caller must check for 1. A
        // slot never filled is sent as a null extra.
        Intent intent = new Intent();
        AppUtils.showToast(this, "保存成功");
        intent.putExtra("mIdCardImgPosUrl", idCardUrl);
        intent.putExtra("mStudentCardImgUrl", studentCardUrl);
        setResult(1, intent);
        this.finish();
    }
}
