/*
 * Shows the detail page for one ticket. It loads the ticket named in the launching intent, fills
 * in the header, dates, price and one row per ticket type, and pages through the ticket's comments
 * below. onCreate reads the intent extras, initView wires up views and listeners, and initData
 * starts loadTicketDetail and loadComments together when a network is available. The detail
 * response sets the shared ticket field, which share, collect and buy all check before they act.
 * Comment paging runs on pageIndex, which load-more raises and every reload resets to 1. Leaving
 * the page, unless it was opened from the launch screen, hands the updated comment and collection
 * counts back to the caller.
 */
package com.lorravia.uo.activity.ticket;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.SellTicketBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.view.StickyScrollView2;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellTicketActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 动态判断权限
	 */
	public static final int REQUEST_STORAGE_PERMISSION = 12;
    /**
     * Set to this activity in onCreate. Adapters, dialogs and toasts that need a Context use it.
     */
    private Context context;
    /**
     * App-wide preferences from MyApplication. The "id" key holds the logged-in user id, and every
     * login check in this class treats an empty or missing value as logged out.
     */
    private SharedPreferences prefs;
    private StickyScrollView2 scrollView;
    private View line1;//悬浮栏上部下划线
    private View line2;

    /**
     * Only load-more is enabled on this layout. Each load-more raises pageIndex, and loadComments
     * stops the footer when its request completes.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * initData shows this when no network is available. Its retry button calls initData again.
     */
    private View noNetworkLayout;

    private ListViewForScrollView commentListView;
    private ImageView posterView;
    private TextView titleView;
    private TextView addressView;
    private TextView priceView;
    private TextView matchTimeView;
    private TextView saleTimeView;
    private LinearLayout ticketTypeContainer;

    private LinearLayout descLayout;
    private TextView descView;
    private LinearLayout matchDescLayout;
    private WebView matchDescWebView;

    /**
     * Shown when page 1 of comments comes back empty and hidden otherwise. Later pages never
     * change it.
     */
    private View emptyView;


    private ImageView commentButton;
    private ImageView collectButton;
    private Button buyButton;
	private ImageView shareView;
    private WindowManager windowManager;

    /**
     * Sent as "mark" with every comment request and passed to CommentAdapter and CommentActivity,
     * so all comment traffic from this page uses one type value.
     */
    private String commentMark = "10";//评论类型标识

    /**
     * Read from the "eventTicketId" extra in onCreate and replaced in onNewIntent when a new one
     * arrives. Every request on this page sends it.
     */
    private String ticketId;
    /**
     * One-based page of comments to fetch: page 1 replaces the list and higher pages append to it.
     * Load-more raises it before the request, and a failed request lowers it again, e.g. 2 fails
     * and goes back to 1.
     */
    private int pageIndex = 1;

    private String posterUrl;//海报地址

    /**
     * Null until the detail request succeeds. Share, collect and buy all check it before use.
     */
    private SellTicketBean ticket;

    private List<CommentList2Bean> comments;
    private CommentAdapter commentAdapter;

    /**
     * These four fields are rebuilt by processShare each time the user shares.
     */
    private UMImage shareImage;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    /**
     * Starts from the "commentNum" extra, is overwritten by every comments response, and is handed
     * back to the caller on exit.
     */
    private String commentCount;
    private String collectionCount;
    /**
     * Updated together with collectionCount, and only when that count was passed in. Returned to
     * the caller with the count.
     */
    private String collectionStatus;
    /**
     * When this is "LaunchActivity", back opens MainActivity instead of returning a result.
     */
    private String fromActivity;
    private boolean isCollectionActivity;//是否是从收藏页面传入
    /**
     * Cached by processData and used as fallback share text when the ticket carries no share title
     * and content of its own.
     */
    private String title,matchDate,address;
    /**
     * PosterLoadTask writes this on its background thread. processShare uses the poster as the
     * thumbnail only when it is true.
     */
    private boolean posterAvailable=false;//海报图片是否可用
    
    /**
     * Set from the tapped comment and read later by the reply dialog and by deleteComment. A
     * successful delete resets them.
     */
    private String selectedCommentId;
    private String replyUserId;
    private String replyUserName;
    private BottomTitleDialog commentOptionDialog;
    private CancelConfirmDialog confirmDialog;
    /**
     * The caller's list row index, -1 when the extra is absent. It is returned unchanged so the
     * caller knows which row to update.
     */
    private int position;

    /**
     * utype of the last tapped comment, 0 before any tap. The top-level comment button also sends
     * this value.
     */
    private int replyUtype = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_sell_ticket);

        context = this;

        // The extras carry the ticket id, the caller's name, and the counts, status and position
        // that are later handed back.
        ticketId = getIntent().getStringExtra("eventTicketId");
        fromActivity = getIntent().getStringExtra("activity");

        prefs = MyApplication.getInstance().prefs;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        commentCount = getIntent().getStringExtra("commentNum");
        collectionCount = getIntent().getStringExtra("collectionNum");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        isCollectionActivity = getIntent().getBooleanExtra("isCollectionActivity",false);
        position = getIntent().getIntExtra("position",-1);
        // The list must exist before initView, which passes it to the first CommentAdapter.
        // loadComments later refills this same list.
        comments = new ArrayList<>();
        // initView must run before initData so the request callbacks find their views already
        // bound.
        initView();
        initData();
    }

    /**
     * Binds views and attaches listeners only. No request starts here, and content appears once
     * initData's callbacks return.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        scrollView = (StickyScrollView2) findViewById(R.id.ScrollView);
        line1 = findViewById(R.id.activity_line1);
        line2 = findViewById(R.id.activity_line2);
        scrollView.setScrollChangeListener(new StickyScrollView2.ScrollChangeListener() {
            @Override
            public void onSelect(int select) {

            }
        });
        scrollView.setScrollOverListener(new StickyScrollView2.ScrollOverListener() {
            @Override
            public void isScroll(boolean isScroll) {
                // When isScroll is true, the status bar gets light styling (skipped in night mode)
                // and both divider lines appear. Otherwise the light styling is removed and the
                // lines are hidden.
                if (isScroll) {
                    if (!AppUtils.isNightMode(context)) {
                        AppUtils.setLightStatusBar(SellTicketActivity.this, true);
                    }
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.setLightStatusBar(SellTicketActivity.this, false);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);

                }
            }
        });

        noNetworkLayout = findViewById(R.id.no_network_layout);
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        //智能加载组件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is switched off below, so only the footer is used, for load-more paging.
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Raise the page before the request. loadComments sends this value and lowers it
				// again on error.
				pageIndex ++ ;
                    loadComments();
            }
        });

        commentListView = (ListViewForScrollView) findViewById(R.id.item_listview_comment);
        // This first adapter wraps the comments list. Each page-1 load replaces it with a new
        // adapter over the same list.
        commentAdapter = new CommentAdapter(context, comments,ticketId,commentMark);
        commentListView.setAdapter(commentAdapter);

        posterView = (ImageView) findViewById(R.id.item_iv_poster);
        // The poster height is two thirds of the display width, e.g. a 1080-pixel-wide screen
        // gives a 720-pixel-tall poster.
        int w = windowManager.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w * 2 / 3);
        posterView.setLayoutParams(layoutParams);
        shareView = (ImageView) findViewById(R.id.item_iv_share);

        titleView = (TextView) findViewById(R.id.sell_tv_title);
        addressView = (TextView) findViewById(R.id.sell_tv_address);
        priceView = (TextView)findViewById(R.id.sell_tv_price);
        matchTimeView = (TextView) findViewById(R.id.sell_tv_match_start_time);
        saleTimeView = (TextView) findViewById(R.id.sell_tv_sell_time);
        ticketTypeContainer = (LinearLayout) findViewById(R.id.sell_ll_container);

        descLayout = (LinearLayout) findViewById(R.id.sell_layout_des);
        descView = (TextView) findViewById(R.id.sell_tv_des);

        matchDescLayout  = (LinearLayout) findViewById(R.id.sell_layout_match_des);
        matchDescWebView = (WebView) findViewById(R.id.sell_wb_match_des);
        // JavaScript is enabled for the description page that processData loads into this view.
        matchDescWebView.getSettings().setJavaScriptEnabled(true);
        matchDescWebView.setWebChromeClient(new WebChromeClient());

        //emptyView
        emptyView = findViewById(R.id.item_empty_view);

        commentButton = (ImageView) findViewById(R.id.item_iv_comment);
        collectButton = (ImageView) findViewById(R.id.sell_iv_shouchang);
        buyButton = (Button) findViewById(R.id.sell_bt_buy);

        commentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes comments directly. A null item, or one without a user
                // id, opens no dialog.
                CommentList2Bean item = comments.get(position);
                if (item == null || item.getUserId() == null ) {
                    return;
                }
                // These are stored in fields because the dialog listeners and deleteComment read
                // them after this handler has returned.
                selectedCommentId = item.getId();
                replyUserId = item.getUserId();
                replyUserName = item.getName();
                replyUtype = item.utype;
                
                String loginUserId = prefs.getString("id", null);
                // The delete option text is set only when the comment's author is the logged-in
                // user. Otherwise an empty string is passed as the dialog's second option.
                String deleteText = loginUserId != null && loginUserId.equals(item.getUserId()) ? "删除" : "";
                commentOptionDialog = new BottomTitleDialog(SellTicketActivity.this, "回复", deleteText, "");
                commentOptionDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replying needs a login. A logged-out user is sent to the login screen,
                        // and the dialog stays open.
                        if (TextUtils.isEmpty(prefs.getString("id", null))) {
                            Intent intent = new Intent(SellTicketActivity.this, NewLoginActivity.class);
                            intent.putExtra("activity", "SellTicketActivity");
                            startActivity(intent);
                            return;
                        }
                        // parentId is the tapped comment, and beReplyId and beReplyName are its
                        // author, so CommentActivity posts the reply under that comment.
                        Intent intent = new Intent(SellTicketActivity.this, CommentActivity.class);
                        intent.putExtra("parentId", selectedCommentId);
                        intent.putExtra("mark", commentMark);
                        intent.putExtra("eventsId", ticketId);
                        intent.putExtra("beReplyId", replyUserId);
                        intent.putExtra("beReplyName", replyUserName);
						intent.putExtra("utype",replyUtype);


                        startActivity(intent);
                        commentOptionDialog.dismiss();
                    }
                });
                commentOptionDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the delete confirmation. The delete request runs only from that
                        // dialog's confirm button.
                        cancleDialog();
                        commentOptionDialog.dismiss();
                    }
                });
                commentOptionDialog.show();
            }
        });
		
		shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a share link from the ticket detail. Taps do nothing until the
                // detail has loaded, or when the link is empty.
                if (ticket == null || ticket.getShareLink() == null || "".equals(ticket.getShareLink())) {
                    return;
                }
				// Without storage permission: if a rationale should be shown, the user is told and
				// sent to this app's settings page. Otherwise the permission is requested, and
				// onRequestPermissionsResult continues the share.
				if (ContextCompat.checkSelfPermission(SellTicketActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(SellTicketActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(SellTicketActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
						startActivity(intent);
						return;
						
					} else {
						ActivityCompat.requestPermissions(SellTicketActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
					}
				} else {
					processShare();
				}
            }
        });
    }


    /**
     * 处理分享功能
     */

    private void processShare() {
        // The user id comes from the "Diretor" preferences file and defaults to "0". It goes into
        // the share URL.
        SharedPreferences loginStatusInfo = getSharedPreferences("Diretor", android.content.Context.MODE_PRIVATE);
        String userId = loginStatusInfo.getString("id", "0");
        String username = loginStatusInfo.getString("username", "");
        String phone = loginStatusInfo.getString("phone", "");
        // Default title and content. They are kept when neither branch below replaces them.
        shareTitle = "我是你的运动圈子-Inside";
        shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";

        // For example, user "42" and ticket "T7" give "share/ticket?userId=42&dataId=T7&type=1".
        // Every branch below appends this to AppUtils.h5BaseUrl.
        String shareUrl_suffix = "share/ticket"+"?userId="+userId+"&dataId="+ticketId+"&type="+1;

        // These locals shadow the fields of the same names. Only the this-qualified writes below
        // change what the share card shows.
        String shareTitle = ticket.getShareTitle();
        String shareContent = ticket.getShareContent();

        // Priority: the ticket's own share title and content when both are non-empty; otherwise
        // the cached title with the match date and address; otherwise the defaults.
        if (shareTitle != null && !"".equals(shareTitle) && shareContent != null && !"".equals(shareContent)) {

            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.shareUrl = AppUtils.h5BaseUrl + shareUrl_suffix;

        } else if (title != null && !"".equals(title)) {

            shareTitle = title;
            this.shareTitle = shareTitle;
            this.shareContent = "时间："+matchDate+"；\n地址："+address;
            this.shareUrl = AppUtils.h5BaseUrl + shareUrl_suffix;
        }else{
            this.shareUrl = AppUtils.h5BaseUrl + shareUrl_suffix;
        }
        // The poster URL becomes the thumbnail only after PosterLoadTask has found it reachable.
        // Until then, or if the check failed, the bundled share icon is used.
        if(posterUrl!=null && !"".equals(posterUrl)&&posterAvailable){
            shareImage = new UMImage(this,posterUrl);
        }else{
            shareImage = new UMImage(this,R.drawable.share_icon);
        }

        // shareUrl here is the field set above. The same link goes both into the web card and to
        // the share board.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(this.shareTitle);
        web.setDescription(this.shareContent);
        web.setThumb(shareImage);

        ShareBoardDialog shareBoardDialog = new ShareBoardDialog(this,web,shareUrl,"","10",ticketId,"");
        shareBoardDialog.show();
    }



    /**
     * 处理收藏
     */
    private void collectIfLoggedIn() {
        // Before the detail loads there is no collection state to toggle, so taps are ignored.
        if (ticket == null) {
            return;
        }

        // A logged-out user goes to the login screen, and this activity's name is passed in the
        // "activity" extra.
        if (TextUtils.isEmpty(prefs.getString("id", null))) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.putExtra("activity", "SellTicketActivity");
            startActivity(intent);
            return;
        }

        toggleCollection();
    }

    private void buyTicket() {
        // Login is checked before the ticket, so a logged-out user is sent to login even while the
        // detail is still loading.
        if (TextUtils.isEmpty(prefs.getString("id", null))) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.putExtra("activity", "SellTicketActivity");
            startActivity(intent);
            return;
        }
        if (ticket == null) {
            AppUtils.showToast(this, "请检查网络");
            return;
        }

        // Only the ticket id is passed on to Ticket_2Activity.
        Intent intent = new Intent();
        intent.setClass(SellTicketActivity.this, Ticket_2Activity.class);
        intent.putExtra("eventTicketId",ticketId);
        startActivity(intent);
    }


    private void loadTicketDetail() {
    	
    	
        // Sends the ticket id and the user id, which is empty when logged out. Status "0" means
        // success: the data string is parsed into ticket and processData fills the page. Any other
        // status shows the server's msg.
        EasyHttp.post("nomalTicketDetial.do")
                .params("eventTicketId", ticketId)
                .params("userId", prefs.getString("id","")).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is ignored silently. A body that is not JSON leaves json null and
                // shows a failure toast.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json == null) {
                    AppUtils.showToast(SellTicketActivity.this, "请求失败");
                    return;
                }
                if (json.optString("status").equals("0")) {
                    String data = json.optString("data");
                    ticket = JSON.parseObject(data, SellTicketBean.class);
                    processData();
                } else {
                    Toast.makeText(SellTicketActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void loadComments() {
        // Requests pageIndex's page of this ticket's comments. onCompleted stops the load-more
        // footer whether the request succeeded or failed.
        EasyHttp.post("mComments.do")
                .params("id", ticketId)
                .params("mark", commentMark)
                .params("pageIndex", pageIndex+"")
                .params("userId",prefs.getString("id", ""))
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Undo the load-more increment so the next attempt asks for the same page
                        // again. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(e.getMessage());

                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json == null) {
                            AppUtils.showToast(SellTicketActivity.this, "请求失败");
                            return;
                        }
                        if (json.optString("status").equals("0")) {
                            JSONObject data = json.optJSONObject("data");
                            // The data object carries the page's comments as a JSON array string,
                            // plus the total comment count.
                            String comment = data.optString("comments");
                            String commentsCount = data.optString("commentsCount");
                            // The total is passed through parseInt, e.g. "007" becomes "7". A
                            // missing count becomes "0".
                            if(!TextUtils.isEmpty(commentsCount)){
                                commentCount = Integer.parseInt(commentsCount)+"";

                            }else{
                                commentCount = "0";

                            }

                            // Page 1 clears the list and installs a fresh adapter, which also
                            // serves reloads after posting or deleting. The empty view follows the
                            // size of the result.
                            if (pageIndex == 1) {
								//清空数据
                                comments.clear();
                                List<CommentList2Bean> list = JSON.parseArray(comment, CommentList2Bean.class);
                                comments.addAll(list);

                                commentAdapter = new CommentAdapter(context,SellTicketActivity.this.comments,ticketId,commentMark);
                                commentListView.setAdapter(commentAdapter);

                                if (comments.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            } else {

								// Later pages append to the shared list and refresh the existing
								// adapter.
								List<CommentList2Bean> list = JSON.parseArray(comment, CommentList2Bean.class);
                                comments.addAll(list);
                                commentAdapter.notifyDataSetChanged();
                            }


                        }else if(json.optString("status").equals("23")){
                            // Status "23" shows the server's message and steps pageIndex back, so
                            // the next load-more asks for the same page again.
                            AppUtils.showToast(context,json.optString("msg"));
                            pageIndex--;
                        }else {
                            AppUtils.showToast(SellTicketActivity.this, json.optString("msg"));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share flow started from processShare can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void processData() {
        // Ticket paths are relative and get the AppUtils.apiBaseUrl prefix, as the poster, the
        // description page and the share thumbnail do below.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + ticket.getBannerImgSrc(), posterView, R.drawable.error_750_430);
        titleView.setText(ticket.getTitle());
        addressView.setText(ticket.getAddress());

        // "0" shows the not-collected icon. Any other value, including null, shows the collected
        // one.
        if ("0".equals(ticket.getIsCollection())) {
            collectButton.setImageResource(R.drawable.bottom_shouchang);
        } else {
            collectButton.setImageResource(R.drawable.bottom_yishouchang);
        }

        priceView.setText("¥" + ticket.getMoney());

        String caption = ticket.getCaption();
        // An empty caption hides the whole description block rather than showing an empty one.
        if (TextUtils.isEmpty(caption)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descView.setText(caption);
        }

        String eventsStarMatchDate = ticket.getEventsStarMatchDate();
        String eventsEndMatchDate = ticket.getEventsEndMatchDate();
        // Match time and sale time are set only when both ends are present. Otherwise each view
        // keeps the text it already had.
        if (!TextUtils.isEmpty(eventsStarMatchDate) && !TextUtils.isEmpty(eventsEndMatchDate)) {
            matchTimeView.setText(AppUtils.formatDate(eventsStarMatchDate) + "—" + AppUtils.formatDate(eventsEndMatchDate));
        }
        
        String ticketSaleStartDate = ticket.getTicketSaleStartDate();
        String ticketSaleEndDate = ticket.getTicketSaleEndDate();
        if (!TextUtils.isEmpty(ticketSaleStartDate) && !TextUtils.isEmpty(ticketSaleEndDate)) {
            saleTimeView.setText(AppUtils.formatDate(ticketSaleStartDate) + "—" + AppUtils.formatDate(ticketSaleEndDate));
        }


        // ticketDesc is a page path loaded into the WebView. When it is empty, the block is
        // hidden.
        if (TextUtils.isEmpty(ticket.getTicketDesc())) {
            matchDescLayout.setVisibility(View.GONE);
        } else {
            matchDescLayout.setVisibility(View.VISIBLE);
            matchDescWebView.loadUrl(AppUtils.apiBaseUrl + ticket.getTicketDesc());
        }
        
        
        // State "1" enables buying. State "2" disables the button, greys it and labels it sold
        // out. Any other state leaves the button unchanged.
        switch (ticket.getTicketState()) {
            case "1":
            	buyButton.setEnabled(true);
                buyButton.setBackgroundColor(getResources().getColor(R.color.color_ff6809));
                break;
            case "2":
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(Color.GRAY);
                buyButton.setText("已售罄");
                break;
        }

        /**
         * 后台检查海报是否可用，供分享使用
         **/
        posterUrl = AppUtils.apiBaseUrl + ticket.getBannerImgSrc();
        // The reachability check runs off the main thread. posterAvailable stays false until it
        // finishes, so a share started earlier uses the bundled icon.
        new PosterLoadTask().execute(posterUrl);

		// Cached for processShare's fallback text. matchDate uses the short date format and stays
		// unset unless both match dates are present.
		title = ticket.getTitle();

        if(!TextUtils.isEmpty(ticket.getEventsStarMatchDate()) && !TextUtils.isEmpty(ticket.getEventsEndMatchDate())){
            matchDate = AppUtils.formatShortDate(ticket.getEventsStarMatchDate())+"—"+ AppUtils.formatShortDate(ticket.getEventsEndMatchDate());
        }
        address = ticket.getAddress();

        List<SellTicketBean.TicketTypeBean> ticketTypes = ticket.getTicketTypes();
        // Rows are rebuilt from scratch so a reload does not duplicate them. Only the first row
        // hides its top divider.
        ticketTypeContainer.removeAllViews();
        for (int i = 0; i < ticketTypes.size(); i++) {
            View child = View.inflate(context, R.layout.item_ticket_type, null);

            View line = child.findViewById(R.id.item_line);
            TextView typeNameView = (TextView) child.findViewById(R.id.item_tv_ticket_name);
            TextView typePriceView = (TextView) child.findViewById(R.id.item_tv_ticket_price);
            TextView typeValidPeriodView = (TextView) child.findViewById(R.id.item_tv_ticket_time);
            TextView startTimeView = (TextView) child.findViewById(R.id.item_tv_ticket_start_time);

            SellTicketBean.TicketTypeBean ticketType = ticketTypes.get(i);
            if (i == 0) {
                line.setVisibility(View.GONE);
            }
            typeNameView.setText(ticketType.getTypeName());
            typePriceView.setText("¥" + ticketType.getOriginalPrice());

            String useStartDate = ticketType.getUseStartDate();
            String useEndDate = ticketType.getUseEndDate();

            if (!TextUtils.isEmpty(useStartDate) && !TextUtils.isEmpty(useEndDate)) {
            	// A single-day validity shows one date with its weekday. Otherwise the start and
            	// end dates each show with their weekday, joined by 至.
            	if(useEndDate.equals(useStartDate)){
                    typeValidPeriodView.setText("有效期："+AppUtils.formatChineseMonthDay(ticketType.getUseStartDate())+"("+AppUtils.getWeekdayShort(AppUtils.parseDate(ticketType.getUseStartDate()))+")");
            	}else{
                    typeValidPeriodView.setText("有效期："+AppUtils.formatChineseMonthDay(ticketType.getUseStartDate())+"("+AppUtils.getWeekdayShort(AppUtils.parseDate(ticketType.getUseStartDate()))+")"+"至"+AppUtils.formatChineseMonthDay(ticketType.getUseEndDate())+"("+AppUtils.getWeekdayShort(AppUtils.parseDate(ticketType.getUseEndDate()))+")");

            	}
            }
            
            startTimeView.setText("开始时间：" +ticketType.getUseTime());
            
            ticketTypeContainer.addView(child);
        }
    }

    private void toggleCollection() {
        // The same request both collects and removes a collection. Status "0" means the ticket is
        // now collected and "33" means it was removed. Type "11" is sent with every call.
        EasyHttp.post("saveCollection.do")
                .params("activeId", ticketId)
                .params("userId", prefs.getString("id",""))
                .params("type", "11")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json == null) {
                            AppUtils.showToast(SellTicketActivity.this, "请求失败");
                            return;
                        }

                        if (json.optString("status").equals("0")) {
                            collectButton.setImageResource(R.drawable.bottom_yishouchang);
                            ticket.setIsCollection("1");
                            // When the page was opened from the collection page, collecting sets
                            // isCollectionFresh to false and removing sets it to true.
                            if(isCollectionActivity){
                                prefs.edit().putBoolean("isCollectionFresh",false).commit();
                            }

                            // The count changes only when the caller passed one in, e.g. "5"
                            // becomes "6" here, or "4" in the removal branch. collectionStatus
                            // changes along with it.
                            if(!TextUtils.isEmpty(collectionCount)){
                                int number = Integer.parseInt(collectionCount);
                                number++;
                                collectionCount = number+"";
                                collectionStatus = "1";
                            }
                        } else if (json.optString("status").equals("33")) {
                            collectButton.setImageResource(R.drawable.bottom_shouchang);
                            ticket.setIsCollection("0");
                            if(isCollectionActivity) {//从收藏页面进入时取消收藏，标记收藏列表需要刷新
                                prefs.edit().putBoolean("isCollectionFresh", true).commit();
                            }

                            if(!TextUtils.isEmpty(collectionCount)){
                                int number = Integer.parseInt(collectionCount);
                                number--;
                                collectionCount = number+"";
                                collectionStatus = "0";
                            }

                        } else {
                            Toast.makeText(SellTicketActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // A granted storage permission continues straight into processShare. An empty result
            // or a denial shows a toast, and no share runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                Toast.makeText(this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 退出当前Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes this act once per press, not on key repeat. This mirrors the
        // back button branch in onClick, so the two must be kept alike.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fromActivity != null && fromActivity.equals("LaunchActivity")) {
                startActivity(new Intent(this, MainActivity.class));
            }else{

                Intent intent = new Intent(this,TicketListFragment.class);
                intent.putExtra("commentNum",commentCount);
                intent.putExtra("collectionNum",collectionCount);
                intent.putExtra("collectionStatus",collectionStatus);
                intent.putExtra("position",position);
                setResult(1, intent);

            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent that names a ticket shows that ticket; one without an id reloads the shown
        // one. Comments reload from page 1.
        setIntent(intent);
        // Reading the extra from the new intent, not from getIntent's earlier value, is what
        // switches the page to another ticket.
        if (intent.getStringExtra("eventTicketId") != null) {
            ticketId = intent.getStringExtra("eventTicketId");
        }
        pageIndex = 1;
        initData();
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();



        // Other screens leave flags in the shared preferences, and each one is cleared here once
        // handled. "Comment2Adapter" triggers a full reload of both detail and comments.
        String from = prefs.getString("fromActivity","");
        if (from != null && from.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity","").commit();
            pageIndex = 1;
            initData();
        }

        // updateComment and sendComment each reload only page 1 of the comments. The flag is
        // cleared right away, without waiting for the request.
        if (prefs.getBoolean("updateComment", false)) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("updateComment", false).commit();

        }
        if (prefs.getBoolean("sendComment", false)) {
            pageIndex = 1;
            loadComments();
            prefs.edit().putBoolean("sendComment", false).commit();
        }
        
        MobclickAgent.onPageStart("SellTicketActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长 
    }
    
    @Override
    public void onPause() {
    	super.onPause();
	
    	MobclickAgent.onPageEnd("SellTicketActivity");  // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
    	MobclickAgent.onPause(this); //友盟

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A new top-level comment: parentId and beReplyId are "0" and the reply name is empty,
            // unlike a reply from the item dialog.
            case R.id.item_iv_comment:
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.putExtra("activity", "SellTicketActivity");
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("parentId", "0");
                intent.putExtra("mark", commentMark);
                intent.putExtra("eventsId", ticketId);
                intent.putExtra("beReplyId", "0");
                intent.putExtra("beReplyName", "");
				intent.putExtra("utype",replyUtype);

                startActivity(intent);
                break;
            case R.id.sell_iv_shouchang:
                // The animation plays even when the tap is then ignored or redirected to login.
                AppUtils.playClickAnimation(collectButton);
                collectIfLoggedIn();
                break;
            case R.id.sell_bt_buy:
                buyTicket();
                break;
            case R.id.back:
                // Same exit path as onKeyDown: MainActivity when opened from the launch screen,
                // otherwise result code 1 with the counts, status and list position.
                if(fromActivity!=null && fromActivity.equals("LaunchActivity")){
                    startActivity(new Intent(this,MainActivity.class));
                }else {
                    Intent intent1 = new Intent(this,TicketListFragment.class);
                    intent1.putExtra("commentNum",commentCount);
                    intent1.putExtra("collectionNum",collectionCount);
                    intent1.putExtra("collectionStatus",collectionStatus);
                    intent1.putExtra("position",position);
                    setResult(1, intent1);
                }
                finish();
                break;
        }
    }

    /**
     * Checks on a worker thread whether the poster URL is reachable and stores the answer in
     * posterAvailable. onPostExecute does nothing.
     */
    private class PosterLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            posterAvailable = AppUtils.isUrlReachable(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    private void initData() {
        // The two requests start together and may finish in either order. The detail fills the
        // header, and the comments fill the list independently.
        if (AppUtils.isNetworkAvailable(this)) {
            loadTicketDetail();
            loadComments();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The left "确定" button runs deleteComment and then closes. The right button only closes.
     */
    private void cancleDialog(){
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("是否确定删除该评论？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");
        confirmDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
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
    }

    private void deleteComment() {
        // Deletes selectedCommentId. On status "0" it clears the reply target and reloads page 1,
        // so both the list and commentCount reflect the removal.
        EasyHttp.post("mDelComment.do")
                .params("id", selectedCommentId)
                .params("mark", commentMark)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json == null) {
                            AppUtils.showToast(SellTicketActivity.this, "请求失败");
                            return;
                        }

                        if (json.optString("status").equals("0")) {

                            selectedCommentId = "0";
                            replyUserId = "0";
                            replyUserName = "";
                            
                            pageIndex=1;
                            loadComments();
                        } else {
                            AppUtils.showToast(SellTicketActivity.this, json.optString("msg"));
                        }
                    }
                });
    }

}
