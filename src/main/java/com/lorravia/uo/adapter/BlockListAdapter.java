/*
 * Shows a list of blocked users, each row with an avatar, a name and a button that asks the server
 * to unblock that user. getView binds each ShieldingBean from the list into a recycled row and
 * hooks the button to removeFromBlacklist. That method posts the user id with the stored JWT and,
 * when the status is "0", drops that bean from the same list and redraws. The constructor keeps
 * the caller's list reference, so the caller and the adapter see the same removals.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.ShieldingBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockListAdapter extends BaseAdapter {
    private List<ShieldingBean> items;
    private Context context;
    /**
     * Taken from the application at construction; it supplies the jwtToken sent with every unblock
     * request.
     */
    private SharedPreferences prefs;

    public BlockListAdapter(List<ShieldingBean> items, Context context) {
        this.items = items;
        this.context = context;

        MyApplication application = MyApplication.getInstance();
        prefs = application.prefs;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size, so a removal shows up once
        // notifyDataSetChanged runs.
        return items.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        BlockViewHolder viewHolder = null;

        // A row is inflated only when there is none to recycle. Its child views are looked up once
        // and kept in the tag, and a recycled row reuses them from there.
        if (view == null) {
            viewHolder = new BlockViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_shielding_list, null);
            viewHolder.icon = view.findViewById(R.id.item_icon_iv);
            viewHolder.nameView =  view.findViewById(R.id.item_username_tv);
            viewHolder.followView = view.findViewById(R.id.item_follow_tv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (BlockViewHolder) view.getTag();
        }

        final ShieldingBean block = items.get(position);
        
        // The avatar URL is the API base plus the bean's relative photo path, with usericon2x as
        // the placeholder.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+block.getHead_photo(),viewHolder.icon,R.drawable.usericon2x);
        viewHolder.nameView.setText(block.getUsername());

        // A fresh listener is set on every bind and replaces the one a recycled row held, so the
        // button always acts on the bean this row now shows.
        viewHolder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position picks the entry at click time; that entry itself is removed once
                // the request returns, even if the list shifts meanwhile.
                removeFromBlacklist(position, block.getId());
            }
        });
        return view;
    }

    private class BlockViewHolder {
        CircleImageView icon;
        TextView nameView, followView;
    }

    /**
     * position must still be a valid index when this runs, because the bean is read before the
     * request is sent. The id goes out as the blackUserId form field.
     */
    private void removeFromBlacklist(final int position, String blackUserId) {
        final ShieldingBean target = items.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("blackUserId", blackUserId);

        // The Authorization header carries the stored jwtToken, or an empty string when none is
        // stored.
        EasyHttp.post("webapi/blackList/remove.do")
                .headers("Authorization", prefs.getString("jwtToken", ""))
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body ends the callback with no toast. A body that is not JSON
                        // leaves jsonObject null and falls through to the "请求失败" toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonObject != null) {
                                // Only status "0" counts as success; any other status shows the
                                // server's msg text.
                                if (jsonObject.optString("status").equals("0")) {
                                    // Removes the entry that was sent, not an index, so earlier
                                    // removals cannot shift it.
                                    items.remove(target);
                                    notifyDataSetChanged();
                                    AppUtils.showToast(context, "取消成功");
                                } else {
                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }
}
