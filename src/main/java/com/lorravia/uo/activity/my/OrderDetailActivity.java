/*
 * Shows one order fetched by its id and lets the user pay for it, ask for a refund, re-edit event
 * entries or open related screens from it. onCreate binds the views, creates the Handler and calls
 * initData, whose request stores the parsed order in orderDetail and posts message 1 so
 * refreshOrderView can fill the layout by the order's type code and pay status. The bottom button
 * starts payOrder, which fetches payInfo and either pays a zero amount at once or posts message 2
 * to show the payment method dialog. requestPayment then calls the pay server and hands off to
 * Pay, to the result screen, or to extraPay. State shared across these steps lives in fields:
 * orderDetail, payInfo, payType, the two discount strings and the edited event data that
 * saveAuditInfo sends back.
 */
package com.lorravia.uo.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.bankpay.BankListActivity;
import com.lorravia.uo.activity.stadium.StadiumLightPayActivity;
import com.lorravia.uo.activity.tenniscircle.AnniversaryPayDialog;
import com.lorravia.uo.activity.tenniscircle.PaymentMethodDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.AgreementBean;
import com.lorravia.uo.bean.EventsAuditInfoBean;
import com.lorravia.uo.bean.OrderDetailBean;
import com.lorravia.uo.bean.OrderDetailTicketList;
import com.lorravia.uo.bean.OrderDetailTicketTab;
import com.lorravia.uo.bean.PayInfoPlayBean;
import com.lorravia.uo.bean.QRCardsBean;
import com.lorravia.uo.bean.StadiumTimeBean;
import com.lorravia.uo.bean.StadiumTimeDetailBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.CourseAgreementDialog;
import com.lorravia.uo.dialog.FullScreenTipDialog;
import com.lorravia.uo.dialog.GroupNameDialog;
import com.lorravia.uo.dialog.MatchInfoDialog;
import com.lorravia.uo.dialog.QrCodeDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.PlayerDetailDialog;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.xys.libzxing.zxing.encoding.EncodingUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deprecation warning is silenced for calls made below such as Display.getWidth,
 * Resources.getColor, the no-argument Handler constructor and BigDecimal.ROUND_DOWN.
 */
@SuppressWarnings("deprecation")
public class OrderDetailActivity extends BaseActivity
{
	/**
	 * Four generic content lines that each order-type branch of refreshOrderView fills with its
	 * own text (address, times, phone, pickup number and so on) or hides.
	 */
	private TextView contentText1;
	private TextView contentText2;
	private TextView contentText3;
	private TextView contentText4;
	private TextView qrTip;
	private TextView titleText;
	private TextView detailPriceText;
	private TextView phoneText;
	private TextView nameText;
	private TextView orderNumText;
	private TextView orderTimeText;
	private TextView orderStatusText;
	private TextView payTypeText;
	private TextView payText;
	
	private RelativeLayout coachNumLayout;
	private TextView lightOnText;
	private LinearLayout qrLayout;
	private ImageView qrIcon;
	private TextView orderTitleText;
	private TextView submitText;
	private LinearLayout activityLayout;
	private TextView agreementText;
	/**
	 * Course agreement text returned by loadTrainAgreement. It stays null until that request
	 * succeeds, and showAgreementDialog does nothing while it is null.
	 */
	private AgreementBean agreement;
	
	private TextView serviceText;
	private TextView servicePriceText;
	private RelativeLayout serviceLayout;
	private View serviceLine;
	private ImageView serviceIcon;

    private TextView coachNumText;
    private TextView coachMemberDisText;
    private TextView coachPriceText;
    private TextView coachOriPriceText;
    private TextView stadiumNumText;
    private TextView stadiumMemberDisText;
    private TextView stadiumOriPriceText;
    private TextView stadiumPriceText;
    private View stadiumNumLine;
    private View coachNumLine;
	private RelativeLayout stadiumNumLayout;
	
	private LinearLayout infoLayout;
	private TextView infoTip;
	private TextView priceInfoTip;
	
	private ImageView backButton;
	/**
	 * Order id taken from the launching intent. It is sent to orderDetail.do, to the light payment
	 * screen and to updateMRsInfo.do as omId.
	 */
	private String orderId;
	
	private LinearLayout levelMatchTab;
	private TextView headerRightText;

	/**
	 * Set to this activity in onCreate. The inner callbacks use it to build dialogs and to start
	 * activities.
	 */
	private Context context;
	/**
	 * Application-wide preferences. They supply the user id and token for requests and receive
	 * hand-off values such as fromActivity, out_trade_no, total_fee and orderMainNo.
	 */
	private SharedPreferences prefs;
	/**
	 * Created anew for each third-party payment in requestPayment and extraPay. It is given the
	 * handler so that results can come back as messages.
	 */
	private Pay pay;
	/**
	 * Pay method code picked in PaymentMethodDialog, or "0" when the server reports a zero amount.
	 * requestPayment reads it, as do the last branches of extraPay.
	 */
	private String payType;
	/**
	 * Team name chosen in GroupNameDialog for a rejected event order. Together with
	 * eventsAuditList it decides whether the save button sends anything.
	 */
	private String editedTeamName;
	
	/**
	 * Order parsed from orderDetail.do. It is replaced on each load and read by refreshOrderView,
	 * requestPayment and the click listeners set up during rendering.
	 */
	private OrderDetailBean orderDetail;
	/**
	 * Payment info returned by webapi/order/pay.do. The payment dialog is built from it, and
	 * requestPayment reads uuid, cardType and vipId from it, so it must be set before either runs.
	 */
	private PayInfoPlayBean payInfo;
	/**
	 * Amount and main order number copied from orderDetail when the pay button is tapped, just
	 * before payOrder is called.
	 */
	private String payAmount;
	private String orderMainNo;
	/**
	 * Payment method dialog shown by handler message 2. requestPayment dismisses it after a
	 * successful payment of type "0", "3" or "11".
	 */
	private PaymentMethodDialog payDialog;
	
	private String cachedSource;
    private String cachedCardId;
    private String cachedVipId;
    private String cachedOrderNo;
    private String cachedExtra;
    private String cachedPayAmount;
    private String cachedStatus;
    private String cachedUuid;

	private RelativeLayout priceLayout;
	private TextView priceTip;
	private TextView priceText;
	private RelativeLayout payPriceLayout;
	private TextView payPriceTip;
	private TextView payPriceText;
	private TextView detailInfoTip;
	private TextView refundInfoTip;
	private LinearLayout refundLayout;
	private TextView refundServiceText;
	private TextView refundTimeText;
	private TextView refundReasonText;
	private TextView refundRejectText;
	private RelativeLayout limitedTimeLayout;
	private TextView limitedTimeText;
	private TextView limitedTimePrice;
	private TextView auditStatusText;
	private TextView auditRecordText;
	private LinearLayout auditStatusLayout;
	private LinearLayout refundRejectLayout;
	
	private TextView groupNameText;
	private TextView groupNameEditText;
	private LinearLayout groupNameLayout;
	private List<QRCardsBean> qrCards;
	/**
	 * First non-empty field and coach discount rates met while building the venue rows. Once set,
	 * they are not replaced by later records, and refreshOrderView does not clear them, so a
	 * reload keeps the earlier values.
	 */
	private String fieldDiscount;
	private String coachDiscount;
	
	private View groupNameLine;
	/**
	 * Created in bindListeners. Message 1 re-renders the order, 2 opens the payment method dialog
	 * and 3 handles a payment result map.
	 */
	private Handler handler;
	/**
	 * Confirm dialog shown before cancelling an activity order. Keeping it in a field lets its own
	 * button listeners dismiss it.
	 */
	private CancelConfirmDialog refundDialog;
	/**
	 * Dialog offered when requestPayment gets status "3306". The chosen option is passed to
	 * extraPay.
	 */
	private AnniversaryPayDialog extraPayDialog;
	private PlayerDetailDialog playerDialog;
	private String orderMainNo1;
	private RelativeLayout limitedDiscountLayout;
	private RelativeLayout voucherLayout;
	private View limitedDiscountLine;
	private TextView limitedDiscountTip;
	private TextView limitedDiscountText;
	private TextView voucherTip;
	private TextView voucherText;
	/**
	 * Request code for EventsAuditActivity. onActivityResult compares the incoming code against
	 * this field, so both must stay in step.
	 */
	private int requestCode = 3;
	/**
	 * Re-edited event entries returned from EventsAuditActivity. There is at most one per id,
	 * because onActivityResult replaces a matching entry. The list is serialised into
	 * auditInfoJson when the user saves.
	 */
	private List<EventsAuditInfoBean> eventsAuditList;
	/**
	 * JSON of eventsAuditList. It is set in the save click listener just before saveAuditInfo
	 * sends it as the info parameter.
	 */
	private String auditInfoJson;
	private MatchInfoDialog auditDetailDialog;
	private RelativeLayout lightLayout;
	private TextView lightPriceText;
	private View lightLine;
	
	
	protected String pageName = "OrderDetailActivity";
	private int screenWidth;
    /**
     * Counts of venue records and coach entries seen while building the venue rows. They are reset
     * at the start of every refresh and shown as the "x N" summaries.
     */
    private int stadiumCountInit = 0;
    private int coachCountInit = 0;
	
	/**
	 * Posts orderDetail.do with the order id and version 1. On status "0" it stores the parsed
	 * data in orderDetail and queues message 1, so the redraw runs through the handler rather than
	 * inside this callback. initData and a successful saveAuditInfo call it.
	 */
	private void loadOrderDetail()
	{
		EasyHttp.post("orderDetail.do").params("orderId", orderId)
		.params("version", "1").execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context,"请求中..."),true,true)
		{
			@Override
			public void onError(ApiException e)
			{
				super.onError(e);
				// Network or server errors are shown as a toast with the exception message, and
				// orderDetail is left unchanged.
				showToast(e.getMessage());
			}
			@Override
			public void onSuccess(String response) {
				// An empty response body is ignored without any toast.
				if (!TextUtils.isEmpty(response)) {
					JSONObject object =null;
					try {
						// A body that is not JSON leaves object null, and that falls through to
						// the generic failure toast below.
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						// optString returns an empty string for a missing key, so a reply without
						// status takes the msg branch instead of throwing.
						if (object.optString("status").equals("0")) {
							String data = object.optString("data");
							orderDetail = JSON.parseObject(data, OrderDetailBean.class);
	                        // bindListeners must have run before this request completes, because
	                        // the handler it creates is used here. onCreate keeps that order.
	                        handler.sendEmptyMessage(1);
						}else {
							AppUtils.showToast(OrderDetailActivity.this, object.optString("msg"));
						}
					}else {
						AppUtils.showToast(OrderDetailActivity.this, "请求失败");
					}
				}					
			}
		});
	}
	
	/**
	 * Wires the agreement link and the back arrow and creates the handler. It reads view fields,
	 * so it has to run after initView and before initData starts the first request.
	 */
	private void bindListeners() {
		agreementText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAgreementDialog();
			}
		});

		backButton.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The no-argument Handler binds to the looper of the thread that constructs it. That is
		// the main thread here, because onCreate calls this method.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 1 comes from loadOrderDetail once orderDetail is set.
				case 1:
					refreshOrderView();
					break;
				// Message 2 comes from payOrder when the amount is not "0". payInfo is already set
				// at that point, and the dialog is built from it.
				case 2:
					payDialog = new PaymentMethodDialog(context,payInfo);
                    payDialog.show();
                    // The dialog cannot be dismissed with back or an outside tap. The close
                    // listener below is the only shown way out before a method is chosen.
                    payDialog.setCancelable(false);
                    payDialog.setCloseListener(new PaymentMethodDialog.OnCloseListener()
                    {
                        @Override
                        public void onClick()
                        {
                            payDialog.dismiss();
                        }
                    });
                    payDialog.setConfirmListener(new PaymentMethodDialog.OnConfirmListener()
                    {
                        @Override
                        public void onClick(String type)
                        {
                            // The chosen code is kept in the field, because requestPayment reads
                            // payType rather than taking a parameter.
                            payType = type;
                            // Code "5" opens BankListActivity instead of calling requestPayment,
                            // and the payment dialog is left showing behind it. Code "6" does
                            // nothing. Code "11" and every other code both call requestPayment.
                            if (payType!=null&&payType.equals("5"))
                            {
                            	Intent intent = new Intent(context,BankListActivity.class);
                            	context.startActivity(intent);
                            }
                            else if (payType!=null&&payType.equals("6"))
                            {
                                // 类型6不做处理
                            }
                            else if(payType!=null&&payType.equals("11")){
								requestPayment();
                            }
                            else{
                                requestPayment();
                            }
                        }
                    });
					break;
				// Message 3 must carry a Map<String, String> in obj. The cast is unchecked, so any
				// other type throws ClassCastException when PayResult reads it.
				case 3:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// Status "9000" opens WXPayEntryActivity with payType "zhifubao" and
						// errCode "0", which is the success hand-off.
						Intent intent = new Intent(OrderDetailActivity.this, WXPayEntryActivity.class);
						intent.putExtra("payType", "zhifubao");
						intent.putExtra("errCode", "0");
						startActivity(intent);
					} else if(TextUtils.equals(resultStatus, "8000")){
						Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 支付失败
						Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// Any other status, including null, opens the same result screen with
						// errCode "1".
						Intent intent = new Intent(OrderDetailActivity.this, WXPayEntryActivity.class);
						intent.putExtra("payType", "zhifubao");
						intent.putExtra("errCode", "1");
						startActivity(intent);
					}

					break;
				}
			}
		};
	}
	/**
	 * Rebuilds the screen from orderDetail. It first fills the fields common to all orders, then
	 * branches on the order type code ("14", "5", "6", "11", "10", "12", "3", "16", "17", "22",
	 * "29", "30", "31"), and last picks the bottom button from pay status and type. Views outside
	 * infoLayout are not reset, so a visibility or listener set by one run stays unless a later
	 * run changes it. Its only caller is handler message 1.
	 */
	private void refreshOrderView()
	{
	    // Clearing the dynamic rows and both counters is what lets a reload, for example after
	    // saveAuditInfo, redraw without duplicating rows or doubling the "x N" counts.
	    infoLayout.removeAllViews();
	    stadiumCountInit = 0;
	    coachCountInit = 0;
		// A null orderDetail leaves the screen as it is.
		if (orderDetail!=null)
		{
			// Agreement status "1" shows the link and starts loadTrainAgreement. Until that
			// request succeeds, a tap on the link returns without doing anything.
			if ("1".equals(orderDetail.getAgreementStatus()))
			{
				agreementText.setVisibility(View.VISIBLE);
				loadTrainAgreement();
		    }else {
		    	agreementText.setVisibility(View.GONE);
			}
			orderTitleText.setText(orderDetail.getOrderName());
			orderNumText.setText(orderDetail.getOrderMainNo());
			orderTimeText.setText(orderDetail.getOrderCreateTime());
			payText.setText("¥"+orderDetail.getCurrentPrice());
			payTypeText.setText(orderDetail.getPayMethod());
			// Pay status codes map to labels. A code with no branch here, such as "2", leaves the
			// status text as it was before.
			String payStatus = orderDetail.getPayStatus();
			if ("1".equals(payStatus))
			{
				orderStatusText.setText("待付款");
			}
			else if ("3".equals(payStatus)||"4".equals(payStatus))
			{
				orderStatusText.setText("待消费");
			}
			else if ("5".equals(payStatus)) {
				orderStatusText.setText("已消费");
			}
			else if ("6".equals(payStatus)) {
				orderStatusText.setText("退单中");
				
			}
			else if ("7".equals(payStatus)) {
				orderStatusText.setText("退款中");
			}
			else if ("8".equals(payStatus)) {
				orderStatusText.setText("已退款");
			}
			else if ("9".equals(payStatus)) {
				orderStatusText.setText("退单失败");
			}
			else if ("10".equals(payStatus)) {
				orderStatusText.setText("已取消");
			}
			// The light fee row appears only when getTotalLightPrice is non-null and
			// getSupportLight is 1. It is never hidden here, so once shown it stays for later
			// refreshes.
			if (orderDetail.getTotalLightPrice()!=null)
			{
				if (orderDetail.getSupportLight()==1)
				{
					lightLayout.setVisibility(View.VISIBLE);
					lightPriceText.setText("¥"+orderDetail.getTotalLightPrice());
					lightLine.setVisibility(View.VISIBLE);
				}
			}
			priceText.setText("¥"+orderDetail.getOrderTotalAmount());
			payPriceText.setText("¥"+orderDetail.getCurrentPrice());
			// Type "14" renders a venue booking. It shows the refund block for pay statuses 6 to
			// 9, the QR code, a light-fee button, one row per date and record with coach entries,
			// discount and voucher rows, the field and coach summaries, and the service charge.
			if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("14"))
			{
			    // Statuses "6", "7" and "8" all show the refund block with the service, cancel
			    // time and reason, and differ only in the title suffix. "9" also shows the
			    // rejection layout and its reason.
			    if (orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("6"))
				{
					orderTitleText.setText(orderDetail.getOrderName()+" • 退单中");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					// A null or empty reason shows the placeholder text instead of an empty line.
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
				}
				else if(orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("7")){
					orderTitleText.setText(orderDetail.getOrderName()+" • 退款中");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
				}
				else if(orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("8")){
					orderTitleText.setText(orderDetail.getOrderName()+" • 已退款");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
				}
                else if(orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("9")){
                    refundRejectLayout.setVisibility(View.VISIBLE);
					orderTitleText.setText(orderDetail.getOrderName()+" • 退单失败");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
					refundRejectText.setText(orderDetail.getRejectReason());
				}
				
				
				// The light button opens StadiumLightPayActivity with this activity's orderId
				// field, not orderDetail.getOrderId. Lines below hide it again unless pay status
				// is "3".
				infoTip.setText("预订信息");
                lightOnText.setVisibility(View.VISIBLE);
				lightOnText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderDetailActivity.this,StadiumLightPayActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					}
				});
				contentText1.setText(orderDetail.getOmAddress());
				auditStatusLayout.setVisibility(View.GONE);
				
				contentText2.setVisibility(View.GONE);
				contentText3.setVisibility(View.GONE);
				// The QR block shows only when getQREndStr is non-empty. The 800 by 800 bitmap is
				// made once and captured by both click listeners, so each opens a QrCodeDialog
				// with the same image.
				if (TextUtils.isEmpty(orderDetail.getQREndStr()))
				{
					qrLayout.setVisibility(View.GONE);
				}
				else {
					qrLayout.setVisibility(View.VISIBLE);
					final Bitmap qrBitmap = EncodingUtils.createQRCode(orderDetail
							.getQREndStr(), 800, 800, null);
					qrIcon.setImageBitmap(qrBitmap);
					qrIcon.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							QrCodeDialog dialog = new QrCodeDialog(OrderDetailActivity.this, qrBitmap);
							dialog.show();
						}
					});
					qrTip.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							QrCodeDialog dialog = new QrCodeDialog(OrderDetailActivity.this, qrBitmap);
							dialog.show();
						}
					});
				}
				// getPayStatus must be non-null here, because equals is called on it directly.
				// With status "3", needLight "0" hides the light button, "1" shows it, and any
				// other value keeps the VISIBLE set above. Every other status hides it.
				if (orderDetail.getPayStatus().equals("3"))
				{
					if (!TextUtils.isEmpty(orderDetail.getNeedLight()) && orderDetail.getNeedLight().equals("0"))
					{
						lightOnText.setVisibility(View.GONE);
					} else if (!TextUtils.isEmpty(orderDetail.getNeedLight()) && orderDetail.getNeedLight().equals("1"))
					{
						lightOnText.setVisibility(View.VISIBLE);
					}
				}
				else {
					lightOnText.setVisibility(View.GONE);
				}
				infoLayout.setVisibility(View.VISIBLE);
				activityLayout.setVisibility(View.GONE);
				// fieldPriceTotal and coachPriceTotal add every record's and coach's list price.
				// fieldPriceDis and coachPriceDis add only the discounted prices of entries that
				// take the discount branch. The summaries below pick one of each pair.
				List<StadiumTimeBean> dateArray = orderDetail.getDateArray();
				BigDecimal fieldPriceTotal = new BigDecimal("0");
                BigDecimal coachPriceTotal = new BigDecimal("0");
                BigDecimal fieldPriceDis = new BigDecimal("0");
                BigDecimal coachPriceDis = new BigDecimal("0");
				// Each date becomes one item_stadium_time_list view holding its records. The last
				// date hides its bottom separator.
				if(dateArray != null && dateArray.size() > 0){
				    for (int j = 0; j < dateArray.size(); j++) {
				        StadiumTimeBean stadiumTimeBean = dateArray.get(j);
				        View stadiumTimeView = LayoutInflater.from(this).inflate(R.layout.item_stadium_time_list, null);
	                    TextView itemDate = (TextView) stadiumTimeView.findViewById(R.id.item_date);
	                    TextView itemWeek = (TextView) stadiumTimeView.findViewById(R.id.item_week);
	                    
	                    itemDate.setText(stadiumTimeBean.getDate());
	                    // The weekday comes from AppUtils.getWeekdayShort on the parsed date
	                    // string and is wrapped in brackets.
	                    itemWeek.setText("("+AppUtils.getWeekdayShort(AppUtils.parseDate(stadiumTimeBean.getDate()))+")");
	                    LinearLayout itemContainerLayout = (LinearLayout) stadiumTimeView.findViewById(R.id.item_container);
	                    View itemContainerLine = stadiumTimeView.findViewById(R.id.item_container_line);
	                    
	                    if (j==(dateArray.size()-1)) {
	                        itemContainerLine.setVisibility(View.GONE);
                        }else{
                            itemContainerLine.setVisibility(View.VISIBLE);
                        }
	                    
	                    // getRecordArray must be non-null, since size is called on it. Each record
	                    // adds one to stadiumCountInit, so two dates with 3 and 1 records give "x
	                    // 4".
	                    List<StadiumTimeDetailBean> recordArray = stadiumTimeBean.getRecordArray();
	                    for (int i = 0; i < recordArray.size(); i++)
                        {
	                        stadiumCountInit++;
                            StadiumTimeDetailBean stadiumTimeDetailBean = recordArray.get(i);
                            View stadiumTimeDetailView = View.inflate(this, R.layout.item_stadium_time_detail_list, null);
                            TextView itemTvPlace = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place);
                            TextView itemTvPlaceDis = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place_dis);
                            TextView itemTvPlaceOriPrice = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place_ori_price);
                            TextView itemTvPlacePrice = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place_price);
                            
                            LinearLayout llopenLight = (LinearLayout) stadiumTimeDetailView.findViewById(R.id.ll_openlight);
                            TextView tvLightFee = (TextView) stadiumTimeDetailView.findViewById(R.id.tv_lightfee);
                            
                            LinearLayout linearLayoutCoach = (LinearLayout) stadiumTimeDetailView.findViewById(R.id.item_coach_container);
                            View rlFieldLine = stadiumTimeDetailView.findViewById(R.id.item_line);
                            View rlCoachLine = stadiumTimeDetailView.findViewById(R.id.item_line1);
                            
                            // A non-empty per-record light price shows the light fee row inside
                            // that record's view.
                            if (!TextUtils.isEmpty(stadiumTimeDetailBean.getLightPrice()))
                            {
                                llopenLight.setVisibility(View.VISIBLE);
                                tvLightFee.setText("¥"+stadiumTimeDetailBean.getLightPrice());
                            }
                            
                            // 显隐处理逻辑
                            if (i == (recordArray.size() - 1)) {
                                rlCoachLine.setVisibility(View.GONE);
                            } else {
                                rlCoachLine.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(stadiumTimeDetailBean.getLightPrice()))
                            {
                                rlCoachLine.setVisibility(View.GONE);
                                if (i == (recordArray.size() - 1)) {
                                    rlFieldLine.setVisibility(View.GONE);
                                } else {
                                    rlFieldLine.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                rlFieldLine.setVisibility(View.VISIBLE);
                                if (i == (recordArray.size() - 1)) {
                                    rlCoachLine.setVisibility(View.GONE);
                                } else {
                                    rlCoachLine.setVisibility(View.VISIBLE);
                                }
                            }
                            
                            // The end time is AppUtils.addMinutesToTime(startTime, period), so the
                            // row reads "name：start ~ end".
                            itemTvPlace.setText(stadiumTimeDetailBean.getFieldName()+"："+stadiumTimeDetailBean.getStartTime()+" ~ "+
                                            AppUtils.addMinutesToTime(stadiumTimeDetailBean.getStartTime(), stadiumTimeDetailBean.getPeriod()));
                            String fieldDis = stadiumTimeDetailBean.getFieldDis();
                            // Only the first non-empty rates are kept. A later record with a
                            // different rate changes its own row but not the summary or the
                            // contentText2 text.
                            if (TextUtils.isEmpty(fieldDiscount))
                            {
                                fieldDiscount = fieldDis;
                            }
                            if (TextUtils.isEmpty(coachDiscount))
                            {
                                coachDiscount = stadiumTimeDetailBean.getCoachDis();
                            }
                            // fieldDis "1" means no discount, so the plain field price is shown.
                            // Any other value must parse as a decimal. "0.8" becomes 0.8 × 100 =
                            // 80.0, and ROUND_DOWN to scale 0 gives "80折"; "0.855" gives 85.5,
                            // which becomes "85折".
                            if ("1".equals(fieldDis)) {
                                itemTvPlacePrice.setText("¥"+stadiumTimeDetailBean.getFieldPrice());
                                itemTvPlaceDis.setVisibility(View.GONE);
                                itemTvPlaceOriPrice.setVisibility(View.GONE);
                            }else{
                                itemTvPlaceDis.setVisibility(View.VISIBLE);
                                itemTvPlaceOriPrice.setVisibility(View.VISIBLE);
                                itemTvPlaceDis.setText(new BigDecimal(fieldDis).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折");
                                itemTvPlaceOriPrice.setText("¥"+stadiumTimeDetailBean.getFieldPrice());
                                itemTvPlaceOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                                itemTvPlacePrice.setText("¥"+stadiumTimeDetailBean.getFieldDisPrice());
                                
                                // getFieldDisPrice must parse in this branch. Only discounted
                                // records add to fieldPriceDis, while fieldPriceTotal below grows
                                // for every record.
                                fieldPriceDis = fieldPriceDis.add(new BigDecimal(stadiumTimeDetailBean.getFieldDisPrice()));
                            }
                            
                            fieldPriceTotal = fieldPriceTotal.add(new BigDecimal(stadiumTimeDetailBean.getFieldPrice()));
                            
                            List<StadiumTimeDetailBean.CoachDetailBean> coachList = stadiumTimeDetailBean.getCoachList();
                            // Each coach under a record adds one to coachCountInit and one coach
                            // view to that record's coach container.
                            if(coachList != null && coachList.size() > 0){
                                for (int k = 0; k < coachList.size(); k++) {
                                    coachCountInit++;
                                    StadiumTimeDetailBean.CoachDetailBean coachDetailBean = coachList.get(k);
                                    View coachDetailView = View.inflate(this, R.layout.item_stadium_coach_detail_list, null);
                                    
                                    View itemRlCoachLine = coachDetailView.findViewById(R.id.item_rl_coach_line); //线
                                    RelativeLayout rlCoach = (RelativeLayout) coachDetailView.findViewById(R.id.item_rl_coach);
                                    TextView coach = (TextView) coachDetailView.findViewById(R.id.item_tv_coach);
                                    TextView coachDis = (TextView) coachDetailView.findViewById(R.id.item_tv_coach_dis); 
                                    TextView coachOriPrice = (TextView) coachDetailView.findViewById(R.id.item_tv_coach_ori_price);
                                    TextView coachPrice = (TextView) coachDetailView.findViewById(R.id.item_tv_coach_price);
                                    
                                    coach.setText(coachDetailBean.getCoachName()+"："+coachDetailBean.getClassName());
                                    
                                    // The coach rate comes from the record, not from the coach
                                    // entry. Empty or "1" shows the coach's plain price, and any
                                    // other value is converted to a "折" label the same way as the
                                    // field rate.
                                    String coachDisDis = stadiumTimeDetailBean.getCoachDis();
                                    if (TextUtils.isEmpty(coachDisDis) || "1".equals(coachDisDis)) {
                                        coachPrice.setText("¥"+coachDetailBean.getCoachPrice());
                                        coachDis.setVisibility(View.GONE);
                                        coachOriPrice.setVisibility(View.GONE);
                                    }else{
                                        coachDis.setVisibility(View.VISIBLE);
                                        coachOriPrice.setVisibility(View.VISIBLE);
                                        coachOriPrice.setText("¥"+coachDetailBean.getCoachPrice());
                                        coachOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                                        coachDis.setText(new BigDecimal(coachDisDis).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折");
                                        coachPrice.setText("¥"+coachDetailBean.getCoachDisPrice());
                                        // An empty discounted coach price is still displayed but
                                        // is left out of coachPriceDis, which avoids new
                                        // BigDecimal on an empty string.
                                        if (!TextUtils.isEmpty(coachDetailBean.getCoachDisPrice()))
                                        {
                                            coachPriceDis = coachPriceDis.add(new BigDecimal(coachDetailBean.getCoachDisPrice()));
                                        }
                                    }
                                    // getCoachPrice must parse as a decimal for every coach,
                                    // discounted or not.
                                    coachPriceTotal = coachPriceTotal.add(new BigDecimal(coachDetailBean.getCoachPrice()));
                                    linearLayoutCoach.addView(coachDetailView);
                                }
                            }
                            String qrEndStr = stadiumTimeDetailBean.getQREndStr();
                            // Views nest as coach views inside a record view, record views inside
                            // a date view, and date views inside infoLayout.
                            itemContainerLayout.addView(stadiumTimeDetailView);
                        }
	                    infoLayout.addView(stadiumTimeView);
                    }
				}
				
				// The discount card row shows when getDiscountCardAmount is non-empty. It uses the
				// card name, or the default label when the name is empty.
				if(!TextUtils.isEmpty(orderDetail.getDiscountCardAmount())){
					limitedDiscountLayout.setVisibility(View.VISIBLE);
					limitedDiscountLine.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(orderDetail.getDiscountCardName())) {
						limitedDiscountTip.setText(orderDetail.getDiscountCardName());
					}else {
						limitedDiscountTip.setText("闲时卡");
					}
					limitedDiscountText.setText("- ¥"+orderDetail.getDiscountCardAmount());
				}else {
					limitedDiscountLayout.setVisibility(View.GONE);
					limitedDiscountLine.setVisibility(View.GONE);
				}
				
				// benefitType "0" and "2" show the voucher line with prePrice, or 0 when prePrice
				// is empty. "1" shows getBenfitsMoney under the first-order label, and any other
				// value shows 0.
				String prePrice = orderDetail.getPrePrice();
				String benefitType = orderDetail.getBenefitType();
				if ("0".equals(benefitType)) {//卡券
					if (!TextUtils.isEmpty(prePrice)) {
						voucherTip.setText("卡券");
						voucherText.setText("- ¥"+prePrice);
					}else {
						voucherTip.setText("卡券");
						voucherText.setText("- ¥"+0);
					}
				}else if ("1".equals(benefitType)) {//首单优惠
					voucherTip.setText("首单优惠");
					voucherText.setText("- ¥"+orderDetail.getBenfitsMoney());

				}else if ("2".equals(benefitType)) {
					if (!TextUtils.isEmpty(prePrice)) {
						voucherTip.setText("卡券");
						voucherText.setText("- ¥"+prePrice);
					}else {
						voucherTip.setText("卡券");
						voucherText.setText("- ¥"+0);
					}
					// contentText2 is filled only for benefitType "2" and a known field rate. With
					// disMethod "M", field "0.9" and coach "0.85", it reads "M  (场地90折,  教练85折)".
					if (!TextUtils.isEmpty(fieldDiscount))
					{
						contentText2.setVisibility(View.VISIBLE);
						// The "场地…折, 教练…折" text parses coachDiscount only when it is set as
						// well. Both come from the same first record.
						contentText2.setText(orderDetail.getDisMethod()+"  (场地"+
                                new BigDecimal(fieldDiscount).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折"+
                                         (TextUtils.isEmpty(coachDiscount) ? "" : ",  教练"+
                                new BigDecimal(coachDiscount).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折")+")");
					}
					else {
						contentText2.setVisibility(View.GONE);
					}
				}else{
                    voucherTip.setText("卡券");
                    voucherText.setText("- ¥"+0);
                }
				payPriceText.setText("¥"+orderDetail.getCurrentPrice());
					
				// Venue orders hide the single total row and use the separate field and coach
				// summary rows instead.
				priceLayout.setVisibility(View.GONE);
				stadiumNumLayout.setVisibility(View.VISIBLE);
				stadiumNumLine.setVisibility(View.VISIBLE);
				stadiumNumText.setText("场地 x " + stadiumCountInit);
				// The struck-through original plus the discounted sum appear only when a field
				// rate is known, it is not "1" and benefitType is "2". Otherwise the row shows
				// fieldPriceTotal alone. For example, rate "0.8" with totals 200 and 160 shows
				// "80折", a struck "¥200" and "¥160".
				if (TextUtils.isEmpty(fieldDiscount) || "1".equals(fieldDiscount) || !"2".equals(benefitType))
				{
				    stadiumMemberDisText.setVisibility(View.GONE);
                    stadiumOriPriceText.setVisibility(View.GONE);
                    stadiumPriceText.setText("¥" + fieldPriceTotal);
				}else {
				    stadiumMemberDisText.setVisibility(View.VISIBLE);
                    stadiumOriPriceText.setVisibility(View.VISIBLE);
                    stadiumMemberDisText.setText(new BigDecimal(fieldDiscount).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折");
                    stadiumOriPriceText.setText("¥" + fieldPriceTotal);
                    stadiumOriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    stadiumPriceText.setText("¥" + fieldPriceDis);
                }
				// With no coaches the coach summary row and its line are hidden. Otherwise the
				// same rule as the field row applies, using coachDiscount and the coach totals.
				if (coachCountInit == 0) {
					coachNumLayout.setVisibility(View.GONE);
					coachNumLine.setVisibility(View.GONE);
				}else{
					coachNumLayout.setVisibility(View.VISIBLE);
					coachNumLine.setVisibility(View.VISIBLE);
	                coachNumText.setText("教练 x " + coachCountInit);
	                if (TextUtils.isEmpty(coachDiscount) || "1".equals(coachDiscount) || !"2".equals(benefitType))
                    {
	                    coachMemberDisText.setVisibility(View.GONE);
	                    coachOriPriceText.setVisibility(View.GONE);
	                    coachPriceText.setText("¥" + coachPriceTotal);
                    }else {
                        coachMemberDisText.setVisibility(View.VISIBLE);
                        coachOriPriceText.setVisibility(View.VISIBLE);
                        coachMemberDisText.setText(new BigDecimal(coachDiscount).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折");
                        coachOriPriceText.setText("¥" + coachPriceTotal);
                        coachOriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        coachPriceText.setText("¥" + coachPriceDis);
                    }
				}
				// The service row shows only when getServiceCharge is non-empty and parses above
				// zero. A non-numeric value makes Double.valueOf throw NumberFormatException.
				if (!TextUtils.isEmpty(orderDetail.getServiceCharge()) && Double.valueOf(orderDetail.getServiceCharge()) > 0)
				{
				    serviceLine.setVisibility(View.VISIBLE);
					serviceLayout.setVisibility(View.VISIBLE);
					servicePriceText.setText("¥"+orderDetail.getServiceCharge());
					// The info icon appears only with a non-empty rule. The dialog reads
					// getServiceRule at tap time from whatever orderDetail holds then.
					if (!TextUtils.isEmpty(orderDetail.getServiceRule()))
					{
						serviceIcon.setVisibility(View.VISIBLE);
						serviceIcon.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String serviceRule = orderDetail.getServiceRule();
								new FullScreenTipDialog(OrderDetailActivity.this, "服务费收取规则", serviceRule).show();
							}
						});
					}
				}
				else {
					serviceLine.setVisibility(View.GONE);
					serviceLayout.setVisibility(View.GONE);
				}
				
			}	
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("5"))
			{
				//赛事订单
				detailPriceText.setVisibility(View.GONE);
				// Type "5" is an event order. It shows the play time and place, the audit state,
				// an optional team name and a table of registered players whose row actions depend
				// on audit status.
				contentText1.setText("比赛时间： "+orderDetail.getEvents_playTime());
				contentText2.setText("比赛地点： "+orderDetail.getEvents_playCity()+"  "+orderDetail.getEvents_address());
				contentText3.setVisibility(View.GONE);
				
				// The audit record link opens EventsAuditRecordActivity with the order id under
				// the key "id".
				auditRecordText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderDetailActivity.this, EventsAuditRecordActivity.class);
						intent.putExtra("id", orderDetail.getOrderId());
						startActivity(intent);
					}
				});
				// Order audit status "2" hides the audit block. "1", "0" and "-1" show it with a
				// label, and only "-1" also turns the header text into a save button.
				if (orderDetail.getEvents_audit_status()!=null&&orderDetail.getEvents_audit_status().equals("2"))
				{
					auditStatusLayout.setVisibility(View.GONE);
				}
				else if (orderDetail.getEvents_audit_status()!=null&&orderDetail.getEvents_audit_status().equals("1"))
				{
					auditStatusLayout.setVisibility(View.VISIBLE);
					auditStatusText.setText("审核通过");
				}
				else if (orderDetail.getEvents_audit_status()!=null&&orderDetail.getEvents_audit_status().equals("0"))
				{
					auditStatusLayout.setVisibility(View.VISIBLE);
					auditStatusText.setText("审核中");
				}
				else if (orderDetail.getEvents_audit_status()!=null&&orderDetail.getEvents_audit_status().equals("-1"))
				{
					auditStatusLayout.setVisibility(View.VISIBLE);
					auditStatusText.setText("审核未通过");
					headerRightText.setVisibility(View.VISIBLE);
					headerRightText.setText("保存");
					headerRightText.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Saving needs either an edited team name or at least one re-edited
							// entry. Otherwise it only shows a toast. auditInfoJson is set just
							// before saveAuditInfo, which reads it.
							if ((editedTeamName==null||"".equals(editedTeamName))&&(eventsAuditList==null||eventsAuditList.size()<=0))
							{
								Toast.makeText(OrderDetailActivity.this, "请根据审核记录提示，修改必要信息", Toast.LENGTH_SHORT).show();
							}
							else {
								auditInfoJson = JSON.toJSONString(eventsAuditList);
								saveAuditInfo();
							}
						}
					});
				}
				else {
					auditStatusLayout.setVisibility(View.GONE);
				}
				// The team name row appears only for mcType "2", and it can be edited only while
				// the order audit status is "-1".
				if (orderDetail.getMcType()!=null&&orderDetail.getMcType().equals("2"))
				{
					groupNameLayout.setVisibility(View.VISIBLE);
					groupNameLine.setVisibility(View.VISIBLE);
					groupNameText.setText(orderDetail.getTeamName());
					if (orderDetail.getEvents_audit_status()!=null&&orderDetail.getEvents_audit_status().equals("-1"))
					{
						groupNameEditText.setVisibility(View.VISIBLE);
						groupNameEditText.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new GroupNameDialog(OrderDetailActivity.this, orderDetail.getTeamName(), new GroupNameDialog.OnSubmitListener() {
									
									@Override
									public void submit(String GroupName) {
										// The new name is only stored and shown here. It is sent
										// to the server when the user taps save.
										editedTeamName = GroupName;
										groupNameText.setText(editedTeamName);
									}
								}).show();
							}
						});
					}
					else {
						groupNameEditText.setVisibility(View.GONE);
					}
				}
				else {
					groupNameLayout.setVisibility(View.GONE);
					groupNameLine.setVisibility(View.GONE);
				}
				// Clears infoLayout again before adding the header row, which reuses the row
				// layout with column titles in place of values.
				infoLayout.removeAllViews();
				infoLayout.setVisibility(View.VISIBLE);
				activityLayout.setVisibility(View.GONE);
				View itemView = getLayoutInflater().inflate(R.layout.item_orderdetail_layout, null);
				TextView itemName = (TextView) itemView.findViewById(R.id.item_name_tv);
				TextView itemPhone = (TextView) itemView.findViewById(R.id.item_phone_tv);
				TextView itemCD = (TextView) itemView.findViewById(R.id.item_CD_tv);
				TextView itemDetail = (TextView) itemView.findViewById(R.id.item_detail_tv);
				TextView itemStatus = (TextView) itemView.findViewById(R.id.item_status_tv);
				LinearLayout itemclick = (LinearLayout) itemView.findViewById(R.id.item_detail_layout);
				itemName.setText("姓名");
				itemPhone.setText("手机号码");
				itemCD.setText("证件照");
				infoLayout.addView(itemView);
				List<OrderDetailBean.events_register> eventsList = orderDetail.getEvents_registers();
				// getEvents_registers must be non-null. Each entry adds one row, and the last row
				// hides its separator.
				for (int i = 0; i < eventsList.size(); i++)
				{
					final OrderDetailBean.events_register eventsRegister = eventsList.get(i);
					View itemView1 = getLayoutInflater().inflate(R.layout.item_orderdetail_layout, null);
					TextView itemName1 = (TextView) itemView1.findViewById(R.id.item_name_tv);
					TextView itemPhone1 = (TextView) itemView1.findViewById(R.id.item_phone_tv);
					TextView itemCD1 = (TextView) itemView1.findViewById(R.id.item_CD_tv);
					TextView itemDetail1 = (TextView) itemView1.findViewById(R.id.item_detail_tv);
					TextView itemStatus1 = (TextView) itemView1.findViewById(R.id.item_status_tv);
					LinearLayout itemclick1 = (LinearLayout) itemView1.findViewById(R.id.item_detail_layout);
					View itemLine = itemView1.findViewById(R.id.item_line);
					if (i==(eventsList.size()-1)) {
						itemLine.setVisibility(View.GONE);
					}else {
						itemLine.setVisibility(View.VISIBLE);
					}
					itemName1.setText(eventsList.get(i).getName());
					if (TextUtils.isEmpty(eventsList.get(i).getPhoneNum()))
					{
						itemPhone1.setText("无");	
					}
					else {
						itemPhone1.setText(eventsList.get(i).getPhoneNum());
					}
					
					// A non-null upload flag other than "0" counts as uploaded. Null and "0" both
					// show "无".
					if (eventsList.get(i).getIsUpload()!=null&&!eventsList.get(i).getIsUpload().equals("0"))//是否上传过
					{
						itemCD1.setText("已上传");
					}
					else {
						itemCD1.setText("无");
					}
					// When the whole order has audit status "2", every row shows a details action
					// that opens MatchInfoDialog, and the status column is hidden.
					if (orderDetail.getEvents_audit_status()!=null&&orderDetail.getEvents_audit_status().equals("2"))
					{
						itemDetail1.setText("详情");
						itemStatus1.setText("");
						itemStatus1.setVisibility(View.GONE);
                        itemclick1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								auditDetailDialog = new MatchInfoDialog(OrderDetailActivity.this, eventsRegister);
								auditDetailDialog.show();
							}
						});
					}
					else {
						//未通过
						if (eventsRegister.getAuditStatus()!=null&&eventsRegister.getAuditStatus().equals("-1"))
						{
							// A rejected entry opens EventsAuditActivity with its mrId through
							// startActivityForResult. The edited data returns through
							// onActivityResult under requestCode.
							itemDetail1.setText("重新编辑");
							itemStatus1.setText("未通过");
                            itemclick1.setOnClickListener(new OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								Intent intent = new Intent(OrderDetailActivity.this, EventsAuditActivity.class);
    								intent.putExtra("id", eventsRegister.getMrId());
    								startActivityForResult(intent, requestCode);
    							}
    						});
						}
						//审核中
						else if(eventsRegister.getAuditStatus()!=null&&eventsRegister.getAuditStatus().equals("0")){
							itemDetail1.setText("详情");
							itemStatus1.setText("审核中");
							itemclick1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									auditDetailDialog = new MatchInfoDialog(OrderDetailActivity.this, eventsRegister);
									auditDetailDialog.show();
								}
							});
						}
						//通过
						else if (eventsRegister.getAuditStatus()!=null&&eventsRegister.getAuditStatus().equals("1"))
						{
							itemDetail1.setText("详情");
							itemStatus1.setText("已通过");
							itemclick1.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										auditDetailDialog = new MatchInfoDialog(OrderDetailActivity.this, eventsRegister);
										auditDetailDialog.show();
									}
								});
						}
						else {
							// An entry status other than "-1", "0" or "1" hides the status column
							// and sets no click listener.
							itemStatus1.setVisibility(View.GONE);
						}
					}
					infoLayout.addView(itemView1);
				}
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("6")) {
				// Type "6" shows the voucher only when prePrice is non-null, non-empty and not
				// "0". It then shows the route, the date range and the contact name and phone.
				String prePrice = orderDetail.getPrePrice();
				if (prePrice!=null&&!TextUtils.isEmpty(prePrice)&&!"0".equals(prePrice)) {
					voucherTip.setText("卡券");
					voucherText.setText("- ¥"+prePrice);
				}else {
					voucherTip.setText("卡券");
					voucherText.setText("- ¥"+0);
				}
				// getRouteCitys must be non-null. Commas become dashes, so "A,B,C" is shown as
				// "A-B-C".
				contentText1.setText("出行地点:"+
				orderDetail.getRouteCitys().replace(",", "-"));
				// Start and end are each shown as a short month-day from AppUtils followed by a
				// bracketed weekday, joined with "~".
				String useStartDateOld = AppUtils.toShortMonthDay(orderDetail.getRouteStartDate());
            	String useStartWeekDay = "("+AppUtils.getWeekdayShort(AppUtils.parseDate(orderDetail.getRouteStartDate()))+")";
				
				String useEndDateOld = AppUtils.toShortMonthDay(orderDetail.getRouteEndDate());
            	String useEndWeekDay = "("+AppUtils.getWeekdayShort(AppUtils.parseDate(orderDetail.getRouteEndDate()))+")";
				contentText2.setText(useStartDateOld+useStartWeekDay+"~"+useEndDateOld+useEndWeekDay);
				contentText3.setVisibility(View.GONE);
				activityLayout.setVisibility(View.VISIBLE);
				phoneText.setText(orderDetail.getPhone());
				nameText.setText(orderDetail.getName());
				
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("11")) {
				// Type "11" shows phone, pickup number in the highlight colour and venue, then one
				// block for each ticket tab.
				contentText1.setText("手机号："+orderDetail.getPhone());
				contentText2.setText("取票号："+orderDetail.getOrderMainNo());
				contentText2.setTextColor(getResources().getColor(R.color.color_ff6809));
				contentText3.setText("观赛地点："+orderDetail.getAddress());
				infoTip.setText("门票信息");
				// A tab whose list is null or empty leaves rootView null and is skipped, so no
				// empty heading is added.
				List<OrderDetailTicketTab> ticketTabs = orderDetail.getTabArray();
				if (ticketTabs != null && ticketTabs.size() > 0)
				{
					infoLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < ticketTabs.size(); i++)
					{
						List<OrderDetailTicketList> ticketlist = ticketTabs.get(i).getList();
						View rootView = null;
						if (ticketlist != null && ticketlist.size() > 0)
						{
							rootView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_ticketpay_success_list2, null);
	
							TextView itemName = (TextView) rootView.findViewById(R.id.item_name);
							LinearLayout itemTicketList = (LinearLayout) rootView.findViewById(R.id.item_ticket_list);
							itemName.setText(ticketTabs.get(i).getName() + ":");
							for (int j = 0; j < ticketlist.size(); j++)
							{
								View itemTicketView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_ticketpay_success_content_list, null);
								
								TextView itemDate = (TextView) itemTicketView.findViewById(R.id.item_date);
								TextView itemWeek = (TextView) itemTicketView.findViewById(R.id.item_week);
								TextView itemTime = (TextView) itemTicketView.findViewById(R.id.item_time);
								TextView itemNum = (TextView) itemTicketView.findViewById(R.id.item_num);
								
								// Ticket type "4" shows a date range with both weekdays. Other
								// types show the start date with the weekday of the end date.
								if (ticketlist.get(j).getTicketType() != null && ticketlist.get(j).getTicketType().equals("4"))
								{
								    itemDate.setText(AppUtils.toShortMonthDay(ticketlist.get(j).getUseStartDate())+"~"+AppUtils.toShortMonthDay(ticketlist.get(j).getUseEndDate()));
	                                itemWeek.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(ticketlist.get(j).getUseStartDate()))+
	                                                 "至"+AppUtils.getWeekdayShort(AppUtils.parseDate(ticketlist.get(j).getUseEndDate())));
								}
								else
								{
								    itemDate.setText(AppUtils.toShortMonthDay(ticketlist.get(j).getUseStartDate()));
	                                itemWeek.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(ticketlist.get(j).getUseEndDate())));
								}
								
								itemTime.setText(ticketlist.get(j).getUseTime());
								// The booked count is shown in brackets with "张", so 2 becomes
								// "(2张)".
								itemNum.setText("("+ticketlist.get(j).getYudingNum()+"张)");
								itemTicketList.addView(itemTicketView);
							}
						}
 
						if (rootView != null)
						{
							infoLayout.addView(rootView);
						}
					}
				}
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("10")) {
				// Type "10" puts everything on contentText4 and hides the info section. It shows a
				// range when getUseEndDate is non-empty and otherwise a single day, each followed
				// by getUseTime.
				contentText1.setText("手机号："+orderDetail.getPhone());
				contentText2.setText("取票号："+orderDetail.getOrderMainNo());
				contentText2.setTextColor(getResources().getColor(R.color.color_ff6809));
				contentText3.setText("观赛地点："+orderDetail.getAddress());
				contentText4.setVisibility(View.VISIBLE);
				
            	String useStartDateOld = AppUtils.toShortMonthDay(orderDetail.getUseStartDate());
            	String useStartWeekDay = AppUtils.getWeekdayShort(AppUtils.parseDate(orderDetail.getUseStartDate()));
            	String myTime = orderDetail.getUseTime();
            	StringBuilder dateStr=new StringBuilder();
            	if (!TextUtils.isEmpty(orderDetail.getUseEndDate())) {
            		String useEndDateOld = AppUtils.toShortMonthDay(orderDetail.getUseEndDate());
                	String useEndWeekDay = AppUtils.getWeekdayShort(AppUtils.parseDate(orderDetail.getUseEndDate()));
                    dateStr.append(useStartDateOld+"~"+useEndDateOld+"（"+useStartWeekDay+"至"+useEndWeekDay+"）  "+myTime);
				}else {
					dateStr.append(useStartDateOld+"（"+useStartWeekDay+"）  "+myTime);
				}
				contentText4.setText(orderDetail.getTicketTypeName()+"："+dateStr);
				infoTip.setVisibility(View.GONE);
				infoLayout.setVisibility(View.GONE);
			}

			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("12")) {
				// Type "12" is a course order. The voucher line is written only when benefitType
				// is "0" or "2" and prePrice is non-empty, and otherwise keeps its layout text.
				contentText1.setText("课时："+orderDetail.getCourseHour()+"小时");
				contentText2.setText("教练："+orderDetail.getCourseCoach());
				contentText3.setText("场地："+orderDetail.getTrainAddress());
				String prePrice = orderDetail.getPrePrice();
				String benefitType = orderDetail.getBenefitType();
				if ("0".equals(benefitType)) {//卡券
					if (!TextUtils.isEmpty(prePrice)) {
						voucherTip.setText("卡券");
						voucherText.setText("- ¥"+prePrice);
					}
				}else if ("1".equals(benefitType)) {//首单优惠
				}else if ("2".equals(benefitType)) {
					if (!TextUtils.isEmpty(prePrice)) {
						voucherTip.setText("卡券");
						voucherText.setText("- ¥"+prePrice);
					}
				}
				
				// A header row with column titles is added first, then one row per registrant. An
				// empty sex shows blank, and an age that is empty or "-1" shows blank.
				List<OrderDetailBean.course_registers> registers = orderDetail.getRegisters();
				if (registers != null && registers.size() > 0)
				{
					View rootView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_course_msg_list, null);
					
					TextView itemName = (TextView) rootView.findViewById(R.id.item_name_tv);
					TextView itemSex = (TextView) rootView.findViewById(R.id.item_sex_tv);
					TextView itemAge = (TextView) rootView.findViewById(R.id.item_age_tv);
					TextView itemPhone = (TextView) rootView.findViewById(R.id.item_phone_tv);
					itemName.setText("姓名");
					itemSex.setText("性别");
					itemAge.setText("年龄");
					itemPhone.setText("手机号码");
					infoLayout.addView(rootView);
					for (int i = 0; i < registers.size(); i++)
					{
						final OrderDetailBean.course_registers register = registers.get(i);
						View rootView1 = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_course_msg_list, null);
						
						TextView itemName1 = (TextView) rootView1.findViewById(R.id.item_name_tv);
						TextView itemSex1 = (TextView) rootView1.findViewById(R.id.item_sex_tv);
						TextView itemAge1 = (TextView) rootView1.findViewById(R.id.item_age_tv);
						TextView itemPhone1 = (TextView) rootView1.findViewById(R.id.item_phone_tv);
						
						View itemview = rootView1.findViewById(R.id.item_line);
						
						itemName1.setText(register.getName());
						itemPhone1.setText(register.getPhone());
						if (!TextUtils.isEmpty(register.getSex()))
						{
							itemSex1.setText(register.getSex());
						}
						else {
							itemSex1.setText("");
						}
						if (!TextUtils.isEmpty(register.getAge())&&!TextUtils.equals("-1", register.getAge()))
						{	
							itemAge1.setText(register.getAge());
						}
						else {
							itemAge1.setText("");
						}
						if (i==(registers.size()-1)) {
							itemview.setVisibility(View.GONE);
						}else {
							itemview.setVisibility(View.VISIBLE);
						}
						infoLayout.addView(rootView1);
					}
					
				}

			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("3"))
			{
				// Type "3" shows the total on the title line, the time range, activity types,
				// address and the contact name and phone.
				detailPriceText.setVisibility(View.VISIBLE);
				detailPriceText.setText("¥"+orderDetail.getOrderTotalAmount());
				contentText1.setText(orderDetail.getStartTime()+" ~ "+orderDetail.getEndTime());
				contentText2.setText(orderDetail.getActivityTypes());
				contentText3.setText(orderDetail.getAddress());
				activityLayout.setVisibility(View.VISIBLE);
				phoneText.setText(orderDetail.getPhone());
				nameText.setText(orderDetail.getName());
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("16"))
			{
				//视频订单
				infoTip.setVisibility(View.GONE);
				// Type "16" shows the video count and one line joining suit, train type, video
				// type, level and duration. The duration is formatted by
				// AppUtils.formatDurationChinese.
				contentText1.setText("共"+orderDetail.getVideoCount()+"个视频");
				contentText2.setText(orderDetail.getSuit()+"   "+orderDetail.getTrainType()+"   "+orderDetail.getVideoType()+""
						+ "   级别"+orderDetail.getTennisLevel()+"   时长"+AppUtils.formatDurationChinese(orderDetail.getTime()));
				contentText3.setVisibility(View.GONE);
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("17"))
			{
				//VIP订单
				infoTip.setVisibility(View.GONE);
				// Type "17" hides the info tip and all three content lines, leaving only the
				// common order fields.
				contentText1.setVisibility(View.GONE);
				contentText2.setVisibility(View.GONE);
				contentText3.setVisibility(View.GONE);
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("22"))
			{
				//等级赛订单
				contentText1.setVisibility(View.GONE);
				// Type "22" shows the level match tab and one row per non-null player1 and player2
				// of each entry. Each row's detail button builds a PlayerDetailDialog with that
				// player's name, mobile, sex and "Lv" level.
				contentText2.setVisibility(View.GONE);
				contentText3.setVisibility(View.GONE);
				levelMatchTab.setVisibility(View.VISIBLE);
				infoLayout.removeAllViews();
				List<OrderDetailBean.LevelMatchOrderPlayerBean> applies = orderDetail.getApplies();
				if (applies!=null&&applies.size()>0)
				{
					for (int i = 0; i < applies.size(); i++)
					{
						OrderDetailBean.LevelMatchOrderPlayerBean levelMatchOrderPlayerBean = applies.get(i);
						final OrderDetailBean.LevelMatchOrderPlayerBean.LevelMatchOrderPlayerDetailBean player1 = levelMatchOrderPlayerBean.getPlayer1();
						final OrderDetailBean.LevelMatchOrderPlayerBean.LevelMatchOrderPlayerDetailBean player2 = levelMatchOrderPlayerBean.getPlayer2();
						if (player1!=null)
						{
							View itemView = View.inflate(OrderDetailActivity.this,R.layout.level_match_order_detail, null);
							TextView tvName = (TextView) itemView.findViewById(R.id.item_tv_name);
							TextView tvState = (TextView) itemView.findViewById(R.id.item_tv_state);
							TextView tvPhone = (TextView) itemView.findViewById(R.id.item_tv_phone);
							TextView tvLevel = (TextView) itemView.findViewById(R.id.item_tv_level);
							TextView tvDetail = (TextView) itemView.findViewById(R.id.item_tv_detail);
							
							tvName.setText(player1.getPlayer_name());
							tvPhone.setText(player1.getPlayer_mobile());
							tvLevel.setText("Lv"+player1.getPlayer_level());
							tvDetail.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									playerDialog = new PlayerDetailDialog(OrderDetailActivity.this, player1.getPlayer_name(), player1.getPlayer_mobile(), player1.getPlayer_sex(), "Lv"+player1.getPlayer_level());
									playerDialog.setConfirmListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											playerDialog.dismiss();
										}
									});
								}
							});
							infoLayout.addView(itemView);
						}
						if (player2!=null)
						{
							View itemView = View.inflate(OrderDetailActivity.this,R.layout.level_match_order_detail, null);
							TextView tvName = (TextView) itemView.findViewById(R.id.item_tv_name);
							TextView tvState = (TextView) itemView.findViewById(R.id.item_tv_state);
							TextView tvPhone = (TextView) itemView.findViewById(R.id.item_tv_phone);
							TextView tvLevel = (TextView) itemView.findViewById(R.id.item_tv_level);
							TextView tvDetail = (TextView) itemView.findViewById(R.id.item_tv_detail);
							
							tvName.setText(player2.getPlayer_name());
							tvPhone.setText(player2.getPlayer_mobile());
							tvLevel.setText("Lv"+player2.getPlayer_level());
							tvDetail.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									playerDialog = new PlayerDetailDialog(OrderDetailActivity.this, player2.getPlayer_name(), player2.getPlayer_mobile(), player2.getPlayer_sex(), "Lv"+player2.getPlayer_level());
									playerDialog.setConfirmListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											playerDialog.dismiss();
										}
									});
								}
							});
							infoLayout.addView(itemView);
						}
					}
				}
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("29")) {
			    // Type "29" repeats the refund block, light button, QR code and date and record
			    // rows of type "14". It keeps no field total and writes no field or coach summary,
			    // and ends by labelling the price row as the total light fee.
			    if (orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("6"))
				{
					orderTitleText.setText(orderDetail.getOrderName()+" • 退单中");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
				}
				else if(orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("7")){
					orderTitleText.setText(orderDetail.getOrderName()+" • 退款中");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}					
				}
				else if(orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("8")){
					orderTitleText.setText(orderDetail.getOrderName()+" • 已退款");
					refundLayout.setVisibility(View.VISIBLE);	
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
				}
				else if(orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("9")){
					refundRejectLayout.setVisibility(View.VISIBLE);
					orderTitleText.setText(orderDetail.getOrderName()+" • 退单失败");
					refundLayout.setVisibility(View.VISIBLE);
					refundServiceText.setText(orderDetail.getService());
					refundTimeText.setText(orderDetail.getCancleTime());
					if (orderDetail.getReason()!=null&&!"".equals(orderDetail.getReason()))
					{
						refundReasonText.setText(orderDetail.getReason());						
					}
					else {
						refundReasonText.setText("无退单理由");
					}
					refundRejectText.setText(orderDetail.getRejectReason());
				}
					infoTip.setText("预订信息");
                    lightOnText.setVisibility(View.VISIBLE);
					lightOnText.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OrderDetailActivity.this,StadiumLightPayActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}
					});
					contentText1.setText(orderDetail.getOmAddress());
					auditStatusLayout.setVisibility(View.GONE);
					
					contentText2.setVisibility(View.GONE);
					contentText3.setVisibility(View.GONE);
					if (TextUtils.isEmpty(orderDetail.getQREndStr()))
					{
						qrLayout.setVisibility(View.GONE);
					}
					else {
						qrLayout.setVisibility(View.VISIBLE);
						final Bitmap qrBitmap = EncodingUtils.createQRCode(orderDetail
										.getQREndStr(), 800, 800, null);
						qrIcon.setImageBitmap(qrBitmap);
						qrIcon.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								QrCodeDialog dialog = new QrCodeDialog(OrderDetailActivity.this, qrBitmap);
								dialog.show();
							}
						});
						qrTip.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								QrCodeDialog dialog = new QrCodeDialog(OrderDetailActivity.this, qrBitmap);
								dialog.show();
							}
						});
					}
					if (orderDetail.getPayStatus().equals("3"))
					{
						if (!TextUtils.isEmpty(orderDetail.getNeedLight()) && orderDetail.getNeedLight().equals("0"))
						{
							lightOnText.setVisibility(View.GONE);
						} else if (!TextUtils.isEmpty(orderDetail.getNeedLight()) && orderDetail.getNeedLight().equals("1"))
						{
							lightOnText.setVisibility(View.VISIBLE);
						}
					}
					else {
						lightOnText.setVisibility(View.GONE);
					}
					
					infoLayout.setVisibility(View.VISIBLE);
					activityLayout.setVisibility(View.GONE);
					
					List<StadiumTimeBean> dateArray = orderDetail.getDateArray();
                    BigDecimal coachPriceTotal = new BigDecimal("0");
                    BigDecimal fieldPriceDis = new BigDecimal("0");
                    BigDecimal coachPriceDis = new BigDecimal("0");
        
        			if(dateArray != null && dateArray.size() > 0){
        			    for (int j = 0; j < dateArray.size(); j++) {
        			        StadiumTimeBean stadiumTimeBean = dateArray.get(j);
        			        View stadiumTimeView = LayoutInflater.from(this).inflate(R.layout.item_stadium_time_list, null);
        	                TextView itemDate = (TextView) stadiumTimeView.findViewById(R.id.item_date);
        	                TextView itemWeek = (TextView) stadiumTimeView.findViewById(R.id.item_week);
        	                
        	                itemDate.setText(stadiumTimeBean.getDate());
        	                itemWeek.setText("("+AppUtils.getWeekdayShort(AppUtils.parseDate(stadiumTimeBean.getDate()))+")");
        	                LinearLayout itemContainerLayout = (LinearLayout) stadiumTimeView.findViewById(R.id.item_container);
        	                View itemContainerLine = stadiumTimeView.findViewById(R.id.item_container_line);
        	                
        	                if (j==(dateArray.size()-1)) {
        	                    itemContainerLine.setVisibility(View.GONE);
        	                }else{
        	                    itemContainerLine.setVisibility(View.VISIBLE);
        	                }
        	                
        	                List<StadiumTimeDetailBean> recordArray = stadiumTimeBean.getRecordArray();
        	                for (int i = 0; i < recordArray.size(); i++)
        	                {
        	                    // These records add to stadiumCountInit and coachCountInit as
        	                    // well, but this branch never writes the summary texts from them.
        	                    stadiumCountInit++;
        	                    StadiumTimeDetailBean stadiumTimeDetailBean = recordArray.get(i);
        	                    View stadiumTimeDetailView = View.inflate(this, R.layout.item_stadium_time_detail_list, null);
        	                    TextView itemTvPlace = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place);
        	                    TextView itemTvPlaceDis = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place_dis);
        	                    TextView itemTvPlaceOriPrice = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place_ori_price);
        	                    TextView itemTvPlacePrice = (TextView) stadiumTimeDetailView.findViewById(R.id.item_tv_place_price);
        	                    
        	                    LinearLayout llopenLight = (LinearLayout) stadiumTimeDetailView.findViewById(R.id.ll_openlight);
        	                    TextView tvLightFee = (TextView) stadiumTimeDetailView.findViewById(R.id.tv_lightfee);
        	                    LinearLayout linearLayoutCoach = (LinearLayout) stadiumTimeDetailView.findViewById(R.id.item_coach_container);
        	                    View rlFieldLine = stadiumTimeDetailView.findViewById(R.id.item_line);
        	                    View rlCoachLine = stadiumTimeDetailView.findViewById(R.id.item_line1);
        	                    
        	                    if (!TextUtils.isEmpty(stadiumTimeDetailBean.getLightPrice()))
        	                    {
        	                        llopenLight.setVisibility(View.VISIBLE);
        	                        tvLightFee.setText("¥"+stadiumTimeDetailBean.getLightPrice());
        	                    }
        	                    
        	                    // 显隐处理逻辑
        	                    if (i == (recordArray.size() - 1)) {
        	                        rlCoachLine.setVisibility(View.GONE);
        	                    } else {
        	                        rlCoachLine.setVisibility(View.VISIBLE);
        	                    }
        	                    if (TextUtils.isEmpty(stadiumTimeDetailBean.getLightPrice()))
        	                    {
        	                        rlCoachLine.setVisibility(View.GONE);
        	                        if (i == (recordArray.size() - 1)) {
        	                            rlFieldLine.setVisibility(View.GONE);
        	                        } else {
        	                            rlFieldLine.setVisibility(View.VISIBLE);
        	                        }
        	                    }
        	                    else
        	                    {
        	                        rlFieldLine.setVisibility(View.VISIBLE);
        	                        if (i == (recordArray.size() - 1)) {
        	                            rlCoachLine.setVisibility(View.GONE);
        	                        } else {
        	                            rlCoachLine.setVisibility(View.VISIBLE);
        	                        }
        	                    }
        	                    
        	                    itemTvPlace.setText(stadiumTimeDetailBean.getFieldName()+"："+stadiumTimeDetailBean.getStartTime()+" ~ "+
        	                                        AppUtils.addMinutesToTime(stadiumTimeDetailBean.getStartTime(), stadiumTimeDetailBean.getPeriod()));
        	                    
        	                    String fieldDis = stadiumTimeDetailBean.getFieldDis();
        	                    if (TextUtils.isEmpty(fieldDiscount))
        	                    {
        	                        fieldDiscount = fieldDis;
        	                    }
        	                    if (TextUtils.isEmpty(coachDiscount))
        	                    {
        	                        coachDiscount = stadiumTimeDetailBean.getCoachDis();
        	                    }
        	                    // An empty rate counts as undiscounted here, unlike the type "14"
        	                    // loop, where only "1" does. In the undiscounted case the price
        	                    // view is hidden as well as the discount and original views.
        	                    if (!TextUtils.isEmpty(fieldDis)&&!"1".equals(fieldDis)) {
        	                        itemTvPlaceDis.setVisibility(View.VISIBLE);
        	                        itemTvPlaceOriPrice.setVisibility(View.VISIBLE);
        	                        itemTvPlaceDis.setText(new BigDecimal(fieldDis).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折");
        	                        itemTvPlaceOriPrice.setText("¥"+stadiumTimeDetailBean.getFieldPrice());
        	                        itemTvPlaceOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        	                        itemTvPlacePrice.setText("¥"+stadiumTimeDetailBean.getFieldDisPrice());
        	                        
        	                        fieldPriceDis = fieldPriceDis.add(new BigDecimal(stadiumTimeDetailBean.getFieldDisPrice()));
        	                    }else{
        	                        itemTvPlacePrice.setVisibility(View.GONE);
        	                        itemTvPlacePrice.setText("¥"+stadiumTimeDetailBean.getFieldPrice());
        	                        itemTvPlaceDis.setVisibility(View.GONE);
        	                        itemTvPlaceOriPrice.setVisibility(View.GONE);
        	                    }
        	                    
        	                    List<StadiumTimeDetailBean.CoachDetailBean> coachList = stadiumTimeDetailBean.getCoachList();
        	                    if(coachList != null && coachList.size() > 0){
        	                        for (int k = 0; k < coachList.size(); k++) {
        	                            coachCountInit++;
        	                            StadiumTimeDetailBean.CoachDetailBean coachDetailBean = coachList.get(k);
        	                            View coachDetailView = View.inflate(this, R.layout.item_stadium_coach_detail_list, null);
        	                            
        	                            View itemRlCoachLine = coachDetailView.findViewById(R.id.item_rl_coach_line); //线
        	                            RelativeLayout rlCoach = (RelativeLayout) coachDetailView.findViewById(R.id.item_rl_coach);
        	                            TextView coach = (TextView) coachDetailView.findViewById(R.id.item_tv_coach);
        	                            TextView coachDis = (TextView) coachDetailView.findViewById(R.id.item_tv_coach_dis); 
        	                            TextView coachOriPrice = (TextView) coachDetailView.findViewById(R.id.item_tv_coach_ori_price); 
        	                            TextView coachPrice = (TextView) coachDetailView.findViewById(R.id.item_tv_coach_price);
        	                            
        	                            coach.setText(coachDetailBean.getCoachName()+"："+coachDetailBean.getClassName());
        	                            
        	                            String coachDisDis = stadiumTimeDetailBean.getCoachDis();
        	                            // The coach discount branch here tests the record's field
        	                            // discount and the coach rate for emptiness together with
        	                            // the coach rate not being "1". Keep both in step if either
        	                            // rule changes.
        	                            if (!TextUtils.isEmpty(fieldDis)&&!TextUtils.isEmpty(coachDisDis)&&!"1".equals(coachDisDis)) {
        	                                coachDis.setVisibility(View.VISIBLE);
        	                                coachOriPrice.setVisibility(View.VISIBLE);
        	                                coachOriPrice.setText("¥"+coachDetailBean.getCoachPrice());
        	                                coachOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        	                                coachDis.setText(new BigDecimal(coachDisDis).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN)+"折");
        	                                coachPrice.setText("¥"+coachDetailBean.getCoachDisPrice());
        	                                coachPriceDis = coachPriceDis.add(new BigDecimal(coachDetailBean.getCoachDisPrice()));
        	                            }else{
        	                                coachPrice.setText("¥"+coachDetailBean.getCoachPrice());
        	                                coachDis.setVisibility(View.GONE);
        	                                coachOriPrice.setVisibility(View.GONE);
        	                            }
        	                            coachPriceTotal = coachPriceTotal.add(new BigDecimal(coachDetailBean.getCoachPrice()));
        	                            linearLayoutCoach.addView(coachDetailView);
        	                        }
        	                    }
        	                    String qrEndStr = stadiumTimeDetailBean.getQREndStr();
        	                    itemContainerLayout.addView(stadiumTimeDetailView);
        	                }
        	                infoLayout.addView(stadiumTimeView);
        	            }
        			}
        			// The price tip becomes the total light fee label, and the row shows
        			// getOrderTotalAmount.
        			priceTip.setText("总灯光费：");
        			priceText.setText("¥"+orderDetail.getOrderTotalAmount());
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("30"))
			{
				//闲时卡订单
				orderTitleText.setVisibility(View.GONE);
				// Type "30" hides the title and content lines and shows the card row with the
				// order name and current price. The price tip also gets the order name.
				contentText1.setVisibility(View.GONE);
				contentText2.setVisibility(View.GONE);
				contentText3.setVisibility(View.GONE);
				infoTip.setText("预订信息");
				limitedTimeLayout.setVisibility(View.VISIBLE);
				limitedTimeText.setText(orderDetail.getOrderName());
				limitedTimePrice.setText("¥"+orderDetail.getCurrentPrice());
				priceTip.setText(orderDetail.getOrderName());
			}
			else if (orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("31"))
			{
				// Type "31" does the same but keeps the title, set to getPgName, and shows
				// getPgAddress on the first line.
				orderTitleText.setText(orderDetail.getPgName());
				contentText1.setText(orderDetail.getPgAddress());
				contentText2.setVisibility(View.GONE);
				contentText3.setVisibility(View.GONE);
				infoTip.setText("预订信息");
				limitedTimeLayout.setVisibility(View.VISIBLE);
				limitedTimeText.setText(orderDetail.getOrderName());
				limitedTimePrice.setText("¥"+orderDetail.getCurrentPrice());
				priceTip.setText(orderDetail.getOrderName());
			}
			
			// 底部按钮按支付状态设置
			if (orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("1"))
			{
				// Pay status "1", for any type, shows the pay button. A tap copies the amount and
				// main number, then calls payOrder with the order id.
				submitText.setText("立即支付");
				submitText.setVisibility(View.VISIBLE);
				submitText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						payAmount = orderDetail.getCurrentPrice();
                        orderMainNo = orderDetail.getOrderMainNo();
                        payOrder(orderDetail.getOrderId());
					}
				});
			}
			else if (orderDetail.getPayStatus()!=null&&orderDetail.getPayStatus().equals("5")&&orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("14"))
			{
				// Status "5" on a venue order sets up the review action but leaves the button
				// hidden.
				submitText.setText("立即评价");
				submitText.setVisibility(View.GONE);
				submitText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderDetailActivity.this,ConmentActivity.class);
						intent.putExtra("orderMainNo", orderDetail.getOrderMainNo());
						intent.putExtra("playgroundId", orderDetail.getPlaygroundId());
						startActivity(intent);
					}
				});
			}
			else if (orderDetail.getPayStatus()!=null&&(orderDetail.getPayStatus().equals("3")||orderDetail.getPayStatus().equals("4"))&&orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("14"))
            {
                // Status "3" or "4" on a venue order opens ChargeBackActivity with the order id,
                // venue id and current price. Before that it sets isUpdatePersonalInfo to true
                // with a synchronous commit.
                submitText.setText("申请退单");
                submitText.setVisibility(View.VISIBLE);
                submitText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.edit().putBoolean("isUpdatePersonalInfo", true).commit();
                        Intent intent = new Intent(OrderDetailActivity.this, ChargeBackActivity.class);
                        intent.putExtra("orderId", orderDetail.getOrderId());
                        intent.putExtra("pgId", orderDetail.getPlaygroundId());
                        intent.putExtra("price", orderDetail.getCurrentPrice());
                        startActivity(intent);
                    }
                });
            }
            else if (orderDetail.getPayStatus()!=null&&(orderDetail.getPayStatus().equals("3")||orderDetail.getPayStatus().equals("4"))&&orderDetail.getOrderType()!=null&&orderDetail.getOrderType().equals("3"))
			{
                // Status "3" or "4" on an activity order asks for confirmation first. Only the
                // right-hand button calls cancelFieldOrder.
                submitText.setText("申请退单");
                submitText.setVisibility(View.VISIBLE);
                submitText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.edit().putBoolean("isUpdatePersonalInfo", true).commit();

                        refundDialog = new CancelConfirmDialog(OrderDetailActivity.this);
                        refundDialog.setMessage("建议您与活动主办方电话沟通后进行退单");
                        refundDialog.setLeftText("取消");
                        refundDialog.setRightText("继续退单");
                        refundDialog.setLeftListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                refundDialog.dismiss();
                            }
                        });
                        refundDialog.setRightListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                cancelFieldOrder(orderDetail.getOrderId());
                                refundDialog.dismiss();
                            }
                        });
                        refundDialog.show();

                    }
                });
			}
			else {
				// Every other status and type combination hides the button.
				submitText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Fetches the course agreement with orderId and orderDetail.getCourseId, so orderDetail must
	 * be set when this runs. Success stores the parsed AgreementBean, and other outcomes show a
	 * toast while agreement stays as it was.
	 */
	private void loadTrainAgreement()
	{
        GetRequest getRequest = EasyHttp.get("getTrainCourseAgreement.do").params("orderId", orderId)
                .params("courseId", orderDetail.getCourseId());
        getRequest.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(OrderDetailActivity.this, "请求中..."), false, true)
        {

            @Override
            public void onError(ApiException e)
            {
                super.onError(e);
                Toast.makeText(OrderDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response)
            {
                if (!TextUtils.isEmpty(response))
                {
                    JSONObject object = null;
                    try
                    {
                        object = new JSONObject(response);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (object != null)
                    {
                        if (object.optString("status").equals("0"))
                        {
                            String data = object.optString("data");
                            agreement = JSON.parseObject(data, AgreementBean.class);
                        } else {
                            AppUtils.showToast(OrderDetailActivity.this, object.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(OrderDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }
	
	/**
	 * Asks webapi/order/pay.do to prepare payment, sending the token stored under jwtToken, or an
	 * empty string when none is saved, as Authorization. On status "0" it keeps the parsed
	 * payInfo. A pay amount of exactly "0" sets payType "0" and pays at once, and any other amount
	 * posts message 2 to show the method dialog. A null payInfo does nothing.
	 */
	private void payOrder(String orderId)
	{
		EasyHttp.post("webapi/order/pay.do").params("orderId", orderId)
				.headers("Authorization", prefs.getString("jwtToken", ""))
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true)
				{
					@Override
					public void onError(ApiException e)
					{
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response)
					{
						if (!TextUtils.isEmpty(response))
						{
							JSONObject object = null;
							try
							{
								object = new JSONObject(response);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							if (object != null)
							{
								if (object.optString("status").equals("0"))
								{
									payInfo = JSON.parseObject(object.optString("data"), PayInfoPlayBean.class);
									if (payInfo != null)
									{
										if (!TextUtils.isEmpty(payInfo.getPayAmount()) && payInfo.getPayAmount().equals("0"))
										{
											payType = "0";
											requestPayment();
										}
										else
										{
											handler.sendEmptyMessage(2);
										}
										
									}
									
								}
								else
								{
									Toast.makeText(OrderDetailActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								AppUtils.showToast(OrderDetailActivity.this, "请求失败");
							}
						}
					}
				});
	}
	/**
	 * Cancels an activity order with the user id from prefs, a fixed pgId of "0" and an empty
	 * reason. Any parsable reply opens ChargeBackResultActivity with result true on status "0", or
	 * false plus the message otherwise, and then finishes this screen.
	 */
	private void cancelFieldOrder(String orderId){
		
		EasyHttp.post("mCancelFieldOrder.do")
				.params("userId", prefs.getString("id", ""))
				.params("orderId", orderId)
				.params("pgId", "0")
				.params("reason","")
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true)
				{
					@Override
					public void onError(ApiException e)
					{
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String response)
					{
						if (!TextUtils.isEmpty(response))
						{
							JSONObject object = null;
							try
							{
								object = new JSONObject(response);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							if (object != null)
							{
								//跳转到结果页
								prefs.edit().putBoolean("isUpdatePersonalInfo", true).commit();
								Intent intent = new Intent(OrderDetailActivity.this, ChargeBackResultActivity.class);
								if (object.optString("status").equals("0"))
								{
									intent.putExtra("result", true);
								}
								else
								{
									intent.putExtra("result", false);
									intent.putExtra("msg", object.optString("msg"));
									AppUtils.showToast(OrderDetailActivity.this, object.optString("msg"));
								}
								startActivity(intent);
								finish();
								
							}
							else
							{
								AppUtils.showToast(OrderDetailActivity.this, "请求失败");
							}
						}
					}
				});
	}
    /**
     * Pays through newCommonPay.do using payInfo's uuid and the current payType, so payInfo and
     * payType must both be non-null. Before looking at the status it records the caller under
     * fromActivity, based on the order type. Status "0" then branches on payType, "3306" offers an
     * extra-payment dialog, "1000" does nothing, and any other status shows the server message.
     */
    private void requestPayment()
    {
        // vipId is sent as "0" unless cardType is "2", or cardType is "1" and payType is "3". For
        // example, cardType "1" with payType "1" still sends "0".
        String vipId = "0";
        if (!TextUtils.isEmpty(payInfo.getCardType()) && payInfo.getCardType().equals("2"))
        {
            vipId = payInfo.getVipId();
        }
        else if (!TextUtils.isEmpty(payInfo.getCardType()) && payInfo.getCardType().equals("1") && payType.equals("3"))
        {
            vipId = payInfo.getVipId();
        }
        EasyHttp.post("newCommonPay.do")
                .params("uuid", payInfo.getUuid())
                .params("payType", payType)
                .params("vipId", vipId)
                .params("ccuhId", "0")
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
                            JSONObject object = null;
                            JSONObject dataObject = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                //订单详情的订单类型
                                if (orderDetail.getOrderType().equals("14"))//场地
                                {
                                    prefs.edit().putString("fromActivity", "StadiumPayActivity").commit();
                                } else if (orderDetail.getOrderType().equals("11"))//门票
                                {
                                    prefs.edit().putString("fromActivity", "TicketPayActivity").commit();
                                } else if (orderDetail.getOrderType().equals("10"))//抢票
                                {
                                    prefs.edit().putString("fromActivity", "SnatchTicketOrderActivity").commit();
                                } else if (orderDetail.getOrderType().equals("6"))//行程
                                {
                                    prefs.edit().putString("fromActivity", "TravelApplyActivity").commit();
                                } else if (orderDetail.getOrderType().equals("12"))//课程
                                {
                                    prefs.edit().putString("fromActivity", "CourseApplyActivity").commit();
                                } else if (orderDetail.getOrderType().equals("3"))//活动
                                {
                                    prefs.edit().putString("fromActivity", "ActivityApplyActivity").commit();
                                } else if (orderDetail.getOrderType().equals("16"))//视频
                                {
                                    prefs.edit().putString("fromActivity", "VideoAllActivity2").commit();
                                } else if (orderDetail.getOrderType().equals("17"))//VIP详情
                                {
                                    prefs.edit().putString("fromActivity", "VipOrderPayActivity").commit();
                                } else if (orderDetail.getOrderType().equals("22"))//等级赛
                                {
                                    prefs.edit().putString("fromActivity", "LevelMatchApplyActivity").commit();
                                } else {
                                    prefs.edit().putString("fromActivity", "NewOrderActivity").commit();

                                }


                                if (object.optString("status").equals("0"))
                                {
                                    // payType "1" reads prepayid, out_trade_no and total_fee from
                                    // data, saves the last two with isweixin true, and calls
                                    // pay.weixin3 with the prepay id. A missing data object skips
                                    // the call.
                                    if (payType.equals("1"))//微信支付
                                    {
                                        try {
                                            dataObject = object.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        pay = new Pay(OrderDetailActivity.this, OrderDetailActivity.this, handler);
                                        if (dataObject != null) {
                                            String prepayid = dataObject.optString("prepayid");
                                            String outMainNo = dataObject.optString("out_trade_no");
                                            String totalFee = dataObject.optString("total_fee");
                                            prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", outMainNo).putString("total_fee", totalFee).commit();
                                            pay.weixin3(prepayid);
                                        }

                                    } else if (payType.equals("2")) //支付宝支付
                                    {
                                        try {
                                            dataObject = object.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(OrderDetailActivity.this, OrderDetailActivity.this, handler);
                                        if (dataObject != null) {
                                            String tradeNo = dataObject.optString("payInfo");
                                            String outMainNo = dataObject.optString("out_trade_no");
                                            String totalFee = dataObject.optString("total_fee");
                                            prefs.edit().putString("out_trade_no", outMainNo).putString("total_fee", totalFee).commit();
                                            pay.zhifubao2(tradeNo);
                                        }

                                    } else if (payType.equals("0") || payType.equals("3") || payType.equals("11")) {
                                        try {
                                            dataObject = object.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String orderMainNo = dataObject.optString("orderMainNo");
                                        prefs.edit().putString("orderMainNo", orderMainNo).commit();
                                        if (payDialog != null) {
                                            payDialog.dismiss();
                                        }
                                        Intent intent = new Intent(OrderDetailActivity.this, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "0");
                                        startActivity(intent);
                                    }


                                } else if (!object.optString("status").equals("1000")) {

                                    // Status "3306" reads orderMainId and extraAmount from data,
                                    // plus the prefs value stored under "amount", to build
                                    // AnniversaryPayDialog. The option chosen there is passed to
                                    // extraPay with orderMainId.
                                    if (object.optString("status").equals("3306"))
                                    {

                                        try {
                                            dataObject = object.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String giftAmount = dataObject.optString("giftAmount");//赠送金额

                                        final String orderMainId = dataObject.optString("orderMainId");//订单ID
                                        String amount = dataObject.optString("amount");//订单总金额
                                        String extraAmount = dataObject.optString("extraAmount");//补充金额
                                        String cardId = dataObject.optString("cardId");//卡券ID
                                        String paywayIdAdvance = prefs.getString("amount", "");
                                        extraPayDialog = new AnniversaryPayDialog(context, object.optString("msg"), extraAmount, paywayIdAdvance, new AnniversaryPayDialog.PayOptionListener() {

                                            @Override
                                            public void onSelectType(String payType) {
                                                extraPay(orderMainId, payType);

                                            }

                                            @Override
                                            public void onCancel() {
                                                extraPayDialog.dismiss();
                                            }
                                        });
                                        extraPayDialog.show();
                                    } else {
                                        // After the message toast, a failed zero-amount payment
                                        // (payType "0") also opens the result screen with errCode
                                        // "1". Other methods stay on this screen.
                                        Toast.makeText(OrderDetailActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                        //如果失败，跳转到支付结果页
                                        if (payType.equals("0")) {
                                            Intent intent = new Intent(OrderDetailActivity.this, WXPayEntryActivity.class);
                                            intent.putExtra("errCode", "1");
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                AppUtils.showToast(OrderDetailActivity.this, "请求失败");
                            }
                        }
                    }
                });
	}	
	
	private void showAgreementDialog()
	{
        // Does nothing until the agreement has loaded. It opens at full screen width with the
        // navigation bar hidden.
        if (agreement == null)
        {
            return;
        }
        // show is called before the window attributes are changed, so that getWindow returns the
        // dialog's live window when its width is set to the display width.
        CourseAgreementDialog dialog = new CourseAgreementDialog(OrderDetailActivity.this, agreement.getAgreement(), agreement.getDate(), agreement
                .getEnterpriseName(), agreement.getUserName());
        dialog.show();
        
        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.getWidth(); // 宽度设置占屏幕宽度
        dialog.getWindow().setAttributes(params);

        // The listener reapplies a fixed set of system UI flags on every visibility change, so
        // bars revealed by the user are hidden again.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                dialog.getWindow().getDecorView().setSystemUiVisibility(0x00001706);
            }
        });
    }

	// 初始化赛事预订数据
	private void renderEventsRegisters(List<OrderDetailBean.events_register> registers) {
		// Redraws only the event player rows after onActivityResult changes a registrant. Unlike
		// the type "5" branch, it adds no header row and leaves separators at their layout
		// default. It sets a click action only on rejected rows, which reopen EventsAuditActivity
		// under requestCode.
		infoLayout.removeAllViews();
		
		for (int i = 0; i < registers.size(); i++)
		{
			final OrderDetailBean.events_register eventsRegister = registers.get(i);
			View itemView = getLayoutInflater().inflate(R.layout.item_orderdetail_layout, null);
			TextView itemName = (TextView) itemView.findViewById(R.id.item_name_tv);
			TextView itemPhone = (TextView) itemView.findViewById(R.id.item_phone_tv);
			TextView itemCD = (TextView) itemView.findViewById(R.id.item_CD_tv);
			TextView itemDetail = (TextView) itemView.findViewById(R.id.item_detail_tv);
			TextView itemStatus = (TextView) itemView.findViewById(R.id.item_status_tv);
			LinearLayout itemclick = (LinearLayout) itemView.findViewById(R.id.item_detail_layout);
			View itemLine = itemView.findViewById(R.id.item_line);
			itemName.setText(registers.get(i).getName());
			if (TextUtils.isEmpty(registers.get(i).getPhoneNum())) {
				itemPhone.setText("无");
			} else {
				itemPhone.setText(registers.get(i).getPhoneNum());
			}
			if (registers.get(i).getIsUpload() != null && !registers.get(i).getIsUpload().equals("0"))// 是否上传过
			{
				itemCD.setText("已上传");
			} else {
				itemCD.setText("无");
			}
			// Order audit status "2" shows a details label with an empty status, but this redraw
			// adds no click action to those rows.
			if (orderDetail.getEvents_audit_status() != null && orderDetail.getEvents_audit_status().equals("2"))
			{
				itemDetail.setText("详情");
				itemStatus.setText("");
			} else {
				// 未通过
				if (eventsRegister.getAuditStatus() != null && eventsRegister.getAuditStatus().equals("-1")) {
					itemDetail.setText("重新编辑");
					itemStatus.setText("未通过");

					itemclick.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OrderDetailActivity.this, EventsAuditActivity.class);
							intent.putExtra("id", eventsRegister.getMrId());
							startActivityForResult(intent, requestCode);
						}
					});
				}
				// 审核中
				else if (eventsRegister.getAuditStatus() != null && eventsRegister.getAuditStatus().equals("0")) {
					itemDetail.setText("详情");
					itemStatus.setText("审核中");
				}
				// 通过
				else if (eventsRegister.getAuditStatus() != null && eventsRegister.getAuditStatus().equals("1")) {
					itemDetail.setText("详情");
					itemStatus.setText("已通过");
				}
			}

			infoLayout.addView(itemView);
		}
	}
	
	/**
	 * Sends omId, teamName and the audit JSON to updateMRsInfo.do without a progress dialog.
	 * teamName is null when the name was not edited. Success shows a toast and calls
	 * loadOrderDetail, which rebuilds the whole screen through message 1.
	 */
	private void saveAuditInfo()
	{
		PostRequest postRequest = EasyHttp.post("updateMRsInfo.do")
				.params("omId", orderId)
				.params("teamName", editedTeamName)
				.params("info", auditInfoJson);
		postRequest.execute(new SimpleCallBack<String>()
		{

			@Override
			public void onError(ApiException e)
			{
				showToast(e.getMessage());
			}
			@Override
			public void onSuccess(String response)
			{
				if (!TextUtils.isEmpty(response))
				{
					JSONObject object = null;
					try
					{
						object = new JSONObject(response);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					if (object != null)
					{
						if (object.optString("status").equals("0"))
						{
							AppUtils.showToast(OrderDetailActivity.this, "保存成功");
							loadOrderDetail();
						} else {
							AppUtils.showToast(OrderDetailActivity.this, object.optString("msg"));
						}
					} else {
						AppUtils.showToast(OrderDetailActivity.this, "请求失败");
					}
				}
			}
		});
	}
	/**
	 * Pays the extra amount for orderMainId with the method chosen in AnniversaryPayDialog. The
	 * parameter payType shadows the field, and the last success branch and the failure branch read
	 * the field through OrderDetailActivity.this. fromActivity is set to StadiumPayActivity for
	 * every parsable reply.
	 */
	private void extraPay(final String orderMainId,final String payType) {
		
		PostRequest postRequest = EasyHttp.post("uc/card/extraPay.do")
				.params("orderMainId", orderMainId)
				.params("payMethod", payType);

		postRequest.execute(new ProgressDialogCallBack<String>(
				AppUtils.createDialogProvider(context, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONObject object = null;
					JSONObject dataObject = null;
					try {
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						prefs.edit().putString("fromActivity", "StadiumPayActivity").commit();
						if (object.optString("status").equals("0")) {
							// Here "2" goes to pay.weixin3 and "3" goes to pay.zhifubao2. Both
							// also save orderMainNo from data, which requestPayment's third-party
							// branches do not.
							if (payType.equals("2"))//微信支付
							{
								try {
									dataObject = object.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								pay = new Pay(OrderDetailActivity.this,
										OrderDetailActivity.this, handler);
								if (dataObject != null) {
									String prepayid = dataObject.optString("prepayid");
									String outMainNo = dataObject.optString("out_trade_no");
									String totalFee = dataObject.optString("total_fee");
									String orderMainNo = dataObject.optString("orderMainNo");
									prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", outMainNo).putString("total_fee", totalFee).putString("orderMainNo", orderMainNo).commit();
									pay.weixin3(prepayid);
								}
								
							} else if (payType.equals("3")) //支付宝支付
							{
								try {
									dataObject = object.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								pay = new Pay(OrderDetailActivity.this,
										OrderDetailActivity.this, handler);
								if (dataObject != null) {
									String tradeNo = dataObject.optString("payInfo");
									String outMainNo = dataObject.optString("out_trade_no");
									String totalFee = dataObject.optString("total_fee");
									String orderMainNo = dataObject.optString("orderMainNo");
									prefs.edit().putString("out_trade_no", outMainNo).putString("total_fee", totalFee).putString("orderMainNo", orderMainNo).commit();
									pay.zhifubao2(tradeNo);
								}
								
							} else if (payType.equals("0")) {
								try {
									dataObject = object.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String orderMainNo = dataObject.optString("orderMainNo");
								prefs.edit().putString("orderMainNo", orderMainNo).commit();
								Intent intent = new Intent(context,
										WXPayEntryActivity.class);
								intent.putExtra("errCode", "0");
								context.startActivity(intent);
							} else if (OrderDetailActivity.this.payType.equals("3")) {
								try {
									dataObject = object.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String orderMainNo = dataObject.optString("orderMainNo");
								prefs.edit().putString("orderMainNo", orderMainNo).commit();
								Intent intent = new Intent(context,
										WXPayEntryActivity.class);
								intent.putExtra("errCode", "0");
								context.startActivity(intent);
							}

						} else if (!object.optString("status").equals("1000")) {
							// Any status other than "0" and "1000" shows the server message as a
							// toast on every path, whatever the field payType holds.
							if (OrderDetailActivity.this.payType.equals("0") || OrderDetailActivity.this.payType.equals("3")) {
								if (object.optString("status").equals("7")) {
									Toast.makeText(context,
											object.optString("msg"), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											object.optString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							else{
								Toast.makeText(context,
										object.optString("msg"), Toast.LENGTH_SHORT).show();
							}

						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	}
	/**
	 * Handles a successful return from EventsAuditActivity. The returned entry replaces the one
	 * with the same id in eventsAuditList, which moves it to the end, or is appended when no id
	 * matches. The matching registrant's name, papers number and phone are then updated and the
	 * rows redrawn. data must be non-null when the result is RESULT_OK with this request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK)
		{
			if (requestCode==this.requestCode) {//重新编辑比赛信息
				
				EventsAuditInfoBean auditInfo = (EventsAuditInfoBean) data.getSerializableExtra("eventsAudit");
				if (auditInfo!=null)
				{
					if (eventsAuditList!=null&&eventsAuditList.size()>0)
					{
						boolean replaced = false;
						for (int i = 0; i < eventsAuditList.size(); i++)
						{
							// getId must be non-null on stored entries, since equals is called on
							// it. With entries for ids 4 and 7, a return for id 4 leaves the order
							// as 7, then 4.
							if (eventsAuditList.get(i).getId().equals(auditInfo.getId()))
							{
								eventsAuditList.remove(i);
								eventsAuditList.add(auditInfo);
								replaced = true;
								break;
							}
						}
						if (!replaced) {
							eventsAuditList.add(auditInfo);
						}
					}else {
						eventsAuditList.add(auditInfo);
					}
					List<OrderDetailBean.events_register> registers = orderDetail.getEvents_registers();
					// getMrId must be non-null on each registrant. Every registrant whose mrId
					// equals the returned id gets the new values.
					for (int i = 0; i < registers.size(); i++)
					{
						if (registers.get(i).getMrId().equals(auditInfo.getId()))
						{
							registers.get(i).setName(auditInfo.getName());
							registers.get(i).setPapersNo(auditInfo.getIdNum());
							registers.get(i).setPhoneNum(auditInfo.getPhone());
						}
					}
					
					renderEventsRegisters(registers);
					
				}
			}
		}
	}
	/**
	 * Order matters: the layout must be set before initView looks up views, initView before
	 * bindListeners, and bindListeners creates the handler that initData's request will use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_orderdetail);
		context = this;
		// prefs and eventsAuditList are set before any request or activity result can use them.
		prefs = MyApplication.getInstance().prefs;
		this.eventsAuditList = new ArrayList<>();
	    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    screenWidth = display.getWidth();
		
		// A missing or empty orderId makes initData return early, so the screen keeps its layout
		// defaults.
		orderId = getIntent().getStringExtra("orderId");
		initView();
		bindListeners();
		initData();

	}

	/**
	 * Loads only when orderId is non-empty and AppUtils reports a network. Without a network it
	 * shows a long toast and makes no request.
	 */
	private void initData()
	{
		if (orderId == null || "".equals(orderId)) {
			return;
		}
		if (AppUtils.isNetworkAvailable(this)) {
			loadOrderDetail();
		} else {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Looks up every view used later. Each cast must match the type in activity_orderdetail, or
	 * the lookup throws ClassCastException. The agreement link gets an underline through its paint
	 * flags.
	 */
	private void initView() {
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("订单详情");
		backButton = (ImageView) findViewById(R.id.back);
		headerRightText = (TextView) findViewById(R.id.header_rigth);
		submitText = (TextView) findViewById(R.id.submite_text);
		
		limitedTimeLayout = (RelativeLayout) findViewById(R.id.xianshika_layout);
		limitedTimeText = (TextView) findViewById(R.id.xianshika_tv);
		limitedTimePrice = (TextView) findViewById(R.id.xianshika_price);
		orderTitleText = (TextView) findViewById(R.id.order_detail_title);
		detailPriceText = (TextView) findViewById(R.id.order_detail_price);
		contentText1 = (TextView) findViewById(R.id.text_1_content);
		contentText2 = (TextView) findViewById(R.id.text_2_content);
		contentText3 = (TextView) findViewById(R.id.text_3_content);
		contentText4 = (TextView) findViewById(R.id.text_4_content);
		qrLayout = (LinearLayout) findViewById(R.id.order_qr_view);
		qrIcon = (ImageView) findViewById(R.id.order_qr_icon);
		qrTip = (TextView) findViewById(R.id.order_qr_tip);
		infoTip = (TextView) findViewById(R.id.order_info_tip);
		agreementText = (TextView) findViewById(R.id.order_agreement);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lightOnText = (TextView) findViewById(R.id.order_light_on);
		infoLayout = (LinearLayout) findViewById(R.id.order_info_layout);
		levelMatchTab = (LinearLayout) findViewById(R.id.order_level_match_tab);
		activityLayout = (LinearLayout) findViewById(R.id.order_activity_layout);
		phoneText = (TextView) findViewById(R.id.order_phone_tv);
		nameText = (TextView) findViewById(R.id.order_name_tv);
		priceInfoTip = (TextView) findViewById(R.id.order_price_info_tip);
		stadiumNumLayout = (RelativeLayout) findViewById(R.id.stadium_num_layout);
        stadiumNumLine = findViewById(R.id.stadium_num_line);
		stadiumNumText = (TextView) findViewById(R.id.stadium_num_tv);
		stadiumMemberDisText = (TextView) findViewById(R.id.stadium_member_dis_tv);
		stadiumOriPriceText = (TextView) findViewById(R.id.stadium_ori_price_tv);
		stadiumPriceText = (TextView) findViewById(R.id.stadium_price_tv);
		coachNumLayout = (RelativeLayout) findViewById(R.id.coach_num_layout);
        coachNumLine = findViewById(R.id.coach_num_line);
		coachNumText = (TextView) findViewById(R.id.coach_num_tv);
		coachMemberDisText = (TextView) findViewById(R.id.coach_member_dis_tv);
		coachOriPriceText = (TextView) findViewById(R.id.coach_ori_price_tv);
		coachPriceText = (TextView) findViewById(R.id.coach_price_tv);
		serviceLine = findViewById(R.id.stadium_service_line);
		serviceLayout = (RelativeLayout) findViewById(R.id.stadium_service_layout);
		serviceText = (TextView) findViewById(R.id.stadium_service_tv);
		serviceIcon = (ImageView) findViewById(R.id.stadiu_service_iv);
		servicePriceText = (TextView) findViewById(R.id.stadium_service_price_tv);
		lightLayout = (RelativeLayout) findViewById(R.id.light_layout);
		lightPriceText = (TextView) findViewById(R.id.light_price_tv);
		lightLine = findViewById(R.id.light_line);
		priceLayout = (RelativeLayout) findViewById(R.id.order_price_layout);
		priceTip = (TextView) findViewById(R.id.order_price_tip);
		priceText = (TextView) findViewById(R.id.order_price_tv);
		limitedDiscountLayout = (RelativeLayout) findViewById(R.id.order_xianshi_layout);
		limitedDiscountTip = (TextView) findViewById(R.id.order_xianshi_tip);
		limitedDiscountText = (TextView) findViewById(R.id.order_xianshi_tv);
		limitedDiscountLine = findViewById(R.id.order_xianshi_line);
		voucherLayout = (RelativeLayout) findViewById(R.id.order_voucher_layout);
		voucherTip = (TextView) findViewById(R.id.order_voucher_tip);
		voucherText = (TextView) findViewById(R.id.order_voucher_tv);
		payPriceLayout = (RelativeLayout) findViewById(R.id.order_pay_price_layout);
		payPriceTip = (TextView) findViewById(R.id.order_pay_price_tip);
		payPriceText = (TextView) findViewById(R.id.order_pay_price_tv);
		detailInfoTip = (TextView) findViewById(R.id.order_detail_info_tip);
		orderNumText = (TextView) findViewById(R.id.order_num_tv);
		orderTimeText = (TextView) findViewById(R.id.order_time_tv);
		orderStatusText = (TextView) findViewById(R.id.order_status_tv);
		payTypeText = (TextView) findViewById(R.id.order_pay_type_tv);
		payText = (TextView) findViewById(R.id.order_pay_tv);
		refundInfoTip = (TextView) findViewById(R.id.order_tuidan_info_tip);
		refundLayout = (LinearLayout) findViewById(R.id.order_tuidan_layout);
		refundServiceText = (TextView) findViewById(R.id.order_tuidan_service);
		refundTimeText = (TextView) findViewById(R.id.order_tuidan_time);
		refundReasonText = (TextView) findViewById(R.id.order_tuidan_reason);
		refundRejectText = (TextView) findViewById(R.id.order_tuidan_rejectreason);
		refundRejectLayout = (LinearLayout) findViewById(R.id.order_tuidan_rejectreason_layout);
		
		auditStatusLayout = (LinearLayout) findViewById(R.id.events_audit_status_layout);
		auditStatusText = (TextView) findViewById(R.id.events_audit_status);
		auditRecordText = (TextView) findViewById(R.id.events_audit_record);

		groupNameLayout = (LinearLayout) findViewById(R.id.events_group_name_layout);
		groupNameLine = findViewById(R.id.events_group_name_line);
		groupNameText = (TextView) findViewById(R.id.events_group_name);
		groupNameEditText = (TextView) findViewById(R.id.events_group_name_edit);
	}
	/**
	 * Page end is reported before onPause, in the reverse order of onResume's page start and
	 * onResume, so each visit to this page is counted once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailActivity");
	    MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderDetailActivity");
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
}
