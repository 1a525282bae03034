/*
 * Binds a list of NewOrderBean orders to list rows and runs each row's actions: paying, deleting,
 * refunding and opening the light or door screens. getView sets labels, icons and visible buttons
 * from the order's pay status, type and lightPaid strings, and attaches click handlers that
 * capture that order. Paying is a chain: payOrder fetches payInfo, then commonPay runs at once for
 * a zero amount or payHandler shows a PaymentMethodDialog whose choice sets payType and calls
 * commonPay; a 3306 reply leads on to extraPay. These steps pass state through adapter fields
 * (payInfo, payType, orderType, the dialogs), so each step depends on the one before having set
 * them.
 */
package com.lorravia.uo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.bankpay.BankListActivity;
import com.lorravia.uo.activity.my.ChargeBackActivity;
import com.lorravia.uo.activity.my.ChargeBackResultActivity;
import com.lorravia.uo.activity.my.OrderDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumLightPayActivity;
import com.lorravia.uo.activity.tenniscircle.AnniversaryPayDialog;
import com.lorravia.uo.activity.tenniscircle.PaymentMethodDialog;
import com.lorravia.uo.bean.NewOrderBean;
import com.lorravia.uo.bean.PayInfoPlayBean;
import com.lorravia.uo.bean.QRCardsBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CommonDialog;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Same object as activity; used to inflate rows, build dialogs, show toasts and start screens.
     * Package-visible so RefundClickListener can build its dialog with it.
     */
    Context context;
    /**
     * The list passed to the constructor is stored as is, so deleteOrder's removals change the
     * caller's list too.
     */
    private List<NewOrderBean> orders;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * App-wide preferences from MyApplication; read for jwtToken, id and amount, and written with
     * keys such as isUpdatePersonalInfo, fromActivity, out_trade_no, total_fee and orderMainNo.
     */
    SharedPreferences prefs;
    /**
     * Handed to every ProgressDialogCallBack in this class; each getDialog call builds a new
     * ProgressDialog on context with a "requesting" message.
     */
    public IProgressDialog loadingDialogProvider = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("请求中..");
            return dialog;
        }
    };

    /**
     * The activity is both the Context for views and the Activity that Pay is built with; prefs
     * and the inflater are fetched once here.
     */
    public OrderListAdapter(List<NewOrderBean> orders, Activity activity) {
        this.orders = orders;
        this.activity = activity;
        this.context = activity;
        prefs = MyApplication.getInstance().prefs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses rows through the ViewHolder pattern and then sets the row's widgets from the
        // order at position. Because rows are recycled, a widget that no branch below sets for
        // this order keeps whatever the order last shown in this row left on it, so a new branch
        // should set every widget it relies on.
        final OrderListAdapter.ViewHolder holder;
        // First use of this row: inflate the layout once and cache each child view in a new holder
        // kept as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_new_order_list3, null);
            holder.stadiumName = (TextView) convertView.findViewById(R.id.order_stadium_name);
            holder.payStatusText = (TextView) convertView.findViewById(R.id.order_pay_status);
            holder.orderIcon = (ImageView) convertView.findViewById(R.id.order_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.order_title);
            holder.auditStatusText = (TextView) convertView.findViewById(R.id.order_audit_status);
            holder.dateText = (TextView) convertView.findViewById(R.id.order_date);
            holder.priceText = (TextView) convertView.findViewById(R.id.order_price);
            holder.payTimeText = (TextView) convertView.findViewById(R.id.order_pay_time);
            holder.payTimeTipText = (TextView) convertView.findViewById(R.id.order_pay_time_tip);
            holder.payTimeLayout = (LinearLayout) convertView.findViewById(R.id.pay_time_layout);
            holder.payButton = (TextView) convertView.findViewById(R.id.order_pay);
            holder.commentButton = (TextView) convertView.findViewById(R.id.order_pingjia);
            holder.refundButton = (TextView) convertView.findViewById(R.id.order_tuidan);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.order_del);
            holder.rejectReasonText = (TextView) convertView.findViewById(R.id.order_activity_reason);
            holder.openLightButton = (TextView) convertView.findViewById(R.id.order_openlight);
            holder.openDoorButton = (TextView) convertView.findViewById(R.id.order_opendoor);
            holder.openAllButton = (TextView) convertView.findViewById(R.id.order_openall);
            convertView.setTag(holder);
        } else {
            // Recycled row: the holder in its tag already points at the row's children, so no
            // findViewById is needed.
            holder = (OrderListAdapter.ViewHolder) convertView.getTag();
        }
        // Captured by the click listeners below, so each listener acts on the order this row
        // showed when it was bound.
        NewOrderBean order = orders.get(position);
        holder.stadiumName.setText(order.getOrderTitleName());
        holder.titleText.setText(order.getOrderName());
        // Creation time is shown through AppUtils.toSlashDateMinute; the same raw string is parsed
        // again below for the countdown.
        holder.dateText.setText("下单时间：" + AppUtils.toSlashDateMinute(order.getOrderCreateTime()));
        holder.priceText.setText("¥" + order.getOrderPayAmount());
        //订单状态
        if (order.getOrderPayStatus() != null && !"".equals(order.getOrderPayStatus())) {
            //待付款
            if (order.getOrderPayStatus().equals("1")) {
                // Status "1" shows the countdown layout; the later pay-status block may still
                // switch this row to the cancelled state once the reserve time has run out.
                holder.payStatusText.setText("待付款");
                //剩余支付时间
                holder.payTimeLayout.setVisibility(View.VISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("3") || order.getOrderPayStatus().equals("4")) {//待消费
                // Statuses 3 and 4 share one label. INVISIBLE keeps the countdown's space in the
                // row, while GONE, used for cancelled orders, removes it.
                holder.payStatusText.setText("待消费");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("5")) {//已消费
                holder.payStatusText.setText("已消费");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                // Within this chain, only statuses 5 and 8 make the delete button visible.
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else if (order.getOrderPayStatus().equals("6")) {//退单审核中
                holder.payStatusText.setText("退单审核中");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("7")) {//退款中
                holder.payStatusText.setText("退款中");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("8")) {//已退款
                holder.payStatusText.setText("已退款");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else if (order.getOrderPayStatus().equals("9")) {//退单失败
                holder.payStatusText.setText("退单失败");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTipText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("10")) {//已取消
                // Status 10 also hides the pay button and shows the fixed "order expired" tip in
                // place of the countdown.
                holder.payStatusText.setText("已取消");

                holder.payTimeLayout.setVisibility(View.GONE);
                holder.payTimeTipText.setVisibility(View.VISIBLE);
                holder.payTimeTipText.setText("该订单已失效");
                holder.deleteButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
            }
        }
        if (order.getOrderType() != null && !"".equals(order.getOrderType())) {
            // The type picks the icon: 5, 8 and 22 share the match icon, 16 and 21 the video icon,
            // 10 and 11 the ticket icon, and any non-empty type not listed falls back to the
            // stadium icon. A null or empty type leaves the recycled icon.
            if (order.getOrderType().equals("3")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_activity);
            } else if (order.getOrderType().equals("5")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_match);
            } else if (order.getOrderType().equals("6")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_travel);
            } else if (order.getOrderType().equals("8")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_match);
            } else if (order.getOrderType().equals("10") || order.getOrderType().equals("11")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_ticket);
            } else if (order.getOrderType().equals("12")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_course);
            } else if (order.getOrderType().equals("14")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_stadium);
            } else if (order.getOrderType().equals("16")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_video);
            } else if (order.getOrderType().equals("21")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_video);
            } else if (order.getOrderType().equals("22")) {
                holder.orderIcon.setBackgroundResource(R.drawable.order_match);
            } else {
                holder.orderIcon.setBackgroundResource(R.drawable.order_stadium);
            }
        }

        // Second pass on pay status, choosing the action buttons. Branch order matters: status 3
        // with type 5 is tested before the status 3/4 branches for types 14 and 3.
        if (order.getOrderPayStatus() != null && order.getOrderPayStatus().equals("1")) {// 待支付
            holder.payButton.setVisibility(View.VISIBLE);
            holder.commentButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the total, order number and type into adapter fields before paying;
                    // commonPay later reads orderType from here, so a tap on another row replaces
                    // them.
                    orderTotalAmount = order.getOrderTotalAmount();
                    orderNo = order.getOrderNo();
                    orderType = order.getOrderType();
                    payOrder(order);
                }
            });
            if ((order.getOrderCreateTime() != null && !"".equals(order.getOrderCreateTime())) && order.getOrderPayStatus().equals("1")) {//1:待支付
                // Parses the creation time with this pattern; if parsing fails, between stays 0
                // and the full reserve time is shown.
                DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long between = 0;
                try {
                    Date d = new java.util.Date();
                    Date d1 = format.parse(order.getOrderCreateTime());
                    // Whole minutes elapsed, truncated: created 10:00:00 and now 10:07:30 gives
                    // 450000 ms / 60000 = 7.
                    between = (d.getTime() - d1.getTime()) / 60000;// 相差的分钟数
                } catch (Exception ex) {
                }
                // A reserve time of 0 or less means no countdown and no tip are shown.
                if (order.getOrderReserveTime() > 0) {
                    // Example: reserve 15 and 7 minutes elapsed shows 8. At 15 or more minutes
                    // elapsed leftTime is 0 or less, and the row shows the cancelled label with
                    // the pay button hidden.
                    long leftTime = order.getOrderReserveTime() - between;
                    if (leftTime > 0) {
                        holder.payStatusText.setText("待付款");
                        holder.payTimeLayout.setVisibility(View.VISIBLE);
                        holder.payTimeTipText.setVisibility(View.GONE);
                        holder.payTimeText.setText("" + leftTime);
                    } else {
                        holder.payStatusText.setText("已取消");
                        holder.payTimeLayout.setVisibility(View.GONE);
                        holder.payTimeTipText.setVisibility(View.VISIBLE);
                        holder.payTimeTipText.setText("该订单已失效");
                        holder.payButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.payTimeLayout.setVisibility(View.GONE);
                    holder.payTimeTipText.setVisibility(View.GONE);
                }
            }
        } else if (order.getOrderPayStatus() != null && order.getOrderPayStatus().equals("3") && order.getOrderType() != null && order.getOrderType().equals("5")) {// 报名审核状态
            // Status 3 on type 5 shows an audit label: auditStatus "1" success, "0" under review,
            // "-1" rejected. Any other value leaves the text from before.
            holder.payButton.setVisibility(View.INVISIBLE);
            holder.commentButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
            holder.auditStatusText.setVisibility(View.VISIBLE);
            if(order.getAuditStatus()!=null&&order.getAuditStatus().equals("1")){
                holder.auditStatusText.setText("报名成功");
            }else if(order.getAuditStatus()!=null&&order.getAuditStatus().equals("0")){
                holder.auditStatusText.setText("审核中");
            }else if(order.getAuditStatus()!=null&&order.getAuditStatus().equals("-1")){
                holder.auditStatusText.setText("审核未通过");
            }
        } else if ((order.getOrderPayStatus() != null && order.getOrderPayStatus().equals("5") && order.getOrderType() != null && order.getOrderType().equals("1")) || (order.getOrderPayStatus() != null && order.getOrderPayStatus().equals("5") && order.getOrderType() != null && order.getOrderType().equals("14"))) {// 已消费
            // Status 5 on types 1 or 14 shows no action buttons; INVISIBLE keeps the pay button's
            // space.
            holder.payButton.setVisibility(View.INVISIBLE);
            holder.commentButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
            holder.auditStatusText.setVisibility(View.GONE);
        } else if ((order.getOrderPayStatus() != null && (order.getOrderPayStatus().equals("3") || order.getOrderPayStatus().equals("4")) && order.getOrderType() != null && order.getOrderType().equals("14"))) {// 待消费
            // Status 3 or 4 on type 14 offers a refund that goes straight to ChargeBackActivity
            // with the order id, pgId and paid amount, with no confirm dialog.
            holder.payButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.VISIBLE);
            holder.commentButton.setVisibility(View.GONE);
            holder.refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the isUpdatePersonalInfo flag before leaving this screen.
                    prefs.edit().putBoolean("isUpdatePersonalInfo", true)
                            .commit();
                    Intent intent = new Intent(context,
                            ChargeBackActivity.class);
                    intent.putExtra("orderId", order.getOrderId());
                    intent.putExtra("pgId", order.getPgId());
                    intent.putExtra("price", order.getOrderPayAmount());
                    context.startActivity(intent);
                }
            });
        } else if (order.getOrderPayStatus() != null && (order.getOrderPayStatus().equals("3") || order.getOrderPayStatus().equals("4")) && order.getOrderType() != null && order.getOrderType().equals("3")) {// 活动待消费
            // Status 3 or 4 on type 3 routes the refund tap through RefundClickListener, which
            // asks for confirmation first.
            holder.payButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.VISIBLE);
            holder.commentButton.setVisibility(View.GONE);
            holder.refundButton.setOnClickListener(new RefundClickListener(OrderListAdapter.this, order));
        } else {
            // Any other status/type pair shows no action buttons and hides the audit label.
            holder.payButton.setVisibility(View.INVISIBLE);
            holder.commentButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
            holder.auditStatusText.setVisibility(View.GONE);
        }

        //开灯开门
        if (!TextUtils.isEmpty(order.getLightPaid())) {
            // lightPaid "-1" hides all three buttons, "0" shows door and light, "1" shows only the
            // combined button. Any other non-empty value leaves the recycled visibility.
            if (order.getLightPaid().equals("-1")) {
                holder.openDoorButton.setVisibility(View.GONE);
                holder.openLightButton.setVisibility(View.GONE);
                holder.openAllButton.setVisibility(View.GONE);

            } else if (order.getLightPaid().equals("0")) {
                holder.openDoorButton.setVisibility(View.VISIBLE);
                holder.openLightButton.setVisibility(View.VISIBLE);
                holder.openAllButton.setVisibility(View.GONE);
            } else if (order.getLightPaid().equals("1")) {
                holder.openAllButton.setVisibility(View.VISIBLE);
                holder.openLightButton.setVisibility(View.GONE);
                holder.openDoorButton.setVisibility(View.GONE);

            }
        } else {
            holder.openLightButton.setVisibility(View.GONE);
            holder.openDoorButton.setVisibility(View.GONE);
            holder.openAllButton.setVisibility(View.GONE);

        }
        // Listeners are attached whatever the visibility. The combined and door buttons both open
        // OrderDetailActivity with the order id; the light button opens StadiumLightPayActivity.
        holder.openAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        OrderDetailActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                context.startActivity(intent);
            }
        });
        holder.openDoorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        OrderDetailActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                context.startActivity(intent);
            }
        });
        holder.openLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        StadiumLightPayActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                context.startActivity(intent);
            }
        });

        //订单驳回原因
        if (!TextUtils.isEmpty(order.getRejectReason()) && !order.getOrderPayStatus().equals("5") && !order.getOrderPayStatus().equals("8") && !order.getOrderPayStatus().equals("7")) {
            // Shown only when a reject reason exists and the pay status is not 5, 7 or 8.
            holder.rejectReasonText.setVisibility(View.VISIBLE);
        } else {
            holder.rejectReasonText.setVisibility(View.GONE);
        }

        // The confirm dialog is kept in the confirmDialog field so its button listeners can
        // dismiss it; a new one is built on each tap.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog = new CancelConfirmDialog(context);
                confirmDialog.setMessage("确定要删除该订单");
                confirmDialog.setLeftText("取消");
                confirmDialog.setRightText("确定");
                confirmDialog.setLeftListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setRightListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The order number is read from orders at the captured position when the
                        // user confirms, and the same position is passed on for removal.
                        deleteOrder(orders.get(position).getOrderNo(), position);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
        holder.rejectReasonText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the reason dialog in rejectDialog with the server's reason and a confirm
                // button that dismisses it.
                rejectDialog = new CommonDialog(context);
                rejectDialog.setTitle("驳回原因");
                rejectDialog.setMessage("原因：" + order.getRejectReason());
                rejectDialog.setConfirmListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * One per inflated row, kept as the row's tag; its fields are the row layout's child views,
     * filled once at inflation.
     */
    private class ViewHolder {
        TextView stadiumName;
        TextView payStatusText;
        ImageView orderIcon;
        TextView titleText;
        TextView auditStatusText;
        TextView dateText;
        TextView priceText;
        TextView payTimeText;
        TextView payTimeTipText;
        LinearLayout payTimeLayout;
        TextView payButton;
        TextView commentButton;
        TextView refundButton;
        TextView deleteButton;
        TextView rejectReasonText;
        TextView openLightButton;
        TextView openDoorButton;
        TextView openAllButton;
    }

    /**
     * Posts the order number as orderMainNo to delOrderFlag.do. Status "0" removes the row and
     * refreshes, "1000" only shows msg, other statuses do nothing; an unparsable body shows a
     * failure toast and an empty body is ignored.
     */
    private void deleteOrder(String orderMainNo, final int position) {
        Map<String, String> params = new HashMap();
        params.put("orderMainNo", orderMainNo);
        EasyHttp.post("delOrderFlag.do").params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            // The position comes from when the row was bound, so removal assumes
                            // the list has not been reordered or shrunk since.
                            orders.remove(position);
                            notifyDataSetChanged();
                            // Flags isUpdatePersonalInfo after a successful delete, as the refund
                            // paths do before leaving.
                            prefs.edit().putBoolean("isUpdatePersonalInfo", true).commit();
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                        } else if (jsonObject.optString("status").equals("1000")) {
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Rebuilt with the activity and payHandler before each channel call in commonPay and extraPay.
     */
    private Pay pay;
    private String orderNo;
    private String orderTitle;
    private String orderDate;
    private String venueName;
    private String orderTotalAmount;
    private String orderPayAmount;
    private String orderId;
    /**
     * Set by the pay button and read by commonPay to pick the fromActivity value; it stays null
     * until a pay button has been tapped.
     */
    private String orderType;
    private String activityName;
    private String orderCreateTime;
    private String orderStatus;
    /**
     * Method code for the current payment: "0" when the server amount is zero, otherwise the code
     * picked in PaymentMethodDialog. commonPay branches on it, and extraPay's failure path reads
     * it too.
     */
    private String payType;
    private String rejectReason;
    private List<QRCardsBean> qrCardList;
    /**
     * Package-visible so RefundClickListener, CancelRefundListener and ConfirmRefundListener can
     * create and dismiss it; it holds only the latest confirm dialog, whether for delete or
     * refund.
     */
    CancelConfirmDialog confirmDialog;
    /**
     * Parsed pay.do data; commonPay reads uuid, cardType and vipId from it, so payOrder must have
     * succeeded first.
     */
    private PayInfoPlayBean payInfo;


    /**
     * Posts orderId to webapi/order/pay.do with the stored jwtToken as the Authorization header,
     * under the provider's progress dialog.
     */
    private void payOrder(final NewOrderBean order) {
        Map<String, String> params = new HashMap();
        params.put("orderId", order.getOrderId());
        EasyHttp.post("webapi/order/pay.do").params(params).headers("Authorization",
                prefs.getString("jwtToken", "")
        ).execute(new ProgressDialogCallBack<String>(loadingDialogProvider, true, true) {

            @Override
            public void onError(ApiException e) {
                // Lets the base callback handle the error first, then toasts the message.
                super.onError(e);
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            // The data field is parsed with fastjson into PayInfoPlayBean, while
                            // the outer reply is read with org.json.
                            payInfo = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("data"), PayInfoPlayBean.class);
                            if (payInfo != null) {
                                // An amount equal to the string "0" skips choosing a method:
                                // payType becomes "0" and commonPay runs at once. A null payInfo
                                // leads nowhere.
                                if (!TextUtils.isEmpty(payInfo.getPayAmount()) && payInfo.getPayAmount().equals("0")) {
                                    payType = "0";
                                    commonPay();
                                } else {
                                    // Message 1 goes to payHandler, which builds and shows the
                                    // PaymentMethodDialog.
                                    payHandler.sendEmptyMessage(1);
                                }
                            }
                        } else {
                            // Any status other than "0" only shows the server's msg.
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }


    /**
     * Called by ConfirmRefundListener. Posts the stored user id, orderId, pgId "0" and an empty
     * reason to mCancelFieldOrder.do, then opens ChargeBackResultActivity with result true on
     * status "0", or false plus msg (also toasted) otherwise.
     */
    final void cancelFieldOrder(String orderId) {
        Map<String, String> params = new HashMap();
        params.put("userId", prefs.getString("id", ""));
        params.put("orderId", orderId);
        params.put("pgId", "0");
        params.put("reason", "");
        EasyHttp.post("mCancelFieldOrder.do").params(params).execute(new ProgressDialogCallBack<String>(loadingDialogProvider, true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        Intent intent = new Intent(context,
                                ChargeBackResultActivity.class);
                        if (jsonObject.optString("status").equals("0")) {
                            intent.putExtra("result", true);
                        } else {
                            intent.putExtra("result", false);
                            intent.putExtra("msg", jsonObject.optString("msg"));
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                        }
                        context.startActivity(intent);
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }


    private CommonDialog rejectDialog;
    private PaymentMethodDialog payTypeDialog;

    /**
     * Message 1 shows the payment-method dialog. Message 3 arrives through the Pay object, which
     * is given this handler, and must carry a Map<String,String> in obj.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Built from payInfo, so payOrder's success must come first; the new dialog
                    // replaces the field each time.
                    payTypeDialog = new PaymentMethodDialog(context, payInfo);
                    payTypeDialog.show();
                    // The back key does not dismiss this dialog; its close listener does.
                    payTypeDialog.setCancelable(false);
                    // 选择支付方式 取消支付弹窗点击
                    payTypeDialog.setCloseListener(new PaymentMethodDialog.OnCloseListener() {
                        @Override
                        public void onClick() {
                            payTypeDialog.dismiss();
                        }
                    });
                    // 选择支付方式 确定支付弹窗点击
                    payTypeDialog.setConfirmListener(new PaymentMethodDialog.OnConfirmListener() {
                        @Override
                        public void onClick(String type) {
                            // "5" opens BankListActivity and leaves the dialog open; "6" does
                            // nothing; "11" calls commonPay and leaves the dialog for commonPay's
                            // success path to dismiss; any other code calls commonPay and
                            // dismisses at once.
                            payType = type;
                            if (payType != null && payType.equals("5")) {  //银行卡支付
                                Intent intent = new Intent(context, BankListActivity.class);
                                context.startActivity(intent);

                            } else if (payType != null && payType.equals("6")) {
                                // 无操作
                            } else {
                                if (!TextUtils.isEmpty(payType) && payType.equals("11")) {
                                    commonPay();
                                } else {
                                    commonPay();
                                    payTypeDialog.dismiss();
                                }
                            }
                        }
                    });
                    break;

                case 3: {
                    // Reads the status string through PayResult from the map the Pay object sent.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    String resultStatus = resultInfo;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success opens WXPayEntryActivity with payType "zhifubao" and errCode
                        // "0"; the other outcomes only toast.
                        Intent mIntent = new Intent(context, WXPayEntryActivity.class);
                        mIntent.putExtra("payType", "zhifubao");
                        mIntent.putExtra("errCode", "0");
                        context.startActivity(mIntent);
                    } else {
                        // “8000”为支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 请求支付接口，获取调起支付渠道的参数
     */
    private void commonPay() {
        // Needs payInfo and payType set by earlier steps and orderType set by a pay-button tap.
        // Posts uuid, payType, vipId, ccuhId "0" and the stored user id to newCommonPay.do.
        Map<String, String> params = new HashMap();
        params.put("uuid", payInfo.getUuid());
        params.put("payType", payType);
        // cardType "2" always sends the card's vipId; cardType "1" sends it only with payType "3";
        // otherwise "0" is sent. E.g. cardType "1" with payType "2" sends vipId "0".
        if (!TextUtils.isEmpty(payInfo.getCardType()) && payInfo.getCardType().equals("2")) {
            params.put("vipId", payInfo.getVipId());
        } else if (!TextUtils.isEmpty(payInfo.getCardType()) && payInfo.getCardType().equals("1") && payType.equals("3")) {
            params.put("vipId", payInfo.getVipId());
        } else {
            params.put("vipId", "0");
        }
        params.put("ccuhId", "0");
        params.put("userId", prefs.getString("id", ""));
        EasyHttp.post("newCommonPay.do").params(params).execute(new ProgressDialogCallBack<String>(loadingDialogProvider, true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // fromActivity is written from orderType before the status is checked, so
                        // even failed replies record it. Types not listed, such as 1, 5, 8 and 21,
                        // store NewOrderActivity.
                        if (orderType.equals("14")) {
                            //场馆
                            prefs.edit().putString("fromActivity", "StadiumPayActivity").commit();
                        } else if (orderType.equals("11")) {
                            //门票
                            prefs.edit().putString("fromActivity", "TicketPayActivity").commit();
                        } else if (orderType.equals("10")) {
                            //抢票
                            prefs.edit().putString("fromActivity", "SnatchTicketOrderActivity").commit();
                        } else if (orderType.equals("6")) {
                            //旅行
                            prefs.edit().putString("fromActivity", "TravelApplyActivity").commit();
                        } else if (orderType.equals("12")) {
                            //课程
                            prefs.edit().putString("fromActivity", "CourseApplyActivity").commit();
                        } else if (orderType.equals("3")) {
                            //活动
                            prefs.edit().putString("fromActivity", "ActivityApplyActivity").commit();
                        } else if (orderType.equals("16")) {
                            //视频
                            prefs.edit().putString("fromActivity", "VideoAllActivity2").commit();
                        } else if (orderType.equals("17")) {
                            //会员卡
                            prefs.edit().putString("fromActivity", "VipOrderPayActivity").commit();
                        } else if (orderType.equals("22")) {
                            //等级赛
                            prefs.edit().putString("fromActivity", "LevelMatchApplyActivity").commit();
                        } else {
                            prefs.edit().putString("fromActivity", "NewOrderActivity").commit();
                        }
                        // Status "0": the branch depends on payType.
                        if (jsonObject.optString("status").equals("0")) {
                            // payType "1": stores isweixin, out_trade_no and total_fee, then hands
                            // prepayid to pay.weixin3.
                            if (payType.equals("1")) {
                                JSONObject mJSONObject = null;
                                try {
                                    mJSONObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Pay is built even when data is missing, in which case no channel
                                // call is made.
                                pay = new Pay(activity, activity, payHandler);
                                if (mJSONObject != null) {
                                    String prepayid = mJSONObject.optString("prepayid");
                                    String out_trade_no = mJSONObject.optString("out_trade_no");
                                    String total_fee = mJSONObject.optString("total_fee");

                                    prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no)
                                            .putString("total_fee", total_fee).commit();
                                    //微信支付
                                    pay.weixin3(prepayid);
                                }
                            } else if (payType.equals("2")) {
                                JSONObject mJSONObject = null;
                                try {
                                    mJSONObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(activity, activity, payHandler);
                                if (mJSONObject != null) {
                                    // This local payInfo string shadows the payInfo field inside
                                    // this block.
                                    String payInfo = mJSONObject.optString("payInfo");
                                    String out_trade_no = mJSONObject.optString("out_trade_no");
                                    String total_fee = mJSONObject.optString("total_fee");

                                    // payType "2" stores out_trade_no and total_fee but not
                                    // isweixin, then calls pay.zhifubao2.
                                    prefs.edit().putString("out_trade_no", out_trade_no)
                                            .putString("total_fee", total_fee).commit();
                                    pay.zhifubao2(payInfo);
                                }
                            } else if (payType.equals("0") || payType.equals("3") || payType.equals("11")) {
                                JSONObject mJSONObject = null;
                                try {
                                    mJSONObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // payTypes "0", "3" and "11" need no channel: orderMainNo is
                                // stored, the method dialog is closed and WXPayEntryActivity opens
                                // with errCode "0".
                                String orderMainNo = mJSONObject.optString("orderMainNo");
                                prefs.edit().putString("orderMainNo", orderMainNo).commit();
                                if (payTypeDialog != null) {
                                    payTypeDialog.dismiss();
                                }
                                Intent mIntent = new Intent(context, WXPayEntryActivity.class);
                                mIntent.putExtra("errCode", "0");
                                context.startActivity(mIntent);
                            }
                        } else if (jsonObject.optString("status").equals("1000")) {
                            // 不处理
                        } else if (jsonObject.optString("status").equals("3306")) {
                            // Status 3306 offers an extra payment: AnniversaryPayDialog gets msg,
                            // extraAmount and the amount kept in prefs, and a chosen type is
                            // passed to extraPay with orderMainId.
                            JSONObject mJSONObject = null;
                            try {
                                mJSONObject = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String giftAmount = mJSONObject.optString("giftAmount");
                            final String orderMainId = mJSONObject.optString("orderMainId");
                            String beforeAmount = mJSONObject.optString("amount");
                            String extraAmount = mJSONObject.optString("extraAmount");
                            final String cardId = mJSONObject.optString("cardId");
                            String amount = prefs.getString("amount", "");
                            cardPayDialog = new AnniversaryPayDialog(context, jsonObject.optString("msg"), extraAmount, amount, new AnniversaryPayDialog.PayOptionListener() {
                                @Override
                                public void onCancel() {
                                    cardPayDialog.dismiss();
                                }

                                @Override
                                public void onSelectType(String type) {
                                    extraPay(orderMainId, type);
                                    cardPayDialog.dismiss();
                                }
                            });
                            cardPayDialog.show();
                        } else if (jsonObject.optString("status").equals("51")) {

                            // Status "51" toasts msg and, for payType "0", still opens the result
                            // screen with errCode "0".
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (payType.equals("0")) {
                                Intent mIntent = new Intent(context, WXPayEntryActivity.class);
                                mIntent.putExtra("errCode", "0");
                                context.startActivity(mIntent);
                            }

                        } else {
                            // Any other status toasts msg and, for payType "0", opens the result
                            // screen with errCode "1"; status "1000" is ignored.
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (payType.equals("0")) {
                                Intent mIntent = new Intent(context, WXPayEntryActivity.class);
                                mIntent.putExtra("errCode", "1");
                                context.startActivity(mIntent);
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
     * Posts orderMainId and payMethod to uc/card/extraPay.do. Here method "2" goes to weixin3, "3"
     * to zhifubao2 and "0" needs no channel, unlike commonPay where "1" and "2" pick those
     * channels.
     */
    private void extraPay(final String orderMainId, final String payMethod) {
        // Shows AppUtils' loading dialog as well as the callback's progress dialog.
        AppUtils.showLoadingDialog(context, "请求中...", true);
        Map<String, String> params = new HashMap();
        params.put("orderMainId", orderMainId);
        params.put("payMethod", payMethod);

        EasyHttp.post("uc/card/extraPay.do").params(params).execute(new ProgressDialogCallBack<String>(loadingDialogProvider, true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Always records StadiumPayActivity as fromActivity, whatever the order
                        // type.
                        prefs.edit().putString("fromActivity", "StadiumPayActivity").commit();
                        if (jsonObject.optString("status").equals("0")) {

                            if (payMethod.equals("2")) {

                                JSONObject mJSONObject = null;
                                try {
                                    mJSONObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(activity, activity, payHandler);
                                if (mJSONObject != null) {
                                    String prepayid = mJSONObject.optString("prepayid");
                                    String out_trade_no = mJSONObject.optString("out_trade_no");
                                    String total_fee = mJSONObject.optString("total_fee");
                                    String orderMainNo = mJSONObject.optString("orderMainNo");
                                    // Unlike commonPay, this also stores orderMainNo alongside the
                                    // trade number and fee.
                                    prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no)
                                            .putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();

                                    //微信支付
                                    pay.weixin3(prepayid);
                                }

                            } else if (payMethod.equals("3")) {
                                JSONObject mJSONObject = null;
                                try {
                                    mJSONObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(activity, activity, payHandler);
                                if (mJSONObject != null) {
                                    String payInfo = mJSONObject.optString("payInfo");
                                    String out_trade_no = mJSONObject.optString("out_trade_no");
                                    String total_fee = mJSONObject.optString("total_fee");
                                    String orderMainNo = mJSONObject.optString("orderMainNo");
                                    // Stores out_trade_no, total_fee and orderMainNo, but not
                                    // isweixin.
                                    prefs.edit().putString("out_trade_no", out_trade_no)
                                            .putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                                    pay.zhifubao2(payInfo);
                                }
                            } else if (payMethod.equals("0")) {
                                JSONObject mJSONObject = null;
                                try {
                                    mJSONObject = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String orderMainNo = mJSONObject.optString("orderMainNo");
                                prefs.edit().putString("orderMainNo", orderMainNo).commit();
                                // Closes both the extra-pay and method dialogs, if present, before
                                // opening the result screen.
                                if (cardPayDialog != null) {
                                    cardPayDialog.dismiss();
                                }
                                if (payTypeDialog != null) {
                                    payTypeDialog.dismiss();
                                }
                                Intent mIntent = new Intent(context, WXPayEntryActivity.class);
                                mIntent.putExtra("errCode", "0");
                                context.startActivity(mIntent);
                            }
                        } else if (jsonObject.optString("status").equals("1000")) {
                            // 不处理
                        } else {
                            // Any status other than "0" or "1000" only shows the server's msg.
                            if (payType.equals("0") || payType.equals("3")) {
                                if (jsonObject.optString("status").equals("7")) {
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Created in commonPay on status 3306; extraPay's "0" branch dismisses it if set.
     */
    private AnniversaryPayDialog cardPayDialog;


}
