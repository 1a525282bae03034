/*
 * Shows a paged list of replies under one parent comment, lets the user reply to, delete or report
 * a reply, and offers a bottom input bar with an emoji panel. onCreate reads parentId, eventsId
 * and mark from the intent, builds the views, then loads page 1 from "mReplys.do". Later pages are
 * requested by the load-more footer and appended to the same comments list the adapter shows.
 * Tapping a row records the reply target in fields that sendComment, deleteComment and the reply
 * dialog read later. Shared preferences carry the cached keyboard height and the "updateComment"
 * and "sendReplyComment" refresh flags.
 */
package com.lorravia.uo.activity.course;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.card.ReportActivity;
import com.lorravia.uo.adapter.CommentChildAdapter;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.bean.CommentChildListBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.emoji.Emoji;
import com.lorravia.uo.emoji.EmojiParser;
import com.lorravia.uo.emoji.FaceFragment;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListActivity extends BaseFragmentActivity implements
        FaceFragment.OnEmojiClickListener {

    /**
     * Used as the analytics page name in onPause/onResume, and passed as the "activity" extra to
     * the login screen and as the "replyType" extra to CommentActivity.
     */
    private final static String ACTIVITY_TAG = "ReplyListActivity";
    /**
     * Preferences key for the last positive keyboard height measured, read back by
     * showEmotionLayout when the keyboard is not currently open.
     */
    private final static String SOFT_INPUT_HEIGHT_KEY = "soft_input_height";

    private SharedPreferences preferences;
    private TextView headerText;
    private View emptyView;
    private TextView statusText;
    private ListView listView;
    private CommentChildAdapter adapter;
    /**
     * Backing list shared with the adapter; loadComments clears and refills it for page 1 and
     * appends to it for later pages, and row positions index straight into it.
     */
    private List<CommentChildListBean> comments;
    private String eventsId;
    private PopupWindow popupWindow;
    /**
     * Id of the row last tapped; deleteComment sends it and removes the matching row after the
     * server confirms.
     */
    private String selectedCommentId;
    /**
     * Parent comment id from the intent; sent when loading and sending replies and forwarded to
     * CommentActivity.
     */
    private String parentId;
    /**
     * User id of the author of the tapped row, sent as the reply target; deleteComment resets it
     * to "0".
     */
    private String beReplyId;
    private String beReplyName;
    private BottomTitleDialog replyDialog;
    private CancelConfirmDialog confirmDialog;
    private LinearLayout replyBottomLayout;
    private LinearLayout noNetworkLayout;
    private TextView noNetworkRetry;
    private EditText commentEdit;
    private Button sendButton;
    // 表情
    private ImageView emojiButton;
    private FrameLayout emojiLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Value from the intent that is sent with every request and forwarded to CommentActivity.
     */
    private String mark;

    private SmartRefreshLayout refreshLayout;
    // 当前页码
    private int pageIndex = 1;
    // 总页数
    private int pageCount = 1;
    private int replyCount = 1;
    /**
     * Taken from the tapped row's utype and sent as "utype" with a new reply and to
     * CommentActivity.
     */
    private int userType = 0;

    /**
     * Finishes the activity; the View parameter gives it the signature of a click handler.
     */
    public void back(View v) {
        finish();
    }

    /**
     * 获取软件盘的高度
     *
     * @return
     */
    private int getSoftInputHeight() {
        // Keyboard height is the root view height minus the bottom of the visible window frame.
        // Example: root 2340 px, visible bottom 1440 px gives 900; on API 20 and up a 120 px
        // navigation bar is then subtracted, leaving 780.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            // 减去底部虚拟按键栏的高度（如果有的话）
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        // A negative result is only logged and returned; callers treat any value that is not
        // positive as "no keyboard".
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only a positive height is cached, so a closed keyboard never overwrites the last good
        // value.
        if (softInputHeight > 0) {
            preferences.edit().putInt(SOFT_INPUT_HEIGHT_KEY, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Bar height is the real display height minus the usable height that getMetrics reports.
        // Example: real 2340, usable 2220 returns 120; when they are equal it returns 0.
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 确定是否删除一个发表的评论
     */
    private void cancleDialog() {
        // A new dialog is built on each call; the left button confirms the deletion and the right
        // one only closes the dialog.
        confirmDialog = new CancelConfirmDialog(this);
        confirmDialog.setMessage("是否确定删除该评论？");
        confirmDialog.setLeftText("确定");
        confirmDialog.setRightText("取消");
        confirmDialog.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteComment only starts the request, so the dialog closes at once while the
                // result arrives later in the callback.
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

    /**
     * 加载回复列表
     */
    private void loadComments() {
        // Offline, the no-network layout is shown and the footer's load-more state is finished, so
        // the spinner stops without a request.
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            EasyHttp.post("mReplys.do")
                    .params("parentId", parentId)
                    .params("mark", mark)
                    .params("pageIndex", "" + pageIndex)
                    .execute(new CallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String t) {
                            // An empty body returns silently, with no toast and no list change;
                            // onCompleted still stops the footer.
                            if (TextUtils.isEmpty(t)) {
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(t);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (null != jsonObject) {
                                // Status "0" means success; "23" is ignored silently; any other
                                // status shows the server's "msg". A body that does not parse
                                // leaves jsonObject null and shows the generic failure toast.
                                if (jsonObject.optString("status").equals("0")) {
                                    jsonObject = jsonObject.optJSONObject("data");
                                    pageCount = jsonObject.optInt("pageCount");
                                    replyCount = jsonObject.optInt("replyCount");
                                    String rows = jsonObject.optString("replys");
                                    // Page 1 replaces the whole list and sets a new adapter, which
                                    // is how a reload after sending a reply resets the view; later
                                    // pages append and only notify the existing adapter.
                                    if (pageIndex == 1) {
                                        comments.clear();
                                        List<CommentChildListBean> pageReplies = JSON.parseArray(rows, CommentChildListBean.class);
                                        comments.addAll(pageReplies);
                                        adapter = new CommentChildAdapter(ReplyListActivity.this, comments);
                                        listView.setAdapter(adapter);
                                    } else {
                                        List<CommentChildListBean> pageReplies = JSON.parseArray(rows, CommentChildListBean.class);
                                        comments.addAll(pageReplies);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else if (!jsonObject.optString("status").equals("23")) {
                                    AppUtils.showToast(ReplyListActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(ReplyListActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // onLoadMore increments pageIndex before the request, so this rolls it
                            // back and the next load-more asks for the same page again. Page 1 is
                            // never decremented.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                            // Runs after success or error, so the footer always leaves its loading
                            // state.
                            refreshLayout.finishLoadMore();
                        }
                    });

        } else {
            AppUtils.showToast(this, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", selectedCommentId);
        paramsMap.put("mark", mark);
        // Sends the selected comment id and mark; selectedCommentId must have been set by a row
        // tap before the delete dialog appears.
        EasyHttp.post("mDelComment.do")
                .params("id", selectedCommentId)
                .params("mark", mark)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        if (TextUtils.isEmpty(t)) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null != jsonObject) {
                            if (jsonObject.optString("status").equals("0")) {
                                AppUtils.showToast(ReplyListActivity.this, "删除成功");
                                // Writes the "updateComment" flag with a synchronous commit so it
                                // is stored before the list changes.
                                ReplyListActivity.this.preferences.edit().putBoolean("updateComment", true).commit();
                                // Clears the reply target so a later reply is not aimed at the
                                // deleted comment's author.
                                beReplyId = "0";
                                beReplyName = "";
                                if (comments != null && comments.size() > 0) {
                                    // Removes rows whose id equals the deleted id, matching by id
                                    // rather than by the tapped position.
                                    for (int i = 0; i < comments.size(); i++) {
                                        CommentChildListBean comment = comments.get(i);
                                        if (comment.getId().equals(selectedCommentId)) {
                                            comments.remove(i);
                                        }
                                    }
                                    // When no replies remain, the activity closes instead of
                                    // showing an empty list.
                                    if (comments.size() == 0) {
                                        finish();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                AppUtils.showToast(ReplyListActivity.this, jsonObject.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(ReplyListActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });


    }

    /**
     * Does nothing when the emoji panel is not on screen; with showSoftInput true it also focuses
     * the input and opens the keyboard.
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        if (emojiLayout.isShown()) {
            LogUtils.logDebug("TAG", "hideEmotionLayout");
            emojiLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftKeyboard();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Uses the input field's window token, so it closes the keyboard whichever view has focus
        // in this window.
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        // Measures the keyboard through getSoftInputHeight, which also caches a positive height as
        // a side effect.
        return getSoftInputHeight() != 0;
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Freezes the list area at its current pixel height with weight 0, so closing the keyboard
        // or showing the emoji panel does not make the list jump; unlockContentHeight restores
        // weight 1 later.
        LogUtils.logDebug("TAG", "lockContentHeight");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        params.height = refreshLayout.getHeight();
        params.weight = 0.0F;
    }

    @Override
    public void onEmojiDelete() {
        String text = commentEdit.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // Text ending in "]" is treated as an emoji code, and everything from the last "[" to the
        // end is removed in one step. Example: "hi[smile]" becomes "hi". This works on the end of
        // the text, not at the cursor.
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            // A "]" with no "[" before it falls back to a single backspace.
            if (index == -1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                return;
            }
            commentEdit.getText().delete(index, text.length());
            return;
        }
        // Plain text is deleted by sending a simulated DEL key to the field, which deletes at the
        // cursor as a key press would.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);

    }

    /**
     * 选择一个表情到文本框中
     */
    @Override
    public void onEmojiClick(Emoji mEmojiItem) {
        if (mEmojiItem != null) {
            // getSelectionStart is -1 when the field has no selection, so the emoji code is
            // appended; otherwise it is inserted at the cursor.
            int index = commentEdit.getSelectionStart();
            Editable editable = commentEdit.getEditableText();
            if (index < 0) {
                editable.append(mEmojiItem.getContent());
            } else {
                editable.insert(index, mEmojiItem.getContent());
            }

            try {
                // Re-parses the whole text so emoji codes are rendered again after the insert; a
                // parsing IOException is only printed and the raw text stays.
                EmojiParser.parse(commentEdit, commentEdit.getText().toString(), this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Moves the cursor to the length of the trimmed text. Example: "ab " puts it at 2,
            // before the trailing space.
            commentEdit.setSelection(commentEdit.getText().toString().trim().length());
        }
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // Content is trimmed first, so input of only spaces counts as empty and is rejected before
        // any network check.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this, "评论不能为空");
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, "请检查网络链接");
            return;
        }
        // The user id comes from preferences and is an empty string when no one is logged in.
        EasyHttp.post("mAddComment.do")
                .params("id", eventsId)
                .params("commentStr", content)
                .params("parentId", parentId)
                .params("beReplyId", beReplyId)
                .params("userId", preferences.getString("id", ""))
                .params("mark", mark)
                .params("utype", "" + userType)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        if (TextUtils.isEmpty(t)) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null != jsonObject) {
                            if (jsonObject.optString("status").equals("0")) {
                                // On success, the refresh flag is set, the input is cleared and
                                // page 1 is reloaded so the new reply appears, then the keyboard
                                // and emoji panel are closed without reopening the keyboard.
                                preferences.edit().putBoolean("updateComment", true).commit();
                                if (replyBottomLayout.getVisibility() == View.VISIBLE) {
                                    replyBottomLayout.setVisibility(View.GONE);
                                }
                                AppUtils.showToast(ReplyListActivity.this, "回复成功");
                                commentEdit.setText("");
                                pageIndex = 1;
                                loadComments();
                                AppUtils.hideKeyboard(ReplyListActivity.this, commentEdit);
                                hideEmotionLayout(false);
                            } else {
                                AppUtils.showToast(ReplyListActivity.this, jsonObject.optString("msg"));
                            }
                        } else {
                            AppUtils.showToast(ReplyListActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    private void initView() {
        TextView headerText = (TextView) findViewById(R.id.title);
        headerText.setText("查看全部回复");

        // Retry reloads with the current pageIndex, which is still 1 when the first load failed
        // offline.
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noNetworkRetry = (TextView) findViewById(R.id.no_network_tv_retry);
        noNetworkRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadComments();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        // 下拉刷新和上拉加载更多控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // 设置经典样式的 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        /**过滤掉头部刷新事件，不实现下拉刷新，只实现上拉加载*/
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is increased before the request. A request that ends in an error
                // moves pageIndex back.
                pageIndex++;
                loadComments();
            }
        });
        // The adapter starts on the empty list; the first loadComments success replaces it with a
        // new adapter.
        adapter = new CommentChildAdapter(this, comments);
        listView.setAdapter(adapter);
        // Returning true consumes the long press so the item click does not also fire; the report
        // popup is anchored under the row's date view.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View v = view.findViewById(R.id.item_comment_tv_date);
                CommentChildListBean comment = comments.get(position);
                showReportPopup(v, comment.getId());
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Only rows with a non-null user id open the dialog, and the tapped row becomes
                // the target for replies and deletes.
                CommentChildListBean bean = comments.get(position);
                if (bean != null) {
                    String userId = bean.getUserId();
                    if (userId != null) {
                        selectedCommentId = bean.getId();
                        beReplyId = bean.getUserId();
                        beReplyName = bean.getName();
                        userType = bean.utype;
                        String id = preferences.getString("id", null);
                        String delete;
                        // The delete option is shown only when the logged-in user id equals the
                        // row's author; otherwise the subtitle text is empty.
                        if (id != null && id.equals(userId)) {
                            delete = "删除";
                        } else {
                            delete = "";
                        }
                        replyDialog = new BottomTitleDialog(ReplyListActivity.this, "回复", delete, "");
                        replyDialog.setTitleClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The login id is read again at click time; with no id the login
                                // screen opens and the dialog stays open, otherwise
                                // CommentActivity gets the full reply target.
                                String id = preferences.getString("id", null);
                                if (TextUtils.isEmpty(id)) {
                                    Intent intent = new Intent(ReplyListActivity.this, NewLoginActivity.class);
                                    intent.putExtra("activity", ACTIVITY_TAG);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ReplyListActivity.this, CommentActivity.class);
                                    intent.putExtra("parentId", parentId);
                                    intent.putExtra("replyType", ACTIVITY_TAG);
                                    intent.putExtra("mark", mark);
                                    intent.putExtra("eventsId", eventsId);
                                    intent.putExtra("beReplyId", beReplyId);
                                    intent.putExtra("beReplyName", beReplyName);
                                    intent.putExtra("utype", userType);
                                    startActivity(intent);

                                    replyDialog.dismiss();
                                }

                            }
                        });
                        replyDialog.setSubtitleClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Opens the delete confirmation, which sends selectedCommentId as
                                // it was set by this row tap.
                                cancleDialog();
                                replyDialog.dismiss();
                            }
                        });
                        replyDialog.show();
                    }
                }
            }
        });
        emojiLayout = (FrameLayout) findViewById(R.id.emoji_layout);
        // 评论
        replyBottomLayout = (LinearLayout) findViewById(R.id.reply_bottom_layout);
        commentEdit = (EditText) findViewById(R.id.reply_et_comment);
        sendButton = (Button) findViewById(R.id.reply_bt_send);
        emojiButton = findViewById(R.id.reply_iv_emoji);
        // The emoji grid is hosted inside emoji_layout; this activity implements
        // FaceFragment.OnEmojiClickListener, whose callbacks are onEmojiClick and onEmojiDelete.
        FaceFragment faceFragment = FaceFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.emoji_layout, faceFragment).commit();

        commentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up while the emoji panel is open, the list height is locked, the panel
                // is swapped for the keyboard, and unlocking is posted after 200 ms.
                // unlockContentHeight adds its own 200 ms delay, so weight returns about 400 ms
                // later.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emojiLayout.isShown()) {
                        LogUtils.logDebug("TAG", "onTouch11111111111111111111111111111");
                        lockContentHeight();
                        hideEmotionLayout(true);
                        commentEdit.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                unlockContentHeight();
                            }
                        }, 200L);
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button toggles between panel and keyboard and switches its icon to show the
                // other mode.
                if (emojiLayout.isShown()) {
                    LogUtils.logDebug("TAG", "isShownsetOnClickListener");
                    emojiButton.setBackgroundResource(R.drawable.emoji2);
                    lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
                    hideEmotionLayout(true);// 隐藏表情布局，显示软件盘
                    unlockContentHeight();// 软件盘显示后，释放内容高度
                } else {
                    LogUtils.logDebug("TAG", "2222222222222222222222");
                    emojiButton.setBackgroundResource(R.drawable.keyboard2);
                    // The height lock is only needed when the keyboard is open, because only then
                    // does closing it change the space around the list.
                    if (isSoftInputShown()) {
                        LogUtils.logDebug("TAG", "33333333333333333333");
                        lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
                        showEmotionLayout();
                        unlockContentHeight();// 软件盘显示后，释放内容高度
                    } else {
                        LogUtils.logDebug("TAG", "444444444444444444444444");
                        showEmotionLayout();// 两者都没显示，直接显示表情布局
                    }
                }
            }
        });

        this.sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // debounceClick is applied to the button before the send, so a fast second tap is
                // limited while a request may be in flight.
                AppUtils.debounceClick(sendButton);
                sendComment();
            }
        });
    }

    private void showEmotionLayout() {
        LogUtils.logDebug("TAG", "555555555555555555555555");
        // Uses the live keyboard height when the keyboard is open, else the cached height, else
        // 800 px, so the panel takes the space the keyboard used.
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = preferences.getInt(SOFT_INPUT_HEIGHT_KEY, 800);
        }
        // The keyboard is hidden before the panel is sized and shown, so the two are not on screen
        // together.
        hideSoftInput();
        emojiLayout.getLayoutParams().height = softInputHeight;
        emojiLayout.setVisibility(LinearLayout.VISIBLE);
    }

    private void showReportPopup(View v, String commentId) {
        View view = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        // The popup is focusable and gets a background drawable, which lets a touch outside it or
        // the back key close it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView delText = (TextView) view.findViewById(R.id.tv_report);
        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen for this comment id and closes the popup.
                ReportActivity.start(ReplyListActivity.this, "4", commentId);
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftKeyboard() {
        // showSoftInput is posted so it runs after the focus request has been handled; calling it
        // at once can leave the keyboard closed.
        commentEdit.requestFocus();
        commentEdit.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(commentEdit, 0);
            }
        });
    }

    /**
     * 释放被锁定的内容高度
     */
    private void unlockContentHeight() {
        LogUtils.logDebug("TAG", "222222222222222222222");
        commentEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Restores weight 1 after 200 ms, giving the keyboard or panel time to settle
                // before the list area resizes again.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
                params.weight = 1.0F;
            }
        }, 200L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_replylist);
        // The list and preferences must exist before initView, which builds the adapter on the
        // list, and before loadComments, which reads the intent values.
        comments = new ArrayList<CommentChildListBean>();
        preferences = MyApplication.getInstance().prefs;
        parentId = getIntent().getStringExtra("parentId");
        eventsId = getIntent().getStringExtra("eventsId");
        mark = getIntent().getStringExtra("mark");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        loadComments();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so each visible period is recorded as a
        // pair.
        MobclickAgent.onPageEnd(ACTIVITY_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When another screen has set "sendReplyComment", page 1 is reloaded and the flag is
        // cleared so the reload happens only once. On a first start this check runs after the load
        // in onCreate.
        boolean update = this.preferences.getBoolean("sendReplyComment", false);
        if (update) {
            pageIndex = 1;
            loadComments();
            this.preferences.edit().putBoolean("sendReplyComment", false).commit();
        }
        MobclickAgent.onPageStart(ACTIVITY_TAG);
    }
}
