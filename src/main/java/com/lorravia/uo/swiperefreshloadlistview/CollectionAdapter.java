/*
 * Lists the user's saved favourites as swipe rows and lets a row's menu button remove one. A menu
 * click copies the row's data id, type and position into fields and shows one shared dialog.
 * Confirming calls cancelCollection, which reads those fields and posts cancelLoveCollection.do.
 * When the response has status "0", the item at the stored position is removed from the list and
 * the view is refreshed.
 */
package com.lorravia.uo.swiperefreshloadlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.CollectionBean;
import com.lorravia.uo.dialog.OkCancelDialog;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAdapter extends BaseSwipeAdapter {

    /**
     * The caller's list, which cancelCollection changes in place through remove.
     */
    private List<CollectionBean> collections;
    private Context context;
    /**
     * Set by the last menu click and read by cancelCollection when it builds the request.
     */
    private String dataId;
    private String dataType;
    private SharedPreferences prefs;
    /**
     * Row of the last menu click; read when a successful response arrives, to pick the item to
     * remove.
     */
    private int position;
    /**
     * One dialog for all rows; each menu click replaces its title, labels and listeners.
     */
    public OkCancelDialog confirmDialog;
    public CollectionAdapter(List<CollectionBean>collectionBean, Context context) {
        super();
        this.collections = collectionBean;
        this.prefs= MyApplication.getInstance().prefs;
        this.context = context;
        confirmDialog= new OkCancelDialog(context);
    }
    private void cancelCollection() {
        Map<String, String> params = new HashMap<>();

        params.put("dataId", dataId);
        params.put("data_type", dataType);
        // User id comes from preference key "id", "" when absent.
        params.put("userId", prefs.getString("id", ""));

        EasyHttp.post("cancelLoveCollection.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context,e.getMessage());
                    }
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObj = null;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                jsonObj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An unparseable body shows a "request failed" toast and changes
                            // nothing.
                            if (jsonObj == null) {
                                AppUtils.showToast(context,"请求失败");
                                return;
                            }
                            String code = jsonObj.optString("status");
                            // Only "0" removes the item. "1000" and any other status leave the
                            // list as it is.
                            if (code.equals("0")) {
                                collections.remove(position);
                                notifyDataSetChanged();

                            } else if (code.equals("1000")) {

                            }
                        }
                    }
                });
    }

    @Override
    public int getCount() {
        return collections.size();

    }

    @Override
    public CollectionBean getItem(int i) {
        return collections.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    @Override
    public void bindView(int i, View view) {
        TextView name = (TextView) view.findViewById(R.id.item_tv_title);
        TextView details = (TextView) view.findViewById(R.id.item_tv_subtitle);
        TextView type = (TextView) view.findViewById(R.id.item_tv_type);
        SelectableRoundedImageView icon = (SelectableRoundedImageView) view.findViewById(R.id.item_tv_icon);
        TextView comment_num=(TextView)view.findViewById(R.id.item_tv_comment_num);
        TextView shouchang_num=(TextView)view.findViewById(R.id.item_tv_shouchang_num);
        // The tag is rewritten on each bind, so the listener set once in newView reads the row's
        // current position after recycling.
        view.findViewById(R.id.ll_menu).setTag(R.id.ll_menu, i);
        final CollectionBean collection = collections.get(i);
        // The image address is AppUtils.apiBaseUrl followed by the item's title image path.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl
                + collection.getTitleImg(), icon,R.drawable.error3);
        name.setText(collection.getTitleName());
        // An empty or null subtitle clears the text, so a recycled row does not show the previous
        // item's subtitle.
        if (TextUtils.isEmpty(collection.getSubTitle())) {
            details.setText("");
        } else {
            details.setText(collection.getSubTitle());
        }
        // Maps the data_type code to a label. For example, "1" shows 场馆 and replaces the subtitle
        // with the address. "4" and "12" both show 课程, and null or unknown codes show an empty
        // label.
        if(collection.getData_type()!=null&&collection.getData_type().equals("1")){
            type.setText("场馆");
            details.setText(collection.getPgAddress());
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("2")){
            type.setText("教练");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("3")){
            type.setText("活动");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("4")){
            type.setText("课程");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("18")){
            type.setText("赛事");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("24")){
            type.setText("分级赛");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("6")){
            type.setText("体育旅游");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("12")){
            type.setText("课程");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("16")){
            type.setText("视频教学");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("21")){
            type.setText("直播");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("11")){
            type.setText("购票");
        }else if(collection.getData_type()!=null&&collection.getData_type().equals("10")){
            type.setText("抢票");
        }else{
            type.setText("");
        }
        comment_num.setText(collection.getCommentCount());
        shouchang_num.setText(collection.getCollectCount());

    }

    @Override
    public View newView(final int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_list2, parent, false);
        // getSwipeLayoutId returns R.id.swipe for any position.
        final SwipeLayout swipeLayout =  view.findViewById(getSwipeLayoutId(position));

        // Each new row starts closed.
        swipeLayout.close();
        view.findViewById(R.id.ll_menu).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag at click time, not from the position passed to
                // newView, which belongs to the row's first use.
                int boundPosition = (Integer) v.getTag(R.id.ll_menu);
                dataId = collections.get(boundPosition).getData_id();
                dataType = collections.get(boundPosition).getData_type();
                CollectionAdapter.this.position = boundPosition;
                confirmDialog.setTitle("是否删除此收藏");
                // The labels are crossed over: the ok button reads 取消 and only dismisses the
                // dialog, while the cancel button reads 确定 and performs the deletion.
                confirmDialog.setOkText("取消");
                confirmDialog.setCancelText("确定");
                confirmDialog.setOkListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.setCancelListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent, then the dialog closes and this row swipes shut
                        // without waiting. The item leaves the list only when a "0" status
                        // arrives.
                        cancelCollection();
                        confirmDialog.dismiss();
                        swipeLayout.close();
                    }
                });
                confirmDialog.show();
            }
        });
        return view;
    }
}
