/*
 * Runs the pay screen for a booking reached by a scanned code, identified by the "uuid" intent
 * extra. onCreate binds the views and calls getData, which posts the uuid and the stored user id
 * to insidePay.do. On success it fills the card, order and price fields and sends message 1 to the
 * handler, so initData draws them on the main thread. Tapping submit opens PayDialog2; the chosen
 * payType and a vipId picked from the card fields go to OrderPay, which posts to newCommonPay.do
 * and then hands off to Pay or opens the result activity. Pay is given the same handler, and
 * message 3 carries a result map for PayResult.
 */
package com.lorravia.uo.activity.stadium;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.PayDialog2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.QRCardsBean;
import com.lorravia.uo.bean.QROrderInfoBean;
import com.lorravia.uo.dialog.ErrorTipDialog;
import com.lorravia.uo.dialog.FullScreenTipDialog;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is written by getData's callback and read later by initData and the submit listener.
 * The submit listener reads these fields at the moment it is tapped, so it sees whatever the last
 * getData response left in them.
 */
public class QRCodePayActivity extends BaseActivity {

    private TextView stadium_title;
    private TextView stadium_address;
    private TextView qrcode_num;
    private TextView qrcode_name;
    private ImageView qrcode_servivc_iv;
    private LinearLayout qrcode_servivc_price_layout;
    private TextView qrcode_servivc_price;
    private LinearLayout qrcode_member_type_layout;
    private LinearLayout qrcode_qualifi_layout;
    private TextView qrcode_qualifi_type;
    private TextView qrcode_qualifi_dis;
    private LinearLayout qrcode_member_layout;
    private TextView qrcode_member_type;
    private TextView qrcode_member_dis;
    private TextView qrcode_phone;
    private LinearLayout qrcode_total_price_layout;
    private LinearLayout qrcode_qualifi_price_layout;
    private LinearLayout qrcode_member_price_layout;
    private TextView qrcode_total_price;
    private TextView qrcode_qualifi_price;
    private TextView qrcode_member_price;
    private TextView stadium_submit;
    /**
     * Shared preferences from the application object. They supply the logged-in user id under "id"
     * and receive the order keys written in OrderPay.
     */
    private SharedPreferences mSp;
    private String uuid;
    /**
     * Set only by the PayDialog2 listener just before OrderPay runs; OrderPay sends "0" when it is
     * null or empty.
     */
    private String vipId;
    /**
     * The code returned by PayDialog2. OrderPay handles "0", "1", "2" and "3"; any other value
     * gets no branch after a status "0" reply.
     */
    private String payType;
    private Pay pay;
    /**
     * balance and qualBalance start as "" rather than null, so PayDialog2 still gets a non-null
     * string when the user has no card of that kind.
     */
    private String balance = "";
    private String qualBalance = "";

    /**
     * Both ids stay "" until initData finds a card of the matching type. An empty id later becomes
     * vipId "0" in OrderPay.
     */
    private String qualifiVipid = "";
    private String memberVipid = "";
    /**
     * Raw decimal strings copied from the insidePay.do reply. An empty string means the field was
     * absent, because optString returns "" for a missing key.
     */
    private String totalPrice;
    private String savingPrice;
    private String qualPrice;
    private List<QRCardsBean> QRCards;
    private QROrderInfoBean QROrderInfo;
    /**
     * Text shown by the service-fee info icon; initData shows that icon only when this is
     * non-empty.
     */
    private String serviceRule;    //服务费收收取规则
    private ErrorTipDialog dialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Messages posted from network callbacks or from Pay therefore run here,
     * where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is sent only after getData has stored the parsed reply, so
                    // initData always reads the fields from a complete response.
                    initData();
                    break;
                case 3:
                    // Message 3 must carry a Map<String, String> in obj; any other object type
                    // fails this unchecked cast at runtime.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(QRCodePayActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        // 跳转
                        Intent zhifubaoIntent = new Intent(QRCodePayActivity.this, com.lorravia.uo.wxapi.WXPayEntryActivity.class);
                        // Success and failure both open the same result activity and differ only
                        // in errCode, "0" versus "1". Code "8000" opens nothing and only shows a
                        // pending toast.
                        zhifubaoIntent.putExtra("payType", "zhifubao");
                        zhifubaoIntent.putExtra("errCode", "0");
                        startActivity(zhifubaoIntent);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(QRCodePayActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QRCodePayActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                        // 跳转
                        Intent zhifubaoIntent = new Intent(QRCodePayActivity.this, com.lorravia.uo.wxapi.WXPayEntryActivity.class);
                        zhifubaoIntent.putExtra("payType", "zhifubao");
                        zhifubaoIntent.putExtra("errCode", "1");
                        startActivity(zhifubaoIntent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup order matters. mSp must be set before getData reads the user id, and initView
        // must bind stadium_submit before getData's error branches disable it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodepay);
        mSp = MyApplication.getInstance().prefs;
        uuid = getIntent().getStringExtra("uuid");
        initView();
        getData();
    }

    /**
     * 支付
     */

    private void OrderPay() {
        // Builds the body for newCommonPay.do from the uuid, the payType and vipId chosen in the
        // submit listener, and the stored user id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", uuid);
        map.put("payType", payType);
        // An empty or null vipId is sent as "0". For example, a user with no qualification card
        // keeps qualifiVipid at "", so a non-"3" payment with qualPrice set still sends "0".
        if (vipId == null || "".equals(vipId)) {
            map.put("vipId", "0");
        } else {
            map.put("vipId", vipId);
        }
        // ccuhId is always sent as the constant "0" from this screen.
        map.put("ccuhId", "0");
        map.put("userId", mSp.getString("id", ""));
        EasyHttp.post("newCommonPay.do")
                .params(map)
                .execute(new ProgressDialogCallBack<String>(AppUtils
                        .createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body does nothing at all, with no toast. Only a body that fails
                        // to parse as JSON falls through to the "请求失败" toast.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                // This key is written for every parsed reply, including failure
                                // statuses, before the status is checked.
                                mSp.edit().putString("fromActivity", "StadiumPayActivity").commit();

                                // Status "0" means the order was accepted. What happens next
                                // depends on payType: "1" and "2" start an external payment
                                // through Pay, while "0" and "3" go straight to the result
                                // activity with errCode "0".
                                if (object.optString("status").equals("0")) {
                                    if (payType.equals("1")) {
                                        JSONObject data = null;
                                        try {
                                            data = object.getJSONObject("data");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Pay is built with this activity's handler, which is
                                        // where message 3 and its result map are handled.
                                        pay = new Pay(QRCodePayActivity.this,
                                                QRCodePayActivity.this, handler);
                                        if (data != null) {
                                            String prepayid = data
                                                    .optString("prepayid");
                                            String out_trade_no = data
                                                    .optString("out_trade_no");
                                            String total_fee = data
                                                    .optString("total_fee");
                                            String orderMainNo = data
                                                    .optString("orderMainNo");
                                            // out_trade_no, total_fee and orderMainNo are saved
                                            // together with isweixin=true. This branch and the
                                            // payType "2" branch are the only ones that store
                                            // trade number and fee; payType "2" does not set
                                            // isweixin.
                                            mSp.edit().putBoolean("isweixin",
                                                    true).putString("out_trade_no",
                                                    out_trade_no).putString("total_fee",
                                                    total_fee).putString("orderMainNo",
                                                    orderMainNo).commit();
                                            // Only prepayid is passed to pay.weixin3. The other
                                            // order values reach later screens through the
                                            // preferences committed just above.
                                            pay.weixin3(prepayid);
                                        }
                                    } else if (payType.equals("2")) {


                                        JSONObject data = null;
                                        try {
                                            data = object.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(QRCodePayActivity.this,
                                                QRCodePayActivity.this, handler);
                                        if (data != null) {

                                            String payInfo = data
                                                    .optString("payInfo");
                                            String out_trade_no = data
                                                    .optString("out_trade_no");
                                            String total_fee = data
                                                    .optString("total_fee");
                                            String orderMainNo = data
                                                    .optString("orderMainNo");
                                            mSp.edit().putString("out_trade_no",
                                                    out_trade_no).putString("total_fee",
                                                    total_fee).putString("orderMainNo",
                                                    orderMainNo).commit();

                                            // payInfo from the reply goes unchanged to
                                            // pay.zhifubao2. The outcome comes back on the handler
                                            // as message 3.
                                            pay.zhifubao2(payInfo);


                                        }
                                    } else if (payType.equals("0")) {
                                        // For payTypes "0" and "3" the order is settled by the
                                        // server call itself, so only orderMainNo is saved before
                                        // the result activity opens. No payType extra is sent
                                        // here, unlike the handler's branches.
                                        JSONObject data = null;
                                        try {
                                            data = object.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String orderMainNo = data
                                                .optString("orderMainNo");
                                        mSp.edit().putString("orderMainNo", orderMainNo).commit();

                                        // errCode "0" tells the result activity that payment
                                        // succeeded.
                                        Intent zhifubaoIntent = new Intent(QRCodePayActivity.this, com.lorravia.uo.wxapi.WXPayEntryActivity.class);
                                        zhifubaoIntent.putExtra("errCode", "0");
                                        startActivity(zhifubaoIntent);
                                    } else if (payType.equals("3")) {
                                        JSONObject data = null;
                                        try {
                                            data = object.getJSONObject("data");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String orderMainNo = data
                                                .optString("orderMainNo");
                                        mSp.edit().putString("orderMainNo", orderMainNo).commit();
                                        Intent zhifubaoIntent = new Intent(QRCodePayActivity.this, com.lorravia.uo.wxapi.WXPayEntryActivity.class);
                                        zhifubaoIntent.putExtra("errCode", "0");
                                        startActivity(zhifubaoIntent);


                                    }

                                } else if (!object.optString("status").equals(
                                        "1000")) {
                                    // Status "1000" is excluded by the condition above, so it
                                    // produces no message. Every other non-zero status, including
                                    // "7" and "51", shows the server's msg text.
                                    if (payType.equals("0")) {
                                        if (object.optString("status")
                                                .equals("7")) {
                                            Toast.makeText(QRCodePayActivity.this,
                                                    object.optString("msg"),
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (object.optString("status")
                                                .equals("51")) {
                                            Toast.makeText(QRCodePayActivity.this,
                                                    object.optString("msg"),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(QRCodePayActivity.this,
                                                    object.optString("msg"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(QRCodePayActivity.this,
                                                object.optString("msg"),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                // Reached only when the body was non-empty but not valid JSON.
                                AppUtils.showToast(QRCodePayActivity.this, "请求失败");
                            }
                        }
                    }
                });

    }

    /**
     * 获取二维码支付的信息
     */
    private void getData() {
        // Without a uuid there is nothing to look up. The screen stays blank and submit stays
        // enabled.
        if (uuid == null || "".equals(uuid)) {
            AppUtils.showToast(this, "参数错误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("userId", mSp.getString("id", ""));
        // Fetches the order summary, the user's cards and the price breakdown for this uuid.
        EasyHttp.post("insidePay.do")
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                // Status "0" fills the shared fields. "54" and any other status
                                // each show the server msg, open a blocking dialog and disable
                                // submit, so no payment can start from a rejected lookup.
                                if (object.optString("status")
                                        .equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        data = object.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        // cards is parsed only when present. An absent or empty
                                        // list leaves QRCards as it was, null on first load, and
                                        // initData then hides the card section.
                                        String cards = data.optString("cards");
                                        if (cards != null && !"".equals(cards)) {
                                            QRCards = JSON.parseArray(data.optString("cards"), QRCardsBean.class);
                                        }
                                        // orderInfo is parsed without an emptiness check. initData
                                        // skips the order block when this ends up null.
                                        QROrderInfo = JSON.parseObject(data.optString("orderInfo"), QROrderInfoBean.class);
                                        totalPrice = data.optString("totalPrice");
                                        savingPrice = data.optString("savingPrice");
                                        qualPrice = data.optString("qualPrice");
                                        serviceRule = data.optString("serviceRule");

                                        // The UI update is deferred to the handler instead of
                                        // being done inline in the callback.
                                        handler.sendEmptyMessage(1);
                                    }
                                } else if (object.optString("status").equals("54")) {
                                    // Status "54" opens the payer-mismatch dialog. Every other
                                    // failure status opens the expired-code dialog.
                                    Toast.makeText(QRCodePayActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                    showError2Dialog();
                                    stadium_submit.setClickable(false);
                                    stadium_submit.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                                } else {
                                    Toast.makeText(QRCodePayActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                    showErrorDialog();
                                    stadium_submit.setClickable(false);
                                    stadium_submit.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                                }
                            } else {
                                AppUtils.showToast(QRCodePayActivity.this, "请求失败");
                            }
                        }
                    }
                });

    }

    /**
     * Builds a discount label from the card's field, coach and goods rates, skipping each one that
     * is null or empty. Each rate is multiplied by 10 and cut to one decimal with ROUND_DOWN. For
     * example, fieldDis "0.85" gives 8.50, then 8.5, so the label is "场地8.5折  "; "0.888" gives
     * 8.8, never rounding up to 8.9. When all three are missing the result is "".
     */
    private String getDisStr(QRCardsBean chuangzhangka) {
        String string = "";
        if (chuangzhangka.getFieldDis() != null
                && !"".equals(chuangzhangka.getFieldDis())) {
            // new BigDecimal throws NumberFormatException on a non-numeric rate string, so each
            // rate must be a plain decimal.
            string += "场地"
                    + new BigDecimal(chuangzhangka.getFieldDis()).multiply(
                    new BigDecimal("10")).setScale(1, BigDecimal.ROUND_DOWN)
                    + "折  ";
        }
        if (chuangzhangka.getCoachDis() != null
                && !"".equals(chuangzhangka.getCoachDis())) {
            string += "教练"
                    + new BigDecimal(chuangzhangka.getCoachDis()).multiply(
                    new BigDecimal("10")).setScale(1, BigDecimal.ROUND_DOWN)
                    + "折  ";
        }
        if (chuangzhangka.getGoodDis() != null
                && !"".equals(chuangzhangka.getGoodDis())) {
            string += "商品"
                    + new BigDecimal(chuangzhangka.getGoodDis()).multiply(
                    new BigDecimal("10")).setScale(1, BigDecimal.ROUND_DOWN)
                    + "折";
        }
        return string;
    }


    private void initData() {
        // Any non-empty card list shows the card section. With two or more cards both rows are
        // used; with exactly one, only the qualification row is used.
        if (QRCards != null && QRCards.size() > 0) {
            qrcode_member_type_layout.setVisibility(View.VISIBLE);
            // Each card goes to a row by type: "2" fills the qualification row and ids, and any
            // other type fills the stored-value row. If two cards share a type, the later one in
            // the list overwrites the earlier one's id, balance and text.
            if (QRCards.size() > 1) {
                qrcode_member_layout.setVisibility(View.VISIBLE);
                for (int i = 0; i < QRCards.size(); i++) {
                    QRCardsBean chuangzhangka = QRCards.get(i);
                    // getCardType must be non-null; equals is called on it directly.
                    if (QRCards.get(i).getCardType().equals("2")) {
                        qualifiVipid = QRCards.get(i).getVipId();
                        qualBalance = QRCards.get(i).getBalance();
                        qrcode_qualifi_type.setText("资格卡" + QRCards.get(i).getVipClassName());
                        String disStr = getDisStr(chuangzhangka);
                        if (disStr != null && !"".equals(disStr)) {
                            qrcode_qualifi_dis.setText("(" + disStr + ")");
                        } else {
                            qrcode_qualifi_dis.setText("");
                        }

                    } else {
                        memberVipid = QRCards.get(i).getVipId();
                        balance = QRCards.get(i).getBalance();
                        qrcode_member_type.setText("储值卡" + QRCards.get(i).getVipClassName());
                        String disStr = getDisStr(chuangzhangka);
                        if (disStr != null && !"".equals(disStr)) {
                            qrcode_member_dis.setText("(" + disStr + ")");
                        } else {
                            qrcode_member_dis.setText("");
                        }
                    }
                }
            } else {
                // With a single card the second row is hidden. The card is always drawn in the
                // qualification row, even a stored-value card, and only its prefix text changes.
                qrcode_member_layout.setVisibility(View.GONE);
                if (QRCards.get(0).getCardType().equals("2")) {
                    qualifiVipid = QRCards.get(0).getVipId();
                    qualBalance = QRCards.get(0).getBalance();
                    qrcode_qualifi_type.setText("资格卡" + QRCards.get(0).getVipClassName());
                } else {
                    // A single non-"2" card still sets memberVipid and balance, so the submit
                    // listener can choose it for payType "3" when qualPrice is empty.
                    memberVipid = QRCards.get(0).getVipId();
                    balance = QRCards.get(0).getBalance();
                    qrcode_qualifi_type.setText("储值卡" + QRCards.get(0).getVipClassName());
                }
                String disStr = getDisStr(QRCards.get(0));
                if (disStr != null && !"".equals(disStr)) {
                    qrcode_qualifi_dis.setText("(" + disStr + ")");
                } else {
                    qrcode_qualifi_dis.setText("");
                }
            }
        } else {
            qrcode_member_type_layout.setVisibility(View.GONE);
        }

        // The order block is skipped when orderInfo parsed to null, leaving the previous or layout
        // texts in place.
        if (QROrderInfo != null) {
            stadium_title.setText(QROrderInfo.getTitle());
            qrcode_num.setText(QROrderInfo.getOmNo());
            qrcode_name.setText(QROrderInfo.getName());
            qrcode_phone.setText(QROrderInfo.getPhone());
            // The service-fee row is shown only for a non-empty charge above zero. For example,
            // "0" or "0.00" hides it, while "5" shows "¥ 5.00".
            if ((!TextUtils.isEmpty(QROrderInfo.getServiceCharge()) && Double.valueOf(QROrderInfo.getServiceCharge()) > 0)) {
                qrcode_servivc_price_layout.setVisibility(View.VISIBLE);
                // Fees are shown at two decimals with HALF_UP, so "3.005" is shown as "¥ 3.01".
                qrcode_servivc_price.setText("¥ " + (new BigDecimal(QROrderInfo.getServiceCharge())).setScale(2, BigDecimal.ROUND_HALF_UP));
                // The info icon appears only when the reply included a serviceRule text. Tapping
                // it opens that text full screen.
                if (!TextUtils.isEmpty(serviceRule)) {
                    qrcode_servivc_iv.setVisibility(View.VISIBLE);
                    qrcode_servivc_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FullScreenTipDialog fullScreenTipDialog = new FullScreenTipDialog(QRCodePayActivity.this, "服务费收取规则", serviceRule);
                            fullScreenTipDialog.show();
                        }
                    });
                } else {
                    qrcode_servivc_iv.setVisibility(View.GONE);
                }
            } else {
                qrcode_servivc_price_layout.setVisibility(View.GONE);
            }
        }
        // The total keeps its old text when totalPrice is empty. For example, "12.345" is shown as
        // "¥ 12.35" and "12" as "¥ 12.00".
        if (totalPrice != null && !"".equals(totalPrice)) {
            qrcode_total_price.setText("¥ " + (new BigDecimal(totalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        // A non-empty qualPrice shows the qualification price row. The same test later decides in
        // the submit listener whether the qualification card's id is sent.
        if (qualPrice != null && !"".equals(qualPrice)) {
            qrcode_qualifi_price_layout.setVisibility(View.VISIBLE);
            qrcode_qualifi_price.setText("¥ " + (new BigDecimal(qualPrice)).setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            qrcode_qualifi_price_layout.setVisibility(View.GONE);
        }
        // The savingPrice row follows the same rule: shown when non-empty, hidden otherwise.
        if (savingPrice != null && !"".equals(savingPrice)) {
            qrcode_member_price_layout.setVisibility(View.VISIBLE);
            qrcode_member_price.setText("¥ " + (new BigDecimal(savingPrice)).setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            qrcode_member_price_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Every view used by getData's callback and initData is bound here, which is why initView
        // runs before getData.
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("预定支付");
        stadium_title = (TextView) findViewById(R.id.stadium_title);
        stadium_address = (TextView) findViewById(R.id.stadium_address);
        qrcode_num = (TextView) findViewById(R.id.qrcode_num);
        qrcode_name = (TextView) findViewById(R.id.qrcode_name);
        qrcode_servivc_price_layout = (LinearLayout) findViewById(R.id.qrcode_servivc_price_layout);
        qrcode_servivc_price = (TextView) findViewById(R.id.qrcode_servivc_price);
        qrcode_servivc_iv = (ImageView) findViewById(R.id.qrcode_servivc_iv);
        qrcode_member_type_layout = (LinearLayout) findViewById(R.id.qrcode_member_type_layout);
        qrcode_qualifi_layout = (LinearLayout) findViewById(R.id.qrcode_qualifi_layout);
        qrcode_qualifi_type = (TextView) findViewById(R.id.qrcode_qualifi_type);
        qrcode_qualifi_dis = (TextView) findViewById(R.id.qrcode_qualifi_dis);
        qrcode_member_layout = (LinearLayout) findViewById(R.id.qrcode_member_layout);
        qrcode_member_type = (TextView) findViewById(R.id.qrcode_member_type);
        qrcode_member_dis = (TextView) findViewById(R.id.qrcode_member_dis);
        qrcode_phone = (TextView) findViewById(R.id.qrcode_phone);
        qrcode_total_price_layout = (LinearLayout) findViewById(R.id.qrcode_total_price_layout);
        qrcode_qualifi_price_layout = (LinearLayout) findViewById(R.id.qrcode_qualifi_price_layout);
        qrcode_member_price_layout = (LinearLayout) findViewById(R.id.qrcode_member_price_layout);
        qrcode_total_price = (TextView) findViewById(R.id.qrcode_total_price);
        qrcode_qualifi_price = (TextView) findViewById(R.id.qrcode_qualifi_price);
        qrcode_member_price = (TextView) findViewById(R.id.qrcode_member_price);
        stadium_submit = (TextView) findViewById(R.id.stadium_submit);
        // The submit tap opens the payment-method dialog. The actual request starts only when that
        // dialog reports a payType through its listener.
        stadium_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // debounceClick is called before the dialog is built, so it acts on stadium_submit
                // ahead of this tap's dialog.
                AppUtils.debounceClick(stadium_submit);
                // The prices and balances passed here are the field values at tap time; balance
                // and qualBalance are "" when no matching card was found.
                PayDialog2 dialog = new PayDialog2(QRCodePayActivity.this, totalPrice, qualPrice, qualBalance, savingPrice, balance, false, "", "", true, null, new BigDecimal("0"), "");
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                dialog.show();
                dialog.setOnPayListener(new PayDialog2.OnPayListener() {
                    @Override
                    public void onClick(String payType) {
                        // payType is stored on the activity, because OrderPay's success callback
                        // reads it later to pick a branch.
                        QRCodePayActivity.this.payType = payType;
                        if (AppUtils.isNetworkAvailable(QRCodePayActivity.this)) {
                            // vipId choice: a non-empty qualPrice always selects the qualification
                            // card. Otherwise payType "3" selects the stored-value card, and any
                            // other type sends "0", meaning no card.
                            if (QRCodePayActivity.this.payType != null && QRCodePayActivity.this.payType.equals("3")) {
                                if (qualPrice != null && !"".equals(qualPrice)) {
                                    vipId = qualifiVipid;
                                } else {
                                    vipId = memberVipid;
                                }
                            } else {
                                if (qualPrice != null && !"".equals(qualPrice)) {
                                    vipId = qualifiVipid;
                                } else {
                                    vipId = "0";
                                }
                            }
                            OrderPay();
                        } else {
                            // Without a network connection only a toast is shown, and neither
                            // payType nor vipId from this tap reaches a request.
                            Toast.makeText(QRCodePayActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocking dialog shown for status "54". It cannot be cancelled, so OK, which closes the
     * activity, is the only way out.
     */
    private void showError2Dialog() {
        dialog = new ErrorTipDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("支付信息错误");
        dialog.setContent("后台填写的支付人信息与登陆者不符，请使用支付人账号支付或重新下单");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before dismiss(); the activity closes either way once OK is
                // tapped.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Blocking dialog for every other failed lookup status. It also closes the screen on OK.
     */
    private void showErrorDialog() {
        dialog = new ErrorTipDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("二维码已失效");
        dialog.setContent("请扫描最新的二维码");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens MainActivity without finishing this one, so this screen stays on the back stack under
     * it.
     */
    public void back(View v) {
        startActivity(new Intent(this, MainActivity.class));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the system never runs its default back handling here. Every other
        // key goes on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same effect as back(View): MainActivity is started on top and this activity is not
            // finished.
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end and page start calls use the same name, "QRCodePayActivity", so the
        // analytics SDK can pair them into one visit.
        MobclickAgent.onPageEnd("QRCodePayActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including the return from an external payment screen started
        // through Pay.
        MobclickAgent.onPageStart("QRCodePayActivity");
        MobclickAgent.onResume(this);
    }

}
