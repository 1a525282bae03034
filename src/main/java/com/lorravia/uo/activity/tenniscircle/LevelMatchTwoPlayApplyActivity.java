/*
 * Runs the doubles sign-up screen for a level match, where the signed-in user's own row plus
 * picked contacts form a team of two. onCreate reads the match id, type, level, fee and title from
 * the intent, and initView fills the user's own row from shared preferences. setClickListeners
 * wires the add, agreement and pay buttons. Picked contacts live in the static contacts list,
 * which refreshContactList redraws after each child screen returns. Paying runs checkData, then
 * submitApply posts the team and routes the reply to WeChat, Alipay or the free path by payType,
 * while onResume refreshes the applied-versus-capacity count.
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
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.AddContactActivity;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.my.EditActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.LevelGameApplyBean;
import com.lorravia.uo.bean.LevelPlayerBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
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
 * 双打报名
 */
public class LevelMatchTwoPlayApplyActivity extends BaseActivity {

    /**
     * Request code for editing an existing picked contact through AddContactActivity; its result
     * is merged into that contact by id in onActivityResult.
     */
    private static final int ADD_REQUEST_CODE = 2;
    /**
     * Request code for editing the user's own details in EditActivity; its result rewrites the
     * own-player row's gender, name and level.
     */
    private static final int EDIT_REQUEST_CODE = 3;
    /**
     * Handed to each Pay created in submitApply. A message with what 3 carries a result map that
     * is wrapped in PayResult; what 2 carries a value that is shown after a fixed prefix.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // 支付宝支付结果
                    PayResult payResult = new PayResult(((Map<String, String>) msg.obj));
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "支付成功");
                        // Success and failure both open WXPayEntryActivity with payType
                        // "zhifubao", differing only in errCode "0" versus "1". The pending status
                        // opens nothing and only shows a toast.
                        Intent intent = new Intent(LevelMatchTwoPlayApplyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);

                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "支付结果确认中");

                        } else {
                            AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "支付失败");
                            Intent intent = new Intent(LevelMatchTwoPlayApplyActivity.this, WXPayEntryActivity.class);
                            intent.putExtra("payType", "zhifubao");
                            intent.putExtra("errCode", "1");
                            startActivity(intent);

                        }
                    }
                    break;
                case 2:
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "检查结果为：" + msg.obj);
                    break;
            }
        }
    };
    private String matchTitle;
    private TextView eventTitleView;
    private TextView addButton, payButton;
    private TextView agreementView;
    /**
     * payType holds the choice from the pay dialog, or "0" for a free match, and selects the
     * branch taken when submitApply's reply arrives. reserved keeps the out_trade_no of the latest
     * order, and applyJson keeps the last body that was sent.
     */
    private String eventId, matchType, matchLevel, matchFee, applyJson, payType, reserved;
    private Context context;
    private CancelConfirmDialog dialog;
    private LinearLayout nameListLayout;
    private TextView applyNumView, peopleNumView, priceView;
    private SharedPreferences preferences;
    /**
     * Picked contacts for this screen. onCreate replaces it with a new list, refreshContactList
     * draws one row per entry, and checkData and submitApply read positions 0 and 1 from it.
     */
    public static List<ContactBean> contacts;
    /**
     * Replaced by a new Pay on each paid submission, built with payHandler so results come back
     * through that handler.
     */
    private Pay pay;

    /**
     * Asks the server how many teams have applied to this match and shows the count against
     * capacity.
     */
    private void loadApplyState() {
        Map<String, String> loadApplyState = new HashMap<>();
        loadApplyState.put("match_id", eventId);


        EasyHttp.post("catf/client/queryApplyState.do")
                .params("match_id", eventId)
                .execute(new SimpleCallBack<String>() {
                                     @Override
                                     public void onError(ApiException e) {
                                         showToast(e.getMessage());
                                     }

                                     @Override
                                     public void onSuccess(String json) {
                                         JSONObject jsonObject = null;
                                         // An empty body does nothing. A body that fails to parse
                                         // leaves jsonObject null and shows 请求失败.
                                         if (!TextUtils.isEmpty(json)) {
                                             try {
                                                 jsonObject = new JSONObject(json);
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             if (jsonObject != null) {
                                                 // Only status "0" updates the label, so any other
                                                 // status leaves the old text. For example, apply_num
                                                 // 12 and match_num 32 show 已报名：12/32.
                                                 if (jsonObject.optString("status").equals("0")) {
                                                     JSONObject dataObj = jsonObject.optJSONObject("data");

                                                     String matchNum = dataObj.optString("match_num");
                                                     String applyNum = dataObj.optString("apply_num");

                                                     applyNumView.setText("已报名：" + applyNum + "/" + matchNum);
                                                 }
                                             } else {
                                                 AppUtils.showToast(context, "请求失败");
                                             }
                                         }
                                     }
                                 });
    }

    /**
     * Closes the screen. The public signature with a View argument lets it serve as a click
     * handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 刷新联系人列表
     */
    private void refreshContactList() {
        // A null or empty list just clears every row. Otherwise the rows are rebuilt from the
        // current list.
        if (contacts != null && contacts.size() > 0) {
            // Every row is rebuilt from scratch on each call, so each row's captured index always
            // matches its current position in contacts.
            nameListLayout.removeAllViews();
            for (int i = 0; i < contacts.size(); i++) {
                final ContactBean bean = contacts.get(i);
                View convertView = View.inflate(context, R.layout.item_level_apply_list, null);
                TextView nameView = convertView.findViewById(R.id.item_tv_name);
                TextView sexView = convertView.findViewById(R.id.item_tv_gender);
                TextView levelView = convertView.findViewById(R.id.item_tv_level);
                TextView phoneView = convertView.findViewById(R.id.item_tv_phone);
                SwipeLayout swipe = convertView.findViewById(R.id.swipe);
                // The captured position lets the row's edit and delete handlers reach the right
                // entry in contacts.
                final int index = i;

                //编辑联系人
                convertView.findViewById(R.id.item_tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fpId = contacts.get(index).getId();

                        Intent intent = new Intent(context, AddContactActivity.class);
                        intent.putExtra("fpId", fpId);
                        intent.putExtra("fromActivity", "LevelMatchTwoPlayApplyActivity");
                        intent.putExtra("addType", "2");
                        // Editing reuses AddContactActivity with the contact's id and addType "2".
                        // The reply comes back under ADD_REQUEST_CODE.
                        startActivityForResult(intent, ADD_REQUEST_CODE);

                        // Closes the swiped row 1.5 s after the edit screen is started, rather
                        // than at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipe.close();
                            }
                        }, 1500);
                    }
                });

                //删除
                convertView.findViewById(R.id.item_tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog = new CancelConfirmDialog(LevelMatchTwoPlayApplyActivity.this);
                        dialog.setMessage("是否确定删除？");
                        dialog.setLeftText("是");
                        dialog.setRightText("否");
                        dialog.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removing by the captured index and then rebuilding gives the
                                // remaining rows fresh indices that match the shortened list.
                                contacts.remove(index);
                                refreshContactList();
                                dialog.dismiss();
                                swipe.close();
                            }
                        });
                        dialog.setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                swipe.close();
                            }
                        });
                        dialog.show();
                    }
                });

                nameView.setText(bean.getName());
                String sex = bean.getSex();
                // Sex code "0" shows 女 and "1" shows 男. Any other code leaves the gender text as
                // the layout set it.
                if ("0".equals(sex)) {
                    sexView.setText("女");
                } else if ("1".equals(sex)) {
                    sexView.setText("男");
                }

                levelView.setText("Lv" + bean.getLevel());
                String phone = bean.getPhone();
                // An empty or null phone shows 无 instead of a blank.
                if (!TextUtils.isEmpty(phone)) {
                    phoneView.setText(phone);
                } else {
                    phoneView.setText("无");
                }

                nameListLayout.addView(convertView);
            }
        } else {
            nameListLayout.removeAllViews();
        }
    }

    /**
     * 提交报名记录
     */
    private void submitApply() {
        // Builds one team entry from the current rows, serializes it, and posts it. The reply then
        // decides which payment path runs.
        List<LevelGameApplyBean> applies = new ArrayList<>();
        applies.clear();

        //本人与一位联系人
        if (singlePlayer) {
            // The user's level is the level view's text without its first two characters, so
            // "Lv3.5" becomes "3.5". Gender is sent as the view's text, and the user id comes from
            // preferences, defaulting to "0".
            LevelPlayerBean player = new LevelPlayerBean("",
                    "",
                    playerLevelView.getText().toString().substring(2, playerLevelView.getText().toString().length()),
                    playerPhoneView.getText().toString(),
                    playerNameView.getText().toString(),
                    playerGenderView.getText().toString(),
                    preferences.getString("id", "0"));

            // The single picked contact is the partner. Its sex code 1 or 0 is turned into the
            // same 男/女 text the user's row shows, any other code becomes empty, and contacts carry
            // user id "0".
            ContactBean contactBean = contacts.get(0);
            String sex = contactBean.getSex();
            String gender = "";
            if ("1".equals(sex)) {
                gender = "男";
            } else if ("0".equals(sex)) {
                gender = "女";
            }
            LevelPlayerBean partner = new LevelPlayerBean("",
                    "",
                    contactBean.getLevel(),
                    contactBean.getPhone(),
                    contactBean.getName(),
                    gender,
                    "0");

            // Both branches add exactly one entry, so applies always serializes as a JSON array
            // holding a single team.
            applies.add(new LevelGameApplyBean(matchType, eventId, payType, player, partner, matchFee));
        } else {
            // Without the user's row, the first two contacts become player and partner in list
            // order, with the same sex-code conversion.
            ContactBean contactBean = contacts.get(0);
            String sex = contactBean.getSex();
            String gender = "";
            if ("1".equals(sex)) {
                gender = "男";
            } else if ("0".equals(sex)) {
                gender = "女";
            }

            LevelPlayerBean player = new LevelPlayerBean("",
                    "",
                    contactBean.getLevel(),
                    contactBean.getPhone(),
                    contactBean.getName(),
                    gender,
                    "0");

            contactBean = contacts.get(1);
            sex = contactBean.getSex();
            gender = "";
            if ("1".equals(sex)) {
                gender = "男";
            } else if ("0".equals(sex)) {
                gender = "女";
            }

            LevelPlayerBean partner = new LevelPlayerBean("",
                    "",
                    contactBean.getLevel(),
                    contactBean.getPhone(),
                    contactBean.getName(),
                    gender,
                    "0");

            applies.add(new LevelGameApplyBean(matchType, eventId, payType, player, partner, matchFee));
        }


        applyJson = JSON.toJSONString(applies);
        // Debounces the pay button before the request starts.
        AppUtils.debounceClick(payButton);


                        // Sends the team JSON with a platform header of "0" and the user's id from
                        // preferences. A progress dialog is shown while the request runs.
                        EasyHttp.post("catf/client/applyMatchs.do")
                                .headers("platform", "0")
                                .params("applies", applyJson)
                                .params("weuserId", preferences.getString("id", ""))
                                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(String json) {
                                        JSONObject jsonObject = null;
                                        JSONObject dataObject = null;

                                        if
                                        (!TextUtils.isEmpty(json)) {
                                            try {
                                                jsonObject = new JSONObject(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (jsonObject != null) {
                                                // fromActivity is stored before the status check, so
                                                // it is written for both accepted and refused
                                                // submissions.
                                                preferences.edit().putString("fromActivity", "LevelMatchApplyActivity").commit();
                                                if (jsonObject.optString("status").equals("0")) {
                                                    try {
                                                        dataObject = jsonObject.getJSONObject("data");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (dataObject != null) {
                                                        // For payType "1", isweixin, out_trade_no and
                                                        // total_fee are committed to preferences first, and
                                                        // then the prepay id is passed to Pay.weixin3.
                                                        if (payType.equals("1")) {
                                                            pay = new Pay(context, LevelMatchTwoPlayApplyActivity.this, payHandler);
                                                            String prepayid = dataObject.optString("prepayid");
                                                            reserved = dataObject.optString("out_trade_no");
                                                            String totalFee = dataObject.optString("total_fee");

                                                            preferences.edit().putBoolean("isweixin", true).commit();
                                                            preferences.edit().putString("out_trade_no", reserved).commit();
                                                            preferences.edit().putString("total_fee", totalFee).commit();

                                                            pay.weixin3(prepayid);
                                                        } else if (payType.equals("2")) {
                                                            pay = new Pay(context, LevelMatchTwoPlayApplyActivity.this, payHandler);
                                                            String payInfo = dataObject.optString("payInfo");
                                                            reserved = dataObject.optString("out_trade_no");
                                                            String totalFee = dataObject.optString("total_fee");

                                                            preferences.edit().putString("out_trade_no", reserved).commit();
                                                            preferences.edit().putString("total_fee", totalFee).commit();

                                                            pay.zhifubao2(payInfo);
                                                        } else if (payType.equals("0")) {
                                                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                                                            intent.putExtra("errCode", "0");
                                                            startActivity(intent);
                                                        }
                                                    }
                                                } else {
                                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                                    // On refusal, only the free path opens the result
                                                    // screen, with errCode "1". Paid choices get just
                                                    // the server's message.
                                                    if (payType.equals("0")) {
                                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                                        intent.putExtra("errCode", "1");
                                                        startActivity(intent);
                                                    }
                                                }

                                            } else {
                                                AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "请求失败");
                                            }
                                        }
                                    }
                                });

    }

    /**
     * Wires the three buttons. The add button hands the current first team member to the contact
     * picker, and the pay button validates and then submits.
     */
    private void setClickListeners() {
        //添加参赛选手
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;

                String contactInfo = "";
                // The info extra describes the first team member: the user when the own row is
                // shown, otherwise the first picked contact. It is sent with payType "0" and no
                // partner, and it stays an empty string when there is no own row and no contacts.
                if (singlePlayer) {
                    LevelPlayerBean player = new LevelPlayerBean("",
                            "",
                            playerLevelView.getText().toString().substring(2, playerLevelView.getText().toString().length()),
                            playerPhoneView.getText().toString(),
                            playerNameView.getText().toString(),
                            playerGenderView.getText().toString(),
                            preferences.getString("id", "0"));
                    LevelGameApplyBean bean = new LevelGameApplyBean(matchType, eventId, "0", player, null, matchFee);
                    contactInfo = JSON.toJSONString(bean);
                } else {
                    if (contacts.size() > 0) {
                        ContactBean contact = contacts.get(0);
                        String sex = contact.getSex();
                        String gender = "";
                        if ("1".equals(sex)) {
                            gender = "男";
                        } else if ("0".equals(sex)) {
                            gender = "女";
                        }
                        LevelPlayerBean player = new LevelPlayerBean("",
                                "",
                                contact.getLevel(),
                                contact.getPhone(),
                                contact.getName(),
                                gender,
                                "0");
                        LevelGameApplyBean bean = new LevelGameApplyBean(matchType, eventId, "0", player, null, matchFee);
                        contactInfo = JSON.toJSONString(bean);
                    }
                }
                intent = new Intent(LevelMatchTwoPlayApplyActivity.this, ContactListActivity.class);


                intent.putExtra("isSelect", true);
                intent.putExtra("isLevelGame", true);

                intent.putExtra("info", contactInfo);
                intent.putExtra("match_level", matchLevel);
                intent.putExtra("eventsId", eventId);
                intent.putExtra("match_ptype", matchType);
                intent.putExtra("fromActivity", "LevelMatchTwoPlayApplyActivity");

                // Request code 1 brings no data back. onActivityResult only redraws the rows from
                // contacts.
                startActivityForResult(intent, 1);
            }
        });

        //协议
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement page is loaded in the in-app web view from the API base URL.
                String htmlUrl = AppUtils.apiBaseUrl + "toDemoTennisChildMatchProtocol.do";
                Intent intent = new Intent(LevelMatchTwoPlayApplyActivity.this, MyWebviewActivity.class);
                intent.putExtra("title", "协议详情");
                intent.putExtra("html", htmlUrl);
                startActivity(intent);
            }
        });

        //支付
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first. A missing or empty fee then stops the click silently.
                if (!checkData()) {
                    return;
                }

                if (matchFee == null || "".equals(matchFee)) {
                    return;
                }

                // The fee is parsed as a decimal. "0" or "0.00" skips the dialog and submits with
                // payType "0", while "120" shows the payment choice dialog.
                Double doubFee = Double.parseDouble(matchFee);
                if (doubFee == 0) {
                    payType = "0";
                    submitApply();
                } else {
                    // The dialog slides up from the bottom and cannot be dismissed by touching
                    // outside. The chosen type string becomes payType before submitApply runs.
                    TennisPayDialog dialog = new TennisPayDialog(LevelMatchTwoPlayApplyActivity.this, matchFee, "", true, false, false);

                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.popwin_anim_up_style);

                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setSelectListener(new TennisPayDialog.PaySelectListener() {
                        @Override
                        public void onClick(String type) {
                            payType = type;
                            submitApply();
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查数据
     *
     * @return
     */
    private boolean checkData() {
        // Without the own row, exactly two contacts are needed; with it, exactly one. Either way
        // the team has two players, and both cases reuse the same two messages.
        if (!singlePlayer) {
            if (contacts.size() > 2) {
                AppUtils.showToast(this, "只能添加两位参赛选手");
                return false;
            }

            if (contacts.size() < 2) {
                AppUtils.showToast(this, "请添加两位参赛选手");
                return false;
            }
        } else {
            if (contacts.size() > 1) {
                AppUtils.showToast(this, "只能添加两位参赛选手");
                return false;
            }

            if (contacts.size() < 1) {
                AppUtils.showToast(this, "请添加两位参赛选手");
                return false;
            }
        }


        if (singlePlayer) {
            ContactBean contact = contacts.get(0);

            // matchType "3" has no gender rule. "4" and "5" check both the user's gender text and
            // the contact's sex code, and "6" requires the two gender labels to differ.
            if ("3".equals(matchType)) {
                //不限性别
            } else if ("4".equals(matchType)) {
                //男双
                if ("女".equals(playerGenderView.getText().toString())) {
                    AppUtils.showToast(this, "此项目只限男性参加，请重新编辑");
                    return false;
                } else if ("0".equals(contact.getSex())) {
                    AppUtils.showToast(this, "此项目只限男性参加，请重新编辑");
                    return false;
                }
            } else if ("5".equals(matchType)) {
                //女双
                if ("男".equals(playerGenderView.getText().toString())) {
                    AppUtils.showToast(this, "此项目只限女性参加，请重新编辑");
                    return false;
                } else if ("1".equals(contact.getSex())) {
                    AppUtils.showToast(this, "此项目只限女性参加，请重新编辑");
                    return false;
                }
            } else if ("6".equals(matchType)) {
                //混双项目限制报名类型
                String sex1 = playerGenderView.getText().toString();
                String sex2 = "";
                if ("0".equals(contact.getSex())) {
                    sex2 = "女";
                } else if ("1".equals(contact.getSex())) {
                    sex2 = "男";
                }
                // The user's label is compared with the contact's code turned into 男/女, so two
                // equal labels are rejected.
                if (sex1.equals(sex2)) {
                    AppUtils.showToast(this, "此项目为混双比赛，请重新编辑");
                    return false;
                }
            }

            //双打级别限制
            String limitLevel = matchLevel;
            // matchLevel is the team's combined-level target and is compared with the sum of both
            // players' levels.
            Double limit = Double.parseDouble(limitLevel);
            String player1LevelStr = playerLevelView.getText().toString();
            // The first two characters of the displayed level are dropped before parsing, as in
            // submitApply.
            Double level1 = Double.parseDouble(player1LevelStr.substring(2, player1LevelStr.length()));
            Double level2 = Double.parseDouble(contact.getLevel());
            Double levelSum = level1 + level2;

            // Each player on their own must be between 2.5 and 5.0 inclusive, before the team sum
            // is checked.
            if (level1 < 2.5 || level2 < 2.5) {
                AppUtils.showToast(this, "参加选手报名级别不能低于2.5级别");
                return false;
            }

            if (level1 > 5 || level2 > 5) {
                AppUtils.showToast(this, "参加选手报名级别不能高于5.0级别");
                return false;
            }
            //报名级别为5.0或9.0
            if (limit == 5.0 || limit == 9.0) {
                if (levelSum < limit) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能低于本赛事" + limit + "级别！");
                    return false;
                } else if (levelSum > limit + 0.5) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能高于本赛事" + (limit + 0.5) + "级别！");
                    return false;
                }
            } else if (limit != 0.0) {
                if (levelSum < (limit - 0.5)) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能低于本赛事" + (limit - 0.5) + "级别！");
                    return false;
                } else if (levelSum > (limit + 0.5)) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能高于本赛事" + (limit + 0.5) + "级别！");
                    return false;
                }
            }


            String phone1 = contact.getPhone();
            String phone2 = playerPhoneView.getText().toString();

            // Both phones must be present and must differ. The user's phone is read from the row
            // text.
            if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(phone2)) {
                if (phone1.equals(phone2)) {
                    AppUtils.showToast(this, "参赛人员手机号码不能相同");
                    return false;
                }
            } else {
                AppUtils.showToast(this, "参赛人员需填写手机号码");
                return false;
            }

            return true;
        } else {
            // Two-contact team: the same rules as above, but both genders come from sex codes and
            // both levels come from the contacts.
            ContactBean contact1 = contacts.get(0);
            ContactBean contact2 = contacts.get(1);

            if ("3".equals(matchType)) {
                //不限性别
            } else if ("4".equals(matchType)) {
                //男双
                if ("0".equals(contact1.getSex())) {
                    AppUtils.showToast(this, "此项目只限男性参加，请重新编辑");
                    return false;
                } else if ("0".equals(contact2.getSex())) {
                    AppUtils.showToast(this, "此项目只限男性参加，请重新编辑");
                    return false;
                }
            } else if ("5".equals(matchType)) {
                //女双
                if ("1".equals(contact1.getSex())) {
                    AppUtils.showToast(this, "此项目只限女性参加，请重新编辑");
                    return false;
                } else if ("1".equals(contact2.getSex())) {
                    AppUtils.showToast(this, "此项目只限女性参加，请重新编辑");
                    return false;
                }
            } else if ("6".equals(matchType)) {
                //混双项目限制报名类型
                String sex1 = "";
                String sex2 = "";
                if ("0".equals(contact1.getSex())) {
                    sex1 = "女";
                } else if ("1".equals(contact1.getSex())) {
                    sex1 = "男";
                }
                if ("0".equals(contact2.getSex())) {
                    sex2 = "女";
                } else if ("1".equals(contact2.getSex())) {
                    sex2 = "男";
                }
                // Sex codes other than 0 and 1 map to an empty label, so two such contacts compare
                // equal and are rejected.
                if (sex1.equals(sex2)) {
                    AppUtils.showToast(this, "此项目为混双比赛，请重新编辑");
                    return false;
                }
            }

            //双打级别限制
            String limitLevel = matchLevel;

            // This branch uses the same level ranges and worked limits as the one-contact branch
            // above.
            Double limitDouble = Double.parseDouble(limitLevel);

            Double level1 = Double.parseDouble(contact1.getLevel());
            Double level2 = Double.parseDouble(contact2.getLevel());
            Double levelSum = level1 + level2;

            if (level1 < 2.5 || level2 < 2.5) {
                AppUtils.showToast(this, "参加选手报名级别不能低于2.5级别");
                return false;
            }

            if (level1 > 5 || level2 > 5) {
                AppUtils.showToast(this, "参加选手报名级别不能高于5.0级别");
                return false;
            }

            //报名级别为5.0或9.0
            if (limitDouble == 5.0 || limitDouble == 9.0) {
                if (levelSum < limitDouble) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能低于本赛事" + limitDouble + "级别！");
                    return false;
                } else if (levelSum > (limitDouble + 0.5)) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能高于本赛事" + (limitDouble + 0.5) + "级别！");
                    return false;
                }
            } else if (limitDouble != 0.0) {
                if (levelSum < (limitDouble - 0.5)) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能低于本赛事" + (limitDouble - 0.5) + "级别！");
                    return false;
                } else if (levelSum > (limitDouble + 0.5)) {
                    AppUtils.showToast(LevelMatchTwoPlayApplyActivity.this, "双打报名级别不能高于本赛事" + (limitDouble + 0.5) + "级别！");
                    return false;
                }
            }


            String phone1 = contact1.getPhone();
            String phone2 = contact2.getPhone();

            // Both contacts need a phone, and the two numbers must differ.
            if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(phone2)) {
                if (phone1.equals(phone2)) {
                    AppUtils.showToast(this, "参赛人员手机号码不能相同");
                    return false;
                }
            } else {
                AppUtils.showToast(this, "参赛人员需填写手机号码");
                return false;
            }

            return true;
        }
    }

    /**
     * True while the user's own row is part of the team. The delete dialog in initView sets it
     * false, and nothing in this class sets it back to true.
     */
    private boolean singlePlayer = true;
    private View childLayoutOne;
    private SwipeLayout swipeLayout;

    /**
     * Views of the user's own row, bound in initView and read by checkData, submitApply and the
     * add button.
     */
    private TextView playerNameView, playerGenderView, playerLevelView, playerPhoneView;

    /**
     * Binds the screen's views and fills the user's own row from preferences. It also wires that
     * row's swipe actions, which are separate from the contact rows built in refreshContactList.
     */
    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView tip_tv_des = (TextView) findViewById(R.id.apply_tv_des);
        titleView.setText("赛事报名");
        tip_tv_des.setText("最多二人，左滑编辑或删除");
        eventTitleView = (TextView) findViewById(R.id.apply_tv_title);
        eventTitleView.setText(matchTitle);
        addButton = (TextView) findViewById(R.id.apply_tv_add);
        nameListLayout = (LinearLayout) findViewById(R.id.apply_name_list);
        applyNumView = (TextView) findViewById(R.id.apply_tv_apply_num);
        agreementView = (TextView) findViewById(R.id.event_agreement);
        priceView = (TextView) findViewById(R.id.event_price);
        peopleNumView = (TextView) findViewById(R.id.event_people_num);
        payButton = (TextView) findViewById(R.id.event_zhifu);

        childLayoutOne = findViewById(R.id.child_layout_one);
        playerNameView = (TextView) findViewById(R.id.item_tv_name);
        playerGenderView = (TextView) findViewById(R.id.item_tv_gender);
        playerLevelView = (TextView) findViewById(R.id.item_tv_level);
        playerPhoneView = (TextView) findViewById(R.id.item_tv_phone);
        swipeLayout = (SwipeLayout) findViewById(R.id.swipe);

        // Deleting the own row hides it and switches the team to two picked contacts, which
        // changes the counts checkData expects.
        findViewById(R.id.item_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new CancelConfirmDialog(LevelMatchTwoPlayApplyActivity.this);
                dialog.setMessage("是否确定删除？");
                dialog.setLeftText("是");
                dialog.setRightText("否");
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        childLayoutOne.setVisibility(View.GONE);
                        singlePlayer = false;
                        dialog.dismiss();
                        swipeLayout.close();
                    }
                });
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        swipeLayout.close();
                    }
                });
                dialog.show();
            }
        });

        //编辑本人信息
        findViewById(R.id.item_tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EditActivity is given the LevelMatchApplyActivity tag, the same one submitApply
                // stores, and it replies under EDIT_REQUEST_CODE.
                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("fromActivity", "LevelMatchApplyActivity");
                startActivityForResult(intent, EDIT_REQUEST_CODE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.close();
                    }
                }, 1500);
            }
        });

        playerNameView.setText(preferences.getString("username", ""));
        playerGenderView.setText(preferences.getString("sex", ""));
        // An empty stored level falls back to "Lv1.0". checkData and submitApply strip the first
        // two characters of whatever this view shows.
        if (TextUtils.isEmpty(preferences.getString("tennis_level", "Lv1.0"))) {
            playerLevelView.setText("Lv1.0");
        } else {
            playerLevelView.setText(preferences.getString("tennis_level", "Lv1.0"));
        }
        playerPhoneView.setText(preferences.getString("phone", ""));


        // The fee label reads per team, next to the raw fee string from the intent.
        peopleNumView.setText("元/队");
        priceView.setText(matchFee);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning early on RESULT_CANCELED also avoids reading extras from a null
        // intent.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Each code refreshes a different part of the screen. Cancelled results were already
        // skipped above.
        switch (requestCode) {
            case 1:
                refreshContactList();
                break;

            case ADD_REQUEST_CODE:
                // The edited contact's fields come back as extras, and its id picks which entry to
                // update.
                Bundle bundle = data.getExtras();
                String mName = bundle.getString("mName");
                String mPhone = bundle.getString("mPhone");
                String mSex = bundle.getString("mSex");
                String mLevel = bundle.getString("mLevel");
                String fpId = bundle.getString("id");

                // Every contact whose id equals the returned id gets the new sex, name, phone and
                // level, and then all rows are redrawn.
                for (int i = 0; i < contacts.size(); i++) {
                    ContactBean player = contacts.get(i);
                    if (player.getId().equals(fpId)) {
                        player.setSex(mSex);
                        player.setName(mName);
                        player.setPhone(mPhone);
                        player.setLevel(mLevel);
                    }
                }
                refreshContactList();
                break;

            case EDIT_REQUEST_CODE:
                Bundle selfBundle = data.getExtras();
                // Phone is not read back, so the own row keeps its earlier phone.
                playerGenderView.setText(selfBundle.getString("mSex"));
                playerNameView.setText(selfBundle.getString("mName"));
                playerLevelView.setText(selfBundle.getString("mLevel"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_level_match_apply);
        context = this;

        // Match id, type code, level target, fee and title all come from the launching intent and
        // are reused by the checks and requests.
        eventId = getIntent().getStringExtra("eventsId");
        matchType = getIntent().getStringExtra("match_ptype");
        matchLevel = getIntent().getStringExtra("match_level");
        matchFee = getIntent().getStringExtra("match_fee");
        matchTitle = getIntent().getStringExtra("title");

        // The shared preferences supply the user's profile, id, and the order keys written after
        // submission.
        preferences = MyApplication.getInstance().prefs;

        // Assigning a new list here clears any picks left in the static field from an earlier
        // instance.
        contacts = new ArrayList<>();

        // initView must run before setClickListeners, which uses the views it binds.
        initView();
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is reloaded on every resume, so it updates after returning from a child screen
        // or a payment.
        loadApplyState();
    }
}
