/*
 * Runs the screen for composing and publishing a post made of text, up to several images or one
 * video, an optional place and an optional linked event. Text entry, quick tags, media picking,
 * camera capture and location or event choice all feed shared fields such as content,
 * selectedMedia, videoUrl, address and recentHot. The publish button chains network calls. A video
 * is uploaded first, or images are uploaded one by one, and then publishDynamic sends the post.
 * After the server accepts it, shareToPlatforms and ShareListener hand the post link to each
 * selected social platform in turn before returning to MainActivity.
 */
package com.lorravia.uo.activity.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PreviewActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.postevents.ReleaseActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.RecentHot2Bean;
import com.lorravia.uo.bean.RecentHotBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageFileUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.view.MyGridView;
import com.lorravia.uo.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity instance owns all draft state. Every network callback and child-activity result
 * writes back into its fields, so the fields are the only link between the picking, uploading and
 * sharing steps.
 */
public class ShareActivity extends BaseActivity {
    private TextView headerRight, addressText, recentHotText, syncText, qqText, weiboText, weixinText;
    private LinearLayout tipLayout, qqLayout, weixinLayout, weiboLayout;
    private EditText contentEdit;
    private FrameLayout videoFrame;
    private SelectableRoundedImageView videoImage;
    private ImageView videoDeleteIv, videoPlayIcon, qqIcon, weixinIcon, weiboIcon;
    private RelativeLayout addressLayout, recentHotLayout;

    /**
     * publicVisible starts true, so the sync toggle first reads as public. hasMedia is recomputed
     * by refreshMediaGrid. hasContent is recomputed by the text watcher, and the publish button
     * checks both.
     */
    private boolean hasMedia, publicVisible = true, qqSelected, weixinSelected, weiboSelected;
    /**
     * Server URLs of uploaded images or video covers. Each list gets one entry per successful
     * upload response, and publishDynamic joins them with commas.
     */
    private List<String> bigImgUrls, smallImgUrls;
    private String address = "", recentHotJson;
    /**
     * Position in selectedMedia of the image being uploaded. It is -1 until a publish starts, set
     * to 0 before the first upload, and advanced once per upload response.
     */
    private int mediaUploadIndex = -1;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They must stay
     * distinct from each other and from the result codes the media picker returns.
     */
    private final int REQUEST_PICKER = 1, REQUEST_CAMERA = 2, REQUEST_LOCATION = 3, REQUEST_RECENT_HOT = 4,
            REQUEST_PREVIEW = 5, REQUEST_VIDEO = 6;
    /**
     * Permission request codes, matched in onRequestPermissionsResult. Despite its name,
     * REQUEST_ALBUM_PERMISSION is used when the QQ share toggle asks for storage access.
     */
    public static final int REQUEST_ALBUM_PERMISSION = 10, REQUEST_CAMERA_PERMISSION = 11,
            REQUEST_STORAGE_PERMISSION = 12;
    private MyGridView shareGrid;
    private String[] tips;
    private RecentHotBean recentHot;
    /**
     * tipSelected and tipViews are parallel to tips, so index i in each refers to the same quick
     * tag. All three are rebuilt together in initData.
     */
    private boolean[] tipSelected;
    private TextView[] tipViews;
    private SharedPreferences prefs;
    private PublishImageAdapter mediaAdapter;
    private PopupWindow popupWindow;
    private CancelConfirmDialog confirmDialog;
    private InputMethodManager inputMethodManager;
    private BottomTitleDialog photoDialog;
    /**
     * Static and decoded again in every onCreate from the add-picture drawable, so it stays
     * readable from outside this instance.
     */
    public static Bitmap defaultAddBitmap;

    private ArrayList<Media> selectedMedia;// 保存传递后的选项列表
    private boolean shareRequested = false; // 标记是否已经执行过分享逻辑
    /**
     * Id of the published post, taken from the publish response. shareToPlatforms appends it to
     * the base URL to build the shared link.
     */
    private String dynamicId;
    /**
     * Built by shareToPlatforms and reused by every performShare call in a chain, so each platform
     * in the chain receives the same link, title and thumbnail.
     */
    private UMWeb umWeb;
    private UMShareListener shareListener;

    /**
     * videoBitmap is the decoded cover of the chosen video and is uploaded as the cover image.
     * videoUrl and imagePath are local file paths, while uploadedVideoUrl is the server URL
     * returned by uploadVideo.
     */
    private Bitmap videoBitmap;
    private String videoUrl;
    private String uploadedVideoUrl;
    private String imagePath;
    private String content;
    private boolean hasContent = false;

    /**
     * Builds a new confirm dialog on each call. The left button discards the draft and the right
     * button only closes the dialog.
     */
    private void cancleDialog() {
        confirmDialog = new CancelConfirmDialog(ShareActivity.this);
        confirmDialog.setMessage("都到这一步了，真的要放弃吗？");
        confirmDialog.setLeftText("放弃");
        confirmDialog.setRightText("不放弃");
        confirmDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this screen as the origin in shared preferences and sets the static
                // ReleaseActivity.shouldFinish before finishing. Code elsewhere can read both to
                // react to the discard.
                prefs.edit().putString("fromActivity", "ShareActivity").commit();
                ReleaseActivity.shouldFinish = true;
                finish();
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
     * Loads the quick-input tags from the server. Only a response with status "0" and a non-empty
     * quick_input_texts list rebuilds the tag row. Any other status shows the server's msg, and an
     * unparsable body shows a generic failure toast.
     */
    private void getData() {
        com.zhouyou.http.EasyHttp.post("getReadyDynamicsInfo.do")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        showToast(e.getMessage());
                    }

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
                                    JSONObject jo = null;
                                    try {
                                        jo = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jo != null) {
                                        String tipStr = jo.optString("quick_input_texts");
                                        String sportStr = jo.optString("all_sport_type");
                                        if (tipStr != null && !"".equals(tipStr)) {
                                            // Splits the comma list and prefixes each item with
                                            // "#". For example, "run,swim" becomes "#run" and
                                            // "#swim". These prefixed strings are what gets
                                            // inserted into and searched for in the text.
                                            String[] tipsTemp = tipStr.split(",");
                                            if (tipsTemp != null && tipsTemp.length > 0) {
                                                tips = new String[tipsTemp.length];
                                                for (int j = 0; j < tipsTemp.length; j++) {
                                                    tips[j] = "#" + tipsTemp[j];
                                                }
                                                // Called from the response callback, so the tag row
                                                // is only built after tips has been filled.
                                                initData();
                                            }
                                        }
                                    }

                                } else {
                                    AppUtils.showToast(ShareActivity.this, jsonObject.optString("msg"));
                                }

                            } else {
                                AppUtils.showToast(ShareActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * When media is already selected, the camera gets the cameraType extra "照片" (photo), because a
     * video cannot be added next to pictures.
     */
    private void openCamera() {
        Intent intent = new Intent(ShareActivity.this, WX_CameraActivity.class);
        if (selectedMedia.size() > 0) {
            intent.putExtra("cameraType", "照片");
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private int getSelectionIndex(EditText editText) {
        return editText.getSelectionStart();
    }

    /**
     * Rebuilds the quick-tag row from tips. Every tag starts unselected, and each tag view toggles
     * its own index through the final copy made below.
     */
    private void initData() {
        if (tips != null && tips.length > 0) {
            tipSelected = new boolean[tips.length]; // true表示选中，false表示未选中
            tipViews = new TextView[tips.length];

            // Clears earlier tag views so a second initData call does not append duplicates.
            tipLayout.removeAllViews();
            for (int i = 0; i < tips.length; i++) {
                tipSelected[i] = false; // 初始状态：未选中
                View view = LayoutInflater.from(this).inflate(R.layout.item_shareactivity_tip_list, null);
                TextView textView = view.findViewById(R.id.item_text);
                tipViews[i] = textView; // 保存TextView引用
                tipViews[i].setText(tips[i]);

                // Copies the loop variable so the click listener can use it. Each listener reads
                // tipSelected, tipViews and tips at this fixed index.
                final int index = i; // 保存当前的index值

                // 为每个TextView设置点击事件
                tipViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting removes every copy of the tag from the trimmed text. For
                        // example, "#run today #run" becomes " today " and is trimmed to "today"
                        // on the next pass through the watcher. highlightTips then writes that
                        // text back.
                        if (tipSelected[index]) {
                            // 当前标签为选中状态，进行取消选中的操作
                            tipViews[index].setTextColor(getResources().getColor(R.color.text_8e));
                            tipSelected[index] = false;

                            // 在EditText中取消选中的标签
                            content = contentEdit.getText().toString().trim();
                            content = content.replace(tips[index], ""); // 去掉标签
                            // 更新EditText中的富文本
                            highlightTips();
                        } else {
                            tipViews[index].setTextColor(getResources().getColor(R.color.color_333));
                            tipSelected[index] = true;
                            // 将选中的标签插入到EditText当前位置
                            Editable editable = contentEdit.getText();
                            int selectionIndex = getSelectionIndex(contentEdit); // 获取当前位置
                            // Selecting inserts the tag at the cursor, or over nothing if there is
                            // no selection start. The trimmed text is then passed to highlightTips
                            // to be recoloured.
                            editable.insert(selectionIndex, tips[index]); // 插入标签
                            content = contentEdit.getText().toString().trim();

                            // 更新EditText中的富文本
                            highlightTips();
                        }
                    }
                });

                tipLayout.addView(view);
            }
        }
    }

    /**
     * Binds the views. refreshMediaGrid runs here, so selectedMedia must already be set before
     * initView, which onCreate does.
     */
    private void initView() {
        // Initialize views and setup adapter
        ((TextView) findViewById(R.id.title)).setText("新动态");
        headerRight = findViewById(R.id.header_rigth);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setText("发布");
        contentEdit = findViewById(R.id.share_content);
        shareGrid = findViewById(R.id.share_grid);
        refreshMediaGrid();
        videoFrame = findViewById(R.id.share_video_frame);
        videoImage = findViewById(R.id.share_video_iv);
        videoPlayIcon = findViewById(R.id.share_video_paly_iv);
        videoDeleteIv = findViewById(R.id.share_video_del_iv);

        tipLayout = findViewById(R.id.tip_layout);
        addressLayout = findViewById(R.id.share_address_layout);
        addressText = findViewById(R.id.share_address);
        recentHotLayout = findViewById(R.id.share_recent_hot_layout);
        recentHotText = findViewById(R.id.share_recent_hot_tv);
        syncText = findViewById(R.id.share_sync_text);
        weixinLayout = findViewById(R.id.share_weixin_layout);
        weixinIcon = findViewById(R.id.share_weixin_icon);
        weixinText = findViewById(R.id.share_weixin_text);
        qqLayout = findViewById(R.id.share_qq_layout);
        qqIcon = findViewById(R.id.share_qq_icon);
        qqText = findViewById(R.id.share_qq_text);
        weiboLayout = findViewById(R.id.share_weibo_layout);
        weiboIcon = findViewById(R.id.share_weibo_icon);
        weiboText = findViewById(R.id.share_weibo_text);
    }

    /**
     * A null token means no window is attached to the focused view, so nothing is hidden.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On each finger-down, hides the keyboard if focus is in an EditText and the touch falls
     * outside it. The event is still passed on, so the touched view handles it normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates. For example, an
     * edit box at (0,200) that is 720×300 counts as touched only for 0<x<720 and 200<y<500. The
     * bounds are strict, so a touch exactly on an edge counts as outside. A focused view that is
     * not an EditText never hides the keyboard.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Opens the media picker in mode 101 with a limit of 6 items and the current selection as
     * default_list. The chosen list comes back through REQUEST_PICKER.
     */
    private void openAlbumPicker(){
        Intent intent = new Intent(ShareActivity.this, PickerActivity.class);
        intent.putExtra("select_mode", 101);
        // 180 * 1024 * 1024 is 188743680. The L suffix makes the product a long, so the extra is
        // stored as a long.
        intent.putExtra("max_select_size", 180 * 1024 * 1024L);
        intent.putExtra("max_select_count", 6);
        intent.putExtra("default_list", selectedMedia);
        startActivityForResult(intent, REQUEST_PICKER);
    }

    /**
     * Rewrites the edit box with the current content and colours the first occurrence of each
     * selected tag. Because setText runs the text watcher again, tipSelected is rechecked straight
     * away. The cursor is then moved to the end of the text.
     */
    private void highlightTips() {
        SpannableString spannableString = new SpannableString(content);

        // 更新所有已选中的标签的颜色
        for (int i = 0; i < tipSelected.length; i++) {
            if (tipSelected[i]) {
                // indexOf finds only the first match, so a tag typed twice is coloured once.
                int startIndex = content.indexOf(tips[i]);
                if (startIndex >= 0) {
                    int endIndex = startIndex + tips[i].length();
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff6809)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // 设置EditText的文本为带有新颜色的SpannableString
        contentEdit.setText(spannableString);

        // 设置光标的位置
        contentEdit.setSelection(spannableString.length());
    }

    /**
     * Wires every click and text listener. It needs initView to have run first, because it
     * dereferences the bound views.
     */
    private void setupListeners() {
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(videoImage);
                // The preview opens only when both the cover path and the video path are set. It
                // returns through REQUEST_VIDEO, which may report a deletion.
                if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(videoUrl)) {
                    Intent intent = new Intent(ShareActivity.this, VideoPlayActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("videoUrl", videoUrl);
                    startActivityForResult(intent, REQUEST_VIDEO);
                }
            }
        });
        videoDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(videoImage);
                shareGrid.setVisibility(View.VISIBLE);
                videoFrame.setVisibility(View.GONE);
                // Only files whose path contains "clicp" are deleted from disk. Other paths are
                // just forgotten when both fields are reset to empty strings.
                if (videoUrl.indexOf("clicp") != -1) com.dmcbig.mediapicker.utils.FileUtils.deleteFile(videoUrl);
                if (imagePath.indexOf("clicp") != -1) com.dmcbig.mediapicker.utils.FileUtils.deleteFile(imagePath);
                imagePath = "";
                videoUrl = "";
            }
        });

        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(headerRight);

                // Publishing needs at least text, a picked image or a video. Otherwise only a hint
                // toast appears and nothing is sent.
                if (!hasContent && !hasMedia && TextUtils.isEmpty(videoUrl)){
                    AppUtils.showToast(ShareActivity.this, "随便写点啥呗。。。");
                }else {
                    // The URL lists are reset on each press, so a repeated attempt does not resend
                    // URLs from an earlier one.
                    bigImgUrls = new ArrayList<>();
                    smallImgUrls = new ArrayList<>();
                    // A video takes priority over images. Images start a chain at index 0, and
                    // plain text goes straight to publishDynamic.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        uploadVideo();
                    } else {
                        if (selectedMedia != null && selectedMedia.size() > 0) {
                            mediaUploadIndex = 0;
                            uploadImage(selectedMedia.get(mediaUploadIndex).path);
                        } else {
                            publishDynamic();
                        }
                    }
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Rechecks only the tags marked selected. A selected tag whose text no longer appears
            // in the content, for example because the user deleted it, is unmarked and greyed.
            // Tags typed by hand are never marked.
            public void afterTextChanged(Editable s) {
                content = contentEdit.getText().toString().trim();
                if (tipSelected != null && tipSelected.length > 0) {
                    for (int i = 0; i < tipSelected.length; i++) {
                        if (tipSelected[i]) {
                            if (content.indexOf(tips[i]) >= 0) {
                                tipSelected[i] = true;

                                tipViews[i].setTextColor(getResources().getColor(R.color.color_333));
                            } else {
                                tipSelected[i] = false;
                                tipViews[i].setTextColor(getResources().getColor(R.color.text_8e));
                            }
                        }
                    }
                }
                if (contentEdit.getText().toString().trim().length() > 0) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }

            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, LocationPlaceActivity.class);
                // Passes the current address so the place screen can show it. The result comes
                // back through REQUEST_LOCATION.
                intent.putExtra("address", address);
                startActivityForResult(intent, REQUEST_LOCATION);
            }

        });

        recentHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, RecentHotActivity.class);
                intent.putExtra("recentHot", recentHot);
                startActivityForResult(intent, REQUEST_RECENT_HOT);
            }

        });

        syncText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to private unselects WEIXIN and QQ but leaves the weibo flag as it is.
                // Switching to public selects WEIXIN and unselects QQ. The platform toggles below
                // only respond while publicVisible is true.
                if (publicVisible) {   // 设置不公开
                    syncText.setFocusable(true);
                    syncText.setFocusableInTouchMode(true);
                    syncText.requestFocus();
                    syncText.setText("不公开");
                    syncText.setTextColor(getResources().getColor(R.color.color_999));
                    publicVisible = false;
                    setWeixinSelected(false);
                    setQqSelected(false);

                } else {
                    syncText.setFocusable(true);
                    syncText.setFocusableInTouchMode(true);
                    syncText.requestFocus();
                    syncText.setText("公开");
                    syncText.setTextColor(getResources().getColor(R.color.fcbe32));
                    publicVisible = true;
                    setWeixinSelected(true);
                    setQqSelected(false);
                }
            }

        });

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the post is private. Otherwise it flips weixinSelected and the
                // icon together through setWeixinSelected.
                if (publicVisible) {
                    if (weixinSelected) {

                        setWeixinSelected(false);
                    } else {
                        setWeixinSelected(true);
                    }

                }

            }

        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicVisible) {
                    if (qqSelected) {
                        setQqSelected(false);
                    } else {
                        // Selecting QQ needs storage permission. If it is already granted, QQ is
                        // selected now. If the user declined before, the app's system settings
                        // page opens. Otherwise a request is made whose grant selects QQ in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(ShareActivity.this, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(ShareActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_ALBUM_PERMISSION);
                            }
                        }else {
                            setQqSelected(true);
                        }
                    }

                }

            }

        });

        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicVisible) {
                    if (weiboSelected) {

                        setWeiboSelected(false);
                    } else {
                        setWeiboSelected(true);
                    }

                }

            }

        });
    }

    /**
     * Each setter keeps its flag and its icon and text colour in step. Code that clears a flag
     * directly, as the share chain does, leaves the icon unchanged.
     */
    private void setQqSelected(boolean selected) {
        if (selected) {
            qqIcon.setBackgroundResource(R.drawable.share_qq_true);
            qqText.setTextColor(getResources().getColor(R.color.color_666));
            qqSelected = selected;
        } else {
            qqIcon.setBackgroundResource(R.drawable.share_qq_false);
            qqText.setTextColor(getResources().getColor(R.color.color_999));
            qqSelected = selected;
        }
    }

    private void setWeiboSelected(boolean selected) {
        if (selected) {
            weiboIcon.setBackgroundResource(R.drawable.share_weibo_true);
            weiboText.setTextColor(getResources().getColor(R.color.color_666));
            weiboSelected = selected;
        } else {
            weiboIcon.setBackgroundResource(R.drawable.share_weibo_false);
            weiboText.setTextColor(getResources().getColor(R.color.color_999));
            weiboSelected = selected;
        }
    }

    /**
     * 分享到第三方应用
     */
    private void performShare(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.SINA && !AppUtils.isWeiboInstalled(mContext)) {
            AppUtils.showToast(mContext, "请您安装微博后再分享");
            return;
        }
        new ShareAction(this).withMedia(umWeb)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Receives share outcomes and drives the chain. After each platform finishes, it sends to the
     * next still-selected platform, QZONE before SINA. Once none is left it opens MainActivity at
     * tab index 3 and finishes this screen. The weak reference is only used as the toast context.
     */
    private class ShareListener implements UMShareListener {
        private WeakReference<ShareActivity> activityRef;

        private ShareListener(ShareActivity activity) {
            activityRef = new WeakReference<ShareActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // This platform is matched by its enum name. It shows a saved toast and does not
            // advance the chain.
            if (platform.name().equals("WEIXIN_FAVORITE")) {

                Toast.makeText(activityRef.get(), "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // For the platforms listed here, a result neither shows a toast nor continues the
                // chain. For example, if weixin and weibo were both selected, WEIXIN_CIRCLE
                // succeeds, weiboSelected is still true, and SINA is sent next. When SINA
                // succeeds, neither flag is set, so MainActivity opens.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(activityRef.get(), "分享成功", Toast.LENGTH_SHORT).show();
                    // Each flag is cleared before its share starts, so a later callback cannot
                    // send to the same platform again.
                    if (qqSelected) {
                        qqSelected = false;
                        performShare(SHARE_MEDIA.QZONE);
                    } else if (weiboSelected) {
                        weiboSelected = false;
                        performShare(SHARE_MEDIA.SINA);
                    } else {
                        prefs.edit().putString("fromActivity", "ShareActivity").commit();
                        Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        }

        /**
         * A failure on a platform not in the list shows a failure toast but continues the chain
         * exactly as a success does, so one failed platform does not stop the others.
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE
            ) {
                Toast.makeText(activityRef.get(), "分享失败", Toast.LENGTH_SHORT).show();
                if (qqSelected) {
                    qqSelected = false;
                    performShare(SHARE_MEDIA.QZONE);
                } else if (weiboSelected) {
                    weiboSelected = false;
                    performShare(SHARE_MEDIA.SINA);
                } else {
                    prefs.edit().putString("fromActivity", "ShareActivity").commit();
                    Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                    finish();
                }

                // The throwable may be null, so it is logged only when present.
                if (t != null) {
                    com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        /**
         * A cancel on any platform, with no exclusion list here, also moves on to the next
         * selected platform or leaves for MainActivity.
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), "取消分享", Toast.LENGTH_SHORT).show();
            if (qqSelected) {
                qqSelected = false;
                performShare(SHARE_MEDIA.QZONE);
            } else if (weiboSelected) {
                weiboSelected = false;
                performShare(SHARE_MEDIA.SINA);
            } else {
                prefs.edit().putString("fromActivity", "ShareActivity").commit();
                Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                finish();
            }
        }
    }

    private void setWeixinSelected(boolean selected) {
        if (selected) {
            weixinIcon.setBackgroundResource(R.drawable.share_weixin_true);
            weixinText.setTextColor(getResources().getColor(R.color.color_666));
            weixinSelected = selected;
        } else {
            weixinIcon.setBackgroundResource(R.drawable.share_weixin_false);
            weixinText.setTextColor(getResources().getColor(R.color.color_999));
            weixinSelected = selected;
        }
    }

    /**
     * Runs only for public posts, after publishDynamic has set dynamicId. The thumbnail is chosen
     * in this order: the video cover file, else the first picked image file, else the bundled
     * share icon.
     */
    private void shareToPlatforms() {
        if (publicVisible) {
            UMImage thu = null;
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                thu = new UMImage(ShareActivity.this, file);
            } else {
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    thu = new UMImage(ShareActivity.this, new File(selectedMedia.get(0).path));
                } else {
                    thu = new UMImage(ShareActivity.this, R.drawable.share_icon);
                }
            }

            // Empty text falls back to a fixed promotional description, so the shared card always
            // has a description.
            String shareContent = "";
            if (content != null && !"".equals(content)) {
                shareContent = content;
            } else {
                shareContent = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
            }
            String shareUrl = "";
            // The link is the base URL followed by the post id. Without an id it is the bare base
            // URL.
            if (!TextUtils.isEmpty(dynamicId)) {
                shareUrl = AppUtils.apiBaseUrl + dynamicId;
            } else {
                shareUrl = "" + AppUtils.apiBaseUrl;
            }

            umWeb = new UMWeb(shareUrl);
            umWeb.setTitle("我的新动态-Inside");
            umWeb.setDescription(shareContent);
            umWeb.setThumb(thu);

            shareRequested = true;
            // Only the first selected platform is sent from here, in the order WEIXIN_CIRCLE,
            // QZONE, SINA. ShareListener sends to the rest as each one finishes.
            if (weixinSelected) {
                weixinSelected = false;
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (qqSelected) {
                qqSelected = false;
                performShare(SHARE_MEDIA.QZONE);
            } else if (weiboSelected) {
                weiboSelected = false;
                performShare(SHARE_MEDIA.SINA);
            }
        }
    }

    /**
     * Posts the stored user id to the share-link endpoint, and only when that id is non-empty.
     * Status "0" or "1000" is accepted silently, any other status shows the server's msg, and an
     * unparsable body shows a generic failure toast.
     */
    private void reportShareLink() {
        String userId = prefs.getString("id", "");
        if (userId != null && !"".equals(userId)) {
            Map<String, String> linkMap = new HashMap<String, String>();
            linkMap.put("userId", userId);
            com.zhouyou.http.EasyHttp.post("shareLinkSuccess.do").params(linkMap)
                    .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                @Override
                public void onError(com.zhouyou.http.exception.ApiException e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (jsonObject.optString("status").equals("0") || jsonObject.optString("status").equals("1000")) {

                            } else {
                                Toast.makeText(ShareActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            AppUtils.showToast(ShareActivity.this, "请求失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * The dialog's third option is blank when media is already selected and reads "照片/视频"
     * (photo/video) when nothing is picked yet. The first option opens the album and the second
     * opens the camera, and both close the dialog after acting.
     */
    private void showPhotoDialog() {
        if (selectedMedia.size() > 0) {
            photoDialog = new BottomTitleDialog(ShareActivity.this, "相册", "拍照", "");
        } else {
            photoDialog = new BottomTitleDialog(ShareActivity.this, "相册", "拍照", "照片/视频");
        }
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_up_style);
        photoDialog.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album needs storage permission. If it was declined before, the settings page
                // opens. Otherwise a request is made and REQUEST_STORAGE_PERMISSION opens the
                // picker once it is granted.
                if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(ShareActivity.this, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(ShareActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_STORAGE_PERMISSION);
                    }
                } else {
                    openAlbumPicker();
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setSubtitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs camera, storage and audio permissions together. Rationale
                // checks run in that order, so only the first declined permission is named in the
                // toast before settings opens. If none was declined before, all three are
                // requested at once.
                if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.CAMERA)) {
                        Toast.makeText(ShareActivity.this, "您已禁止相机权限，请在--设置--权限--中重新开启【相机】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(ShareActivity.this, "您已禁止【存储】权限，请在--设置--权限--中重新开启【存储】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        Toast.makeText(ShareActivity.this, "您已禁止【录音】权限，请在--设置--权限--中重新开启【录音】权限。", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + "com.lorravia.uo"));
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(ShareActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                REQUEST_CAMERA_PERMISSION);
                    }
                } else {
                    openCamera();

                }
                photoDialog.dismiss();
            }
        });
        photoDialog.show();


    }


    /**
     * Sends the post. The text is reread from the edit box, and the upload URL lists are joined
     * with commas, so ["u1","u2","u3"] becomes "u1,u2,u3" and empty lists send "".
     */
    private void publishDynamic() {
        content = contentEdit.getText().toString().trim();
        String bigImgUrlLists = "";
        String smallImgUrlLists = "";
        if (bigImgUrls != null && bigImgUrls.size() > 0) {
            for (int i = 0; i < bigImgUrls.size(); i++) {
                if (i == 0) {
                    bigImgUrlLists = bigImgUrls.get(i);
                } else {
                    bigImgUrlLists = bigImgUrlLists + "," + bigImgUrls.get(i);
                }
            }
        }
        if (smallImgUrls != null && smallImgUrls.size() > 0) {
            for (int i = 0; i < smallImgUrls.size(); i++) {
                if (i == 0) {
                    smallImgUrlLists = smallImgUrls.get(i);
                } else {
                    smallImgUrlLists = smallImgUrlLists + "," + smallImgUrls.get(i);
                }
            }
        }


        String addressStr = addressText.getText().toString().trim();
        // The placeholder label and the reset label "添加位置" are not sent as an address.
        if (addressStr != null && (addressStr.equals("所在位置") || addressStr.equals("添加位置"))) {
            addressStr = "";
        }
        Map<String, String> linkMap = new HashMap<String, String>();
        // The user id is read from preferences, with an empty string if it is absent. The sport
        // type is always sent empty.
        linkMap.put("userId", prefs.getString("id", ""));
        linkMap.put("content", content);
        linkMap.put("sport_type_name", "");
        linkMap.put("publish_address", addressStr);
        linkMap.put("b_imgUrls", bigImgUrlLists);
        linkMap.put("s_imgUrls", smallImgUrlLists);
        // video_url is added only after uploadVideo has filled uploadedVideoUrl, so image and text
        // posts omit the key.
        if (!TextUtils.isEmpty(uploadedVideoUrl)) {
            linkMap.put("video_url", uploadedVideoUrl);
        }
        // A linked event is sent as fastjson text holding only its id, title and type, copied into
        // a RecentHot2Bean. It is also kept in recentHotJson.
        if (recentHot != null && !TextUtils.isEmpty(recentHot.getId())) {
            RecentHot2Bean recentHot2Bean = new RecentHot2Bean();
            recentHot2Bean.setId(recentHot.getId());
            recentHot2Bean.setTitle(recentHot.getTitle());
            recentHot2Bean.setType(recentHot.getType());
            recentHotJson = JSON.toJSONString(recentHot2Bean);
            linkMap.put("recentHotStr", recentHotJson);

        }


        com.zhouyou.http.EasyHttp.post("publishDynamicsInfo.do").params(linkMap)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // On status "0", the response data becomes dynamicId, and a preference
                        // flag is set to mark that posts should be reloaded. Then either sharing
                        // starts, with ShareListener later leaving the screen, or MainActivity
                        // opens at index 3 straight away.
                        if (jsonObject.optString("status").equals("0")) {
                            dynamicId = jsonObject.optString("data");
                            prefs.edit().putBoolean("isDynamicReFresh", true).commit();
                            // 判断是否需要同步分享
                            if (publicVisible && (weixinSelected || qqSelected || weiboSelected)) {
                                shareToPlatforms();
                            } else {
                                Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                                intent.putExtra("index", 3);
                                startActivity(intent);
                                finish(); // 结束ShareActivity
                            }
                            // The success toast appears in both branches, after sharing has been
                            // started or the screen has been left.
                            Toast.makeText(ShareActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any non-zero status shows a generic failure toast, whatever msg the
                            // server sent.
                            AppUtils.showToast(ShareActivity.this, "发布失败");
                        }
                    } else {
                        AppUtils.showToast(ShareActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Uploads the video file and its cover bitmap in one multipart request with access token and
     * timestamp, behind a progress dialog. The returned cover URLs and the video URL are stored
     * before publishDynamic runs.
     */
    private void uploadVideo() {
        com.zhouyou.http.EasyHttp.post("uploadDnmPicAndVid.do")
                .params("video", AppUtils.openFileStream(videoUrl), "test.MP4", null)
                .params("img", AppUtils.bitmapToJpegStream(videoBitmap), "test.png", null).accessToken(true).timeStamp(true)
                .execute(new com.zhouyou.http.callback.ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        // super.onError is called before the toast so the progress callback can
                        // handle its dialog first.
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject jo = null;
                                    try {
                                        jo = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jo != null) {
                                        String bigImgUrl = jo.optString("b_imgUrl");
                                        String smallImgUrl = jo.optString("s_imgUrl");
                                        // Keeps the server's video URL for publishDynamic's
                                        // video_url parameter.
                                        uploadedVideoUrl = jo.optString("videourl");

                                        // The cover's large and small URLs become the only entries
                                        // of the image lists, which were emptied by the publish
                                        // click.
                                        bigImgUrls.add(bigImgUrl);
                                        smallImgUrls.add(smallImgUrl);
                                        // After a good upload, local files with "clicp" in their
                                        // path are deleted. videoUrl and imagePath keep their
                                        // values.
                                        if (videoUrl.indexOf("clicp") != -1) com.dmcbig.mediapicker.utils.FileUtils.deleteFile(videoUrl);
                                        if (imagePath.indexOf("clicp") != -1) com.dmcbig.mediapicker.utils.FileUtils.deleteFile(imagePath);
                                    }
                                    // The post is published only when the status is zero.
                                    publishDynamic();
                                } else {
                                    // On a non-zero status nothing is published, and the local
                                    // files are left in place for another try.
                                    AppUtils.showToast(ShareActivity.this, "视频上传失败,请更换网络重试");
                                }
                            } else {
                                AppUtils.showToast(ShareActivity.this, "视频上传失败,请更换网络重试");
                            }
                        }
                    }
                });

    }

    /**
     * Uploads one image and its local path. On success, the response callback either uploads the
     * next image or calls publishDynamic, so only one upload runs at a time.
     */
    private void uploadImage(String imgPath) {
        LogUtils.logTagged("ImagePath=========" + imgPath);
        com.zhouyou.http.EasyHttp.post("uploadDynamicsInfoImg.do")
                .params("img", AppUtils.openFileStream(imgPath), "aa.png", null)
                .params("source_img_url", imgPath)
                .execute(new com.zhouyou.http.callback.ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "发布中..."), true, true) {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The index is bumped before the response is inspected; a non-zero
                        // status stops the chain.
                        mediaUploadIndex++;
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject jo = null;
                                    try {
                                        jo = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jo != null) {
                                        String bigImgUrl = jo.optString("b_imgUrl");
                                        String smallImgUrl = jo.optString("s_imgUrl");
                                        // imgUrl is read from the response but is not used in this
                                        // method.
                                        String imgUrl = jo.optString("source_img_url");
                                        bigImgUrls.add(bigImgUrl);
                                        smallImgUrls.add(smallImgUrl);
                                    }

                                } else {
                                    // A failed image stops the chain, so images already uploaded
                                    // are not published. The next publish press starts again from
                                    // index 0 with empty lists.
                                    AppUtils.dismissLoadingDialog();
                                    AppUtils.showToast(ShareActivity.this, "图片上传失败,请更换网络重试");
                                    return;
                                }
                                // Each successful response advances the index, so uploads run one
                                // at a time in selectedMedia order; when the index reaches the
                                // list size every image has been uploaded and the post is
                                // published.
                                if (mediaUploadIndex == selectedMedia.size()) {
                                    publishDynamic();
                                } else {
                                    uploadImage(selectedMedia.get(mediaUploadIndex).path);
                                }
                            } else {
                                AppUtils.dismissLoadingDialog();
                                AppUtils.showToast(ShareActivity.this, "图片上传失败,请更换网络重试");
                            }
                        }
                    }
                });
    }

    /**
     * Same effect as the back key: shows the discard confirmation instead of leaving.
     */
    public void back(View view) {
        cancleDialog();
    }

    /**
     * Results are forwarded to UMShareAPI first so the share callbacks still arrive. After that,
     * any RESULT_CANCELED result is ignored for this screen's own requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICKER:
                    // The picker reports images with result code 19901026 and an edited video with
                    // 19901027. Images replace the selection and show the grid, while a video
                    // empties the image list and shows the video frame instead.
                    if (resultCode == 19901026) {
                        selectedMedia = data.getParcelableArrayListExtra("select_result");
                        videoFrame.setVisibility(View.GONE);
                        shareGrid.setVisibility(View.VISIBLE);
                        refreshMediaGrid();
                    } else if (resultCode == 19901027) {
                        videoUrl = data.getStringExtra("video_edit_path");
                        imagePath = data.getStringExtra("imagePath");
                        Log.d("TAG", "videoUrl====" + videoUrl);
                        Log.d("TAG", "imagePath====" + imagePath);
                        selectedMedia = new ArrayList<>();
                        refreshMediaGrid();
                        shareGrid.setVisibility(View.GONE);
                        videoFrame.setVisibility(View.VISIBLE);
                        videoBitmap = ImageFileUtils.decodeScaledToScreen(imagePath, ShareActivity.this);
                        // The cover frame's shape follows the bitmap. A wider-than-tall cover,
                        // such as 1280×720, gets 180dp width and 100dp height, and any other cover
                        // gets 100dp width and 180dp height.
                        if (videoBitmap.getHeight() < videoBitmap.getWidth()) {
                            ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                            layoutParams.height = AppUtils.dpToPx(ShareActivity.this, 100);
                            layoutParams.width = AppUtils.dpToPx(ShareActivity.this, 180);
                            videoImage.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                            layoutParams.height = AppUtils.dpToPx(ShareActivity.this, 180);
                            layoutParams.width = AppUtils.dpToPx(ShareActivity.this, 100);
                            videoImage.setLayoutParams(layoutParams);
                        }
                        videoImage.setImageBitmap(videoBitmap);
                    }
                    break;
                case REQUEST_VIDEO:
                    if (resultCode == Activity.RESULT_OK) {
                        // The player returns isDel true when the user removed the video. The same
                        // cleanup as the delete icon then runs.
                        if (data.getBooleanExtra("isDel", false)) {
                            shareGrid.setVisibility(View.VISIBLE);
                            videoFrame.setVisibility(View.GONE);
                            if (videoUrl.indexOf("clicp") != -1) com.dmcbig.mediapicker.utils.FileUtils.deleteFile(videoUrl);
                            if (imagePath.indexOf("clicp") != -1) com.dmcbig.mediapicker.utils.FileUtils.deleteFile(imagePath);
                            imagePath = "";
                            videoUrl = "";
                        }
                    }
                    break;
                case REQUEST_CAMERA:
                    // The camera returns a cover or photo path and a video path. An empty video
                    // path means a photo was taken, and a non-empty one means a video was
                    // recorded.
                    if (resultCode == Activity.RESULT_OK) {
                        imagePath = data.getStringExtra("imagePath");
                        videoUrl = data.getStringExtra("videoUrl");
                        if (TextUtils.isEmpty(videoUrl)) { // 照片
                            if (selectedMedia.size() < 9) {
                                LogUtils.logDebug("AAAA", imagePath);
                                // The camera reports a failed capture with the exact string
                                // "create_bitmap_error" in place of a path.
                                if (imagePath.equals("create_bitmap_error")) {
                                    AppUtils.showToast(mContext, "创建图片失败");
                                } else {
                                    String mimeType = com.dmcbig.mediapicker.utils.FileUtils.getMimeType(imagePath);
                                    String name = "";
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        if (imagePath.indexOf("/") != -1) {
                                            // The name keeps the leading slash. For example,
                                            // "/a/b/c.jpg" gives "/c.jpg", and a path with no
                                            // slash gives "null".
                                            name = imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length());
                                        } else {
                                            name = "null";
                                        }
                                    } else {
                                        name = "null";
                                    }
                                    Media media = new Media(imagePath, name, 1L, 1, 0L, 0, mimeType, 0L);
                                    // The photo is appended to the existing selection and the grid
                                    // is rebuilt, so hasMedia becomes true.
                                    selectedMedia.add(media);
                                    if (selectedMedia.size() > 0) {
                                        refreshMediaGrid();
                                    }
                                }
                            }
                        } else { // 视频
                            shareGrid.setVisibility(View.GONE);
                            videoFrame.setVisibility(View.VISIBLE);
                            videoBitmap = ImageFileUtils.decodeScaledToScreen(imagePath, ShareActivity.this);
                            if (videoBitmap.getHeight() < videoBitmap.getWidth()) {
                                ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                                layoutParams.height = AppUtils.dpToPx(ShareActivity.this, 100);
                                layoutParams.width = AppUtils.dpToPx(ShareActivity.this, 180);
                                videoImage.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                                layoutParams.height = AppUtils.dpToPx(ShareActivity.this, 180);
                                layoutParams.width = AppUtils.dpToPx(ShareActivity.this, 100);
                                videoImage.setLayoutParams(layoutParams);
                            }
                            videoImage.setImageBitmap(videoBitmap);
                        }
                    }
                    break;
                case REQUEST_LOCATION:
                    // Any non-cancelled result updates the place. A non-empty address is shown
                    // after the stored city, which defaults to "深圳", giving for example "深圳市 X".
                    // An empty one resets the label to "添加位置", which publishDynamic treats as no
                    // address.
                    address = data.getStringExtra("address");
                    if (address != null && !address.equals("")) {
                        addressText.setText(prefs.getString("selectcity", "深圳") + "市 " + address);
                    } else {
                        addressText.setText("添加位置");
                    }
                    break;
                case REQUEST_RECENT_HOT:
                    // 处理活动设置
                    recentHot = (RecentHotBean) data.getSerializableExtra("recentHot");
                    if (recentHot != null && !TextUtils.isEmpty(recentHot.getId())) {
                        recentHotText.setVisibility(View.VISIBLE);
                        if (recentHot.getType().equals("3")) {
                            recentHotText.setText("活动 • " + recentHot.getTitle());
                        } else if (recentHot.getType().equals("5")) {
                            recentHotText.setText("赛事 • " + recentHot.getTitle());
                        }
                    } else {
                        recentHotText.setVisibility(View.GONE);
                        recentHotText.setText("");
                    }
                    break;
                case REQUEST_PREVIEW:
                    // The preview returns its edited list under result code 19901026, the same
                    // code the picker uses, and the grid is rebuilt from it.
                    if (resultCode == 19901026) {
                        selectedMedia = data.getParcelableArrayListExtra("select_result");
                        refreshMediaGrid();
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Order matters here. prefs and selectedMedia must exist before initView, because it calls
     * refreshMediaGrid. shareListener is created before any share can start. The tag fetch runs
     * only when the network is reported available, and otherwise a toast is shown.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_share);
        prefs = MyApplication.getInstance().prefs;
        selectedMedia = new ArrayList<>();
        defaultAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_add_pic);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        MyApplication.getInstance().addActivity(this);
        bigImgUrls = new ArrayList<>();
        smallImgUrls = new ArrayList<>();
        initView();
        shareListener = new ShareListener(this);
        setupListeners();
        // Check network and fetch data
        if (AppUtils.isNetworkAvailable(ShareActivity.this)) {
            getData();

        } else {
            Toast.makeText(ShareActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, the "clicp" folder under the external storage directory is deleted through
        // the picker library's file helper.
        com.dmcbig.mediapicker.utils.FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UCheng" + File.separator
                + "clicp");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the discard dialog instead of closing the screen. Every other key goes on
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancleDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session started in onResume, using the same page name so the
        // two calls pair up.
        MobclickAgent.onPageEnd("ShareActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ALBUM_PERMISSION:
                // Only the first grant result is checked, because each of these requests asks for
                // a single permission. A grant finishes the action that asked for it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setQqSelected(true);
                } else {
                    Toast.makeText(ShareActivity.this, "亲，没有权限许可，不能分享哦", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                // The camera opens only if all three requested permissions come back granted, in
                // the order they were requested.
                if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(ShareActivity.this, "亲，没有权限许可，不能使用相机哦", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbumPicker();
                } else {
                    Toast.makeText(ShareActivity.this, "亲，没有权限许可，不能使用相册哦", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // The base class gets the callback after this screen's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShareActivity");
        MobclickAgent.onResume(this);
    }
    /**
     * Recomputes hasMedia and sets a new adapter over selectedMedia on every call. Callers
     * therefore run it after any change to the list.
     */
    public void refreshMediaGrid() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            hasMedia = true;
        } else {
            hasMedia = false;

        }
        mediaAdapter = new PublishImageAdapter(ShareActivity.this, selectedMedia, this, null);
        shareGrid.setAdapter(mediaAdapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position equal to the list size, one past the last media item, opens the source
                // dialog. Any other position opens the preview at that item with the whole list,
                // and the preview returns through REQUEST_PREVIEW.
                if (position == selectedMedia.size()) {
                    showPhotoDialog();
                } else {
                    Intent intent = new Intent(ShareActivity.this, PreviewActivity.class);
                    intent.putExtra("max_select_count", 6);
                    intent.putExtra("pre_raw_List", selectedMedia);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            }
        });
    }
}
