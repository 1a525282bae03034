/*
 * Shows a club's card: banner, logo, name, member count, owner, member avatars, location and
 * introduction, all loaded from getGroupInfo.do. The response's join flag decides what the bottom
 * button does. It either applies to join, through the Hyphenate group manager and an
 * addGroupReq.do request, or it opens the group chat. The share popup is built once in onCreate
 * and can only be opened after the data has loaded. It shares a web link to WeChat or QQ through
 * Umeng, and QQ first needs storage permission. A background task checks whether the logo URL can
 * be reached, and that result decides which thumbnail a share uses.
 */
package com.lorravia.uo.activity.club;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.ClubMingpianBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.umeng.CustomShareListener;
import com.lorravia.uo.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClubMingpianDetailActivity extends Activity {
	
	protected static final String TAG = "ClubMingpianDetailActivity";
	private Context context;
	private AQuery query;
	private SharedPreferences prefs;
	
	/**
	 * Request code sent with the storage permission request and matched in
	 * onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_STORAGE = 10;
	
	private LinearLayout noNetworkLayout, noDataLayout;
	private ImageView groupTopImage, groupLogoView, groupOwnerImage;
	private TextView groupNameView,groupNumView, groupOwnerName,
					groupCity, groupStadium, groupInfoView;
	private LinearLayout memberLayout;
	private TextView submitButton;
	
	/**
	 * Read in onCreate before initViews, because initViews uses it to size the top image.
	 */
	private int screenWidth;
	private String groupId;
	
	private ClubMingpianBean groupBean;
	
	private PopupWindow sharePopup;
	private UMShareListener shareListener;
	/**
	 * Set in bindGroupInfo; it becomes the share thumbnail only when logoLoaded is true.
	 */
	private String logoUrl;
	/**
	 * Written on LogoCheckTask's background thread and read by shareToPlatform. It stays false
	 * until the check finishes, so shares made earlier use the bundled icon.
	 */
	private boolean logoLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_mingpian_detail);
		context = this;
		query = new AQuery(this);
		prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		groupId = getIntent().getStringExtra("groupId");
		
		screenWidth = AppUtils.getDisplayWidth(this);
		
		initViews();
		checkNetworkAndLoad();
		// sharePopup is still null here, so this call only builds the popup. The share button
		// depends on it being non-null.
		showSharePopup();
	}
	
	private void initViews(){
		
		TextView titleView = (TextView)findViewById(R.id.title);
		titleView.setText("俱乐部名片");
		
		ImageView shareBtn = (ImageView)findViewById(R.id.header_share);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing is refused until a group with a non-empty id has loaded, which lets
				// shareToPlatform read the group's name.
				if(groupBean==null||groupBean.getGroup()==null||groupBean.getGroup().getId()==null||"".equals(groupBean.getGroup().getId())){
					AppUtils.showToast(ClubMingpianDetailActivity.this, "请检查网络连接");
				}else{
					if(sharePopup.isShowing()){
						sharePopup.dismiss();
					}else{
						sharePopup.showAtLocation((View) findViewById(R.id.header_share), Gravity.BOTTOM, 0, 0);
					}
				}
				
			}
		});
		
		noNetworkLayout = (LinearLayout)findViewById(R.id.no_network_layout);
		noDataLayout = (LinearLayout)findViewById(R.id.no_data_layout);
		groupTopImage = (ImageView)findViewById(R.id.group_top_image);
		// The height is width*40/75 with integer division. For example, a 1080 px screen gives
		// 43200/75 = 576 px.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(screenWidth,screenWidth*40/75);
		groupTopImage.setLayoutParams(lParams);
		groupNameView = (TextView)findViewById(R.id.group_name);
		groupNumView = (TextView)findViewById(R.id.group_num);
		groupLogoView = (ImageView)findViewById(R.id.group_logo);
		groupOwnerImage = (ImageView)findViewById(R.id.group_owner_image);
		groupOwnerName = (TextView)findViewById(R.id.group_owner_name);
		memberLayout = (LinearLayout)findViewById(R.id.group_member_layout);
		groupCity = (TextView)findViewById(R.id.group_city);
		groupStadium = (TextView)findViewById(R.id.group_stadium);
		groupInfoView = (TextView)findViewById(R.id.group_info);
		submitButton = (TextView)findViewById(R.id.group_submit);
		
		memberLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the full member grid for the same club id.
				Intent intent = new Intent(context,ClubMemberListActivity.class);
				intent.putExtra("groupId", groupId);
				startActivity(intent);
			}
		});
		
		shareListener = new CustomShareListener(this);
	}
	
	private void checkNetworkAndLoad(){
		if(AppUtils.isNetworkAvailable(this)){
			noNetworkLayout.setVisibility(View.GONE);
			requestGroupInfo();
		}else{
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void requestGroupInfo(){
		
		String uId = prefs.getString("imId", "");
		if(uId==null||"".equals(uId)){
			AppUtils.showToast(this, "参数错误");
		}else{
			
			if (groupId==null||"".equals(groupId)) {
				AppUtils.showToast(this, "参数错误");
				return;
			}
			
			if (uId==null||"".equals(uId)) {
				AppUtils.showToast(this, "参数错误");
				return;
			}
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("groupId", groupId);
			params.put("imId", uId);
			
			query.ajax(AppUtils.apiBaseUrl +"getGroupInfo.do", params, JSONObject.class, 
					new AjaxCallback<JSONObject>(){

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							onGroupInfoResult(url,json,status);
						}

						private void onGroupInfoResult(String url,
								JSONObject json, AjaxStatus status) {
							LogUtils.logDebug("TAG", url+"==="+json);
							if(json==null){
								AppUtils.showToast(ClubMingpianDetailActivity.this, "请求失败");
							}else{
								if(json.optString("status").equals("0")){
									groupBean = JSON.parseObject(json.optString("data"), ClubMingpianBean.class);
									if(groupBean!=null){
										bindGroupInfo();
									}
								}else{
									AppUtils.showToast(ClubMingpianDetailActivity.this, json.optString("msg"));
								}
							}
							
							super.callback(url, json, status);
						}

			});
		}
	}
	
	private void bindGroupInfo(){
		// A join value of "0" turns the button into a join request. A null or any other value
		// makes it open the group chat.
		if(groupBean.getJoin()!=null&&groupBean.getJoin().equals("0")){
			submitButton.setText("申请加入");
			submitButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both calls start asynchronous work, the chat-group request on its own thread
					// and the server request through AQuery. Neither waits for the other.
					joinGroupChat();
					sendJoinRequest();
				}
			});
		}else{
			submitButton.setText("发送消息");
			submitButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyApplication.appContext,ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("userId", groupId);
					startActivity(intent);
				}
			});
		}
		
		ClubMingpianBean.Group group = groupBean.getGroup();
		if(group!=null){
			groupNameView.setText(group.getName());
			// The count is the size of the whole members list, owner included. For example, an
			// owner plus 3 members shows 4.
			groupNumView.setText("成员人数 "+groupBean.getMembers().size());
			// AQuery arguments: memory cache on, file cache on, target width 0 (no downsampling),
			// and usericon2x as the fallback image.
			query.id(groupLogoView).image(AppUtils.apiBaseUrl + group.getLogoImg(), true,true,0,R.drawable.usericon2x);
			
			logoUrl = AppUtils.apiBaseUrl + group.getLogoImg();
			// Starts the reachability check that later sets logoLoaded for sharing.
			new LogoCheckTask().execute(logoUrl);
			
			// Province and city are joined with no separator.
			groupCity.setText(group.getProvince()+group.getCity());
			groupStadium.setText(group.getVenueName());
			groupInfoView.setText(group.getIntroduce());
		}
		
		List<ClubMingpianBean.MemberInfo> mList = groupBean.getMembers();
		// A member of type "1" fills the owner slot; every other member appends an avatar view.
		// Views are appended, never cleared, so each call adds to the existing children.
		for(int i=0;i<mList.size();i++){
			ClubMingpianBean.MemberInfo member = mList.get(i);
			if(member.getType().equals("1")){
				query.id(groupOwnerImage).image(AppUtils.apiBaseUrl + member.getAvatar(), true,true,0,R.drawable.morentouxiang);
				groupOwnerName.setText(member.getNickName());
			}else{
				View view = LayoutInflater.from(MyApplication.appContext).inflate(R.layout.item_club_image, null);
				CircleImageView circleImage = (CircleImageView)view.findViewById(R.id.item_image);
				query.id(circleImage).image(AppUtils.apiBaseUrl + member.getAvatar(), true,true,0,R.drawable.morentouxiang);
				memberLayout.addView(view);
			}
		}
	}
	
	private void sendJoinRequest(){
		// A missing or empty imName shows an error toast and skips the server request.
		// joinGroupChat has already been started by then.
		String imname = prefs.getString("imName", "");
		if(imname==null||"".equals(imname)){
			AppUtils.showToast(this, "参数错误");
		}else{
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("groupId", groupId);
			params.put("imName", imname);
			
			query.ajax(AppUtils.apiBaseUrl +"addGroupReq.do", params, JSONObject.class, 
					new AjaxCallback<JSONObject>(){

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							onJoinRequestResult(url,json,status);
						}

						private void onJoinRequestResult(String url,
								JSONObject json, AjaxStatus status) {
							LogUtils.logDebug("TAG", url+"==="+json);
							if(json!=null){
								if(json.optString("status").equals("0")){}
							}
							
							super.callback(url, json, status);
						}

			});
		}
	}
	
	public void joinGroupChat() {
		// The strings are read up front as finals so the anonymous runnables below can use them.
		final String sendingText = getResources().getString(R.string.Is_sending_a_request);
		final String requestReason = getResources().getString(R.string.Request_to_join);
		final String requestSentText = getResources().getString(R.string.send_the_request_is);
		getResources().getString(R.string.Join_the_group_chat);
		final String joinFailedText = getResources().getString(R.string.Failed_to_join_the_group_chat);
		
		// The dialog cannot be dismissed by an outside touch and is closed on both success and
		// failure.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(sendingText);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// applyJoinToGroup is a blocking call, so it runs on a worker thread and every UI change
		// is posted back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().groupManager().applyJoinToGroup(groupId, requestReason);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(ClubMingpianDetailActivity.this, requestSentText, Toast.LENGTH_SHORT).show();
							// After a successful request the button turns into a gray,
							// non-clickable "applied" state.
							submitButton.setText("已申请");
							submitButton.setClickable(false);
							submitButton.setBackground(ContextCompat.getDrawable(ClubMingpianDetailActivity.this, R.drawable.bg_gray_3_5));
						}
					});
				} catch (final HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// The failure toast appends the exception's message to the failure
							// text.
							Toast.makeText(ClubMingpianDetailActivity.this, joinFailedText +e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Builds a full-screen, focusable popup with the first share option hidden. Only WeChat, QQ,
	 * cancel and the top area respond to taps.
	 */
	protected void initSharePopup(){
		
		View view = LayoutInflater.from(context).inflate(R.layout.activity_popupwindow_club_share, null,
				false);
    	sharePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		
		ImageView uchengShare = (ImageView)view.findViewById(R.id.club_ucheng_share);
		ImageView weixinShare = (ImageView)view.findViewById(R.id.club_weixin_share);
		ImageView qqShare = (ImageView)view.findViewById(R.id.club_qq_share);
		TextView cancelV = (TextView)view.findViewById(R.id.club_share_cancel);
		
		uchengShare.setVisibility(View.GONE);
		
		weixinShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				shareToPlatform(SHARE_MEDIA.WEIXIN);
				
				sharePopup.dismiss();
			}
		});
		
		qqShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// QQ sharing needs write storage permission. If it is granted, the share runs at
				// once; otherwise the code either opens the app's settings page or asks for the
				// permission.
				if (ContextCompat.checkSelfPermission(ClubMingpianDetailActivity.this,
				        Manifest.permission.WRITE_EXTERNAL_STORAGE)
				        != PackageManager.PERMISSION_GRANTED) {
				    // Permission is not granted
					
				    if (ActivityCompat.shouldShowRequestPermissionRationale(ClubMingpianDetailActivity.this,
				            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				    	
				    	// When the system reports that a rationale should be shown, the code
				    	// toasts and opens this app's details settings instead of asking again.
				    	Toast.makeText(ClubMingpianDetailActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG)
				    	.show();
				        
				        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
				        startActivity(intent);
				        
				    } else {
				        // The user's answer arrives in onRequestPermissionsResult with
				        // REQUEST_CODE_STORAGE.
				        ActivityCompat.requestPermissions(ClubMingpianDetailActivity.this,
				                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                REQUEST_CODE_STORAGE);
				    }
				}else{
					shareToPlatform(SHARE_MEDIA.QQ);
					sharePopup.dismiss();
				}
			}
		});
		
		// Tapping the top area of the full-screen popup closes it.
		view.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
			}
		});
		
		cancelV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharePopup.dismiss();
			}
		});
		
		sharePopup.setTouchable(true);
		sharePopup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// A non-null background lets the popup handle outside touches and the back key by
		// dismissing itself.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());

		sharePopup.setAnimationStyle(R.style.popwin_anim_up_style);
	}
	
	/**
	 * The first call creates the popup and later calls only dismiss it. It is called only from
	 * onCreate.
	 */
	private void showSharePopup(){
		if (sharePopup!=null) {
    		sharePopup.dismiss();
		}else {
			initSharePopup();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        @NonNull String[] permissions, @NonNull int[] grantResults) {
	    switch (requestCode) {
	        case REQUEST_CODE_STORAGE: {
	            // An empty grantResults array, as from an interrupted request, is treated as a
	            // denial.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	shareToPlatform(SHARE_MEDIA.QQ);
					sharePopup.dismiss();
	            } else {
	                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
	            }
	            break;
	        }
	        default:
	            break;
	    }
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void shareToPlatform(SHARE_MEDIA platform){
		
		String link = AppUtils.apiBaseUrl + "getGroupById.do?groupId="+groupId;
		
		UMImage umImage = null;
		
		// The remote logo is used only when it is non-empty and the reachability check reported
		// true; otherwise the bundled share_icon is used.
		if(logoUrl!=null&&!"".equals(logoUrl)&&logoLoaded){
			umImage = new UMImage(this,logoUrl);
		}else{
			umImage = new UMImage(this, R.drawable.share_icon);
		}
		
		UMWeb web = new UMWeb(link);
        // groupBean.getGroup() is non-null here, because the share button opens the popup only
        // after that check passes.
        web.setTitle(groupBean.getGroup().getName());//标题
        web.setDescription(groupBean.getGroup().getName()+"的名片");//描述
        web.setThumb(umImage);
        new ShareAction(this).withMedia(web)
        	    .setPlatform(platform)
        	    .setCallback(shareListener)
        	    .share();
	}
	
	/**
	 * Runs the logo reachability check off the main thread. Its result string is always null and
	 * its post-execute step does nothing, so its only effect is setting logoLoaded.
	 */
	private class LogoCheckTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return checkLogoAvailable(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onLogoChecked(result);
		}
		
		protected String checkLogoAvailable(String... params){
			// Network access on the background thread; the boolean is kept in the activity field
			// for shareToPlatform.
			logoLoaded = AppUtils.isUrlReachable(params[0]);
			return null;
		}
		
		protected void onLogoChecked(String result){
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Takes a View so it matches the click-handler signature; it closes the screen.
	 */
	public void back(View v){
		finish();
	}
}
