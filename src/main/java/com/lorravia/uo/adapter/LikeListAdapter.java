/*
 * Shows LikeListBean entries as rows with an avatar and a nickname. Each row is inflated from
 * item_like_list once, and its two views are kept in a LikeListViewHolder stored as the view tag
 * for reuse when the row is recycled.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.LikeListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class LikeListAdapter extends BaseAdapter {
    private List<LikeListBean> beans;
    private Context context;

    public LikeListAdapter(List<LikeListBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never calls getView for it.
        return beans != null ? beans.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LikeListViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new LikeListViewHolder();
            // Inflation uses the adapter's own context rather than the parent's.
            view = LayoutInflater.from(context).inflate(R.layout.item_like_list, null);
            viewHolder.avatar = view.findViewById(R.id.item_iv_icon);
            viewHolder.nickname = view.findViewById(R.id.item_iv_nickname);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (LikeListViewHolder) view.getTag();
        }

        LikeListBean bean = beans.get(position);

        // The avatar URL is the API base URL joined with the bean's header path, and the
        // morentouxiang drawable is passed along with it to ImageLoadUtils.
        ImageLoadUtils.displayImageWithOptions(context,
                AppUtils.apiBaseUrl + bean.getHeader(),
                viewHolder.avatar, R.drawable.morentouxiang);

        viewHolder.nickname.setText(bean.getNickName());

        return view;
    }

    private class LikeListViewHolder {
        private ImageView avatar;
        private TextView nickname;
    }
}
