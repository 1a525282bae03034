/*
 * Supplies square thumbnails for a grid from an array of relative image paths. Each path is loaded
 * through ImageLoadUtils from AppUtils.apiBaseUrl plus the path, with error3 as the placeholder. A
 * null array is treated as empty.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private String[] imageUrls;
    private int itemWidth;

    public ImageGridAdapter(Context context,String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // Width available to the grid: screen width minus 80dp. It is computed once at
        // construction from the context's display.
        itemWidth = AppUtils.getDisplayWidth(context) - AppUtils.dpToPx(context, 80.0F);
    }

    @Override
    public int getCount() {
        // A null array yields zero cells instead of a NullPointerException.
        if (imageUrls!=null)
        return imageUrls.length;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemHolder holder = null;
        if (convertView==null){
            holder = new ImageItemHolder();
            convertView = View.inflate(context, R.layout.item_image_list,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        }else {
            holder = (ImageItemHolder) convertView.getTag();
        }

        // Each image is a third of itemWidth on both sides. A 1080px screen at 3x density, where
        // 80dp is 240px, gives 840 / 3 = 280px squares; integer division drops any remainder.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth/3, itemWidth/3);
        holder.imageView.setLayoutParams(layoutParams);
        ImageLoadUtils.displayImageWithOptions(context,AppUtils.apiBaseUrl+ imageUrls[position], holder.imageView,R.drawable.error3);

        return convertView;
    }

    private final class ImageItemHolder{
        ImageView imageView;
    }
}
