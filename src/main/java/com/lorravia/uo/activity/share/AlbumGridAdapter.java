/*
 * getView binds each cell, new or recycled. It tags the image view with the image's path, asks the
 * BitmapCache for the thumbnail or the original path, and sets the toggle and the picked mark from
 * the selected list. The adapter never changes the selected list itself. A tap hands the cell's
 * toggle and mark to the listener, so it can change them in place. Each later bind works them out
 * again from the selected list.
 */
package com.lorravia.uo.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: one cell per image with a check toggle over it and a mark on the images already
 * picked. Checking is reported to the OnItemCheckListener, which decides what the pick means.
 */
public class AlbumGridAdapter extends BaseAdapter {

    /** Told when a cell's toggle is tapped, with the cell's toggle and its picked mark. */
    public interface OnItemCheckListener {
        /**
         * isChecked is the toggle's state after the tap, because a ToggleButton flips before its
         * click listener runs.
         */
        void onItemCheck(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
    }

    private final Context context;
    private final ArrayList<ImageItem> items;
    /**
     * Compared by image path, not by object, so items built by a fresh album load still show as
     * picked.
     */
    private final List<ImageItem> selected;
    /**
     * One cache per adapter; the bitmaps it loads arrive through the callback below.
     */
    private final BitmapCache bitmapCache;
    private OnItemCheckListener listener;

    private final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void onLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView == null || bitmap == null) {
                return;
            }
            // Cells are recycled: only a bitmap for the path the cell still shows is set.
            String path = params != null && params.length > 0 ? (String) params[0] : null;
            // Example: a cell first bound to a.jpg and then reused for b.jpg carries the tag
            // b.jpg, so a late bitmap for a.jpg is dropped. The first extra param is taken to be
            // that path.
            if (path != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public AlbumGridAdapter(Context context, ArrayList<ImageItem> items, List<ImageItem> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.bitmapCache = new BitmapCache();
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null items list gives an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSelected(ImageItem item) {
        // An item or pick without a path never counts as picked.
        if (selected == null || item == null || item.getImagePath() == null) {
            return false;
        }
        // A linear scan on every bind, so the cost grows with the number of picked images.
        for (ImageItem picked : selected) {
            if (item.getImagePath().equals(picked.getImagePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview,
                    parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            holder.chooseBt = (Button) convertView.findViewById(R.id.choosedbt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageItem item = items.get(position);
        // Set before loadBitmap so that any callback, including one made during that call,
        // compares against this binding's path.
        holder.imageView.setTag(item.getImagePath());
        bitmapCache.loadBitmap(holder.imageView, item.getThumbnailPath(), item.getImagePath(), callback);

        boolean picked = isSelected(item);
        holder.toggleButton.setTag(position);
        // setChecked does not fire the click listener, so rebinding a cell never reports a check.
        holder.toggleButton.setChecked(picked);
        holder.chooseBt.setVisibility(picked ? View.VISIBLE : View.GONE);
        // A new listener on each bind replaces the one left by the cell's earlier binding, so the
        // reported position is always the current one.
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCheck(holder.toggleButton, position, holder.toggleButton.isChecked(),
                            holder.chooseBt);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        Button chooseBt;
    }
}
