/*
 * Collects one player's entry for a match, pre-fills it from the user's saved frequent contact,
 * submits it, and then drives payment for the order the server creates. onCreate reads the match
 * settings from the Intent, builds the views, the ID-description popup and the address picker,
 * binds the listeners, and then loads the contact through initData, whose result processData
 * writes into the inputs. Text watchers copy the fields into String fields and enable the pay
 * button once canSubmit passes. A click runs validateInput, packs the fields into a one-player
 * list and posts it. Success stores orderMainId and posts message 8, which either pays a zero
 * amount at once or shows a pay-type dialog that leads to requestPay.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.GamePlayerBean;
import com.lorravia.uo.dialog.CityPickerDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.GenderDialog;
import com.lorravia.uo.wheelview.AddressPickerListener;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AddressPickerListener so the CityPickerDialog built in initAddressDialog can hand a
 * picked province, city and district back through onAddressSelected.
 */
public class EventRegistrationPersonalActivity extends BaseActivity implements AddressPickerListener {
    /**
     * Request code passed to startActivityForResult when opening MatchIdentificationActivity and
     * matched again in onActivityResult; the two uses must keep the same value.
     */
    private static final int REQUEST_ID_PHOTO = 0x04;
    private EditText phoneInput;
    private EditText nameInput;
    private TextView sexView;
    private EditText idCardInput;
    private ImageView idDescIcon;
    private LinearLayout idPicLayout;
    private TextView idPicView;
    private View idPicLine;
    private EditText ageInput;
    private TextView cityView;
    private EditText remarkInput;
    private TextView agreementView;
    private TextView priceView;
    private TextView payButton;

    /**
     * Snapshots of the form that refreshSubmitButton refreshes after every watched text change;
     * canSubmit and the submit code read these fields rather than the views.
     */
    private String phone;
    private String name;
    /**
     * Holds the text shown in sexView ("男" or "女") until the pay click rewrites it to "1" or "2"
     * for the request; validateInput reads sexView again first, so a later click compares display
     * text again.
     */
    private String gender;
    /**
     * Set only by the ID field's own watcher in initView, not by refreshSubmitButton, so it
     * follows every edit of that field.
     */
    private String idCardNum;
    private String age;
    private String remark;
    private String region;

    private CityPickerDialog addressDialog;
    /**
     * Cached text of the address.txt asset; initAddressDialog reads the asset only while this is
     * still empty.
     */
    private String addressText = "";
    private PopupWindow idDescPopup;

    /**
     * Match settings copied from the launching Intent in onCreate; eventsId is sent as matchesId,
     * and regAmount is shown as raw text and parsed as a number in message 8.
     */
    private String eventsId;
    private Pay pay;
    private Context context;
    private String regAmount;
    private String mcName;
    private String mcdId;
    protected static final String TAG = "EventRegistrationPersonalActivity";
    /**
     * Payment kind sent to mPay.do: "0" for a zero amount, "1" for the branch that calls
     * pay.weixin3, "2" for the branch that calls pay.zhifubao2.
     */
    private String payType;
    /**
     * Order created by a successful registration; requestPay and cancelOrder both send it, so it
     * stays null until submitRegistration has succeeded once.
     */
    private String orderMainId;
    /**
     * Main-thread handler that receives message 8 from submitRegistration and, through the Pay
     * object built in requestPay, the check and payment results.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_CHECK_RESULT:
                    AppUtils.showToast(EventRegistrationPersonalActivity.this, "检查结果为：" + msg.obj);
                    break;
                case MSG_PAY_RESULT:
                    // 支付宝支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only "9000" counts as paid and "8000" as still pending; any other status,
                    // null included, goes to the failure branch.
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast(EventRegistrationPersonalActivity.this, "支付成功");
                        // Both the paid and the failed outcome open WXPayEntryActivity, tagged
                        // zhifubao, with errCode "0" or "1". A pending result only shows a toast
                        // and stays on this screen.
                        Intent in = new Intent(EventRegistrationPersonalActivity.this, WXPayEntryActivity.class);
                        in.putExtra("payType", "zhifubao");
                        in.putExtra("errCode", "0");
                        startActivity(in);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AppUtils.showToast(EventRegistrationPersonalActivity.this, "支付结果确认中");
                    } else {
                        AppUtils.showToast(EventRegistrationPersonalActivity.this, "支付失败");
                        Intent in = new Intent(EventRegistrationPersonalActivity.this, WXPayEntryActivity.class);
                        in.putExtra("payType", "zhifubao");
                        in.putExtra("errCode", "1");
                        startActivity(in);
                    }
                    break;
                // Posted after the registration succeeds. A null or empty regAmount does nothing.
                // Otherwise the text must parse as a number: "0" or "0.00" both equal zero, which
                // skips the dialog and sends payType "0" straight to requestPay.
                case 8:
                    if (regAmount != null && !"".equals(regAmount)) {
                        double d = Double.parseDouble(regAmount);
                        if (d == 0) {
                            payType = "0";
                            requestPay();
                        } else {
                            // The dialog opens at the bottom with a slide-up animation. Touches
                            // outside it do not close it, so the user leaves by picking a type or
                            // by cancelling.
                            TennisPayDialog dialog = new TennisPayDialog(EventRegistrationPersonalActivity.this, regAmount, "", false, false, true);
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(R.style.popwin_anim_up_style);
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);

                            dialog.setCancelListener(new TennisPayDialog.CancelListener() {
                                @Override
                                public void onClick() {
                                    // Cancelling clears the player list and asks the server to
                                    // cancel the order that the registration just created.
                                    players.clear();
                                    cancelOrder();
                                }
                            });
                            dialog.setSelectListener(new TennisPayDialog.PaySelectListener() {
                                @Override
                                public void onClick(String type) {
                                    payType = type;
                                    requestPay();
                                }
                            });
                        }


                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };
    private View tipLine;
    private TextView tipView;
    private TextView addButton;
    /**
     * Application-wide preferences from MyApplication; the user "id" sent with each request comes
     * from here, and requestPay writes payment bookkeeping keys into it.
     */
    private SharedPreferences prefs;
    private ContactBean contact;
    /**
     * In this screen the list holds at most one player; the pay click clears it before adding the
     * current form.
     */
    private List<GamePlayerBean> players = new ArrayList<>();
    /**
     * Id of the loaded frequent contact, passed into both GamePlayerBean and the saved
     * ContactBean; it stays null when no contact was loaded.
     */
    private String contactId;
    /**
     * fastjson serialization of players, sent as regStr by submitRegistration.
     */
    private String regJson;
    /**
     * Replaced in onCreate by the Intent extra, which is null when the extra is absent; requestPay
     * copies it into prefs.
     */
    private String isAudit = "";

    /**
     * Codes matched in handler; they must stay different from 8, the code that opens the pay
     * choice.
     */
    private static final int MSG_CHECK_RESULT = 2;
    private static final int MSG_PAY_RESULT = 3;

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Posts the current orderMainId. Status "0" confirms with a toast and any other status or
        // an unparsable body reports failure; an empty body shows nothing.
        EasyHttp.post("cancelMatchesOrder.do")
                .params("orderMainId", orderMainId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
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
                                    showToast("已取消订单");
                                } else {
                                    showToast("请求失败");
                                }
                            } else {
                                showToast("请求失败");
                            }

                        }
                    }
                });

    }

    /**
     * Each call builds a new dialog, but the asset is read only once per activity instance because
     * addressText is kept.
     */
    private void initAddressDialog() {
        if (TextUtils.isEmpty(addressText)) {
            addressText = AppUtils.readAssetText(context, "address.txt");
        }
        addressDialog = new CityPickerDialog(this, addressText);
        addressDialog.setAddressPickerListener(this);
    }

    /**
     * Builds a full-window popup from popupwindow_id_des whose close icon dismisses it.
     */
    private void initPopupWindow() {
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popupwindow_id_des, null);
        idDescPopup = new PopupWindow(contentView);

        ((ImageView) contentView.findViewById(R.id.popwin_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDescPopup.dismiss();
            }
        });

        idDescPopup.setFocusable(true);
        idDescPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        idDescPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set together with setOutsideTouchable(true) so that touches
        // outside the content and the back key close the popup.
        idDescPopup.setBackgroundDrawable(new BitmapDrawable());
        idDescPopup.setOutsideTouchable(true);
        // Every dismissal resets the window alpha to fully opaque through backgroundAlpha(1F).
        idDescPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1F);
            }
        });
        idDescPopup.setAnimationStyle(R.style.popwin_anim_style2);
    }

    /**
     * Gate for enabling the pay button: phone, name, age, gender and region must all be non-empty.
     * The ID number and photos are not checked here; validateInput checks them when the button is
     * clicked.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else if (TextUtils.isEmpty(name)) {
            return false;
        } else if (TextUtils.isEmpty(age)) {
            return false;
        } else if (TextUtils.isEmpty(gender)) {
            return false;

        } else if (TextUtils.isEmpty(region)) {
            return false;
        }
        return true;
    }

    /*
     *提交报名
     */
    private void submitRegistration() {
        // Posts the user id, match id, mcdId, the player JSON and the remark, with a "请求中..."
        // progress dialog. The ProgressDialogCallBack's own onError runs before the toast so it
        // can close that dialog.
        EasyHttp.post("matchesRegister.do")
                .params("userId", prefs.getString("id", ""))
                .params("matchesId", eventsId)
                .params("mcdId", mcdId)
                .params("regStr", regJson)
                .params("remark", remark)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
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
                                // On status "0" the share details from data go to a separate
                                // private preferences file named "Diretor", and orderMainId is
                                // kept for payment. Message 8 is sent even when data is missing,
                                // in which case orderMainId keeps its earlier value.
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        data = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        // This local prefs hides the field of the same name; it
                                        // writes to the "Diretor" file, not to the application
                                        // preferences.
                                        SharedPreferences prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
                                        String shareLink = data.optString("shareLink");
                                        String shareTitle = data.optString("shareTitle");
                                        String shareContent = data.optString("shareContent");
                                        String orderType = data.optString("orderType");
                                        String dataId = data.optString("dataId");
                                        orderMainId = data.optString("orderMainId");
                                        prefs.edit()
                                                .putString("shareLink", shareLink)
                                                .putString("orderType", orderType)
                                                .putString("dataId", dataId)
                                                .putString("shareTitle", shareTitle)
                                                .putString("shareContent", shareContent)
                                                .commit();
                                    }
                                    //提交报名成功,弹出支付选择
                                    handler.sendEmptyMessage(8);
                                } else if (jsonObject.optString("status").equals("1000")) {

                                } else {
                                    AppUtils.showToast(EventRegistrationPersonalActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }

                        }
                    }
                });
    }


    /**
     * Needs the views from initView, because every setOnClickListener call here dereferences one
     * of them. The popup and address dialog are used only when clicked, but must exist by then.
     */
    private void bindListeners() {
        payButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs before the debounce, so a rejected tap leaves the button usable.
                if (!validateInput()) {
                    return;
                }
                AppUtils.debounceClick(payButton);
                // Registration codes are "1" for 男 (male) and "2" for 女 (female). Contact data
                // uses "1" and "0" instead (see processData and saveContact), so the two mappings
                // must not be mixed.
                if ("男".equals(gender)) {
                    gender = "1";
                } else if ("女".equals(gender)) {
                    gender = "2";
                }

                // Clearing first keeps repeated taps from sending more than one player in regStr.
                players.clear();
                GamePlayerBean playerBean = new GamePlayerBean(name, phone, gender, idCardNum, age, idCardImg, studentCardImg, contactId, region);
                players.add(playerBean);
                regJson = JSON.toJSONString(players);
                submitRegistration();
            }
        });
        sexView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen sex is written into sexView; its InputWatcher then calls
                // refreshSubmitButton.
                GenderDialog dialog = new GenderDialog(EventRegistrationPersonalActivity.this);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwin_anim_up_style);
                dialog.show();

                dialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
                    @Override
                    public void onClick(String sex) {
                        sexView.setText(sex);
                    }
                });
            }
        });
        agreementView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The agreement page is a server URL built from AppUtils.apiBaseUrl and shown in
                // MyWebviewActivity.
                String htmlAgreement = AppUtils.apiBaseUrl + "toJinDiTennisChildMatchProtocol.do";
                Intent intent = new Intent(EventRegistrationPersonalActivity.this, MyWebviewActivity.class);
                intent.putExtra("title", "协议详情");
                intent.putExtra("html", htmlAgreement);
                startActivity(intent);
            }
        });
        cityView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addressDialog.show();
            }
        });
        idDescIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon toggles the popup. Gravity.FILL at offset 0,0 together with
                // MATCH_PARENT size makes it cover the whole window.
                if (idDescPopup.isShowing()) {
                    idDescPopup.dismiss();
                } else {
                    idDescPopup.showAtLocation(v, Gravity.FILL, 0, 0);
                }
            }
        });

        // Saves the current form as the user's frequent contact without registering.
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveContact();
            }
        });
    }

    /**
     * Asks the server to start payment for orderMainId using payType. Any parsed reply first
     * records fromActivity and isAudit in prefs, whatever its status. Then status "0" starts the
     * matching payment path and "1000" is ignored. Other statuses show msg, and for payType "0"
     * they also open the result screen with errCode "1".
     */
    private void requestPay() {
        Map<String, String> pMap = new HashMap<>();
        pMap.put("orderMainId", orderMainId);
        pMap.put("payType", payType);
        EasyHttp.post("mPay.do")
                .params("orderMainId", orderMainId)
                .params("payType", payType)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context,"请求中..."),true,true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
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
                                // This write comes before the status check, so it also happens for
                                // failed requests.
                                prefs.edit()
                                        .putString("fromActivity", "EventRegistrationPersonalActivity")
                                        .putString("isAudit", isAudit)
                                        .commit();
                                if (jsonObject.optString("status").equals("0")) {
                                    // payType "1" stores isweixin, out_trade_no and total_fee,
                                    // then passes prepayid to pay.weixin3. Nothing is launched if
                                    // data is missing.
                                    if (payType.equals("1")) {
                                        //微信支付
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Pay receives the same handler whose MSG_PAY_RESULT case
                                        // reads a Map<String, String> result.
                                        pay = new Pay(context, EventRegistrationPersonalActivity.this, handler);
                                        if (data != null) {
                                            String prepayid = data.optString("prepayid");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            prefs.edit()
                                                    .putBoolean("isweixin", true)
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .commit();
                                            pay.weixin3(prepayid);
                                        }
                                    } else if (payType.equals("2")) {
                                        //支付宝支付
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(context, EventRegistrationPersonalActivity.this, handler);
                                        if (data != null) {
                                            String payInfo = data.optString("payInfo");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            prefs.edit()
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .commit();
                                            pay.zhifubao2(payInfo);
                                        }
                                    } else if (payType.equals("0")) {
                                        //0元支付
                                        Intent in = new Intent(context, WXPayEntryActivity.class);
                                        in.putExtra("errCode", "0");
                                        startActivity(in);
                                    }

                                } else if (jsonObject.optString("status").equals("1000")) {

                                } else {
                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                    if (payType.equals("0")) {
                                        Intent in = new Intent(context, WXPayEntryActivity.class);
                                        in.putExtra("errCode", "1");
                                        startActivity(in);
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
     * Runs at click time on the snapshots, checking in order: phone, name, ID number, age, photos,
     * gender and gender limit. The first failure focuses its field where it can, shows a toast and
     * returns false. The remark is read only here, at the end.
     */
    private boolean validateInput() {
        // Lengths from 11 to 15 are allowed, but only an 11-digit number also goes through
        // Validator.isMobile. A 14-character entry, for example, passes on length alone.
        if (phone.length() > 15 || phone.length() < 11) {
            phoneInput.requestFocus();
            AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入正确的手机号");
            return false;
        } else if (phone.length() == 11 && !Validator.isMobile(phone)) {
            phoneInput.requestFocus();
            AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            nameInput.requestFocus();
            AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入姓名");
            return false;
        }
        // Age and gender are read again from the views. After an earlier click gender may hold the
        // code "1" or "2", and the gender-limit check below needs the display text.
        age = ageInput.getText().toString().trim();
        gender = sexView.getText().toString().trim();
        // isIdNum "1" makes the ID number mandatory; for any other value it may be left empty.
        if ("1".equals(isIdNum) && TextUtils.isEmpty(idCardNum)) {
            idCardInput.requestFocus();
            AppUtils.showToast(EventRegistrationPersonalActivity.this, "请填写证件号码");
            return false;
        }
        // A non-empty ID number is checked by length. Under 8 fails, 8 to 11 passes, and 12 to 17
        // or over 18 fails. Exactly 18 needs characters 6 to 11 (substring(6, 12)) to be digits.
        // So length 10 passes and length 15 is rejected.
        if (!TextUtils.isEmpty(idCardNum)) {
            if (idCardNum.length() < 8) {
                idCardInput.requestFocus();
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入正确的证件号码");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            } else if (idCardNum.length() > 11 && idCardNum.length() != 18) {
                idCardInput.requestFocus();
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入正确的证件号码");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            } else if (idCardNum.length() == 18 && !Validator.isAllDigits(idCardNum.substring(6, 12))) {
                idCardInput.requestFocus();
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入正确的证件号码");
                return false;
            }

        }
        if (TextUtils.isEmpty(age)) {
            ageInput.requestFocus();
            AppUtils.showToast(EventRegistrationPersonalActivity.this, "请输入年龄");
            return false;
        }

        // Photo rules by identityType: "1" needs the ID photo, "2" the student card, "3" both and
        // "4" at least one. "0", null or any other value needs none.
        if ("1".equals(identityType)) {
            if (TextUtils.isEmpty(idCardImg)) {
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "参赛人员需上传身份证照片");
                return false;
            }
        } else if ("2".equals(identityType)) {
            if (TextUtils.isEmpty(studentCardImg)) {
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "参赛人员需上传学生证照片");
                return false;
            }
        } else if ("3".equals(identityType)) {
            if (TextUtils.isEmpty(idCardImg) || TextUtils.isEmpty(studentCardImg)) {
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "参赛人员需上传身份证照片和学生证照片");
                return false;
            }
        } else if ("4".equals(identityType)) {
            if (TextUtils.isEmpty(idCardImg) && TextUtils.isEmpty(studentCardImg)) {
                AppUtils.showToast(EventRegistrationPersonalActivity.this, "参赛人员需上传身份证照片/学生证照片(任选其一)");
                return false;
            }
        }
        if (TextUtils.isEmpty(gender)) {
            sexView.requestFocus();
            AppUtils.showToast(EventRegistrationPersonalActivity.this, "请选择性别");
            return false;
        } else {
            // genderLimit "1" admits only 男 and "2" only 女, compared with the display text read
            // above; any other value allows either.
            if ("1".equals(genderLimit)) {
                if (!"男".equals(gender)) {
                    AppUtils.showToast(EventRegistrationPersonalActivity.this, "此项目只限男性参加，请重新编辑");
                    return false;
                }
            } else if ("2".equals(genderLimit)) {
                if (!"女".equals(gender)) {
                    AppUtils.showToast(EventRegistrationPersonalActivity.this, "此项目只限女性参加，请重新编辑");
                    return false;
                }
            }
        }
        remark = remarkInput.getText().toString().trim();
        // An empty remark is sent as "" so the request always carries the parameter.
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        return true;
    }

    /**
     * Fetches the user's own frequent contact and, on status "0", parses data into a ContactBean
     * and fills the form through processData.
     */
    private void initData() {
        EasyHttp.post("getFrequentBySelf.do")
                .params("weuserId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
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
                                    contact = JSON.parseObject(jsonObject.optString("data"), ContactBean.class);
                                    processData();
                                } else {
                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                }
                            } else {
                                showToast("请求失败");
                            }

                        }
                    }
                });
    }


    /**
     * Depends on the Intent fields that onCreate reads before calling it: the title uses mcName,
     * the tip and photo row use isIdNum and identityType, and the price shows regAmount as given.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(mcName + "报名");
        tipView = (TextView) findViewById(R.id.child_tv_tip);
        tipLine = findViewById(R.id.child_line1);
        addButton = (TextView) findViewById(R.id.child_tv_add);

        phoneInput = (EditText) findViewById(R.id.tenni_regi_phone);

        nameInput = (EditText) findViewById(R.id.tenni_regi_name);

        sexView = (TextView) findViewById(R.id.tenni_regi_sex);

        idCardInput = (EditText) findViewById(R.id.tenni_regi_id);

        idDescIcon = (ImageView) findViewById(R.id.contact_iv_id_des);

        idPicLayout = (LinearLayout) findViewById(R.id.tenni_layout_id_pic);
        idPicView = (TextView) findViewById(R.id.tenni_regi_id_pic);
        idPicLine = findViewById(R.id.tenni_regi_id_pic_line);
        ageInput = (EditText) findViewById(R.id.tenni_regi_age);

        cityView = (TextView) findViewById(R.id.tenni_tv_city);

        remarkInput = (EditText) findViewById(R.id.tenni_et_tip);

        agreementView = (TextView) findViewById(R.id.event_agreement);

        priceView = (TextView) findViewById(R.id.event_price);

        payButton = (TextView) findViewById(R.id.event_zhifu);
        // The button starts grey and disabled; only refreshSubmitButton turns it on.
        payButton.setBackgroundColor(Color.parseColor("#c1cbd5"));
        payButton.setEnabled(false);


        // The five fields that canSubmit depends on get the shared watcher. The ID field gets its
        // own watcher instead, so editing it does not re-check the button.
        phoneInput.addTextChangedListener(new InputWatcher());
        nameInput.addTextChangedListener(new InputWatcher());
        sexView.addTextChangedListener(new InputWatcher());
        ageInput.addTextChangedListener(new InputWatcher());
        cityView.addTextChangedListener(new InputWatcher());
        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idCardNum = idCardInput.getText().toString().trim();
                // An 18-character number whose characters 6 to 11 are digits fills the age from
                // AppUtils.getAgeFromIdCard, and + "" turns the result into text. Setting ageInput
                // fires its InputWatcher, which refreshes the button.
                if (idCardNum.length() == 18 && Validator.isAllDigits(idCardNum.substring(6, 12))) {
                    ageInput.setText(AppUtils.getAgeFromIdCard(idCardNum) + "");
                }
            }
        });

        // The tip joins two parts. For example, isIdNum "1" with identityType "2" gives
        // "提示：该比赛报名人员需填写身份证号码，上传学生证照片。", and identityType "0" ends the ID part with "。" instead of
        // "，". With both parts empty, the tip and its line are hidden.
        String idNumberTip = "";
        String photoTip = "";
        if ("1".equals(isIdNum)) {
            idNumberTip = "填写身份证号码，";
        }
        if ("0".equals(identityType)) {
            if (!TextUtils.isEmpty(idNumberTip)) {
                idNumberTip = "填写身份证号码。";
            }
        } else if ("1".equals(identityType)) {
            photoTip = "上传身份证照片。";
        } else if ("2".equals(identityType)) {
            photoTip = "上传学生证照片。";
        } else if ("3".equals(identityType)) {
            photoTip = "上传身份证照片和学生证照片。";
        } else if ("4".equals(identityType)) {
            photoTip = "上传身份证/学生证照片(任选其一)。";
        }
        if (TextUtils.isEmpty(idNumberTip) && TextUtils.isEmpty(photoTip)) {
            tipView.setVisibility(View.GONE);
            tipLine.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);
            tipView.setText("提示：该比赛报名人员需" + idNumberTip + photoTip);
        }

        // The photo row shows for every identityType except "0", null included. Tapping it passes
        // the current photo URLs so the next screen opens with them.
        if (!"0".equals(identityType)) {
            idPicLayout.setVisibility(View.VISIBLE);
            idPicLine.setVisibility(View.VISIBLE);
            idPicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EventRegistrationPersonalActivity.this, MatchIdentificationActivity.class);
                    intent.putExtra("identityImg", identityType);
                    intent.putExtra("idCard", idCardImg);
                    intent.putExtra("studentCard", studentCardImg);
                    startActivityForResult(intent, REQUEST_ID_PHOTO);
                }
            });
        } else {
            idPicLayout.setVisibility(View.GONE);
            idPicLine.setVisibility(View.GONE);
        }

        priceView.setText(regAmount);
    }

    private String isIdNum;//是否需填写证件号码
    /**
     * Read from the Intent extra named "identityImg" and sent under that same name to
     * MatchIdentificationActivity.
     */
    private String identityType;//需上传的证件照片（0:否,1:身份证照片,2:学生证照片,3:身份证照片和学生证照片、4:任选其一）

    /**
     * Writes the loaded contact into the form and locks the phone field. Each setText on a watched
     * view triggers refreshSubmitButton, so a complete contact can enable the pay button without
     * any typing. The photo URLs change only when the contact has non-empty ones.
     */
    private void processData() {
        if (contact != null) {
            contactId = contact.getId();

            phoneInput.setText(contact.getPhone());
            phoneInput.setEnabled(false);

            nameInput.setText(contact.getName());

            String sex = contact.getSex();
            // Contact sex codes are "0" for 女 (female) and "1" for 男 (male); any other value
            // leaves sexView unchanged.
            if ("0".equals(sex)) {
                sexView.setText("女");
            } else if ("1".equals(sex)) {
                sexView.setText("男");
            }

            String cardNum = contact.getCardNum();
            if (!TextUtils.isEmpty(cardNum)) {
                idCardInput.setText(cardNum);
            }

            String idCard = contact.getIdCard();
            if (!TextUtils.isEmpty(idCard)) {
                this.idCardImg = idCard;
            }

            String studentCard = contact.getStudentCard();
            if (!TextUtils.isEmpty(studentCard)) {
                this.studentCardImg = studentCard;
            }

            String cardType = contact.getCardType();
            // cardType "1", "2" and "3" map to the labels 学生证 (student card), 身份证 (ID card) and
            // both; saveContact maps these labels back to the same codes.
            if ("1".equals(cardType)) {
                idPicView.setText("学生证");
            } else if ("2".equals(cardType)) {
                idPicView.setText("身份证");
            } else if ("3".equals(cardType)) {
                idPicView.setText("身份证，学生证");
            }

            ageInput.setText(contact.getAge());

            if (!TextUtils.isEmpty(contact.getRegion())) {
                cityView.setText(contact.getRegion());
            }
        }
    }

    /**
     * Copies the watched views into the snapshot fields and then shows the button enabled in
     * orange or disabled in grey, depending on canSubmit.
     */
    public void refreshSubmitButton() {
        phone = phoneInput.getText().toString().trim();
        name = nameInput.getText().toString().trim();
        age = ageInput.getText().toString().trim();
        gender = sexView.getText().toString().trim();
        region = cityView.getText().toString().trim();
        if (canSubmit()) {
            payButton.setBackgroundColor(Color.parseColor("#ff6809"));
            payButton.setEnabled(true);
        } else {
            payButton.setBackgroundColor(Color.parseColor("#c1cbd5"));
            payButton.setEnabled(false);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-screen rectangle. The comparisons are strict, so a touch exactly on an edge counts as
     * outside. A null or non-EditText view returns false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            //如果是EditText，判断是否是触控的EditText
            int[] location = {0, 0};
            // Window coordinates match the event's, because the event arrives through the
            // activity's dispatchTouchEvent.
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Shared watcher for the fields that affect canSubmit; only afterTextChanged acts.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButton();
        }

    }

    /**
     * 保存常用联系人
     */
    protected void saveContact() {
        // Reads the views directly rather than the snapshots, so it does not depend on the
        // watchers having run. Name, age, sex and region are required; phone and ID number may be
        // empty.
        String tmpAge = ageInput.getText().toString().trim();
        String tmpIdCard = idCardInput.getText().toString().trim();
        String tmpName = nameInput.getText().toString().trim();
        String tmpPhone = phoneInput.getText().toString().trim();
        String tmpRegion = cityView.getText().toString().trim();
        String tmpIdPic = idPicView.getText().toString().trim();
        String newIdPic = "";
        // The photo label turns back into a card-type code, and any unrecognised label, including
        // the layout's default, becomes "0".
        if ("学生证".equals(tmpIdPic)) {
            newIdPic = "1";
        } else if ("身份证".equals(tmpIdPic)) {
            newIdPic = "2";
        } else if ("身份证，学生证".equals(tmpIdPic)) {
            newIdPic = "3";
        } else {
            newIdPic = "0";
        }

        String tmpSex = sexView.getText().toString().trim();
        String newSex = "";
        if ("女".equals(tmpSex)) {
            newSex = "0";
        } else if ("男".equals(tmpSex)) {
            newSex = "1";
        }

        // newSex stays empty unless sexView shows 男 or 女, so a missing sex also blocks saving.
        if (TextUtils.isEmpty(tmpName) || TextUtils.isEmpty(tmpAge) || TextUtils.isEmpty(newSex) || TextUtils.isEmpty(tmpRegion)) {
            AppUtils.showToast(this, "请补充信息再进行保存");
            return;
        }

        // Passing contactId ties the save to the contact loaded earlier; it is null when none was
        // loaded.
        ContactBean contact = new ContactBean("1.0", tmpAge, tmpIdCard, newIdPic, contactId, idCardImg, tmpName, tmpPhone, tmpRegion, newSex, studentCardImg);
        String jsonContact = JSON.toJSONString(contact);
        EasyHttp.post("addFrequentPeople.do")
                .params("weuserId", prefs.getString("id", ""))
                .params("info", jsonContact)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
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
                                // Status "0" confirms the save and "51" shows the server's
                                // message; every other outcome shows "保存失败" (save failed).
                                if (jsonObject.optString("status").equals("0")) {
                                    AppUtils.showToast(EventRegistrationPersonalActivity.this, "保存成功");
                                } else if (jsonObject.optString("status").equals("51")) {
                                    AppUtils.showToast(EventRegistrationPersonalActivity.this, jsonObject.optString("msg"));
                                } else {
                                    AppUtils.showToast(EventRegistrationPersonalActivity.this, "保存失败");
                                }
                            } else {
                                AppUtils.showToast(EventRegistrationPersonalActivity.this, "保存失败");
                            }
                        }
                    }
                });
    }

    public void back(View v) {
        finish();
    }

    /**
     * Sets the alpha of the whole activity window, where 1F is fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // Joins the three parts with single spaces, for example "A B C". Setting cityView fires
        // its watcher, which may enable the pay button.
        cityView.setText(province + " " + city + " " + district);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down, the soft keyboard is hidden when the touch falls outside the focused
        // EditText, and the event then takes the normal activity path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent when nothing consumed
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Photo URLs start empty. onActivityResult may set them to null when an extra is missing,
     * which TextUtils.isEmpty treats as empty.
     */
    private String idCardImg = "";
    private String studentCardImg = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // RESULT_CANCELED leaves the current photos unchanged.
        if (resultCode == RESULT_CANCELED) return;
        // Both URLs are replaced from the result extras, and the label becomes both cards, 学生证
        // (student card) or 身份证 (ID card), depending on which URLs are non-empty.
        if (requestCode == REQUEST_ID_PHOTO) {
            Bundle args = result.getExtras();
            idCardImg = args.getString("mIdCardImgPosUrl");
            studentCardImg = args.getString("mStudentCardImgUrl");
            if (!TextUtils.isEmpty(idCardImg) && !TextUtils.isEmpty(studentCardImg)) {
                idPicView.setText("身份证，学生证");
            } else if (TextUtils.isEmpty(idCardImg)) {
                idPicView.setText("学生证");
            } else if (TextUtils.isEmpty(studentCardImg)) {
                idPicView.setText("身份证");
            }
        }
    }

    /**
     * Gender restriction from the Intent extra "sex", checked in validateInput.
     */
    private String genderLimit;

    /**
     * The order matters: the Intent fields and context must be set before initView uses them, and
     * the views, popup and dialog must exist before bindListeners. Contact data is requested last,
     * and only when a network is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_eventregistrationpersonal);
        eventsId = getIntent().getStringExtra("eventsId");
        identityType = getIntent().getStringExtra("identityImg");
        isIdNum = getIntent().getStringExtra("isIdNum");
        mcName = getIntent().getStringExtra("mcName");
        mcdId = getIntent().getStringExtra("mcdId");
        regAmount = getIntent().getStringExtra("regAmount");
        genderLimit = getIntent().getStringExtra("sex");
        isAudit = getIntent().getStringExtra("isAudit");
        context = this;
        prefs = MyApplication.getInstance().prefs;

        initView();
        initPopupWindow();
        initAddressDialog();
        bindListeners();
        if (AppUtils.isNetworkAvailable(this)) {
            initData();
        } else {
            AppUtils.showToast(this, "请检查网络连接");
        }
    }
}
