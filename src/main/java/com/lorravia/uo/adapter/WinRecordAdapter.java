/*
 * Lists prize records. Each row shows the prize name, creation time and an image loaded from the
 * API base URL joined with the record's image path. A hint line tells the user where to find the
 * prize, chosen by the record type. Row views are recycled through a holder stored in the view
 * tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.WinRecordBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

/**
 * 中奖记录adapter
 */

public class WinRecordAdapter extends BaseAdapter {
    private List<WinRecordBean> records;
    private Context context;
    private SharedPreferences sharedPreferences ;

    public WinRecordAdapter(Context context, List<WinRecordBean> records) {
        this.context = context;
        this.records = records;
        sharedPreferences = MyApplication.getInstance().prefs;

    }


    @Override
    public int getCount() {
        // Calls size() directly, so the list must not be null.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinRecordViewHolder holder;
         // A new row is inflated and its views cached in a holder only when no recycled view is
         // given. Otherwise the cached holder is read back.
         if (convertView == null){
             holder = new WinRecordViewHolder();
             convertView = View.inflate(context,R.layout.item_winrecord,null);
             holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
             holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
             holder.tipText = (TextView) convertView.findViewById(R.id.tv_setting);
             holder.couponImage = (ImageView)convertView.findViewById(R.id.iv_coupons);
             convertView.setTag(holder);
         }else {
             holder = (WinRecordViewHolder) convertView.getTag();
         }
        WinRecordBean winRecord = records.get(position);
         // Types 1, 2 and 3 each point to a different screen. Any other type leaves the hint text
         // that the row already had.
         if (winRecord.getType()==1){ //代金券
             holder.tipText.setText("前往\"我的-代金券\"中查看并使用");
         }else if (winRecord.getType()==2){ //兑换券
             holder.tipText.setText("前往\"我的-代金券-兑换券\"中查看并使用");
         }else if (winRecord.getType()==3){
             holder.tipText.setText("前往\"积分商城-积分明细\"中查看并使用");
         }
        holder.nameText.setText(winRecord.getName());
        holder.dateText.setText(winRecord.getCreateTime());
        // The image path is appended to AppUtils.apiBaseUrl, and error_750_430 is passed as the
        // fallback drawable.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+winRecord.getImg(),holder.couponImage, R.drawable.error_750_430);
        return convertView;
    }

    private class WinRecordViewHolder {
        TextView nameText;
        TextView dateText;
        TextView tipText;
        ImageView couponImage;
    }
}
