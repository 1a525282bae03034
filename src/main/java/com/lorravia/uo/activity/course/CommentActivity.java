/*
 * Lets the user write a comment or a reply, with emoji picked from a panel, posts it to the server
 * and finishes with a result that carries the incremented comment count. onCreate reads the reply
 * context from intent extras and then builds the views. The emoji panel swaps places with the
 * on-screen keyboard at the same height, which is measured from the visible window frame and
 * cached in shared preferences. During a swap the edit area is pinned to its current pixel height,
 * and its weight is restored 200 ms later so the layout does not jump. sendComment checks the text
 * locally before posting it, and a successful post leaves flags in shared preferences.
 */
package com.lorravia.uo.activity.course;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.community.DynamicFragment;
import com.lorravia.uo.util.WindowUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.emoji.FaceFragment;
import com.lorravia.uo.emoji.Emoji;
import com.lorravia.uo.emoji.EmojiParser;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title: 评论
 *
 */
public class CommentActivity extends BaseFragmentActivity implements FaceFragment.OnEmojiClickListener {

    /**
     * Preference key under which the last positive keyboard height, in pixels, is cached for
     * sizing the emoji panel.
     */
    private static final String softInputHeightKey = "soft_input_height";

    private EditText commentEt;
    private ImageView emojiIv;
    private LinearLayout replyCommentLayout;
    private FrameLayout emojiLayout;
    private SharedPreferences sharedPreferences;
    private TextView sendTv;
    /**
     * All of these come from intent extras in onCreate; any missing string extra stays null and is
     * passed to the request as it is.
     */
    private String replyType, parentId, beReplyId, beReplyName, eventsId, mark, commentNum;
    private InputMethodManager inputMethodManager;
    private int position, utype;

    /**
     * getRealMetrics needs API 17; it is only called from getSoftInputHeight on API 20 and above.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The real height includes the navigation bar and the usable height does not, so the
        // difference is the bar's height. For example, 1920 real minus 1794 usable gives 126 px,
        // and a device without a bar gives 0.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * Works out the keyboard height as the part of the root view not covered by the visible frame,
     * and caches any positive result. For example, a 1920 px root with a visible bottom of 1100
     * gives 820 px. This method has a side effect, so it also updates the cache each time the
     * keyboard's visibility is checked.
     */
    private int getSoftInputHeight(){
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //计算虚拟键盘（输入框）的高度
        int softInputHeight;
        if (WindowUtils.isImmersive(this)) {
            // In immersive mode the visible frame's height is subtracted instead of its bottom
            // edge, so a top offset of the frame is not counted as keyboard.
            softInputHeight = screenHeight - (r.bottom - r.top);
        } else {
            softInputHeight = screenHeight - r.bottom;
        }
        // API Level 20及以上时，减去底部虚拟按键的高度（如果有的话）
        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }
        // A negative result is only logged; it is returned as it is and is not cached.
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }

        if (softInputHeight > 0) {
            sharedPreferences.edit().putInt(softInputHeightKey, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * Does nothing when the panel is hidden, so the keyboard is only brought back when the panel
     * was actually on screen.
     */
    private void hideEmojiLayout(boolean showSoftInput) {
        if (emojiLayout.isShown()){
            emojiLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private boolean isSoftInputVisible() {
        // Any non-zero height counts as visible, including a negative measurement.
        return getSoftInputHeight() != 0;
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }

    /**
     * Fixes the edit area at its current pixel height with no weight, so it keeps its size while
     * the keyboard and the emoji panel change places; restoreEditLayoutWeight undoes this.
     */
    private void fixEditLayoutHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) replyCommentLayout.getLayoutParams();
        layoutParams.height = replyCommentLayout.getHeight();
        layoutParams.weight = 0.0f;
    }

    /**
     * Checks the text in order: empty after trimming, more than 200 chars (length counts UTF-16
     * units, and emoji codes count as their text), then network. Only after all three pass does it
     * post the comment, with the user id read from shared preferences.
     */
    private void sendComment() {
        String commentStr = commentEt.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr)) {
            AppUtils.showToast(this, "评论不能为空");
            return;
        }
        if (commentStr.length() > 200) {
            AppUtils.showToast(this, "评论不能超过200个字");
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, "请检查网络链接");
            return;
        }
        //发送评论
        EasyHttp.post("mAddComment.do")
                .params("id", eventsId)
                .params("commentStr", commentStr)
                .params("parentId", parentId)
                .params("beReplyId", beReplyId)
                .params("userId", sharedPreferences.getString("id", null))
                .params("mark", mark)
                .params("utype", "" + utype)
                .execute(new ProgressDialogCallBack<String>(mProgressDialog, true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject j = null;
                            try {
                                j = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (j != null) {
                                // A status of "0" means success; any other status shows the
                                // server's msg, and an empty body does nothing beyond what the
                                // callback does itself.
                                if (j.optString("status").equals("0")) {
                                    AppUtils.hideKeyboard(CommentActivity.this, commentEt);
                                    // commit writes the flags synchronously, before finish, so
                                    // they are already stored when the activity closes.
                                    sharedPreferences.edit().putBoolean("sendComment", true).commit();
                                    if ("ReplyListActivity".equals(replyType)) {
                                        sharedPreferences.edit().putBoolean("sendReplyComment", true).commit();
                                    }
                                    if (!TextUtils.isEmpty(commentNum)) {
                                        Intent intent = new Intent(CommentActivity.this, DynamicFragment.class);
                                        // commentNum must be a decimal integer string here; for
                                        // example, "5" is returned as "6", together with the list
                                        // position this screen was opened with.
                                        intent.putExtra("commentNum", "" + (Integer.parseInt(commentNum) + 1));
                                        intent.putExtra("position", position);
                                        setResult(1, intent);
                                    }
                                    finish();
                                } else {
                                    AppUtils.showToast(CommentActivity.this, j.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(CommentActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Sizes the panel to the live keyboard height. Only when that height is exactly 0 does it use
     * the cached height, or 261 dp if nothing was ever cached. The keyboard is hidden before the
     * panel is shown.
     */
    private void showEmojiLayout() {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = sharedPreferences.getInt(softInputHeightKey, AppUtils.dpToPx(this, 261.0F));
        }
        hideSoftInput();
        emojiLayout.getLayoutParams().height = softInputHeight;
        emojiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {
        commentEt.requestFocus();
        // Posting the keyboard request lets the focus change be processed first.
        commentEt.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(commentEt, 0);
            }
        });
    }

    /**
     * 恢复编辑框布局
     */
    private void restoreEditLayoutWeight() {
        // Runs 200 ms later, after the keyboard or panel change has settled, so the edit area
        // grows back into its weighted space only once the swap is finished.
        commentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) replyCommentLayout.getLayoutParams();
                layoutParams.weight = 1.0f;
            }
        }, 200L);
    }

    private void initView() {
        ((TextView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                hideSoftInput();
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("发表评论");
        sendTv = (TextView) findViewById(R.id.header_rigth);
        sendTv.setVisibility(View.VISIBLE);
        sendTv.setText("发送");
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce call runs before sendComment so that repeated taps on the send
                // label do not post the same comment several times.
                AppUtils.debounceClick(sendTv);
                sendComment();
            }
        });
        replyCommentLayout = (LinearLayout) findViewById(R.id.reply_et_comment_layout);
        emojiLayout = (FrameLayout) findViewById(R.id.emoji_layout);
        commentEt = (EditText) findViewById(R.id.reply_et_comment);
        emojiIv = (ImageView) findViewById(R.id.reply_iv_emoji);
        if (beReplyName != null && !"".equals(beReplyName)) {
            commentEt.setHint("回复  " + beReplyName);
        }
        // The emoji picker is placed inside emojiLayout and reports back through onEmojiClick and
        // onEmojiDelete.
        FaceFragment faceFragment = FaceFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.emoji_layout, faceFragment)
                .commit();
        commentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emojiLayout.isShown()) {
                        emojiIv.setBackgroundResource(R.drawable.emoji2);
                        fixEditLayoutHeight();
                        hideEmojiLayout(true);
                        // Together with the 200 ms delay inside restoreEditLayoutWeight, the
                        // weight comes back about 400 ms after the tap.
                        commentEt.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restoreEditLayoutWeight();
                            }
                        }, 200L);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
        emojiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiLayout.isShown()) {
                    emojiIv.setBackgroundResource(R.drawable.emoji2);
                    fixEditLayoutHeight();
                    hideEmojiLayout(true);
                    restoreEditLayoutWeight();
                } else {
                    emojiIv.setBackgroundResource(R.drawable.keyboard2);
                    //如果软件盘弹出，则隐藏
                    if (isSoftInputVisible()) {
                        fixEditLayoutHeight();
                        showEmojiLayout();
                        restoreEditLayoutWeight();
                    } else {
                        showEmojiLayout();
                    }
                }
            }
        });
        // The keyboard is requested three times: at once, at 200 ms and at 500 ms. The 500 ms
        // height reading runs once the keyboard is open and caches its height for the first time
        // the panel is shown.
        commentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(commentEt, 0);
            }
        }, 200L);
        commentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSoftInputHeight();
            }
        }, 500L);
        showSoftInput();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            // getSelectionStart returns -1 when there is no cursor, which is why the content is
            // appended in that case.
            int index = commentEt.getSelectionStart();// 获取光标所在位置
            Editable editable = commentEt.getEditableText();
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());// 光标所在位置插入emoji
            }
            try {
                // The whole text is parsed again so that every emoji code in it is drawn as its
                // image.
                EmojiParser.parse(commentEt, commentEt.getText().toString(), CommentActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cursor always moves to the end of the trimmed text, whatever position the emoji
            // was inserted at.
            commentEt.setSelection(commentEt.getText().toString().trim().length());
        }
    }

    @Override
    public void onEmojiDelete() {
        String text = commentEt.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // A trailing "]" is treated as the end of an emoji code, so the code is removed whole. For
        // example, "hi[smile]" has its last "[" at 2, and deleting from 2 to 9 leaves "hi".
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            // Without an opening "[", the "]" is plain text, so a single delete key press removes
            // one char.
            if (index == -1) {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                commentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                return;
            }
            commentEt.getText().delete(index, text.length());
            return;
        }
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        // A simulated delete key removes the char before the cursor, the same way the keyboard
        // would.
        commentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_comment);
        sharedPreferences = MyApplication.getInstance().prefs;
        replyType = getIntent().getStringExtra("replyType");
        parentId = getIntent().getStringExtra("parentId");
        beReplyId = getIntent().getStringExtra("beReplyId");
        beReplyName = getIntent().getStringExtra("beReplyName");
        eventsId = getIntent().getStringExtra("eventsId");
        commentNum = getIntent().getStringExtra("commentNum");
        // position and utype default to -1; a missing utype is therefore sent as the string "-1".
        position = getIntent().getIntExtra("position", -1);
        utype = getIntent().getIntExtra("utype", -1);
        mark = getIntent().getStringExtra("mark");
        // This must be set before initView, because initView posts tasks that use the input method
        // manager.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end here matches the page start in onResume, so analytics measures each visible
        // period of this screen.
        MobclickAgent.onPageEnd("CommentActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentActivity");
    }
}
