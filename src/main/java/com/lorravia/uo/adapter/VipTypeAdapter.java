/*
 * Shows VIP plans as a single-choice list in which only the selected row shows its pay button.
 * Selection is kept in map, keyed by position as a string; selectItem clears every stored key,
 * marks one and redraws, while getView reads the key to choose the icon and pay button state. The
 * pay button reports a click with no position, so the caller has to track the selected plan
 * itself.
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
import com.lorravia.uo.bean.VipBuyBean;

import java.util.HashMap;
import java.util.List;

public class VipTypeAdapter extends BaseAdapter {

    private Context context;
    private List<VipBuyBean.VipLevelBean> vipLevels;
    private VipTypeClickListener clickListener;
    /**
     * Keys exist only for positions that getView has drawn or selectItem has marked; a missing key
     * counts as unselected.
     */
    HashMap<String, Boolean> map = new HashMap<>();

    public VipTypeAdapter(Context context, List<VipBuyBean.VipLevelBean> vipLevels) {
        this.context = context;
        this.vipLevels = vipLevels;
    }

    public void selectItem(int position) {
        // Only keys already in the map are reset, which covers every drawn row; the new key is
        // then set to true even if that row was never drawn. With rows 0 to 3 drawn, selectItem(2)
        // leaves 0, 1 and 3 false and 2 true.
        for (String key : map.keySet()) {
            map.put(key, false);
        }
        map.put(String.valueOf(position), true);
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(VipTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (vipLevels != null) {
            return vipLevels.size();
        }
        return 0;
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
        VipTypeHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_type, null);
            holder = new VipTypeHolder();
            holder.iconButton = convertView.findViewById(R.id.vip_iv_button);
            holder.typeName = convertView.findViewById(R.id.vip_tv_typeName);
            holder.price = convertView.findViewById(R.id.vip_tv_price);
            holder.balance = convertView.findViewById(R.id.vip_tv_balance);
            holder.payButton = convertView.findViewById(R.id.vip_tv_pay);
            convertView.setTag(holder);
        } else {
            holder = (VipTypeHolder) convertView.getTag();
        }
        VipBuyBean.VipLevelBean vipLevel = vipLevels.get(position);
        holder.typeName.setText(vipLevel.getName());
        holder.price.setText(vipLevel.getAmount());
        holder.balance.setText(vipLevel.getBalance());
        // The null check comes first because unboxing a missing entry would throw; an unselected
        // row records false for its key.
        if (map.get(String.valueOf(position)) != null && map.get(String.valueOf(position)) == true) {
            holder.iconButton.setImageResource(R.drawable.vip_type_button);
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            map.put(String.valueOf(position), false);
            holder.iconButton.setImageResource(R.drawable.circular_icon_unselect);
            // INVISIBLE keeps the pay button's space, so rows keep one height whether selected or
            // not.
            holder.payButton.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind and ignores the position, so any visible pay
        // button triggers the same callback.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        return convertView;
    }


    private class VipTypeHolder {
        ImageView iconButton;
        TextView typeName;
        TextView price;
        TextView balance;
        TextView payButton;
    }

    public interface VipTypeClickListener {
        void onClick();
    }

}
