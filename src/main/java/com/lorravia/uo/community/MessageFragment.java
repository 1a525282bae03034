/*
 * Fragment for the message page: a header row summarising the latest dynamic message with an
 * unread count, above a paged, pull-to-refresh list of messages from message.do with type "0". The
 * first load happens in onResume, guarded by the loaded flag and a network check, and an
 * "isMessageReFresh" preference set elsewhere forces a reload from page 1 when the fragment
 * resumes. Page-1 responses update centerNum and firstMessage and go through refreshHeaderView,
 * which also rebuilds the adapter over the new list; later pages append to that list. When
 * enabled, the header opens DynamicInforCenterActivity, and list rows open InforDetailActivity
 * with the tapped Msg.
 */
package com.lorravia.uo.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.MessageAdapter;
import com.lorravia.uo.base.BaseFragment;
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

public final class MessageFragment extends BaseFragment {
    /**
     * Bundle key under which category is kept across recreation.
     */
    private static final String CONTENT_KEY = "TestFragment:Content";

    /**
     * Set by newInstance and carried through saved state under CONTENT_KEY.
     */
    private String category = "";

    private View rootView;
    private Context context;
    private SharedPreferences prefs;

    protected static final String TAG = "MessageFragment";
    private View noNetworkLayout;
    private TextView noNetworkRetry;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout dynamicLayout;
    private TextView dynamicContent;
    private TextView dynamicMessageNum;
    private View systemLine;
    private RelativeLayout directLayout;
    private TextView directTime;
    private TextView directContent;
    private ImageView directArrow;
    private View directLine;
    private ListView systemListView;
    private List<Msg> messages;
    private MessageAdapter adapter;
    /**
     * Unread count string from data.centerNum, shown on the header badge when it parses to a
     * non-zero number.
     */
    private String centerNum;
    /**
     * Text from data.firstMessage; when it is empty the header shows a placeholder and stays
     * disabled.
     */
    private String firstMessage;

    /**
     * Set once a load is started with the network available, and cleared when the network check
     * fails, so the next onResume tries again.
     */
    private boolean loaded = false;
    /**
     * Example: a refresh sets it to 1 and each load-more adds one; a failed later page steps it
     * back, so a failed page 3 returns it to 2.
     */
    private int pageNumber = 1;//分页的页数

    private Handler handler = new Handler();
    private void loadMessages(){
        // Defaults to "0" when no id is stored, so the empty check below only skips the request
        // when an empty id has been saved.
        String userId = prefs.getString("id","0");
        if(!TextUtils.isEmpty(userId)){
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("userId",prefs.getString("id","0"));
            params.put("pageNumber",pageNumber+"");
            params.put("appsyetem","android");
            params.put("type","0");

            EasyHttp.post("message.do")
                    .params(params)
                    .execute(new CallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {
                            // Stops both animations, because this callback cannot tell whether a
                            // refresh or a load-more started the request.
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Errors finish the animations here as well, and undo a load-more
                            // increment so the same page is requested again next time.
                            showToast(e.getMessage());
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                            if(pageNumber > 1){
                                pageNumber--;
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            // An empty body is ignored, and a body that is not valid JSON leaves
                            // json null, so nothing on screen changes.
                            if(!TextUtils.isEmpty(response)){
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(json != null){
                                    String status = json.optString("status");
                                    if(status.equals("0")){
                                        JSONObject dataJson = json.optJSONObject("data");
                                        String listStr = dataJson.optString("dataList");
                                        // Only page-1 responses update the header summary; later
                                        // pages leave centerNum and firstMessage as they were.
                                        if(pageNumber == 1){
                                            centerNum = dataJson.optString("centerNum");
                                            firstMessage = dataJson.optString("firstMessage");
                                            messages.clear();
                                            messages = JSON.parseArray(listStr,Msg.class);
                                            // The null check guarantees that refreshHeaderView and
                                            // the click handler get a list, even when dataList
                                            // yields no array.
                                            if(messages == null){
                                                messages = new ArrayList<Msg>();
                                            }
                                            refreshHeaderView();
                                        }else{
                                            List<Msg> pageMessages = JSON.parseArray(listStr,Msg.class);
                                            // A null or empty later page leaves the list as it is.
                                            if(pageMessages != null && pageMessages.size() > 0){
                                                messages.addAll(pageMessages);
                                                // The adapter is built here only if no page-1
                                                // response has created one yet; otherwise it already
                                                // wraps messages, so notifying it shows the appended
                                                // rows.
                                                if(adapter == null){
                                                    adapter = new MessageAdapter(context,messages);
                                                    systemListView.setAdapter(adapter);
                                                }else{
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }else if(status.equals("29")){
                                        // Status "29" refreshes the header fields only when data
                                        // is present; the list is cleared on page 1, while a later
                                        // page just undoes its increment.
                                        JSONObject dataJson = json.optJSONObject("data");
                                        if(dataJson != null){
                                            centerNum = dataJson.optString("centerNum");
                                            firstMessage = dataJson.optString("firstMessage");
                                            if(pageNumber == 1){//刷新的时候清空消息并更新topview
                                                messages.clear();
                                                refreshHeaderView();
                                            }else{
                                                pageNumber--;
                                            }
                                        }
                                    }else{
                                        // Other statuses repeat the "29" handling and then show
                                        // the server's msg text, whether or not data was present.
                                        JSONObject dataJson = json.optJSONObject("data");
                                        if(dataJson != null){
                                            centerNum = dataJson.optString("centerNum");
                                            firstMessage = dataJson.optString("firstMessage");
                                            if(pageNumber == 1){
                                                messages.clear();
                                                refreshHeaderView();
                                            }else{
                                                pageNumber--;
                                            }
                                        }
                                        AppUtils.showToast(context,json.optString("msg"));
                                    }
                                }

                            }
                        }
                    });
        }
    }


    /**
     * Sets loaded before the response arrives, so loaded means a request was issued, not that it
     * succeeded.
     */
    private void loadWithNetworkCheck(){//带网络连接检查的加载

        if(AppUtils.isNetworkAvailable(getActivity())){
            loadMessages();
            loaded = true;
            noNetworkLayout.setVisibility(View.GONE);
        }else{
            loaded = false;
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(context,"请检查网络连接");
        }
    }

    private void initView() {
        noNetworkLayout = rootView.findViewById(R.id.no_network_layout);
        noNetworkRetry = (TextView) rootView.findViewById(R.id.no_network_tv_retry);

        // The top view is inflated without a parent and added as a list header, which shifts every
        // message row down by one position.
        View dynamicTopView = View.inflate(context, R.layout.item_message_fragment_topview,null);
        dynamicLayout = (RelativeLayout) dynamicTopView.findViewById(R.id.dynamic_layout);
        dynamicContent = (TextView) dynamicTopView.findViewById(R.id.dynamic_tv_content);
        dynamicMessageNum = (TextView) dynamicTopView.findViewById(R.id.dynamic_tv_message_num);
        systemLine = dynamicTopView.findViewById(R.id.system_line);

        View directView = View.inflate(context,R.layout.item_message_fragment_direct,null);
         directLayout = (RelativeLayout) directView.findViewById(R.id.direct_layout);
         directTime = (TextView) directView.findViewById(R.id.direct_tv_time);
         directContent = (TextView) directView.findViewById(R.id.direct_tv_content);
         directArrow = (ImageView) directView.findViewById(R.id.direct_tv_content_arr);
         directLine = directView.findViewById(R.id.direct_line);//下划线

        systemListView = (ListView) rootView.findViewById(R.id.system_listview);

        // Added before any setAdapter call, which ListView requires on older platform versions.
        systemListView.addHeaderView(dynamicTopView);

        noNetworkRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWithNetworkCheck();
            }
        });

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull calls loadMessages directly, without the network check, so the no-network
                // layout is not updated from here.
                pageNumber = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the callbacks step it back if this page fails.
                pageNumber ++;
                loadMessages();
            }
        });

        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,DynamicInforCenterActivity.class);
                // The unread badge is hidden on tap; a new count only arrives with a later page-1
                // response.
                dynamicMessageNum.setVisibility(View.GONE);
                startActivity(intent);
            }
        });
        // Disabled until refreshHeaderView finds a non-empty firstMessage, so taps made before the
        // first response do nothing.
        dynamicLayout.setEnabled(false);

        directLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        systemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(messages != null && messages.size() > 0){
                    // Position 0 is the header view added in initView, so it opens nothing, and
                    // each other position is offset by one into messages.
                    if(position >= 1){//位置第1个向数组第0个取数据
                        Msg message = messages.get(position - 1);
                        Intent intent = new Intent(context,InforDetailActivity.class);
                        intent.putExtra("message",message);
                        startActivity(intent);
                    }

                }

            }
        });
    }

    /**
     * The factory stores content as category; onSaveInstanceState and onCreate keep it, because
     * the system rebuilds fragments through the no-argument constructor and does not call
     * newInstance.
     */
    public static MessageFragment newInstance(String content) {
        MessageFragment fragment = new MessageFragment();
        fragment.category = content;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the callbacks use this context for adapters and toasts.
        this.context = activity;

        // Uses the application-wide preferences: "id" supplies the userId, and "isMessageReFresh"
        // is the reload flag read in onResume.
        prefs = MyApplication.getInstance().prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores category only when an earlier instance saved it.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(CONTENT_KEY)) {
            category = savedInstanceState.getString(CONTENT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // A new empty list each time the view is created, so the click handler and the page-1
        // clear never see null before the first response.
        messages = new ArrayList<Msg>();
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        // The flag is reset with commit before reloading so that it is consumed once. If nothing
        // has been loaded yet, the check below performs the first load instead.
        if(prefs.getBoolean("isMessageReFresh",false)){//返回后需要刷新
            prefs.edit().putBoolean("isMessageReFresh",false).commit();
            if(loaded){
                pageNumber = 1;
                loadWithNetworkCheck();
            }
        }

        // Covers the first resume and any resume after a load was skipped because no network was
        // available.
        if(!loaded){
            loadWithNetworkCheck();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CONTENT_KEY, category);
    }

    //填充头布局和ListVIew
    private void refreshHeaderView(){
         // A non-empty firstMessage enables the header; otherwise the header shows the placeholder
         // text with no badge.
         if(!TextUtils.isEmpty(firstMessage)){
             //动态头部信息显示
             dynamicLayout.setEnabled(true);
             dynamicContent.setText(firstMessage);
             // Example: a centerNum of "3" shows a badge reading 3, and "0" hides the badge.
             if(Integer.parseInt(centerNum) != 0){//未读消息数不为0的话，显示
                 dynamicMessageNum.setVisibility(View.VISIBLE);
                 dynamicMessageNum.setText(centerNum);
             }else{
                 dynamicMessageNum.setVisibility(View.GONE);
             }
         }else{//没有动态消息，头部动态部分不可用
             dynamicLayout.setEnabled(false);
             dynamicContent.setText("暂无");
             dynamicMessageNum.setVisibility(View.GONE);
         }
        // Rebuilt on every call so that the adapter wraps the current messages reference, which a
        // page-1 response may have just replaced.
        adapter = new MessageAdapter(context,messages);
        systemListView.setAdapter(adapter);
    }
}
