/*
 * Shows the outcome of an event payment based on the errCode extra. "0" selects the success image
 * and texts; any other value, including a missing extra, selects the failure ones. On success, the
 * header share button registers the QQ, QQ Zone and WeChat handlers and builds each platform's
 * share content from imageUrl, shareContent, shareTitle and targetUrl, then opens
 * SharePopupWindow. The share button is made visible in initViews and hidden again in the failure
 * branch.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.popup.SharePopupWindow;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 显示支付结果
 */
public class PayResultActivity extends Activity {
	private ImageView shareButton;
	private ImageView resultImage;
	private TextView titleText;
	private TextView text1;
	private TextView text2;
	private Activity activity;
	private String errorCode;
	String imageUrl;
	String shareContent;
	String shareTitle;
	String targetUrl;
	private Context context;
	private String successText = "恭喜您报名成功";
	private String successText_1 = "报名成功，50积分已收入囊中~";
	private String successText_2 = "现在分享，还能额外获得30积分噢~";
	private String failureText = "主人，支付失败/报名未成功";
	private String failureText_1 = "请前往”我的“全部订单查看";
	private String failureText_2 = "";
	/**
	 * 初始化并配置友盟
	 */
	private final UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		errorCode = getIntent().getStringExtra("errCode");
		context = this;
		activity = this;
		initViews();
	}
	
	/**
	 * Runs on every tap: registers the platform handlers, sets the share content, then shows the
	 * popup at the bottom of the decor view, so repeated taps register the handlers again.
	 */
	final void showSharePopup() {
		initShareSdks();
		shareToPlatforms();
		SharePopupWindow popupWindow = new SharePopupWindow(activity);
		popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		((TextView)findViewById(R.id.title)).setText("");
		shareButton = (ImageView) findViewById(R.id.header_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSharePopup();
			}
		});
		resultImage = (ImageView) findViewById(R.id.tennis_regi_image);
		titleText = (TextView) findViewById(R.id.tennis_regi_text);
		text1 = (TextView) findViewById(R.id.tennis_regi_text_1);
		text2 = (TextView) findViewById(R.id.tennis_regi_text_2);
		// The null check comes first, so a missing extra falls to the failure branch.
		if (errorCode!=null&&errorCode.equals("0")) {
			shareButton.setVisibility(View.VISIBLE);
			resultImage.setBackgroundResource(R.drawable.tennis_regi_success);
			titleText.setText(successText);
			SpannableStringBuilder supanable = new SpannableStringBuilder(successText_1);
			// Indices 5 to 7 cover the "50" in successText_1, which follows four characters and a
			// comma; if the text changes, these indices must move with it.
			supanable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tennis_regi_jifen)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text1.setText(supanable);
			supanable = new SpannableStringBuilder(successText_2);
			// Indices 11 to 13 cover the "30" in successText_2.
			supanable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tennis_regi_jifen)), 11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text2.setText(supanable);
		}else {
			shareButton.setVisibility(View.GONE);
			resultImage.setBackgroundResource(R.drawable.tennis_regi_failure);
			titleText.setText(failureText);
			SpannableStringBuilder supanable = new SpannableStringBuilder(failureText_1);
			// Indices 4 to 6 cover the two characters inside the quotation marks of failureText_1.
			supanable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tennis_regi_jifen)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text1.setText(supanable);
			supanable = new SpannableStringBuilder(failureText_2);
			// Guarded by length because the span needs at least 8 characters; a shorter
			// failureText_2 is shown without colour.
			if (supanable.length() >= 8) supanable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tennis_regi_jifen)), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text2.setText(supanable);
		}
		
	}
	/**
	 * 直接分享到多个平台
	 */
	private void shareToPlatforms() {
		// 配置需要分享的内容
		new com.umeng.socialize.sso.QZoneSsoHandler(activity, "", "").addToSocialSDK();
		// Sets a general share text on the service, then one content object per platform (WeChat
		// chat, WeChat moments, QQ Zone, QQ), each with the same text and image and with values
		// taken from the targetUrl and shareTitle fields.
		shareService.setShareContent(shareContent);
		// One UMImage built from imageUrl is shared by all four content objects.
		UMImage shareImage = new UMImage(context, imageUrl);
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(targetUrl);
		weixinContent.setTargetUrl(shareTitle);
		weixinContent.setShareMedia((UMediaObject) shareImage);
		shareService.setShareMedia(weixinContent);
		// 微信朋友圈
		CircleShareContent weixinCircleContent = new CircleShareContent();
		weixinCircleContent.setShareContent(shareContent);
		weixinCircleContent.setTitle(targetUrl);
		weixinCircleContent.setShareMedia((UMediaObject) shareImage);
		weixinCircleContent.setTargetUrl(shareTitle);
		shareService.setShareMedia(weixinCircleContent);
		// QQ空间
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(shareContent);
		qZoneShareContent.setTargetUrl(shareTitle);
		qZoneShareContent.setTitle(targetUrl);
		qZoneShareContent.setShareMedia((UMediaObject) shareImage);
		shareService.setShareMedia(qZoneShareContent);
		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(targetUrl);
		qqShareContent.setShareMedia((UMediaObject) shareImage);
		qqShareContent.setTargetUrl(shareTitle);
		shareService.setShareMedia(qqShareContent);
	}

	/**
	 * Registers the QQ and QQ Zone SSO handlers before the WeChat ones; showSharePopup calls this
	 * before shareToPlatforms.
	 */
	private void initShareSdks() {
		initSsoPlatforms();
		initWeixinPlatform();
	}

	/**
	 * 初始化sso平台
	 */
	private void initSsoPlatforms() {
		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this, "", "");
		qqSsoHandler.setTargetUrl(shareTitle);
		qqSsoHandler.addToSocialSDK();
		new com.umeng.socialize.sso.QZoneSsoHandler(this, "", "").addToSocialSDK();
	}

	/**
	 * 初始化微信平台
	 */
	private void initWeixinPlatform() {
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "",
				"");
		wxHandler.addToSocialSDK();
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "",
				"");
		// Two WeChat handlers are added: one for chats, and one with setToCircle(true) for
		// moments.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 返回上一界面
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}
}
