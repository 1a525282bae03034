/*
 * Lists applications. Each row shows the apply order plus the first player's avatar, name and
 * level prefixed with LV. Tapping the avatar opens PersonalClassMatchDataActivity with that
 * player's mobile as the "mobile" extra. Only the first list passed to the constructor drives the
 * row count and getItem.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.PersonalClassMatchDataActivity;
import com.lorravia.uo.bean.TierlIVApplyItemBean;
import com.lorravia.uo.dialog.ErrorTipDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;

import java.util.List;

public class TierlIVApplyAdapter extends BaseAdapter {
    private List<TierlIVApplyItemBean> items;
    private boolean firstFlag;
    private boolean secondFlag;
    private List<TierlIVApplyItemBean> secondItems;
    private int count;
    private Context context;
    private ErrorTipDialog dialog;

    /**
     * Stores every argument as given. items must be non-null, because getCount reads its size.
     */
    public TierlIVApplyAdapter(List<TierlIVApplyItemBean> items, boolean firstFlag, boolean secondFlag, List<TierlIVApplyItemBean> secondItems, int count,Context context) {
        this.items = items;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.secondItems = secondItems;
        this.count = count;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TierlIVApplyItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TierlIVItemHolder holder = null;
        if (convertView == null) {
            holder = new TierlIVItemHolder();
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // resolved against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tierliv_item_left_list, null);
            holder.idView = (TextView) convertView.findViewById(R.id.item_id_tv);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_url_iv);
            holder.levelView = (TextView) convertView.findViewById(R.id.item_level_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (TierlIVItemHolder) convertView.getTag();
        }

        // Declared final so the avatar listener captures this row's bean. Each bean needs a
        // non-null player1, because every bind dereferences it.
        final TierlIVApplyItemBean item = items.get(position);

        holder.idView.setText(item.getApply_order());

        // The avatar URL is the base URL plus the player's head path, with morentouxiang as the
        // placeholder drawable.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getPlayer1().getPlayer_head(), holder.avatarView, R.drawable.morentouxiang);

        holder.nameView.setText(item.getPlayer1().getPlayer_name());
        // The level is appended to LV as returned, so level 3 shows LV3.
        holder.levelView.setText("LV" + item.getPlayer1().getPlayer_level());
        // A fresh listener replaces the previous one on every bind, so a recycled avatar always
        // opens the current row's player.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalClassMatchDataActivity.class);
                intent.putExtra("mobile", item.getPlayer1().getPlayer_mobile());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class TierlIVItemHolder{
      public TextView idView;
      public CircleImageView avatarView;
      public TextView levelView;
      public TextView nameView;
    }
}
