/*
 * Binds a list of ActivityBean entries to list rows, and shows a single "暂无相应活动" placeholder row
 * when the list is null or empty. getCount sets the noData flag, and getView reads it to choose
 * between the placeholder and a real row. Real rows reuse a view holder, are grouped under date
 * headers, size the cover image from the screen width and load it with Volley. Tapping the
 * publisher logo or the collect button first checks the stored user id and sends users without one
 * to NewLoginActivity. A successful collect request updates the bean list in place and redraws the
 * list.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.bean.ActivityBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表
 */

public class ActivityListAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and read directly by getView and saveCollection; getCount
     * treats a null list as empty.
     */
    private List<ActivityBean> activities;
    private Context context;
    /**
     * Preferences from MyApplication; an empty "id" entry is treated as no signed-in user, and a
     * non-empty one is sent as the user id.
     */
    private SharedPreferences preferences;
    /**
     * Display width minus AppUtils.dpToPx(context, 40), used only to derive the cover image
     * height.
     */
    private int screenWidth; // 屏幕宽度
    private String tag = "ActivityListAdapter";
    private RequestQueue requestQueue;
    /**
     * Written by getCount and read in getView; it is true while only the placeholder row is shown.
     */
    private boolean noData = false;

    public ActivityListAdapter(List<ActivityBean> activities, Context context) {
        this.activities = activities;
        this.context = context;
        this.preferences = MyApplication.getInstance().prefs;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // With a 1080-pixel display and a 120-pixel offset this gives 960, so getView makes covers
        // 640 pixels tall.
        screenWidth = windowManager.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 40.0F); // 屏幕宽度

        // The queue obtained here is passed to every loadThumbnail call this adapter makes.
        requestQueue = TennisCircleListAdapter.getSharedQueue(context);
    }

    @Override
    public int getCount() {
        // Reports one row when there is no data, so the list can show the placeholder instead of
        // staying blank.
        if (activities == null || activities.size() == 0) {
            noData = true;
            return 1;
        }
        noData = false;
        return activities.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed through getItem or getItemId; code that needs a bean reads it from
        // the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Calling getCount again refreshes noData from the list's current size before the
        // placeholder is chosen.
        if (getCount() == 1 && noData) {
            View noDataView = View.inflate(context, R.layout.no_data_layout, null);
            TextView tip = (TextView) noDataView.findViewById(R.id.no_data_tip);
            tip.setText("暂无相应活动");
            noDataView.setVisibility(View.VISIBLE);
            return noDataView;
        }

        ActivityViewHolder viewHolder;
        View resultView = null;
        // The placeholder view carries no ActivityViewHolder tag, so a recycled placeholder is
        // never rebound as a data row and a fresh item layout is inflated instead.
        if (view == null || !(view.getTag() instanceof ActivityViewHolder)) {
            viewHolder = new ActivityViewHolder();
            resultView = LayoutInflater.from(context).inflate(R.layout.item_activity_list, null);
            viewHolder.dateLayout = (LinearLayout) resultView.findViewById(R.id.item_layout_date);
            viewHolder.collectionLayout = (LinearLayout) resultView.findViewById(R.id.item_shouchang_layout);
            viewHolder.commentLayout = (LinearLayout) resultView.findViewById(R.id.item_comment_layout);
            viewHolder.date = (TextView) resultView.findViewById(R.id.item_tv_date);
            viewHolder.logo = (ImageView) resultView.findViewById(R.id.item_logo_image);
            viewHolder.collectionIcon = (ImageView) resultView.findViewById(R.id.item_shouchang_icon);
            viewHolder.name = (TextView) resultView.findViewById(R.id.item_name_text);
            viewHolder.image = (SelectableRoundedImageView1) resultView.findViewById(R.id.item_center_image);
            viewHolder.title = (TextView) resultView.findViewById(R.id.item_match_title);
            viewHolder.price = (TextView) resultView.findViewById(R.id.item_tv_price);
            viewHolder.applyNum = (TextView) resultView.findViewById(R.id.item_tv_apply_num);
            viewHolder.level = (TextView) resultView.findViewById(R.id.item_tv_level);
            viewHolder.status = (TextView) resultView.findViewById(R.id.item_tv_status);
            viewHolder.collectionNum = (TextView) resultView.findViewById(R.id.item_shouchang_num);
            viewHolder.watchNum = (TextView) resultView.findViewById(R.id.item_tv_watch_num);
            viewHolder.commentNum = (TextView) resultView.findViewById(R.id.item_comment_num);
            viewHolder.bottomLine = resultView.findViewById(R.id.item_bottom_line);
            viewHolder.imageLayout = (RelativeLayout) resultView.findViewById(R.id.item_image_layout);
            resultView.setTag(viewHolder);
        } else {
            resultView = view;
            viewHolder = (ActivityViewHolder) view.getTag();
        }
        final ActivityBean activity = activities.get(i);

        // A date header opens the first row and any row whose formatted create date differs from
        // the row above; for dates A, A, B the header shows on rows 0 and 2 only.
        if (i == 0) {
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
            viewHolder.date.setText(AppUtils.formatDate(activity.getCreateTime()));
        } else {
            String date1 = AppUtils.formatDate(activities.get(i).getCreateTime());
            String date2 = AppUtils.formatDate(activities.get(i - 1).getCreateTime());
            if (date1.equals(date2)) {
                viewHolder.dateLayout.setVisibility(View.GONE);
            } else {
                viewHolder.dateLayout.setVisibility(View.VISIBLE);
                viewHolder.date.setText(AppUtils.formatDate(activity.getCreateTime()));
            }
        }
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + activity.getHead(), viewHolder.logo, R.drawable.error3);
        viewHolder.name.setText(activity.getName());
        // Cover height is two thirds of screenWidth and is set on every bind, because the holder
        // may come from a recycled row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 2 / 3);
        viewHolder.image.setLayoutParams(layoutParams);
        // Only the first thumbnail is shown; a null or empty list loads nothing.
        if (activity.getThumbnailImgs() != null && !activity.getThumbnailImgs().isEmpty()) {
            loadThumbnail(requestQueue, context, viewHolder.image, AppUtils.apiBaseUrl + activity.getThumbnailImgs().get(0));
        }

        // A null status or a value outside 1 to 4 matches no branch, so the status text stays as
        // the reused row last set it.
        String status = activity.getStatus(); // 1 正在报名 2 报名满额 3活动结束 4暂未开始
        if (status != null && status.equals("1")) {
            viewHolder.status.setText("正在报名");
        } else if (status != null && status.equals("2")) {
            viewHolder.status.setText("报名满额");
        } else if (status != null && status.equals("3")) {
            viewHolder.status.setText("活动结束");
        } else if (status != null && status.equals("4")) {
            viewHolder.status.setText("暂未开始");
        }
        viewHolder.title.setText(activity.getTitle());
        // The price gets a ¥ prefix, and the apply count renders as registered over total, for
        // example 3/10人.
        viewHolder.price.setText("¥" + activity.getStartPrice());
        viewHolder.applyNum.setText(activity.getRegisterNum() + "/" + activity.getNum() + "人");
        viewHolder.watchNum.setText(activity.getViewNum());
        viewHolder.collectionNum.setText(activity.getCollectionNum());
        viewHolder.commentNum.setText(activity.getCommentNum());

        String mainType = activity.getMainType(); // 1级别

        // The level text is set only when mainType is "1"; otherwise it is cleared.
        if (mainType != null && mainType.equals("1")) {
            viewHolder.level.setText(activity.getSubType());
        } else {
            viewHolder.level.setText("");
        }

        // The bottom divider is hidden on the last row only.
        if (i == activities.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so that it captures this row's activity, not the one
        // the recycled view showed before.
        viewHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored id opens NewLoginActivity, and the intent is tagged with this
                // adapter's name under "activity".
                if (TextUtils.isEmpty(preferences.getString("id", ""))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "ActivityListAdapter");
                    context.startActivity(intent);
                } else {
                    // 判断B端还是C端 true: B端, false：C端
                    if (activity.getUserType() != null && activity.getUserType().equals("2")) {
                        Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
                        String id = activity.getUserId();
                        if (preferences.getString("id", "").equals(id)) {
                            // 自己发布的活动不跳转
                        } else {
                            //跳转B端
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, PersonalCenterActivity.class);
                        String id = activity.getUserId();
                        if (preferences.getString("id", "").equals(id)) {
                            // 自己发布的活动不跳转
                        } else {
                            //跳转C端
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        String isCollection = activity.getIsCollection();
        // Only "1" and "0" change the icon; any other value keeps the icon from the row's previous
        // bind.
        if ("1".equals(isCollection)) {
            viewHolder.collectionIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
        } else if ("0".equals(isCollection)) {
            viewHolder.collectionIcon.setBackgroundResource(R.drawable.share_shouchang);
        }

        viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The default here is null rather than "", but TextUtils.isEmpty treats both the
                // same, so this check matches the logo listener's.
                if (TextUtils.isEmpty(preferences.getString("id", null))) {
                    Intent intent1 = new Intent(context, NewLoginActivity.class);
                    intent1.putExtra("activity", "ActivityListAdapter");
                    context.startActivity(intent1);
                } else {
                    // The response status decides whether the activity ends up collected or
                    // uncollected, and saveCollection applies that outcome.
                    saveCollection(activity.getId());

                }
            }
        });


        return resultView;
    }

    /**
     * Posts a collection request for one activity and mirrors the result into the local list. It
     * sends activeId, the stored userId and type "3" to saveCollection.do, and an API error is
     * shown as a toast with its message.
     */
    private void saveCollection(final String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("activeId", id);
        hashMap.put("userId", preferences.getString("id", ""));
        hashMap.put("type", "3");
        com.zhouyou.http.EasyHttp.post("saveCollection.do").params(hashMap).execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                // An empty response is ignored without feedback; a body that fails to parse leaves
                // jsonObject null, which leads to the 请求失败 toast.
                if(!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Status "0" marks every bean with this id as collected and raises its
                        // count, so "5" becomes "6"; "33" marks it uncollected and lowers the
                        // count; any other status shows the server's msg.
                        if (jsonObject.optString("status").equals("0")) {
                            for (int j = 0; j < activities.size(); j++) {
                                ActivityBean activityBean = activities.get(j);
                                if (id.equals(activityBean.getId())) {
                                    activityBean.setIsCollection("1");
                                    String num = activityBean.getCollectionNum();
                                    int number = Integer.valueOf(num);
                                    activityBean.setCollectionNum(number + 1 + "");
                                }
                            }
                            // Rebinding the rows makes the collect icon and count reflect the
                            // updated beans.
                            notifyDataSetChanged();

                        } else if (jsonObject.optString("status").equals("33")) {
                            for (int j = 0; j < activities.size(); j++) {
                                ActivityBean activityBean = activities.get(j);
                                if (id.equals(activityBean.getId())) {
                                    activityBean.setIsCollection("0");
                                    String num = activityBean.getCollectionNum();
                                    int number = Integer.valueOf(num);
                                    activityBean.setCollectionNum(number - 1 + "");
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Caches the item layout's child views so recycled rows skip the findViewById lookups.
     */
    private class ActivityViewHolder {
        ImageView logo;
        TextView name;
        SelectableRoundedImageView1 image;
        TextView title;
        TextView price;
        TextView applyNum;
        TextView level;
        TextView status;
        TextView date;
        LinearLayout dateLayout;
        LinearLayout collectionLayout;
        TextView collectionNum;
        TextView watchNum;
        ImageView collectionIcon;
        LinearLayout commentLayout;
        TextView commentNum;
        View bottomLine;
        RelativeLayout imageLayout;
    }

    /**
     * Builds a Volley ImageLoader over the given queue and the BitmapCache2 instance, then lets
     * the NetworkImageView fetch url; the same drawable shows while loading and on failure.
     */
    public void loadThumbnail(RequestQueue requestQueue, Context context, NetworkImageView image, String url) {
        BitmapCache2 cache = BitmapCache2.getInstance();
        ImageLoader imageLoader = new ImageLoader(requestQueue, cache);
        image.setDefaultImageResId(R.drawable.error_750_430); //默认图片
        image.setErrorImageResId(R.drawable.error_750_430); //加载错误图片
        image.setImageUrl(url, imageLoader);//加载图片
    }
}
