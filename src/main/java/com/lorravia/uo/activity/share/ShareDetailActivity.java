/*
 * Shows one feed post in detail with its paged comments, and lets the user like it, follow or
 * unfollow its author, reply to or delete comments, report, block, delete the post, or share it.
 * onCreate reads the post id and the counters passed in, builds the views, wires the listeners,
 * then initData starts the detail request and the first comment page without waiting for either.
 * The detail reply fills dynamicsInfo and processData renders it into a header view above the
 * comment list. Each request callback ignores an empty body, shows a failure toast when the body
 * is not JSON, treats status "0" as success and otherwise shows the server's msg. Counters and
 * states changed here go back to the caller through setResult when the screen closes.
 */
package com.lorravia.uo.activity.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.ReportActivity;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.adapter.CommentAdapter;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.bean.RecentHotStrBean;
import com.lorravia.uo.community.DynamicFragment;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.OkCancelAltLayoutDialog;
import com.lorravia.uo.fragment.RecommendFragment;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.MyGridView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailActivity extends BaseFragmentActivity {
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only acts on
     * results that carry this same code.
     */
    public static final int storagePermissionRequestCode = 12;
    private CommentAdapter commentAdapter;
    private ListView commentListView;
    private MyGridView imageGrid;
    private ShareDetailAdapter imageGridAdapter;
    private TextView contentTextView;
    private View noNetworkLayout;
    private TextView noNetworkRetryText;
    private View emptyCommentView;

    private TextView commentCountText;
    private TextView dateText;
    private ImageView unfollowIcon;
    private ImageView userHeaderImage;
    private ImageView likeIcon;
    private TextView followText;
    private TextView userNameText;
    private TextView addressText;
    private TextView activityText;
    private TextView likeCountText;
    private LinearLayout commentLayout;
    private LinearLayout shareLayout;
    private LinearLayout likeLayout;
    private LinearLayout activityLayout;
    private SharedPreferences preferences;
    private Context activityContext;

    /**
     * 1-based number of the comment page last requested. Load-more raises it before the request,
     * and a reset to 1 makes loadComments replace the list instead of appending to it.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for CommentAdapter, created in onCreate before initView so the first adapter
     * already has a list. Row p of the list view maps to comments.get(p - 1) because the header
     * view takes row 0.
     */
    private List<CommentList2Bean> comments;
    private String dynamicsId;
    /**
     * These four values start as the launching intent's extras, are updated by loadComments,
     * likeDynamic, followUser and unfollowUser, and go back as result extras from back, onKeyDown
     * and deleteDynamic.
     */
    private String commentCountValue;
    private String collectionCountValue;
    private String collectionStatusValue;
    private String focusStatusValue;
    /**
     * Non-empty when the launching intent set isPersonalCenter or isRecommendFragment; they only
     * pick the class named in the result intent, checked in that order.
     */
    private String fromPersonalCenter;
    private String fromRecommend;
    /**
     * Row of this post in the calling list, -1 when the intent has none; echoed back in every
     * result so the caller can locate the row.
     */
    private int listPosition;
    /**
     * Words from the detail reply's comma list that processData colors inside the post text; null
     * until a reply carries a non-empty list.
     */
    private String[] highlightWords;

    /**
     * Comment chosen by the last tap on a list row; the reply sheet and deleteComment read these
     * later, and a successful delete resets them.
     */
    private String selectedCommentId;
    private String selectedCommentUserId;
    private String selectedCommentUserName;

    /**
     * Sent as mark with every comment request and passed to CommentAdapter and CommentActivity, so
     * all three work on the same kind of comment.
     */
    private String commentMark = "13";
    private DynamicsInfoBean dynamicsInfo;
    /**
     * Author id copied from dynamicsInfo by processData; blockUser sends it, so blocking needs a
     * loaded post.
     */
    private String authorUserId;

    /**
     * Total comment count from the last comment reply, shown in the header only when page 1
     * arrives.
     */
    private int commentsTotal;
    private CancelConfirmDialog deleteDialog;
    private BottomTitleDialog actionDialog;

    /**
     * Full URL of the first small image and whether ImageCheckTask found it reachable;
     * processShare uses the image as thumbnail only when both are set.
     */
    private String firstImageUrl;
    private boolean isFirstImageAvailable = false;

    /**
     * Type of the last tapped comment's author, passed as utype to CommentActivity; it stays 0
     * until a comment row is tapped.
     */
    private int commentUserTypeValue=0;

    /**
     * 异步任务，判断第一张图片的有效性
     */
    private class ImageCheckTask extends AsyncTask<String, String, String> {
        //后台任务
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and keeps its answer only in the field; processShare reads
            // it later, so a share started before the check ends uses the bundled icon.
            isFirstImageAvailable = AppUtils.isUrlReachable(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Removes the follow on the post's author, whose id comes from dynamicsInfo, so the post must
     * be loaded. Only on status "0" are is_focus, the follow views and focusStatusValue switched
     * back.
     */
    private void unfollowUser() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", preferences.getString("id", ""));
        params.put("friendUserId", dynamicsInfo.getUser_id());

        com.zhouyou.http.EasyHttp.post("cancelAttention.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body ends here with no message; a body that is not JSON leaves
                        // json null and reaches the failure toast below.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    dynamicsInfo.setIs_focus("0");
                                    followText.setVisibility(View.VISIBLE);
                                    unfollowIcon.setVisibility(View.GONE);
                                    // Sent back to the caller as the focusStatus extra when the
                                    // screen closes.
                                    focusStatusValue = "0";

                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the post itself; the menu offers this only when the signed-in id equals the author
     * id. On success it returns result code 1 with isRemove "1" and the list position, then
     * closes.
     */
    private void deleteDynamic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", preferences.getString("id", ""));
        params.put("activedId", dynamicsId);
        com.zhouyou.http.EasyHttp.post("delDynamicsInfo.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    // Nothing starts this intent; it only carries extras to
                                    // setResult, so the class named here does not affect where the
                                    // result goes.
                                    Intent intent = new Intent(ShareDetailActivity.this, DynamicFragment.class);
                                    intent.putExtra("commentNum", commentCountValue);
                                    intent.putExtra("collectionNum", collectionCountValue);
                                    intent.putExtra("collectionStatus", collectionStatusValue);
                                    intent.putExtra("focusStatus", focusStatusValue);
                                    intent.putExtra("isRemove", "1");
                                    intent.putExtra("position", listPosition);
                                    setResult(1, intent);
                                    finish();
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");
                            }
                        }
                    }
                });

    }

    /**
     * Requests comment page pageIndex for this post. Page 1 rebuilds the list and header count,
     * later pages append. Example: two load-more pulls request pages 2 and 3; a new comment sets
     * pageIndex to 1 and refills the list from scratch.
     */
    private void loadComments() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", "" + pageIndex);
        params.put("id", dynamicsId);
        params.put("userId", preferences.getString("id", ""));
        params.put("mark", commentMark);
        com.zhouyou.http.EasyHttp.post("mComments.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.CallBack<String>() {
                    @Override
                    public void onCompleted() {
                        // Ends the load-more footer's loading state once the callback library
                        // reports the request complete.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                        // Page 1 is never lowered: a failed first page stays at 1, while a failed
                        // page 4 drops back to 3 so the next pull asks for it again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        data = json.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        // The same field is read twice: as an int for the header
                                        // label and as a string for the result extra. Parsing
                                        // turns "07" into "7"; a non-empty value must be an
                                        // integer string for Integer.parseInt.
                                        commentsTotal = data.optInt("commentsCount");
                                        String commentsCount = data.optString("commentsCount");
                                        if (!TextUtils.isEmpty(commentsCount)) {
                                            commentCountValue = "" + Integer.parseInt(commentsCount);
                                        } else {
                                            commentCountValue = "0";
                                        }
                                        String commentString = data.optString("comments");
                                        // Page 1 clears the list and builds a fresh adapter, and
                                        // only here are the header count and the empty-comments
                                        // view refreshed.
                                        if (pageIndex == 1) {
                                            comments.clear();
                                            List<CommentList2Bean> commentList;
                                            commentList = JSON.parseArray(commentString, CommentList2Bean.class);
                                            comments.addAll(commentList);
                                            commentAdapter = new CommentAdapter(ShareDetailActivity.this, comments, dynamicsId, commentMark);
                                            commentListView.setAdapter(commentAdapter);
                                            commentCountText.setText("" + commentsTotal);
                                            if (comments.size() > 0) {
                                                emptyCommentView.setVisibility(View.GONE);
                                            } else {
                                                emptyCommentView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Later pages append to the same list and only notify
                                            // the current adapter, which page 1 or initView has
                                            // already set.
                                            List<CommentList2Bean> commentList;
                                            commentList = JSON.parseArray(commentString, CommentList2Bean.class);
                                            comments.addAll(commentList);
                                            commentAdapter.notifyDataSetChanged();

                                        }
                                    }
                                } else if (status.equals("23")) {
                                    AppUtils.showToast(activityContext, json.optString("msg"));
                                    pageIndex--;
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");

                            }
                        }
                    }
                });
    }

    /**
     * Attaches the follow, unfollow, like and avatar handlers; must run after initView, which
     * looks these views up. Follow, like and avatar taps by a signed-out user (empty "id") open
     * the login screen tagged with this activity's name.
     */
    private void bindClickListeners(){
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(followText);
                String userId = preferences.getString("id", null);
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(ShareDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "ShareDetailActivity");
                    startActivity(intent);
                } else {
                    // The follow views switch at once, before the server answers; followUser sets
                    // the same state again on status "0".
                    followUser();
                    followText.setVisibility(View.GONE);
                    unfollowIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        unfollowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation sheet for unfollowing: tapping its title calls unfollowUser, the
                // second action only closes it.
                String title = "取消关注";
                String left = "";
                String right = "";
                actionDialog = new BottomTitleDialog(ShareDetailActivity.this, title, left, right);
                actionDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unfollowUser();
                        actionDialog.dismiss();
                    }
                });
                actionDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
                actionDialog.show();
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(likeLayout);
                String userId = preferences.getString("id", null);
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(ShareDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "ShareDetailActivity");
                    startActivity(intent);
                } else {
                    // Only a post marked is_like "0" sends a like; nothing here removes a like, so
                    // tapping a liked post does nothing.
                    if (dynamicsInfo != null && dynamicsInfo.getIs_like() != null && dynamicsInfo.getIs_like().equals("0")) {
                        likeDynamic();
                    }
                }
            }
        });

        userHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = preferences.getString("id", null);
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(ShareDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "ShareDetailActivity");
                    startActivity(intent);
                } else {
                    if (dynamicsInfo != null) {
                        String current_user_id = dynamicsInfo.getUser_id();
                        String own_user_id = preferences.getString("id", "");
                        // Tapping one's own avatar does nothing; any other author opens
                        // PersonalCenterActivity by user id.
                        if (own_user_id.equals(current_user_id)) {
                            return;
                        }
                        Intent intent = new Intent(ShareDetailActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("id", current_user_id);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Drops a popup below the given view for a long-pressed comment; its report entry opens
     * ReportActivity with "4" and the comment author's user id, then closes the popup.
     */
    private void showReportPopup(View view, String userId) {
        View popupView = LayoutInflater.from(ShareDetailActivity.this).inflate(R.layout.popuplayout,
                null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvReport = popupView.findViewById(R.id.tv_report);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.start(ShareDetailActivity.this, "4", userId);
                popupWindow.dismiss();
            }
        });

        // A non-null background lets a focusable PopupWindow close on outside touches on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAsDropDown(view);
    }

    /**
     * Asks to confirm deleting the comment in selectedCommentId; the left button calls
     * deleteComment, the right one only closes.
     */
    private void cancleDialog() {
        deleteDialog = new CancelConfirmDialog(this);
        deleteDialog.setMessage("是否确定删除该评论？");
        deleteDialog.setLeftText("确定");
        deleteDialog.setRightText("取消");
        deleteDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Deletes selectedCommentId under commentMark. On success it clears the selection and reloads
     * page 1, which rebuilds the list and the header count.
     */
    private void deleteComment() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", selectedCommentId);
        params.put("mark", commentMark);
        com.zhouyou.http.EasyHttp.post("mDelComment.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    selectedCommentId = "0";
                                    selectedCommentUserId = "0";
                                    selectedCommentUserName = "";
                                    pageIndex = 1;
                                    loadComments();
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");

                            }
                        }
                    }
                });
    }

    /**
     * Fetches the post detail. Its data object holds the post as a JSON string in detail, the
     * share title, content and link, and a comma list of highlight words.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", preferences.getString("id", ""));
        params.put("activeId", dynamicsId);
        com.zhouyou.http.EasyHttp.post("getDynamicsInfoDetail.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        data = json.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        String words = data.optString("quick_input_texts");
                                        serverShareTitle = data.optString("shareTitle");
                                        serverShareContent = data.optString("shareContent");
                                        serverShareLink = data.optString("shareLink");
                                        // The share texts are written to the app preferences with
                                        // commit, which writes synchronously.
                                        preferences.edit().putString("shareTitle", serverShareTitle).putString("shareContent", serverShareContent).putString("shareLink", serverShareLink).commit();
                                        String detail = data.optString("detail");

                                        // Highlight words are replaced only when the list is
                                        // non-empty, e.g. "tennis,final" gives two words; an empty
                                        // value keeps the earlier array.
                                        if (words != null && !"".equals(words)) {
                                            highlightWords = words.split(",");
                                        }

                                        // dynamicsInfo stays null until the first good reply,
                                        // which is why the header menu, like and avatar handlers
                                        // check it.
                                        dynamicsInfo = JSON.parseObject(detail, DynamicsInfoBean.class);
                                        processData();
                                    }
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");

                            }
                        }
                    }
                });
    }

    /**
     * With a connection, both requests start and the no-network layout hides; without one the
     * layout shows and its retry text calls this method again.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
            loadComments();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    /**
     * Builds the title bar with its menu, the share and comment bars, the header view that holds
     * the post, the comment list and the load-more layout.
     */
    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageView headerShare = (ImageView) findViewById(R.id.header_share);
        title.setText("动态详情");
        headerShare.setVisibility(View.VISIBLE);
        headerShare.setBackgroundResource(R.drawable.icon_menu_report);
        headerShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default "" lets TextUtils.isEmpty treat a missing id as signed out.
                String userId = preferences.getString("id", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(ShareDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "ShareDetailActivity");
                    startActivity(intent);
                } else {
                    if (dynamicsInfo == null) {
                        return;
                    }
                    String title = "";
                    String left = "";
                    String right = "";
                    // The author gets a single delete action as title; anyone else gets report as
                    // title and block as the second action.
                    if (userId != null && userId.equals(dynamicsInfo.getUser_id())) {
                        title = "删除";
                        right = "";
                    } else {
                        title = "举报";
                        left = "屏蔽";
                        right = "";
                    }
                    actionDialog = new BottomTitleDialog(ShareDetailActivity.this, title, left, right);
                    actionDialog.setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The author check is repeated on tap: the author deletes the post,
                            // anyone else opens ReportActivity with "3" and this post's id.
                            if (userId != null && userId.equals(dynamicsInfo.getUser_id())) {
                                deleteDynamic();
                            } else {
                                ReportActivity.start(ShareDetailActivity.this, "3", dynamicsId);
                            }
                            actionDialog.dismiss();
                        }
                    });
                    actionDialog.setSubtitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Second action opens the block confirmation, which blocks
                            // authorUserId.
                            showBlockConfirmDialog();
                            actionDialog.dismiss();
                        }
                    });
                    actionDialog.show();
                }
            }
        });

        noNetworkLayout = this.findViewById(R.id.no_network_layout);
        noNetworkRetryText = this.findViewById(R.id.no_network_tv_retry);
        noNetworkRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Inflated without a parent and added to the list as its header, so post views are found
        // through topView while the bottom bars are found on the activity.
        final View topView = View.inflate(this, R.layout.item_share_detail_topview, null);

        shareLayout = (LinearLayout) findViewById(R.id.detail_share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the non-empty share link from a successful detail reply; without
                // it the tap does nothing.
                if (serverShareLink != null && !"".equals(serverShareLink)) {
                    // Storage permission is needed before processShare. When Android reports a
                    // rationale should be shown, a toast appears and this app's settings page
                    // opens; otherwise the system prompt opens and onRequestPermissionsResult
                    // continues.
                    if (ContextCompat.checkSelfPermission(ShareDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ShareDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AppUtils.showToast(ShareDetailActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(ShareDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                        }

                        return;
                    } else {
                        processShare();
                    }
                } else {
                    return;
                }
            }
        });

        userHeaderImage = (ImageView) topView.findViewById(R.id.share_detail_header_image);
        userNameText = (TextView) topView.findViewById(R.id.share_detail_name);
        dateText = (TextView) topView.findViewById(R.id.share_detail_date);
        followText = (TextView) topView.findViewById(R.id.share_detail_follow);
        unfollowIcon = (ImageView) topView.findViewById(R.id.share_detail_cancle_follow);
        contentTextView = (TextView) topView.findViewById(R.id.share_detail_content);
        imageGrid = (MyGridView) topView.findViewById(R.id.share_detail_grid);
        addressText = (TextView) topView.findViewById(R.id.share_detail_address);

        likeLayout = (LinearLayout) findViewById(R.id.detail_like_layout);
        likeIcon = (ImageView) findViewById(R.id.share_detail_like_icon);
        likeCountText = (TextView) topView.findViewById(R.id.share_detail_tv_like_num);

        emptyCommentView = topView.findViewById(R.id.item_empty_view);

        commentListView = (ListView) findViewById(R.id.share_detail_list_view);
        // The header shifts every comment row down by one, hence the position - 1 lookups in both
        // row listeners.
        commentListView.addHeaderView(topView);
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View iv_like = view.findViewById(R.id.item_comment_iv_like);
                // Row 0 is the header; the long press is consumed there and nothing opens. Row 3
                // reports the author of comments.get(2).
                if (position == 0) {
                    return true;
                }
                CommentList2Bean commentList2Bean = comments.get(position - 1);
                showReportPopup(iv_like, commentList2Bean.getUserId());
                return true;
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = "回复";
                String left = "";
                String right = "";
                if (position == 0) {
                    return;
                }
                CommentList2Bean item = comments.get(position - 1);
                if (item == null || item.getUserId() == null) {
                    return;
                }
                // The tapped comment's id, author, name and type are stored before the sheet
                // opens, because its listeners and deleteComment read them later from these
                // fields.
                selectedCommentId = item.getId();
                selectedCommentUserId = item.getUserId();
                selectedCommentUserName = item.getName();
                commentUserTypeValue=item.utype;
                String userId = preferences.getString("id", null);
                // Only the comment's own author gets delete as the second action.
                if (userId != null && userId.equals(item.getUserId())) {
                    left = "删除";
                }
                actionDialog = new BottomTitleDialog(ShareDetailActivity.this, title, left, right);
                actionDialog.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A signed-in user opens CommentActivity with this comment as parent and
                        // its author as the one replied to; a signed-out user goes to login and
                        // the sheet stays open.
                        String userId = preferences.getString("id", null);
                        if (TextUtils.isEmpty(userId)) {
                            Intent intent = new Intent(ShareDetailActivity.this, NewLoginActivity.class);
                            intent.putExtra("activity", "ShareDetailActivity");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ShareDetailActivity.this, CommentActivity.class);
                            intent.putExtra("parentId", selectedCommentId);
                            intent.putExtra("mark", commentMark);
                            intent.putExtra("eventsId", dynamicsId);
                            intent.putExtra("beReplyId", selectedCommentUserId);
                            intent.putExtra("beReplyName", selectedCommentUserName);
                            intent.putExtra("utype",commentUserTypeValue);
                            startActivity(intent);
                            actionDialog.dismiss();
                        }
                    }
                });
                actionDialog.setSubtitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Second action asks to confirm deleting the selected comment.
                        cancleDialog();
                        actionDialog.dismiss();
                    }
                });
                actionDialog.show();
            }
        });

        commentLayout = (LinearLayout) findViewById(R.id.detail_comment_layout);
        commentCountText = (TextView) topView.findViewById(R.id.share_detail_tv_comment_num);
        // First adapter over the still-empty list; page 1 of loadComments replaces it.
        commentAdapter = new CommentAdapter(this, comments, dynamicsId, commentMark);
        commentListView.setAdapter(commentAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activityContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activityContext));
        // Pull-to-refresh is off; the footer's load-more is the only gesture, and full reloads
        // come from onResume, onNewIntent and deleteComment.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more moves to the next page before requesting it. The status-23 branch and
                // a request error in loadComments undo this step.
                pageIndex++;
                loadComments();
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = preferences.getString("id", null);
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(ShareDetailActivity.this, NewLoginActivity.class);
                    intent.putExtra("activity", "ShareDetailActivity");
                    startActivity(intent);
                } else {
                    // A top-level comment uses "0" as parent and replied-to id with an empty name;
                    // utype is whatever the last tapped comment set, 0 if none.
                    Intent intent = new Intent(ShareDetailActivity.this, CommentActivity.class);
                    intent.putExtra("parentId", "0");
                    intent.putExtra("mark", commentMark);
                    intent.putExtra("eventsId", dynamicsId);
                    intent.putExtra("beReplyId", "0");
                    intent.putExtra("beReplyName", "");
                    intent.putExtra("utype",commentUserTypeValue);
                    startActivity(intent);
                }
            }
        });

        activityLayout = (LinearLayout) findViewById(R.id.share_activity_layout);
        activityText = (TextView) topView.findViewById(R.id.share_tv_activity);
    }

    /**
     * Renders dynamicsInfo into the header view and bottom bars; needs a non-null bean and runs
     * again on every successful detail reply.
     */
    private void processData() {
        ImageLoadUtils.displayImageWithOptions(activityContext, AppUtils.apiBaseUrl + dynamicsInfo.getUser_head(), userHeaderImage, R.drawable.usericon2x);
        userNameText.setText(dynamicsInfo.getUser_name());
        authorUserId = dynamicsInfo.getUser_id();
        dateText.setText(AppUtils.toSlashDateMinute(dynamicsInfo.getCreate_time()));

        if (dynamicsInfo.getContent() != null && !"".equals(dynamicsInfo.getContent())) {
            contentTextView.setVisibility(View.VISIBLE);
            String content = dynamicsInfo.getContent();
            // The plain text is kept for processShare's fallback description; it is set only for a
            // post with text.
            rawContent = dynamicsInfo.getContent();
            int temp = 0;
            if (highlightWords != null && highlightWords.length > 0) {
                SpannableString span = new SpannableString(content);
                for (int i = 0; i < highlightWords.length; i++) {
                    // Only the first match of each word is colored, and a match at index 0 or none
                    // (-1) gets no span. Example: "Go #Open now" with word "Open" gives index 4,
                    // length 4, span 3 to 8, covering "#Open".
                    temp = content.indexOf(highlightWords[i]);
                    if (temp > 0) {
                        int wordLeghth = highlightWords[i].length();
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff6809)), temp - 1, temp + wordLeghth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                contentTextView.setText(span);
            } else {
                contentTextView.setText(content);
            }

        } else {
            contentTextView.setVisibility(View.GONE);
        }

        // Small and big image lists are comma-separated paths relative to AppUtils.apiBaseUrl;
        // each array is set only when its string is non-empty.
        if (dynamicsInfo.getS_imgUrls() != null && !"".equals(dynamicsInfo.getS_imgUrls())) {
            shareImageUrls = dynamicsInfo.getS_imgUrls().split(",");
        }
        if (dynamicsInfo.getB_imgUrls() != null && !"".equals(dynamicsInfo.getB_imgUrls())) {
            bigImageUrls = dynamicsInfo.getB_imgUrls().split(",");
        }

        //处理图片网格部分
        if (shareImageUrls != null && shareImageUrls.length > 0) {
            imageGrid.setVisibility(View.VISIBLE);
            String videoUrl = "";
            if (!TextUtils.isEmpty(dynamicsInfo.getVideo_url())) {
                videoUrl = dynamicsInfo.getVideo_url();
            }
            // Only the first small image is checked in the background, as a candidate share
            // thumbnail.
            firstImageUrl = AppUtils.apiBaseUrl + shareImageUrls[0];
            new ImageCheckTask().execute(firstImageUrl);
            // The grid shows the small images; videoUrl goes to the adapter, "" when the post has
            // no video.
            imageGridAdapter = new ShareDetailAdapter(this, shareImageUrls, videoUrl);
            imageGrid.setAdapter(imageGridAdapter);
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A post with a video plays it on any tile tap, passing the whole small-image
                    // string as preview path; otherwise the gallery opens the big images at the
                    // tapped index.
                    if (!TextUtils.isEmpty(dynamicsInfo.getVideo_url())) {
                        Intent intent = new Intent(activityContext, VideoPlayActivity.class);
                        intent.putExtra("tag", "URL");
                        intent.putExtra("videoUrl", AppUtils.apiBaseUrl + dynamicsInfo.getVideo_url());
                        intent.putExtra("imagePath", AppUtils.apiBaseUrl + dynamicsInfo.getS_imgUrls());
                        startActivity(intent);
                    } else {
                        if (bigImageUrls != null && bigImageUrls.length > 0) {
                            Intent intent = new Intent(activityContext, Gallery2Activity.class);
                            intent.putExtra("activity", "ShareDetailActivity");
                            intent.putExtra("imgUrls", bigImageUrls);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        if (dynamicsInfo.getPublish_address() != null && !"".equals(dynamicsInfo.getPublish_address())) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(dynamicsInfo.getPublish_address());
        } else {
            addressText.setVisibility(View.GONE);
        }

        likeCountText.setText(dynamicsInfo.getLike_count());
        // Any is_like other than "1", null included, shows the unliked icon.
        if (dynamicsInfo.getIs_like() != null && dynamicsInfo.getIs_like().equals("1")) {
            likeIcon.setBackgroundResource(R.drawable.share_like_true);
        } else {
            likeIcon.setBackgroundResource(R.drawable.share_like);
        }

        String userId = preferences.getString("id", "");
        // The author sees neither follow control; for others is_focus "0" shows the follow text,
        // and anything else, null included, shows the unfollow icon.
        if (userId != null && userId.equals(dynamicsInfo.getUser_id())) {
            followText.setVisibility(View.GONE);
            unfollowIcon.setVisibility(View.GONE);
        } else {
            if (dynamicsInfo.getIs_focus() != null && dynamicsInfo.getIs_focus().equals("0")) {
                unfollowIcon.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);
            } else {
                unfollowIcon.setVisibility(View.VISIBLE);
                followText.setVisibility(View.GONE);
            }
        }
        // A linked event shows its bar: type "3" opens NewActivityDetailActivity by "id", type "5"
        // opens MatchDetailActivity by "eventsId", and taps on other types do nothing.
        final RecentHotStrBean recentHotStr = dynamicsInfo.getRecentHotStr();
        if (recentHotStr != null) {
            activityLayout.setVisibility(View.VISIBLE);
            activityText.setText(recentHotStr.getTitle());
            activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("3".equals(recentHotStr.getType())) {
                        Intent intent = new Intent(ShareDetailActivity.this, NewActivityDetailActivity.class);
                        intent.putExtra("id", recentHotStr.getId());
                        startActivity(intent);
                    } else if ("5".equals(recentHotStr.getType())) {
                        Intent intent = new Intent(ShareDetailActivity.this, MatchDetailActivity.class);
                        intent.putExtra("eventsId", recentHotStr.getId());
                        startActivity(intent);
                    }

                }
            });
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Share texts from the latest detail reply; serverShareLink also decides whether the share bar
     * reacts.
     */
    private String serverShareLink;
    private String serverShareTitle;
    private String serverShareContent;
    /**
     * Share card values, rebuilt on each processShare call.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private UMImage shareImage;
    /**
     * Image path arrays split from the post's small and big image strings by processData.
     */
    private String[] shareImageUrls;
    private String[] bigImageUrls;
    /**
     * Builds a web share card and opens the share board. Title, content, link and user name come
     * from the "Diretor" preferences file, not from the serverShare fields.
     */
    private void processShare(){
        SharedPreferences prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        String shareLink = prefs.getString("shareLink", "");
        String t_shareTitle = prefs.getString("shareTitle", "");
        String t_shareContent = prefs.getString("shareContent", "");

        // An empty stored title picks a title with the stored user name when there is one, and the
        // post text or a fixed slogan as description; otherwise the stored title and content are
        // used as they are.
        if (t_shareTitle == null || "".equals(t_shareTitle)) {
            String userName = prefs.getString("username", "");
            if (userName != null && !"".equals(userName)) {
                shareTitle = userName + "分享了新的动态，打开Inside-App查看";
            } else {
                shareTitle = "你的好友分享了新的动态，打开Inside-App查看";
            }

            if(!TextUtils.isEmpty(rawContent)){
                shareDescription = rawContent;
            }else{
                shareDescription = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
            }
        } else {
            shareTitle = t_shareTitle;
            shareDescription = t_shareContent;
        }
        // The link is relative to apiBaseUrl; an empty stored link gives the base URL alone.
        shareUrl = AppUtils.apiBaseUrl + shareLink;
        // The remote first image is the thumbnail only after ImageCheckTask found it reachable;
        // otherwise the bundled share_icon is used.
        if (firstImageUrl != null && !"".equals(firstImageUrl)&&isFirstImageAvailable) {
            shareImage = new UMImage(ShareDetailActivity.this, firstImageUrl);
        } else {
            shareImage = new UMImage(ShareDetailActivity.this, R.drawable.share_icon);
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareDescription);
        web.setThumb(shareImage);
        new ShareBoardDialog(ShareDetailActivity.this, web,shareUrl,"").show();
    }

    /**
     * Plain post text set by processData; null for a post without text, which sends processShare
     * to its slogan.
     */
    private String rawContent;

    /**
     * Sends a like with dataType "13". On success the local count rises by one, e.g. "12" becomes
     * 13, shown in the header and stored as the returned collection count with status "1";
     * like_count must be an integer string for Integer.valueOf.
     */
    private void likeDynamic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", preferences.getString("id", ""));
        params.put("activeId", dynamicsId);
        params.put("dataType", "13");

        com.zhouyou.http.EasyHttp.post("addUserLike.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    int likeCount = Integer.valueOf(dynamicsInfo.getLike_count()) + 1;
                                    dynamicsInfo.setIs_like("1");
                                    likeCountText.setText("" + likeCount);
                                    likeIcon.setBackgroundResource(R.drawable.share_like_true);
                                    collectionCountValue = "" + likeCount;
                                    collectionStatusValue = "1";
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");

                            }
                        }
                    }
                });
    }

    /**
     * Follows the post author; on status "0" it marks is_focus "1", shows the unfollow icon and
     * sets focusStatusValue for the result.
     */
    private void followUser() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", preferences.getString("id", ""));
        params.put("friendUserId", dynamicsInfo.getUser_id());
        com.zhouyou.http.EasyHttp.post("attention.do")
                .params(params)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    dynamicsInfo.setIs_focus("1");
                                    followText.setVisibility(View.GONE);
                                    unfollowIcon.setVisibility(View.VISIBLE);
                                    focusStatusValue = "1";
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");

                            }
                        }
                    }
                });
    }

    /**
     * Blocks authorUserId through an endpoint that identifies the user by the stored jwtToken in
     * an Authorization header instead of a userId parameter.
     */
    public void blockUser() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("blackUserId", authorUserId);

        com.zhouyou.http.EasyHttp.post("webapi/blackList/add.do")
                .params(params)
                .headers("Authorization", preferences.getString("jwtToken", ""))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String status = json.optString("status");
                                if (status.equals("0")) {
                                    Toast.makeText(ShareDetailActivity.this, "已屏蔽", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ShareDetailActivity.this, DynamicFragment.class);
                                    intent.putExtra("position", listPosition);
                                    // Result code 2 sets a block apart from the code 1 results of
                                    // back and delete; only the position extra is sent.
                                    setResult(2, intent);
                                    finish();
                                } else {
                                    AppUtils.showToast(ShareDetailActivity.this, json.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ShareDetailActivity.this, "请求失败");

                            }
                        }
                    }
                });
    }

    /**
     * Confirmation before blocking; OK calls blockUser and closes, cancel only closes.
     */
    protected void showBlockConfirmDialog() {
        final OkCancelAltLayoutDialog dialog = new OkCancelAltLayoutDialog(ShareDetailActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确认屏蔽该用户？");
        dialog.setOkText("确认");
        dialog.setCancelText("取消");

        dialog.setOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                blockUser();
                dialog.dismiss();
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

    /**
     * Takes a View so it can serve as a click handler; builds the same result as the back-key
     * branch of onKeyDown, with isRemove "0" and result code 1.
     */
    public void back(View view) {
        Intent intent;
        // Nothing starts this intent; it only carries extras to setResult, and its class follows
        // the launch flags.
        if (!TextUtils.isEmpty(fromPersonalCenter)) {
            intent = new Intent(ShareDetailActivity.this, PersonalCenterActivity.class);
        } else if (!TextUtils.isEmpty(fromRecommend)) {
            intent = new Intent(ShareDetailActivity.this, RecommendFragment.class);
        } else {
            intent = new Intent(ShareDetailActivity.this, DynamicFragment.class);
        }
        intent.putExtra("commentNum", commentCountValue);
        intent.putExtra("collectionNum", collectionCountValue);
        intent.putExtra("collectionStatus", collectionStatusValue);
        intent.putExtra("focusStatus", focusStatusValue);
        intent.putExtra("isRemove", "0");
        intent.putExtra("position", listPosition);
        setResult(1, intent);
        finish();
    }

    /**
     * 友盟授权
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to UMShareAPI so the share SDK can finish its own share and
        // login callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_share_detail);
        // Application-wide preferences; an empty "id" is treated as signed out in every check in
        // this class.
        preferences = MyApplication.getInstance().prefs;
        activityContext = this;
        MyApplication.getInstance().addActivity(this);
        // Id of the post to show; every request and the comment adapter use it.
        dynamicsId = getIntent().getStringExtra("dynamics_id");
        comments = new ArrayList<>();
        commentCountValue = getIntent().getStringExtra("commentNum");
        collectionCountValue = getIntent().getStringExtra("collectionNum");
        collectionStatusValue = getIntent().getStringExtra("collectionStatus");
        focusStatusValue = getIntent().getStringExtra("focusStatus");
        fromPersonalCenter = getIntent().getStringExtra("isPersonalCenter");
        fromRecommend = getIntent().getStringExtra("isRecommendFragment");
        // -1 when the caller passed no position.
        listPosition = getIntent().getIntExtra("position", -1);
        // initView must run first: it creates the views and the first adapter, which
        // bindClickListeners and the request callbacks touch.
        initView();
        bindClickListeners();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, not auto-repeats, closes with the result; other keys get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent;
            if (!TextUtils.isEmpty(fromPersonalCenter)) {
                intent = new Intent(ShareDetailActivity.this, PersonalCenterActivity.class);
            } else if (!TextUtils.isEmpty(fromRecommend)) {
                intent = new Intent(ShareDetailActivity.this, RecommendFragment.class);
            } else {
                intent = new Intent(ShareDetailActivity.this, DynamicFragment.class);
            }
            intent.putExtra("commentNum", commentCountValue);
            intent.putExtra("collectionNum", collectionCountValue);
            intent.putExtra("collectionStatus", collectionStatusValue);
            intent.putExtra("focusStatus", focusStatusValue);
            intent.putExtra("isRemove", "0");
            intent.putExtra("position", listPosition);
            setResult(1, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarts from page 1 and reloads the post and its comments for the dynamicsId read in
        // onCreate; the new intent's extras are not read here.
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same name.
        MobclickAgent.onPageEnd("ShareDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == storagePermissionRequestCode) {
            // An empty grant array counts as denied and shows the no-permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processShare();
            } else {
                // 拒绝授权
                AppUtils.showToast(this, "亲，没有权限许可，不能分享哦");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // One-shot flags in the app preferences, each cleared once handled: "fromActivity" equal
        // to "Comment2Adapter" reloads the post and comments, while "updateComment" and
        // "sendComment" reload page 1 of the comments only.
        String value = preferences.getString("fromActivity", "");
        if (value != null && value.equals("Comment2Adapter")) {
            // Cleared with commit before reloading so the next resume does not reload again.
            preferences.edit().putString("fromActivity", "").commit();
            pageIndex = 1;
            initData();
        }
        if (preferences.getBoolean("updateComment", false)) {
            pageIndex = 1;
            loadComments();
            preferences.edit().putBoolean("updateComment", false).commit();
        }
        if (preferences.getBoolean("sendComment", false)) {
            pageIndex = 1;
            loadComments();
            preferences.edit().putBoolean("sendComment", false).commit();
        }

        super.onResume();
        MobclickAgent.onPageStart("ShareDetailActivity");
        MobclickAgent.onResume(this);
    }
}
