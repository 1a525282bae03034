/*
 * Binds live match reports into swipeable list rows, each showing text, a creation time and up to
 * two rows of image thumbnails. newView inflates the row and, when mode is 1, enables swiping and
 * wires its menu to a confirmation dialog; bindView fills the row for a position each time it is
 * called. A menu click stores the chosen report's id and position in shared fields, and
 * deleteMatch reads them later when the server answers, removing that index from the list and
 * refreshing. Tapping a thumbnail opens the gallery with the full image list and the tapped index.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.bean.RealTimeResultBean;
import com.lorravia.uo.dialog.OkCancelAltLayoutDialog;
import com.lorravia.uo.swiperefreshloadlistview.BaseSwipeAdapter;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeResultAdapter extends BaseSwipeAdapter {

    private List<RealTimeResultBean> items;//赛况信息列表
    /**
     * Width available for thumbnails: display width minus 80dp, split into three square cells. If
     * the display is 1080px wide and 80dp converts to 240px, imageSize is 840 and each thumbnail
     * is 280px square.
     */
    private int imageSize;//图片区域宽度
    private Context context;
    /**
     * Any value other than 1 turns swiping off in newView.
     */
    private int mode;//为1时可侧滑删除
    private SharedPreferences prefs;

    /**
     * Public and shared by all rows; each menu click overwrites its title, labels and listeners,
     * so it always acts on the last clicked row.
     */
    public OkCancelAltLayoutDialog deleteDialog;//删除赛况对话框
    /**
     * Set together with selectedPosition by the menu click and read by deleteMatch and its
     * callback; a second click before the response arrives replaces both.
     */
    private String selectedId;//选中的ID
    private int selectedPosition;//选中的POS

    public RealTimeResultAdapter(List<RealTimeResultBean> items, Context context, int mode) {
        this.items = items;
        this.mode = mode;
        prefs = MyApplication.getInstance().prefs;
        this.context = context;
        deleteDialog = new OkCancelAltLayoutDialog(context);
        imageSize = AppUtils.getDisplayWidth(context) - AppUtils.dpToPx(context, 80);
    }

    //删除赛况
    private void deleteMatch() {
        // Posts the stored id to the server. Only a status of 0 removes the row: the index in
        // selectedPosition is removed from the list when the response arrives, then the list is
        // refreshed. Status 1000 shows the server's msg, any other status is ignored, an
        // unparseable body shows a generic failure toast, and an empty body does nothing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("rtId", selectedId);
        EasyHttp.post("deleteRTMatchResult.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Network or API errors only show the message; the list is left unchanged.
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jObject = null;
                            try {
                                jObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jObject != null) {
                                if (jObject.optString("status").equals("0")) {
                                    items.remove(selectedPosition);
                                    RealTimeResultAdapter.this.notifyDataSetChanged();
                                } else if (jObject.optString("status").equals("1000")) {
                                    AppUtils.showToast(context, jObject.optString("msg"));
                                }

                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    @Override
    public int getCount() {
        // items is held by reference and must not be null; removals in deleteMatch change the
        // caller's list as well.
        return items.size();
    }

    @Override
    public RealTimeResultBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it shifts when a row above is deleted.
        return position;
    }

    @Override
    public void bindView(final int position, View convertView) {

        // Every child view is looked up again on each bind, since this adapter keeps no holder.
        final RealTimeResultBean result = items.get(position);
        //赛况内容
        TextView itemContent = (TextView) convertView.findViewById(R.id.item_content);
        //上半图片
        LinearLayout itemImageLayout1 = (LinearLayout) convertView
                .findViewById(R.id.item_image_layout1);
        //下半图片
        LinearLayout itemImageLayout2 = (LinearLayout) convertView
                .findViewById(R.id.item_image_layout2);
        //创建时间
        TextView itemTime = (TextView) convertView.findViewById(R.id.item_time);

        //分割线
        View itemLine = convertView.findViewById(R.id.item_line);
        convertView.findViewById(R.id.ll_menu).setTag(position);

        //赛况内容
        if (result.getContent() != null && !"".equals(result.getContent())) {
            itemContent.setVisibility(View.VISIBLE);
            itemContent.setText(result.getContent());
        } else {
            itemContent.setVisibility(View.GONE);
            itemContent.setText("");
        }
        itemTime.setText(result.getCreateTime());
        //赛况图片
        if (result.getImgs() != null && !"".equals(result.getImgs())) {
            final String[] imgUrls = result.getImgs().split(",");
            final String[] thumbnailImgUrls = result.getThumbnailImgs().split(",");
            // split never returns null, but a string made only of commas splits to an empty array
            // and falls through to the branch that hides both image rows.
            if (imgUrls != null && imgUrls.length > 0) {
                // More than three images fill the top row with indexes 0 to 2 and the bottom row
                // with the rest; with five images the bottom row holds indexes 3 and 4.
                if (imgUrls.length > 3) {//设置上半和下半图片
                    // Old thumbnails are removed first so a view bound again does not collect
                    // cells from an earlier report.
                    itemImageLayout1.removeAllViews();
                    itemImageLayout1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 3; i++) {
                        // The loop index is copied into a final local so each click listener keeps
                        // its own index.
                        final int j = i;
                        View view = LayoutInflater.from(context).inflate(R.layout.item_image_list,
                                null);
                        ImageView image = (ImageView) view.findViewById(R.id.item_image);
                        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(imageSize / 3,
                                imageSize / 3);
                        // Each cell gets a 5dp right margin in addition to its imageSize / 3
                        // square.
                        li.setMargins(0, 0, AppUtils.dpToPx(context, 5), 0);
                        image.setLayoutParams(li);
                        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + thumbnailImgUrls[i],
                                image, R.drawable.error3);
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The gallery receives all full-size urls and starts at the tapped
                                // index j.
                                if (imgUrls != null && imgUrls.length > 0) {
                                    Intent i = new Intent(context, Gallery2Activity.class);
                                    i.putExtra("imgUrls", imgUrls);
                                    i.putExtra("position", j);
                                    context.startActivity(i);
                                }
                            }
                        });
                        itemImageLayout1.addView(view);
                    }
                    itemImageLayout2.removeAllViews();
                    itemImageLayout2.setVisibility(View.VISIBLE);
                    // Starts at 3 because the first three images are already in the top row.
                    for (int i = 3; i < imgUrls.length; i++) {
                        final int j = i;
                        View view = LayoutInflater.from(context).inflate(R.layout.item_image_list,
                                null);
                        ImageView image = (ImageView) view.findViewById(R.id.item_image);
                        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(imageSize / 3,
                                imageSize / 3);
                        li.setMargins(0, 0, AppUtils.dpToPx(context, 5), 0);
                        image.setLayoutParams(li);
                        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + thumbnailImgUrls[i],
                                image, R.drawable.error3);
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (imgUrls != null && imgUrls.length > 0) {
                                    Intent i = new Intent(context, Gallery2Activity.class);
                                    i.putExtra("imgUrls", imgUrls);
                                    i.putExtra("position", j);
                                    context.startActivity(i);
                                }
                            }
                        });
                        itemImageLayout2.addView(view);
                    }
                } else {//设置上半图片，隐藏下半
                    // With one to three images only the top row is used; the bottom row is cleared
                    // and hidden.
                    itemImageLayout1.removeAllViews();
                    itemImageLayout1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < imgUrls.length; i++) {
                        final int j = i;
                        View view = LayoutInflater.from(context).inflate(R.layout.item_image_list,
                                null);
                        ImageView image = (ImageView) view.findViewById(R.id.item_image);
                        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(imageSize / 3,
                                imageSize / 3);
                        li.setMargins(0, 0, AppUtils.dpToPx(context, 5), 0);
                        image.setLayoutParams(li);
                        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + thumbnailImgUrls[i],
                                image, R.drawable.error3);
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (imgUrls != null && imgUrls.length > 0) {
                                    Intent i = new Intent(context, Gallery2Activity.class);
                                    i.putExtra("imgUrls", imgUrls);
                                    i.putExtra("position", j);
                                    context.startActivity(i);
                                }
                            }
                        });
                        itemImageLayout1.addView(view);
                    }
                    itemImageLayout2.removeAllViews();
                    itemImageLayout2.setVisibility(View.GONE);
                }
            } else {
                itemImageLayout1.removeAllViews();
                itemImageLayout2.removeAllViews();
                itemImageLayout1.setVisibility(View.GONE);
                itemImageLayout2.setVisibility(View.GONE);
            }
        } else {//隐藏上半和下半图片
            itemImageLayout1.removeAllViews();
            itemImageLayout2.removeAllViews();
            itemImageLayout1.setVisibility(View.GONE);
            itemImageLayout2.setVisibility(View.GONE);
        }
        //设置末尾条目是否显示分割线
        if (position == items.size() - 1) {
            itemLine.setVisibility(View.INVISIBLE);
        } else {
            itemLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View newView(final int position, ViewGroup parent) {
        // A new view is inflated for each call; the delete listener reads the row's position from
        // the menu's tag, which bindView updates whenever the view shows another row.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_realtimeresult_list, parent, false);
        // The swipe layout is found through getSwipeLayoutId and closed so a freshly inflated row
        // starts unswiped.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutId(position));
        swipeLayout.close();
        if (mode == 1) {
            swipeLayout.setSwipeEnabled(true);
            convertView.findViewById(R.id.ll_menu).setTag(position);
            convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (Integer) view.getTag();
                    // The id and position are stored in shared fields before the dialog opens,
                    // because the deletion runs later from the dialog's listener.
                    selectedId = items.get(pos).getId();
                    selectedPosition = pos;
                    deleteDialog.setTitle("是否删除此赛况");
                    // The dialog's ok slot is given the cancel label and only dismisses; the
                    // cancel slot gets the confirm label and runs the deletion.
                    deleteDialog.setOkText("取消");
                    deleteDialog.setCancelText("确定");
                    deleteDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request is sent before the dialog closes and the swiped row is
                            // closed right away; the row itself is removed only when the server
                            // reports success.
                            deleteMatch();
                            deleteDialog.dismiss();
                            swipeLayout.close();
                        }
                    });
                    deleteDialog.show();
                }
            });
        } else {
            // With swiping off the menu gets no listener, so rows cannot be deleted in this mode.
            swipeLayout.setSwipeEnabled(false);
        }


        return convertView;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        // Every position uses the same swipe container id.
        return R.id.swipe;
    }
}
