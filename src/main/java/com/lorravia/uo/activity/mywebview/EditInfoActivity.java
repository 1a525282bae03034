/*
 * Edits the user's profile in a WebView that loads toSaveUser.do for the stored user id. The page
 * calls JsBridge, exposed as "hideTab", to open a bottom popup for taking a photo or picking one.
 * The bridge method that was called sets type: an empty type uploads the image as the profile
 * picture, and any other value uploads it to auth_tion_img.do along with that type.
 * onActivityResult decodes the returned image scaled to the screen and chooses the upload by type.
 * The bridge also shows toasts, closes the screen and posts messages to the handler.
 */
package com.lorravia.uo.activity.mywebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EditInfoActivity extends Activity{
	LinearLayout ll_popup;
	private View parentView;
	PopupWindow pop;
	private LayoutInflater inflater;
	SharedPreferences mSp;
	private AQuery mAq;

	Context mContext;
	TextView tv_title;
	private ImageView	img;

	/**
	 * 页面标题
	 */
	String pageTitle;
	/**
	 * Message code the bridge's reload posts to the handler.
	 */
	private static final int REFLESHURL = 0;
	private String mCurrentPhotoPath;
	private static final int TAKE_PICTURE = 0x000001;
	final int REQUEST_CODE_PICK_IMAGE = 0x000002;
	WebView webView;

	/**
	 * An empty value selects uploadimg; a non-empty value selects uploadimg1, which sends this
	 * value as "type".
	 */
	String type = "";
	/**
	 * Created during field initialisation, before onCreate runs, with this activity.
	 */
	public Handler handler = new EditInfoHandler(this);



	String dataurl;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_info_webview);
		inflater = EditInfoActivity.this.getLayoutInflater();
		// This view is inflated but never attached; it serves only as the anchor passed to
		// showAtLocation.
		parentView = inflater.inflate(R.layout.activity_stadium_detail, null);
		mContext = EditInfoActivity.this;
		mSp = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		mAq = new AQuery(mContext);

		// initView uses inflater and mContext, so it must come after they are set.
		initView();

		tv_title = (TextView) findViewById(R.id.title);
		img = (ImageView)findViewById(R.id.back);
		img.setOnClickListener(new WebBackClickListener(this));
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClientImpl(this));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Page JavaScript reaches the @JavascriptInterface methods of JsBridge through the name
		// "hideTab".
		webView.addJavascriptInterface(new JsBridge(), "hideTab");


		
		// An empty userId is sent when no id is stored in "Diretor".
		if (AppUtils.isNetworkAvailable(this))
			webView.loadUrl(AppUtils.apiBaseUrl + "toSaveUser.do"
					+ "?userId="
					+ mSp.getString("id", ""));
		else
			Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();

	}


	private void initView() {
		findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
		pop = new PopupWindow(mContext);
		View view = inflater.inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// Together with the focusable and outside-touchable settings, the background lets a touch
		// outside the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraButton = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);



		parent.setOnClickListener(new PopupOutsideClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		photoButton.setOnClickListener(new PhotoClickListener(this));

		cancelButton.setOnClickListener(new PopupCancelClickListener(this));

	}


	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// createImageFile records mCurrentPhotoPath, which the camera result later decodes; if the
		// file cannot be created, the camera is not started.
		try {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(intent, TAKE_PICTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result other than RESULT_CANCELED is handled.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// The camera writes the photo into the file at mCurrentPhotoPath. The file is deleted
			// and the popup closed whether or not the decode succeeded.
			case TAKE_PICTURE:
				Bitmap bitmap = ImageFileUtils.decodeScaledToScreen(mCurrentPhotoPath,
						this);
				if (bitmap != null) {
					if (!type.equals("")) {
						uploadimg1(bitmap);
					} else {
						uploadimg(bitmap);
					}

				}
				ImageFileUtils.deleteFileQuietly(mCurrentPhotoPath);
				pop.dismiss();
				break;
			case REQUEST_CODE_PICK_IMAGE:
				Uri uri;
				Bitmap bit = null;
				Bundle extras;
				// The gallery result must carry an Intent, because data is dereferenced here.
				uri = data.getData();
				// With no Uri, the fallback is a bitmap in the "data" extra; with no extras at
				// all, a failure toast is shown.
				if (uri == null) {
					extras = data.getExtras();

					if (extras != null) {
						bit = (Bitmap) extras.get("data");
						if (bit != null) {
							if (!type.equals("")) {
								uploadimg1(bit);

							}else {
							uploadimg(bit);
							}
						}
					} else {
						Toast.makeText(mContext, "获取图片失败", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Bitmap bitmap1 = ImageFileUtils.decodeScaledToScreen(
							getFileByUri(uri), EditInfoActivity.this);
					if (bitmap1 != null) {
						if (!type.equals("")) {
							uploadimg1(bitmap1);
						} else {
						uploadimg(bitmap1);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 上传头像图片
	 * @param bit
	 */
	private void uploadimg(Bitmap bit) {
		AppUtils.showProgressDialog(mContext, "上传中", false);
		HashMap<String, String> params = new HashMap<String, String>();
		// The bitmap travels as a string produced by AppUtils.bitmapToString in the "imgName"
		// parameter.
		String imgName = AppUtils.bitmapToString(bit);
		params.put("imgName", imgName);
		params.put("userId", mSp.getString("id", ""));
		mAq.ajax(AppUtils.apiBaseUrl + "user_header_picture.do",
				params, JSONObject.class, new UploadImgCallback(EditInfoActivity.this));
	}

	/**
	 * 按当前类型上传认证图片
	 * @param bit
	 */
	private void uploadimg1(Bitmap bit) {
		AppUtils.showProgressDialog(mContext, "上传中", false);
		HashMap<String, String> params = new HashMap<String, String>();
		String imgName = AppUtils.bitmapToString(bit);
		params.put("imgName", imgName);
		params.put("userId", mSp.getString("id", ""));
		// The type set by showView decides which certification image this upload is.
		params.put("type", type);
		mAq.ajax(AppUtils.apiBaseUrl + "auth_tion_img.do",
				params, JSONObject.class, new UploadTypeCallback(EditInfoActivity.this));
	}

	/**
	 * 根据Uri获取图片文件路径
	 * @param uri
	 * @return
	 */
	public String getFileByUri(Uri uri) {
		String path = null;
		// For a file Uri, the path is decoded and MediaStore is searched for rows with that DATA
		// value. If several rows match, the last row's path wins.
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(")
				.append(Images.ImageColumns.DATA)
				.append("=")
				.append("?")
				.append(")");
				Cursor cur = cr.query(
						Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { Images.ImageColumns._ID,
								Images.ImageColumns.DATA },
								buff.toString(), new String[] { path }, null);
				int index = 0;
				int dataIdx = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(cur
							.getColumnIndex(Images.ImageColumns._ID));
					dataIdx = cur
							.getColumnIndex(Images.ImageColumns.DATA);
					path = cur.getString(dataIdx);
				}

				cur.close();
				// An index of 0 means no row matched, so path keeps the decoded file path.
				if (index == 0) {
					// do nothing
				} else {
					Uri u = Uri.parse("content://media/external/images/media/"
							+ index);
					System.out.println("temp uri is :" + u);
				}
			}
			if (path != null) {
				return path;
			}
		} else if ("content".equals(uri.getScheme())) {
			// For a content Uri, the DATA column of the first row gives the file path.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			// A provider may answer no cursor or one without the DATA column: the path stays null.
			if (cursor != null) {
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
				}
				cursor.close();
			}

			return path;
		}
		// Any other scheme yields null, and that null is passed on to decodeScaledToScreen.
		return null;
	}
	
	public void close(View view){
		AppUtils.dismissProgressDialog();
		finish();
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Names have one-second precision, so for example "sheqing_" plus the timestamp plus
		// ".jpg"; two photos taken within the same second get the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
		.format(new Date());
		String imageFileName = "sheqing_" + timeStamp + ".jpg";
		File image = new File(ImageFileUtils.getPicturesDirectory(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * 内部类，用于开放给JS的调用
	 */
	public class JsBridge {
		// 显示选择图片的弹窗
		@JavascriptInterface
		public void showcontacts() {
			// The page calls this on the WebView's own thread: the popup is shown on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing type makes the next chosen image upload as the profile picture.
					type = "";
					ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
							R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			});
		}

		// 按指定图片类型显示选择图片的弹窗
		@JavascriptInterface
		public void showView(final String imgType) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page's type is kept for uploadimg1 after the image is chosen.
					type = imgType;
					ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
							(R.anim.activity_translate_in)));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			});
		}

		//toast
		@JavascriptInterface
		public void toast(String msg) {
			AppUtils.showToast(EditInfoActivity.this, msg);
		}

		//保存完成之后提示并关闭
		@JavascriptInterface
		public void saveFinish() {
			AppUtils.showToast(mContext, "保存成功");
			EditInfoActivity.this.finish();
		}

		//保存完成之后提示
		@JavascriptInterface
		public void saveFinish2() {
			// Posts message 3 to EditInfoHandler and leaves the page open, unlike saveFinish,
			// which closes the activity.
			handler.sendEmptyMessage(3);
			AppUtils.showToast(mContext, "保存成功");
		}

		//刷新网页
		@JavascriptInterface
		public void reload() {
			// Asks EditInfoHandler, through message code REFLESHURL, to refresh the page.
			handler.sendEmptyMessage(REFLESHURL);
		}

	}




}
