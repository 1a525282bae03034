/*
 * Binds a list of posts (DynamicsInfoBean) to list rows, showing author, date, text with coloured
 * keywords, address, like and comment counts, an image grid, an optional linked event and, on the
 * fourth row, a strip of recommended users. Like, follow and unfollow post to server endpoints
 * through EasyHttp. When the server answers with status "0", the matching beans in the shared
 * dynamics list are changed in place and notifyDataSetChanged redraws the rows. Share opens a
 * share board dialog instead. Most taps read the logged-in user id from prefs at that moment, and
 * an empty id sends the user to the login screen. Avatar taps are passed out through
 * UserActionListener.
 */
package com.lorravia.uo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lorravia.uo.bean.RecommendUserBean;
import com.lorravia.uo.dialog.BottomTitleDialog;
import com.lorravia.uo.umeng.ShareBoardDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.lorravia.uo.view.MyGridView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicsAdapter2 extends BaseAdapter {
    /**
     * Same list object the caller passed in; like, follow, unfollow and block handlers change
     * these beans or remove items in place, so the adapter and its owner see the same changes.
     */
    private List<DynamicsInfoBean> dynamics;
    /**
     * Shown only inside row 3; a null or empty list hides the strip on every row.
     */
    private List<RecommendUserBean> recommendUsers;
    private UserActionListener listener;
    private LayoutInflater inflater;
    private Activity activity;
    private SharedPreferences prefs;
    private String keywordsText;
    /**
     * Comma-split form of keywordsText, used to colour matches in post text; stays null when
     * keywordsText is empty, which turns colouring off.
     */
    private String[] keywords;
    /**
     * When true, neither the follow button nor the unfollow icon shows on other users' posts.
     */
    private boolean hideFollow;
    /**
     * Request code passed to ActivityCompat.requestPermissions, so the grant result reaches the
     * activity's onRequestPermissionsResult with this value.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 12;
    Context context;
    /**
     * The unfollow confirmation dialog currently shown; UnfollowClickListener sets it and its
     * nested listeners dismiss it, which is why it is package-visible.
     */
    BottomTitleDialog dialog;

    public DynamicsAdapter2(List<DynamicsInfoBean> dynamics, Context context, String keywordsText, List<RecommendUserBean> recommendUsers, boolean hideFollow) {
        this.dynamics = dynamics;
        this.recommendUsers = recommendUsers;
        this.context = context;
        // The context must be an Activity, because the share board and the permission request need
        // one; any other Context throws ClassCastException here.
        activity = (Activity) context;
        this.keywordsText = keywordsText;
        if (!TextUtils.isEmpty(keywordsText)) {
            // For example, "tennis,ball" gives two keywords; spaces around commas stay part of a
            // keyword.
            keywords = keywordsText.split(",");
        }
        inflater = LayoutInflater.from(context);
        prefs = MyApplication.getInstance().prefs;
        this.hideFollow = hideFollow;
    }

    /**
     * 添加点赞状态
     */
    private void addLike(final String taskId) {
        // Sends the like for one post. The row only changes after the server answers with status
        // "0", so a failed call leaves it as it was.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("activeId", taskId);
        map.put("dataType", "13");
        EasyHttp.post("addUserLike.do")
                .params(map)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body is ignored without a message; unparsable JSON leaves
                        // object null and shows the generic failure toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                if (object.optString("status").equals("0")) {
                                    // Every bean with this id is updated, not just the tapped row,
                                    // so repeated copies of a post stay in step.
                                    for (int i = 0; i < dynamics.size(); i++) {
                                        DynamicsInfoBean bean = dynamics.get(i);
                                        if (taskId.equals(bean.getDynamics_id())) {
                                            bean.setIs_like("1");
                                            // like_count is held as a string, so it is parsed,
                                            // incremented and written back: "4" becomes "5". A
                                            // non-numeric count throws NumberFormatException here.
                                            bean.setLike_count((Integer.valueOf(bean.getLike_count()) + 1) + "");
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    AppUtils.showToast(context, object.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });

    }

    /**
     * 添加关注
     */
    private void follow(final String userId, final int position) {
        // On success every post by the followed author is marked as followed, not just the tapped
        // one, so all their rows switch from the follow button to the unfollow icon after
        // notifyDataSetChanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("friendUserId", userId);
        EasyHttp.post("attention.do")
                .params(map)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                if (object.optString("status").equals("0")) {
                                    if (dynamics != null && dynamics.size() > 0) {
                                        for (int i = 0; i < dynamics.size(); i++) {
                                            if (dynamics.get(i).getUser_id().equals(userId)) {
                                                dynamics.get(i).setIs_focus("1");
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    AppUtils.showToast(context, object.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Counterpart of follow against cancelAttention.do: on status "0" every post by that author
     * gets is_focus "0", so their rows show the follow button again. Package-private so
     * UnfollowClickListener's confirm handler can call it.
     */
    final void unfollow(final String userId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", prefs.getString("id", ""));
        map.put("friendUserId", userId);
        EasyHttp.post("cancelAttention.do")
                .params(map)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(com.zhouyou.http.exception.ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                if (object.optString("status").equals("0")) {
                                    if (dynamics != null && dynamics.size() > 0) {
                                        for (int i = 0; i < dynamics.size(); i++) {
                                            if (dynamics.get(i).getUser_id().equals(userId)) {
                                                dynamics.get(i).setIs_focus("0");
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    AppUtils.showToast(context, object.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * USHARE 友盟分享
     */
    private void share(String url, String title, String content, String description, String urls, final String dynamicsId, final String userId, int position) {
        // The fallback text applies only when no share title is set. The title names the sharer
        // from prefs, and the content becomes the post's own text or a default slogan. When a
        // title exists, content is used as given.
        if (title == null || "".equals(title)) {
            String userName = prefs.getString("username", "");
            if (userName == null || "".equals(userName)) {
                title = "你的好友分享了新的动态，打开Inside-App查看";
            } else {
                title = userName +"分享了新的动态，打开Inside-App查看";
            }
            if (!TextUtils.isEmpty(description)) {
                content = description;
            } else {
                content = "Inside-你的运动小伙伴!赛事、活动、场馆，Inside在手，应有尽有!";
            }
        }
        // Share url and image paths are relative and are joined onto apiBaseUrl.
        String shareUrl = AppUtils.apiBaseUrl + url;
        String imgUrl = "";
        // Only the first entry of a comma list becomes the thumbnail, e.g. "a.jpg,b.jpg" gives
        // apiBaseUrl + "a.jpg". With no images the bundled share_icon is used.
        if (urls != null && !"".equals(urls)) {
            String[] split = urls.split(",");
            imgUrl = AppUtils.apiBaseUrl + split[0];
        }
        UMImage image;
        if (imgUrl != null && !"".equals(imgUrl)) {
            image = new UMImage(context, imgUrl);
        } else {
            image = new UMImage(context, R.drawable.share_icon);
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        web.setThumb(image);
        final ShareBoardDialog dialog = new ShareBoardDialog(activity, web, shareUrl, "", "3", dynamicsId, userId);
        dialog.show();
        // Runs after the user blocks this author from the share board. Every post by userId is
        // removed through the iterator, which avoids ConcurrentModificationException during the
        // loop, and the list is redrawn.
        dialog.setCallback2(new ShareBoardDialog.OnBlockSuccessListener() {
            @Override
            public void onBlockSuccess() {
                for (Iterator<DynamicsInfoBean> iterator = dynamics.iterator(); iterator.hasNext(); ) {
                    DynamicsInfoBean bean = iterator.next();
                    if (userId.equals(bean.getUser_id())) {
                        iterator.remove();
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // The dynamics list passed to the constructor must not be null, since it is read here
        // directly.
        return dynamics.size();
    }

    @Override
    public DynamicsInfoBean getItem(int i) {
        return dynamics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LinearLayout containerLayout;
        LinearLayout interestLayout;
        LinearLayout activityLayout;
        TextView activityText;
        final ViewHolder holder;
        // View-holder reuse: child views are looked up once per inflated row and read back from
        // the tag afterwards. Every field below must therefore be set on each bind, because a
        // recycled row keeps the last row's state.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dynamic_list, null);
            holder.headerLine = view.findViewById(R.id.item_header_line);
            holder.headerImage = (CircleImageView) view.findViewById(R.id.item_header_image);
            holder.nameText = (TextView) view.findViewById(R.id.item_name);
            holder.dateText = (TextView) view.findViewById(R.id.item_date);
            holder.followButton = (TextView) view.findViewById(R.id.item_follow);
            holder.cancelFollowIcon = (ImageView) view.findViewById(R.id.item_cancle_follow);
            holder.contentText = (TextView) view.findViewById(R.id.item_content);
            holder.addressText = (TextView) view.findViewById(R.id.item_address);
            holder.likeText = (TextView) view.findViewById(R.id.item_like);
            holder.likeIcon = (ImageView) view.findViewById(R.id.item_like_icon);
            holder.commentText = (TextView) view.findViewById(R.id.item_comment);
            holder.commentIcon = (ImageView) view.findViewById(R.id.item_comment_icon);
            holder.commentIcon = (ImageView) view.findViewById(R.id.item_comment_icon);
            holder.headerLayout = (RelativeLayout) view.findViewById(R.id.item_header_layout);
            holder.likeLayout = (LinearLayout) view.findViewById(R.id.item_like_layout);
            holder.shareLayout = (LinearLayout) view.findViewById(R.id.item_share_layout);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.item_comment_layout);
            holder.imageGrid = (MyGridView) view.findViewById(R.id.item_gridview);
            holder.interestLayout = (LinearLayout) view.findViewById(R.id.item_intres_layout);
            holder.containerLayout = (LinearLayout) view.findViewById(R.id.item_container_layout);
            holder.activityLayout = (LinearLayout) view.findViewById(R.id.item_activity_layout);
            holder.activityText = (TextView) view.findViewById(R.id.item_tv_activity);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DynamicsInfoBean bean = dynamics.get(i);
        // The recommended-user strip sits inside row 3 only, so it appears only when there are at
        // least four posts. Other rows hide it explicitly, because their recycled view may have
        // come from row 3.
        if (recommendUsers != null && recommendUsers.size() > 0) {
            if (i == 3) {
                // Cleared first because the same row can be bound many times; without this, each
                // bind would append another full set of user views.
                holder.containerLayout.removeAllViews();
                interestLayout = holder.interestLayout;
                interestLayout.setVisibility(View.VISIBLE);
                interestLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                for (int index = 0; index < recommendUsers.size(); index++) {
                    final RecommendUserBean user = recommendUsers.get(index);
                    View userView = View.inflate(context, R.layout.item_user_layout, null);
                    CircleImageView headerImage = (CircleImageView) userView.findViewById(R.id.item_iv_icon);
                    TextView nameText = (TextView) userView.findViewById(R.id.item_tv_name);
                    ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + user.getHeadPhoto(), headerImage, R.drawable.usericon2x);
                    nameText.setText(user.getUserName());
                    userView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guests are sent to login; otherwise tag 0 reports a recommended-user
                            // tap, and i is always 3 here.
                            if (TextUtils.isEmpty(prefs.getString("id", null))) {
                                Intent intent = new Intent(context, NewLoginActivity.class);
                                intent.putExtra("activity", "DynamicAdapter");
                                context.startActivity(intent);
                                return;
                            }
                            listener.onUserAction(user.getUserId(), 0, i);
                        }
                    });
                    containerLayout = holder.containerLayout;
                    containerLayout.addView(userView);
                }
            } else {
                interestLayout = holder.interestLayout;
                interestLayout.setVisibility(View.GONE);
            }
        } else {
            interestLayout = holder.interestLayout;
            interestLayout.setVisibility(View.GONE);
        }
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + bean.getUser_head(), holder.headerImage, R.drawable.usericon2x);
        // The separator line above the header is hidden only on the first row.
        if (i == 0) {
            holder.headerLine.setVisibility(View.GONE);
        } else {
            holder.headerLine.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(bean.getUser_name());
        holder.dateText.setText(AppUtils.toSlashDateMinute(bean.getCreate_time()));
        if (bean.getContent() != null && !"".equals(bean.getContent())) {
            TextView contentText = holder.contentText;
            contentText.setVisibility(View.VISIBLE);
            String text = bean.getContent();
            if (keywords != null && keywords.length > 0) {
                SpannableString ss = new SpannableString(text);
                for (int j = 0; j < keywords.length; j++) {
                    int index = text.indexOf(keywords[j]);
                    if (index > 0) {
                        int length = keywords[j].length();
                        // 高亮关键字及其前一个字符
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ff9220)), index - 1, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                contentText.setText(ss);
            } else {
                contentText.setText(text);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        if (bean.getPublish_address() != null && !"".equals(bean.getPublish_address())) {
            TextView addressText = holder.addressText;
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(bean.getPublish_address());
        } else {
            holder.addressText.setVisibility(View.GONE);
        }
        // Counts are shown exactly as the bean's strings hold them.
        holder.likeText.setText(bean.getLike_count());
        // likeText is disabled for posts already liked; the click handler below repeats the same
        // check.
        if (bean.getIs_like() != null && bean.getIs_like().equals("1")) {
            holder.likeText.setEnabled(false);
            holder.likeIcon.setBackgroundResource(R.drawable.share_like_true);
        } else {
            holder.likeText.setEnabled(true);
            holder.likeIcon.setBackgroundResource(R.drawable.share_like);
        }
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    context.startActivity(intent);
                    return;
                }
                // Only an is_like of "0" sends a like; "1" or null makes the tap do nothing.
                if (bean.getIs_like() != null && bean.getIs_like().equals("1")) {
                    //已经点赞
                } else {
                    if (bean.getIs_like() != null && bean.getIs_like().equals("0")) {
                        addLike(bean.getDynamics_id());
                    }
                }
            }
        });
        holder.commentText.setText(bean.getComment_count());
        String[] imgUrls = null;
        // s_imgUrls holds comma-separated thumbnail paths. A new ShareDetailAdapter is built on
        // each bind because the grid may have been recycled from another post.
        if (bean.getS_imgUrls() != null && !"".equals(bean.getS_imgUrls())) {
            imgUrls = bean.getS_imgUrls().split(",");
        }
        if (imgUrls != null && imgUrls.length > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            String videoUrl = "";
            if (!TextUtils.isEmpty(bean.getVideo_url())) {
                videoUrl = bean.getVideo_url();
            }
            ShareDetailAdapter adapter = new ShareDetailAdapter(context, imgUrls, videoUrl);
            holder.imageGrid.setAdapter(adapter);
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A post with a video opens the player wherever the grid is tapped. Otherwise
                    // the gallery opens the large images from b_imgUrls at the tapped position; if
                    // b_imgUrls is empty, only the position is passed.
                    if (!TextUtils.isEmpty(bean.getVideo_url())) {//跳转到视频播放界面
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("tag", "URL");
                        intent.putExtra("videoUrl", AppUtils.apiBaseUrl + bean.getVideo_url());
                        intent.putExtra("imagePath", AppUtils.apiBaseUrl + bean.getS_imgUrls());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Gallery2Activity.class);
                        intent.putExtra("activity", "ShareDetailActivity");
                        if (!TextUtils.isEmpty(bean.getB_imgUrls())) {
                            String[] imgUrls = bean.getB_imgUrls().split(",");
                            //大图集合
                            intent.putExtra("imgUrls", imgUrls);
                        }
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
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
        // Own posts show neither follow control, and neither does any post when hideFollow is set.
        // Otherwise is_focus "0" shows the follow button and any other value, including null,
        // shows the unfollow icon. INVISIBLE keeps their space in the header.
        String userId = prefs.getString("id", "");
        if (userId == null || !userId.equals(bean.getUser_id())) {
            if (hideFollow) {
                holder.followButton.setVisibility(View.INVISIBLE);
                holder.cancelFollowIcon.setVisibility(View.INVISIBLE);
            } else {
                if (bean.getIs_focus() != null && bean.getIs_focus().equals("0")) {
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.cancelFollowIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.followButton.setVisibility(View.INVISIBLE);
                    holder.cancelFollowIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.followButton.setVisibility(View.INVISIBLE);
            holder.cancelFollowIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener holding this row's bean is attached on every bind, so a recycled view
        // never unfollows the previous row's author.
        holder.cancelFollowIcon.setOnClickListener(new UnfollowClickListener(this, bean, i));
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own avatar does nothing; any other avatar reports tag 1 with the
                // row index.
                if (TextUtils.isEmpty(prefs.getString("id", ""))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    context.startActivity(intent);
                    return;
                }
                String userId = bean.getUser_id();
                if (prefs.getString("id", "").equals(userId)) {
                    //不跳转
                    return;
                }
                listener.onUserAction(userId, 1, i);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prefs.getString("id", null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "DynamicAdapter");
                    context.startActivity(intent);
                    return;
                }
                // Follow is only sent when is_focus is "0"; "1" or null makes the tap do nothing.
                if (bean.getIs_focus() != null && bean.getIs_focus().equals("1")) {
                    //已经关注
                } else {
                    if (bean.getIs_focus() != null && bean.getIs_focus().equals("0")) {
                        //加入关注
                        follow(bean.getUser_id(), i);
                    }
                }
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with no share link ignore the share tap.
                if (bean.getShareLink() != null && !"".equals(bean.getShareLink())) {
                    // Storage permission is required before sharing. If the user has denied it
                    // before or it was already requested once, the app settings screen opens;
                    // otherwise the permission is requested with code 12 and the share is not
                    // retried here.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || prefs.getBoolean("storage_permission_requested", false)) {
                            AppUtils.showToast(context,
                                    "您已禁止【存储】权限，请在--权限--中重新开启【存储】权限。");
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + "com.lorravia.uo");
                            intent.setData(uri);
                            context.startActivity(intent);
                        } else {
                            // The flag is stored before the first request, so any later tap while
                            // the permission is still not granted goes to the settings screen
                            // instead of asking again.
                            prefs.edit().putBoolean("storage_permission_requested", true).apply();
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                        }
                    } else {
                        // The post's own text is passed as the description, which share uses for
                        // the fallback content.
                        share(bean.getShareLink(), bean.getShareTitle(), bean.getShareContent(), bean.getContent(), bean.getS_imgUrls(), bean.getDynamics_id(), bean.getUser_id(), i);
                    }
                }
            }
        });
        // An attached event shows a bar. Type "3" opens the activity detail with extra "id", type
        // "5" opens the match detail with "eventsId", and any other type ignores the tap.
        final RecentHotStrBean hotStr = bean.getRecentHotStr();
        if (hotStr != null) {
            activityLayout = holder.activityLayout;
            activityLayout.setVisibility(View.VISIBLE);
            activityText = holder.activityText;
            activityText.setText(hotStr.getTitle());
            activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("3".equals(hotStr.getType())) {
                        Intent intent = new Intent(context, NewActivityDetailActivity.class);
                        intent.putExtra("id", hotStr.getId());
                        context.startActivity(intent);
                    } else if ("5".equals(hotStr.getType())) {//平台赛事
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("eventsId", hotStr.getId());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            activityLayout = holder.activityLayout;
            activityLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row so getView looks them up only once per view.
     */
    private class ViewHolder {
        View headerLine;
        CircleImageView headerImage;
        TextView nameText;
        TextView dateText;
        TextView followButton;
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
        TextView activityText;
        LinearLayout activityLayout;
    }

    /**
     * Must be called before any avatar or recommended-user tap, because those handlers call the
     * listener directly.
     */
    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Tag 0 is a tap on a recommended user, tag 1 a tap on a post author's avatar; position is the
     * row index.
     */
    public interface UserActionListener {
        public void onUserAction(String userId, int tag, int position);
    }
}
