/*
 * Lists the signed-in user's frequent contacts, fetched from the server, and in select mode lets
 * the user pick some of them for a match sign-up screen. On confirm, the picks are copied into a
 * static list on the screen named by the fromActivity extra; the activity then sets result code 2
 * and finishes. On the first load in select mode, that same static list is read back to preselect
 * matching contacts. When opened from LevelMatchTwoPlayApplyActivity, it also shows a user search
 * and a WeChat invite that first validates the info JSON. The request callbacks and the click
 * handlers share the contacts, selectedContacts and searchResults lists.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.tenniscircle.EventRegistrationChildPersonalActivity;
import com.lorravia.uo.activity.tenniscircle.EventRegistrationTeamApplyActivity;
import com.lorravia.uo.activity.tenniscircle.EventRegistrationTwoPersonalActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchApplyActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchTwoPlayApplyActivity;
import com.lorravia.uo.adapter.ContactSelectAdapter;
import com.lorravia.uo.adapter.SearchInviteAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.InfoParseBean;
import com.lorravia.uo.bean.SearchInviteBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.umeng.CustomShareListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用人信息页面
 */
public class ContactListActivity extends BaseActivity {
    private TextView headerRightView, titleView, noDataTipView, contactTipView;

    private ListView contactListView;
    private LinearLayout noDataLayout;
    private LinearLayout noNetworkLayout;
    private boolean isSelect = false;//是否为选择模式
    private boolean isChildGame = false;//判断是否为儿童赛事
    private boolean isTeamGame = false;//判断是否为团体比赛
    private boolean isLevelGame = false;//判断是否为等级赛
    /**
     * Cleared on the first select-mode processData call, so selectedContacts is seeded from the
     * caller's list only once; later reloads keep the user's current picks.
     */
    private boolean firstLoad = true;

    /**
     * JSON text from the intent. It is parsed as InfoParseBean for the invite checks, sent as the
     * "apply" parameter of the invite request and handed to each SearchInviteAdapter.
     */
    private String info;
    private TextView searchCancelView;
    private Button contactButton;
    private UMShareListener shareListener;
    private TextView searchTipView;
    private ListView searchListView;
    private LinearLayout inviteLayout;
    private EditText searchEdit;
    private LinearLayout wxFriendLayout;
    private SharedPreferences userPrefs;
    private ContactSelectAdapter contactAdapter;
    /**
     * contacts mirrors the latest server list and backs the adapter, so a list position indexes it
     * directly. selectedContacts holds beans taken from contacts and is what gets copied to the
     * caller.
     */
    private List<ContactBean> contacts, selectedContacts;
    private List<SearchInviteBean> searchResults;//根据号码或用户名搜索的结果
    private String fromActivity;//标记由哪个页面跳转过来的，判断逻辑会用到
    /**
     * eventsId, matchPtype and matchLevel are forwarded unchanged to the user search; matchLevel
     * also goes to the search adapter. Any of them may be null if the extra was not supplied.
     */
    private String eventsId;
    private String matchPtype;
    private String matchLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_contact_list);
        userPrefs = MyApplication.getInstance().prefs;
        contacts = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        searchResults = new ArrayList<>();
        // Every boolean extra defaults to false when absent, and the string extras stay null, so
        // the string comparisons below use the "literal".equals(x) form.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        info = getIntent().getStringExtra("info");
        eventsId = getIntent().getStringExtra("eventsId");
        matchPtype = getIntent().getStringExtra("match_ptype");
        matchLevel = getIntent().getStringExtra("match_level");
        isChildGame = getIntent().getBooleanExtra("isChildGame", false);
        isTeamGame = getIntent().getBooleanExtra("isTeamGame", false);
        isLevelGame = getIntent().getBooleanExtra("isLevelGame", false);
        fromActivity = getIntent().getStringExtra("fromActivity");
        shareListener = new CustomShareListener(this);
        // initView must run before initData, because initData toggles noNetworkLayout, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the contact list is refetched here. The new intent's extras are not read, so the
        // mode flags and ids from the first launch stay in force.
        initData();
    }

    private void initData() {
        // When offline, no request is made and the no-network layout is shown; whatever list was
        // shown before is left as it was.
        if (AppUtils.isNetworkAvailable(this)) {
            loadFrequentContacts();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        noNetworkLayout = findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTipView = (TextView) findViewById(R.id.no_data_tip);
        noDataTipView.setText("亲，请添加常用人员信息");
        headerRightView = (TextView) findViewById(R.id.header_rigth);
        headerRightView.setText("添加");
        headerRightView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        contactTipView = (TextView) findViewById(R.id.contact_tv_tip);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contactListView = (ListView) findViewById(R.id.listview);
        headerRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with an empty fpId and addType "1", marking the caller as
                // this screen.
                Intent intent = new Intent(ContactListActivity.this, AddContactActivity.class);
                intent.putExtra("fpId", "");
                intent.putExtra("fromActivity", "ContactListActivity");
                intent.putExtra("addType", "1");
                startActivity(intent);
            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into contacts because processData builds the adapter
                // over that same list.
                if (contacts != null) {
                    ContactBean contactBean = contacts.get(position);
                    String fpId = contactBean.getId();
                    // Child, team and level games allow several picks, so a tap toggles
                    // membership. Otherwise a tap replaces the selection with just this contact.
                    if (isChildGame || isTeamGame || isLevelGame) {
                        contactAdapter.toggleChecked(fpId);
                        boolean isFound = false;
                        // Removes any selected entry with the tapped id and adds the contact only
                        // if none was found. Example: selected [A, B]; tapping B leaves [A], then
                        // tapping C gives [A, C].
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            String tempId = selectedContacts.get(i).getId();
                            if (fpId.equals(tempId)) {
                                selectedContacts.remove(i);
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            selectedContacts.add(contactBean);
                        }
                    } else {
                        // Single-choice path: the adapter marks only this id, and the list is
                        // reset to hold exactly this contact.
                        contactAdapter.selectOnly(fpId);
                        selectedContacts.clear();
                        selectedContacts.add(contactBean);
                    }
                }
            }
        });
        contactButton = findViewById(R.id.contact_bt);
        // The confirm button exists only in select mode; in plain mode the page just shows the
        // contacts and the tip.
        if (isSelect) {
            contactTipView.setVisibility(View.GONE);
            titleView.setText("选择常用人信息");
            contactButton.setVisibility(View.VISIBLE);
        } else {
            contactTipView.setVisibility(View.VISIBLE);
            titleView.setText("常用人信息");
            contactButton.setVisibility(View.GONE);
        }
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces the button before any checks, so a double tap does not run the copy
                // and finish twice.
                AppUtils.debounceClick(contactButton);
                // The checks run in order and the first match wins. The caps are 9 for
                // LevelMatchApplyActivity, 5 for the child personal screen, and 2 for the
                // two-person and two-play screens. An empty selection is refused unless the caller
                // is LevelMatchApplyActivity. Example: from LevelMatchApplyActivity, 10 picks hits
                // the first toast, while 0 picks falls through and clears that screen's list.
                if (selectedContacts.size() > 9 && "LevelMatchApplyActivity".equals(fromActivity)) {
                    Toast toast = Toast.makeText(ContactListActivity.this, "最多只能添加9个参赛人员", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (selectedContacts.size() > 5 && "EventRegistrationChildPersonalActivity".equals(fromActivity)) {
                    Toast toast = Toast.makeText(ContactListActivity.this, "最多只能添加5个参赛人员", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (selectedContacts.size() > 2 && "EventRegistrationTwoPersonalActivity".equals(fromActivity)) {
                    Toast toast = Toast.makeText(ContactListActivity.this, "最多只能添加2个参赛人员", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (selectedContacts.size() > 2 && "LevelMatchTwoPlayApplyActivity".equals(fromActivity)) {
                    Toast toast = Toast.makeText(ContactListActivity.this, "最多只能添加2个参赛人员", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (selectedContacts.size() < 1 && !"LevelMatchApplyActivity".equals(fromActivity)) {
                    Toast toast = Toast.makeText(ContactListActivity.this, "请选择参赛人员", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Each branch clears the caller's static list and refills it, so it ends up
                    // equal to the current selection. An unmatched or null fromActivity copies
                    // nothing but still reaches setResult and finish.
                    if ("EventRegistrationTeamApplyActivity".equals(fromActivity)) {
                        EventRegistrationTeamApplyActivity.teamMembers.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            ContactBean contactBean = selectedContacts.get(i);
                            EventRegistrationTeamApplyActivity.teamMembers.add(contactBean);
                        }
                    } else if ("EventRegistrationChildPersonalActivity".equals(fromActivity)) {
                        EventRegistrationChildPersonalActivity.contacts.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            ContactBean contactBean = selectedContacts.get(i);
                            EventRegistrationChildPersonalActivity.contacts.add(contactBean);
                        }
                    } else if ("EventRegistrationTwoPersonalActivity".equals(fromActivity)) {
                        EventRegistrationTwoPersonalActivity.selectedContacts.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            ContactBean contactBean = selectedContacts.get(i);
                            EventRegistrationTwoPersonalActivity.selectedContacts.add(contactBean);
                        }
                    } else if ("LevelMatchApplyActivity".equals(fromActivity)) {
                        LevelMatchApplyActivity.selectedContacts.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            ContactBean contactBean = selectedContacts.get(i);
                            LevelMatchApplyActivity.selectedContacts.add(contactBean);
                        }
                    } else if ("LevelMatchTwoPlayApplyActivity".equals(fromActivity)) {
                        LevelMatchTwoPlayApplyActivity.contacts.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            ContactBean contactBean = selectedContacts.get(i);
                            LevelMatchTwoPlayApplyActivity.contacts.add(contactBean);
                        }
                    }
                    // Result code 2 is set for every caller; the data itself travels through the
                    // static lists, not through an Intent.
                    setResult(2);
                    finish();
                }
            }
        });
        inviteLayout = findViewById(R.id.invite_layout);
        searchEdit = findViewById(R.id.search_edt);
        searchCancelView = findViewById(R.id.search_cancel);
        searchTipView = findViewById(R.id.search_tv_tip);
        searchListView = findViewById(R.id.search_listview);
        wxFriendLayout = findViewById(R.id.wx_friend);
        // Search and invite apply only to the two-play level match, so the whole section stays
        // hidden for other callers.
        if ("LevelMatchTwoPlayApplyActivity".equals(fromActivity)) {
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            inviteLayout.setVisibility(View.GONE);
        }
        // The watcher's callbacks are all empty, so typing alone does nothing; a search runs only
        // from the editor action below.
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a search with the current text and hides the keyboard.
                // Returning true consumes the action.
                searchUsers();
                AppUtils.hideKeyboard(ContactListActivity.this, searchEdit);
                return true;
            }
        });
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the initial tip and hides the result list. The list view keeps its old
                // adapter until the next search.
                searchEdit.setText("");
                searchResults.clear();
                searchTipView.setVisibility(View.VISIBLE);
                searchTipView.setText("您可以搜索手机号码或用户名邀请INSIDE用户");
                searchListView.setVisibility(View.GONE);
            }
        });
        //点击分享微信好友邀请
        wxFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the info JSON; without it the user is told to add the inviter's
                // details.
                if (TextUtils.isEmpty(info)) {
                    AppUtils.showToast(ContactListActivity.this, "请添加邀请人信息");
                } else {
                    // The checks run in order: the sex rule for apply_ptype, the level range, and
                    // then the mobile number. Any failure shows a toast and returns before the
                    // share request.
                    InfoParseBean pageBean = JSON.parseObject(info, InfoParseBean.class);
                    String apply_ptype = pageBean.getApply_ptype();
                    InfoParseBean.InfoParseDetailBean player1 = pageBean.getPlayer1();
                    // Values "3" and "6" impose no sex check, and any other apply_ptype value also
                    // skips it. Value "4" refuses a first player recorded as 女, and value "5"
                    // refuses one recorded as 男.
                    if ("3".equals(apply_ptype)) {
                        //无性别限制
                    } else if ("4".equals(apply_ptype)) {
                        if ("女".equals(player1.getPlayer_sex())) {
                            AppUtils.showToast(ContactListActivity.this, "此项目只限男性参加，请重新编辑邀请人信息");
                            return;
                        }
                    } else if ("5".equals(apply_ptype)) {
                        if ("男".equals(player1.getPlayer_sex())) {
                            AppUtils.showToast(ContactListActivity.this, "此项目只限女性参加，请重新编辑邀请人信息");
                            return;
                        }
                    } else if ("6".equals(apply_ptype)) {
                        //无性别限制
                    }
                    //判断前者(报名人)等级
                    double playerLevel1 = Double.parseDouble(player1.getPlayer_level());
                    // The accepted range is 2.5 to 5.0 inclusive. Example: "2.0" is refused, and
                    // "5.0" passes because only values above 5.0 are refused. parseDouble needs a
                    // numeric level string.
                    if (playerLevel1 < 2.5) {
                        AppUtils.showToast(ContactListActivity.this, "参加选手报名级别不能低于2.5级别，请重新编辑邀请人信息");
                        return;
                    } else if (playerLevel1 > 5.0) {
                        AppUtils.showToast(ContactListActivity.this, "参加选手报名级别不能高于5.0级别");
                        return;
                    }
                    if (TextUtils.isEmpty(player1.getPlayer_mobile())) {
                        AppUtils.showToast(ContactListActivity.this, "参赛人员需填写手机号码，请重新编辑邀请人信息");
                        return;
                    }
                    // Passes "1", which the shareMatchInvite doc lists as WeChat friend.
                    shareMatchInvite("1");
                }
            }
        });
    }

    /**
     * Called after each successful list load. It rebuilds the adapter from contacts, or shows the
     * no-data layout and leaves contactAdapter unchanged when the list is empty. In select mode it
     * then reapplies the selection to the adapter.
     */
    private void processData() {
        if (contacts.size() > 0) {
            contactAdapter = new ContactSelectAdapter(contacts, ContactListActivity.this, isSelect, isChildGame, isTeamGame);
            contactListView.setAdapter(contactAdapter);
            noDataLayout.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        }
        if (isSelect) {
            //首次加载时
            if (firstLoad) {
                // The flag is cleared before seeding, so even an empty caller list counts as the
                // first load.
                firstLoad = false;
                if ("EventRegistrationTeamApplyActivity".equals(fromActivity)) {
                    for (int i = 0; i < EventRegistrationTeamApplyActivity.teamMembers.size(); i++) {
                        String fpId = EventRegistrationTeamApplyActivity.teamMembers.get(i).getId();
                        //拿到所有常用人员信息ID，和传递过来的fpId 比较
                        for (int j = 0; j < contacts.size(); j++) {
                            ContactBean item = contacts.get(j);
                            if (fpId.equals(item.getId())) {
                                this.selectedContacts.add(item);
                            }
                        }
                    }
                } else if ("EventRegistrationChildPersonalActivity".equals(fromActivity)) {
                    for (int i = 0; i < EventRegistrationChildPersonalActivity.contacts.size(); i++) {
                        String fpId = EventRegistrationChildPersonalActivity.contacts.get(i).getId();
                        for (int j = 0; j < contacts.size(); j++) {
                            ContactBean item = contacts.get(j);
                            if (fpId.equals(item.getId())) {
                                this.selectedContacts.add(item);
                            }
                        }
                    }
                } else if ("EventRegistrationTwoPersonalActivity".equals(fromActivity)) {
                    for (int i = 0; i < EventRegistrationTwoPersonalActivity.selectedContacts.size(); i++) {
                        String fpId = EventRegistrationTwoPersonalActivity.selectedContacts.get(i).getId();
                        for (int j = 0; j < contacts.size(); j++) {
                            ContactBean item = contacts.get(j);
                            if (fpId.equals(item.getId())) {
                                this.selectedContacts.add(item);
                            }
                        }
                    }
                } else if ("LevelMatchApplyActivity".equals(fromActivity)) {
                    for (int i = 0; i < LevelMatchApplyActivity.selectedContacts.size(); i++) {
                        String fpId = LevelMatchApplyActivity.selectedContacts.get(i).getId();
                        for (int j = 0; j < contacts.size(); j++) {
                            ContactBean item = contacts.get(j);
                            if (fpId.equals(item.getId())) {
                                this.selectedContacts.add(item);
                            }
                        }
                    }
                } else if ("LevelMatchTwoPlayApplyActivity".equals(fromActivity)) {
                    for (int i = 0; i < LevelMatchTwoPlayApplyActivity.contacts.size(); i++) {
                        String fpId = LevelMatchTwoPlayApplyActivity.contacts.get(i).getId();
                        for (int j = 0; j < contacts.size(); j++) {
                            ContactBean item = contacts.get(j);
                            if (fpId.equals(item.getId())) {
                                this.selectedContacts.add(item);
                            }
                        }
                    }
                }
            }
            // Runs on every select-mode load, marking each selected id on the newly built adapter.
            // Entries with an empty id are skipped, and so is the whole loop if no adapter has
            // been built yet.
            for (int i = 0; i < selectedContacts.size(); i++) {
                String fpId = selectedContacts.get(i).getId();
                if (contactAdapter != null && !TextUtils.isEmpty(fpId)) {
                    contactAdapter.toggleChecked(fpId);
                }
            }
        }
    }

    //搜索变化的监听
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取常用人列表
     */
    private void loadFrequentContacts() {
        // Sends the stored user id, or an empty string if none is saved in preferences.
        EasyHttp.post("frequentPeopleList.do")
                .params("weuserId", userPrefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String serverResponse) {
                        JSONObject jsonObject = null;
                        // An empty response body is ignored, with no toast and no list change.
                        if (!TextUtils.isEmpty(serverResponse)) {
                            try {
                                jsonObject = new JSONObject(serverResponse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Status "0" replaces contacts with the parsed "data" array.
                                // Status "29" is treated as an empty list. Any other status shows
                                // the server's "msg" and leaves the list as it was.
                                if (jsonObject.optString("status").equals("0")) {
                                    String constructList = jsonObject.optString("data");
                                    contacts.clear();
                                    // If parseArray yields null, contacts stays cleared and
                                    // processData shows the no-data layout.
                                    List<ContactBean> contactList = JSON.parseArray(constructList, ContactBean.class);
                                    if (contactList != null) {
                                        contacts.addAll(contactList);
                                    }
                                    processData();
                                } else if (jsonObject.optString("status").equals("29")) {
                                    contacts.clear();
                                    processData();
                                } else {
                                    Toast toast = Toast.makeText(ContactListActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {
                                // Reached when the body is present but is not a JSON object.
                                Toast toast = Toast.makeText(ContactListActivity.this, "请求失败", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Transport and API errors surface only as a toast with the exception
                        // message; the view state is not changed.
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 根据关键词-用户名或者手机号搜索人员，结果展示下面
     */
    private void searchUsers() {
        // The keyword is trimmed but not checked for emptiness, so an empty search is still sent.
        String keyword = searchEdit.getText().toString().trim();
        EasyHttp.post("catf/client/queryWeusers.do")
                .params("keyword", keyword)
                .params("match_id", eventsId)
                .params("match_level", matchLevel)
                .params("match_ptype", matchPtype)
                .params("sex", userPrefs.getString("sex", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String serverResponse) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(serverResponse)) {
                            try {
                                jsonObject = new JSONObject(serverResponse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    searchListView.setVisibility(View.VISIBLE);
                                    String atleteList = jsonObject.optString("data");
                                    searchResults.clear();
                                    // searchResults is reassigned to the parsed list, and a new
                                    // adapter is built for every successful search.
                                    searchResults = JSON.parseArray(atleteList, SearchInviteBean.class);
                                    SearchInviteAdapter adapter = new SearchInviteAdapter(ContactListActivity.this, searchResults, info, matchLevel);
                                    searchListView.setAdapter(adapter);
                                    searchTipView.setVisibility(View.GONE);
                                } else {
                                    searchResults.clear();
                                    searchListView.setVisibility(View.GONE);
                                    searchTipView.setVisibility(View.VISIBLE);
                                    searchTipView.setText("暂无您所搜索的用户哦，请尝试搜索其他");
                                }
                            } else {
                                AppUtils.showToast(ContactListActivity.this, "搜索失败");
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 开始分享比赛邀请
     *
     * @param inviteType 1微信好友
     */
    private void shareMatchInvite(String inviteType) {
        // The WeChat check comes first, so no invite request is sent when the app is absent.
        boolean weixinInstalled = AppUtils.isWechatInstalled(mContext);
        if (!weixinInstalled) {
            AppUtils.showToast(mContext, "请您安装微信后再分享");
            return;
        }
        // Sends the raw info JSON as "apply" and the invite type as "h5", with a fixed platform
        // header of "0".
        EasyHttp.post("catf/client/inviteMatch.do").headers("platform", "0")
                .params("apply", info)
                .params("h5", inviteType)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String serverResponse) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(serverResponse)) {
                            try {
                                jsonObject = new JSONObject(serverResponse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    // On status "0", the "data" field is taken as the URL that the
                                    // share card opens.
                                    String invite_url = jsonObject.optString("data");
                                    UMImage img = new UMImage(ContactListActivity.this, R.drawable.share_icon);
                                    UMWeb media = new UMWeb(invite_url);
                                    String userPhone = userPrefs.getString("phone", "");
                                    String shareTitle = "";
                                    if (!TextUtils.isEmpty(userPhone)) {
                                        // Masks the middle four digits of an 11-digit run.
                                        // Example: "13812345678" becomes "138****5678"; a phone
                                        // string without 11 consecutive digits is shown unchanged.
                                        String reg = "(\\d{3})\\d{4}(\\d{4})";
                                        String shouji = userPhone.replaceAll(reg, "$1****$2");
                                        shareTitle = userPrefs.getString("username", "") + "("
                                                + shouji + ")邀请您参加比赛啦";
                                    } else {
                                        // Without a stored phone, the title uses only the
                                        // username, which may be empty.
                                        shareTitle = userPrefs.getString("username", "") + "邀请您参加比赛啦";
                                    }
                                    media.setTitle(shareTitle);
                                    media.setDescription("点击查看详情");
                                    media.setThumb(img);
                                    // Shares to the WeChat friend target only; the outcome goes to
                                    // the CustomShareListener created in onCreate.
                                    new ShareAction(ContactListActivity.this).withMedia(media)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(shareListener)
                                            .share();
                                } else {
                                    AppUtils.showToast(ContactListActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ContactListActivity.this, "请求失败");
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session; it is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
