/*
 * Shows the outcome of a payment and lets the user share the purchase afterwards. A WeChat SDK
 * result goes through api.handleIntent to onResp. Depending on preference flags, onResp closes the
 * screen, broadcasts, or sets errCode and posts a message so that showPayResult runs. Other
 * launches supply errCode and payType as intent extras, read in onCreate. showPayResult chooses
 * texts, images and buttons from the fromActivity value stored in preferences, then checks the
 * share icon in the background for later use by processShare. Both back and the hardware back key
 * route to a screen chosen from the same fromActivity value.
 */
package com.lorravia.uo.wxapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.member.MemberActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.NewOrderActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.activity.video.VideoActivity;
import com.lorravia.uo.adapter.TicketPayAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TicketBaen;
import com.lorravia.uo.bean.TicketTabBaen;
import com.lorravia.uo.dialog.InviteDialog;
import com.lorravia.uo.umeng.SharePopupWindow;
import com.lorravia.uo.util.AppUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so the WeChat SDK can deliver onReq and onResp. Only responses are
 * acted on; onReq has an empty body.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private Context context;
	private Activity activity;
	/**
	 * Payment result, read from the errCode extra in onCreate or set to "0" or "1" by onResp.
	 * showPayResult treats only "0" as success, so null, empty or any other value takes the
	 * failure branch of whichever screen matches.
	 */
	private String errCode;
	private TextView titleText;
	private ImageView shareButton;
	private LinearLayout auditLayout;
	private ImageView resultImage;
	private TextView resultText;
	private TextView tipText;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	/**
	 * Only the value "zhifubao" changes behaviour: together with errCode "0", onCreate calls
	 * reportAlipayCallback before showing the result.
	 */
	private String payType;
	/**
	 * Application-wide preferences from MyApplication. They supply fromActivity, isAudit, order
	 * numbers and the flags that onResp resets. processShare reads a separate "Diretor"
	 * preferences file instead.
	 */
	private SharedPreferences preferences;
	/**
	 * Name of the screen that started the payment, read with default "". It selects the branch in
	 * showPayResult and the destination in back and onKeyDown.
	 */
	private String fromActivity;
	/**
	 * Read with default "0"; only "1" makes the default branch of showPayResult reveal
	 * auditLayout.
	 */
	private String isAudit;
	//票务列表
	private LinearLayout ticketLayout;
	private TicketPayAdapter listAdapter;
	private LinearLayout numLayout;
	/**
	 * Shows the orderMainNo preference on ticket and snatch-ticket success; a missing value shows
	 * an empty field.
	 */
	private TextView ticketNumText;
	
	/**
	 * Texts used by the default and travel branches of showPayResult. scoreMsg and shareScoreMsg
	 * are rebuilt in onCreate from preferences, so their initial text only holds until then.
	 */
	private String successMsg = "恭喜您报名成功";
	private String scoreMsg = "报名成功，50积分已收入囊中~";
	private String shareScoreMsg = "现在分享，还能额外获得30积分噢~";
	private String payFailMsg = "支付失败/报名未成功";
	private String goOrderMsg = "请前往”我的“全部订单查看";
	private String retryMsg = "或者返回重新报名";
	private String congratsMsg = "恭喜您报名成功";
	private String waitTip = "请耐心等待工作人员与你沟通确定相关事宜";
	private String travelTip = "Inside和你一起期待旅途愉快";
	private String applyFailMsg = "报名尚未成功，同志仍需努力";
	private String payFailTip = "付款未成功，请到“我的”全部订单查看 重新支付";
	private String retryTip = "或者返回重新报名";
	
	//分享内容
	private String shareLink;
	/**
	 * Thumbnail built by processShare: either the remote share icon or the bundled share_icon
	 * drawable.
	 */
	private UMImage shareImage;
	/**
	 * Link handed to UMWeb; processShare recomputes it on every call.
	 */
	private String shareUrl;
	
	//标识分享图标是否有效
	private boolean shareIconReady = false;
	
	/**
	 * Button revealed after a StadiumPayActivity failure, and after either outcome of an
	 * AnnualCardActivity or CardPurchaseOrderActivity payment. Each of those branches attaches its
	 * own click target.
	 */
	private TextView failSureText;
	
	/**
	 * Created on the main thread when the activity is constructed, so its messages run on the main
	 * looper. onResp posts message 4 in the isweixin case. Because api.handleIntent runs in
	 * onCreate before initView binds the views, posting defers showPayResult until the current
	 * main-thread work, such as onCreate, has returned.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				showPayResult();
			}
		}

	};
	//显示支付结果
	private void showPayResult(){
		// Each branch matches fromActivity and then splits on errCode "0" versus anything else. It
		// sets the title, result image, texts and buttons on views bound by initView, so initView
		// must already have run. Views a branch does not touch keep the state initView or the
		// layout gave them.
		if (fromActivity!=null&&fromActivity.equals("StadiumPayActivity")) {
			if (errCode!=null&&errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜你！ 订单支付成功");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
				// Only this success case shows the two-button layout. The back button opens
				// MainActivity with index 0; the order button opens NewOrderActivity with
				// orderStatus "0" and a fromActivity extra.
				paySuccessLayout.setVisibility(View.VISIBLE);
				backListText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
						intent.putExtra("index", 0);
						startActivity(intent);
					}
				});
				showOrderText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WXPayEntryActivity.this, NewOrderActivity.class);
						intent.putExtra("fromActivity", "WXPayEntryActivity");
						intent.putExtra("orderStatus", "0");
						startActivity(intent);
					}
				});
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("支付失败，请重新支付");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
				failSureText.setVisibility(View.VISIBLE);
				// On stadium failure the confirm button opens NewOrderActivity with orderStatus
				// "0" but without the fromActivity extra used on the success path.
				failSureText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WXPayEntryActivity.this, NewOrderActivity.class);
						intent.putExtra("orderStatus", "0");
						startActivity(intent);
					}
				});
			}
		} else if (fromActivity!=null&&fromActivity.equals("TicketPayActivity")) {
			if (errCode!=null&&errCode.equals("0")) {
				titleText.setText("购票成功");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜您购票成功");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				resultText.setVisibility(View.VISIBLE);
				numLayout.setVisibility(View.VISIBLE);
				ticketNumText.setText(preferences.getString("orderMainNo",""));
				// 票务列表
				List<TicketTabBaen> tabList = MyApplication.ticketTabs;
				if (tabList!=null&&tabList.size()>0) {
					List<TicketTabBaen> list2 = MyApplication.ticketTabs;
					if (list2!=null&&list2.size()>0) {
						ticketLayout.setVisibility(View.VISIBLE);
						for (int i = 0; i < list2.size(); i++) {
							View view = LayoutInflater.from(this).inflate(R.layout.item_ticketpay_success_list2, null);
							TextView textView = (TextView) view.findViewById(R.id.item_name);
							LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_ticket_list);
							textView.setText(list2.get(i).getName()+":");
							List<TicketBaen> list = list2.get(i).getList();
							if (list!=null&&list.size()>0) {
								
								for (int j = 0; j < list.size(); j++) {
									View contentView = LayoutInflater.from(this).inflate(R.layout.item_ticketpay_success_content_list, null);
									TextView dateText = (TextView) contentView.findViewById(R.id.item_date);
									TextView weekText = (TextView) contentView.findViewById(R.id.item_week);
									TextView timeText = (TextView) contentView.findViewById(R.id.item_time);
									TextView numText = (TextView) contentView.findViewById(R.id.item_num);
									// Ticket type "4" shows a start~end date range and start至end
									// weekdays. Every other type, including a null type, shows
									// only the start date and its weekday.
									if (list.get(j).getTicketType()!=null&&list.get(j).getTicketType().equals("4")) {
										String startDate = AppUtils.toShortMonthDay(list.get(j).getTicketUseStartDate());
										String endDate = AppUtils.toShortMonthDay(list.get(j).getTicketUseEndDate());
										dateText.setText(startDate+"~"+endDate);
										
										String startWeek = AppUtils.getWeekdayShort(AppUtils.parseDate(list.get(j).getTicketUseStartDate()));
										String endWeek = AppUtils.getWeekdayShort(AppUtils.parseDate(list.get(j).getTicketUseEndDate()));
										weekText.setText(startWeek+"至"+endWeek);
									}else{
										String date = AppUtils.toShortMonthDay(list.get(j).getTicketUseStartDate());
										dateText.setText(date);
										
										String startWeek = AppUtils.getWeekdayShort(AppUtils.parseDate(list.get(j).getTicketUseStartDate()));
										weekText.setText(startWeek);
									}
									String startTime = list.get(j).getTicketUseTime();
									timeText.setText(startTime);
									
									// Count shown in parentheses; for example, a num of 2 produces
									// "(2张)".
									numText.setText("("+list.get(j).getNum()+"张)");
									
									linearLayout.addView(contentView);
								}
							}
							
							ticketLayout.addView(view);
						}
					}
				}
				text1.setText("购票成功，以下是你的门票信息：");
				text2.setText("请入场前提前在现场兑换纸质门票");
			} else {
				titleText.setText("购票失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("OMG，购票失败了");
				resultText.setVisibility(View.INVISIBLE);
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
				
			}
		} else if (fromActivity!=null && fromActivity.equals("SnatchTicketOrderActivity")) {
			if (errCode!=null&& errCode.equals("0")) {
				titleText.setText("抢票");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜您抢票成功");
				resultText.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				numLayout.setVisibility(View.VISIBLE);
				String orderNo = preferences.getString("orderMainNo", "");
				ticketNumText.setText(orderNo);
				text1.setText("抢票成功，以下是你的门票信息");
				//显示门票信息
				String ticketName = preferences.getString("ticketTypeName", "");
				String ticketStartDate = preferences.getString("useStartDate", "");
				String ticketEndDate = preferences.getString("useEndDate", "");
				String ticketTime = preferences.getString("useTime", "");
				String month = AppUtils.toShortMonthDay(ticketStartDate);
				String tStartWeek = AppUtils.getWeekdayShort(AppUtils.parseDate(ticketStartDate));
				StringBuilder builder = new StringBuilder();
				if (!TextUtils.isEmpty(ticketEndDate)) {
					String endMonth = AppUtils.toShortMonthDay(ticketEndDate);
					String tEndWeek = AppUtils.getWeekdayShort(AppUtils.parseDate(ticketEndDate));
					builder.append(ticketName+":"+month+"~"+endMonth+"（"+tStartWeek+"至"+tEndWeek+"）  "+ticketTime);
				}else{
					builder.append(ticketName+":"+month+"（"+tStartWeek+"）  "+ticketTime);
				}
				text4.setVisibility(View.VISIBLE);
				text4.setText(builder);
				text2.setText("请入场前提前在现场兑换纸质门票");
			}else{
				titleText.setText("抢票");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("本轮秒杀未抢到~");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
			}
		} else if (fromActivity!=null&&fromActivity.equals("TravelApplyActivity")) {
			if (errCode!=null&&errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text1.setText(waitTip);
				text2.setText(travelTip);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText(applyFailMsg);
				text1.setText(payFailTip);
				text2.setText(retryTip);
			}
		} else if (fromActivity!=null&&fromActivity.equals("CourseApplyActivity")) {
			if (errCode!=null && errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("报名成功，期待与你见面");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("OMG，报名失败了");
				text1.setText("报名失败，请前往“我的订单”查看详情");
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			}
		} else if (fromActivity!=null&&fromActivity.equals("ActivityApplyActivity")) {
			if (errCode != null && errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("报名成功，期待与你见面");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
				// The invitation dialog appears only after a successful ActivityApplyActivity
				// payment, and only when the sharePic preference is non-empty.
				String sharePic = preferences.getString("sharePic", "");
				if (!TextUtils.isEmpty(sharePic)) {
					showInvitationDialog(sharePic);
				}
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("OMG，报名失败了");
				text1.setText("报名失败，请前往“我的订单”查看详情");
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			}
		} else if (fromActivity!=null && fromActivity.equals("NewVideoDetailActivity") || fromActivity.equals("VideoActivity")) {
			if (errCode!=null && errCode.equals("0")) {
				// After a success coming from VideoActivity, the static NewVideoDetailActivity
				// refresh handler, when present, receives an empty message 0.
				if (fromActivity.equals("VideoActivity")) {
					if (NewVideoDetailActivity.refreshHandler!=null) {
						NewVideoDetailActivity.refreshHandler.sendEmptyMessage(0);
					}
				}
				titleText.setText("支付成功");
				shareButton.setVisibility(View.VISIBLE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜你购买成功！");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("OMG，购买失败了");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			}
		}else if(fromActivity!=null&&(fromActivity.equals("MemberActivity")||fromActivity.equals("RechargeActivity"))){
			if (errCode != null && errCode.equals("0")) {
				titleText.setText("支付成功");
				// Recharge success hides the share button and leaves text1 as initView and the
				// layout left it.
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜你充值成功！");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("OMG，充值失败了");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			}
		}else if("VipBuyActivity".equals(fromActivity)||"CourseDetailActivity".equals(fromActivity)||"VipOrderPayActivity".equals(fromActivity)){
			if (errCode != null && errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜你开通成功！");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("OMG，开通失败了");
				text1.setText("非常遗憾，本次开通失败！可能原因为：\n1、网络故障\n2、支付金额超过银行限额");
				SpannableStringBuilder content = new SpannableStringBuilder("如果为限额问题，请根据各银行支持的支付宝/微信支付限额，前往 我的-场馆会员，选择会员卡重新充值，或点击下方，直接充值");
				// The two colour spans cover character indices 30 to 37 and 49 to 58 of the
				// sentence above (the end index is exclusive), so editing that sentence means
				// recomputing both ranges. chargeText and limitText are revealed only in this
				// failure case.
				content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff6809)), 30, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff6809)), 49, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text2.setText(content);
				text3.setVisibility(View.GONE);
				chargeText.setVisibility(View.VISIBLE);
				limitText.setVisibility(View.VISIBLE);
			}
		}else if ("LevelMatchApplyActivity".equals(fromActivity)) {
			if (errCode != null && errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText("恭喜你！申请报名成功!");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("您申请该比赛的报名资料提交成功，最终报名结果\n可前往 我的--全部订单 查看订单详情");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("报名未成功，请重新报名");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			}
		}else if("AnnualCardActivity".equals(fromActivity)||"CardPurchaseOrderActivity".equals(fromActivity)){
			if (errCode != null && errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setVisibility(View.GONE);
				resultText.setText("恭喜你！申请报名成功!");
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("购卡成功，消费情况可前往“我的—卡包”中查看");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText("支付失败，请前往订单详情重新支付\n");
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.GONE);
			}
			// This sits after the if/else, so the return button appears for success and failure
			// alike. It opens MainActivity and finishes this screen.
			failSureText.setVisibility(View.VISIBLE);
			failSureText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
					startActivity(intent);
					WXPayEntryActivity.this.finish();
				}
			});
		}else {
			// Screens not matched above, including an empty fromActivity, get the generic texts.
			// On failure, text1 and text2 point to the order list and to retrying.
			if (errCode != null && errCode.equals("0")) {
				titleText.setText("支付成功");
				shareButton.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("可前往 我的--全部订单 查看订单详情");
				resultImage.setBackgroundResource(R.drawable.pay_success);
				resultText.setText(successMsg);
				if (isAudit!=null&&isAudit.equals("1")) {
					auditLayout.setVisibility(View.VISIBLE);
				}else{
					auditLayout.setVisibility(View.GONE);
				}
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				
			} else {
				titleText.setText("支付失败");
				shareButton.setVisibility(View.GONE);
				resultImage.setBackgroundResource(R.drawable.pay_fail);
				resultText.setText(payFailMsg);
				text1.setText(goOrderMsg);
				text2.setText(retryMsg);
			}
		}
		// The icon check starts after every showPayResult call whenever shareIcon is set. Its
		// answer is only stored in shareIconReady, which processShare reads to choose between the
		// remote icon and the bundled drawable. Until the check completes, the flag stays false.
		String icon = preferences.getString("shareIcon", "");
		if (icon!=null&&!"".equals(icon)) {
			String iconUrl = AppUtils.apiBaseUrl +icon;
			ShareImageChecker task = new ShareImageChecker();
			task.execute(new String[]{iconUrl});
		}
	}
	
	//内部类  异步任务  用于检查分享图标是否有效
	private class ShareImageChecker extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// Runs AppUtils.isUrlReachable off the main thread on the single URL passed to execute
			// and stores the answer in shareIconReady. It returns null, and onPostExecute has an
			// empty body, so no UI update follows.
			String url = params[0];
			shareIconReady = AppUtils.isUrlReachable(url);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
		
	}
	
	private InviteDialog invitationDialog;
	/**
	 * Builds a new InviteDialog on each call and replaces the field. Cancel only dismisses;
	 * tapping the image opens InvitationActivity and then dismisses. Touches outside the dialog do
	 * not close it.
	 */
	private void showInvitationDialog(String url){
		invitationDialog = new InviteDialog(this, url);
		invitationDialog.setCancelListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invitationDialog.dismiss();
			}
		});
		invitationDialog.setImageClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(WXPayEntryActivity.this, InvitationActivity.class);
				startActivity(intent);
				invitationDialog.dismiss();
			}
		});
		invitationDialog.setCanceledOnTouchOutside(false);
		invitationDialog.show();
	}
	
	//上报支付宝回调地址  
	private void reportAlipayCallback(){
		// Posts out_trade_no and total_fee from preferences to apliyPayCallBackLocal.do. In the
		// JSON reply, a status of "0" or "1000" passes silently and any other status shows the
		// reply's msg. An unparseable reply shows a generic failure toast, an empty reply is
		// ignored, and request errors show the exception message.
		String out_trade_no = preferences.getString("out_trade_no", "");
		String total_fee = preferences.getString("total_fee", "");
		HashMap<String, String> params = new HashMap<>();
		params.put("out_trade_no", out_trade_no);
		params.put("total_fee", total_fee);
		EasyHttp.post("apliyPayCallBackLocal.do").params(params)
		.execute(new SimpleCallBack<String>() {

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					JSONObject object = null;
					try {
						object = new JSONObject(t);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object!=null) {
						// For example, a reply with status "2" and msg "x" toasts "x", while a
						// missing status compares as "" and also toasts msg.
						if (!object.optString("status").equals("0")&&!object.optString("status").equals("1000")) {
							Toast.makeText(WXPayEntryActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					}else{
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		
		});
	}
	
	/**
	 * Bound in initView. limitText and chargeText get fixed listeners there; backListText and
	 * showOrderText get theirs in the StadiumPayActivity success branch.
	 */
	private LinearLayout paySuccessLayout;
	private TextView backListText;
	private TextView showOrderText;
	private TextView limitText;
	private TextView chargeText;

	/**
	 * Binds every view showPayResult uses and attaches the listeners that do not depend on the
	 * outcome, so it must run before showPayResult. The title and share button start in their
	 * success state; failure branches override them.
	 */
	private void initView(){
		titleText = (TextView)findViewById(R.id.title);
		titleText.setText("支付成功");
		
		shareButton = (ImageView)findViewById(R.id.header_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing requires the external storage write permission. If it was denied and the
				// rationale flag is set, a toast explains and the app's system settings page
				// opens. Otherwise the permission is requested with PERMISSION_REQUEST_CODE, and
				// onRequestPermissionsResult calls processShare once it is granted.
				if (ContextCompat.checkSelfPermission(WXPayEntryActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(WXPayEntryActivity.this, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(WXPayEntryActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
						
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + "com.lorravia.uo");
						intent.setData(uri);
						startActivity(intent);
					}else{
						ActivityCompat.requestPermissions(WXPayEntryActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
					}
				}else{
					//有权限，直接做分享事件
					processShare();
				}
			}
		});
		
		auditLayout = (LinearLayout)findViewById(R.id.isAudit_layout);
		resultImage = (ImageView)findViewById(R.id.tennis_regi_image);
		resultText = (TextView)findViewById(R.id.tennis_regi_text);
		tipText = (TextView)findViewById(R.id.tennis_regi_tip_text);
		text1 = (TextView)findViewById(R.id.tennis_regi_text_1);
		text2 = (TextView)findViewById(R.id.tennis_regi_text_2);
		text3 = (TextView)findViewById(R.id.tennis_regi_text_3);
		text4 = (TextView)findViewById(R.id.tennis_regi_text_4);
		
		ticketLayout = (LinearLayout)findViewById(R.id.ticket_layout);
		numLayout = (LinearLayout)findViewById(R.id.num_layout);
		ticketNumText = (TextView)findViewById(R.id.ticket_num);
		chargeText = (TextView)findViewById(R.id.vipcard_tv_charge);
		limitText = (TextView)findViewById(R.id.vipcard_tv_limit);
		chargeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The recharge button only shows a notice; it starts no payment.
				AppUtils.showToast(context, "充值功能即将上线，若需大额充值，请联系场馆");
			}
		});
		
		limitText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the payment-limit page in MyWebviewActivity, passing its title and address
				// as extras.
				Intent intent = new Intent(context, MyWebviewActivity.class);
				intent.putExtra("title", "支付限额表");
				intent.putExtra("html", "https://app.example/static/view/limit.html");
				startActivity(intent);
			}
		});
		failSureText = (TextView)findViewById(R.id.fail_sure_tv);
		
		paySuccessLayout = (LinearLayout)findViewById(R.id.pay_succes_but_layout);
		backListText = (TextView)findViewById(R.id.back_list_tv);
		showOrderText = (TextView)findViewById(R.id.show_order_tv);
	}
	
	private String shareTitle;
	private String shareContent;
	/**
	 * Shared by the share button's permission request and by onRequestPermissionsResult, which
	 * ignores any other request code.
	 */
	public static final int PERMISSION_REQUEST_CODE = 12;
	/**
	 * Reads share data from the "Diretor" preferences, not the preferences field. Its locals
	 * shadow the shareTitle, shareContent and shareLink fields, and only title and content are
	 * copied back. The remote icon is used only when shareIcon is non-empty and ShareImageChecker
	 * has marked it reachable; otherwise the bundled share_icon drawable is used.
	 */
	@SuppressWarnings("deprecation")
	private void processShare() {
		 SharedPreferences preferences =
				 getSharedPreferences("Diretor", MODE_PRIVATE);
		 String orderType = preferences.getString("orderType", "");
		 String dataId = preferences.getString("dataId", "");
		 String shareIcon = preferences.getString("shareIcon", "");
		 String shareTitle = preferences.getString("shareTitle", "");
		 String shareContent = preferences.getString("shareContent","");
		 String shareLink = preferences.getString("shareLink","");
		 String username = preferences.getString("username", "");
		 String phone = preferences.getString("phone", "");
		 String shareIconUrl = AppUtils.apiBaseUrl +shareIcon;
		if (shareIcon!=null&&!"".equals(shareIcon)&&shareIconReady) {
			shareImage = new UMImage(WXPayEntryActivity.this,shareIconUrl);
		} else {
			shareImage = new UMImage(WXPayEntryActivity.this,R.drawable.share_icon);
		}
		// A non-empty shareTitle takes shareContent as it is, even when that is empty. An empty
		// title replaces both with built-in texts.
		if (shareTitle!=null&&!"".equals(shareTitle)) {
			this.shareTitle = shareTitle;
			this.shareContent = shareContent;
		}else{
			this.shareTitle = "我是你的运动圈子-Inside";
			this.shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
		}
		// Known order types with a non-empty dataId get an h5BaseUrl share page carrying the user
		// id (default "0") and dataId. For example, orderType "12", id "42" and dataId "7" give
		// h5BaseUrl + "share/course?userId=42&dataId=7". Types "10" and "11" both map to the
		// ticket page. Any other type, or an empty orderType or dataId, falls back to apiBaseUrl
		// plus shareLink.
		if (orderType!=null&&!"".equals(orderType)&&
				dataId!=null&&!"".equals(dataId)) {
			if (orderType.equals("3")) {//活动
				shareUrl = AppUtils.h5BaseUrl+"share/acti?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else if(orderType.equals("12")){//课程
				shareUrl = AppUtils.h5BaseUrl+"share/course?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else if (orderType.equals("5")) { //赛事
				shareUrl = AppUtils.h5BaseUrl+"share/game?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else if (orderType.equals("10")||orderType.equals("11")) {//门票
				shareUrl = AppUtils.h5BaseUrl+"share/ticket?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else if (orderType.equals("6")) {//旅行
				shareUrl = AppUtils.h5BaseUrl+"share/travel?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else if (orderType.equals("16")) {//视频
				shareUrl = AppUtils.h5BaseUrl+"share/video?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else if (orderType.equals("14")) {//场馆
				shareUrl = AppUtils.h5BaseUrl+"share/venue?userId="+preferences.getString("id", "0")+"&dataId="+dataId;
			}else{
				shareUrl = AppUtils.apiBaseUrl+shareLink;
			}
			
		}else{
			shareUrl = AppUtils.apiBaseUrl+shareLink;
		}
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(this.shareTitle);//标题
		web.setDescription(this.shareContent);//描述
		web.setThumb(shareImage);  //缩略图
		// The popup receives the assembled UMWeb and is anchored to the bottom of the window's
		// decor view.
		SharePopupWindow sharePopupWindow = new SharePopupWindow(this, web);
		sharePopupWindow.showAtLocation(WXPayEntryActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Click handler bound from the layout. It opens a screen chosen by fromActivity, with
	 * MainActivity as the fallback, and always finishes this screen afterwards. onKeyDown repeats
	 * the same routing for the hardware back key.
	 */
	public void back(View v){
		if (fromActivity!=null&&fromActivity.equals("NewVideoDetailActivity")) {
			Intent intent = new Intent(WXPayEntryActivity.this, NewVideoDetailActivity.class);
			startActivity(intent);
		}else if(fromActivity!=null&&fromActivity.equals("VideoActivity")){
			Intent intent = new Intent(WXPayEntryActivity.this, VideoActivity.class);
			intent.putExtra("isBuy", true);
			startActivity(intent);
		}else if(fromActivity!=null&&fromActivity.equals("MemberActivity")){
			Intent intent = new Intent(WXPayEntryActivity.this, MemberActivity.class);
			startActivity(intent);
		}else if(fromActivity!=null&&fromActivity.equals("VipBuyActivity")){
			// VipBuyActivity returns to StadiumDetailActivity. The id extra and type "1" are added
			// only when the pgId preference is non-empty.
			Intent intent = new Intent(WXPayEntryActivity.this, StadiumDetailActivity.class);
			String pgId = preferences.getString("pgId", "");
			if (pgId!=null&&!"".equals(pgId)) {
				intent.putExtra("id", pgId);
				intent.putExtra("type", "1");
			}
			startActivity(intent);
		}else if (fromActivity!=null&&fromActivity.equals("NewCourseDetailActivity")) {
				Intent intent = new Intent(WXPayEntryActivity.this, NewCourseDetailActivity.class);
				startActivity(intent);
		}else{
			Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
			startActivity(intent);
		}
		
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_payresult);
		context = this;
		activity = this;
		errCode = getIntent().getStringExtra("errCode");
		payType = getIntent().getStringExtra("payType");
		// fromActivity and isAudit are read only here, so later preference writes do not affect
		// this screen's routing.
		preferences = MyApplication.getInstance().prefs;
		fromActivity = preferences.getString("fromActivity", "");
		isAudit = preferences.getString("isAudit", "0");
		// handleIntent hands a WeChat SDK result carried by the intent to onResp, which can run
		// before initView below. onResp therefore posts to handler rather than touching views
		// directly.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		//更新积分
		scoreMsg = "报名成功，"+preferences.getString("addScore", "50")+"积分已收入囊中~";
		shareScoreMsg = "现在分享，还能额外获得"+
				preferences.getString("addShareScore", "30")+"积分噢~";
		initView();
		// For payType zhifubao with errCode "0", the server is notified, the result is shown, and
		// onCreate returns. In every other case the result is shown only when errCode is
		// non-empty, so a launch without that extra waits for onResp.
		if (payType!=null&&payType.equals("zhifubao")) {
			if (errCode!=null && "0".equals(errCode)) {
				//上传支付宝回调地址
				reportAlipayCallback();
				showPayResult();
				return;
			} 
		}
		if(errCode!=null&&!"".equals(errCode)) {
			showPayResult();
		} 
	}

	/**
	 * When the activity is reused, the new intent replaces getIntent and goes through handleIntent
	 * again, so a later WeChat result still reaches onResp.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
	
	private IWXAPI api;
	/**
	 * Handles only pay responses. User cancel and general error close the screen with a toast.
	 * Other codes are routed by preference flags checked in order: isFinish broadcasts the wxPayOk
	 * action and closes; isBalanceActivity closes with a toast; isweixin shows this screen's
	 * result; otherwise a toast is followed by MainActivity. Each flag that is acted on is reset
	 * to false.
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
				Toast.makeText(this, "取消微信支付", Toast.LENGTH_SHORT).show();
				finish();
			} else if (BaseResp.ErrCode.ERR_COMM == resp.errCode) {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				boolean isBalance = preferences.getBoolean("isBalanceActivity", false);
				boolean isWeixin = preferences.getBoolean("isweixin", false);
				if (preferences.getBoolean("isFinish", false)) {
					// commit writes synchronously, so the reset flag is stored before the
					// broadcast and finish.
					preferences.edit().putBoolean("isFinish", false).commit();
					Intent intent = new Intent();
					intent.setAction("wxPayOk");
					sendBroadcast(intent);
					finish();
				} else if (isBalance) { //钱包
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					preferences.edit().putBoolean("isBalanceActivity", false).commit();
					finish();
				} else if (isWeixin) {
					preferences.edit().putBoolean("isweixin", false).commit();
					// Code 0 becomes "0" and any other code reaching here becomes "1", which
					// showPayResult treats as failure. Only success notifies the server.
					if (resp.errCode == 0) {
						errCode = "0";
						//上传微信回调地址
						reportWeChatCallback();
					}else{
						errCode = "1";
					}
					handler.sendEmptyMessage(4);
				} else {
					if (resp.errCode == 0) {
						Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
						//上传微信回调地址
						reportWeChatCallback();
					} else {
						Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					// This last path always ends on MainActivity, whether the payment succeeded or
					// not.
					Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	//上报微信支付回调地址
	private void reportWeChatCallback(){
		// Same request and reply handling as reportAlipayCallback, posted to
		// weChatPayCallBackLocal.do. onResp calls it only for a pay response with errCode 0.
		String out_trade_no = preferences.getString("out_trade_no", "");
		String total_fee = preferences.getString("total_fee", "");
		HashMap<String, String> params = new HashMap<>();
		params.put("out_trade_no", out_trade_no);
		params.put("total_fee", total_fee);
		EasyHttp.post("weChatPayCallBackLocal.do").params(params)
		.execute(new SimpleCallBack<String>() {

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					JSONObject object = null;
					try {
						object = new JSONObject(t);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object!=null) {
						if (!object.optString("status").equals("0")&&!object.optString("status").equals("1000")) {
							Toast.makeText(WXPayEntryActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					}else{
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		
		});
	}
	
	 /**
	  * Forwards activity results to UMShareAPI so the share SDK can complete flows that returned
	  * from another app.
	  */
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
	        super.onActivityResult(requestCode, resultCode, data);  
	        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);  
	    }  
	 
	 /**
	  * Share callbacks that hold the activity through a WeakReference, so a pending callback does
	  * not keep a finished screen alive. Success and failure toasts are skipped for the twelve
	  * platforms listed in the conditions. onResult reports WEIXIN_FAVORITE as a favourite rather
	  * than a share, and cancel toasts for every platform.
	  */
	 private static class ShareResultListener implements UMShareListener {
		 
		 private WeakReference<WXPayEntryActivity> activityRef;
		 
		 private ShareResultListener(WXPayEntryActivity activity){
			 activityRef = new WeakReference<>(activity);
		 }
		 
		 
		@Override  
	    public void onStart(SHARE_MEDIA platform) {  
	        //分享开始的回调  
	    }  
	    @Override  
	    public void onResult(SHARE_MEDIA platform) {  
	        // name() returns the enum constant's name, so WEIXIN_FAVORITE is matched by its exact
	        // spelling.
	        if (platform.name().equals("WEIXIN_FAVORITE")) {
	            Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
	        } else if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
	                && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
	                && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
	                && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
	            Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();  
	        }
	    }  

	    @Override  
	    public void onError(SHARE_MEDIA platform, Throwable t) {  
	        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
	                && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
	                && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
	                && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
	            Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();  
	            if(t!=null){  
	                Log.d("throw","throw:"+t.getMessage());  
	            }  
	        }
	    }  

	    @Override  
	    public void onCancel(SHARE_MEDIA platform) {  
	        Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();  
	    } 
	 }
	/**
	 * Only PERMISSION_REQUEST_CODE is handled. A granted first result continues to processShare; a
	 * denial or an empty result array shows a toast instead.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				processShare();
			}else{
				Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Handles only the first back key event of a press (repeat count 0), using the same routing as
	 * back, then finishes and consumes the event. All other keys and repeated events go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (fromActivity!=null&&fromActivity.equals("NewVideoDetailActivity")) {
				Intent intent = new Intent(WXPayEntryActivity.this, NewVideoDetailActivity.class);
				startActivity(intent);
			}else if(fromActivity!=null&&fromActivity.equals("VideoActivity")){
				Intent intent = new Intent(WXPayEntryActivity.this, VideoActivity.class);
				intent.putExtra("isBuy", true);
				startActivity(intent);
			}else if(fromActivity!=null&&fromActivity.equals("MemberActivity")){
				Intent intent = new Intent(WXPayEntryActivity.this, MemberActivity.class);
				startActivity(intent);
			}else if(fromActivity!=null&&fromActivity.equals("VipBuyActivity")){
				Intent intent = new Intent(WXPayEntryActivity.this, StadiumDetailActivity.class);
				String pgId = preferences.getString("pgId", "");
				if (pgId!=null&&!"".equals(pgId)) {
					intent.putExtra("id", pgId);
					intent.putExtra("type", "1");
				}
				startActivity(intent);
			}else if (fromActivity!=null&&fromActivity.equals("NewCourseDetailActivity")) {
					Intent intent = new Intent(WXPayEntryActivity.this, NewCourseDetailActivity.class);
					startActivity(intent);
			}else{
				Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
