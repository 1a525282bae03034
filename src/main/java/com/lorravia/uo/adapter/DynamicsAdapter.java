/*
 * Binds a list of feed posts to rows that show the author, the time, text with highlighted
 * keywords, images or video, like and comment counts, follow controls, sharing and a linked event.
 * Taps send like, follow and unfollow requests through EasyHttp. On a status of "0", the callbacks
 * change the matching beans in the shared list in place and call notifyDataSetChanged, so the rows
 * redraw from the changed beans instead of reloading. Unfollow goes through CancelFollowListener,
 * which keeps its confirmation dialog in the package-visible cancelDialog field. Like, follow and
 * header taps read the user id from the application preferences, and an empty id sends the user to
 * NewLoginActivity.
 */
package com.lorravia.uo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.activity.share.ShareDetailAdapter;
import com.lorravia.uo.activity.share.VideoPlayActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.bean.DynamicsInfoBean;
import com.lorravia.uo.bean.RecentHotStrBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.MyGridView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicsAdapter extends BaseAdapter {

    /**
     * Request code passed to ActivityCompat.requestPermissions when the share button finds storage
     * write permission missing; the hosting activity receives it back in its permission result
     * callback.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 0xC;
    /**
     * Package-visible so that CancelFollowListener can build its dialog with it; it is also used
     * here for toasts, resources and starting activities.
     */
    Context context;
    /**
     * The caller's list itself, assigned without copying: the callbacks below change its beans and
     * the block callback removes entries from it, so the caller sees those changes too.
     */
    private List<DynamicsInfoBean> dynamics;
    /**
     * The same object as context, cast in the constructor, so the constructor throws
     * ClassCastException unless context is an Activity; it is needed for permission requests and
     * the share dialog.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Application-wide preferences: the "id" entry is sent as userId and an empty value counts as
     * not logged in, while "username" feeds the default share title.
     */
    private SharedPreferences prefs;
    private String keywordsText;
    /**
     * keywordsText split on commas, for example "a,b" becomes ["a","b"]; it stays null when
     * keywordsText is null or empty, which turns highlighting off in getView.
     */
    private String[] keywords;
    private HeaderClickListener headerClickListener;
    /**
     * The unfollow confirmation dialog: CancelFollowListener writes it on each tap, replacing the
     * previous reference, and the confirm and dismiss listeners read it.
     */
    BottomTitleDialog cancelDialog;

    public DynamicsAdapter(List<DynamicsInfoBean> dynamics, Context context, String keywordsText) {
        this.dynamics = dynamics;
        this.context = context;
        this.activity = (Activity) context;
        this.keywordsText = keywordsText;
        if (!TextUtils.isEmpty(keywordsText)) {
            keywords = this.keywordsText.split(",");
        }
        inflater = LayoutInflater.from(context);
        prefs = MyApplication.getInstance().prefs;
    }

    // 给帖子添加点赞
    private void likeDynamic(final String activeId) {
        // Sends the current user id, the post id and a fixed dataType to addUserLike.do; the row
        // stays unchanged until the callback arrives.
        Map<String, String> params = new HashMap<>();
        params.put("userId", prefs.getString("id", ""));
        params.put("activeId", activeId); // 被点赞的帖子ID
        params.put("dataType", "13");
        EasyHttp.post("addUserLike.do").params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty response is ignored. Unparsable JSON leaves json null and shows the
                // generic failure toast, while a parsed reply with any status other than "0" shows
                // the server's msg.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null && json.optString("status").equals("0")) {
                        // Every post whose id matches is marked liked and its count goes up by
                        // one, e.g. "7" becomes "8", so the count string must parse as an integer;
                        // the redraw then shows the filled icon and a disabled count.
                        for (int i = 0; i < dynamics.size(); i++) {
                            DynamicsInfoBean dynamic = dynamics.get(i);
                            if (activeId.equals(dynamic.getDynamics_id())) {
                                dynamic.setIs_like("1");
                                dynamic.setLike_count((Integer.valueOf(dynamic.getLike_count()) + 1) + "");
                            }
                        }
                        notifyDataSetChanged();
                    } else if (json != null) {
                        AppUtils.showToast(context, json.optString("msg"));
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    //关注其他用户
    private void followUser(final String friendUserId, final int position) {
        // Posts the current user id and the author's id to attention.do; the response is handled
        // like a like: empty replies are ignored, status "0" updates the list, and other replies
        // toast the server msg or a generic failure.
        Map<String, String> params = new HashMap<>();
        params.put("userId", prefs.getString("id", ""));
        params.put("friendUserId", friendUserId);
        EasyHttp.post("attention.do").params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());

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
                    if (json != null && json.optString("status").equals("0")) {
                        //不重新加载data 数据改变状态
                        if (dynamics != null && dynamics.size() > 0) {
                            // Marks every post by that author as followed, not only the tapped
                            // one, so on redraw all of that author's rows switch from the follow
                            // text to the unfollow icon.
                            for (int i = 0; i < dynamics.size(); i++) {
                                if (dynamics.get(i).getUser_id().equals(friendUserId)) {
                                    dynamics.get(i).setIs_focus("1");
                                }
                            }
                        }
                        notifyDataSetChanged();
                    } else if (json != null) {
                        AppUtils.showToast(context, json.optString("msg"));
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    //	用户取消关注其他用户
    final void unfollowUser(final String friendUserId, final int position) {
        // Package-visible so that ConfirmCancelListener can call it once the user confirms; it
        // mirrors followUser but posts to cancelAttention.do.
        Map<String, String> params = new HashMap<>();
        params.put("userId", prefs.getString("id", ""));
        params.put("friendUserId", friendUserId);
        EasyHttp.post("cancelAttention.do").params(params).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context, e.getMessage());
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
                    if (json != null && json.optString("status").equals("0")) {
                        if (dynamics != null && dynamics.size() > 0) {
                            // Resets every post by that author to "0", which brings back the
                            // follow text and hides the unfollow icon on redraw.
                            for (int i = 0; i < dynamics.size(); i++) {
                                if (dynamics.get(i).getUser_id().equals(friendUserId)) {
                                    dynamics.get(i).setIs_focus("0");
                                }
                            }
                        }
                        notifyDataSetChanged();
                    } else if (json != null) {
                        AppUtils.showToast(context, json.optString("msg"));
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    // 分享转发
    private void shareDynamic(String link, String shareTitle, String shareContent,
                              String content, String imgUrls, final String dynamicsId, String userId, int position) {
        String title = "";
        String desc = "";
        // Without a share title, the title is the stored username (or a generic line when none is
        // saved) plus a fixed suffix, and the description is the post text or a fixed line; with a
        // share title, both come from the server fields.
        if (shareTitle == null || "".equals(shareTitle)) {
            title = prefs.getString("username", "");
            if (title == null || "".equals(title)) {
                title = "你的好友分享了新的动态，打开Inside-App查看";
            } else {
                title += "分享了新的动态，打开Inside-App查看";
            }
            desc = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
            if (!TextUtils.isEmpty(content)) {
                desc = content;
            }
        } else {
            title = shareTitle;
            desc = shareContent;
        }
        // link is relative, so the API base is put in front of it.
        String url = AppUtils.apiBaseUrl + link;
        String imgUrl = "";
        // Only the first of the comma-separated images becomes the thumbnail, e.g. "a.jpg,b.jpg"
        // gives the base plus "a.jpg"; with no images the bundled share icon is used.
        if (imgUrls != null && !"".equals(imgUrls)) {
            String s_imgUrls[] = imgUrls.split(",");
            imgUrl = AppUtils.apiBaseUrl + s_imgUrls[0];
        }
        UMImage thumb = null;
        if (imgUrl == null || "".equals(imgUrl)) {
            thumb = new UMImage(context, R.drawable.share_icon);
        } else {
            thumb = new UMImage(context, imgUrl);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(thumb);
        // The dialog needs the activity rather than the plain context, and it also gets the post
        // id and the author id.
        final ShareBoardDialog dialog = new ShareBoardDialog(activity, web, url,"", "3",
                dynamicsId, userId);
        dialog.show();
        dialog.setCallback2(new ShareBoardDialog.OnBlockSuccessListener() {

            @Override
            public void onBlockSuccess() {
                // When the dialog calls onBlockSuccess, every post by that author is removed from
                // the shared list and the rows redraw; removing through the iterator rather than
                // the list lets entries go during the loop.
                for (Iterator<DynamicsInfoBean> iterator = dynamics.iterator(); iterator.hasNext(); ) {
                    DynamicsInfoBean dynamic = iterator.next();
                    if (userId.equals(dynamic.getUser_id())) {
                        iterator.remove();
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // Shows at most the first five posts: a list of 8 gives 5 and a list of 3 gives 3, so
        // posts after the fifth are never bound by getView.
        return dynamics.size() <= 5 ? dynamics.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up into a ViewHolder only when no recycled row is
        // given; a recycled row reuses its tag, so the code below resets visibility and listeners
        // to clear the previous post's state.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_list, null);
            holder.headerLine = convertView.findViewById(R.id.item_header_line);
            holder.headerImage = (CircleImageView) convertView.findViewById(R.id.item_header_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_date);
            holder.followText = (TextView) convertView.findViewById(R.id.item_follow);
            holder.cancelFollowIcon = (ImageView) convertView.findViewById(R.id.item_cancle_follow);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_content);
            holder.addressText = (TextView) convertView.findViewById(R.id.item_address);
            holder.likeText = (TextView) convertView.findViewById(R.id.item_like);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.item_like_icon);
            holder.commentText = (TextView) convertView.findViewById(R.id.item_comment);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.item_comment_icon);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.item_comment_icon);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.item_header_layout);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.item_like_layout);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.item_share_layout);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.item_comment_layout);
            holder.imageGrid = (MyGridView) convertView.findViewById(R.id.item_gridview);
            holder.interestLayout = (LinearLayout) convertView.findViewById(R.id.item_intres_layout);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.item_container_layout);
            holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.item_activity_layout);
            holder.activityText = (TextView) convertView.findViewById(R.id.item_tv_activity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DynamicsInfoBean item = dynamics.get(position);
        // 动态头像
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getUser_head(), holder.headerImage, R.drawable.usericon2x);
        // The divider above the header is hidden for the first row only.
        if (position == 0) {
            holder.headerLine.setVisibility(View.GONE);
        } else {
            holder.headerLine.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(item.getUser_name());
        holder.dateText.setText(AppUtils.toSlashDateMinute(item.getCreate_time()));
        if (item.getContent() == null || "".equals(item.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            String content = item.getContent();
            if (keywords != null && keywords.length > 0) {
                SpannableString spanString = new SpannableString(content);
                // Each keyword is searched once with indexOf, so at most its first occurrence in
                // the text is colored, and an absent keyword adds no span.
                for (int i = 0; i < keywords.length; i++) {
                    int start = content.indexOf(keywords[i]);
                    if (start > 0) {
                        int end = keywords[i].length();
                        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ff9220)), start - 1, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.contentText.setText(spanString);
            } else {
                holder.contentText.setText(content);
            }
        }
        if (item.getPublish_address() == null || "".equals(item.getPublish_address())) {
            holder.addressText.setVisibility(View.GONE);
        } else {
            holder.addressText.setVisibility(View.VISIBLE);
            holder.addressText.setText(item.getPublish_address());
        }
        // The count string is shown as it is; a liked post ("1") disables the count text and uses
        // the filled icon, while null or any other value is drawn as not liked.
        holder.likeText.setText(item.getLike_count());
        if (item.getIs_like() != null && item.getIs_like().equals("1")) {
            // 已点赞
            holder.likeText.setEnabled(false);
            holder.likeIcon.setBackgroundResource(R.drawable.share_like_true);
        } else {
            holder.likeText.setEnabled(true);
            holder.likeIcon.setBackgroundResource(R.drawable.share_like);
        }
        holder.likeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 未登录跳转至登录界面
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    context.startActivity(intent);
                    return;
                }
                // Only an explicit "0" sends a request, while "1" or null does nothing, so a
                // second tap on a liked post sends nothing; the bean is not changed here, and the
                // row flips only after likeDynamic's callback succeeds.
                if ((item.getIs_like() == null) || (item.getIs_like() != null && item.getIs_like().equals("1"))) {
                    // 已点赞

                } else if (item.getIs_like() != null && item.getIs_like().equals("0")) {
                    // 未点赞 则点赞
                    likeDynamic(item.getDynamics_id());
                }
            }
        });
        holder.commentText.setText(item.getComment_count());
        String imgArr[] = null;
        // The comma-separated image string drives the grid; a null or empty string hides it.
        if (item.getS_imgUrls() != null && !"".equals(item.getS_imgUrls())) {
            imgArr = item.getS_imgUrls().split(",");
        }
        if ((imgArr == null) || (imgArr != null && imgArr.length <= 0)) {
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            String videoUrl = "";
            if (!TextUtils.isEmpty(item.getVideo_url())) {
                videoUrl = item.getVideo_url();
            }
            // A new ShareDetailAdapter is built on every bind, which also refreshes a recycled
            // row's grid with this post's images and video.
            ShareDetailAdapter adapter = new ShareDetailAdapter(context, imgArr, videoUrl);
            holder.imageGrid.setAdapter(adapter);
            holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Here position is the grid cell, which hides the row position. With a video,
                    // any cell opens the player with full URLs for the video and for the whole
                    // image string as its preview; without one, the gallery opens at the tapped
                    // cell with the split image list.
                    if (!TextUtils.isEmpty(item.getVideo_url())) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("tag", "URL");
                        intent.putExtra("videoUrl", AppUtils.apiBaseUrl + item.getVideo_url());
                        intent.putExtra("imagePath", AppUtils.apiBaseUrl + item.getS_imgUrls());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Gallery2Activity.class);
                        intent.putExtra("activity", "ShareDetailActivity");
                        intent.putExtra("imgUrls", item.getS_imgUrls().split(","));
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
            holder.imageGrid.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onInvalidTouch(int motionEvent) {
                    return false;
                }
            });
        }
        // The user's own posts hide both follow controls; otherwise "1" shows the unfollow icon
        // and "0" shows the follow text.
        String id = prefs.getString("id", "");
        if ((id != null) && id.equals(item.getUser_id())) {
            // 如果是你自己不关注
            holder.followText.setVisibility(View.INVISIBLE);
            holder.cancelFollowIcon.setVisibility(View.INVISIBLE);
        } else if ((item.getIs_focus() != null) && (item.getIs_focus().equals("1"))) {
            // 已关注显示取消关注按钮
            holder.followText.setVisibility(View.INVISIBLE);
            holder.cancelFollowIcon.setVisibility(View.VISIBLE);
        } else if ((item.getIs_focus() != null) && (item.getIs_focus().equals("0"))) {
            // 未关注显示关注按钮
            holder.followText.setVisibility(View.VISIBLE);
            holder.cancelFollowIcon.setVisibility(View.INVISIBLE);
        }
        // 点击取消关注按钮
        holder.cancelFollowIcon.setOnClickListener(new CancelFollowListener(this, item, position));

        // 头像监听
        holder.headerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps need a login, ignore the user's own avatar, and otherwise pass the
                // author id and row position to the listener from setHeaderClickListener, which
                // must be set before such a tap.
                if (TextUtils.isEmpty(prefs.getString("id", ""))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    context.startActivity(intent);
                    return;
                }
                String userId = item.getUser_id();
                if (prefs.getString("id", "").equals(userId)) {
                    return;
                } else {
                    headerClickListener.onHeaderClick(item.getUser_id(), position);
                }
            }
        });

        // 添加关注
        holder.followText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录跳转至登录界面
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    context.startActivity(intent);
                    return;
                }
                // Same rule as likes: only "0" calls followUser, and null or "1" is ignored.
                if ((item.getIs_focus() == null) || (item.getIs_focus() != null && item.getIs_focus().equals("1"))) {
                    //已关注

                } else if (item.getIs_focus() != null && item.getIs_focus().equals("0")) {
                    //未关注  添加关注
                    followUser(item.getUser_id(), position);
                }
            }
        });

        // 分享
        holder.shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts without a share link ignore the tap.
                if (item.getShareLink() == null || "".equals(item.getShareLink())) {

                } else {
                    // Sharing needs storage write permission first. If the system says a rationale
                    // should be shown, which means the user refused before, a toast appears and
                    // the app's settings page opens; otherwise the permission is requested with
                    // REQUEST_STORAGE_PERMISSION, and in both cases this tap does not share.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //判断是否需要向用户解释为什么需要申请该权限
                            AppUtils.showToast(context, "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                            intent.setData(uri);
                            context.startActivity(intent);

                        } else {
                            //没有权限则申请权限
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_STORAGE_PERMISSION);//自定义的code
                        }
                    } else {
                        //分享
                        shareDynamic(item.getShareLink(), item.getShareTitle(),
                                item.getShareContent(), item.getContent(), item.getS_imgUrls(),
                                item.getDynamics_id(), item.getUser_id(), position);
                    }
                }
            }
        });

        // 关联的对象（比赛/活动）布局
        final RecentHotStrBean recentHotStr = item.getRecentHotStr();
        // A linked item shows its title. Type "3" opens NewActivityDetailActivity with extra "id",
        // type "5" opens MatchDetailActivity with extra "eventsId", and other types ignore the
        // tap; with no linked item the layout is hidden, which also clears a recycled row.
        if (recentHotStr != null) {
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityText.setText(recentHotStr.getTitle());
            holder.activityLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("3".equals(recentHotStr.getType())) {
                        Intent intent = new Intent(context, NewActivityDetailActivity.class);
                        intent.putExtra("id", recentHotStr.getId());
                        context.startActivity(intent);
                    } else if ("5".equals(recentHotStr.getType())) {
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("eventsId", recentHotStr.getId());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.activityLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that a recycled row skips the lookups; getView stores it as the
     * row's tag.
     */
    private class ViewHolder {
        View headerLine;
        CircleImageView headerImage;
        TextView nameText;
        TextView dateText;
        TextView followText;
        ImageView cancelFollowIcon;
        TextView contentText;
        TextView addressText;
        TextView likeText;
        ImageView likeIcon;
        TextView commentText;
        ImageView commentIcon;
        RelativeLayout headerLayout;
        LinearLayout likeLayout;
        LinearLayout commentLayout;
        LinearLayout interestLayout;
        LinearLayout containerLayout;
        LinearLayout shareLayout;
        MyGridView imageGrid;
        // 活动所在布局
        LinearLayout activityLayout;
        // 活动名称
        TextView activityText;
    }

    /**
     * Receives taps on other users' avatars from getView; the adapter itself never sets it.
     */
    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Callback for avatar taps, given the author's id and the tapped row's position in the list.
     */
    public interface HeaderClickListener {
        void onHeaderClick(String userId, int position);
    }
}
