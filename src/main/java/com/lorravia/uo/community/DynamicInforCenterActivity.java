/*
 * Shows a paged, pull-to-refresh list of messages fetched from message.do with type "13" for the
 * user id stored in the "Diretor" preferences. onCreate builds the views, then initData checks
 * connectivity and either calls requestMessages or shows the no-network layout, whose retry button
 * calls initData again. A refresh resets pageNumber to 1 and a load-more increments it before the
 * request. The callback then either replaces the list and rebuilds the adapter (page 1) or appends
 * to the adapter's list, and steps pageNumber back when a later page fails. Tapping a row whose
 * message type is "2" or "4" opens ShareDetailActivity with that message's common id.
 */
package com.lorravia.uo.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.ShareDetailActivity;
import com.lorravia.uo.adapter.MessageAdapter2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Msg;
import com.lorravia.uo.util.AppUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态消息列表
 */
public class DynamicInforCenterActivity extends BaseActivity{
    private ListView listView;
    /**
     * Backing list for the adapter: a page-1 response replaces this reference with a freshly
     * parsed list, and later pages append to whichever list the current adapter was built on.
     */
    private List<Msg> messages;
    /**
     * 1-based page for the next request, changed by the refresh and load-more listeners before
     * each request and decremented again when a later page fails.
     */
    private int pageNumber = 1;
    public Handler handler;
    private String tag = "DynamicInforCenterActivity";
    private SharedPreferences prefs;
    private View noNetworkLayout;
    private TextView noNetworkRetry;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_dynamic_infor_list);

        messages = new ArrayList<Msg>();
        // Private preferences whose "id" entry becomes the userId request parameter; a missing id
        // is sent as an empty string.
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);

        // initView must run before initData, because initData and the request callback use
        // noNetworkLayout, refreshLayout and listView, which are only looked up there.
        initView();
        initData();

    }

    private void initData() {
        // A request is only sent when the device reports a network; otherwise the retry
        // placeholder is shown together with a toast.
        if(AppUtils.isNetworkAvailable(this)){
            requestMessages();
            noNetworkLayout.setVisibility(View.GONE);
        }else{
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this,"请检查网络连接");
        }
    }

    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("动态消息");
        noNetworkLayout = findViewById(R.id.no_network_layout);
        noNetworkRetry = (TextView) findViewById(R.id.no_network_tv_retry);
        listView = (ListView) findViewById(R.id.item_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to list indexes because this ListView has no header view,
                // unlike the list in MessageFragment.
                Msg msg = messages.get(position);
                String msgType = msg.getMessageType();
                // Only message types "2" and "4" navigate; taps on any other row do nothing.
                if("2".equals(msgType) || "4".equals(msgType)){
                    Intent intent = new Intent(DynamicInforCenterActivity.this,ShareDetailActivity.class);
                    intent.putExtra("dynamics_id",msg.getCommonId());
                    startActivity(intent);
                }

            }
        });
        noNetworkRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Example: after pages 1 to 3 have loaded, a pull sets pageNumber back to 1, so
                // the response replaces the list instead of appending to it.
                pageNumber = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request: with page 2 shown, the request asks for page 3,
                // and onError or a non-"0" status puts it back to 2.
                pageNumber++;
                initData();
            }
        });
    }


    private void requestMessages() {
        HashMap<String,String> params = new HashMap<String, String>();
        // Request parameters are sent as strings, so pageNumber is concatenated with "" and the
        // fixed type is "13".
        params.put("userId",prefs.getString("id",""));
        params.put("pageNumber",pageNumber + "");
        params.put("appsyetem","android");
        params.put("type","13");

        EasyHttp.post("message.do")
                .params(params)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Stops both the header and the footer animations, because this callback
                        // does not know whether a refresh or a load-more started the request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Undoes a load-more increment so the next load-more asks for the same
                        // page again; page 1 is never lowered to 0.
                        if(pageNumber > 1){
                            pageNumber--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is ignored. A body that fails to parse as JSON leaves json
                        // null and falls through to the "request failed" toast.
                        if(!TextUtils.isEmpty(response)){
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(json != null){
                                String status = json.optString("status");
                                // Status "0" carries data.dataList as a JSON array string, which
                                // fastjson parses into Msg objects.
                                if(status.equals("0")){
                                    if(pageNumber == 1){
                                        // Page 1 swaps in a new list object, so processData has to
                                        // build a new adapter over it; only notifying the old
                                        // adapter would keep it bound to the previous list.
                                        messages.clear();
                                        JSONObject dataJson = json.optJSONObject("data");
                                        String listStr = dataJson.optString("dataList");
                                        messages = JSON.parseArray(listStr,Msg.class);
                                        processData();
                                    }else{
                                        JSONObject dataJson = json.optJSONObject("data");
                                        String listStr = dataJson.optString("dataList");
                                        List<Msg> pageMessages = JSON.parseArray(listStr,Msg.class);
                                        // Later pages append to the same list the adapter already
                                        // holds, so notifying it is enough. Without an adapter (page
                                        // 1 failed) one is built around the list.
                                        messages.addAll(pageMessages);
                                        if(adapter == null){
                                            processData();
                                        }else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }else if(status.equals("29")){
                                    // Status "29" empties the list on page 1. On a later page it
                                    // only undoes the increment and leaves the rows already shown
                                    // in place.
                                    if(pageNumber == 1){//刷新的时候清空消息并更新界面
                                        messages.clear();
                                        processData();
                                    }else{
                                        pageNumber--;
                                    }
                                }else{
                                    // Any other status is handled like "29", and the server's msg
                                    // text is shown as a toast.
                                    if(pageNumber == 1){
                                        messages.clear();
                                        processData();
                                    }else{
                                        pageNumber--;
                                    }
                                    AppUtils.showToast(DynamicInforCenterActivity.this,json.optString("msg"));
                                }
                            }else{
                                AppUtils.showToast(DynamicInforCenterActivity.this,"请求失败");
                            }

                        }
                    }
                });
    }

    /**
     * Null until the first processData call; the append branch checks it to decide between
     * building an adapter and notifying the existing one.
     */
    private MessageAdapter2 adapter;
    private void processData() {
           // Replaces the adapter on every call so that it wraps the current messages reference;
           // rows later appended to that same list appear through notifyDataSetChanged.
           adapter = new MessageAdapter2(this,messages);
            listView.setAdapter(adapter);
    }

    /**
     * Public with a single View parameter so it can be bound as a layout onClick handler; it
     * closes the screen.
     */
    public void back(View view){
        this.finish();
    }


}
