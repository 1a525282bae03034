/*
 * Hosts four tab fragments in one container and shows one at a time by hiding the others, while a
 * fifth tab opens a separate release screen. onCreate shows the circle fragment, starts location
 * (or asks for permission), and fetches the floating ad and the weather. The location listener
 * saves city and coordinates to shared preferences, and the first save also refreshes the weather.
 * Network calls go through EasyHttp and act only on a JSON "status" of "0" ("1000" for weather);
 * they cover ads, coupon popups, message count and version checks. Other screens can switch tabs
 * or trigger checks through the static mainHandler.
 */
package com.lorravia.uo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorravia.uo.activity.card.TenYearActiveActivity;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.home.CityListActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.EditActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.postevents.ReleaseActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.CheckVouchersBean;
import com.lorravia.uo.bean.WeatherInfoBean;
import com.lorravia.uo.community.CommunityFragment;
import com.lorravia.uo.dialog.AdDialog;
import com.lorravia.uo.dialog.CouponDialog;
import com.lorravia.uo.dialog.InviteDialog;
import com.lorravia.uo.dialog.RedEnvelopeDialog;
import com.lorravia.uo.dialog.UpdateDialog;
import com.lorravia.uo.dialog.UpdateDialog2;
import com.lorravia.uo.fragment.MyFragment2;
import com.lorravia.uo.fragment.StadiumFragment;
import com.lorravia.uo.fragment.TennisCircleFragment;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.FileUtil;
import com.lorravia.uo.view.CashCouponDialog;
import com.lorravia.uo.view.MyDialogActivity;
import com.lorravia.uo.view.VoucherPopupDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity,底部按钮对应的Fragment都放到该Activity的fragment_container里面
 */
public class MainActivity extends BaseFragmentActivity {

	//定位后需要的东西
	public static LocationClient locationClient;
	/**
	 * Registered on locationClient in onCreate and unregistered in onDestroy, so both calls must
	 * use this same instance.
	 */
	public LocationReceiver locationReceiver;
	/**
	 * Cleared by the first saveLocation call that has a usable city. After that, the selectcity
	 * seeding and the weather refresh in saveLocation do not run again for this activity instance.
	 */
	private boolean firstLocation=true;
	/**
	 * Request code for the combined location-and-storage request in onCreate.
	 * onRequestPermissionsResult starts location when grantResults[0], the location entry, is
	 * granted.
	 */
	private static final int LOCATION_PERMISSION_REQUEST = 0;//位置定位权限
	/**
	 * Request code used by both update dialogs when storage is missing. A grant under this code
	 * starts downloadUpdate.
	 */
	private static final int STORAGE_PERMISSION_REQUEST = 3;//存储权限

	/**
	 * Sent as the "version" parameter of updatedVersion.do, next to the installed version name.
	 */
	public static final String VERSION_TYPE = "view_version_for_android_user";//用户端应用版本号类型（view_version_for_android_user);

	//作为是否需要强制更新的判断条件
	public static boolean forceUpdateRequired =false;

	/**
	 * Set when the My tab is tapped with no stored id and after a successful coupon pick-up. This
	 * class never sets it back to false.
	 */
	public static boolean loginPending;//登录后执行

	private boolean initialized=true;
	/**
	 * Raw "index" String extra from the launching intent. onCreate parses it to an int and uses it
	 * directly as a tabViews index, so it must be a number from 0 to 4.
	 */
	private String initialTabIndex;//启动时指定的标签下标
	/**
	 * selectedTab is the last tab asked for and can be 4 for release, which never switches
	 * fragments. currentTab indexes the visible entry of fragments. Both start at 1 to match
	 * showDefaultFragment.
	 */
	private int selectedTab=1,currentTab=1;//选中的标签，当前显示的标签
	/**
	 * Static so other classes can post tab switches, update checks or the ad/coupon check. It is
	 * created in initView, so it stays null until the first onCreate runs.
	 */
	public static Handler mainHandler;
	/**
	 * Badge that turns visible when the version check offers an update or when courseReviewCount
	 * is positive, and turns GONE when the check says no update.
	 */
	private ImageView updateNoticeView;
	/**
	 * Shown when the server's messageNo is above zero.
	 */
	private ImageView messageNoticeView;
	private StadiumFragment stadiumFragment;
	private MyFragment2 myFragment;
	private TennisCircleFragment tennisCircleFragment;
	private CommunityFragment communityFragment;
	/**
	 * The array order fixes the tab indices: 0 stadium, 1 circle, 2 my, 3 community. tabViews uses
	 * the same indices, plus 4 for release.
	 */
	private Fragment []fragments;
	private TextView[] tabViews;
	private SharedPreferences prefs;
	/**
	 * Image URL stored under "adimg", read in onCreate. fetchSuspendedAd compares it with the
	 * server's current floating ad to decide whether to show the ad again.
	 */
	private String adImageUrl;
	/**
	 * Copy of the "isShowAd" preference, read in onResume and by handler message 11.
	 */
	private boolean showAd;
	private String messageCount;//消息条数
	/**
	 * Comma-joined coupon holder ids, e.g. "a,b,c", built in showCouponPopups and sent by
	 * pickUpCashCoupon. Code in this class only appends to it.
	 */
	private String cashCouponIds;
	/**
	 * Created once in onCreate and reconfigured by each showUpdateDialog call. The
	 * storage-permission result handler also dismisses it.
	 */
	public UpdateDialog updatePromptDialog;
	private com.lorravia.uo.dialog.AdDialog adDialog;
	/**
	 * Relative package path from the version check. downloadUpdate prefixes AppUtils.apiBaseUrl to
	 * it.
	 */
	private String apkUrl;
	private Context context;
	private InviteDialog inviteDialog;
	private RedEnvelopeDialog redEnvelopeDialog;
	private CouponDialog couponDialog;
	private VoucherPopupDialog voucherPopupDialog;//代金券浮层
	private com.lorravia.uo.view.CashCouponDialog cashCouponDialog;//获得现金券弹窗
	//当前城市的天气状况
	private WeatherInfoBean weatherInfo;

	/**
	 * Message code posted to mainHandler when the download thread fails. It has to differ from the
	 * codes 0–4, 8 and 11 that the handler also handles.
	 */
	private final int downloadFailedWhat=9;	//下载失败

	/**
	 * Builds a dialog for one ad and maps its reference code to a destination. Codes 1–10 open
	 * detail screens with refId as the extra, and are skipped when refId is empty. Codes 30 and 31
	 * also report coupon status, 32 and 33 open InvitationActivity and TenYearActiveActivity, and
	 * 25 opens a web page only inside its time window. Any other code just closes the dialog.
	 */
	private void showAdvertisement(AdvertisementBean ad){
		adDialog=new com.lorravia.uo.dialog.AdDialog(this,ad);
		adDialog.setAdClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// TextUtils.isEmpty is true for null, so an ad without a reference falls through
				// every branch and the click only dismisses the dialog.
				if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("1")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						// The extra key depends on the target: "eventsId" for codes 1, 2 and 7,
						// "eventTicketId" for 5 and 6, and "id" for 3, 4, 8, 9 and 10.
						Intent intent=new Intent(context, MatchDetailActivity.class);
						intent.putExtra("eventsId",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("2")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, LevelMatchDetailActivity.class);
						intent.putExtra("eventsId",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("3")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, NewActivityDetailActivity.class);
						intent.putExtra("id",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("4")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, NewCourseDetailActivity.class);
						intent.putExtra("id",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("5")){//eventTicketId
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, SnatchTicketActivity.class);
						intent.putExtra("eventTicketId",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("6")){//eventTicketId
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, SellTicketActivity.class);
						intent.putExtra("eventTicketId",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("7")){//eventsId
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, NewTravelsDetailActivity.class);
						intent.putExtra("eventsId",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("8")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, NewVideoDetailActivity.class);
						intent.putExtra("id",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("9")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, LiveDetailActivity.class);
						intent.putExtra("id",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("10")){
					if(!TextUtils.isEmpty(ad.getRefId())){
						Intent intent=new Intent(context, StadiumDetailActivity.class);
						intent.putExtra("id",ad.getRefId());
						startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("30")){//代金券
					// The reference code itself, "30" or "31", is sent as the type to
					// updateCashCouponStatus before navigating.
					updateCashCouponStatus(ad.getReference());
					Intent intent=new Intent(context, VouchersActivity.class);
					startActivity(intent);
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("31")){//现金兑换
					updateCashCouponStatus(ad.getReference());
					startActivity(new Intent(context, ExchangeVouchersActivity.class));
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("32")){//邀请好友
					startActivity(new Intent().setClass(MainActivity.this, InvitationActivity.class));
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("33")){//10年之约
					TenYearActiveActivity.start(MainActivity.this);
				} else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("25")) {
					//如果是h5活动
					String startTime = ad.getStartTime();
					String endTime = ad.getEndTime();
					// Each compareDateTimeWithDate result is checked against the current time.
					// Both early returns skip adDialog.dismiss at the end, so the ad dialog stays
					// open behind the toast.
					int startResult = AppUtils.compareDateTimeWithDate(startTime, new Date());
					if (startResult == 1) {
						//活动未开始
						AppUtils.showToast(context, "\u6d3b\u52a8\u672a\u5f00\u59cb");
						return;
					}
					int endResult = AppUtils.compareDateTimeWithDate(endTime, new Date());
					if (endResult == -1) {
						//活动已结束
						AppUtils.showToast(context, "\u6d3b\u52a8\u5df2\u7ed3\u675f");
						return;
					}
					// The link, title and share description and image go to the web screen as
					// extras; context here is this activity.
					Intent intent = new Intent(context, HomeWeb2Activity.class);
					intent.putExtra("address", ad.getLink());
					intent.putExtra("banTitle", ad.getTitle());
					intent.putExtra("shareDes", ad.getSharedDesc());
					intent.putExtra("shareImg", ad.getSharedSrc());
					context.startActivity(intent);
				}
				// Reached by every branch except the two early returns of code 25, so any other
				// click closes the dialog after navigating.
				adDialog.dismiss();
			}
		});
		
		// For codes 30 and 31, closing sends the same updateCashCouponStatus call as clicking, so
		// that call runs whichever way the user leaves.
		adDialog.setCloseListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("30")){//代金券
					updateCashCouponStatus(ad.getReference());
				}else if(!TextUtils.isEmpty(ad.getReference())&&ad.getReference().equals("31")){//现金兑换
					updateCashCouponStatus(ad.getReference());
				}
				adDialog.dismiss();
			}
		});
		
		// With outside taps disabled, a tap beside the dialog cannot close it without one of the
		// two listeners running.
		adDialog.setCanceledOnTouchOutside(false);
		adDialog.show();
	}

	//检查是否有邀请奖励
	private void checkInviteReward(){
		// Calls the same endpoint as showCouponPopups but adds type "1". On status "0" it stores
		// the current user id under "isCheckId" and then shows the invite dialog.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId",prefs.getString("id", ""));
		params.put("type", "1");
		EasyHttp.post("checkUserHoldCashCoupon.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					// A malformed body is only logged: jsonObject stays null and the callback does
					// nothing more.
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							prefs.edit().putString("isCheckId", prefs.getString("id", "")).commit();
							//显示奖励弹窗
							showInviteDialog();
						}
					}
				}
			}
		});
	}



	/**
	 * 检查是否有优惠浮层(代金券奖励）
	 */
	private void showCouponPopups() {
		// The first entry's scene type picks the presentation. Scene "3" shows one dialog chosen
		// by that entry's type. Scene "4" merges unconfirmed ids into one cash coupon dialog. Any
		// other scene merges them behind a red envelope dialog.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", prefs.getString("id", ""));
		EasyHttp.post("checkUserHoldCashCoupon.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							JSONObject data;
							try {
								// A missing "data" object is caught and treated as null, which
								// ends the callback quietly.
								data = jsonObject.getJSONObject("data");
							} catch (JSONException e1) {
								data = null;
								e1.printStackTrace();
							}
							if (data != null) {
								// The "array" field is a JSON string parsed with fastjson; a null
								// or empty list stops here without any popup.
								List<CheckVouchersBean> couponDatas = JSON.parseArray(data.optString("array"), CheckVouchersBean.class);
								if (couponDatas != null && couponDatas.size() > 0) {
									String sceneType = "";
									// A null first element leaves sceneType empty, which falls
									// through to the generic red envelope branch.
									if (couponDatas.get(0) != null) {
										sceneType = couponDatas.get(0).getSource_fafang_scene_type();//场景类型
									}
									if ("3".equals(sceneType)) {
										//单张，按弹窗类型
										//弹窗类型：8-代金券模板；9-代金券查看明细；10-现金券
										CheckVouchersBean couponData = couponDatas.get(0);
										//判断是否曝光过了
										if (couponData.getIs_userConfirm() != null && couponData.getIs_userConfirm().equals("0")) {
											// Reached only when is_userConfirm is exactly "0".
											// Types other than "8", "9" and "10" show nothing, and
											// the holder id is passed on so the dialog can report
											// it when closed.
											String type = couponData.getType();
											if ("8".equals(type)) {
												showCouponDialog(couponData.getImg(), couponData.getTimeRecord(), couponData.getRank(), couponData.getCcuhId());
											} else if ("9".equals(type)) {
												showVoucherPopup(couponData.getImg(), couponData.getCcuhId());
											} else if ("10".equals(type)) {
												// Mode "1" makes every cash coupon button report
												// only this id through updateVoucherPopUp, leaving
												// cashCouponIds untouched.
												showCashCouponDialog(couponData.getImg(), couponData.getCcuhId(), "1");
											}
										}
									} else if ("4".equals(sceneType)) {
										//多张，合并后弹出现金券弹窗
										for (int i = 0; i < couponDatas.size(); i++) {
											CheckVouchersBean couponSingleData = couponDatas.get(i);
											// Only entries whose is_userConfirm is "0" join the
											// list. For example, ids A("0"), B("1"), C("0") with
											// an empty cashCouponIds give "A,C".
											if(couponSingleData.getIs_userConfirm()!=null&& couponSingleData.getIs_userConfirm().equals("0")){
												if (cashCouponIds == null || cashCouponIds.equals("")) {
													cashCouponIds = couponSingleData.getCcuhId();
												}else{
													cashCouponIds=cashCouponIds+","+couponSingleData.getCcuhId();
												}
											}
										}
										if(cashCouponIds!=null&&!"".equals(cashCouponIds)){
											// Uses the first entry's image even if that entry was
											// skipped. Mode "2" makes every button call
											// pickUpCashCoupon with the merged ids.
											showCashCouponDialog(couponDatas.get(0).getImg(),cashCouponIds ,"2");
										}
									} else {
										//其他场景，多张，弹窗提取逻辑
										for (int i = 0; i < couponDatas.size(); i++) {
											CheckVouchersBean couponSingleData = couponDatas.get(i);
											if(couponSingleData.getIs_userConfirm()!=null&& couponSingleData.getIs_userConfirm().equals("0")){
												if (cashCouponIds == null || cashCouponIds.equals("")) {
													cashCouponIds = couponSingleData.getCcuhId();
												}else{
													cashCouponIds=cashCouponIds+","+couponSingleData.getCcuhId();
												}
											}
										}
										if(cashCouponIds!=null&&!"".equals(cashCouponIds)) {
											// sceneType only chooses the envelope background here;
											// both envelope buttons pick up the merged ids.
											showRedEnvelope(sceneType);
										}
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 下载更新
	 */
	private void downloadUpdate() {
		// The progress dialog cannot be cancelled and is handed to FileUtil.downloadApk, so the
		// download can report progress into it. The download runs on a plain background thread.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u66f4\u65b0");
		progressDialog.show();

		new Thread() {
			@Override
			public void run() {
				try {
					File file = FileUtil.downloadApk(AppUtils.apiBaseUrl + apkUrl,
							progressDialog);
					// Waits three seconds after the download finishes before launching the
					// installer, with the progress dialog still showing.
					Thread.sleep(3000);
					installApk(file);
					progressDialog.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// Any exception from the download, the sleep or the install intent lands here.
					// The failure toast is routed through mainHandler so it runs on the main
					// thread.
					progressDialog.dismiss();
					Message message=new Message();
					message.what=downloadFailedWhat;
					mainHandler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取悬浮广告
	 */
	private void fetchSuspendedAd() {
		// Fetches the floating ad and chooses between showing it and checking for an update. An
		// update check follows only when the same image was already shown or the status is not
		// "0".
		EasyHttp.post("suspendedAdvertising.do").execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject.optJSONArray("data");
							// The loop runs at most once (i < 1) and always reads element 0. A
							// null or empty array does nothing, not even the update check.
							for (int i = 0; jsonArray != null && i < 1 && i < jsonArray.length(); i++) {
								String imgurl = jsonArray.optJSONObject(0).optString("ad_picture_url");
								Intent intent = new Intent(MainActivity.this, MyDialogActivity.class);
								// When the image matches the stored one, it is shown once and
								// later launches go to checkAppUpdate instead. For example, stored
								// "a.png" with showed true leads to checkAppUpdate, while a server
								// value of "b.png" is stored, marked shown and displayed.
								if (imgurl.equals(adImageUrl)) {
									if (prefs.getBoolean("showed", false)) {// 如果已经显示过了
										// 检查更新
										checkAppUpdate();
									} else {
										intent.putExtra("imgurl", imgurl);
										startActivity(intent);
										// 设置成已经显示过的状态
										prefs.edit().putBoolean("showed", true).commit();
									}
								} else {
									// A new image replaces the stored one and is marked shown
									// before it opens, so the next launch with the same image
									// takes the update-check path.
									prefs.edit().putString("adimg", imgurl).commit();
									prefs.edit().putBoolean("showed", true).commit();
									intent.putExtra("imgurl", imgurl);
									startActivity(intent);
								}
							}
						} else {
							// 状态不正常，也检查一下版本更新。
							checkAppUpdate();
						}
					}
				}
			}
		});
	}

	/**
	 * 获取消息条数
	 */
	private void fetchMessageCount() {
		// The default "0" means a missing id still passes the empty check; only an id stored as an
		// empty string returns early. onResume also skips the call when the id is empty.
		String userId = prefs.getString("id", "0");
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("appsyetem", "android");
		// activityVersion is sent as stored, defaulting to "0" when absent.
		params.put("activityVersion", prefs.getString("activityVersion", "0"));
		EasyHttp.post("mPushNum.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							JSONObject data = jsonObject.optJSONObject("data");
							messageCount = data.optString("messageNo");
							// messageNo is parsed as an int. For example, "3" shows the badge, and
							// "0" hides it with INVISIBLE, which keeps its space in the layout.
							if (Integer.parseInt(messageCount) > 0) {
								messageNoticeView.setVisibility(View.VISIBLE);
							} else {
								messageNoticeView.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 检查版本是否需要更新
	 */
	private void checkAppUpdate() {
		// If reading the version name throws, it stays an empty string and is still sent.
		String versionName="";
		try {
			versionName=AppUtils.getAppVersionName(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionNum", versionName);
		params.put("version",VERSION_TYPE);
		params.put("newapi", "1");
		EasyHttp.post("updatedVersion.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							JSONObject data = jsonObject.optJSONObject("data");
							if (data != null) {
								// A forceUpdate of "0" flags an update and opens the shared
								// two-button prompt. "63" opens the non-cancelable single-button
								// dialog, and any other value clears the update flags and hides
								// the badge.
								if (data.optString("forceUpdate").equals("0")) {
									//需要升级
									forceUpdateRequired =true;
									// The badge and the "needUpdate" preference record the
									// available update for other screens to read.
									updateNoticeView.setVisibility(View.VISIBLE);
									prefs.edit().putBoolean("needUpdate", true).commit();
									apkUrl = data.optString("packageUrl");
									String explains = data.optString("explains");
									//展示升级弹窗
									showUpdateDialog(MainActivity.this, "\u65b0\u7248\u672c\u66f4\u65b0", explains, "\u5ffd\u7565","\u5347\u7ea7");
								} else if(data.optString("forceUpdate").equals("63")){
									// This branch only stores the package URL and opens the
									// dialog; forceUpdateRequired, the badge and "needUpdate" keep
									// their previous values.
									apkUrl =data.optString("packageUrl");
									String explains =data.optString("explains");
									showVersionUpgradeDialog(explains);
								}else{
									//无需升级
									forceUpdateRequired =false;
									updateNoticeView.setVisibility(View.GONE);
									prefs.edit().putBoolean("needUpdate", false).commit();
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 领取用户持有的现金券
	 */
	private void pickUpCashCoupon() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		// Sends whatever cashCouponIds holds at the moment of the call, e.g. "A,C" from
		// showCouponPopups.
		params.put("cashCouponUserHoldIds", cashCouponIds);
		EasyHttp.post("pickUpUserHoldCashCoupon.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							// Success sets loginPending. Any other status is silent, and only
							// network errors show a toast.
							loginPending=true;
						}
					}
				}
			}
		});
	}

	/**
	 * 获取天气信息
	 */
	private void fetchWeather() {
		//根据城市获取天气
		String city = prefs.getString("city","\u6df1\u5733");
		// A stored empty string also falls back to the default city, the same as a missing key.
		if (TextUtils.isEmpty(city)) {
			city = "\u6df1\u5733";
		}
		// This is an external weather endpoint, and its success status is "1000" rather than the
		// "0" used by the app's own calls.
		EasyHttp.get("http://wthrcdn.etouch.cn/weather_mini?city=" + city).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("1000")) {
							// On success the data object becomes weatherInfo; on any other status
							// the previous value stays. onTabClicked1 later passes its temperature
							// and first forecast type to the release screen.
							weatherInfo = JSON.parseObject(jsonObject.optString("data"), WeatherInfoBean.class);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 恢复应用的时候进行的操作
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always rebuilds on the circle fragment and highlights tab 1, whatever tab was saved.
		// replace removes whatever fragments are currently in the container first.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trx = fm.beginTransaction();
		trx.replace(R.id.fragment_container, tennisCircleFragment);
		trx.show(tennisCircleFragment).commitAllowingStateLoss();
		tabViews[1].setSelected(true);
	}

	// 保存当前标签
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("currentTabIndex", currentTab);
	}

	/**
	 * 切换Fragment
	 *
	 * @param type
	 */
	private void switchFragment(int type) {
		// Hides every fragment, adds the target on its first use, then shows it.
		// commitAllowingStateLoss lets the switch run even after state is saved, e.g. from
		// mainHandler or onNewIntent. type must be a fragments index, 0 to 3.
		if (currentTab != type) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction trx = fm.beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				trx.hide(fragments[i]);
			}
			if (!fragments[type].isAdded()) {
				trx.add(R.id.fragment_container, fragments[type]);
			}
			trx.show(fragments[type]).commitAllowingStateLoss();
		}
		// The highlight is moved even when type already equals currentTab, so the tab views always
		// match the visible fragment.
		tabViews[currentTab].setSelected(false);
		tabViews[type].setSelected(true);
		currentTab = type;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN looks at the focused view. If it is an EditText and the touch lands
		// outside it, the soft keyboard is hidden before normal dispatch continues.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutsideEditText(view, event)) {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (manager != null) {
					manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// Other actions go to the window first and then to onTouchEvent. Activity's default
		// dispatch does the same for non-down events, because its user-interaction hook fires only
		// on ACTION_DOWN.
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	// 判断触摸范围是否在EditText范围之外
	public boolean isTouchOutsideEditText(View view, MotionEvent event) {
		// Bounds come from the view's window position plus its size, compared strictly, so edges
		// count as outside. For example, a view at (10,100) sized 200×40: a touch at (50,120)
		// returns false, and one at (50,150) returns true. Null or non-EditText views return
		// false.
		if (view != null && (view instanceof EditText)) {
			int location[] = { 0, 0 };
			view.getLocationInWindow(location);
			int leftRange = location[0];
			int topRange = location[1];
			int bottomRange = topRange + view.getHeight();
			int rightRange = leftRange + view.getWidth();
			if ((event.getX() > leftRange) && (event.getX() < rightRange) && (event.getY() > topRange) && (event.getY() < bottomRange)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 百度定位之后需要做的工作
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null city is appended to the StringBuffer as the text "null", which saveLocation
			// then rejects. Latitude and longitude become strings by concatenation.
			if (location != null) {
				StringBuffer sb = new StringBuffer(256);
				sb.append(location.getCity());
				// 保存定位结果
				saveLocation(sb.toString(), location.getLatitude() + "", location.getLongitude() + "");
				// The loading dialog is dismissed whether or not a location arrived.
				AppUtils.dismissLoadingDialog();
			} else {
				AppUtils.showToast(MainActivity.this, "\u5b9a\u4f4d\u5931\u8d25");
				AppUtils.dismissLoadingDialog();
			}
		}
	}

	/**
	 * 配置定位参数
	 */
	private void configLocationOption() {
		// Must run after locationClient is built and before start(). The scan span asks for a fix
		// every 3000 ms, so saveLocation can be called many times while the client runs.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd009ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		option.setScanSpan(3000);// 扫描间隔
		option.setIsNeedAddress(true);
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置优先定位，先网络定位再GPS定位
		option.disableCache(true);// 禁止启用缓存定位
		locationClient.setLocOption(option);
	}

	/**
	 * 保存定位到的结果
	 *
	 * @param city（当前所在城市）
	 * @param lat（纬度）
	 * @param lon（经度）
	 */
	public void saveLocation(String city, String lat, String lon) {
		// Rejects empty cities and the literal "null". Otherwise city, lat and lon are written
		// together in one commit.
		if (!TextUtils.isEmpty(city) && !city.equals("null")) {
			prefs.edit()
			.putString("city", city)
			.putString("lat",lat)
			.putString("lon", lon)
			.commit();
			//第一次定位到直接显示，不必选择(如果没有切换城市)
			if (firstLocation) {
				firstLocation = false;
				// selectcity is filled with the suffix-stripped city only when the user has none
				// stored. fetchWeather then reads the unstripped "city" value written just above.
				String clicked = prefs.getString("selectcity", "");
				if (TextUtils.isEmpty(clicked) || clicked == null) {
					prefs.edit().putString("selectcity", AppUtils.removeCitySuffix(city)).commit();
				}
				fetchWeather();//保存完成后获取天气
			}
			// 如果正在定位
			if (CityListActivity.locating) {
				if (CityListActivity.handler != null) {
					CityListActivity.handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_main2);

		// prefs must be set before initView, which reads courseReviewCount, and before any network
		// callback reads the user id.
		prefs=MyApplication.getInstance().prefs;
		context=this;
		updatePromptDialog=new UpdateDialog(this);
		// Read as a String here, while onNewIntent reads "index" as an int extra.
		initialTabIndex =getIntent().getStringExtra("index");

		//view初始化
		initView();
		// fragment初始化
		stadiumFragment = new StadiumFragment();
		myFragment = new MyFragment2();
		tennisCircleFragment = new TennisCircleFragment();
		communityFragment = new CommunityFragment();
		// The order must match the tabViews indices used by switchFragment and onTabClicked1.
		fragments = new BaseFragment[] { stadiumFragment, tennisCircleFragment, myFragment, communityFragment };

		// 这里显示第一个fragment
		showDefaultFragment();
		// Loaded before fetchSuspendedAd, whose callback compares the server image against this
		// value.
		adImageUrl = prefs.getString("adimg", "");
		//获取悬浮广告
		fetchSuspendedAd();
		// Runs with the stored or default city before any new location arrives; the first
		// saveLocation fetches the weather again.
		fetchWeather();//获取天气
		//初始化定位并判断权限
		locationClient = new LocationClient(getApplicationContext());
		// The listener must be registered before the client starts, so the first fix reaches
		// saveLocation.
		locationReceiver=new LocationReceiver();
		locationClient.registerLocationListener(locationReceiver);
		configLocationOption();
		// Location starts only when both location and storage are granted. Otherwise both
		// permissions are requested together under one code.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			locationClient.start();
		} else {
			ActivityCompat.requestPermissions(MainActivity.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE },
					LOCATION_PERMISSION_REQUEST);
		}

		// An index extra goes through onTabClicked1, so index 2 without a login opens the login
		// screen and index 4 opens the release screen.
		if (!TextUtils.isEmpty(initialTabIndex)) {
			int index = Integer.parseInt(initialTabIndex);
			tabViews[index].setSelected(true);
			selectedTab=index;
			onTabClicked1(tabViews[index]);
		} else {
			// With no index, the circle tab is highlighted to match the fragment added by
			// showDefaultFragment.
			tabViews[1].setSelected(true);
		}
	}

	@Override
	protected void onDestroy() {
		//移除未处理的消息
		if (null != StadiumFragment.handler) {
			// These handlers are static and can outlive this activity, so their pending what=0
			// messages are removed before destruction.
			StadiumFragment.handler.removeMessages(0);
		}
		if (null != TennisCircleFragment.messageHandler) {
			TennisCircleFragment.messageHandler.removeMessages(0);
		}
		// The listener is unregistered and the client stopped. The static field still refers to
		// the stopped client afterwards.
		if (null != locationClient) {
			locationClient.unRegisterLocationListener(locationReceiver);
			locationClient.stop();
		}

		super.onDestroy();
	}

	/**
	 * 重写后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back press, but not its release, is always consumed. The first press shows a toast and
		// arms exitPending; a second press within 2000 ms finishes all activities and this one.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()!=KeyEvent.ACTION_UP){//如果是返回键
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				if (exitPending) {
					MyApplication.getInstance().finishAllActivities();
					finish();
				} else {
					exitPending = true;
					Toast.makeText(this, getResources().getString(R.string.clickexitagain), Toast.LENGTH_SHORT).show();
					// ExitTask runs on the Timer's own thread after 2000 ms and clears
					// exitPending, so a later press starts the two-step exit again.
					exitTimer.schedule(new ExitTask(), 2000);
				}
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}

	/**
	 *提示退出的计时器
	 */
	protected Timer exitTimer = new Timer();
	/**
	 * Set on the UI thread in onKeyDown and cleared by ExitTask on the Timer thread.
	 */
	protected boolean exitPending = false;
	/**
	 * 提示退出的任务
	 */
	public class ExitTask extends TimerTask {

		@Override
		public void run() {
			exitPending = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Defaults to tab 1 when the extra is absent.
		selectedTab = intent.getIntExtra("index", 1);
		// "position" picks a sub-tab inside TennisCircleFragment and is applied only when the
		// chosen fragment is that one, index 1.
		int tencentIndex=intent.getIntExtra("position",0);
		if(fragments[selectedTab] instanceof TennisCircleFragment){
			tennisCircleFragment.setCurrentTab(tencentIndex);
		}
		// Calls switchFragment directly, so unlike onTabClicked1 there is no login check and no
		// status bar change.
		switchFragment(selectedTab);
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, keeping the page timing paired.
		MobclickAgent.onPageEnd("MainActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case LOCATION_PERMISSION_REQUEST:
				// Only the first result is checked, which is location in the combined request from
				// onCreate.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					locationClient.start();
				}
				break;
			case STORAGE_PERMISSION_REQUEST:
				if (grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// Both update dialogs use this request code, but only the shared
					// updatePromptDialog is dismissed here.
					downloadUpdate();
					updatePromptDialog.dismiss();
				}else{
					Toast.makeText(this, "\u6ca1\u6709\u6743\u9650\u8bb8\u53ef\uff0c\u4e0d\u80fd\u4e0b\u8f7d\u54e6", Toast.LENGTH_LONG).show();
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	

	
	
	@Override
	public void onResume() {
		// The message count is fetched only when a user id is stored.
		String id= prefs.getString("id","");
		if (null!=id&&!"".equals(id)) {
			fetchMessageCount();
		}
		// isShowAd is read and then set to false. Ads and coupon popups are therefore requested at
		// most once until something sets the flag true again. Message 11 on mainHandler runs the
		// same pair when the flag is true.
		showAd=prefs.getBoolean("isShowAd",true);
		if (showAd) {
			prefs.edit().putBoolean("isShowAd", false).commit();
			fetchAdvertisements();
			//检查优惠券
			showCouponPopups();
		}
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 底部标签点击
	 */
	public void onTabClicked1(View view) {
		// setLightStatusBar gets false on the stadium and my tabs. On circle and community it gets
		// true, or false when night mode is on.
		switch (view.getId()) {
		case R.id.btn_stadium:
			selectedTab = 0;
			switchFragment(0);
			AppUtils.setLightStatusBar(this, false);
			break;
		case R.id.btn_circle:
			selectedTab = 1;
			switchFragment(1);
			if (AppUtils.isNightMode(context)) {
				AppUtils.setLightStatusBar(this, false);
			}else{
				AppUtils.setLightStatusBar(this, true);
			}
			break;
			case R.id.btn_community:
				selectedTab = 3;
				switchFragment(3);
				if (AppUtils.isNightMode(context)) {
					AppUtils.setLightStatusBar(this, false);
				}else{
					AppUtils.setLightStatusBar(this, true);
				}
			break;
		case R.id.btn_my: // 我的
			// The My tab needs a stored id. Without one it sets loginPending and opens login with
			// activity=myFragment1, leaving the visible tab unchanged.
			if (!TextUtils.isEmpty(prefs.getString("id", ""))) {
				selectedTab = 2;
				switchFragment(2);
				if (null!=myFragment) {
					myFragment.refreshIfLoggedIn();
				}
				AppUtils.setLightStatusBar(this, false);
			} else {
				loginPending=true;
				Intent mIntent = new Intent(this, NewLoginActivity.class);
				mIntent.putExtra("activity", "myFragment1");
				startActivity(mIntent);
			}
			break;
		case R.id.btn_release:
			// Release records 4 but never calls switchFragment, so currentTab and the visible
			// fragment stay as they were.
			selectedTab = 4;
			// debounceClick is applied to the release button view before the login check.
			AppUtils.debounceClick(findViewById(R.id.btn_release));
			if (TextUtils.isEmpty(prefs.getString("id",null))) {
				startActivity(new Intent(this, NewLoginActivity.class));
			} else {
				Intent releaseIntent = new Intent(this, ReleaseActivity.class);
				// The weather extras are added only when a weather fetch has succeeded and, for
				// "weather", when the forecast list is not empty.
				if (null != weatherInfo) {
					releaseIntent.putExtra("wendu", weatherInfo.getWendu());
					if (weatherInfo.getForecast() != null && weatherInfo.getForecast().size() > 0) {
						releaseIntent.putExtra("weather", weatherInfo.getForecast().get(0).getType());
					}
				}
				startActivity(releaseIntent);
			}
			break;
		}
	}


	/**
	 * 获取运营广告
	 */
	private void fetchAdvertisements() {

		// userId is sent only when one is stored, and only the first returned ad is shown.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(prefs.getString("id", ""))) {
			params.put("userId", prefs.getString("id", ""));
		}
		EasyHttp.post("queryPublicities.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
							List<AdvertisementBean> ads = JSON.parseArray(jsonObject.optString("data"), AdvertisementBean.class);
							if (ads != null && ads.size() > 0) {
								showAdvertisement(ads.get(0));
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 显示现金券弹窗
	 */
	private void showCashCouponDialog(String img,String id,String type){
		// All three buttons run the same report step before dismissing. Mode "1" calls
		// updateVoucherPopUp with the single id, and mode "2" calls pickUpCashCoupon with
		// cashCouponIds. The edit button then also opens EditActivity.
		cashCouponDialog = new com.lorravia.uo.view.CashCouponDialog(this, img,type);
		cashCouponDialog.setCloseListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if("1".equals(type)){
					updateVoucherPopUp(id);
				}else if("2".equals(type)){
					pickUpCashCoupon();
				}
				cashCouponDialog.dismiss();
			}
		});
		cashCouponDialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if("1".equals(type)){
					updateVoucherPopUp(id);
				}else if("2".equals(type)){
					pickUpCashCoupon();
				}
				cashCouponDialog.dismiss();
			}
		});
		cashCouponDialog.setEditListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if("1".equals(type)){
					updateVoucherPopUp(id);
				}else if("2".equals(type)){
					pickUpCashCoupon();
				}
				cashCouponDialog.dismiss();
				Intent intent=new Intent(MainActivity.this, EditActivity.class);
				startActivity(intent);
			}
		});
		// Outside taps are ignored so the dialog closes only through a listener that runs the
		// report step.
		cashCouponDialog.setCanceledOnTouchOutside(false);
		cashCouponDialog.show();
	}

	/**
	 * 显示版本升级等通用弹窗
	 */
	public void showUpdateDialog(Context context, String title, String content,String okBtnText,String cancelBtnText) {
		// Reconfigures the single updatePromptDialog created in onCreate, so each call replaces
		// the texts and listeners it had before.
		updatePromptDialog.setTitle(title);
		updatePromptDialog.setMessage(content);
		updatePromptDialog.setOkText(okBtnText);
		updatePromptDialog.setCancelText(cancelBtnText);
		// The cancel-side button, labeled by cancelBtnText, is the one that starts the download;
		// the OK-side button only dismisses.
		updatePromptDialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without storage permission, a true rationale result (after an earlier denial)
				// shows a toast and opens this app's settings page. Otherwise the permission is
				// requested and onRequestPermissionsResult continues the download.
				if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					//是否应该显示权限请求，通常每个权限通常只需要请求一次
					if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(MainActivity.this, "\u60a8\u5df2\u7981\u6b62\u3010\u5b58\u50a8\u3011\u6743\u9650\uff0c\u8bf7\u5728--\u8bbe\u7f6e--\u6743\u9650--\u4e2d\u91cd\u65b0\u5f00\u542f\u3010\u5b58\u50a8\u3011\u6743\u9650\u3002", Toast.LENGTH_LONG).show();
						//android 跳转到某个软件的权限页面
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The settings page is opened for the package name written here, not one
						// read from the context.
						intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
						startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(
								MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION_REQUEST
						);
					}
				}else {
					downloadUpdate();
					updatePromptDialog.dismiss();
				}
			}
		});
		updatePromptDialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updatePromptDialog.dismiss();

			}
		});
		updatePromptDialog.show();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The update badge also turns visible when a positive courseReviewCount is stored.
		updateNoticeView = (ImageView) findViewById(R.id.isNotice);
		if(prefs.getInt("courseReviewCount", 0)>0){
			updateNoticeView.setVisibility(View.VISIBLE);
		}
		messageNoticeView = (ImageView) findViewById(R.id.main_iv_messageNotice);
		// Codes 0–4 run onTabClicked1 for that tab, so 2 and 4 still check the login. 8 runs
		// checkAppUpdate, 9 shows the download-failure toast, and 11 marks isFirst false and runs
		// the ad and coupon checks when isShowAd is true.
		mainHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					selectedTab = 0;
					onTabClicked1(tabViews[selectedTab]);
					break;
				case 1:
					selectedTab = 1;
					onTabClicked1(tabViews[selectedTab]);
					break;
				case 2:
					selectedTab=2;
					onTabClicked1(tabViews[selectedTab]);
					break;

				case downloadFailedWhat:
					Toast.makeText(getApplicationContext(),"\u4e0b\u8f7d\u65b0\u7248\u672c\u5931\u8d25",Toast.LENGTH_SHORT).show();
					break;
				case 3:
					selectedTab = 3;
					onTabClicked1(tabViews[selectedTab]);
					break;
				case 4:
					selectedTab=4;
					onTabClicked1(tabViews[selectedTab]);
					break;
				case 8:
					checkAppUpdate();
					break;
				case 11:
					showAd=prefs.getBoolean("isShowAd",true);
					if (showAd) {
						//设置非第一次启动APP
						prefs.edit().putBoolean("isFirst", false).commit();
						//获取广告
						fetchAdvertisements();
						//检查优惠券
						showCouponPopups();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// These five views must be set before mainHandler gets a tab message. Indices follow
		// fragments, with 4 for release.
		tabViews = new TextView[5];
		tabViews[0] = (TextView) findViewById(R.id.btn_stadium);
		tabViews[1] = (TextView) findViewById(R.id.btn_circle);
		tabViews[2] = (TextView) findViewById(R.id.btn_my);
		tabViews[3] = (TextView) findViewById(R.id.btn_community);
		tabViews[4] = (TextView) findViewById(R.id.btn_release);
	}

	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
			Uri apkUri = FileUtil.getFileUri(this, file);
			// NEW_TASK is set in both branches because the installer is launched from the download
			// thread.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri,	"application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		}
		this.startActivity(intent);
	}

	/**
	 * 默认显示首页
	 */
	private void showDefaultFragment() {
		// Runs in onCreate, before any state is saved, so a plain commit is used. switchFragment
		// later finds this fragment already added.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trx = fm.beginTransaction();
		trx.add(R.id.fragment_container, tennisCircleFragment);
		trx.show(tennisCircleFragment).commit();
	}

	/**
	 * 显示邀请弹窗
	 */
	private void showInviteDialog() {
		// The close button only dismisses; the image opens InvitationActivity first and then
		// dismisses.
		inviteDialog=new InviteDialog(this,"");
		inviteDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteDialog.dismiss();
			}
		});
		inviteDialog.setImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转页面
				startActivity(new Intent().setClass(MainActivity.this, InvitationActivity.class));
				inviteDialog.dismiss();
			}
		});
		inviteDialog.setCanceledOnTouchOutside(false);
		inviteDialog.show();
	}

	/**
	 * 显示新版本更新弹窗
	 * @param explains
     */
	private void showVersionUpgradeDialog(String explains){
		// The dialog cannot be cancelled and has only a confirm button, so it closes only once the
		// download starts. While permission is missing it stays open.
		UpdateDialog2 updateDialog = new UpdateDialog2(this);
		updateDialog.setTitle("\u7248\u672c\u5347\u7ea7");
		updateDialog.setMessage(explains);
		updateDialog.setConfirmText("\u786e\u5b9a");
		updateDialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					//是否应该显示权限请求，通常每个权限通常只需要请求一次
					if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(MainActivity.this, "\u60a8\u5df2\u7981\u6b62\u3010\u5b58\u50a8\u3011\u6743\u9650\uff0c\u8bf7\u5728--\u8bbe\u7f6e--\u6743\u9650--\u4e2d\u91cd\u65b0\u5f00\u542f\u3010\u5b58\u50a8\u3011\u6743\u9650\u3002", Toast.LENGTH_LONG).show();
						//android 跳转到某个软件的权限页面
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
						startActivity(intent);
					} else {
						ActivityCompat.requestPermissions(
								MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION_REQUEST
						);
					}
				}else {
					downloadUpdate();
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	/**
	 * 显示红包弹窗
	 *
	 * @param sceneType 场景类型
	 */
	private void showRedEnvelope(String sceneType) {
		// Scene "2" gets one background image; any other value, including null, gets the other.
		redEnvelopeDialog = new RedEnvelopeDialog(this);
		//邀请、被邀请，不同的背景图
		if (null != sceneType && sceneType.equals("2")) {
			//邀请
			redEnvelopeDialog.setBackgroundRes(R.drawable.red_invitation_img);
		} else {
			//被邀请，注册人
			redEnvelopeDialog.setBackgroundRes(R.drawable.red_register_img);
		}
		// Both the close button and the envelope image pick up the merged ids before dismissing.
		redEnvelopeDialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickUpCashCoupon();
				redEnvelopeDialog.dismiss();
			}
		});
		redEnvelopeDialog.setRedImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickUpCashCoupon();
				redEnvelopeDialog.dismiss();
			}
		});
		redEnvelopeDialog.setCanceledOnTouchOutside(false);
		redEnvelopeDialog.show();
	}

	/**
	 * 更改优惠券状态
	 * @param type
	 */
	private void updateCashCouponStatus(String type) {
		// The response is parsed, but neither status changes anything; only network errors show a
		// toast.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", prefs.getString("id", ""));
		params.put("type", type);

		EasyHttp.post("updateCashCouponStatus.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				// 返回的内容
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {
						}
					}
				}
			}
		});
	}

	/**
	 * 更改代金券弹出状态
	 */
	private void updateVoucherPopUp(String id) {
		// Reports one holder id. A non-"0" status or a body that fails to parse shows a failure
		// toast, while an empty body is silent.
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id);

		EasyHttp.post("updateVoucherIsPopUp.do").params(params).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (jsonObject != null) {
						String status = jsonObject.optString("status");
						if (status.equals("0")) {

						} else {
							AppUtils.showToast(MainActivity.this, "\u8bf7\u6c42\u5931\u8d25");
						}
					} else {
						AppUtils.showToast(MainActivity.this, "\u8bf7\u6c42\u5931\u8d25");
					}
				}
			}
		});
	}

	/**
	 *代金券弹窗
	 */
	private void showCouponDialog(String img,String timeRecord,String rank,String id){
		// Both buttons report the holder id through updateVoucherPopUp before dismissing, and
		// outside taps are ignored.
		couponDialog = new CouponDialog(this, img,timeRecord,rank);
		couponDialog.setCloseListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateVoucherPopUp(id);
				couponDialog.dismiss();
			}
		});
		couponDialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateVoucherPopUp(id);
				couponDialog.dismiss();
			}
		});
		couponDialog.setCanceledOnTouchOutside(false);
		couponDialog.show();
	}

	/**
	 *代金券浮层弹窗
	 */
	private void showVoucherPopup(String img,String ccuhId){
		// Same pattern as showCouponDialog: either button reports ccuhId and then dismisses.
		voucherPopupDialog = new VoucherPopupDialog(this, img);
		voucherPopupDialog.setCloseListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateVoucherPopUp(ccuhId);
				voucherPopupDialog.dismiss();
			}
		});
		voucherPopupDialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateVoucherPopUp(ccuhId);
				voucherPopupDialog.dismiss();
			}
		});
		voucherPopupDialog.setCanceledOnTouchOutside(false);
		voucherPopupDialog.show();
	}
}
