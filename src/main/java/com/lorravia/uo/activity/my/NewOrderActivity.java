/*
 * Shows the orders of the user whose id is stored in shared preferences in a pull-to-refresh list,
 * filtered by a status tab and by a type popup, and pages through them from the toMyOrderList.do
 * endpoint. onCreate reads the starting status from the intent, finds the views, wires the
 * listeners and the popup, highlights a tab and calls initData, which checks the network before
 * loadOrders posts orderType, orderStatus, pageIndex and userId. Results go into the shared orders
 * list. A first page is passed to the handler, which rebinds the adapter and, on the first
 * non-empty result, starts a timer that asks the handler every 60 seconds to reload from page 1.
 * pageIndex, orderStatus and orderType are the state each listener sets before it asks for data,
 * so they must hold their new values before initData or loadOrders runs.
 */
package com.lorravia.uo.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.OrderListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.NewOrderBean;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity {

    private TextView titleText,typeText,allOrderText,payOrderText,consumeOrderText,reviewOrderText,refundOrderText;
    private ImageView backButton,noDataIcon;
    private ListView listView;
    private LinearLayout allOrderLayout,payOrderLayout,consumeOrderLayout,reviewOrderLayout,refundOrderLayout,
    noNetworkLayout,noDataLayout;
    private View allOrderLine,payOrderLine,consumeOrderLine,reviewOrderLine,refundOrderLine;
    private SmartRefreshLayout refreshLayout;
    /**
     * Replaced by a new adapter each time the handler shows a non-empty first page; later pages
     * only call notifyDataSetChanged on whichever instance is current at that moment.
     */
    private OrderListAdapter orderAdapter;
    /**
     * The single list that loadOrders fills and every adapter reads. Page 1 clears it, later pages
     * append to it, and item clicks index into it by list position.
     */
    private List<NewOrderBean> orders;
    /**
     * Sent to the server unchanged. onCreate falls back to "0" when the intent carries no value or
     * an empty one.
     */
    private String orderStatus = "0";/*0全部，1待付款，3待消费，5待评价，6退单*/
    private Handler handler;
    private String fromActivity;
    /**
     * Stays null until the first page-1 result that holds at least one order, so no periodic
     * reload runs before then; cancelled in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * Built in initView. Its run only posts message 2, so the reload itself runs on the handler's
     * thread rather than on the timer's thread.
     */
    private TimerTask refreshTask;
    /**
     * 1-based page number sent with each request. Refresh, tab changes, type changes and the timer
     * reset it to 1; load-more raises it; a failed request or an empty later page lowers it again.
     */
    private int pageIndex = 1;
    private SharedPreferences sharedPreferences;
    private TextView noDataText;
    /**
     * 0 for the all-types entry; each popup entry replaces it with its own number, which goes to
     * the server unchanged.
     */
    private int orderType = 0;
    private PopupWindow typePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_myorder);
        sharedPreferences = MyApplication.getInstance().prefs;
        orders = new ArrayList<>();
        orderAdapter = new OrderListAdapter(orders,this);
        orderStatus = getIntent().getStringExtra("orderStatus");
        if (orderStatus == null || TextUtils.isEmpty(orderStatus)){
            orderStatus = "0";
        }
        fromActivity = getIntent().getStringExtra("fromActivity");
        // initView must run first, because bindListeners and initPopupWindow dereference listView,
        // refreshLayout and typeText, which are null until initView finds them.
        initView();
        bindListeners();
        initPopupWindow();
        // Maps the status to a tab index: "0" gives 1, "1" gives 2, "3" gives 3, "5" gives 5. Any
        // other value, "6" included, highlights the all tab while orderStatus keeps the passed
        // value, so the first request still filters by that value.
        if (orderStatus != null && orderStatus.equals("0")){
            selectTab(1);
        }else if (orderStatus != null && orderStatus.equals("1")){
            selectTab(2);
        }else if(orderStatus != null && orderStatus.equals("3")){
            selectTab(3);
        }else if(orderStatus != null && orderStatus.equals("5")){
            selectTab(5);
        }else {
            selectTab(1);
        }
        // Runs after initView because initData touches noNetworkLayout and refreshLayout, which
        // initView looks up.
        initData();
    }

    private void bindListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewOrderActivity.this,OrderDetailActivity.class);
                // The position indexes orders directly. This lines up because the adapter is built
                // over that same list and no header views are added to the ListView here.
                intent.putExtra("orderId",orders.get(position).getOrderId());
                startActivity(intent);
            }

        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so that loadOrders clears the list and rebinds it through the
                // handler, rather than appending.
                pageIndex = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, only when online. If the request fails
                // or the server answers "1000" for that page, loadOrders steps it back again.
                if (AppUtils.isNetworkAvailable(NewOrderActivity.this)){
                    pageIndex++;
                }
                initData();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves by opening MainActivity with the extra "index" set to 2 and finishing
                // this screen, the same route onKeyDown takes for the hardware back key.
                Intent intent = new Intent(NewOrderActivity.this, MainActivity.class);
                intent.putExtra("index",2);
                startActivity(intent);
                finish();
            }
        });
        typeText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Toggles the type popup. Showing it dims the window to half opacity; the dismiss
                // listener set in initPopupWindow brings the opacity back, whatever way the popup
                // closes.
                if (typePopup.isShowing()){
                    typePopup.dismiss();
                }else{
                    typePopup.showAsDropDown(typeText,0,0,Gravity.BOTTOM);
                    backgroundAlpha(0.5f);
                }
            }
        });
        // Each tab handler highlights its tab, resets pageIndex so the response replaces the list,
        // sets the status code from the field comment and reloads. The type filter in orderType is
        // left as it is, so the tab and the type combine in the request.
        allOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//全部
                selectTab(1);
                pageIndex = 1;
                orderStatus = "0";
                initData();
            }
        });
        payOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//待付款
                selectTab(2);
                pageIndex = 1;
                orderStatus = "1";
                initData();
            }
        });
        consumeOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//待消费
                selectTab(3);
                pageIndex = 1;
                orderStatus = "3";
                initData();
            }
        });
        reviewOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//待评价
                selectTab(5);
                pageIndex = 1;
                orderStatus = "5";
                initData();
            }
        });
        refundOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//退单
                selectTab(6);
                pageIndex = 1;
                orderStatus = "6";
                // Unlike the other tabs, this handler calls loadOrders directly, so the network
                // check and the no-network layout in initData are not applied when this tab is
                // chosen.
                loadOrders();
            }
        });
    }

    /**
     * Inflates the type menu once. The same PopupWindow is then shown and dismissed again and
     * again by the typeText toggle.
     */
    private void initPopupWindow(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popupwindow_order_type, null);
        typePopup = new PopupWindow(popView);
        TextView orderType1 = popView.findViewById(R.id.order_type_all);
        TextView orderType2 = popView.findViewById(R.id.order_type_stadium);
        TextView orderType3 = popView.findViewById(R.id.order_type_match);
        TextView orderType4 = popView.findViewById(R.id.order_type_coach);
        TextView orderType5 = popView.findViewById(R.id.order_type_activity);
        TextView orderType6 = popView.findViewById(R.id.order_type_course);
        TextView orderType11 = popView.findViewById(R.id.order_type_travle);
        TextView orderType12 = popView.findViewById(R.id.order_type_video);
        TextView orderType13 = popView.findViewById(R.id.order_type_member);
        TextView orderType14 = popView.findViewById(R.id.order_type_shop);
        // Every type entry runs the same steps: it sets orderType, shows its label in typeText,
        // returns to the all tab with status "0", resets to page 1, closes the popup and reloads.
        // Picking a type therefore always clears any status filter.
        orderType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 0;
                typeText.setText("全部");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 14;
                typeText.setText("场馆");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 5;
                typeText.setText("赛事");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 2;
                typeText.setText("教练");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 3;
                typeText.setText("活动");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 12;
                typeText.setText("课程");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 6;
                typeText.setText("体育旅游");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 16;
                typeText.setText("视频");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 17;
                typeText.setText("场馆会员");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        orderType14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 19;
                typeText.setText("商品");
                selectTab(1);
                orderStatus = "0";
                pageIndex = 1;
                typePopup.dismiss();
                initData();
            }
        });
        // With focus the popup takes the touches and keys while it is open, so they do not reach
        // the list behind it.
        typePopup.setFocusable(true);//使其聚集
        typePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        typePopup.setBackgroundDrawable(new BitmapDrawable());//设置空白背景，不设置PopupWindow无法收回
        typePopup.setOutsideTouchable(true);// 设置是否允许在外点击使其消失
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        typePopup.setAnimationStyle(R.style.popwin_anim_style);// 设置动画
    }

    /**
     * 设置窗口透明度
     */
    public void backgroundAlpha(float alpha) {
        // The alpha applies to the whole activity window, so 0.5 dims everything behind the popup
        // and 1 restores full opacity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Highlights one tab and hides the underline of every other tab. The indexes are 1, 2, 3, 5
     * and 6, for all, pay, consume, review and refund in that order. Any other index, such as 4,
     * leaves every tab grey with no underline.
     */
    private void selectTab(int index){
        if (index == 1){
            allOrderText.setTextColor(getResources().getColor(R.color.color_ff6809));
            allOrderLine.setVisibility(View.VISIBLE);
        }else {
            allOrderText.setTextColor(getResources().getColor(R.color.color_666));
            allOrderLine.setVisibility(View.GONE);
        }
        if (index == 2){
            payOrderText.setTextColor(getResources().getColor(R.color.color_ff6809));
            payOrderLine.setVisibility(View.VISIBLE);
        }else {
            payOrderText.setTextColor(getResources().getColor(R.color.color_666));
            payOrderLine.setVisibility(View.GONE);
        }
        if (index == 3){
            consumeOrderText.setTextColor(getResources().getColor(R.color.color_ff6809));
            consumeOrderLine.setVisibility(View.VISIBLE);
        }else {
            consumeOrderText.setTextColor(getResources().getColor(R.color.color_666));
            consumeOrderLine.setVisibility(View.GONE);
        }
        if (index == 5){
            reviewOrderText.setTextColor(getResources().getColor(R.color.color_ff6809));
            reviewOrderLine.setVisibility(View.VISIBLE);
        }else {
            reviewOrderText.setTextColor(getResources().getColor(R.color.color_666));
            reviewOrderLine.setVisibility(View.GONE);
        }
        if (index == 6){
            refundOrderText.setTextColor(getResources().getColor(R.color.color_ff6809));
            refundOrderLine.setVisibility(View.VISIBLE);
        }else {
            refundOrderText.setTextColor(getResources().getColor(R.color.color_666));
            refundOrderLine.setVisibility(View.GONE);
        }
    }

    /**
     * Without a network connection no request is made, the no-network layout is shown and the
     * refresh and load-more spinners are finished. The list keeps its current contents.
     */
    private void initData() {
        // On this path the spinners are not finished here; the onCompleted callback of loadOrders
        // does that once the request ends.
        if (AppUtils.isNetworkAvailable(this)){
            loadOrders();
            noNetworkLayout.setVisibility(View.GONE);
        }else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void initView() {
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_tip);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        // The type selector starts with the all label and is hidden.
        typeText = (TextView) findViewById(R.id.type_rigth);
        typeText.setText("全部");
        typeText.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("我的订单");
        backButton = (ImageView) findViewById(R.id.back);

        allOrderLayout = (LinearLayout) findViewById(R.id.all_order_layout);
        allOrderText = (TextView) findViewById(R.id.all_order_text);
        allOrderLine = findViewById(R.id.all_order_line);

        payOrderLayout = (LinearLayout) findViewById(R.id.fukuan_order_layout);
        payOrderText = (TextView) findViewById(R.id.fukuan_order_text);
        payOrderLine = findViewById(R.id.fukuan_order_line);

        consumeOrderLayout = (LinearLayout) findViewById(R.id.xiaofei_order_layout);
        consumeOrderText = (TextView) findViewById(R.id.xiaofei_order_text);
        consumeOrderLine = findViewById(R.id.xiaofei_order_line);

        reviewOrderLayout = (LinearLayout) findViewById(R.id.pingjia_order_layout);
        reviewOrderText = (TextView) findViewById(R.id.pingjia_order_text);
        reviewOrderLine = findViewById(R.id.pingjia_order_line);

        refundOrderLayout = (LinearLayout) findViewById(R.id.tuidan_order_layout);
        refundOrderText = (TextView) findViewById(R.id.tuidan_order_text);
        refundOrderLine = findViewById(R.id.tuidan_order_line);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        listView = (ListView) findViewById(R.id.listview);

        // The no-argument Handler binds to the looper of the thread running onCreate, so both the
        // timer's message and the page-1 results are handled on that thread.
        handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    switch(msg.what){
                        case 1:
                            // An empty page 1 shows the no-data layout and hides the list. A
                            // non-empty page 1 sets a fresh adapter over the same orders list and
                            // makes the list visible.
                            if(orders.size() > 0){
                                orderAdapter = new OrderListAdapter(orders,NewOrderActivity.this);
                                listView.setAdapter(orderAdapter);
                                noDataLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // The timer starts only once. For example, if the first load is
                                // empty no timer starts; a later refresh that returns orders
                                // starts it, and from then on message 2 is posted every 60 000 ms
                                // after a first delay of 60 000 ms.
                                if (refreshTimer == null){
                                    refreshTimer = new Timer();
                                    refreshTimer.schedule(refreshTask, 60 * 1000 , 60 * 1000);
                                }
                            }else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            break;
                        // Message 2 comes from the timer thread through the handler, so initData
                        // and the view changes it makes run on the thread that created the
                        // handler. It reloads from page 1 with whatever orderStatus and orderType
                        // hold at that moment.
                        case 2:
                            pageIndex = 1;
                            initData();//重新加载
                            break;
                        default:
                            break;
                    }
                }
            };

        // Any earlier task in the field is cancelled before a new one takes its place.
        if (refreshTask != null)
            refreshTask.cancel();
        //计时器
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            };
    }

    private void loadOrders(){
        // orderType and pageIndex are sent as strings. userId comes from the stored "id"
        // preference, or is an empty string when nothing is stored under that key.
        PostRequest request = EasyHttp.post("toMyOrderList.do")
                .params("orderType",orderType+"")
                .params("orderStatus",orderStatus)
                .params("pageIndex",pageIndex+"")
                .params("userId",sharedPreferences.getString("id",""));
        request.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onCompleted() {
                // Runs when the request ends, so the refresh and load-more spinners stop whether
                // it succeeded or failed.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            @Override
            public void onError(ApiException e) {
                // Undoes the load-more step so that the next pull asks for the same page again;
                // page 1 is never lowered.
                if (pageIndex > 1){
                    pageIndex--;
                }
                showToast(e.getMessage());
            }
            @Override
            public void onSuccess(String response) {
                // An empty body changes nothing apart from the spinner handling in onCompleted.
                // Unparsable JSON leaves object null and shows the failure toast.
                if(!TextUtils.isEmpty(response)){
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(object != null){
                        if(object.optString("status").equals("0")){//请求成功
                            String data = object.optString("data");
                            // Page 1 replaces the list and goes through the handler, so the
                            // no-data visibility and the timer start are decided there. Later
                            // pages append and only notify the current adapter.
                            if (pageIndex == 1){
                               orders.clear();
                                List<NewOrderBean> getOrders = JSON.parseArray(data,NewOrderBean.class);
                                orders.addAll(getOrders);
                                handler.sendEmptyMessage(1);
                            }else {
                                List<NewOrderBean> getOrders = JSON.parseArray(data,NewOrderBean.class);
                                orders.addAll(getOrders);
                                orderAdapter.notifyDataSetChanged();
                            }
                        }else if (object.optString("status").equals("1000")){
                            if (pageIndex == 1){
                                orders.clear();
                                handler.sendEmptyMessage(1);
                                AppUtils.showToast(NewOrderActivity.this,object.optString("msg"));
                            }else {
                                pageIndex--;
                                AppUtils.showToast(NewOrderActivity.this,"没有更多数据了");
                                orderAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // For any other status the server's msg is shown, and both the list
                            // and pageIndex stay as they were.
                            AppUtils.showToast(NewOrderActivity.this,object.optString("msg"));
                        }
                    }else {
                        AppUtils.showToast(NewOrderActivity.this,"请求失败");
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshTimer is still null if no non-empty first page has arrived, hence the check.
        // Cancelling it stops the 60-second reload messages after the activity is destroyed.
        if (refreshTimer != null){
            refreshTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed the same way as the back button. Other keys go to the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
           Intent intent = new Intent(NewOrderActivity.this, MainActivity.class);
            intent.putExtra("index",2);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the current status, type and page. Extras carried by the new intent are not
        // read.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told of each resume here and of each pause in onPause, so the
        // calls arrive in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
