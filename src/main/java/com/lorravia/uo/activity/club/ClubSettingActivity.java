/*
 * Shows and edits the settings of one club chat group. onCreate binds the views, builds both
 * popups and fetches the group from getGroupInfo.do. The parsed reply in clubInfo drives
 * showGroupInfo, which fills the screen and, by the type "1" or "0", makes fields editable or
 * read-only. Changing the logo runs photo popup, permission checks, camera or gallery, then
 * onActivityResult, which rotates the image and calls uploadLogo and then saveLogo. Sharing uses
 * sharePopup and shareToPlatform, and it reads logoValid, which LogoCheckTask sets off the UI
 * thread. Most handlers do nothing until clubInfo has been loaded.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.dialog.ConfirmDialog;
import com.lorravia.uo.bean.ClubSettingInfoBean;
import com.lorravia.uo.bean.MemberBean;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.umeng.CustomShareListener;
import com.lorravia.uo.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClubSettingActivity extends Activity {

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. The permission codes
	 * 10 to 12 below go to onRequestPermissionsResult instead.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 1;
	private static final int REQUEST_PICK_IMAGE = 2;
	@BindView(R.id.back)
	ImageView back;
	/**
	 * These four are looked up with findViewById in initViews rather than bound, so they stay null
	 * until initViews has run.
	 */
	private LinearLayout addDeleteLayout;
	private ImageView addIcon;
	private ImageView removeIcon;
	private LinearLayout memberContainer;
	/**
	 * Read from the "groupId" extra in onCreate. It is the server parameter for getGroupInfo.do,
	 * the chat SDK group id for muting, and the id in the share link.
	 */
	private String groupId;
	private Context context;
	private SharedPreferences preferences;
	private static final String TAG = "ClubSettingActivity";
	private AQuery aQuery;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.setting_iv_logo)
	CircleImageView settingIvLogo;
	@BindView(R.id.setting_iv_arrow)
	ImageView settingIvArrow;
	@BindView(R.id.setting_tv_name)
	TextView settingTvName;
	@BindView(R.id.setting_iv_arrow1)
	ImageView settingIvArrow1;
	@BindView(R.id.setting_tv_studiumname)
	TextView settingTvStudiumname;
	@BindView(R.id.setting_iv_arrow2)
	ImageView settingIvArrow2;
	@BindView(R.id.setting_tv_city)
	TextView settingTvCity;
	private View rootView;
	private PopupWindow photoPopup;
	private LinearLayout photoPopupContent;
	@BindView(R.id.setting_tv_delete)
	TextView settingTvDelete;
	/**
	 * Copied from clubInfo.getType() in showGroupInfo. "1" opens the owner controls and "0" the
	 * read-only member view; any other value leaves the views as the layout defines them.
	 */
	private String groupType;
	/**
	 * Null until the first getGroupInfo.do reply with status "0" is parsed, which is why most
	 * click handlers check it first.
	 */
	private ClubSettingInfoBean clubInfo;
	/**
	 * Set by createImageFile just before the camera starts. onActivityResult reads it for
	 * REQUEST_CAPTURE_IMAGE, decodes that file and then deletes it.
	 */
	private String photoPath;
	/**
	 * Permission request codes, each tied to the action it retries in onRequestPermissionsResult:
	 * 10 shares to QQ, 11 opens the camera, 12 opens the gallery.
	 */
	public static final int REQUEST_SHARE_PERMISSION = 10;
	public static final int REQUEST_CAMERA_PERMISSION = 11;
	public static final int REQUEST_STORAGE_PERMISSION = 12;
	private PopupWindow sharePopup;

	private EMGroup emGroup;
	private ConfirmDialog dialog;
	private UMShareListener shareListener;
	private String logoUrl;
	/**
	 * Written on a worker thread by LogoCheckTask and read on the UI thread by shareToPlatform. It
	 * stays false until a check succeeds, so a share made before that uses the bundled share_icon
	 * thumbnail.
	 */
	private boolean logoValid = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept as the anchor view for photoPopup.showAtLocation.
		rootView = View.inflate(this, R.layout.activity_club_setting, null);
		setContentView(rootView);
		groupId = getIntent().getStringExtra("groupId");
		context = this;
		// This preferences file supplies "imId", which getGroupInfo.do and backedGroup.do both
		// send.
		preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		aQuery = new AQuery(this);
		// Binding must come before initViews, which sets a listener on the bound back view.
		// initViews must also run before refresh, because showGroupInfo writes to memberContainer
		// and addDeleteLayout, which only initViews assigns.
		ButterKnife.bind(this);
		initViews();
		refresh();
		// sharePopup is still null here, so this call builds it. It must exist before a share-row
		// click calls sharePopup.isShowing().
		resetSharePopup();

	}
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent's extras are not read, so the same groupId is fetched again, for example
		// after a child settings screen has changed the group.
		super.onNewIntent(intent);
		refresh();
	}
	private void refresh() {
		// When offline only a toast is shown and the screen keeps whatever it last displayed.
		boolean networkConnected = AppUtils.isNetworkAvailable(this);
		if (networkConnected) {
			requestGroupInfo();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	private void requestGroupInfo() {
		// "mark" is always sent as "1". AppUtils.addCommonParams adds the parameters shared by all
		// requests before the call is made.
		Map<String, String> params = new HashMap<>();
		params.put("groupId", groupId);
		params.put("imId", preferences.getString("imId", ""));
		params.put("mark","1");
		AppUtils.addCommonParams(params);
		aQuery.ajax(AppUtils.apiBaseUrl + "getGroupInfo.do", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {
						LogUtils.logDebug(TAG, url + "===" + json);
						// A null json means the request or its JSON parsing failed. Status "0" is
						// success and "data" holds the group as a JSON string for fastjson; any
						// other status shows the server's "msg".
						if (json != null) {
							if (json.optString("status").equals("0")) {
								String data = json.optString("data");
								clubInfo = JSON.parseObject(data,
										ClubSettingInfoBean.class);
								showGroupInfo();
							} else {
								AppUtils.showToast(
										ClubSettingActivity.this,
										json.optString("msg"));
							}
						} else {
							AppUtils.showToast(
									ClubSettingActivity.this,
									"请求失败");
						}
						// The base callback runs after the reply has been handled.
						super.callback(url, json, status);
					}
				});
	}

	private void showGroupInfo() {
		ClubSettingInfoBean.GroupInfoBean group = clubInfo.getGroup();
		List<MemberBean> members = clubInfo.getMembers();
		// The title joins the name and the member count, for example a group "Falcons" with 12
		// members shows "Falcons(12)".
		title.setText(group.getName() + "(" + members.size() + ")");
		settingTvName.setText(group.getName());
		aQuery.id(settingIvLogo).image(
				AppUtils.apiBaseUrl + group.getLogoImg(), true, true, 0,
				R.drawable.clublogo2x);
		// A logo check is started on every refresh. logoValid keeps its previous value until the
		// new check finishes.
		logoUrl=AppUtils.apiBaseUrl + group.getLogoImg();
		new LogoCheckTask().execute(new String[]{logoUrl});
		settingTvStudiumname.setText(group.getVenueName());
		// Province and city are joined with no separator.
		settingTvCity.setText(group.getProvince() + group.getCity());
		// The strip is cleared first, so a repeated refresh replaces the member rows instead of
		// adding them again.
		memberContainer.removeAllViews();
		for (int i = 0; i < members.size(); i++) {
			View view = View.inflate(context, R.layout.item_black_list1, null);
			ImageView iconImageView = (ImageView) view
					.findViewById(R.id.item_iv_icon);
			TextView nameTextView = (TextView) view.findViewById(R.id.item_tv_username_bottom);
			MemberBean member = members.get(i);
			String avatar = member.getAvatar();
			// Avatars are relative paths prefixed with the API base URL; morentouxiang is the
			// placeholder while loading or on failure.
			aQuery.id(iconImageView).image(AppUtils.apiBaseUrl + avatar,true,true,0,R.drawable.morentouxiang);
			nameTextView.setText(member.getNickName());
			memberContainer.addView(view);
		}
		groupType = clubInfo.getType();
		// Owner view: arrows shown, name, venue and city rows enabled, the delete text set to
		// dissolve, and the add/remove member controls visible.
		if ("1".equals(groupType)) {
			settingIvArrow.setVisibility(View.VISIBLE);
			settingIvArrow.setEnabled(true);
			settingTvName.setEnabled(true);
			settingIvLogo.setClickable(true);
			settingIvArrow1.setVisibility(View.VISIBLE);
			settingIvArrow1.setEnabled(true);
			settingTvStudiumname.setEnabled(true);
			settingIvArrow2.setVisibility(View.VISIBLE);
			settingIvArrow2.setEnabled(true);
			settingTvCity.setEnabled(true);
			settingTvDelete.setVisibility(View.VISIBLE);
			settingTvDelete.setText("解散俱乐部");
			addDeleteLayout.setVisibility(View.VISIBLE);
		} else if ("0".equals(groupType)) {
			settingIvArrow.setVisibility(View.INVISIBLE);
			settingIvArrow.setEnabled(false);
			settingIvArrow.setPadding(0, AppUtils.dpToPx(context, 12.0f), 0, AppUtils.dpToPx(context, 12.0f));
			settingTvName.setEnabled(false);
			// The logo stays clickable for both types, because onViewClicked opens the picker for
			// "1" and the image viewer for "0".
			settingIvLogo.setClickable(true);
			settingIvArrow1.setVisibility(View.INVISIBLE);
			settingIvArrow1.setEnabled(false);
			settingIvArrow1.setPadding(0, AppUtils.dpToPx(context, 12.0f), 0, AppUtils.dpToPx(context, 12.0f));
			settingTvStudiumname.setEnabled(false);
			settingIvArrow2.setVisibility(View.INVISIBLE);
			settingIvArrow2.setEnabled(false);
			settingIvArrow2.setPadding(0, AppUtils.dpToPx(context, 12.0f), 0, AppUtils.dpToPx(context, 12.0f));
			settingTvCity.setEnabled(false);
			settingTvDelete.setVisibility(View.VISIBLE);
			settingTvDelete.setText("删除并退出");
			addDeleteLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addDeleteLayout = (LinearLayout) findViewById(R.id.setting_layout_add_delete);
		addIcon=(ImageView) findViewById(R.id.item_iv_add);
		removeIcon=(ImageView) findViewById(R.id.item_iv_remove);
		memberContainer = (LinearLayout) findViewById(R.id.info_member_container);
		// Both member screens get "gId", the server record id, and "groupId", the chat group id.
		// Nothing happens before clubInfo is loaded.
		addIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clubInfo != null) {
					ClubSettingInfoBean.GroupInfoBean group = clubInfo.getGroup();
					Intent intent = new Intent(context, AddMemberActivity.class);
					intent.putExtra("gId",group.getId());
					intent.putExtra("groupId",group.getGroupId());
					startActivity(intent);
				}
			}
		});
		removeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clubInfo != null) {
					ClubSettingInfoBean.GroupInfoBean group = clubInfo.getGroup();
					Intent intent = new Intent(context,RemoveMemberActivity.class);
					intent.putExtra("gId",group.getId());
					intent.putExtra("groupId", group.getGroupId());
					startActivity(intent);
				}
			}
		});
		SwitchButton sb = (SwitchButton) findViewById(R.id.sb_custom_miui);
		// The group comes from the chat SDK's local group manager by this activity's groupId.
		emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
		// The switch is set to the current block state before its listener is attached, so this
		// initial setChecked does not fire a block or unblock call.
		if (emGroup.isMsgBlocked()) {
			sb.setChecked(true);
		} else {
			sb.setChecked(false);
		}
		sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle runs the SDK call on a new thread off the UI thread. A failure is
				// only printed, and the switch stays at its new position.
				if (isChecked) {
					new Thread(new Runnable() {
						public void run() {
							try {
								EMClient.getInstance().groupManager()
										.blockGroupMessage(groupId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					new Thread(new Runnable() {
						public void run() {
							try {
								EMClient.getInstance().groupManager()
										.unblockGroupMessage(groupId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});
		// Builds the bottom sheet for choosing camera or gallery. The background drawable together
		// with focusable and outside-touchable lets a tap outside the sheet dismiss it.
		photoPopup = new PopupWindow(context);
		View popView = View.inflate(this, R.layout.item_popupwindows, null);
		photoPopupContent = (LinearLayout) popView.findViewById(R.id.ll_popup);
		photoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		photoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setContentView(popView);
		RelativeLayout parent = (RelativeLayout) popView
				.findViewById(R.id.parent);
		Button cameraButton = (Button) popView
				.findViewById(R.id.item_popupwindows_camera);
		Button photoButton = (Button) popView
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) popView
				.findViewById(R.id.item_popupwindows_cancel);
		// A tap on the dimmed parent area closes the sheet and stops its slide-in animation.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();
				photoPopupContent.clearAnimation();
			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVOKE CAMERA APP
				if (ContextCompat.checkSelfPermission(ClubSettingActivity.this,
						Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(ClubSettingActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					openCamera();
				} else {
					if (ActivityCompat.shouldShowRequestPermissionRationale(ClubSettingActivity.this,
							Manifest.permission.CAMERA)) {
						// 已经禁止提示了
						Toast.makeText(ClubSettingActivity.this,
								"您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。",
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The settings page is opened for the fixed package name
						// "com.lorravia.uo", not for getPackageName().
						Uri uri = Uri.parse("package:" + "com.lorravia.uo");
						intent.setData(uri);
						startActivity(intent);
					} else if (ActivityCompat.shouldShowRequestPermissionRationale(ClubSettingActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(ClubSettingActivity.this,
								"您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。",
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + "com.lorravia.uo");
						intent.setData(uri);
						startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(ClubSettingActivity.this,
								new String[]{Manifest.permission.CAMERA,
										Manifest.permission.WRITE_EXTERNAL_STORAGE},
								REQUEST_CAMERA_PERMISSION);
					}
				}
				// The sheet is closed in every branch, whether the camera opened, a request was
				// made or settings were opened.
				photoPopup.dismiss();
				photoPopupContent.clearAnimation();
			}
		});
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PICK FROM GALLERY
				if (ContextCompat.checkSelfPermission(ClubSettingActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(ClubSettingActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(ClubSettingActivity.this,
								"您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。",
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + "com.lorravia.uo");
						intent.setData(uri);
						startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(ClubSettingActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								REQUEST_STORAGE_PERMISSION);
					}
				} else {
					openGallery();
				}
				photoPopup.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photoPopup.dismiss();
				photoPopupContent.clearAnimation();
			}
		});
		// One listener instance is reused as the callback for every platform share.
		shareListener = new CustomShareListener(this);
	}

	private void openGallery() {
		// Picks from the external image store; the chosen item's Uri comes back as
		// REQUEST_PICK_IMAGE.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public void openCamera() {
		// createImageFile runs first so photoPath names the file that FileUtil.getFileUri turns
		// into the EXTRA_OUTPUT Uri. The camera app writes the full image there. If an IOException
		// is thrown, it is printed and no camera is started.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileUtil.getFileUri(this, createImageFile()));
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Each case repeats the action that asked for the permission. The length checks cover an
		// empty result array, which the platform can deliver when a request is interrupted. The
		// camera case needs both entries granted, in the same order as requested.
		switch (requestCode) {
			case REQUEST_SHARE_PERMISSION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					shareToPlatform(SHARE_MEDIA.QQ);
					// The popup is dismissed and the window alpha restored only after a grant; on
					// denial the dimmed share popup stays open.
					sharePopup.dismiss();
					setWindowAlpha(1.0f);
				} else {
					Toast.makeText(ClubSettingActivity.this,
							"亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case REQUEST_CAMERA_PERMISSION:
				if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					openCamera();
				} else {
					Toast.makeText(ClubSettingActivity.this,
							"亲，没有权限许可，不能使用相机哦", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case REQUEST_STORAGE_PERMISSION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openGallery();
				} else {
					Toast.makeText(ClubSettingActivity.this,
							"亲，没有权限许可，不能使用相册哦", Toast.LENGTH_LONG)
							.show();
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the share SDK first, so it can complete a share returned from a target
		// app, before this activity's own codes are checked.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is handled, not only RESULT_OK.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case REQUEST_CAPTURE_IMAGE:
					// The photo is scaled to the screen, then rotated by its EXIF tag, for example
					// ORIENTATION_ROTATE_90 turns it 90 degrees, before upload. The temporary file
					// is deleted whether or not decoding succeeded.
					Bitmap bitmap = ImageFileUtils.decodeScaledToScreen(photoPath, this);
					if (bitmap != null)
						uploadLogo(rotateBitmap(bitmap, getExifRotation(photoPath)));
					// 删除拍摄的临时照片
					ImageFileUtils.deleteFileQuietly(photoPath);
					photoPopup.dismiss();
					break;
				case REQUEST_PICK_IMAGE:
					// data.getData() returns the image Uri
					Uri uri = data.getData();
					// With no Uri, a bitmap in the "data" extra is uploaded as it is, without an
					// EXIF rotation, because no file path is known for it.
					if (uri == null) {

						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = (Bitmap) extras.get("data");
							if (photo != null) {
								uploadLogo(photo);
							}
						} else {
							Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						// The Uri is resolved to a file path twice, once to decode and once to
						// read the EXIF rotation from the same file.
						bitmap = ImageFileUtils.decodeScaledToScreen(getPathFromUri(uri),
								this);
						if (bitmap != null)
							uploadLogo(rotateBitmap(bitmap, getExifRotation(getPathFromUri(uri))));
					}
					break;
				default:
					break;
			}
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
		// Rotation is done with a Matrix and filtering on, so 90 or 270 swaps the sides, for
		// example 4000x3000 becomes 3000x4000.
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationAngleDegree);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}

	public static float getExifRotation(String imgPath) {
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees. Flipped or transposed orientations, a
			// missing tag and an IOException all give 0.
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void uploadLogo(Bitmap photo) {
		// The loading dialog stays up until the reply arrives; every branch of the callback
		// dismisses it.
		AppUtils.showLoadingDialog(context, "上传中", false);
		Map<String, String> params = new HashMap<String, String>();
		// The bitmap is sent as a string, encoded by AppUtils.bitmapToString, in the "img" field
		// of uploadGroupLogo.do.
		params.put("img", AppUtils.bitmapToString(photo));
		aQuery.ajax(AppUtils.apiBaseUrl + "uploadGroupLogo.do",
				params, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {
						LogUtils.logDebug(TAG, url + "===" + json);
						if (json != null) {
							if (json.optString("status")
									.equals("0")) {
								// On success "data" holds the stored image path, and saveLogo
								// attaches it to the group as a second request.
								if (json.optString("status").equals("0")) {
									String data = json.optString("data");
									saveLogo(data);
								}
							} else {
								AppUtils.showToast(
										ClubSettingActivity.this,
										"上传失败");
							}
						} else {
							AppUtils.showToast(
									ClubSettingActivity.this,
									"上传失败");
						}
						AppUtils.dismissLoadingDialog();
						super.callback(url, json, status);
					}
				});
	}

	private void saveLogo(final String logoImg) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("logoImg", logoImg);
		// clubInfo is set here, because the photo sheet that leads to the upload is shown only
		// after clubInfo is loaded.
		params.put("id", clubInfo.getGroup().getId());
		aQuery.ajax(AppUtils.apiBaseUrl + "editGroupInfo.do",
				params, JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {
						LogUtils.logDebug(TAG, url + "===" + json);
						if (json != null) {
							if (json.optString("status")
									.equals("0")) {
								Toast.makeText(ClubSettingActivity.this, "保存成功", Toast.LENGTH_SHORT)
										.show();
								// After a successful save the logo view reloads from the new path.
								// logoUrl and logoValid keep their earlier values.
								aQuery.id(settingIvLogo).image(
										AppUtils.apiBaseUrl + logoImg, true,
										true, 0,
										R.drawable.morentouxiang);
							} else {
								Toast.makeText(ClubSettingActivity.this, json.optString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							AppUtils.showToast(
									ClubSettingActivity.this,
									"请求失败");
						}
						super.callback(url, json, status);
					}
				});
	}

	/**
	 * 根据Uri获取图片绝对路径
	 *
	 * @param uri
	 *            Uri
	 * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
	 */
	public String getPathFromUri(Uri uri) {
		String path = null;
		// For a file Uri the decoded path is looked up in the external image store by its DATA
		// column. A matching row replaces path with the stored DATA value; with several rows the
		// last one wins.
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(Images.ImageColumns.DATA).append("=")
						.append("?").append(")");
				Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.ImageColumns._ID,
								Images.ImageColumns.DATA},
						buff.toString(), new String[]{path}, null);
				int index = 0;
				int dataIdx = 0;

				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(cur.getColumnIndex(Images.ImageColumns._ID));
					dataIdx = cur.getColumnIndex(Images.ImageColumns.DATA);
					path = cur.getString(dataIdx);
				}

				cur.close();
				// The content Uri is built from the row id only to be printed; it does not change
				// the return value.
				if (index != 0) {
					Uri contentUri = Uri.parse("content://media/external/images/media/" + index);
					System.out.println("temp uri is :" + contentUri);
				}
			}
			// When a file Uri has no encoded path, path is still null and the method ends with the
			// final return null.
			if (path != null) {
				return path;
			}
		} else if ("content".equals(uri.getScheme())) {
			// For a content Uri the DATA column of the first row is returned. With no rows, or any
			// other scheme, the result is null.
			String[] proj = {Images.Media.DATA};
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
			cursor.close();
		}

		return path;
	}
	public void close(View view) {
		// The View parameter matches the signature of a layout onClick handler. The loading dialog
		// is dismissed before the activity finishes.
		AppUtils.dismissLoadingDialog();
		finish();
	}

	/**
	 * The name is "uc_" plus a timestamp down to the second, so two captures in the same second
	 * get the same name. The method only builds the path and records it in photoPath; the camera
	 * app creates the file.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "uc_" + timeStamp + ".jpg";
		File image = new File(ImageFileUtils.getPicturesDirectory(), imageFileName);
		photoPath = image.getAbsolutePath();
		return image;
	}

	@OnClick({R.id.setting_iv_arrow,R.id.setting_tv_name,R.id.setting_iv_logo,
			R.id.setting_iv_arrow1,R.id.setting_tv_studiumname,R.id.setting_iv_arrow2,
			R.id.setting_tv_city,R.id.setting_rl_des,R.id.setting_rl_share,R.id.setting_rl_clean,R.id.setting_tv_delete})
	public void onViewClicked(View view) {
		// Bound by ButterKnife to the clicks of every id in the annotation. Each case first checks
		// clubInfo, because the fields it reads exist only after a successful load.
		switch (view.getId()) {
			case R.id.setting_iv_arrow:
			case R.id.setting_tv_name:
				if (clubInfo != null) {
					// The name editor gets "nameType" "name" and also the chat "groupId"; the
					// venue editor below gets no groupId.
					Intent intent = new Intent(this, ClubNameActivity.class);
					intent.putExtra("nameType", "name");
					intent.putExtra("name", clubInfo.getGroup().getName());
					intent.putExtra("id", clubInfo.getGroup().getId());
					intent.putExtra("groupId", clubInfo.getGroup().getGroupId());
					startActivity(intent);
				}
				break;
			case R.id.setting_iv_logo:
				if (clubInfo != null) {
					// Owners get the slide-in photo sheet anchored at the bottom of rootView.
					// Members open ShowImgActivity with the relative logo path, without the API
					// base URL.
					if ("1".equals(groupType)) {
						photoPopupContent.startAnimation(AnimationUtils.loadAnimation(context,
								R.anim.activity_translate_in));
						photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
					} else if ("0".equals(groupType)) {
						Intent intent = new Intent(this, ShowImgActivity.class);
						intent.putExtra("url", clubInfo.getGroup().getLogoImg());
						startActivity(intent);
					}
				}
				break;
			case R.id.setting_iv_arrow1:
			case R.id.setting_tv_studiumname:
				if (clubInfo != null) {
					Intent intent = new Intent(this, ClubNameActivity.class);
					intent.putExtra("nameType", "stadiumName");
					intent.putExtra("name", clubInfo.getGroup().getVenueName());
					intent.putExtra("id", clubInfo.getGroup().getId());
					startActivity(intent);
				}
				break;
			case R.id.setting_iv_arrow2:
			case R.id.setting_tv_city:
				if (clubInfo != null) {
					Intent intent = new Intent(this, ClubCityActivity.class);
					intent.putExtra("province", clubInfo.getGroup().getProvince());
					intent.putExtra("city", clubInfo.getGroup().getCity());
					intent.putExtra("id", clubInfo.getGroup().getId());
					startActivity(intent);
				}
				break;
			case R.id.setting_rl_des:
				if (clubInfo != null) {
					// "isOwer" is true only for type "1"; members and any unknown type get the
					// read-only flag.
					if ("1".equals(groupType)) {
						Intent intent = new Intent(this, ClubDesActivity.class);
						intent.putExtra("des", clubInfo.getGroup().getIntroduce());
						intent.putExtra("id", clubInfo.getGroup().getId());
						intent.putExtra("isOwer", true);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, ClubDesActivity.class);
						intent.putExtra("des", clubInfo.getGroup().getIntroduce());
						intent.putExtra("id", clubInfo.getGroup().getId());
						intent.putExtra("isOwer", false);
						startActivity(intent);
					}
				}
				break;
			case R.id.setting_rl_share:
				// Sharing needs a loaded, non-empty group name and groupId; otherwise a network
				// toast is shown. A second tap while the popup is showing closes it.
				if (clubInfo != null && clubInfo.getGroup() != null
						&& clubInfo.getGroup().getName() != null
						&& !"".equals(clubInfo.getGroup().getName()) && groupId != null && !"".equals(groupId)) {
					if (sharePopup.isShowing()) {
						sharePopup.dismiss();
						setWindowAlpha(1.0f);
						return;
					}
					sharePopup.showAtLocation((View) findViewById(R.id.setting_rl_share), Gravity.BOTTOM, 0, 0);
					// The window is dimmed to 0.5 behind the share popup; every path that
					// dismisses it sets the alpha back to 1.0.
					setWindowAlpha(0.5f);
				} else {
					AppUtils.showToast(this, "请检查网络连接");
				}
				break;
			case R.id.setting_rl_clean:
				// Clearing history does not depend on clubInfo, because it uses emGroup from
				// initViews.
				dialog = new ConfirmDialog(this);
				dialog.setMessage("是否清除聊天记录？");
				dialog.setConfirmText("是");
				dialog.setCancelText("否");
				dialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearChatHistory();
						dialog.dismiss();
					}
				});
				dialog.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.setting_tv_delete:
				if (clubInfo != null) {
					dialog = new ConfirmDialog(this);
					// The message and the action both depend on groupType. The confirm listener
					// reads groupType when it is tapped, not when the dialog is built.
					if ("1".equals(groupType)) {
						dialog.setMessage("是否解散俱乐部？");
					} else if ("0".equals(groupType)) {
						dialog.setMessage("是否退出俱乐部？");
					}
					dialog.setConfirmText("是");
					dialog.setCancelText("否");
					dialog.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if ("1".equals(groupType)) {
								dissolveGroup();
							} else if ("0".equals(groupType)) {
								quitGroup();
							}
							dialog.dismiss();
						}
					});
					dialog.setCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				break;
		}
	}

	private void clearChatHistory() {
		// The conversation is looked up by the SDK group's id as a group chat. It can be null if
		// no messages exist, and the success toast is shown either way.
		EMConversation conversation = EMClient.getInstance()
				.chatManager().getConversation(emGroup.getGroupId(), EMConversation.EMConversationType.GroupChat);
		if (conversation != null) {
			conversation.clearAllMessages();
		}
		Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show();
	}

	private void quitGroup() {
		// Leaving sends the server record id as "gId" and the user's "imId".
		Map<String, String> params = new HashMap<>();
		params.put("gId", clubInfo.getGroup().getId());
		params.put("imId", preferences.getString("imId", ""));
		aQuery.ajax(AppUtils.apiBaseUrl + "backedGroup.do", params,JSONObject.class,new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json,
								 AjaxStatus status) {
				LogUtils.logDebug(TAG, url + "===" + json);
				if (json != null) {
					if (json.optString("status")
							.equals("0")) {
						// On success this screen finishes, and so does ChatActivity.instance if it
						// is set, so Back does not return into the chat of a group the user has
						// left.
						finish();
						if (ChatActivity.instance != null) {
							ChatActivity.instance.finish();
						}
					} else {
						AppUtils.showToast(
								ClubSettingActivity.this,
								json.optString("msg"));
					}
				} else {
					AppUtils.showToast(
							ClubSettingActivity.this,
							"请求失败");
				}
				super.callback(url, json, status);
			}
		});
	}

	private void dissolveGroup() {
		// Dissolving sends only the group's server record id; success closes the same two screens
		// as quitGroup.
		Map<String, String> params = new HashMap<>();
		params.put("id", clubInfo.getGroup().getId());
		aQuery.ajax(AppUtils.apiBaseUrl + "dissolveGroup.do", params,JSONObject.class,new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json,
								 AjaxStatus status) {
				LogUtils.logDebug(TAG, url + "===" + json);
				if (json != null) {
					if (json.optString("status")
							.equals("0")) {
						finish();
						if (ChatActivity.instance != null) {
							ChatActivity.instance.finish();
						}
					} else {
						AppUtils.showToast(
								ClubSettingActivity.this,
								json.optString("msg"));
					}
				} else {
					AppUtils.showToast(
							ClubSettingActivity.this,
							"请求失败");
				}
				super.callback(url, json, status);
			}
		});
	}

	/**
	 * 初始化分享弹窗
	 */
	protected void initSharePopup() {
		// The popup fills the screen and is focusable. top_layout and the cancel text both close
		// it, and every close restores the window alpha.
		View view = LayoutInflater.from(context)
				.inflate(R.layout.activity_popupwindow_club_share, null, false);
		// PopupWindow初始化
		sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		ImageView inAppShare = (ImageView) view.findViewById(R.id.club_ucheng_share);
		ImageView weixinShare = (ImageView) view.findViewById(R.id.club_weixin_share);
		ImageView qqShare = (ImageView) view.findViewById(R.id.club_qq_share);
		TextView cancelTv = (TextView) view.findViewById(R.id.club_share_cancel);
		// 站内分享
		inAppShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In-app sharing passes the chat groupId, the name and the full logo URL to
				// ClubShareActivity.
				Intent intent = new Intent(ClubSettingActivity.this, ClubShareActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("groupName", clubInfo.getGroup().getName());
				intent.putExtra("groupLogo", AppUtils.apiBaseUrl + clubInfo.getGroup().getLogoImg());
				startActivity(intent);
				sharePopup.dismiss();
				setWindowAlpha(1.0f);
			}
		});
		// 共享
		weixinShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToPlatform(SHARE_MEDIA.WEIXIN);
				sharePopup.dismiss();
				setWindowAlpha(1.0f);
			}
		});
		// 共享
		qqShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ sharing needs WRITE_EXTERNAL_STORAGE first. Without it the user is sent to
				// settings or a request is made, and the click returns; a grant under
				// REQUEST_SHARE_PERMISSION repeats the share from onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(ClubSettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(ClubSettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// 已经禁止提示了
						Toast.makeText(ClubSettingActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();

						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + "com.lorravia.uo");
						intent.setData(uri);
						startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(ClubSettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SHARE_PERMISSION);
					}
					return;
				}
				shareToPlatform(SHARE_MEDIA.QQ);
				sharePopup.dismiss();
				setWindowAlpha(1.0f);
			}
		});
		view.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
				setWindowAlpha(1.0f);
			}
		});
		// 取消
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
				setWindowAlpha(1.0f);
			}
		});

		sharePopup.setTouchable(true);
		// The interceptor returns false, so every touch continues to the popup's normal handling.
		sharePopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出动画效果
		sharePopup.setAnimationStyle(R.style.popwin_anim_up_style);
	}

	private void resetSharePopup() {
		// Builds the popup on the first call and on later calls just closes it and restores the
		// window alpha.
		if (sharePopup != null) {
			sharePopup.dismiss();
			setWindowAlpha(1.0f);
		} else {
			initSharePopup();
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void setWindowAlpha(float bgAlpha) {
		// The alpha applies to this activity's whole window, which dims the screen behind the
		// share popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 分享到指定平台
	 *
	 * @param platform 要分享的媒介
	 */
	private void shareToPlatform(SHARE_MEDIA platform) {
		// The shared link is the server's group page with this groupId as the query value.
		String webUrl = AppUtils.apiBaseUrl + "getGroupById.do?groupId=" + groupId;
		String logoImg = clubInfo.getGroup().getLogoImg();
		UMImage image;
		// The remote logo is used as the thumbnail only when its path is non-empty and the last
		// reachability check passed; otherwise the bundled share_icon is used.
		if (logoImg != null && !"".equals(logoImg) && logoValid) {
			image = new UMImage(ClubSettingActivity.this, AppUtils.apiBaseUrl + logoImg);
		} else {
			image = new UMImage(ClubSettingActivity.this, R.drawable.share_icon);
		}
		UMWeb web = new UMWeb(webUrl);
		web.setTitle(clubInfo.getGroup().getName());//标题
		// The description is the group name followed by a fixed suffix.
		web.setDescription(clubInfo.getGroup().getName() + "的名片");//描述
		web.setThumb(image);  //缩略图

		ShareAction action = new ShareAction(ClubSettingActivity.this);
		action.withMedia(web)
				.setPlatform(platform)
				.setCallback(shareListener)
				.share();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open share popup first. Otherwise it finishes the activity. Only Back is
		// consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sharePopup != null && sharePopup.isShowing()) {
				sharePopup.dismiss();
				setWindowAlpha(1.0f);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Raw AsyncTask: doInBackground runs checkLogo on a worker thread and onPostExecute runs on
	 * the UI thread. The check's result reaches the rest of the activity through the logoValid
	 * field, not through the returned value, which is null.
	 */
	private class LogoCheckTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] objects) {
			return checkLogo((String[]) objects);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLogoChecked((String) result);
		}

		protected String checkLogo(String... urls) {
			// Only the first URL passed to execute is checked.
			logoValid = AppUtils.isUrlReachable(urls[0]);
			return null;
		}

		protected void onLogoChecked(String result) {

		}
	}
}
