/*
 * Binds level image entries to grid cells. Each cell shows a rounded thumbnail loaded from
 * AppUtils.apiBaseUrl plus the bean's thumb path, with the bean's remark text. Cells are recycled
 * through a holder stored in the cell's tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.LevelImageBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;

import java.util.List;

public class LevelImageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LevelImageBean> levels;

    public LevelImageAdapter(List<LevelImageBean> levels, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.levels = levels;
    }

    @Override
    public int getCount() {
        return levels.size();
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
        LevelItemHolder holder = null;
        if (convertView == null) {
            holder = new LevelItemHolder();
            // Inflated against the parent without attaching it, so the root layout's size
            // parameters are resolved for the grid; the adapter view attaches the cell itself.
            convertView = inflater.inflate(R.layout.item_level_image_gridview, parent, false);
            holder.imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.item_image);
            holder.remarkView = (TextView) convertView.findViewById(R.id.item_tv_des);
            convertView.setTag(holder);
        } else {
            holder = (LevelItemHolder) convertView.getTag();
        }

        LevelImageBean levelImageBean = levels.get(position);
        // The thumbnail URL is the base URL joined directly to the relative path, and error3 is
        // passed as the placeholder drawable.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+levelImageBean.getThumb_url(),holder.imageView,R.drawable.error3);

        holder.remarkView.setText(levelImageBean.getRemark());
        return convertView;
    }

    /**
     * Caches the image and remark views of one cell for reuse.
     */
    public class LevelItemHolder {
        public SelectableRoundedImageView imageView;
        public TextView remarkView;
    }
}
