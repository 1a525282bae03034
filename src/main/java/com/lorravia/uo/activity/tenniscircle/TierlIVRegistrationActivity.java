/*
 * Displays the registration list for one match and, when the caller marks the user as registered,
 * lets them withdraw. The intent supplies the match id, match type, a refund flag and an isApply
 * number; onCreate reads these, then initView binds the views and initData posts
 * "catf/client/queryApplies.do" when the network is up. A successful response is split into
 * "normals" groups and "backups" entries, and each is rendered as inflated tables whose layout and
 * adapters depend on matchType. Withdrawal goes either straight to a confirm dialog or through
 * "catf/client/canRefund.do", and always ends in "catf/client/quitMatch.do". The static
 * needRefresh flag triggers a reload on resume.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.DoubleItemAdapter;
import com.lorravia.uo.adapter.TierlIVApplyAdapter;
import com.lorravia.uo.adapter.TierlIVApplyAdapter2;
import com.lorravia.uo.adapter.TierlIVDoubleApplyAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TierlIVApplyItemBean;
import com.lorravia.uo.bean.TierlIVApplyListBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.ErrorTipDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.MyHlScrollView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看报名界面(网球圈)
 */

public class TierlIVRegistrationActivity extends BaseActivity {

    private static final String TAG = "TierlIVRegistrationActivity";
    /**
     * Set to this activity in onCreate and passed to every adapter built for the tables.
     */
    private Context context;
    /**
     * Application-wide preferences; quitMatch writes a "fromActivity" entry here after a
     * successful withdrawal.
     */
    private SharedPreferences preferences;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    /**
     * Intent extra "id"; sent as "match_id" by all three requests.
     */
    private String matchId;
    private TextView placeholderText;
    private TextView groupTipText;
    private LinearLayout teamLayout;

    private TextView alternateTipText;
    private LinearLayout alternateLayout;

    /**
     * Starts as an empty list and is replaced only when a response carries a non-empty "normals"
     * string, so a later response without it keeps the previous groups.
     */
    private List<TierlIVApplyListBean> groupList;
    /**
     * Like groupList, replaced only when "backups" is non-empty; otherwise the earlier list is
     * shown again.
     */
    private List<TierlIVApplyItemBean> alternateList;
    private TextView bottomText;
    private CancelConfirmDialog confirmDialog;
    private ScrollView scrollView;
    private ErrorTipDialog messageDialog;

    /**
     * Public and static, so it is shared by every instance; onResume clears it and reloads once
     * per time it is set.
     */
    public static boolean needRefresh;
    /**
     * Read from the "isApply" extra with a default of 0. Any value above 0 shows the withdraw
     * button, and quitMatch sends this same number as the "id" parameter.
     */
    private int isApply; //是否报名，用来区分是否可以退赛
    /**
     * Only the value "-2" is checked: it skips the canRefund request and shows a fixed confirm
     * dialog at once.
     */
    private String refundTime;
    /**
     * Parsed from the "match_type" extra; stays -1 when the extra is absent or empty. Values 0, 1
     * and 2 select the single-column layout and adapters, and every other value, including -1,
     * selects the double layout.
     */
    private int matchType = -1;


    //退赛
    private void quitMatch() {
        // Posts the withdrawal. An empty body does nothing; a body that is not JSON shows a
        // failure toast; status "0" shows a dialog with the server message; any other status only
        // toasts the message.
        EasyHttp.post("catf/client/quitMatch.do")
                .params("id", "" + isApply)
                .params("match_id", matchId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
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
                                    // The dialog cannot be dismissed by touching outside, so it
                                    // closes only through cancel, which runs the cancel listener
                                    // below.
                                    messageDialog = new ErrorTipDialog(TierlIVRegistrationActivity.this);
                                    messageDialog.setCanceledOnTouchOutside(false);
                                    messageDialog.setMessage(jsonObject.optString("msg"));
                                    messageDialog.setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping OK cancels the dialog, which runs the cancel
                                            // listener to write the preference flag and finish.
                                            messageDialog.cancel();
                                        }
                                    });
                                    messageDialog.setOnCancelListener(
                                            new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    // commit() writes synchronously, so the entry is
                                                    // stored before finish() runs and before whatever
                                                    // screen comes next reads it.
                                                    preferences.edit().putString("fromActivity", "TierlIVRegistrationActivity").commit();
                                                    finish();
                                                }
                                            }
                                    );
                                    messageDialog.show();
                                } else {
                                    AppUtils.showToast(TierlIVRegistrationActivity.this, jsonObject.optString("msg"));
                                }
                            } else
                                AppUtils.showToast(TierlIVRegistrationActivity.this, "请求失败");
                        }
                    }
                });
    }

    /**
     * 添加单列表
     */
    private void addItemTable(LinearLayout addLayout, List<TierlIVApplyItemBean> itemBeanList, boolean match, boolean startMatch, List<TierlIVApplyItemBean> orderList) {
        // Clears the target first, so calling this again on refresh replaces the table instead of
        // stacking a second one.
        addLayout.removeAllViews();
        View tableLayout;
        // Example: matchType 1 inflates item_name_list_layout; matchType 3, or -1 when no type was
        // passed, inflates item_name_list_double_layout.
        if ( matchType == 0 || matchType == 1 || matchType == 2) {
             tableLayout = LayoutInflater.from(TierlIVRegistrationActivity.this).inflate(R.layout.item_name_list_layout, null);
        } else {
            tableLayout = LayoutInflater.from(TierlIVRegistrationActivity.this).inflate(R.layout.item_name_list_double_layout, null);
        }
        TextView itemGroupName = (TextView) tableLayout.findViewById(R.id.item_group_name);
        MyHlScrollView titleHls =(MyHlScrollView)tableLayout.findViewById(R.id.item_title_horsv);
        ListView itemLeftLv=(ListViewForScrollView)tableLayout.findViewById(R.id.item_left_lv);
        MyHlScrollView contentHls=(MyHlScrollView)tableLayout.findViewById(R.id.item_content_horsv);
        ListView itemRightLv=(ListViewForScrollView)tableLayout.findViewById(R.id.item_right_lv);
        // The title and content horizontal scroll views are registered with each other in both
        // directions.
        titleHls.setScrollView(contentHls);
        contentHls.setScrollView(titleHls);

        // The left and right list views get two different adapters over the same itemBeanList,
        // using the same matchType test as the layout choice so each layout is paired with its own
        // adapters.
        if ( matchType == 0 || matchType == 1 || matchType == 2) {
            itemLeftLv.setAdapter(new TierlIVApplyAdapter(itemBeanList, match, startMatch, orderList, matchType, context));
            itemRightLv.setAdapter(new TierlIVApplyAdapter2(itemBeanList, match, startMatch, orderList, matchType, context));
        } else {
            itemLeftLv.setAdapter(new DoubleItemAdapter(itemBeanList, match, startMatch, orderList, matchType, context));
            itemRightLv.setAdapter(new TierlIVDoubleApplyAdapter(itemBeanList, match, startMatch, orderList, matchType, context));
        }
        addLayout.addView(tableLayout);
    }

    /**
     * 添加多个单列表
     */
    private void addGroupTables(LinearLayout addLayout, List<TierlIVApplyListBean> groupList) {
        // One table per group is appended in list order after clearing; an empty groupList leaves
        // the layout blank.
        addLayout.removeAllViews();
        for (int i = 0; i < groupList.size(); i++) {
            View tableLayout;
            if ( matchType == 0 || matchType == 1 || matchType == 2) {
                tableLayout = LayoutInflater.from(TierlIVRegistrationActivity.this).inflate(R.layout.item_name_list_layout, null);
            } else {
                tableLayout = LayoutInflater.from(TierlIVRegistrationActivity.this).inflate(R.layout.item_name_list_double_layout, null);
            }

            TextView itemGroupName = (TextView) tableLayout.findViewById(R.id.item_group_name);
            View itemGroupLine1 = tableLayout.findViewById(R.id.item_group_name_top_line);
            View itemGroupLine = tableLayout.findViewById(R.id.item_group_name_line);
            MyHlScrollView titleHls = (MyHlScrollView) tableLayout.findViewById(R.id.item_title_horsv);
            ListView itemLeftLv=(ListViewForScrollView)tableLayout.findViewById(R.id.item_left_lv);
            MyHlScrollView contentHls=(MyHlScrollView)tableLayout.findViewById(R.id.item_content_horsv);
            ListView itemRightLv=(ListViewForScrollView)tableLayout.findViewById(R.id.item_right_lv);
            // Unlike addItemTable, each group table shows its name row and top line so several
            // tables can be told apart.
            itemGroupName.setVisibility(View.VISIBLE);
            itemGroupLine1.setVisibility(View.VISIBLE);
            itemGroupName.setText(groupList.get(i).getGname());
            titleHls.setScrollView(contentHls);
            contentHls.setScrollView(titleHls);

            if ( matchType == 0 || matchType == 1 || matchType == 2) {
                // Group tables always pass match and startMatch as false and no order list; only
                // the single-elimination path in getData passes match as true.
                itemLeftLv.setAdapter(new TierlIVApplyAdapter(groupList.get(i).getGdata(), false, false, null, matchType, context));
                itemRightLv.setAdapter(new TierlIVApplyAdapter2(groupList.get(i).getGdata(), false, false, null, matchType, context));
            } else {
                itemLeftLv.setAdapter(new DoubleItemAdapter(groupList.get(i).getGdata(), false, false, null, matchType, context));
                itemRightLv.setAdapter(new TierlIVDoubleApplyAdapter(groupList.get(i).getGdata(), false, false, null, matchType, context));
            }
            addLayout.addView(tableLayout);
        }
    }

    //获取数据
    private void getData() {
        // The map is built only for logging; the request itself sets match_id again through
        // params.
        HashMap<String, String> mapString = new HashMap<>();
        mapString.put("match_id", matchId);
        AppUtils.logStringMap(mapString);
        EasyHttp.post("catf/client/queryApplies.do")
                .params("match_id", matchId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is ignored, leaving the current layouts as they are.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status "0" is the only branch that renders data; it first shows
                                // the scroll view and hides the empty state, even though the data
                                // object can still turn out to be missing below.
                                if (jsonObject.optString("status").equals("0")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    JSONObject data = null;
                                    try {
                                        // getJSONObject throws when "data" is absent or not an
                                        // object, which leaves data null and sends control to the
                                        // "数据异常" branch.
                                        data = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        String normals = data.optString("normals");
                                        String backups = data.optString("backups");
                                        // optString returns an empty string for a missing key, so
                                        // the empty check is what keeps the old list in place when
                                        // a field is absent.
                                        if (normals != null && !"".equals(normals)) {
                                            groupList = JSON.parseArray(normals, TierlIVApplyListBean.class);
                                        }

                                        if (backups != null && !"".equals(backups)) {
                                            alternateList = JSON.parseArray(backups, TierlIVApplyItemBean.class);
                                        }
                                        LogUtils.logSevere("TAG", "match_type=====" + matchType);
                                        // Single-elimination case: exactly one group whose name is
                                        // "单淘汰赛". Example: one group named that way gives a single
                                        // table with match true; two groups, or one group with
                                        // another name, go to addGroupTables with one headed table
                                        // each.
                                        if (groupList != null && groupList.size() == 1
                                                && groupList.get(0).getGname() != null
                                                && groupList.get(0).getGname().equals("单淘汰赛")) {
                                            // Only this branch changes the group tip text; in the
                                            // other branch it keeps whatever it already showed.
                                            groupTipText.setText("单淘汰");
                                            addItemTable(teamLayout, groupList.get(0).getGdata(), true, false, null);
                                            // Both branches render the backups the same way, with
                                            // match false.
                                            addItemTable(alternateLayout, alternateList, false, false, null);
                                        } else {
                                            addGroupTables(teamLayout, groupList);
                                            addItemTable(alternateLayout, alternateList, false, false, null);
                                        }
                                    } else {
                                        AppUtils.showToast(TierlIVRegistrationActivity.this, "数据异常");
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        scrollView.setVisibility(View.GONE);
                                    }
                                } else if (jsonObject.optString("status").equals("23")) {
                                    AppUtils.showToast(TierlIVRegistrationActivity.this, jsonObject.optString("msg"));
                                } else if (jsonObject.optString("status").equals("29")) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                } else {
                                    AppUtils.showToast(TierlIVRegistrationActivity.this, jsonObject.optString("msg"));
                                }
                            } else AppUtils.showToast(TierlIVRegistrationActivity.this, "请求失败");
                        }
                    }
                });
    }

    /**
     * Without a network only the no-network layout is shown and no request is made; a new load
     * happens only when onResume sees needRefresh set.
     */
    private void initData() {
        //判断网络
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            //请求网络数据
            getData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("查看报名");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        // The withdraw button stays in its layout default state when isApply is 0 or below, and no
        // listener is attached.
        if (isApply > 0) { //用户已报名，可退赛
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Called before anything else in the click so a quick second tap is
                            // handled by that helper before a dialog or request starts.
                            AppUtils.debounceClick(bottomText);
                            // With "-2" the canRefund request is skipped; the left "确定" button
                            // withdraws and the right one only closes the dialog.
                            if (refundTime != null && refundTime.equals("-2")) { //比赛不允许退款
                                confirmDialog = new CancelConfirmDialog(TierlIVRegistrationActivity.this);
                                confirmDialog.setMessage("该比赛不支持退款，请问是否确定退赛");
                                confirmDialog.setLeftText("确定");
                                confirmDialog.setRightText("取消");
                                confirmDialog.setLeftListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        quitMatch();
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.show();
                            } else checkRefund();
                        }
                    }
            );
        }
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        groupTipText = (TextView) findViewById(R.id.tierliv_group_tip_tv);
        // Fake bold is set on the paint of both section headings, so the bold look comes from
        // drawing and not from the typeface.
        groupTipText.getPaint().setFakeBoldText(true);
        teamLayout = (LinearLayout) findViewById(R.id.team_layout);

        alternateTipText = (TextView) findViewById(R.id.tierliv_alternate_tip_tv);
        alternateTipText.getPaint().setFakeBoldText(true);
        alternateLayout = (LinearLayout) findViewById(R.id.alternate_layout);
    }

    //在用户已报名的情况下，是否可退赛的判断
    private void checkRefund() {
        // Asks the server whether the refund can go ahead before withdrawing. Status "0" shows a
        // confirm dialog with the server message; status "1" withdraws immediately with no dialog;
        // any other status shows nothing.
        EasyHttp.post("catf/client/canRefund.do")
                .params("match_id", matchId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String message) {
                        if (!TextUtils.isEmpty(message)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    // Each check builds a new dialog and stores it in the shared
                                    // confirmDialog field, which the button listeners then
                                    // dismiss.
                                    confirmDialog = new CancelConfirmDialog(TierlIVRegistrationActivity.this);
                                    confirmDialog.setMessage(jsonObject.optString("msg"));
                                    confirmDialog.setLeftText("确定");
                                    confirmDialog.setRightText("取消");
                                    confirmDialog.setLeftListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            quitMatch();
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.setRightListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.show();
                                } else if (jsonObject.optString("status").equals("1")) {
                                    // No confirmation is asked here, so quitMatch's own dialog is
                                    // the first thing the user sees.
                                    quitMatch();
                                }
                            } else
                                AppUtils.showToast(TierlIVRegistrationActivity.this, "请求失败");
                        }
                    }
                });
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, changing the window's status bar before the layout is
        // attached.
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_tierliv_registration);
        context = this;
        // Must be assigned before any withdrawal can complete, since quitMatch's cancel listener
        // writes through it.
        preferences = MyApplication.getInstance().prefs;
        MyApplication.getInstance().addActivity(this);
        // A missing "id" extra leaves matchId null, which is then sent as match_id by every
        // request.
        matchId = getIntent().getStringExtra("id");
        String mType = getIntent().getStringExtra("match_type");
        refundTime = getIntent().getStringExtra("refund_time");
        // isApply and refundTime are read before initView because initView decides from them
        // whether to show and wire the withdraw button.
        isApply = getIntent().getIntExtra("isApply", 0);
        if (mType != null && !"".equals(mType)) {
            matchType = Integer.valueOf(mType);
        }
        // The lists exist before any response arrives, so the rendering methods never receive null
        // from the initial state.
        groupList = new ArrayList<>();
        alternateList = new ArrayList<>();
        initView();
        // initData runs last because it needs the no-network layout and, through getData, all
        // views bound by initView.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; it just finishes the activity. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so one set causes one reload; if it was already set
        // when the activity was created, onCreate and onResume both load, making two requests.
        if (needRefresh) {
            needRefresh = false;
            initData();
        }

    }
}
