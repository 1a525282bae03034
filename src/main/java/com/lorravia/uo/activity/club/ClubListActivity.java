/*
 * An Android screen with two tabs. The club tab loads joined clubs page by page from a server and
 * can also search clubs by keyword. The info tab lists chat conversations read from the local chat
 * client. Network callbacks fill the shared lists clubs and myClubs, then send numbered messages
 * to handler, which picks the visible list views and empty layouts on the main thread. The fields
 * tabIndex, pageIndex, pageCount and searchKeyword decide whether refresh, load-more and resume
 * call loadJoinedClubs, searchClubs or a conversation reload. A local broadcast receiver and a
 * chat message listener both lead into requestRefreshConversations and the pending-request count
 * shown on the header badge.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.club.util.ClubHelper;
import com.lorravia.uo.adapter.ClubListAdapter;
import com.lorravia.uo.bean.ClubInfoBean;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.PullToRefreshView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener only so that onClick can toggle the add popup; the other click
 * handlers are anonymous listeners set in setListeners and createPopupWindow.
 */
public class ClubListActivity extends Activity implements OnClickListener {
    private LinearLayout headerSearchLayout;
    private PopupWindow popupWindow;
    private LayoutInflater layoutInflater;
    private Context context;
    private TextView titleText;
    private
    ImageView headerAddButton;
    private TextView headerAddMessage;
    private TextView infoListText;
    private TextView clubListText;
    protected FrameLayout errorLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;

    private PullToRefreshView refreshView;

    private ListViewForScrollView myClubListView;
    private ListViewForScrollView clubListView;
    private LinearLayout clubListTipLayout;

    private EditText searchEdit;
    private TextView searchText;

    /**
     * 0 means the club tab and 1 the info tab; loadData reads it to pick between the club request
     * and the conversation reload.
     */
    private int tabIndex = 0;
    protected EaseConversationList conversationList;
    /**
     * Cleared and refilled in place rather than replaced, both in loadData and in the
     * MSG_REFRESH_CONVERSATIONS case, and this is the list handed to conversationList.init.
     */
    protected List<EMConversation> conversations = new ArrayList<EMConversation>();

    private AQuery aQuery;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver contactChangeReceiver;
    /**
     * Read for the "imId" key; an empty value stops loadJoinedClubs and loadRequestCount before
     * any request is sent.
     */
    public SharedPreferences preferences;

    /**
     * Keeps one instance for the activity's life and is cleared or appended in place, so the
     * adapter built on page 1 can be notified when later pages arrive.
     */
    private List<ClubInfoBean> clubs;
    /**
     * Unlike clubs, it is reassigned to each freshly parsed array, so a new adapter is built for
     * it every time it is shown.
     */
    private List<ClubInfoBean> myClubs;
    /**
     * 1-based page of the joined-clubs request. Header refresh, resume, tab switch and a blank
     * search reset it to 1. Load-more increments it only while it is below pageCount, and a failed
     * request steps it back when above 1.
     */
    private int pageIndex = 1;
    /**
     * Taken from the server's pageCount on each successful club response. It stays 0 until then,
     * so load-more before the first response only shows the last-page toast.
     */
    private int pageCount;

    private ClubListAdapter clubListAdapter;
    private ClubListAdapter myClubListAdapter;

    /**
     * Must stay distinct from the other handler codes: 0 and 1 for the error layout, and 4 to 7
     * for the club list states.
     */
    private static final int MSG_REFRESH_CONVERSATIONS = 2;

    /**
     * Built lazily on the first conversation change, not in onCreate.
     */
    private ClubHelper clubUtil;

    /**
     * When non-empty, header refresh and load-more both re-run searchClubs instead of paging
     * joined clubs.
     */
    private String searchKeyword;

    /**
     * Belongs to the popup view and is assigned in createPopupWindow, so the popup must exist
     * before the header add button writes into it.
     */
    private TextView requestListNum;
    /**
     * Last count returned by getGroupReqCount; shown on the header badge and copied into the popup
     * each time the popup opens.
     */
    private int requestCount = 0;
    /**
     * Lets the first switch to the info tab do a full loadData; later switches only queue a
     * conversation refresh.
     */
    private boolean infoListLoaded = false;

    /**
     * Called from the broadcast receiver and the chat message listener. It moves onto the UI
     * thread before queueing the refresh message and building clubUtil.
     */
    private void notifyConversationChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestRefreshConversations();

                if (clubUtil == null) {
                    clubUtil = new ClubHelper(ClubListActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clublist);

        aQuery = new AQuery(this);
        preferences = MyApplication.getInstance().prefs;
        context = this;
        layoutInflater = LayoutInflater.from(context);

        clubs = new ArrayList<ClubInfoBean>();
        myClubs = new ArrayList<ClubInfoBean>();

        initViews();

        setListeners();

        togglePopupWindow();

        registerContactReceiver();
    }

    /**
     * Each of the two actions reloads the request count and queues a conversation refresh,
     * whatever tab is showing; the receiver is removed in onDestroy.
     */
    private void registerContactReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_contact_changed");
        filter.addAction("action_group_changed");
        contactChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loadRequestCount();

                notifyConversationChanged();
            }
        };
        localBroadcastManager.registerReceiver(contactChangeReceiver, filter);
    }

    private void unregisterContactReceiver() {
        localBroadcastManager.unregisterReceiver(contactChangeReceiver);
    }

    /**
     * Does nothing but show the no-network layout when offline. On the info tab it reads the
     * conversations synchronously and re-inits the list. Either tab then refreshes the request
     * badge.
     */
    private void loadData() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (tabIndex == 0) {
                loadJoinedClubs();
            } else {
                conversations.clear();
                conversations.addAll(loadConversations());
                conversationList.init(conversations);
            }

            loadRequestCount();

            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Opens MainActivity before finishing, the same as the Back key in onKeyDown.
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClubListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        headerSearchLayout = (LinearLayout) findViewById(R.id.header_search_layout);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("俱乐部列表");
        headerAddButton = (ImageView) findViewById(R.id.header_add);
        headerAddButton.setVisibility(View.VISIBLE);
        headerAddMessage = (TextView) findViewById(R.id.header_add_mes);

        infoListText = (TextView) findViewById(R.id.info_list_text);
        clubListText = (TextView) findViewById(R.id.club_list_text);

        conversationList = (EaseConversationList) findViewById(R.id.list);
        errorLayout = (FrameLayout) findViewById(R.id.fl_error_item);

        refreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);

        myClubListView = (ListViewForScrollView) findViewById(R.id.my_club_listview);
        clubListView = (ListViewForScrollView) findViewById(R.id.club_listview);
        clubListTipLayout = (LinearLayout) findViewById(R.id.club_list_tip_layout);

        searchEdit = (EditText) findViewById(R.id.club_search_edit);
        searchText = (TextView) findViewById(R.id.club_search_text);

        headerSearchLayout.requestFocus();
        headerSearchLayout.setFocusable(true);
        headerSearchLayout.setFocusableInTouchMode(true);
    }

    private void setListeners() {
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trim the text is never null, so the empty-string test alone decides: blank
                // input acts as a cleared search and reloads page 1 of joined clubs.
                searchKeyword = searchEdit.getText().toString().trim();

                if (searchKeyword != null && !"".equals(searchKeyword)) {
                    searchClubs();

                    AppUtils.hideKeyboard(ClubListActivity.this, searchText);
                } else {
                    pageIndex = 1;
                    loadData();
                }
            }
        });

        conversationList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 进入聊天页面
                EMConversation conversation = conversationList.getItem(position);
                // The conversation id is passed to ChatActivity as the chat target; opening a chat
                // with the current user is refused with a toast.
                String username = conversation.conversationId();
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // start chat acitivity
                    Intent intent = new Intent(context, ChatActivity.class);
                    // A chat room sends chatType 3 and any other group sends 2. A one-to-one
                    // conversation sends no chatType extra, so ChatActivity falls back to its own
                    // default.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }
                    }

                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
            }
        });

        headerAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the popup. On opening it copies requestCount into the popup,
                // writing "0" for zero or a negative count.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(v);

                    if (requestCount > 0) {
                        requestListNum.setText(requestCount + "");
                    } else {
                        requestListNum.setText("0");
                    }
                }
            }
        });

        infoListText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListText.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.ff6809));
                clubListText.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.text_666));
                titleText.setText("信息列表");
                tabIndex = 1;
                conversationList.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);

                // Example: the first tap triggers loadData, which calls loadConversations; a
                // second tap only posts MSG_REFRESH_CONVERSATIONS, which is skipped if one is
                // already queued.
                if (!infoListLoaded) {
                    infoListLoaded = true;

                    loadData();
                } else {
                    requestRefreshConversations();
                }
            }
        });

        clubListText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListText.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.text_666));
                clubListText.setTextColor(ContextCompat.getColor(ClubListActivity.this, R.color.ff6809));
                titleText.setText("俱乐部列表");
                tabIndex = 0;
                conversationList.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);

                // Switching back to the club tab clears the search box and the search keyword and
                // resets to page 1.
                searchEdit.setText("");
                searchKeyword = null;

                pageIndex = 1;

                loadData();
            }
        });

        // The stop animation is scheduled before any work, so the footer closes even when nothing
        // loads. Search mode has no paging, so load-more just repeats the search. Example: with
        // pageIndex 2 and pageCount 3 it loads page 3; at 3 it only shows the last-page toast.
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopLoadMoreDelayed(ClubListActivity.this.refreshView);

                        if (searchKeyword != null && !"".equals(searchKeyword)) {
                            searchClubs();
                        } else {
                            if (pageIndex < pageCount) {
                                pageIndex++;

                                loadData();
                            } else {
                                AppUtils.showToast(ClubListActivity.this, "已经是最后一页了");
                            }
                        }
                    }
                });
            }

        });
        // In search mode a pull-down repeats the same search; otherwise it reloads joined clubs
        // from page 1, which replaces both lists.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.stopRefreshDelayed(ClubListActivity.this.refreshView);

                        if (searchKeyword != null && !"".equals(searchKeyword)) {
                            searchClubs();
                        } else {
                            pageIndex = 1;
                            loadData();
                        }
                    }
                });
            }
        });
    }

    protected void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示错误提示布局
     */
    protected void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    private static final int MSG_SHOW_ERROR = 0;
    private static final int MSG_HIDE_ERROR = 1;

    /**
     * All view changes after a network reply pass through here on the main thread. Codes: 4 is the
     * first page of joined clubs, 5 a successful search, 6 a search with a non-zero status, and 7
     * a status "29" reply on page 1.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    showErrorLayout();
                    break;
                case MSG_HIDE_ERROR:
                    hideErrorLayout();
                    break;
                case MSG_REFRESH_CONVERSATIONS:
                    conversations.clear();
                    conversations.addAll(loadConversations());
                    conversationList.refresh();
                    break;
                case 4:
                    // With both lists empty the no-data layout shows, and clubListTipLayout is
                    // still set visible while both lists are hidden.
                    if (clubs.size() <= 0 && myClubs.size() <= 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        myClubListView.setVisibility(View.GONE);
                        clubListView.setVisibility(View.GONE);
                        clubListTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (myClubs.size() > 0) {
                            // A fresh adapter is built on every page-1 result; this path passes
                            // true as the third argument, while the search path passes false for
                            // the same list.
                            myClubListAdapter = new ClubListAdapter(ClubListActivity.this, myClubs, true);
                            myClubListView.setAdapter(myClubListAdapter);
                            myClubListView.setVisibility(View.VISIBLE);
                        } else {
                            myClubListView.setVisibility(View.GONE);
                        }

                        if (clubs.size() > 0) {
                            // This adapter holds the clubs instance that later pages append to, so
                            // page 2 and beyond only need notifyDataSetChanged.
                            clubListAdapter = new ClubListAdapter(ClubListActivity.this, clubs, false);
                            clubListView.setAdapter(clubListAdapter);
                            clubListView.setVisibility(View.VISIBLE);
                            clubListTipLayout.setVisibility(View.VISIBLE);
                        } else {
                            clubListTipLayout.setVisibility(View.GONE);
                            clubListView.setVisibility(View.GONE);
                        }

                        noDataLayout.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    // Search results are shown only in myClubListView; the all-clubs list and its
                    // tip are hidden.
                    if (myClubs.size() > 0) {
                        myClubListAdapter = new ClubListAdapter(ClubListActivity.this, myClubs, false);
                        myClubListView.setAdapter(myClubListAdapter);
                        myClubListView.setVisibility(View.VISIBLE);

                        clubListView.setVisibility(View.GONE);
                        clubListTipLayout.setVisibility(View.GONE);

                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        myClubListView.setVisibility(View.GONE);
                        clubListView.setVisibility(View.GONE);
                        clubListTipLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    // Hides every list and shows the no-data layout; case 7 sets the very same
                    // visibility.
                    myClubListView.setVisibility(View.GONE);
                    clubListView.setVisibility(View.GONE);
                    clubListTipLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    myClubListView.setVisibility(View.GONE);
                    clubListView.setVisibility(View.GONE);
                    clubListTipLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 刷新页面
     */
    public void requestRefreshConversations() {
        // Folds bursts into one reload. Example: three messages arriving before the handler runs
        // give one MSG_REFRESH_CONVERSATIONS, so loadConversations runs once.
        if (!handler.hasMessages(MSG_REFRESH_CONVERSATIONS)) {
            handler.sendEmptyMessage(MSG_REFRESH_CONVERSATIONS);
        }
    }

    /**
     * 获取会话列表
     */
    protected List<EMConversation> loadConversations() {
        // Starts a server fetch of joined groups on a separate thread and does not wait for it.
        // The list below is built only from the conversations the client already holds locally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
        // 先记录每个会话最后一条消息的时间，排序时使用记录下的时间
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map returned by the chat client is iterated while holding the map's own lock.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is only printed and the list keeps the map's iteration
        // order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. Example: con1 at 100 and con2 at 200 returns 1, so the conversation
        // at 200 comes first; equal times return 0.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    private void loadJoinedClubs() {
        String userId = preferences.getString("imId", "");

        // Without a stored imId no request is made and only an error toast is shown.
        if (userId != null && !"".equals(userId)) {
            Map<String, String> params = new HashMap<>();
            params.put("pageIndex", pageIndex + "");
            params.put("imId", userId);

            // AppUtils.addCommonParams adds shared request fields; searchClubs does not call it.
            AppUtils.addCommonParams(params);
            aQuery.ajax(AppUtils.apiBaseUrl + "getGroupList.do", params, JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    handleResponse(url, json, status);
                }

                public void handleResponse(String url, JSONObject json, AjaxStatus status) {
                    LogUtils.logDebug("TAG", url + "===" + json);

                    if (json != null) {
                        // Status "0" is the only branch that reads data, and a null data object
                        // leaves the lists and pageCount unchanged.
                        if (json.optString("status").equals("0")) {
                            JSONObject jsonObject = json.optJSONObject("data");

                            if (jsonObject != null) {
                                String clubJsons = jsonObject.optString("groups");
                                String myClubJsons = jsonObject.optString("myGroups");

                                pageCount = jsonObject.optInt("pageCount");

                                // Page 1 replaces both lists and rebuilds the views through
                                // message 4. Later pages append only to clubs; myClubs is
                                // untouched.
                                if (pageIndex == 1) {
                                    myClubs.clear();
                                    myClubs = JSON.parseArray(myClubJsons, ClubInfoBean.class);
                                    clubs.clear();
                                    List<ClubInfoBean> temp = JSON.parseArray(clubJsons, ClubInfoBean.class);
                                    clubs.addAll(temp);

                                    handler.sendEmptyMessage(4);
                                } else {
                                    List<ClubInfoBean> temp = JSON.parseArray(clubJsons, ClubInfoBean.class);
                                    clubs.addAll(temp);
                                    clubListAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (json.optString("status").equals("29")) {
                            // Only an empty first page hides the lists for the no-data view.
                            if (pageIndex == 1) {
                                handler.sendEmptyMessage(7);
                            }
                            AppUtils.showToast(ClubListActivity.this, json.optString("msg"));
                        } else {
                            AppUtils.showToast(ClubListActivity.this, json.optString("msg"));
                        }
                    } else {
                        // A null reply undoes the load-more step so the next load-more asks for
                        // the same page again. Example: pageIndex 3 falls to 2, then the next
                        // footer pull raises it back to 3.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        AppUtils.showToast(ClubListActivity.this, "请求失败");
                    }
                    // The subclass overrides callback, so the base AjaxCallback handling runs only
                    // through this explicit super call at the end.
                    super.callback(url, json, status);
                }
            });
        } else {
            AppUtils.showToast(this, "参数错误");
        }
    }

    /**
     * Sends only the name, with no imId, page index or common params. Its result replaces myClubs
     * in one go.
     */
    private void searchClubs() {
        Map<String, String> params = new HashMap<>();
        params.put("name", searchKeyword);
        aQuery.ajax(AppUtils.apiBaseUrl + "searchGroup.do", params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                handleResponse(url, json, status);
            }

            public void handleResponse(String url, JSONObject json, AjaxStatus status) {
                LogUtils.logDebug("TAG", url + "===" + json);

                if (json != null) {
                    if (json.optString("status").equals("0")) {
                        String jsonData = json.optString("data");

                        myClubs.clear();
                        myClubs = JSON.parseArray(jsonData, ClubInfoBean.class);
                        handler.sendEmptyMessage(5);
                    } else {
                        AppUtils.showToast(ClubListActivity.this, json.optString("msg"));
                        // Any non-zero status shows the server message and hides all lists through
                        // message 6; a null reply only shows the failure toast and leaves the
                        // lists as they were.
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    AppUtils.showToast(ClubListActivity.this, "请求失败");
                }
                super.callback(url, json, status);
            }
        });
    }

    /**
     * Updates the header badge only on status "0"; other statuses leave the badge and requestCount
     * as they were.
     */
    private void loadRequestCount() {
        String userId = preferences.getString("imId", "");

        if (userId != null && !"".equals(userId)) {
            Map<String, String> params = new HashMap<>();
            params.put("imId", userId);

            aQuery.ajax(AppUtils.apiBaseUrl + "getGroupReqCount.do", params, JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    handleResponse(url, json, status);
                }

                public void handleResponse(String url, JSONObject json, AjaxStatus status) {
                    LogUtils.logDebug("TAG", url + "===" + json);

                    if (json != null) {
                        if (json.optString("status").equals("0")) {
                            // optInt gives 0 when "data" is missing or not a number, which hides
                            // the badge.
                            requestCount = json.optInt("data");

                            if (requestCount > 0) {
                                headerAddMessage.setVisibility(View.VISIBLE);
                                headerAddMessage.setText(requestCount + "");
                            } else {
                                headerAddMessage.setVisibility(View.GONE);
                                headerAddMessage.setText("0");
                            }
                        }
                    } else {
                        AppUtils.showToast(ClubListActivity.this, "请求失败");
                    }
                    super.callback(url, json, status);
                }
            });
        } else {
            AppUtils.showToast(this, "参数错误");
        }
    }

    /**
     * Each return to the screen clears any search and reloads page 1 of the current tab. It also
     * adds the chat message listener, which onStop removes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (searchEdit != null) {
            searchEdit.setText("");
        }
        searchKeyword = null;
        pageIndex = 1;

        loadData();

        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        MobclickAgent.onPageStart("ClubListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("ClubListActivity");
    }

    @Override
    protected void onStop() {
        // Paired with the add in onResume, so messages received while the screen is stopped do not
        // trigger refreshes.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so handler no longer changes views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);

        unregisterContactReceiver();
    }

    /**
     * 返回
     *
     * @param view view返回按钮
     */
    public void back(View view) {
        // Finishes without opening MainActivity, unlike the header back button and the Back key.
        finish();
    }

    @Override
    public void onClick(View view) {
        togglePopupWindow();
    }

    /**
     * Builds the add popup once. Each entry starts its activity and then dismisses the popup.
     */
    protected void createPopupWindow() {
        View popupView = layoutInflater.inflate(R.layout.activity_popupwindow_club_add, null, false);
        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        TextView creatClubText = (TextView) popupView.findViewById(R.id.creat_club_text);
        TextView blackListText = (TextView) popupView.findViewById(R.id.black_list_text);
        TextView searchUserText = (TextView) popupView.findViewById(R.id.search_user_text);
        LinearLayout requestListLayout = (LinearLayout) popupView.findViewById(R.id.request_list_layout);
        requestListNum = (TextView) popupView.findViewById(R.id.request_list_num);

        creatClubText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClubListActivity.this, ClubFoundActivity.class);
                startActivity(intent);

                popupWindow.dismiss();
            }
        });

        blackListText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClubListActivity.this, BlackListActivity.class);
                startActivity(intent);

                popupWindow.dismiss();
            }
        });

        searchUserText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClubListActivity.this, MemberSearchActivity.class);
                startActivity(intent);

                popupWindow.dismiss();
            }
        });

        requestListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClubListActivity.this, NewFriendsMsgActivity.class);
                startActivity(intent);

                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // Setting a background drawable lets PopupWindow dismiss on an outside touch or the Back
        // key on older platform versions. Together with the interceptor returning false, taps
        // outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Only ever dismisses or creates the popup and never shows it; showing happens in the header
     * add button's handler.
     */
    private void togglePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            createPopupWindow();
        }
    }

    /**
     * Only received messages cause a refresh; command, read, delivered and changed events are
     * ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // 提示新消息
            notifyConversationChanged();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also reopens MainActivity before finishing. Only Back is consumed; other
        // keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ClubListActivity.this, MainActivity.class);
            startActivity(intent);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
