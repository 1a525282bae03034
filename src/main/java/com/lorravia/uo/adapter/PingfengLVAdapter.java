/*
 * Lists StadiumlistBean entries by name with a single chosen row. setSelected records one position
 * and triggers a redraw. getView then gives each row either the selected or the normal drawable by
 * comparing the row's position with the stored one. A null list is treated as empty.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.StadiumlistBean;

import java.util.List;

public class PingfengLVAdapter extends BaseAdapter {

    private Context context;
    private List<StadiumlistBean> stadiums;
    /**
     * Starts at 0, so the first row shows the selected icon before any setSelected call.
     */
    private int selectedPosition;

    public PingfengLVAdapter(Context context, List<StadiumlistBean> stadiums) {
        this.context = context;
        this.stadiums = stadiums;
    }

    /**
     * The redraw rebinds every visible row, so the previously chosen row loses its icon in the
     * same pass.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (stadiums != null) {
            return stadiums.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns 0 for every position rather than an entry, so callers must read the list
        // themselves.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The flag parameter is the row position.
     */
    @Override
    public View getView(int flag, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_pingfenglv, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set an image, so a recycled row never keeps the previous row's icon.
        if (flag == selectedPosition) {
            holder.ivSel.setImageResource(R.drawable.icon_sel);
        } else {
            holder.ivSel.setImageResource(R.drawable.icon_nal);
        }
        // The position indexes the list directly, so the list must not shrink without a
        // notifyDataSetChanged call.
        StadiumlistBean stadium = stadiums.get(flag);
        holder.tvContent.setText(stadium.getPgName());

        return view;
    }

    class ViewHolder {
        @BindView(R.id.iv_sel)
        ImageView ivSel;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
