/*
 * Shows the user's club requests and invitations as a paged list with pull-to-refresh and
 * load-more. Refresh, retry and load-more all set pageNumber and go through loadData. loadData
 * either shows the no-network layout or posts to message.do. handleMessages then parses the reply,
 * keeps only the two club message types in the shared messages list and refreshes the adapter.
 * pageNumber is advanced before a load-more and stepped back when the request fails or the server
 * reports no data, so the next load-more asks for the same page again.
 */
package com.lorravia.uo.activity.club;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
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
 * The club requests opened from the club list's menu: the user's messages about clubs (type "5",
 * a request to join a club, and "99", a club manager's invitation), each answered with agree or
 * reject in its row (MessageAdapter2 sends the answer).
 */
public class NewFriendsMsgActivity extends BaseActivity {

    /**
     * Message types kept from each page; every other type returned by message.do is dropped.
     */
    private static final String TYPE_CLUB_REQUEST = "5";
    private static final String TYPE_CLUB_INVITE = "99";

    private ListView listView;
    private View noNetworkLayout;
    private SmartRefreshLayout refreshLayout;
    private final List<Msg> messages = new ArrayList<Msg>();
    private MessageAdapter2 adapter;
    /**
     * One-based page to ask for next. Page 1 also means the list is replaced rather than appended
     * to.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_dynamic_infor_list);

        ((TextView) findViewById(R.id.title)).setText("俱乐部请求");
        noNetworkLayout = findViewById(R.id.no_network_layout);
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                loadData();
            }
        });
        listView = (ListView) findViewById(R.id.item_listview);
        adapter = new MessageAdapter2(this, messages);
        listView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNumber = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Advanced before the request. onError and a non-"0" status roll it back, so a
                // failed load of page 3 returns it to 2.
                pageNumber++;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // With no network nothing is requested, and pageNumber keeps whatever value the caller
        // set.
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            requestMessages();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    private void requestMessages() {
        HashMap<String, String> params = new HashMap<String, String>();
        // An absent stored id is sent as an empty string. The "appsyetem" key is sent with exactly
        // this spelling.
        params.put("userId", mSp.getString("id", ""));
        params.put("pageNumber", pageNumber + "");
        params.put("appsyetem", "android");
        EasyHttp.post("message.do")
                .params(params)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Both indicators are finished after every request, whichever gesture
                        // started it.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        handleMessages(s);
                    }
                });
    }

    private void handleMessages(String body) {
        // An empty body changes nothing, not even the adapter.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            AppUtils.showToast(this, "请求失败");
            return;
        }
        String status = json.optString("status");
        // Page 1 clears the list before the status is checked. A refresh that comes back with "29"
        // or an error status therefore leaves the list empty.
        if (pageNumber == 1) {
            messages.clear();
        }
        if ("0".equals(status)) {
            JSONObject data = json.optJSONObject("data");
            // fastjson turns the dataList string into Msg objects. A missing data object gives
            // null and adds nothing.
            List<Msg> page = data == null ? null : JSON.parseArray(data.optString("dataList"), Msg.class);
            if (page != null) {
                for (Msg msg : page) {
                    if (TYPE_CLUB_REQUEST.equals(msg.getMessageType())
                            || TYPE_CLUB_INVITE.equals(msg.getMessageType())) {
                        messages.add(msg);
                    }
                }
            }
        } else {
            // "29" means no (more) messages; anything else also tells the server's reason.
            if (pageNumber > 1) {
                // Steps back so the next load-more retries the same page; page 1 is never lowered.
                pageNumber--;
            }
            if (!"29".equals(status)) {
                AppUtils.showToast(this, json.optString("msg"));
            }
        }
        // Runs for success and for server errors alike, so a cleared page 1 is redrawn empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * Public with a single View parameter, the form an XML onClick attribute calls.
     */
    public void back(View view) {
        finish();
    }
}
