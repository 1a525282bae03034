/*
 * Shows one live event: it fetches the event's detail over HTTP, plays its live stream (status
 * "2") or its recorded playback (status "3") in an AliyunVodPlayer drawn on a SurfaceView, and
 * lists the event's battles and paged comments. onCreate registers a connectivity receiver, reads
 * the intent extras, binds views, builds the quality popup and the player, then initData fires
 * getData and loadComments. A successful getData calls applyLiveStatus(true), which picks live or
 * playback mode, starts a 30-second detail refresh for live events and, once READ_PHONE_STATE is
 * granted, calls startPlayer. Player events come back through static weak-reference listeners into
 * private handlers, and the flags paused, loading, seeking, completed and isPlayback decide which
 * of the play, start, pause and stop buttons is shown. onStop records the player state and pauses;
 * onResume restores that state and reloads comments when shared-preference flags ask for it.
 */
package com.lorravia.uo.activity.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunLocalSource.AliyunLocalSourceBuilder;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.live.util.BaseAppCompatActivity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.adapter.LiveBattleAdapter;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.LiveDetailBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.OkCancelAltLayoutDialog;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailActivity extends BaseAppCompatActivity {
    /**
     * The "what" of the only message progressHandler uses; scheduleProgressUpdate removes it
     * before resending so at most one progress tick is pending.
     */
    private static final int PROGRESS_MSG = 0;
	public static final int PAGE_SIZE=12;
    private String TAG = "LiveDetailActivity";
	private Context context;
    /**
     * Replaced by every successful getData or refreshLiveDetail response; null until the first
     * success, which is why collectWithLoginCheck and updateCollectionIcon test it first.
     */
    private LiveDetailBean liveDetail;
    private String liveId;
    private RelativeLayout fullscreenTopLayout;
    private ImageView backButton;
    private ImageView fullScreenButton;
    private ImageView smallScreenButton;
    /**
     * Set by the fullscreen and small-screen buttons and by the back key; read when placing the
     * quality popup, when tapping the surface, and when handling back.
     */
    private boolean isFullScreen = false;
    private ImageView fullscreenBackButton;
    private SurfaceView surfaceView;
    private RelativeLayout bottomLayout;
    private ImageView stopButton;
    private ImageView pauseButton;
    private ImageView startButton;
    private ImageView playButton;
    private TextView qualityText;
    private PopupWindow qualityPopup;
    private TextView titleText;
    private ImageView collectionButton;
    private ImageView shareButton;
    private TextView statusText;
    private TextView descText;
    private LinearLayout battleLayout;
    private ListViewForScrollView battleListView;
    private ImageView commentButton;
    private ListViewForScrollView commentListView;
    /**
     * One list instance created in onCreate; applyLiveStatus and updateBattleList clear and refill
     * it in place, so an adapter already holding it sees the new rows after notifyDataSetChanged.
     */
    private List<LiveDetailBean.Battle> battles;
    private LiveBattleAdapter battleAdapter;
    private String liveName;
    private String liveTime;
    private String liveUrl;
    /**
     * commentNum, collectionNum and collectionStatus start from the intent extras, are updated by
     * loadComments and toggleCollection, and go back to the caller through setResult when the page
     * is left with back.
     */
    private String commentNum;
    private String collectionNum;
    private String collectionStatus;
    /**
     * Defaults to -1 when the caller passes no "position" extra; it is only echoed back in the
     * result intent.
     */
    private int listPosition;
    private boolean isCollectionActivity;
    private List<CommentList2Bean> comments;
    private CommentAdapter commentAdapter;
    /**
     * One-based comment page; every full reload sets it to 1 first, load-more raises it, and
     * failures step it back.
     */
    private int pageIndex = 1;
    /**
     * Sent as "mark" with comment list and delete requests, and passed to CommentActivity and
     * CommentAdapter, so all comment calls for this page share one value.
     */
    private String commentMark = "21";
    private UMImage shareImage;
    private CancelConfirmDialog deleteDialog;
    /**
     * selectedCommentId, replyUserId and replyUserName are filled when a comment row is tapped and
     * feed both the reply intent and deleteComment; a successful delete resets them to "0", "0"
     * and "".
     */
    private String selectedCommentId;
    private String replyUserId;
    private String replyUserName;
    private BottomTitleDialog commentDialog;
    private int userType = 0;
    /**
     * True after a user pause or a wifi-loss pause; the start and play buttons test it to resume
     * with player.start() instead of preparing the stream again.
     */
    private boolean paused = false;
    /**
     * Only set, to true, in applyLiveStatus when the event status is "3"; it switches the controls
     * to the seekable playback layout and makes startPlayer take the playback URL.
     */
    private boolean isPlayback = false;
    private LinearLayout noNetworkLayout;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private String cachedPlayUrl;
    private String cachedTitle;
    private String cachedDesc;
    private String cachedCoverUrl;
    private String cachedStreamName;
    private String cachedPlaybackUrl;
    /**
     * Player state captured in onStop and replayed in onResume; null before the first onStop, in
     * which case resumePlayback does nothing.
     */
    private IAliyunVodPlayer.PlayerState lastPlayerState;
    private SharedPreferences prefs;
    /**
     * Decided once in onCreate; startPlayer uses it to open the full-quality live stream on wifi
     * and the low-quality one otherwise.
     */
    private boolean wifiOnStart = false;
    private RelativeLayout liveLayout;
    private Handler handler;
    private AliyunVodPlayer player;
    private SurfaceHolder surfaceHolder = null;
    /**
     * The URL last handed to the player; the start and play buttons re-prepare from it, so it must
     * have been set by startPlayer or the quality popup before they run.
     */
    private String playUrl;
    private AliyunLocalSource localSource = null;
    /**
     * 直播的基本URL地址
     */
    private String liveBaseUrl = "https://live.example/Inside/";
    /**
     * Set when a button re-prepares the stream and cleared in onPrepared2; while it is true the
     * buttons only show a toast, so a second tap cannot start a second prepare.
     */
    private boolean loading = false;
    private boolean showPlayOnly = false;
    private boolean firstPlay = true;
    /**
     * The receiver's memory that wifi has been seen connected; it is what lets the receiver react
     * only to a wifi-to-mobile transition.
     */
    private boolean wifiConnected = false;
    private int retryCount = 0;
    private boolean firstShow = true;
    /**
     * While true, refreshProgress leaves the time texts and seek bar alone so the thumb does not
     * jump back to the old position; onSeekComplete2, onFirstFrame and onPlaybackCompleted clear
     * it.
     */
    private boolean seeking = false;
    /**
     * Read by resumeAfterStop: when true, the stopped callback prepares the current localSource
     * again.
     */
    private boolean needsPrepare = false;
    /**
     * Set when playback completes; a seek made after that does not set seeking, so refreshProgress
     * keeps updating the bar.
     */
    private boolean completed = false;
    private boolean shareShown = false;
    /**
     * Created on the main thread, so its ticks run there; each message calls refreshProgress,
     * which schedules the next one, giving a once-per-second loop until cancelProgressUpdate
     * removes the pending message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshProgress();
        }
    };
    /**
     * Moves timer ticks onto the main thread, where the handler was created; only what == 1
     * triggers refreshLiveDetail, other codes fall through to the default handling.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshLiveDetail();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts a message to refreshHandler instead of
     * touching views or starting the request itself.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            refreshHandler.sendMessage(message);
        }
    };

    // 从wifi切换到手机流量时暂停播放并提示
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads both transports on each connectivity broadcast. Example: wifi comes up, so
            // wifiConnected becomes true; wifi then drops while mobile is connected, so the latch
            // resets and, if the player is started or paused, playback pauses and showWifiDialog
            // asks whether to go on over mobile. Further mobile-only broadcasts are ignored until
            // wifi is seen again.
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean mobileConnected = mobile != null && mobile.isConnected();
            boolean wifiIsConnected = wifi != null && wifi.isConnected();
            Log.d(TAG, "mobile " + mobileConnected + " wifi " + wifiIsConnected);
            if (!wifiConnected && wifiIsConnected) {
                wifiConnected = true;
            }
            if (wifiConnected && mobileConnected && !wifiIsConnected) {
                wifiConnected = false;
                // A player that is merely prepared or stopped is left alone; only a running or
                // paused stream is paused, and only then is the dialog shown.
                if (player != null && (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started
                        || player.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused)) {
                    paused = true;
                    player.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playerTipText.setVisibility(View.GONE);
                    // Playback mode also has the start/pause pair, which must flip to "start" so
                    // the next tap goes down the paused path.
                    if (isPlayback) {
                        pauseButton.setVisibility(View.GONE);
                        startButton.setVisibility(View.VISIBLE);
                    }
                    showWifiDialog();
                }
            }
        }
    };

    private void cancelProgressUpdate() {
        // The null test matters because onDestroy calls this and then clears progressHandler.
        if (progressHandler != null) {
            progressHandler.removeMessages(PROGRESS_MSG);
        }
    }
    private LinearLayout progressLayout;

    private TextView currentDurationText;
    private TextView totalDurationText;
    private SeekBar progressBar;
    private TextView playerTipText;

    /**
     * Builds a fresh confirm dialog on each call; the left button sends deleteComment for whatever
     * selectedCommentId the row tap stored, then dismisses, and the right button only dismisses.
     */
    private void cancleDialog() {
        deleteDialog = new CancelConfirmDialog(this);
        deleteDialog.setMessage("是否确定删除该评论？");
        deleteDialog.setLeftText("确定");
        deleteDialog.setRightText("取消");
        deleteDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteComment();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }
    private boolean stopped = false;

    /**
     * Does nothing until the detail has loaded. An empty stored "id" counts as logged out, so the
     * login screen opens with the "activity" extra; otherwise the collect request is sent.
     */
    private void collectWithLoginCheck() {
        if (liveDetail != null) {
            if (TextUtils.isEmpty(prefs.getString("id", null))) {
                Intent i = new Intent(this, NewLoginActivity.class);
                i.putExtra("activity", "Comment2Adapter");
                startActivity(i);
            } else {
                toggleCollection();
            }
        }
    }

    /**
     * Applies a freshly fetched detail to the page; getData calls it with true. The player is set
     * up only when the status is "2" or "3" and a stream name exists, otherwise the whole video
     * area is hidden. The battle list, comment row clicks, description, status text and collection
     * icon are refreshed in every case.
     */
    private void applyLiveStatus(boolean autoplay) {
        if(autoplay){
            if (liveDetail.getStatus() != null
                    && (liveDetail.getStatus().equals("2") || liveDetail
                    .getStatus().equals("3"))
                    && liveDetail.getStreamName() != null
                    && !"".equals(liveDetail.getStreamName())) {
                // Status "3" is playback: seek bar and start button shown, quality and stop
                // hidden. Status "2" is live: no seek bar, stop shown, and the periodic detail
                // refresh begins.
                if(liveDetail.getStatus().equals("3")){
                    isPlayback=true;
                    startButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    qualityText.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                }else{
                    startButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    qualityText.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    // First refresh after 30 s, then every 30 s. java.util.Timer refuses a
                    // TimerTask that is already scheduled, so this line must run at most once for
                    // the activity's single timerTask.
                    timer.schedule(timerTask, 30 * 1000, 30 * 1000);
                }
                liveLayout.setVisibility(View.VISIBLE);

                // Without READ_PHONE_STATE the play button is shown and, after one second, the
                // user is either sent to the app's settings page (when Android says a rationale
                // should be shown, that is after an earlier refusal) or asked for the permission
                // with request code 0, whose grant onRequestPermissionsResult turns into
                // startPlayer.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    playerTipText.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(LiveDetailActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                                Toast.makeText(LiveDetailActivity.this, "您已禁止【电话】权限，请在--设置--权限--中重新开启【电话】权限。", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(LiveDetailActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                            }
                        }
                    }, 1000);


                } else {
                    // Permission already held, so playback starts straight away.
                    startPlayer();
                }
            } else {
                liveLayout.setVisibility(View.GONE);
            }
        }


        // 直播交锋Battle
        if (liveDetail.getBattles() != null
                && liveDetail.getBattles().size() > 0) {
            // The server's list is copied into the shared battles list, and a new adapter is built
            // each time so it carries the latest status.
            List<LiveDetailBean.Battle> battleList = liveDetail.getBattles();
            battles.clear();
            battles.addAll(battleList);
            battleAdapter = new LiveBattleAdapter(battles, liveId,liveDetail
					.getStatus(), LiveDetailActivity.this);

            battleLayout
                    .setVisibility(View.VISIBLE);
            battleListView.setAdapter(battleAdapter);
        } else {
            battleLayout.setVisibility(View.GONE);
        }

        // 评论
        commentListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        CommentList2Bean comment = comments.get(position);
                        if (comment != null
                                && comment.getUserId() != null) {
                            selectedCommentId = comment.getId();
                            replyUserId = comment.getUserId();
                            replyUserName = comment.getName();
                            userType = comment.utype;
                            String loggedId = prefs.getString("id",
                                    null);
                            // The second dialog entry is "删除" only when the logged-in id equals
                            // the comment author, and an empty string for anyone else.
                            String delete = "";
                            if (loggedId != null
                                    && loggedId
                                    .equals(comment.getUserId())) {
                                delete = "删除";
                            }
                            commentDialog = new BottomTitleDialog(
                                    LiveDetailActivity.this, "回复",
                                    delete, "");
                            commentDialog
                                    .setTitleClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Replying needs a login; logged-out users go to the
                                            // login screen and the dialog stays open.
                                            if (TextUtils.isEmpty(prefs
                                                    .getString(
                                                            "id",
                                                            null))) {
                                                Intent i = new Intent(
                                                        LiveDetailActivity.this,
                                                        NewLoginActivity.class);
                                                i.putExtra(
                                                        "activity",
                                                        "Comment2Adapter");
                                                startActivity(i);
                                            } else {
                                                // The reply screen gets the tapped comment as parent
                                                // plus the author to reply to; the comments
                                                // themselves are reloaded in onResume through the
                                                // preference flags.
                                                Intent i = new Intent(
                                                        LiveDetailActivity.this,
                                                        CommentActivity.class);
                                                i.putExtra(
                                                        "parentId",
                                                        selectedCommentId);
                                                i.putExtra(
                                                        "mark",
                                                        commentMark);
                                                i.putExtra(
                                                        "eventsId",
                                                        liveId);
                                                i.putExtra(
                                                        "beReplyId",
                                                        replyUserId);
                                                i.putExtra(
                                                        "beReplyName",
                                                        replyUserName);
                                                i.putExtra(
                                                        "utype",
                                                        userType);
                                                startActivity(i);
                                                commentDialog
                                                        .dismiss();
                                            }
                                        }
                                    });
                            commentDialog
                                    .setSubtitleClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The delete entry does not delete directly: it opens
                                            // the confirm dialog, which sends the request only on
                                            // confirmation.
                                            cancleDialog();
                                            commentDialog
                                                    .dismiss();
                                        }
                                    });
                            commentDialog.show();
                        }
                    }
                });

        // 直播介绍
        descText.setText(liveDetail.getDesc());
        // The text depends only on isPlayback, which is never reset in this class.
        if(isPlayback){
            statusText.setText("回放中");
        }else{
            statusText.setText("直播中");
        }

        // 收藏标志
        updateCollectionIcon();
    }

    /**
     * Maps isCollected to the icon: "0" is gray, "1" is the liked drawable, any other value or a
     * null detail leaves the icon as it is.
     */
    private void updateCollectionIcon() {
        if (liveDetail != null) {
            String collectedStatus = liveDetail.getIsCollected();
            if ("0".equals(collectedStatus)) {
                collectionButton
                        .setImageResource(R.drawable.share_shouchang_gray);
            } else if ("1".equals(collectedStatus)) {
                collectionButton
                        .setImageResource(R.drawable.shouchang_top_likeed);
            }
        }
    }

    /**
     * Posts the event id so the server can lower the watcher count; onDestroy calls it only for
     * live events (status "2"). Network errors are shown as a toast, and parse errors are only
     * printed.
     */
    private void decrementWatchNum() {
        PostRequest postRequest = EasyHttp.post("decrLiveWatchNum.do");
        postRequest.params("id", liveId);
        postRequest.execute(new SimpleCallBack<String>() {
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
                        jsonObject.optString("status").equals("0");
                    }
                }
            }
        });
    }

    /**
     * Posts one collect request and reads the server's reply. Status "0" means the event is now
     * collected and "33" that it is now not; each sets the icon, isCollected, the collection-list
     * refresh flag (only when opened from that list) and the counter passed back to the caller.
     * Any other status shows the server's msg.
     */
    private void toggleCollection() {
        PostRequest postRequest = EasyHttp.post("saveCollection.do");
        postRequest.params("activeId", liveId);
        postRequest.params("userId", prefs.getString("id", ""));
        postRequest.params("type", "21");
        postRequest.execute(new SimpleCallBack<String>() {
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

                            collectionButton
                                    .setImageResource(R.drawable.shouchang_top_likeed);
                            liveDetail.setIsCollected("1");
                            if (isCollectionActivity) {
                                prefs.edit()
                                        .putBoolean("isCollectionFresh", false)
                                        .commit();
                            }
                            // Example: collectionNum "5" becomes "6" on "0" and "4" on "33".
                            // Integer.parseInt throws on text that is not a number, so the extra
                            // must hold digits when it is present.
                            if (!TextUtils.isEmpty(collectionNum)) {
                                int num = Integer.parseInt(collectionNum) + 1;
                                collectionNum = num + "";
                                collectionStatus = "1";
                            }

                        } else if (jsonObject.optString("status").equals("33")) {
                            collectionButton
                                    .setImageResource(R.drawable.share_shouchang_gray);
                            liveDetail.setIsCollected("0");
                            if (isCollectionActivity) {
                                prefs.edit()
                                        .putBoolean("isCollectionFresh", true)
                                        .commit();
                            }
                            if (!TextUtils.isEmpty(collectionNum)) {
                                int num = Integer.parseInt(collectionNum) - 1;
                                collectionNum = num + "";
                                collectionStatus = "0";
                            }
                        } else {
                            Toast.makeText(LiveDetailActivity.this,
                                    jsonObject.optString("msg"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(LiveDetailActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Background refresh run by the 30-second timer and by onResume. It sends tag "1" and no user
     * id, and on success replaces liveDetail but only redraws the battle list, so mode, player and
     * description keep their first values.
     */
    private void refreshLiveDetail() {
        PostRequest postRequest = EasyHttp.post("liveDetaile.do");
        postRequest.params("id", liveId);
        postRequest.params(
                "tag",
                "1");
        postRequest.execute(new SimpleCallBack<String>() {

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
                            liveDetail = JSON.parseObject(
                                    jsonObject.optString("data"),
                                    LiveDetailBean.class);
                            if (liveDetail != null) {
                                updateBattleList();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Refills the battle list in place. An existing adapter is only notified; a new one is built
     * only when none exists yet, for example when the first fetch had no battles.
     */
    private void updateBattleList() {
        if (liveDetail.getBattles() != null
                && liveDetail.getBattles().size() > 0) {
            List<LiveDetailBean.Battle> battleList = liveDetail.getBattles();
            battles.clear();
            battles.addAll(battleList);
            battleLayout.setVisibility(View.VISIBLE);
            if (battles != null && battles.size() > 0) {
                if (battleAdapter != null) {
                    battleAdapter.notifyDataSetChanged();
                } else {
                    battleAdapter = new LiveBattleAdapter(battles, liveId,liveDetail
							.getStatus(), LiveDetailActivity.this);
                    battleListView.setAdapter(battleAdapter);
                }
            }
        } else {
            battleLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Builds the quality popup once. Each of the three entries dismisses it, returns with a toast
     * if its label is already shown, else relabels, stops and resets the player and prepares
     * liveBaseUrl + stream name + suffix: ".flv" for the top label, "_hd.flv" and "_ld.flv" for
     * the others. Autoplay set in initPlayer starts the new stream after prepare.
     */
    private PopupWindow initQualityPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_quality_type,
                null);
        PopupWindow popupWindow = new PopupWindow(contentView);

        TextView od = (TextView) contentView.findViewById(R.id.pop_quality_od);
        TextView hd = (TextView) contentView.findViewById(R.id.pop_quality_hd);
        TextView ld = (TextView) contentView.findViewById(R.id.pop_quality_ld);
        od.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualityPopup.dismiss();
                String quality = qualityText.getText().toString().trim();
                if (quality.equals("超清")) {
                    AppUtils.showShortToastWithContext("已经是超清画质", LiveDetailActivity.this);
                } else {
                    qualityText.setText("超清");

                    // stop then reset puts the player back to an idle state so prepareAsync can
                    // take the new source.
                    player.stop();
                    player.reset();
                    playUrl =liveBaseUrl+ liveDetail.getStreamName() + ".flv";
                    AliyunLocalSourceBuilder alsb = new AliyunLocalSourceBuilder();
                    alsb.setSource(playUrl);
                    localSource = alsb.build();

                    player.prepareAsync(localSource);

                }
            }
        });

        hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualityPopup.dismiss();
                String quality = qualityText.getText().toString().trim();
                if (quality.equals("高清")) {
                    AppUtils.showShortToastWithContext("已经是高清画质", LiveDetailActivity.this);
                } else {
                    qualityText.setText("高清");
                    player.stop();
                    player.reset();
                        playUrl =liveBaseUrl+ liveDetail.getStreamName() + "_hd.flv";
                        AliyunLocalSourceBuilder alsb = new AliyunLocalSourceBuilder();
                        alsb.setSource(playUrl);
                        localSource = alsb.build();
                        player.prepareAsync(localSource);
                }
            }
        });

        ld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualityPopup.dismiss();
                String quality = qualityText.getText().toString().trim();
                if (quality.equals("流畅")) {
                    AppUtils.showShortToastWithContext("已经是流畅画质", LiveDetailActivity.this);
                } else {
                    qualityText.setText("流畅");
                    player.stop();
                    player.reset();
                    playUrl =liveBaseUrl+ liveDetail.getStreamName() + "_ld.flv";
                    AliyunLocalSourceBuilder alsb = new AliyunLocalSourceBuilder();
                    alsb.setSource(playUrl);
                    localSource = alsb.build();

                    player.prepareAsync(localSource);
                }
            }
        });

        // Focusable plus outside-touchable, with a background drawable set, makes a tap outside or
        // the back key close the popup; the dismiss listener then also hides both control bars.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomLayout.setVisibility(View.GONE);
                fullscreenTopLayout.setVisibility(View.GONE);
            }
        });
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        return popupWindow;
    }


    /**
     * Finds every view and wires its listener. The autoplay argument only decides whether the
     * loading tip starts visible; onCreate passes false. The initial button visibilities follow
     * isPlayback, paused and stopped, which are all false when onCreate calls this, so the live
     * layout is what first appears.
     */
    private void initView(boolean autoplay) {
        Log.e(TAG, "initPorView=========");
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends commentNum, collectionNum, collectionStatus and position back with result
                // code 1 so the list page can update its row, then finishes; the back key does the
                // same.
                Intent i = new Intent(LiveDetailActivity.this,
                        LiveListFragment.class);
                i.putExtra("commentNum", commentNum);
                i.putExtra("collectionNum", collectionNum);
                i.putExtra("collectionStatus", collectionStatus);
                i.putExtra("position", listPosition);
                setResult(1, i);
                finish();
            }
        });

        // 全屏顶部头
        fullscreenTopLayout = (RelativeLayout) findViewById(R.id.item_top_layout);
        fullscreenBackButton = (ImageView) findViewById(R.id.item_back);
        fullscreenBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the small-screen button and the back key: leave fullscreen and ask
                // for portrait, which onConfigurationChanged turns into the 16:9 layout.
                fullscreenTopLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                smallScreenButton.setVisibility(View.GONE);
                isFullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // 底部按钮
        qualityText = (TextView) findViewById(R.id.live_quality);
        // Hides both bars, then toggles the popup. In fullscreen it is given the full screen
        // height and shown that far above the fullscreen button; in portrait it is 200 dp high and
        // shifted up by 200 dp. The label is only made visible for live streams in onPrepared2.
        qualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomLayout.setVisibility(View.GONE);
                fullscreenTopLayout.setVisibility(View.GONE);
                if (qualityPopup.isShowing()) {
                    qualityPopup.dismiss();
                } else {
                    if (isFullScreen) {
                        qualityPopup
                                .setHeight(AppUtils.getScreenHeight(LiveDetailActivity.this));
                        qualityPopup.showAsDropDown(fullScreenButton, 0,
                                -AppUtils.getScreenHeight(LiveDetailActivity.this));
                    } else {
                        qualityPopup.setHeight(AppUtils.dpToPx(LiveDetailActivity.this, 200.0F));
                        qualityPopup.showAsDropDown(fullScreenButton, 0,
                                -AppUtils.dpToPx(LiveDetailActivity.this, 200.0F));
                    }
                }
            }
        });

        // 无网络界面
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        // Retrying runs the whole initData path again, including the network check.
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        // 直播

        liveLayout = (RelativeLayout) findViewById(R.id.live_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.item_bottom_layout);
        stopButton = (ImageView) findViewById(R.id.live_stop);
        playButton = (ImageView) findViewById(R.id.live_play);
        startButton = (ImageView) findViewById(R.id.live_start);
        pauseButton = (ImageView) findViewById(R.id.live_pause);
        playButton = (ImageView) findViewById(R.id.live_play);
        progressLayout = (LinearLayout) findViewById(R.id.live_progress_layout);
        currentDurationText = (TextView) findViewById(R.id.live_current_duration);
        totalDurationText = (TextView) findViewById(R.id.live_total_duration);
        progressBar = (SeekBar) findViewById(R.id.live_progress);
        progressBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Seeks to the dragged position in milliseconds, since refreshProgress sets
                    // the bar's max to the duration in ms. After completion seeking stays false so
                    // the bar keeps following the player; otherwise it is set to hold updates
                    // until the seek finishes.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 当拖动停止后，player不为空的话就调用seekTo()，
                        // 传入拖动的位置
                        if (player != null) {
                            player.seekTo(seekBar.getProgress());
                            if (completed) {
                                seeking = false;
                            } else {
                                seeking = true;
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Also fires for progress set in code, so refreshProgress updates the
                        // current-time text through this listener as well.
                        currentDurationText.setText(AppUtils
                                .formatMillisDuration(progress));
                    }
                });

        // After a stop the play button stays visible when the views are rebuilt.
        if (stopped) {
            playButton.setVisibility(View.VISIBLE);
        }
        fullScreenButton = (ImageView) findViewById(R.id.live_full_screen);
        smallScreenButton = (ImageView) findViewById(R.id.live_small_screen);
        playerTipText = (TextView) findViewById(R.id.player_tip);
        if (autoplay) {
            playerTipText.setVisibility(View.VISIBLE);
        } else {
            playerTipText.setVisibility(View.GONE);
        }
        // Playback shows the seek bar and the start/pause pair: paused gives play and start,
        // otherwise pause only. Live shows the stop button and hides seek bar, start and quality.
        if (isPlayback) {
            startButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            qualityText.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE );
            if(showPlayOnly) {
                playButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                playerTipText.setVisibility(View.GONE);
            }else{
                if (paused) {
                    playButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    playerTipText.setVisibility(View.GONE);

                } else {
                    pauseButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    playerTipText.setVisibility(View.GONE);
                }
            }
        } else {
            if(showPlayOnly) {
                playButton.setVisibility(View.VISIBLE);
                playerTipText.setVisibility(View.GONE);
            }
            startButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            qualityText.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }




        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // A tap toggles the bottom bar; the top bar is shown only when it is hidden and the page
        // is fullscreen, and hidden in every other case.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                if ((fullscreenTopLayout.getVisibility() == View.GONE)
                        && isFullScreen) {
                    fullscreenTopLayout.setVisibility(View.VISIBLE);
                } else {
                    fullscreenTopLayout.setVisibility(View.GONE);
                }
            }
        });
        // The player draws on this surface: surfaceCreated hands it the holder and surfaceChanged
        // tells it the size changed. The surface is created after onCreate returns, by which time
        // initPlayer has set player.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated");
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                Log.d(TAG, "surfaceChanged");
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed");
            }
        });
        smallScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullscreenTopLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                smallScreenButton.setVisibility(View.GONE);
                isFullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Entering fullscreen hides the normal back button and asks for landscape;
        // onConfigurationChanged then makes the video fill the screen.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullscreenTopLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
                smallScreenButton.setVisibility(View.VISIBLE);
                isFullScreen = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Acts only while the player is actually playing; paused becomes true so the start and
        // play buttons will resume instead of reloading.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    paused = true;
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.VISIBLE);
                    playerTipText.setVisibility(View.GONE);
                }
            }
        });

        // When paused it resumes in place, unless this is a playback whose URL is still missing.
        // When not paused it reloads playUrl from scratch with stop, reset and prepareAsync,
        // setting loading so repeated taps get a toast until onPrepared2.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused) {
                    if (isPlayback
                            && (liveDetail.getPlaybackUrl() == null || ""
                            .equals(liveDetail.getPlaybackUrl()))) {
                        AppUtils.showToast(LiveDetailActivity.this,
                                "视频正在上传中");
                    } else {
                        if (player != null) {
                            player.start();
                        }
                        paused = false;
                        pauseButton.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        playerTipText.setVisibility(View.GONE);
                    }

                } else {
                    if (isPlayback
                            && (liveDetail.getPlaybackUrl() == null || ""
                            .equals(liveDetail.getPlaybackUrl()))) {
                        AppUtils.showToast(LiveDetailActivity.this,
                                "视频正在上传中");
                    } else if (loading) {
                        AppUtils.showToast(LiveDetailActivity.this,
                                "加载中...");
                    } else {
                        if (player != null) {
                            loading = true;
                            playerTipText.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                            player.stop();
                            player.reset();
                            AliyunLocalSourceBuilder alsb = new AliyunLocalSourceBuilder();
                            alsb.setSource(playUrl);
                            localSource = alsb.build();
                            player.prepareAsync(localSource);
                        }
                    }
                }

            }
        });
        // stopPlayer also sets stopped; play and start are shown so the user can restart, which
        // goes through the reload path because paused is not set.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayer();
                AppUtils.showToast(LiveDetailActivity.this, "已停止直播");

                playButton.setVisibility(View.VISIBLE);
                playerTipText.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });
        // Resumes when paused. Otherwise it checks READ_PHONE_STATE (rationale leads to settings,
        // else a request with code 0), then the network. Playback re-prepares playUrl unless the
        // URL is missing or loading; live goes through startPlayer, which picks the stream by
        // wifiOnStart.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (paused) {
                    if (isPlayback
                            && (liveDetail.getPlaybackUrl() == null || ""
                            .equals(liveDetail.getPlaybackUrl()))) {
                        AppUtils.showToast(LiveDetailActivity.this, "视频正在上传中");
                    } else {
                        if (player != null) {
                            player.start();
                        }
                        paused = false;
                        pauseButton.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        playerTipText.setVisibility(View.GONE);
                    }

                } else {

                    if (ContextCompat.checkSelfPermission(LiveDetailActivity.this,
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        playerTipText.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LiveDetailActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            Toast.makeText(LiveDetailActivity.this, "您已禁止【电话】权限，请在--设置--权限--中重新开启【电话】权限。", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(LiveDetailActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                        }

                    }else if (AppUtils.isNetworkAvailable(LiveDetailActivity.this)) {
                        if (isPlayback) {
                            if (isPlayback
                                    && (liveDetail.getPlaybackUrl() == null || ""
                                    .equals(liveDetail.getPlaybackUrl()))) {
                                AppUtils.showToast(LiveDetailActivity.this, "视频正在上传中");
                            } else if (loading) {
                                AppUtils.showToast(LiveDetailActivity.this, "加载中。。。");
                            } else {
                                if (player != null) {
                                    playerTipText.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.GONE);
                                    loading = true;
                                    player.stop();
                                    player.reset();
                                    AliyunLocalSourceBuilder alsb = new AliyunLocalSourceBuilder();
                                    alsb.setSource(playUrl);
                                    localSource = alsb.build();
                                    player.prepareAsync(localSource);
                                }
                            }
                        } else {
                            playerTipText.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                            startPlayer();
                        }
                    } else {
                        Toast.makeText(LiveDetailActivity.this, "请检查网络连接", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

        // 下拉刷新和评论
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // 页头
        titleText = (TextView) findViewById(R.id.live_tv_title);
        collectionButton = (ImageView) findViewById(R.id.item_iv_shouchang);
        shareButton = (ImageView) findViewById(R.id.item_iv_share);
        statusText = (TextView) findViewById(R.id.live_tv_status);
        descText = (TextView) findViewById(R.id.live_tv_des);
        battleLayout = (LinearLayout) findViewById(R.id.live_layout_battle);
        battleListView = (ListViewForScrollView) findViewById(R.id.live_listview_battle);

        // 页底
        emptyView = findViewById(R.id.item_empty_view);
        commentButton = (ImageView) findViewById(R.id.item_iv_comment);
        commentListView = (ListViewForScrollView) findViewById(R.id.item_listview);

        titleText.setText(liveName);
        // Posts a new top-level comment: parentId and beReplyId "0" and an empty reply name, with
        // the same mark and event id as replies.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id",
                        null))) {
                    Intent i = new Intent(LiveDetailActivity.this,
                            NewLoginActivity.class);
                    i.putExtra("activity", "Comment2Adapter");
                    startActivity(i);
                } else {
                    Intent i = new Intent(LiveDetailActivity.this,
                            CommentActivity.class);
                    i.putExtra("parentId", "0");
                    i.putExtra("mark",
                            commentMark);
                    i.putExtra("eventsId", liveId);
                    i.putExtra("beReplyId", "0");
                    i.putExtra("beReplyName", "");
                    i.putExtra("utype", userType);
                    startActivity(i);
                }
            }
        });
        // Uses the context field, which onCreate sets before calling initView.
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more fetches the next page, or page 1 again if it never loaded. On
                // status "23" or a failed request loadComments steps pageIndex back, so a retry asks
                // for the same page.
                if (commentAdapter != null) {
                    pageIndex++;
                }
                loadComments();
            }
        });
        // Plays the click animation even when the request is not sent, for example before the
        // detail has loaded.
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playClickAnimation(collectionButton);
                collectWithLoginCheck();
            }
        });

    }

    /**
     * Posts one comment page for this event and user. On status "0" it reads data.comments and
     * data.commentsCount: page 1 replaces the list and builds a new adapter, toggling the empty
     * view, and later pages append and notify the existing adapter. onCompleted ends the footer
     * and header animations in every outcome.
     */
    private void loadComments() {
        PostRequest postRequest = EasyHttp.post("mComments.do");
        postRequest.params("id", liveId);
        postRequest.params("mark", commentMark);
        postRequest.params("pageIndex", pageIndex + "");
        postRequest.params("userId", prefs.getString("id", ""));
        postRequest.execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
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
                            JSONObject commentObj = jsonObject
                                    .optJSONObject("data");
                            String commentsStr = commentObj
                                    .optString("comments");
                            String count = commentObj
                                    .optString("commentsCount");
                            // Example: "7" becomes commentNum "7"; an empty count gives "0", and
                            // any text that is not a number makes Integer.parseInt throw.
                            if (!TextUtils.isEmpty(count)) {
                                commentNum = Integer.parseInt(count) + "";
                            } else {
                                commentNum = "0";
                            }

                            // Later pages need commentAdapter, which holds because onLoadMore
                            // raises pageIndex only after an adapter exists.
                            if (pageIndex == 1) {
                                comments.clear();
                                List<CommentList2Bean> commentList = JSON
                                        .parseArray(commentsStr,
                                                CommentList2Bean.class);
                                comments.addAll(commentList);
                                commentAdapter = new CommentAdapter(
                                        context, comments, liveId,commentMark);
                                commentListView
                                        .setAdapter(commentAdapter);
                                if (comments.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                List<CommentList2Bean> commentList = JSON
                                        .parseArray(commentsStr,
                                                CommentList2Bean.class);
                                comments.addAll(commentList);
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else if (jsonObject.optString("status").equals("23")) {
                            AppUtils.showToast(context,
                                    jsonObject.optString("msg"));
                            pageIndex--;
                        } else {
                            AppUtils.showToast(context,
                                    jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context,
                                "请求失败");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Example: page 2 fails, pageIndex goes back to 1, and the next load-more asks for
                // page 2 again. A failed page 1 is left at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Deletes the comment picked by the last row tap. On status "0" the reply target is reset and
     * the list reloads from page 1; other statuses show the server's msg.
     */
    private void deleteComment() {
        PostRequest postRequest = EasyHttp.post("mDelComment.do");
        postRequest.params("id", selectedCommentId);
        postRequest.params("mark", commentMark);
        postRequest.execute(new SimpleCallBack<String>() {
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
                        String status = jsonObject.optString("status");
                        if (status.equals("0")) {
                            selectedCommentId = "0";
                            replyUserId = "0";
                            replyUserName = "";
                            pageIndex = 1;
                            loadComments();
                        } else {
                            AppUtils.showToast(LiveDetailActivity.this,
                                    jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(LiveDetailActivity.this,
                                "请求失败");
                    }
                }
            }
        });
    }

    /**
     * First detail fetch, tag "0", sending the stored user id or "0" when logged out. A parsed
     * detail goes to applyLiveStatus(true), which starts playback; status "29" fails without a
     * toast, other statuses show the server's msg.
     */
    private void getData() {
        PostRequest postRequest = EasyHttp.post("liveDetaile.do");
        postRequest.params("id", liveId);
        postRequest.params("tag", "0");
        postRequest.params(
                "userId",
                prefs.getString("id",
                        "0"));
        postRequest.execute(new SimpleCallBack<String>() {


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
                        String status = jsonObject.optString("status");
                        if (status.equals("0")) {
                            liveDetail = JSON
                                    .parseObject(
                                            jsonObject.optString("data"),
                                            LiveDetailBean.class);
                            if (liveDetail != null) {
                                applyLiveStatus(true);
                            }
                        } else if (!status.equals("29")) {
                            AppUtils.showToast(
                                    LiveDetailActivity.this,
                                    jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(LiveDetailActivity.this,
                                "请求失败");
                    }
                }
            }


        });
    }

    private void onCircleStart2() {
    }

    /**
     * Marks the end, clears seeking and draws the final position. refreshProgress schedules
     * another tick, so cancelProgressUpdate must come after it to stop the loop. The end-of-stream
     * UI is shared with MediaCompletedListener.
     */
    private void onPlaybackCompleted() {
        Log.d(TAG, "onCompletion--- ");
        completed = true;
        seeking = false;
        refreshProgress();
        cancelProgressUpdate();
        new MediaCompletedListener().onCompleted();
    }

    /**
     * Hides the play button and shows the end text in the tip; in playback mode the start button
     * replaces pause so the next tap reloads the video.
     */
    private class MediaCompletedListener implements MediaPlayer.MediaPlayerCompletedListener {

        @Override
        public void onCompleted() {
            Log.d(TAG, "onCompleted.");
            playButton.setVisibility(View.GONE);
            playerTipText.setVisibility(View.VISIBLE);
            playerTipText.setText("已结束");
            if (isPlayback) {
                pauseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private class BufferingListener implements MediaPlayer.MediaPlayerBufferingUpdateListener {

        @Override
        public void onBufferingUpdateListener(int percent) {
            // Example: percent 45 shows "缓存中 ( 45% )".
            playerTipText.setText("缓存中 ( " + percent + "% )");
        }
    }

    /**
     * Stops the player and shows a toast. An invalid-input error while WRITE_EXTERNAL_STORAGE is
     * denied gets its own message, since initPlayer points the play cache at external storage; any
     * other error shows the player's message.
     */
    private void onPlayerError(int errorCode, int extra, String message) {
        LogUtils.logTagged("onError=========arg0=="+errorCode+"/////arg1==" + extra +"/////msg==" +message);
        if (player != null) {
            player.stop();
        }
        if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "失败！！！！原因：无本地存储访问权限", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("msg===========" + message);
            Toast.makeText(getApplicationContext(), "失败！！！！原因：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears seeking and calls refreshProgress, whose self-scheduling begins the once-per-second
     * progress loop.
     */
    private void onFirstFrame() {
        seeking = false;
        refreshProgress();
    }

    /**
     * Ends loading and switches the controls to "playing": tip hidden, pause shown, start and play
     * hidden. The surface background goes transparent so the video shows, and the quality label
     * appears only for live streams.
     */
    private void onPrepared2() {
        Log.d(TAG, "onPrepared");
        if (player != null) {
            loading = false;
            player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            playerTipText.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            surfaceView.setBackgroundColor(Color.TRANSPARENT);
            if (!isPlayback) {
                qualityText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSeekComplete2() {
        LogUtils.logTagged("onSeekComplete========");
        seeking = false;
    }

    /**
     * Called from the stopped callback; it prepares the current localSource again only when
     * needsPrepare is set, and always clears needsPrepare and seeking.
     */
    private void resumeAfterStop() {
        if(needsPrepare){
            player.prepareAsync(localSource);
        }
        needsPrepare=false;
        seeking=false;
    }

    /**
     * Each player listener is a static class with a weak reference, so the player's callbacks do
     * not keep a finished activity alive; a callback that arrives after the activity was collected
     * is dropped.
     */
    private static class CircleStartListener implements IAliyunVodPlayer.OnCircleStartListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public CircleStartListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onCircleStart() {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.onCircleStart2();
            }
        }
    }

    private static class PreparedListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public PreparedListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onPrepared() {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.onPrepared2();
            }
        }
    }

    private static class FirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public FirstFrameListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.onFirstFrame();
            }
        }
    }

    private static class ErrorListener implements IAliyunVodPlayer.OnErrorListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public ErrorListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onError(int errorCode, int extra, String message) {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.onPlayerError(errorCode, extra, message);
            }
        }
    }

    private static class CompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public CompletionListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onCompletion() {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.onPlaybackCompleted();
            }
        }
    }

    private static class SeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public SeekCompleteListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onSeekComplete() {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.onSeekComplete2();
            }
        }
    }

    private static class StoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<LiveDetailActivity> activityReference;

        public StoppedListener(LiveDetailActivity activity) {
            activityReference = new WeakReference<LiveDetailActivity>(activity);
        }

        @Override
        public void onStopped() {
            LiveDetailActivity activity = activityReference.get();
            if (activity != null) {
                activity.resumeAfterStop();
            }
        }
    }

    /**
     * Enables a play cache under external storage (limits 3600 s and 300 MB), turns off looping
     * and turns on autoplay, so every prepareAsync in this class starts playing once prepared. It
     * also registers the weak-reference listeners and turns off native logging.
     */
    private void initPlayer() {
        player = new AliyunVodPlayer(this);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String testSaveCacheDir = sdDir + "/test_save_cache";

        player.setPlayingCache(true, testSaveCacheDir, 60 * 60 /*时长, s */, 300 /*大小，MB*/);
        player.setCirclePlay(false);
        player.setAutoPlay(true);
        player.setOnCircleStartListener(new CircleStartListener(this));
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnFirstFrameStartListener(new FirstFrameListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnSeekCompleteListener(new SeekCompleteListener(this));
        player.setOnStoppedListner(new StoppedListener(this));
        player.disableNativeLog();
    }

    /**
     * Runs only in the started, replay or completed states, and skips the view updates while
     * seeking. The max is set before the progress because a SeekBar clamps progress to its max.
     * Example: position 65000 ms of 600000 ms gives max 600000 and progress 65000. The next tick
     * is scheduled in every state.
     */
    private void refreshProgress() {
        if (player.getPlayerState().equals(IAliyunVodPlayer.PlayerState.Started)
                || player.getPlayerState().equals(IAliyunVodPlayer.PlayerState.Replay)
                || player.getPlayerState().equals(IAliyunVodPlayer.PlayerState.Completed)) {
            if (!seeking) {
                // The long positions are cast to int, which holds for durations under
                // Integer.MAX_VALUE milliseconds.
                int currentPosition = (int) player.getCurrentPosition();
                currentDurationText.setText(AppUtils
                        .formatMillisDuration(currentPosition));

                int durationMillis = (int) player.getDuration();
                totalDurationText.setText(AppUtils
                        .formatMillisDuration(durationMillis));

                int bufferPosition = player.getBufferingPosition();
                progressBar.setMax(durationMillis);
                progressBar.setSecondaryProgress(bufferPosition);
                progressBar.setProgress(currentPosition);

            }

        }
        scheduleProgressUpdate();
    }

    /**
     * Clears stopped, then after one second sets up the stream if a detail exists. Playback only
     * stores the playback URL and shows the play button, or toasts when the URL is empty, so the
     * user's tap does the prepare. Live picks ".flv" on wifi at start and "_ld.flv" otherwise and
     * prepares it right away.
     */
    private void startPlayer() {
        Log.e(TAG, "startPlayer=========");
        stopped = false;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveDetail != null) {
                    if (isPlayback) {
                        if (liveDetail.getPlaybackUrl() != null
                                && !"".equals(liveDetail.getPlaybackUrl())) {
                            playUrl = liveDetail.getPlaybackUrl();
                            playerTipText.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        } else {
                            playerTipText.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(LiveDetailActivity.this,
                                    "视频正在上传中");
                        }
                    } else {
                        playerTipText.setVisibility(View.VISIBLE);
                        if (wifiOnStart) {
                            playUrl = liveBaseUrl + liveDetail.getStreamName() + ".flv";
                            // The label must match the chosen stream, because the quality popup
                            // compares it to decide whether a switch is needed.
                            qualityText.setText("超清");
                        } else {
                            playUrl =liveBaseUrl +liveDetail.getStreamName() + "_ld.flv";
                            qualityText.setText("流畅");
                        }
                        AliyunLocalSourceBuilder alsb = new AliyunLocalSourceBuilder();
                        alsb.setSource(playUrl);
                        localSource = alsb.build();
                        player.prepareAsync(localSource);
                    }
                }
            }
        }, 1000);

    }

    private void stopPlayer() {
        Log.d(TAG, "stopPlayer==========");
        stopped = true;
        if (player != null) {
            player.stop();
        }
    }

    /**
     * With a network it hides the offline view and sends the detail and comment requests, which
     * run in parallel; without one it shows the offline view, whose retry calls this again.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
            loadComments();
        } else {
            AppUtils.showToast(this, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleProgressUpdate() {
        // Removing first keeps a single pending tick even when refreshProgress is called from
        // several places.
        progressHandler.removeMessages(PROGRESS_MSG);
        progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 1000);
    }

    /**
     * Shown after a wifi loss paused the player. Confirm clears paused and resumes; cancel only
     * closes the dialog, leaving paused true so the play and start buttons resume later.
     */
    protected void showWifiDialog() {
        final OkCancelAltLayoutDialog dialog = new OkCancelAltLayoutDialog(this);
        dialog.setMessage("wifi已断开，将使用手机流量");
        dialog.setTitle("确认继续播放吗？");
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                paused = false;

                player.start();

                playButton.setVisibility(View.GONE);
                if (isPlayback) {
                    pauseButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onConfigurationChanged(Configuration configation) {
        super.onConfigurationChanged(configation);
        int ori = getResources().getConfiguration().orientation;  //获取屏幕方向

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            //设置宽高
            ViewGroup.LayoutParams params =liveLayout.getLayoutParams();
            params.height= (int) (AppUtils.getDisplayWidth(this)*9f/16);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params2 =surfaceView.getLayoutParams();
            params2.height= (int) (AppUtils.getDisplayWidth(this)*9f/16);
            params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;


        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//横屏
            ViewGroup.LayoutParams params =liveLayout.getLayoutParams();
            params.height= ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params2 =surfaceView.getLayoutParams();
            params2.height= ViewGroup.LayoutParams.MATCH_PARENT;
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;

            bottomLayout.setVisibility(View.GONE);
            fullscreenTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.clearStatusBarTint(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        setContentView(R.layout.activity_livedetail);
        prefs = MyApplication.getInstance().prefs;
        context = this;
        handler = new Handler();
        battles = new ArrayList<>();

        liveId = getIntent().getStringExtra("id");
        isCollectionActivity = getIntent().getBooleanExtra(
                "isCollectionActivity", false);
        liveName = getIntent().getStringExtra("name");
        liveTime = getIntent().getStringExtra("time");
        liveUrl = getIntent().getStringExtra("url");
        commentNum = getIntent().getStringExtra("commentNum");
        collectionNum = getIntent().getStringExtra("collectionNum");
       collectionStatus = getIntent().getStringExtra("collectionStatus");
        listPosition = getIntent().getIntExtra("position", -1);


        comments = new ArrayList<>();
        // Wifi is checked once here; later changes are tracked by the receiver and do not change
        // wifiOnStart.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifi.isConnected()){
            wifiOnStart=true;
        }
        initView(false);
        qualityPopup = initQualityPopup();
        initPlayer();

        initData();
    }

    @Override
    public void onDestroy() {
        LogUtils.logSevere(TAG,"onDestroy=========");
        super.onDestroy();
        player.stop();
        player.release();
        this.cancelProgressUpdate();
        progressHandler = null;
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        if (liveDetail != null
                && liveDetail.getStatus() != null
                && liveDetail.getStatus().equals("2")) {
            decrementWatchNum();
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Only back is consumed; other keys go to the default handling. In fullscreen, back returns
     * to portrait instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                fullscreenTopLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                smallScreenButton.setVisibility(View.GONE);
                isFullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                Intent i = new Intent(LiveDetailActivity.this,
                        LiveListFragment.class);
                i.putExtra("commentNum", commentNum);
                i.putExtra("collectionNum", collectionNum);
                i.putExtra("collectionStatus", collectionStatus);
                i.putExtra("position", listPosition);
                setResult(1, i);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        LogUtils.logSevere(TAG,"onPause=========");
        super.onPause();
        if (qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }
        MobclickAgent.onPageEnd("LiveDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPlayer();
                } else {
                    Toast.makeText(this, "亲，没有权限许可，不能直播", Toast.LENGTH_LONG).show();
                    playerTipText.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        LogUtils.logSevere(TAG,"onResume=========");
        super.onResume();


        String fromActivity = prefs.getString("fromActivity", "");
        if (fromActivity != null
                && fromActivity.equals("Comment2Adapter")) {
            prefs.edit().putString("fromActivity", "").commit();
            refreshLiveDetail();
            updateCollectionIcon();

            pageIndex = 1;
            loadComments();
        }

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
        MobclickAgent.onResume(this);


        resumePlayback();
		MobclickAgent.onPageStart("LiveDetailActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Puts the player back into the state onStop recorded: paused stays paused, started starts
     * again, and any other state, or none yet, is left untouched.
     */
    private void resumePlayback() {
        if (lastPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            player.pause();
        } else if (lastPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            player.start();
        }
    }

    /**
     * Saves the state before pausing, so a player that was already paused is recorded as paused
     * and not restarted on resume.
     */
    private void rememberAndPause() {
        lastPlayerState = player.getPlayerState();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onStop() {
        LogUtils.logSevere(TAG,"onStop=========");
        super.onStop();
        rememberAndPause();
        if (qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }
    }

}
