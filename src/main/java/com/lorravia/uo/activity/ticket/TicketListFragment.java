/*
 * Shows a paged list of event tickets under an optional advertisement banner, with pull-to-refresh
 * and load-more. loadData checks the network and then starts two independent POST requests:
 * loadAdvertisement fills the banner and loadTickets fills the shared tickets list. pageIndex is
 * shared state between the refresh and load-more listeners and the ticket callbacks, which roll it
 * back when a page fails. Tapping a row opens a ticket detail screen for a result, and
 * onActivityResult writes the returned comment and collection counts back into that row. Tapping
 * the banner routes by its reference code to one of several detail screens.
 */
package com.lorravia.uo.activity.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.LiveDetailActivity;
import com.lorravia.uo.activity.my.ExchangeVouchersActivity;
import com.lorravia.uo.activity.my.InvitationActivity;
import com.lorravia.uo.activity.my.VouchersActivity;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.adapter.TicketListAdapter;
import com.lorravia.uo.base.MyLazyFragment;
import com.lorravia.uo.bean.AdvertisementBean;
import com.lorravia.uo.bean.TicketListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketListFragment extends MyLazyFragment {

    private Activity activity;
    private Context context;
    private SharedPreferences prefs;

    private LinearLayout noNetworkLayout;
    private ListView listView;
    private TextView noNetworkRetryView;
    private ImageView advertisementImage;
    private LinearLayout advertisementLayout;

    /**
     * One list object is shared with every TicketListAdapter built here; it is cleared and
     * refilled in place, so an adapter built on it sees each change after notifyDataSetChanged.
     */
    private List<TicketListBean> tickets;
    private TicketListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the most recently parsed banner and is read by the banner click listener; it stays
     * null until a status "0" reply has been parsed.
     */
    private AdvertisementBean advertisement;

    /**
     * One-based page number sent as pageIndex; page 1 replaces the list and higher pages append to
     * it.
     */
    private int pageIndex=1;
    private int screenWidth;//屏幕宽度减去边距

    /**
     * Snapshot of the tapped row's counts, taken before the detail screen opens, so that
     * onActivityResult can tell which values changed.
     */
    private String commentNum="";
    private String collectionNum="";
    private String collectionStatus="";

    /**
     * Inflated once in onCreateViewLazy and walked by releaseView when the view is destroyed.
     */
    private View rootView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
        this.context=activity;
        prefs=MyApplication.getInstance().prefs;
    }

    private String pageName = "TicketListFragment";//统计页面名称
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(pageName);
        // A preference flag equal to "TicketListAdapter" asks for a full reload from page 1; any
        // other value, including the empty default, leaves the list as it is.
        String fromActivity=prefs.getString("fromActivity","");
        if (fromActivity!=null&&fromActivity.equals("TicketListAdapter")){
            // Clearing the flag before reloading means a later resume does not reload again unless
            // the flag is set again.
            prefs.edit().putString("fromActivity","").commit();
            pageIndex=1;
            loadData();
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        rootView=View.inflate(context, R.layout.fragment_ticket_list,null);
        setContentView(rootView);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Worked example: on a 1080 px wide display with 15 dp equal to 45 px, screenWidth is
        // 1035. The banner height later uses this value.
        screenWidth = wm.getDefaultDisplay().getWidth()-AppUtils.dpToPx(context,15f);
        // The list must exist before initViews, which builds the first adapter on it, and
        // initViews must run before loadData, which touches noNetworkLayout.
        tickets=new ArrayList<>();
        initViews();
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.debounceClick(listView);
                // An empty list makes a tap do nothing.
                if (tickets!=null&&tickets.size()>0) {
                    TicketListBean ticket = tickets.get(position);
                    Intent intent = null;
                    String identity = ticket.getIdentity();
                    // Identity "1" opens the snatch-ticket screen and "2" opens the sell-ticket
                    // screen. For any other value the intent stays null and the click is ignored.
                    if (identity != null && identity.equals("1")) {
                        intent = new Intent(context, SnatchTicketActivity.class);
                        intent.putExtra("eventTicketId", ticket.getEventTicketId());
                    } else if (identity != null && identity.equals("2")) {
                        intent = new Intent(context, SellTicketActivity.class);
                        intent.putExtra("eventTicketId", ticket.getEventTicketId());
                    }
                    if (intent == null) {
                        return;
                    }
                    // These extras, including the row position, are expected to come back in the
                    // result bundle read by onActivityResult.
                    intent.putExtra("commentNum", ticket.getCommentNum());
                    intent.putExtra("collectionNum", ticket.getCollectedNum());
                    intent.putExtra("collectionStatus", ticket.getIsCollection());
                    intent.putExtra("position", position);

                    commentNum = ticket.getCommentNum();
                    collectionNum = ticket.getCollectedNum();
                    collectionStatus = ticket.getIsCollection();
                    // Request code 2 is the only code onActivityResult acts on.
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Detaches drawables and empties the inflated layout tree when the fragment's view is torn
        // down.
        releaseView(rootView);
    }

    /**
     * 递归解除背景回调并移除子视图
     */
    private void releaseView(View view) {
        // Clearing the background callback stops the drawable from holding a reference back to the
        // view.
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        // AdapterView subclasses are skipped because AdapterView.removeAllViews throws
        // UnsupportedOperationException, so the ListView and its rows are left in place.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Starts the banner and ticket requests at the current pageIndex. Without a network it makes
     * no request, shows a toast, and reveals the no-network layout, whose retry text calls this
     * method again.
     */
    private void loadData() {
        if (AppUtils.isNetworkAvailable(activity)) {
            loadAdvertisement();
            loadTickets();
            noNetworkLayout.setVisibility(View.GONE);
        }else {
            AppUtils.showToast(context,"请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the stored user id (default "0") and token with fixed type and module values. On error
     * only a toast is shown, and the banner keeps its previous state.
     */
    private void loadAdvertisement() {
        EasyHttp.post("queryPublicity.do")
                .params("userId",prefs.getString("id","0"))
                .params("token",prefs.getString("token",""))
                .params("type","2")
                .params("module","5")
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty reply is ignored. A reply that is not valid JSON leaves
                        // jsonObject null, so it is also ignored after the stack trace.
                        if (!TextUtils.isEmpty(response)){
                            JSONObject jsonObject=null;
                            try {
                                jsonObject=new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject!=null){
                                // Only status "0" parses data into the banner; a status other than
                                // "0" or "29" leaves the banner's visibility unchanged.
                                if (jsonObject.optString("status").equals("0")){
                                    String newsDetailStr=jsonObject.optString("data");
                                    advertisement= JSON.parseObject(newsDetailStr, AdvertisementBean.class);
                                    if (advertisement!=null){
                                        // A banner without an image source is hidden even though
                                        // the parsed advertisement is kept for clicks.
                                        if (TextUtils.isEmpty(advertisement.getBannerSrc())){
                                            advertisementLayout.setVisibility(View.GONE);
                                        }else {
                                            advertisementLayout.setVisibility(View.VISIBLE);
                                            // The height is a quarter of screenWidth using integer
                                            // division, e.g. 1035 / 4 = 258 px, with the width
                                            // matching the parent.
                                            advertisementImage.setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT, screenWidth/4));
                                            // The image URL is the API base URL followed by the
                                            // banner path, with a fallback drawable for load
                                            // errors.
                                            ImageLoadUtils.displayImageWithOptions(context,
                                                    AppUtils.apiBaseUrl + advertisement.getBannerSrc(), advertisementImage, R.drawable.error_750_410);
                                        }
                                    }
                                }else if (jsonObject.optString("status").equals("29")){
                                    // Status "29" hides the banner.
                                    advertisementLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Requests one page at pageIndex for the stored user id, with an empty default. Each outcome
     * ends the refresh or load-more animation through onCompleted.
     */
    private void loadTickets() {
        EasyHttp.post("ticketList.do")
                .params("pageIndex",""+pageIndex)
                .params("userId",prefs.getString("id",""))
                .execute(new CallBack<String>(){

                    @Override
                    public void onCompleted() {
                        // Both finish calls run on every completion, because the same request
                        // serves pull-to-refresh, load-more and the first load.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The guard keeps pageIndex at 1 or above; a failed first page is not
                        // decremented.
                        if (pageIndex>1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty reply body produces no toast and no list change.
                        if (!TextUtils.isEmpty(response)){
                            JSONObject jsonObject=null;
                            try {
                                jsonObject=new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject!=null){
                                if (jsonObject.optString("status").equals("0")){
                                    String ticketsStr=jsonObject.optString("data");
                                    // Page 1 replaces the contents and builds a new adapter on the
                                    // same list, which also resets the list's scroll position.
                                    if (pageIndex==1){
                                        tickets.clear();
                                        List<TicketListBean> tempTicketList=JSON.parseArray(ticketsStr, TicketListBean.class);
                                        // If the data field is empty, parseArray gives null, and
                                        // nothing is added.
                                        if (tempTicketList!=null) {
                                            tickets.addAll(tempTicketList);
                                        }
                                        adapter=new TicketListAdapter(tickets,context);
                                        listView.setAdapter(adapter);
                                    }else {
                                        // Later pages are appended to the existing rows and the
                                        // current adapter is notified.
                                        List<TicketListBean> tempTicketList=JSON.parseArray(ticketsStr, TicketListBean.class);
                                        tickets.addAll(tempTicketList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else if (jsonObject.optString("status").equals("23")){
                                    // On page 1, status "23" empties the list and refreshes the
                                    // current adapter.
                                    if (pageIndex==1){
                                        tickets.clear();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        pageIndex--;
                                        AppUtils.showToast(context,"没有更多门票了");
                                    }
                                }else {
                                    // Any other status shows the server's msg text.
                                    AppUtils.showToast(context,jsonObject.optString("msg"));
                                }
                            }else {
                                // A body that could not be parsed as JSON shows a generic failure
                                // toast.
                                AppUtils.showToast(context,"请求失败");
                            }
                        }
                    }

                    @Override
                    public void onStart() {}
                });
    }

    /**
     * Binds the views, attaches an adapter on the still-empty list so the ListView has one before
     * any reply arrives, and wires the retry, refresh, load-more and banner listeners.
     */
    private void initViews() {
        noNetworkLayout=(LinearLayout)rootView.findViewById(R.id.no_network_layout);
        noNetworkRetryView=(TextView)rootView.findViewById(R.id.no_network_tv_retry);
        listView=(ListView)rootView.findViewById(R.id.match_listview);
        advertisementImage= (ImageView) findViewById(R.id.item_iv_advertisement);
        advertisementLayout= (LinearLayout) findViewById(R.id.item_layout_advertisement);
        adapter=new TicketListAdapter(tickets,context);
        listView.setAdapter(adapter);
        noNetworkRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh reloads the banner and restarts the tickets at page 1. Unlike loadData,
        // it does not check the network first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAdvertisement();
                pageIndex=1;
                loadTickets();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page index is increased before the request. If the next page turns out to be
                // empty, the "23" branch rolls it back. A network error also rolls it back, so
                // the failed page is requested again next.
                pageIndex++;
                loadTickets();
            }
        });
        advertisementImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before a banner has been parsed, or when the reference matches
                // none of the codes below.
                if (advertisement!=null){
                    // Codes "1" to "10" each open a detail screen only when refId is non-empty.
                    // The extra key depends on the target: "eventsId", "id" or "eventTicketId".
                    if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("1")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,MatchDetailActivity.class);
                            intent.putExtra("eventsId",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("2")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,LevelMatchDetailActivity.class);
                            intent.putExtra("eventsId",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("3")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,NewActivityDetailActivity.class);
                            intent.putExtra("id",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("4")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,NewCourseDetailActivity.class);
                            intent.putExtra("id",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("5")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            // Codes "5" and "6" open the same two ticket screens that list rows
                            // use, but without a result request, so no counts come back to this
                            // list.
                            Intent intent=new Intent(context,SnatchTicketActivity.class);
                            intent.putExtra("eventTicketId",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("6")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,SellTicketActivity.class);
                            intent.putExtra("eventTicketId",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("7")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,NewTravelsDetailActivity.class);
                            intent.putExtra("eventsId",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("8")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,NewVideoDetailActivity.class);
                            intent.putExtra("id",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("9")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,LiveDetailActivity.class);
                            intent.putExtra("id",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("10")){
                        if (!TextUtils.isEmpty(advertisement.getRefId())){
                            Intent intent=new Intent(context,StadiumDetailActivity.class);
                            intent.putExtra("id",advertisement.getRefId());
                            startActivity(intent);
                        }
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("30")){
                        // Codes "30", "31" and "32" open their screens without any id.
                        Intent intent = new Intent(context,VouchersActivity.class);
                        startActivity(intent);
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("31")){
                        Intent intent =new Intent( context,ExchangeVouchersActivity.class);
                        startActivity(intent);
                    }else if (!TextUtils.isEmpty(advertisement.getReference())&& advertisement.getReference().equals("32")){
                        startActivity(new Intent().setClass(context, InvitationActivity.class));
			        }else if (!TextUtils.isEmpty(advertisement.getReference()) && advertisement.getReference().equals("25")) {
                        // Code "25" opens a web page only inside the banner's time window.
                        String startTime = advertisement.getStartTime();
                        String endTime = advertisement.getEndTime();
                        // If comparing the start time with now returns 1, a not-started toast is
                        // shown and no page opens; if comparing the end time returns -1, an ended
                        // toast is shown instead.
                        if (AppUtils.compareDateTimeWithDate(startTime, new Date()) == 1) {
                            AppUtils.showToast(context, "活动未开始");
                            return;
                        }
                        if (AppUtils.compareDateTimeWithDate(endTime, new Date()) == -1) {
                            AppUtils.showToast(context, "活动已结束");
                            return;
                        }
                        // The web screen receives the banner's link, title and share text and
                        // image as extras.
                        Intent intent = new Intent(context, HomeWeb2Activity.class);
                        intent.putExtra("address",advertisement.getLink());
                        intent.putExtra("banTitle",advertisement.getTitle());
                        intent.putExtra("shareDes",advertisement.getSharedDesc());
                        intent.putExtra("shareImg",advertisement.getSharedSrc());
                        // This code starts the activity through the host context rather than the
                        // fragment, unlike the other branches.
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 (cancelled) is ignored, whatever the request code.
        if (resultCode!=0) {
            if(requestCode == 2) {
                Bundle bundle=data.getExtras();
                String newCommentNum=bundle.getString("commentNum");
                String newCollectionNum=bundle.getString("collectionNum");
                String newCollectionStatus=bundle.getString("collectionStatus");
                int position=bundle.getInt("position");
                // The adapter is refreshed only when the comment count or the collection count
                // differs from the snapshot. For example, a snapshot of "5" comments returned as
                // "6" updates only the comment count.
                if (!commentNum.equals(newCommentNum)||!collectionNum.equals(newCollectionNum)){
                    if (!commentNum.equals(newCommentNum)){
                        tickets.get(position).setCommentNum(newCommentNum);
                    }
                    if (!collectionNum.equals(newCollectionNum)){
                        TicketListBean ticket =tickets.get(position);
                        ticket.setCollectedNum(newCollectionNum);
                        // Collection status is written only together with a changed collection
                        // count; a changed status with an unchanged count is not applied.
                        ticket.setIsCollection(newCollectionStatus);
                    }
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
