/*
 * Lists venues as rows with an image, name, price, venue type and distance, and opens a venue's
 * detail screen when its row is tapped. Rows are recycled through a holder stored in the view tag,
 * and every bind rewrites the shown fields and the row's click listener.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.Stadium2DetailActivity;
import com.lorravia.uo.bean.Stadium2;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class StadiumAdapter extends BaseAdapter {
    private List<Stadium2> stadiums;
    private Context context;
    private SharedPreferences prefs;


    public StadiumAdapter(List<Stadium2> stadiums, Context context) {
        this.stadiums = stadiums;
        this.context = context;
        this.prefs = MyApplication.getInstance().prefs;
    }


    @Override
    public int getCount() {
        // The list must be non-null; its size is read directly with no null check.
        return stadiums.size();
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
        StadiumViewHolder holder = null;
        if (convertView == null) {
            holder = new StadiumViewHolder();
            // The row is inflated from the parent's context, while image loading and the click
            // intent use the context passed to the constructor.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stadium2_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.stadium_icon_iv);
            holder.name = (TextView) convertView.findViewById(R.id.stadium_name_tv);
            holder.price = (TextView) convertView.findViewById(R.id.stadium_price_tv);
            holder.siteType = (TextView) convertView.findViewById(R.id.stadium_site_type_tv);
            holder.distance = (TextView) convertView.findViewById(R.id.stadium_distance_tv);
            holder.bottomLine = convertView.findViewById(R.id.item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (StadiumViewHolder) convertView.getTag();
        }
        final Stadium2 item = stadiums.get(position);

        // The image URL is the API base URL plus the bean's relative path, with the error3
        // drawable as the fallback.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getPgImg(), holder.icon, R.drawable.error3);
        holder.name.setText(item.getPgName());
        holder.price.setText("\u00a5" + item.getPriceTxt());
        holder.siteType.setText(item.getPgType());
        // The unit is appended as is, so a distance of "2.5" shows as "2.5km", and a null distance
        // shows as "nullkm".
        holder.distance.setText(item.getPgDistance() + "km");

        // The listener is on the whole row and is replaced on each bind, so a recycled row opens
        // the venue it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Stadium2DetailActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class StadiumViewHolder {
        ImageView icon;
        TextView name, price, siteType, distance;
        View bottomLine;
    }
}
