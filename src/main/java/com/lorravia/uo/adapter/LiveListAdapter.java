/*
 * Shows a list of live broadcasts with a cover image, status text, start time, watch, comment and
 * collection counts, or a single placeholder row when the list is null or empty. getCount decides
 * between the two modes and records the choice in emptyState, and getView calls getCount again
 * before reading that flag. The collection button sends the user to login when no user id is
 * stored; otherwise it posts to the server through collect. On a recognised reply, collect edits
 * the matching beans in place and calls notifyDataSetChanged, which rebinds the rows. Cover images
 * share the request queue used by the other list adapters.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.bean.LiveListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表适配器
 */
public class LiveListAdapter extends BaseAdapter {

    /**
     * May be null or empty; in both cases the adapter reports one row and shows the placeholder.
     */
    private List<LiveListBean> liveList;
    private Context context;
    private String tag = "LiveListAdapter";
    private com.android.volley.RequestQueue requestQueue;
    private SharedPreferences prefs;
    /**
     * Holds the screen width minus a 40 dp margin, not a final height; getView uses two thirds of
     * it as the cover height.
     */
    private int itemImageHeight;

    public LiveListAdapter(List<LiveListBean> liveList, Context context) {
        super();
        this.liveList = liveList;
        this.context = context;
        // For example, if the screen is 1080 px wide and 40 dp comes to 120 px, this is 960, and
        // each cover is 640 px tall.
        this.itemImageHeight = (((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() - AppUtils.dpToPx(context, 40.0F));
        // The list adapters share one request queue, and every cover image load in getView goes
        // through it.
        requestQueue = TennisCircleListAdapter.getSharedQueue(context);
        // The stored "id" entry serves both as the logged-in check in the click handler and as the
        // userId sent by collect.
        prefs = MyApplication.getInstance().prefs;
    }


    @Override
    public int getCount() {
        // An empty list still yields one row so that the ListView has a view in which to show the
        // no-data message.
        if (liveList == null || liveList.size() == 0) {
            emptyState = true;
            return 1;
        } else {
            emptyState = false;
            // A list with exactly one real item also returns 1, so getView tests emptyState as
            // well as the count.
            return liveList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 空布局的状态，true为显示空布局，false为正常布局
     */
    private boolean emptyState = false;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 当空布局的时候
        if (getCount() == 1 && emptyState) {
            // The placeholder is inflated fresh each time and carries no holder tag. When it is
            // recycled into a normal row, the holder branch inflates a new row instead.
            convertView = View.inflate(context, R.layout.no_data_layout, null);
            TextView no_data_tip = (TextView) convertView
                    .findViewById(R.id.no_data_tip);
            no_data_tip.setText("暂无相应直播");
            convertView.setVisibility(View.VISIBLE);
            return convertView;
        } else {

            LiveListViewHolder holder = null;
            // The instanceof check makes sure the placeholder, which has no holder in its tag, is
            // never cast to a holder.
            if (convertView == null || !(convertView.getTag() instanceof LiveListViewHolder)) {
                holder = new LiveListViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_live_list, null);
                holder.image = (SelectableRoundedImageView1) convertView
                        .findViewById(R.id.item_center_image);
                holder.title = (TextView) convertView
                        .findViewById(R.id.item_match_title);
                holder.time = (TextView) convertView
                        .findViewById(R.id.item_tv_time);
                holder.status = (TextView) convertView
                        .findViewById(R.id.item_tv_status);
                holder.collectedNum = (TextView) convertView
                        .findViewById(R.id.item_shouchang_num);
                holder.watchNum = (TextView) convertView
                        .findViewById(R.id.item_tv_watch_num);
                holder.commentNum = (TextView) convertView
                        .findViewById(R.id.item_comment_num);
                holder.bottomLine = convertView
                        .findViewById(R.id.item_bottom_line);
                holder.commentLayout = (LinearLayout) convertView
                        .findViewById(R.id.item_comment_layout);
                holder.collectionLayout = (LinearLayout) convertView
                        .findViewById(R.id.item_shouchang_layout);
                holder.collectionIcon = (ImageView) convertView
                        .findViewById(R.id.item_shouchang_icon);

                convertView.setTag(holder);

            } else {
                holder = (LiveListViewHolder) convertView.getTag();
            }

            final LiveListBean item = liveList.get(position);
            // The params are rebuilt on every bind, so every cover keeps the same height even in a
            // row recycled from another position.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, itemImageHeight
                    * 2 / 3);
            holder.image.setLayoutParams(params);
            loadCoverImage(requestQueue, context, holder.image,
                    AppUtils.apiBaseUrl + item.getPicture());

            // Only the status strings "1", "2" and "3" set a label; any other value leaves
            // whatever text the recycled row already had.
            if ("1".equals(item.getStatus())) {
                holder.status.setText("暂未开始");
            } else if ("2".equals(item.getStatus())) {
                holder.status.setText("正在直播");
            } else if ("3".equals(item.getStatus())) {
                holder.status.setText("直播结束");
            }

            holder.title.setText(item.getName());
            holder.time.setText("开播时间：" + item.getStartTime());
            holder.watchNum.setText(item.getNumber());
            // 获取评论数
            holder.commentNum.setText(item.getCommentNum());
            // 获取收藏数
            holder.collectedNum.setText(item.getCollectedNum());
            // The divider is hidden only under the final row and shown under every other row, so a
            // recycled row always has it reset.
            if (position == liveList.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // 设置收藏图标
            String isCollection = item.getIsCollection();
            // Only "1" and "0" change the icon; any other value keeps the recycled row's previous
            // icon.
            if ("1".equals(isCollection)) {
                holder.collectionIcon
                        .setBackgroundResource(R.drawable.shouchang_top_likeed);
            } else if ("0".equals(isCollection)) {
                holder.collectionIcon
                        .setBackgroundResource(R.drawable.share_shouchang);
            }

            // 点击收藏按钮
            holder.collectionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A missing or empty stored user id counts as logged out; the extra tells the
                    // login screen which screen sent the user there.
                    if (TextUtils.isEmpty(prefs.getString("id", null))) {
                        Intent intent = new Intent(context,
                                NewLoginActivity.class);
                        intent.putExtra("activity", "LiveListAdapter");
                        context.startActivity(intent);
                    } else {
                        // 调收藏方法
                        collect(item.getId());
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Sends the collection request for one broadcast id, then updates every list entry with that
     * id from the server's reply.
     */
    private void collect(final String activeId) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("activeId", activeId);
        parms.put("userId", prefs.getString("id", ""));
        // The userId falls back to an empty string, although the click handler calls collect only
        // when an id is stored.
        parms.put("type", "21");
        EasyHttp.post("saveCollection.do").params(parms)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty response body is ignored, with no toast and no change to the
                        // list.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = null;
                            try {
                                // If parsing fails, object stays null and the user sees the
                                // generic failure toast below.
                                object = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object != null) {
                                // Status "0" marks matching entries as collected and raises their
                                // count by one; the count must be an integer string such as "12",
                                // which becomes "13".
                                if (object.optString("status").equals("0")) {
                                    for (int i = 0; i < liveList.size(); i++) {
                                        LiveListBean bean = liveList.get(i);
                                        // Every entry whose id matches is updated, so a broadcast
                                        // listed twice changes in both rows.
                                        if (activeId
                                                .equals(bean.getId())) {
                                            bean.setIsCollection("1");
                                            bean.setCollectedNum(""
                                                    + (Integer.valueOf(bean
                                                    .getCollectedNum()) + 1));
                                        }
                                    }
                                    notifyDataSetChanged();

                                } else if (object.optString("status").equals(
                                        "33")) {
                                    for (int i = 0; i < liveList.size(); i++) {
                                        LiveListBean bean = liveList.get(i);
                                        if (activeId
                                                .equals(bean.getId())) {
                                            bean.setIsCollection("0");
                                            bean.setCollectedNum(""
                                                    + (Integer.valueOf(bean
                                                    .getCollectedNum()) - 1));
                                        }
                                    }
                                    notifyDataSetChanged();

                                } else {
                                    // Any other status shows the server's msg field without
                                    // changing the list.
                                    Toast.makeText(context,
                                            object.optString("msg"),
                                            Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    private class LiveListViewHolder {
        SelectableRoundedImageView1 image;
        TextView title;
        TextView status;
        TextView time;
        TextView watchNum;

        TextView collectedNum;
        TextView commentNum;
        View bottomLine;
        LinearLayout commentLayout, collectionLayout;
        ImageView collectionIcon;
    }

    public static void loadCoverImage(com.android.volley.RequestQueue requestQueue, Context context,
                                      NetworkImageView netImageView, String imagePath) {
        ImageLoader imageLoader;
        BitmapCache2 bitmapCache = BitmapCache2.getInstance();
        // A new ImageLoader is built on each call, but it wraps the shared queue and the
        // BitmapCache2 singleton, and the error drawable doubles as the loading image.
        imageLoader = new ImageLoader(
                requestQueue, bitmapCache);
        //设置默认图片和失败图
        netImageView.setDefaultImageResId(R.drawable.error_750_430);
        netImageView.setErrorImageResId(R.drawable.error_750_430);
        netImageView.setImageUrl(imagePath, imageLoader);
    }

}
