/*
 * Runs the registration screen for a two-player event, from the event rules to payment. onCreate
 * reads the event rules from the launching Intent. initView builds the tip text and picks child or
 * adult mode; adult mode fetches the user's own record through initData and shows it with
 * processData. The pay button runs checkData, turns the own record and the partners in the static
 * selectedContacts into JSON, and calls submitRegistration. On success, payHandler message 8
 * either pays a zero fee at once or opens TennisPayDialog. The dialog leads to requestPayment or
 * cancelOrder, which both need orderMainId set by submitRegistration, and requestPayment also
 * needs payType.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.AddContactActivity;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.GamePlayerBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRegistrationTwoPersonalActivity extends BaseActivity {
    private Context context;
    /**
     * Fee string from the "regAmount" extra; shown unchanged in priceText, and parsed as a double
     * in payHandler case 8, where a value equal to zero skips the pay dialog.
     */
    private String regAmount;
    private String eventId;
    /**
     * Copied from the "identityImg" extra; codes "1" to "4" choose both the photo tip in initView
     * and which photos checkData demands, and "0" or any other value demands none.
     */
    private String identityRequirement;
    /**
     * Copied from the "isIdNum" extra; "1" adds the ID-number tip and makes checkData reject any
     * player without a card number.
     */
    private String cardNumRequired;
    private String mcdId;
    private String remark;
    private CancelConfirmDialog confirmDialog;
    private SharedPreferences prefs;
    /**
     * Derived in initView from the first part of ageRange: anything but "0" switches to child
     * mode, where only picked contacts are players and no own record is loaded.
     */
    private boolean isChildGame = false; // 判断是儿童还是成年项目
    private String auditFlag;
    /**
     * Compared by checkData against contact sex codes, where a contact's "0" is female and "1" is
     * male; "0" or any unlisted value applies no check.
     */
    private String sexLimit; // 选手性别限制 : 1 男性, 2 女性, 3 混双
    /**
     * Request code for editing a picked partner; the contact picker uses the bare literal 1, and
     * onActivityResult switches on all three.
     */
    private static final int REQUEST_EDIT_CONTACT = 2;
    private static final int REQUEST_EDIT_SELF = 3;
    /**
     * The user's own record, parsed from getFrequentBySelf.do in adult mode. It stays null in
     * child mode or when that request fails or is skipped, and checkData then stops at the null
     * first player.
     */
    private ContactBean selfContact;
    /**
     * Comma-separated "min,max" string from the "ageRank" extra; a first part of "0" means adult,
     * otherwise both parts are age bounds, inclusive, checked in checkData.
     */
    private String ageRange;
    /**
     * Set only when a registration succeeds and read by requestPayment and cancelOrder, so both
     * act on the last order this screen created.
     */
    private String orderMainId;
    /**
     * "0" is the free path, and "1" and "2" pick the weixin3 and zhifubao2 calls in
     * requestPayment; it is assigned in payHandler just before each requestPayment call.
     */
    private String payType;
    /**
     * JSON array of GamePlayerBean built by the pay button and sent as regStr by
     * submitRegistration.
     */
    private String playersJson;
    private Pay payHelper;

    /**
     * Static, so the list is reachable from other classes; onCreate replaces it with a new empty
     * list, and within this file it is only edited or shrunk, never added to, so new entries
     * arrive from outside before request code 1 returns.
     */
    public static List<ContactBean> selectedContacts;
    private TextView payButton;
    private TextView priceText;
    private TextView agreementLink;
    private TextView remarkInput;
    private LinearLayout listLayout;
    private LinearLayout titleLayout;
    private View listDivider;
    private LinearLayout emptyLayout;
    private TextView addContactButton;
    private View thirdDivider;
    private View secondDivider;
    private View firstDivider;
    private TextView tipText;
    /**
     * Adult-mode row for selfContact, filled by processData through nameText to idNumberText,
     * which are looked up from the same item ids the partner rows use.
     */
    private View singlePlayerLayout;
    private TextView nameText;
    private TextView genderText;
    private TextView ageText;
    private TextView cardTypeText;
    private TextView idNumberText;
    /**
     * Swipe menu of the own row; the edit click closes it after a delay.
     */
    private SwipeLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_eventregistration_two_personal);
        context = this;
        // Extra keys differ from the field names ("eventsId", "identityImg", "isIdNum", "isAudit",
        // "sex", "ageRank"), so callers must use these exact keys.
        eventId = getIntent().getStringExtra("eventsId");
        identityRequirement = getIntent().getStringExtra("identityImg");
        cardNumRequired = getIntent().getStringExtra("isIdNum");
        mcdId = getIntent().getStringExtra("mcdId");
        regAmount = getIntent().getStringExtra("regAmount");
        auditFlag = getIntent().getStringExtra("isAudit");
        sexLimit = getIntent().getStringExtra("sex");
        ageRange = getIntent().getStringExtra("ageRank");

        // Shared preferences holding the logged-in user's "id", sent as userId or weuserId in the
        // requests below.
        prefs = MyApplication.getInstance().prefs;
        // Because the list is static, this reset keeps partners picked on an earlier visit from
        // showing up again.
        selectedContacts = new ArrayList<>();
        // initView has to run first: bindListeners attaches to addContactButton, agreementLink and
        // payButton, which initView looks up.
        initView();
        bindListeners();
    }

    private void initView() {
        TextView titleText = (TextView) this.findViewById(R.id.title);
        titleText.setText("赛事报名");
        tipText = (TextView) this.findViewById(R.id.child_tv_tip);
        firstDivider = this.findViewById(R.id.child_line1);
        secondDivider = this.findViewById(R.id.child_line2);
        thirdDivider = this.findViewById(R.id.child_line3);
        addContactButton = (TextView) this.findViewById(R.id.child_tv_add);
        emptyLayout = (LinearLayout) this.findViewById(R.id.child_tv_no_people);
        listDivider = this.findViewById(R.id.child_line4);
        titleLayout = (LinearLayout) this.findViewById(R.id.child_layout_title);
        listLayout = (LinearLayout) this.findViewById(R.id.child_layout_list);
        remarkInput = (TextView) this.findViewById(R.id.child_et_tip);
        agreementLink = (TextView) this.findViewById(R.id.event_agreement);
        priceText = (TextView) this.findViewById(R.id.event_price);
        payButton = (TextView) this.findViewById(R.id.event_zhifu);
        singlePlayerLayout = this.findViewById(R.id.child_layout_one);
        nameText = (TextView) this.findViewById(R.id.item_tv_name);
        genderText = (TextView) this.findViewById(R.id.item_tv_gender);
        ageText = (TextView) this.findViewById(R.id.item_tv_age);
        cardTypeText = (TextView) this.findViewById(R.id.item_tv_cardtype);
        idNumberText = (TextView) this.findViewById(R.id.item_tv_id_number);
        swipeLayout = (SwipeLayout) this.findViewById(R.id.swipe);

        // The own row reuses the contact item ids; its delete button is hidden so the user's own
        // record can never be removed from an adult registration.
        View deleteButton = this.findViewById(R.id.item_tv_delete);
        deleteButton.setVisibility(View.GONE); // 删除按钮设置为不可见

        // 编辑
        View editButton = this.findViewById(R.id.item_tv_edit);
        // The own edit opens AddContactActivity with addType "2" and the record id as fpId. The
        // result comes back under REQUEST_EDIT_SELF, and nothing happens until selfContact has
        // loaded.
        editButton.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                // 关闭侧滑菜单
                if (selfContact != null) {
                    Intent intent = new Intent(context, AddContactActivity.class);
                    intent.putExtra("fromActivity", "EventRegistrationTwoPersonalActivity");
                    intent.putExtra("addType", "2");
                    intent.putExtra("fpId", selfContact.getId());
                    startActivityForResult(intent, EventRegistrationTwoPersonalActivity.REQUEST_EDIT_SELF);
                    // The swipe menu is closed 1500 ms later through a Handler on the main thread,
                    // not at once.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.close();
                        }
                    }, 1500);
                }
            }
        }));

        // 提示文本
        String uploadTip = "";
        // The tip is built from two pieces. For example, cardNumRequired "1" and
        // identityRequirement "1" give "提示：该比赛报名人员需填写身份证号码，上传身份证照片。".
        String nimingTip = "";
        // cardNumRequired : 是否需要填写证件号码 1 : 选手报名需要填写, 0 : 选手报名不需要填写
        if ("1".equals(cardNumRequired)) {
            // The trailing comma expects a photo clause after it; case "0" below swaps it for a
            // full stop because no photo clause follows.
            nimingTip = "填写身份证号码，";
        }
        // identityImgRequire : 是否需要上传证件照 0 : 报名不需要上传, 1 : 需要上传身份证, 2 : 需要上传学生证, 3 :  需要上传身份证和学生证
        if ("0".equals(identityRequirement)) {
            // Only rewrites a tip that exists, so an empty nimingTip stays empty and the tip can
            // still be hidden below.
            if (!TextUtils.isEmpty(nimingTip)) {
                nimingTip = "填写身份证号码。";
            }
            // Codes other than "0" to "4" also leave uploadTip empty, since no branch matches
            // them.
            uploadTip = "";
        } else if ("1".equals(identityRequirement)) {
            uploadTip = "上传身份证照片。";
        } else if ("2".equals(identityRequirement)) {
            uploadTip = "上传学生证照片。";
        } else if ("3".equals(identityRequirement)) {
            uploadTip = "上传身份证照片和学生证照片。";
        } else if ("4".equals(identityRequirement)) {
            uploadTip = "上传身份证/学生证照片(任选其一)。";
        }

        // With nothing to ask for, the tip and all three divider lines are hidden together so no
        // empty band is left in the form.
        if (TextUtils.isEmpty(nimingTip) && TextUtils.isEmpty(uploadTip)) {
            // 隐藏报名人注意事项
            tipText.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
        } else {
            // 显示报名人注意事项
            tipText.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
            thirdDivider.setVisibility(View.VISIBLE);
            tipText.setText("提示：该比赛报名人员需" + nimingTip + uploadTip);
        }
        // 显示报名价格
        priceText.setText(regAmount);
        // 判断是儿童还是成年项目
        String childAgeRequire = ageRange.split(",")[0];
        if (!"0".equals(childAgeRequire)) {
            isChildGame = true;
        } else {
            isChildGame = false;
        }
        if (isChildGame) { // 设置儿童还是成年的不同界面
            // 儿童
            listLayout.removeAllViews();
            listDivider.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            singlePlayerLayout.setVisibility(View.GONE);
        } else {
            // 成年
            listLayout.removeAllViews();
            emptyLayout.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            singlePlayerLayout.setVisibility(View.VISIBLE);
            // 成年选手从服务器请求数据
            if (AppUtils.isNetworkAvailable(this)) {
                initData();
            } else {
                AppUtils.showToast(this, "请检查网络连接");
            }
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // 添加报名人
        addContactButton.setOnClickListener(new View.OnClickListener() {
            // Opens ContactListActivity in selection mode with the child flag, under request code
            // 1; onActivityResult then only rebuilds the rows from selectedContacts.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventRegistrationTwoPersonalActivity.this,
                        ContactListActivity.class);
                intent.putExtra("isSelect", true);
                intent.putExtra("isChildGame", isChildGame);
                intent.putExtra("fromActivity", "EventRegistrationTwoPersonalActivity");
                startActivityForResult(intent, 1);
            }
        });

        // 儿童报名协议链接
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // html页面
                String protocolUrl = AppUtils.apiBaseUrl + "toJinDiTennisChildMatchProtocol.do";
                Intent intent = new Intent(EventRegistrationTwoPersonalActivity.this, MyWebviewActivity.class);
                intent.putExtra("title", "协议详情");
                intent.putExtra("html", protocolUrl);
                startActivity(intent);
            }
        });

        // 支付
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces the pay button so quick repeat taps are less likely to send several
                // registrations.
                AppUtils.debounceClick(payButton);
                // 检查数据的合法性
                if (checkData()) {
                    // Players are built in order: own record first in adult mode, then every
                    // picked contact. The order matches the list that checkData just checked.
                    List<GamePlayerBean> players = new ArrayList<>();
                    players.clear();
                    // 成年项目, 加入自己
                    if (!isChildGame) {
                        if (selfContact != null) {
                            String selfSex = selfContact.getSex();
                            // Contact sex codes ("1" male, "0" female) become the request's codes
                            // ("1" male, "2" female), matching sexLimit; any other value is sent
                            // as an empty string.
                            if ("1".equals(selfSex)) {
                                selfSex = "1"; // 男
                            } else if ("0".equals(selfSex)) {
                                selfSex = "2"; // 女
                            } else {
                                selfSex = "";
                            }
                            players.add(new GamePlayerBean(selfContact.getName(),
                                    selfContact.getPhone(), selfSex, selfContact.getCardNum(),
                                    selfContact.getAge(), selfContact.getIdCard(),
                                    selfContact.getStudentCard(), selfContact.getId(), selfContact.getRegion()));
                        }
                    }

                    // Partners get the same sex mapping and the same nine fields as the own
                    // record, in the same GamePlayerBean argument order.
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        ContactBean contact = selectedContacts.get(i);
                        String gender = "";
                        String contactSex = contact.getSex();
                        if ("1".equals(contactSex)) {
                            gender = "1"; // 男
                        } else if ("0".equals(contactSex)) {
                            gender = "2"; // 女
                        } else {
                            gender = "";
                        }
                        players.add(new GamePlayerBean(contact.getName(),
                                contact.getPhone(), gender, contact.getCardNum(),
                                contact.getAge(), contact.getIdCard(), contact.getStudentCard(),
                                contact.getId(), contact.getRegion()));
                    }
                    // fastjson serializes the list to a JSON array, sent as the regStr parameter.
                    playersJson = JSON.toJSONString(players); // 数组对象转json字符串
                    // remark was already read from the form by checkData, so submitRegistration
                    // sends the trimmed text or an empty string.
                    submitRegistration();
                }
            }
        });
    }

    /**
     * 报名请求
     */
    private void submitRegistration() {
        // Posts the registration with user id, event id, mcdId, players JSON and remark. The
        // ProgressDialogCallBack shows a "请求中..." dialog while the request runs.
        com.zhouyou.http.EasyHttp.post("matchesRegister.do")
                .params("userId", (prefs.getString("id", "")))
                .params("matchesId", eventId)
                .params("mcdId", mcdId)
                .params("regStr", playersJson) // regStr : 报名人集合json
                .params("remark", remark)
                .execute(new com.zhouyou.http.callback.ProgressDialogCallBack<String>(
                        AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        super.onError(e);
                        // Network and API errors only toast the message, so no order id is set and
                        // the user can press pay again.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body does nothing at all, with no toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // The source-activity marker and the audit flag are written for
                                // every response that parses as JSON, before its status is
                                // checked.
                                prefs.edit().putString("fromActivity", "EventRegistrationTwoPersonalActivity")
                                        .putString("isAudit", auditFlag).commit();
                                // Status "0" means registered. A status of "1000" shows nothing,
                                // and any other status toasts the server's "msg".
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject orderObject = null;
                                    try {
                                        orderObject = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (orderObject != null) {
                                        // Order type, data id and share fields are stored in the
                                        // separate "Diretor" preferences; orderMainId is kept in
                                        // the field for the payment and cancel calls.
                                        SharedPreferences sPreferencesDiretor = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
                                        String shareLink = orderObject.optString("shareLink");
                                        String shareTitle = orderObject.optString("shareTitle");
                                        String shareContent = orderObject.optString("shareContent");
                                        String orderType = orderObject.optString("orderType");
                                        String dataId = orderObject.optString("dataId");
                                        orderMainId = orderObject.optString("orderMainId");

                                        sPreferencesDiretor.edit()
                                                .putString("orderType", orderType)
                                                .putString("dataId", dataId)
                                                .putString("shareLink", shareLink)
                                                .putString("shareTitle", shareTitle)
                                                .putString("shareContent", shareContent)
                                                .commit();
                                    }
                                    // Hands over to payHandler case 8 to choose payment. It is
                                    // sent whenever status is "0", even if "data" was missing and
                                    // orderMainId was not updated.
                                    payHandler.sendEmptyMessage(8);
                                } else if (!jsonObject.optString("status").equals("1000")) {
                                    // 请求失败
                                    AppUtils.showToast(EventRegistrationTwoPersonalActivity.this,
                                            jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 请求支付
     */
    private void requestPayment() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderMainId", orderMainId);
        params.put("payType", payType);
        // Needs orderMainId from a successful registration and payType set by payHandler; both go
        // to mPay.do, and the reply decides which payment path runs.
        com.zhouyou.http.EasyHttp.post("mPay.do")
                .params("orderMainId", orderMainId)
                .params("payType", payType)
                .execute(new com.zhouyou.http.callback.ProgressDialogCallBack<String>(
                        AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) { // 请求成功
                                    // For payType "1", the reply's data gives prepayid,
                                    // out_trade_no and total_fee. The trade fields are saved with
                                    // isweixin=true before weixin3 is called.
                                    if (payType.equals("1")) {
                                        JSONObject object = null;
                                        try {
                                            object = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Pay gets this activity and payHandler, so the weixin3
                                        // and zhifubao2 flows can post back to payHandler.
                                        payHelper = new Pay(context, EventRegistrationTwoPersonalActivity.this, payHandler);
                                        if (object != null) {
                                            String prepayid = object.optString("prepayid");
                                            String out_trade_no = object.optString("out_trade_no");
                                            String total_fee = object.optString("total_fee");
                                            prefs.edit().putBoolean("isweixin", true)
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .commit();
                                            payHelper.weixin3(prepayid); // 发起支付
                                        }
                                    } else if (payType.equals("2")) {
                                        JSONObject object = null;
                                        try {
                                            object = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        payHelper = new Pay(context, EventRegistrationTwoPersonalActivity.this, payHandler);
                                        if (object != null) {
                                            String payinfo = object.optString("payInfo");
                                            String out_trade_no = object.optString("out_trade_no");
                                            String total_fee = object.optString("total_fee");
                                            prefs.edit()
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee).commit();
                                            payHelper.zhifubao2(payinfo); // 发起支付
                                        }
                                    } else if (payType.equals("0")) {
                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "0");
                                        startActivity(intent);
                                    }
                                } else if (!jsonObject.optString("status").equals("1000")) {
                                    // 支付请求失败
                                    AppUtils.showToast(EventRegistrationTwoPersonalActivity.this,
                                            jsonObject.optString("msg"));
                                    // Only the free path opens the result screen on failure, with
                                    // errCode "1"; paid types just toast the server message.
                                    if (payType.equals("0")) {
                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "1");
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 检查数据的合理性
     */
    private boolean checkData() {
        // Reads the remark here as well, so submitRegistration always sends the current trimmed
        // form text.
        remark = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        // Child events check only picked contacts; adult events put the own record first, even
        // when it is still null, then the partners.
        List<ContactBean> playersList = new ArrayList<>();
        playersList.clear();
        if (isChildGame) { // 儿童
            playersList.addAll(selectedContacts);
        } else { // 成年
            playersList.add(selfContact);
            playersList.addAll(selectedContacts);
        }
        // 判断是否为两人项目, 不为两人则提示重新添加
        if (playersList.size() < 2) {
            AppUtils.showToast(this, "该比赛为双打，请添加参赛人员");
            return false;
        } else if (playersList.size() > 2) {
            AppUtils.showToast(this, "该比赛为双打，只能添加两名参赛选手");
            return false;
        }

        ContactBean player1 = playersList.get(0); // 选手1
        ContactBean player2 = playersList.get(1); // 选手2
        // A null first player only happens in adult mode when the own record never loaded, so the
        // user is told to re-enter the screen and check the network.
        if (player1 == null) {
            AppUtils.showToast(this, "请退出此界面重新进入，并检查网络连接");
            return false;
        }
        // 判断选手性别要求,若只限男性或女性，则提示重新编辑
        String gender1 = player1.getSex();
        String gender2 = player2.getSex();
        // For example, sexLimit "1" with genders "1" and "0" is rejected. An empty or unknown sex
        // passes both the male-only and female-only checks, since they only look for the opposite
        // code.
        if ("1".equals(sexLimit)) { // 性别限制 : 1 男性, 2 女性, 3 混双
            if ("0".equals(gender1) || "0".equals(gender2)) { // 0 : 女, 1 : 男
                AppUtils.showToast(this, "此项目只限男性参加，请重新编辑");
                return false;
            }
        } else if ("2".equals(sexLimit)) { // 性别限制 : : 1 男性, 2 女性, 3 混双
            if ("1".equals(gender1) || "1".equals(gender2)) {
                AppUtils.showToast(this, "此项目只限女性参加，请重新编辑");
                return false;
            }
        } else if ("0".equals(sexLimit)) { // 性别限制 : : 1 男性, 2 女性, 3 混双, 0 : 无限制

        } else if ("3".equals(sexLimit)) { // 性别限制 : : 1 男性, 2 女性, 3 混双
            // Mixed doubles rejects two equal sex codes, such as "0" and "0", but a null first sex
            // skips the check entirely.
            if (gender1 != null && gender1.equals(gender2)) {
                AppUtils.showToast(this, "此项目为混双比赛，请重新编辑性别");
                return false;
            }
        }

        // 判断参赛人的年龄、手机号码是否填写、证件照是否上传
        for (int i = 0; i < playersList.size(); i++) {
            ContactBean contact = playersList.get(i);
            // 儿童和成年的判断项目
            if (isChildGame) { // 儿童
                // 判断参赛选手的年龄是否符合
                String[] ageSplit = ageRange.split(",");
                // Bounds are inclusive: with ageRange "6,12" a player aged 12 passes and one aged
                // 13 is rejected.
                int ageLimitMin = Integer.parseInt(ageSplit[0]);
                int ageLimitMax = Integer.parseInt(ageSplit[1]);
                int playerAge = Integer.parseInt(contact.getAge());
                if (playerAge < ageLimitMin || playerAge > ageLimitMax) {
                    AppUtils.showToast(this, "选手参赛年龄不符合");
                    return false;
                }
            } else { // 成年
                // 判断报名人员是否填写手机号
                String phone = contact.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast(this, "参赛人员需填写手机号码");
                    return false;
                }
            }
            // 判断证件是否上传
            String idCardImgUrl = contact.getIdCard();
            String studentCardImgUrl = contact.getStudentCard();
            // Code "3" needs both photos, while code "4" fails only when both are empty; for
            // example, a student card alone passes "4" but fails "3".
            if ("1".equals(identityRequirement)) {
                if (TextUtils.isEmpty(idCardImgUrl)) {
                    AppUtils.showToast(this, "参赛人员需上传身份证照片");
                    return false;
                }
            } else if ("2".equals(identityRequirement)) {
                if (TextUtils.isEmpty(studentCardImgUrl)) {
                    AppUtils.showToast(this, "参赛人员需上传学生证照片");
                    return false;
                }
            } else if ("3".equals(identityRequirement)) {
                if (TextUtils.isEmpty(studentCardImgUrl) || TextUtils.isEmpty(idCardImgUrl)) {
                    AppUtils.showToast(this, "参赛人员需上传身份证照片和学生证照片");
                    return false;
                }
            } else if ("4".equals(identityRequirement)) {
                if (TextUtils.isEmpty(studentCardImgUrl) && TextUtils.isEmpty(idCardImgUrl)) {
                    AppUtils.showToast(this, "参赛人员需上传身份证照片/学生证照片(任选其一)");
                    return false;
                }
            }
            // 身份证
            String cardNum = contact.getCardNum();
            // Only an empty card number is rejected; its format is not checked here.
            if ("1".equals(cardNumRequired)) {
                if (TextUtils.isEmpty(cardNum)) {
                    AppUtils.showToast(this, "参赛人员需填写证件号码");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 初始化成年数据
     */
    private void initData() {
        // Fetches the user's own player record with the stored user id; SimpleCallBack shows no
        // progress dialog, so the own row stays blank until the reply arrives.
        com.zhouyou.http.EasyHttp.post("getFrequentBySelf.do")
                .params("weuserId", (prefs.getString("id", "")))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            String contactJson = jsonObject.optString("data");
                            // fastjson maps the "data" field onto a ContactBean, which becomes
                            // selfContact and is shown at once through processData.
                            selfContact = JSON.parseObject(contactJson, ContactBean.class);
                            processData();
                        } else {
                            // 数据请求失败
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
     * 处理数据
     */
    private void processData() {
        // Fills the own row. A sex other than "0" or "1" leaves whatever text the gender view
        // already had, and card types "0" to "3" map to none, student card, ID card, or both on
        // two lines.
        if (selfContact != null) {
            nameText.setText(selfContact.getName());
            String selfSex = selfContact.getSex();
            if ("0".equals(selfSex)) {
                genderText.setText("女");
            } else if ("1".equals(selfSex)) {
                genderText.setText("男");
            }
            ageText.setText(selfContact.getAge() + "岁");
            String selfCardType = selfContact.getCardType();
            if ("0".equals(selfCardType)) {
                cardTypeText.setText("无");
            } else if ("1".equals(selfCardType)) {
                cardTypeText.setText("学生证");
            } else if ("2".equals(selfCardType)) {
                cardTypeText.setText("身份证");
            } else if ("3".equals(selfCardType)) {
                cardTypeText.setText("身份证\r\n学生证");
            }
            String idNumber = selfContact.getCardNum();
            // An empty card number shows "无" instead of a blank field.
            if (TextUtils.isEmpty(idNumber)) {
                idNumberText.setText("无");
            } else {
                idNumberText.setText(idNumber);
            }
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshContactList() {
        // Rebuilds every partner row from scratch, so each row's captured position always matches
        // the current list index after any removal.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            listLayout.removeAllViews();
            emptyLayout.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedContacts.size(); i++) {
                final int position = i;
                ContactBean contact = selectedContacts.get(i);
                // Each row is inflated from the shared contact item layout, so the ids below
                // repeat in every row and are looked up inside that row only.
                View partnerLayout = View.inflate(context, R.layout.item_contact_list, null);
                TextView nameView = (TextView) partnerLayout.findViewById(R.id.item_tv_name);
                TextView genderView = (TextView) partnerLayout.findViewById(R.id.item_tv_gender);
                TextView ageView = (TextView) partnerLayout.findViewById(R.id.item_tv_age);
                TextView cardTypeView = (TextView) partnerLayout.findViewById(R.id.item_tv_cardtype);
                TextView cardNumView = (TextView) partnerLayout.findViewById(R.id.item_tv_id_number);
                final SwipeLayout swipeItem = (SwipeLayout) partnerLayout.findViewById(R.id.swipe);

                // 编辑
                View editButton = partnerLayout.findViewById(R.id.item_tv_edit);
                editButton.setOnClickListener((new View.OnClickListener() {
                    public void onClick(View v) {
                        // 关闭侧滑菜单
                        String contactId = selectedContacts.get(position).getId();
                        Intent intent = new Intent(context, AddContactActivity.class);
                        intent.putExtra("fpId", contactId);
                        intent.putExtra("fromActivity", "EventRegistrationTwoPersonalActivity");
                        intent.putExtra("addType", "2");
                        startActivityForResult(intent, EventRegistrationTwoPersonalActivity.REQUEST_EDIT_CONTACT);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeItem.close();
                            }
                        }, 1500);
                    }
                }));
                // 删除
                View deleteButton = partnerLayout.findViewById(R.id.item_tv_delete);
                deleteButton.setOnClickListener((new View.OnClickListener() {
                    public void onClick(View v) {
                        // Deleting asks first; "是" on the left confirms and "否" on the right only
                        // closes the dialog and the swipe menu.
                        confirmDialog = new CancelConfirmDialog(EventRegistrationTwoPersonalActivity.this);
                        confirmDialog.setMessage("是否确定删除？");
                        confirmDialog.setLeftText("是");
                        confirmDialog.setRightText("否");
                        confirmDialog.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes by the index captured when the row was built, then
                                // rebuilds; the rebuild gives the remaining rows new indexes
                                // before another delete can happen.
                                selectedContacts.remove(position);
                                refreshContactList();
                                confirmDialog.dismiss();
                                swipeItem.close();
                            }
                        });
                        confirmDialog.setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                swipeItem.close();
                            }
                        });
                        confirmDialog.show();
                    }
                }));
                // Row text follows the same rules as processData: unknown sex leaves the text as
                // it is, card types "0" to "3" get labels, and an empty card number shows "无".
                nameView.setText(contact.getName());
                String contactSex = contact.getSex();
                if ("0".equals(contactSex)) {
                    genderView.setText("女");
                } else if ("1".equals(contactSex)) {
                    genderView.setText("男");
                }
                ageView.setText(contact.getAge() + "岁");
                String contactCardType = contact.getCardType();
                if ("0".equals(contactCardType)) {
                    cardTypeView.setText("无");
                } else if ("1".equals(contactCardType)) {
                    cardTypeView.setText("学生证");
                } else if ("2".equals(contactCardType)) {
                    cardTypeView.setText("身份证");
                } else if ("3".equals(contactCardType)) {
                    cardTypeView.setText("身份证\r\n学生证");
                }
                String idNumber = contact.getCardNum();
                if (TextUtils.isEmpty(idNumber)) {
                    cardNumView.setText("无");
                } else {
                    cardNumView.setText(idNumber);
                }
                listLayout.addView(partnerLayout);
            }

        } else {
            // 列表没有数据
            listLayout.removeAllViews();
            // With no partners, only child mode goes back to the empty placeholder; adult mode
            // keeps its title, because the own row is still there.
            if (isChildGame) {
                listDivider.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-window box. The checks are strict, so a touch on an edge counts as outside. For example,
     * at left 100, top 200, width 300 and height 50, inside means 100<x<400 and 200<y<250.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if ((view != null) && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = view.getHeight() + top, right = view.getWidth() + left;
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Takes a View argument so it can act as a click handler; it only closes the screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down outside the focused EditText the soft keyboard is hidden, and normal
        // dispatch then goes on, so the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go through the window first and fall back to onTouchEvent, the same order
        // Activity uses by default.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before data is touched, so the cases below read extras only
        // for results that were not cancelled.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            // The picked contacts are already in the shared static list, so the picker's result
            // only needs the rows rebuilt.
            case 1:
                refreshContactList();
                break;
            case EventRegistrationTwoPersonalActivity.REQUEST_EDIT_CONTACT: // 2
                Bundle editBundle = data.getExtras();
                String age = editBundle.getString("mAge");
                String cardNumber = editBundle.getString("mIdNumber");
                String cardType = editBundle.getString("mCardType");
                String idContactPerson = editBundle.getString("id");
                String idCardImgPosUrl = editBundle.getString("mIdCardImgPosUrl");
                String realName = editBundle.getString("mName");
                String phone = editBundle.getString("mPhone");
                String region = editBundle.getString("mCity");
                String gender = editBundle.getString("mSex");
                String studentCardImgUrl = editBundle.getString("mStudentCardImgUrl");
                // 更新数据 - 找到要更新的数据所在位置,再更新
                for (int i = 0; i < selectedContacts.size(); i++) {
                    ContactBean contact = selectedContacts.get(i);
                    if (contact.getId().equals(idContactPerson)) {
                        contact.setAge(age);
                        contact.setCardNum(cardNumber);
                        contact.setCardType(cardType);
                        contact.setSex(gender);
                        contact.setStudentCard(studentCardImgUrl);
                        contact.setIdCard(idCardImgPosUrl);
                        contact.setId(idContactPerson);
                        contact.setName(realName);
                        contact.setRegion(region);
                        contact.setPhone(phone);
                    }
                }
                refreshContactList();
                break;
            // The own-record edit can only start once selfContact is non-null, so the fields are
            // copied onto that same object and the own row is redrawn.
            case EventRegistrationTwoPersonalActivity.REQUEST_EDIT_SELF: // 3
                Bundle bundle = data.getExtras();
                age = bundle.getString("mAge");
                cardNumber = bundle.getString("mIdNumber");
                cardType = bundle.getString("mCardType");
                gender = bundle.getString("mSex");
                studentCardImgUrl = bundle.getString("mStudentCardImgUrl");
                idCardImgPosUrl = bundle.getString("mIdCardImgPosUrl");
                idContactPerson = bundle.getString("id");
                realName = bundle.getString("mName");
                region = bundle.getString("mCity");
                phone = bundle.getString("mPhone");
                // 更新成年数据并刷新界面
                selfContact.setAge(age);
                selfContact.setCardNum(cardNumber);
                selfContact.setCardType(cardType);
                selfContact.setSex(gender);
                selfContact.setStudentCard(studentCardImgUrl);
                selfContact.setIdCard(idCardImgPosUrl);
                selfContact.setId(idContactPerson);
                selfContact.setName(realName);
                selfContact.setRegion(region);
                selfContact.setPhone(phone);
                processData();
                break;
        }
    }

    private void cancelOrder() {
        // Cancels the order held in orderMainId; any status other than "0", or an unparsable
        // reply, shows "请求失败".
        com.zhouyou.http.EasyHttp.post("cancelMatchesOrder.do")
                .params("orderMainId", orderMainId)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "已取消订单");
                                } else {
                                    AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "请求失败");
                                }
                            } else {
                                AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 支付操作完成后返回
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // 查询支付的结果
                    // Case 2 only toasts whatever result object came with the message.
                    AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "检查结果为：" + msg.obj);
                    break;
                case 3: // 支付宝支付返回
                    // Case 3 expects msg.obj to be a String-to-String map, which PayResult wraps
                    // to expose its result status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "支付成功");
                        // 跳转到支付成功界面
                        Intent intent = new Intent(EventRegistrationTwoPersonalActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000":"正在处理中",支付结果未知(有可能已经支付成功)，请查询商户订单列表中订单的支付状态
                        if (TextUtils.equals(resultInfo, "8000")) {
                            AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            AppUtils.showToast(EventRegistrationTwoPersonalActivity.this, "支付失败");
                            // 跳转到支付失败界面
                            Intent intent = new Intent(EventRegistrationTwoPersonalActivity.this, WXPayEntryActivity.class);
                            intent.putExtra("payType", "zhifubao");
                            intent.putExtra("errCode", "1");
                            startActivity(intent);
                        }
                    }
                    break;
                case 8: // 报名成功， 显示支付界面
                    // A null or empty fee does nothing, so no payment step follows a successful
                    // registration.
                    if (regAmount != null && !"".equals(regAmount)) {
                        // Any string that parses to zero, such as "0" or "0.00", takes the free
                        // path: payType "0" and an immediate mPay.do call with no dialog.
                        if (Double.parseDouble(regAmount) == 0) { // 金额为0
                            payType = "0";
                            requestPayment();
                        } else {
                            // A paid fee opens TennisPayDialog at the bottom of the screen with a
                            // slide-up animation; touching outside does not close it, so the user
                            // must pick a payment type or cancel.
                            TennisPayDialog tennisPayDialog = new TennisPayDialog(EventRegistrationTwoPersonalActivity.this, regAmount, "", true, false, true);
                            // 获取Dialog的Window,以便设置其大小和位置
                            Window dialogWindow = tennisPayDialog.getWindow();
                            dialogWindow.setGravity(Gravity.BOTTOM);
                            dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style);
                            tennisPayDialog.show();
                            tennisPayDialog.setCanceledOnTouchOutside(false); // 点击空白区域对话框不消失
                            tennisPayDialog.setSelectListener(new TennisPayDialog.PaySelectListener() {
                                @Override
                                public void onClick(String type) {
                                    // The chosen type is stored before requestPayment runs,
                                    // because that method reads payType both for the request and
                                    // for its reply.
                                    payType = type;
                                    requestPayment();
                                }
                            });

                            tennisPayDialog.setCancelListener(new TennisPayDialog.CancelListener() {
                                @Override
                                public void onClick() {
                                    // Cancelling the dialog also cancels the order just created on
                                    // the server, using the current orderMainId.
                                    cancelOrder();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };
}
