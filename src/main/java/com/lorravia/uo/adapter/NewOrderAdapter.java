/*
 * Lists orders with status, price, countdown and action buttons, and drives repayment of an unpaid
 * order. A pay click stores the order's amount and number in shared fields and calls
 * readyPayExistingOrder; its success sends message 1 to the handler, which shows a PayDialog. The
 * chosen type is stored in payType, and payExistingOrder then requests payment and hands off to
 * WeChat, Alipay or the result screen. Alipay results arrive as message 3 on the same handler.
 * Because amount, orderNo and payType are single fields, the most recent click and choice decide
 * what is paid.
 */
package com.lorravia.uo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.ConmentActivity;
import com.lorravia.uo.activity.tenniscircle.PayDialog;
import com.lorravia.uo.bean.NewOrderBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderAdapter extends BaseAdapter {

    private List<NewOrderBean> orders;
    private Activity activity;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Payment method chosen in the PayDialog: "0", "1" (WeChat via weixin3) or "2" (Alipay via
     * zhifubao2). It stays null until the dialog reports a choice, and payExistingOrder reads it,
     * so that method must only run after the choice is stored.
     */
    private String payType;
    /**
     * Rebuilt on each successful payment response and given this adapter's activity and handler.
     */
    private Pay pay;
    /**
     * Amount and order number of the last clicked order; the handler reads amount for the dialog
     * and orderNo for the payment request, not the values at the time of the click.
     */
    private String amount;
    private String orderNo;
    /**
     * Application-wide preferences into which share data, the originating screen name, and the
     * trade number and fee are written with commit().
     */
    private SharedPreferences prefs;

    public NewOrderAdapter(List<NewOrderBean> orders, Activity activity) {
        this.orders = orders;
        this.activity = activity;
        this.context = activity;
        prefs = MyApplication.getInstance().prefs;
        inflater = LayoutInflater.from(this.context);
    }

    class NewOrderViewHolder {
        TextView stadiumName;
        TextView payStatus;
        ImageView picture;
        TextView title;
        TextView date;
        TextView price;
        TextView price2;
        TextView num;
        TextView payTime;
        TextView payTimeTip;
        LinearLayout payTimeLayout;
        TextView payButton;
        TextView evaluateButton;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NewOrderViewHolder holder;

        if (view == null) {
            holder = new NewOrderViewHolder();
            // Inflated with a null parent, so the root's XML layout parameters are not applied by
            // the inflater.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_order_list, null);
            holder.stadiumName = view.findViewById(R.id.order_stadium_name);
            holder.payStatus = view.findViewById(R.id.order_pay_status);
            holder.picture = view.findViewById(R.id.order_pic);
            holder.title = view.findViewById(R.id.order_title);
            holder.date = view.findViewById(R.id.order_date);
            holder.price = view.findViewById(R.id.order_price);
            holder.price2 = view.findViewById(R.id.order_price2);
            holder.num = view.findViewById(R.id.order_num);
            holder.payTime = view.findViewById(R.id.order_pay_time);
            holder.payTimeTip = view.findViewById(R.id.order_pay_time_tip);
            holder.payTimeLayout = view.findViewById(R.id.pay_time_layout);
            holder.payButton = view.findViewById(R.id.order_pay);
            holder.evaluateButton = view.findViewById(R.id.order_pingjia);
            view.setTag(holder);
        } else {
            holder = (NewOrderViewHolder) view.getTag();
        }

        // Final so the click listeners below can capture this row's order.
        final NewOrderBean order = orders.get(position);
        holder.stadiumName.setText(order.getOrderTitleName());
        holder.title.setText(order.getOrderName());
        holder.date.setText("下单时间：" + AppUtils.formatDate(order.getOrderCreateTime()));
        holder.price.setText("¥" + order.getOrderTotalAmount());
        // The second price, the original venue price, is shown only for orderType "1"; otherwise
        // it is hidden and cleared so a recycled row does not show a stale value.
        if (order.getOrderType() != null && order.getOrderType().equals("1")) {
            holder.price2.setVisibility(View.VISIBLE);
            holder.price2.setText("¥" + order.getPgOriginPrice());
        } else {
            holder.price2.setVisibility(View.GONE);
            holder.price2.setText("");
        }
        holder.num.setText("x " + order.getOrderProdTotalNum());
        // The image URL is the API base URL plus the order's relative image path;
        // R.drawable.error3 is handed to the loader along with it.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + order.getOrderImg(), holder.picture, R.drawable.error3);
        // For unpaid status the timing layout is visible; for statuses 3 and 5 it is INVISIBLE, so
        // it still takes space; for cancelled it is GONE and the expiry tip is shown instead.
        if (order.getOrderPayStatus() != null && !"".equals(order.getOrderPayStatus())) {
            //状态（1：待付款，3：待消费，5：待评价，10：已取消）
            if (order.getOrderPayStatus().equals("1")) {
                holder.payStatus.setText("待付款");
                holder.payTimeLayout.setVisibility(View.VISIBLE);
                holder.payTimeTip.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("3")) {
                holder.payStatus.setText("待消费");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTip.setVisibility(View.GONE);
            } else if (order.getOrderPayStatus().equals("5")) {
                holder.payStatus.setText("待评价");
                holder.payTimeLayout.setVisibility(View.INVISIBLE);
                holder.payTimeTip.setVisibility(View.GONE);
            }else if (order.getOrderPayStatus().equals("10")) {
                holder.payStatus.setText("已取消");
                holder.payTimeLayout.setVisibility(View.GONE);
                holder.payTimeTip.setVisibility(View.VISIBLE);
                holder.payTimeTip.setText("该订单已失效");
            }
        }
        // For unpaid orders with a create time, this block overrides the status set above using
        // the remaining reserve window: the minutes since creation are subtracted from
        // getOrderReserveTime. Example: created at 10:00:00, now 10:12:30, reserve 15 gives
        // difference 12 (750000 ms integer-divided by 60000) and 3 minutes left; at 10:15:00 or
        // later the result is 0 or less and the row shows cancelled.
        if (order.getOrderCreateTime() != null && !"".equals(order.getOrderCreateTime()) && "1".equals(order.getOrderPayStatus())) {
            // The pattern must match the server's create-time string; parsing uses the device's
            // default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化时间
            long difference = 0;
            // If parsing fails, difference stays 0 and the full reserve time is shown.
            try {
                Date curDate = new Date();
                Date orderDate = df.parse(order.getOrderCreateTime());
                difference = (curDate.getTime() - orderDate.getTime()) / 60000;
            } catch (Exception e) {

            }
            long reserveTime = order.getOrderReserveTime() - difference;
            if(reserveTime>0) {
                holder.payStatus.setText("待付款");
                holder.payTimeLayout.setVisibility(View.VISIBLE);
                holder.payTimeTip.setVisibility(View.GONE);
                // The remaining value is in minutes, matching the minute difference computed
                // above.
                holder.payTime.setText("" + reserveTime);
            }else{
                holder.payStatus.setText("已取消");
                holder.payTimeLayout.setVisibility(View.GONE);
                holder.payTimeTip.setVisibility(View.VISIBLE);
                holder.payTimeTip.setText("该订单已失效");
            }
        }


        //1: 待付款,可以继续支付
        //评价按钮条件：体育馆订单且 5：待评价,pgId：场馆id
        if (order.getOrderPayStatus() != null && order.getOrderPayStatus().equals("1")) {

                holder.payButton.setVisibility(View.VISIBLE);
                holder.evaluateButton.setVisibility(View.GONE);
                // Listeners are set on every bind, replacing any listener a recycled row carried
                // over from another order.
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored in fields rather than passed along, because the handler later
                        // reads them when building the dialog and the payment request.
                        amount = order.getOrderTotalAmount();
                        orderNo = order.getOrderNo();
                        readyPayExistingOrder(order.getOrderNo());//支付
                    }
                });
        } else if(order.getOrderPayStatus() != null && order.getOrderPayStatus().equals("5")
                && order.getOrderType() != null && order.getOrderType().equals("1")){
                //体育馆订单 5：待评价
                holder.payButton.setVisibility(View.GONE);
                holder.evaluateButton.setVisibility(View.VISIBLE);
                holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The evaluation screen receives the order number as orderMainNo and the
                        // venue id as playgroundId.
                        Intent intent = new Intent(context, ConmentActivity.class);
                        intent.putExtra("orderMainNo",order.getOrderNo());
                        intent.putExtra("playgroundId",order.getPgId());
                        context.startActivity(intent);//评价
                    }
                });
        }else{
            // INVISIBLE keeps the pay button's space in the row, while the evaluate button is
            // removed entirely.
            holder.payButton.setVisibility(View.INVISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Requests payment for an existing order with the stored payType and dispatches on the
     * response. Status "0" starts the chosen payment path, any status other than "0" or "1000"
     * shows the server message, and "1000" is passed over with no action. An empty response body
     * does nothing.
     */
    private void payExistingOrder(String orderNo) {
        AppUtils.showLoadingDialog(context, "请求中", true);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("orderMainNo", orderNo);
        hashMap.put("payType", payType);
        EasyHttp.post("payExistedOrder.do")
                .params(hashMap)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Written before the status is checked, so it is recorded for
                                // every response that parses.
                                prefs.edit().putString("fromActivity", "NewOrderActivity").commit();
                                if (jsonObject.optString("status").equals("0")) {
                                    // WeChat path: the data object supplies prepayid for weixin3,
                                    // plus the trade number and fee, which are saved together with
                                    // isweixin=true.
                                    if (payType.equals("1")) {
                                        JSONObject weixinObject = null;
                                        try {
                                            weixinObject = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(activity, activity, handler);
                                        if (weixinObject != null) {
                                            String prepayid = weixinObject.optString("prepayid");
                                            String out_trade_no = weixinObject.optString("out_trade_no");
                                            String total_fee = weixinObject.optString("total_fee");
                                            prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).commit();
                                            pay.weixin3(prepayid);
                                        }
                                    } else if (payType.equals("2")) {
                                        // The Alipay path mirrors WeChat but passes payInfo to
                                        // zhifubao2 and does not set isweixin.
                                        JSONObject alipayObject = null;
                                        try {
                                            alipayObject = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(activity, activity, handler);
                                        if (alipayObject != null) {
                                            String alipayInfo = alipayObject.optString("payInfo");
                                            String out_trade_no = alipayObject.optString("out_trade_no");
                                            String total_fee = alipayObject.optString("total_fee");
                                            prefs.edit().putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).commit();
                                            pay.zhifubao2(alipayInfo);
                                        }
                                    } else if (payType.equals("0")) {
                                        // For type "0" no payment call on Pay is made; the result
                                        // screen opens at once with errCode "0".
                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                        intent.putExtra("errCode","0");
                                        context.startActivity(intent);
                                    }
                                } else if (!jsonObject.optString("status").equals("1000")) {
                                    // Reached for any status except "0" and "1000"; for type "0"
                                    // the result screen is also opened, with errCode "1".
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    if (payType.equals("0")) {
                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                        intent.putExtra("errCode","1");
                                        context.startActivity(intent);
                                    }
                                }
                            } else {
                                // Also reached when the body is not valid JSON, since the parse
                                // exception leaves jsonObject null.
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Created by a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that builds the adapter. Construction must therefore happen on a Looper
     * thread such as the main thread, which is where messages are then handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://readyPayExistingOrder的handler
                    //弹出payDialog，并且设置payDialog里面button的点击事件
                    PayDialog payDialog = new PayDialog(context, amount, "no", false);
                    Window window = payDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.popwin_anim_up_style);
                    payDialog.show();
                    payDialog.setOnPayListener(new PayDialog.OnPayListener() {
                        @Override
                        public void onClick(String type) {
                            // payType must be set before payExistingOrder runs, because that
                            // method reads it to build the request and to pick the payment path.
                            payType = type;
                            payExistingOrder(orderNo);//支付
                        }
                    });
                    break;
                case 3://zhifubao2的handler
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // "9000" counts as success and opens the result screen with payType zhifubao
                    // and errCode 0; "8000" only shows a toast and opens nothing; every other code
                    // opens the screen with errCode 1.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                        intent.putExtra("payType","zhifubao");//支付宝支付
                        intent.putExtra("errCode","0");
                        context.startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                        intent.putExtra("payType","zhifubao");//支付宝支付
                        intent.putExtra("errCode","1");
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * First step of repayment: posts the order number to readyPayExistedOrder.do. On status "0" it
     * saves any share data from the response and sends message 1 so the handler opens the payment
     * dialog; otherwise the server message is shown.
     */
    private void readyPayExistingOrder(String orderNo) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("orderMainNo", orderNo);
        EasyHttp.post("readyPayExistedOrder.do")
                .params(hashMap)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject dataObject = null;
                                    try {
                                        dataObject = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if(dataObject!=null){
                                        String shareLink = dataObject.optString("shareLink");//分享链接
                                        String shareTitle = dataObject.optString("shareTitle");//分享标题
                                        String shareContent = dataObject.optString("shareContent");//分享内容
                                        String addShareScore = dataObject.optString("addShareScore");//加分分享分数
                                        String addScore = dataObject.optString("addScore");//加分分数
                                        // Saved with commit(), which writes synchronously before
                                        // the dialog message is sent.
                                        prefs.edit().putString("shareLink",shareLink).putString("shareTitle",shareTitle).putString("shareContent",shareContent).putString("addShareScore",addShareScore).putString("addScore",addScore).commit();
                                    }

                                    // Sent even when the data object is absent, so the dialog
                                    // still opens after any status "0" response.
                                    handler.sendEmptyMessage(1);

                                } else {
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Also shown when the body fails to parse as JSON; an empty body
                                // shows nothing.
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }
}
