/*
 * Renders event entries as selectable cards showing name, an optional group label, an optional age
 * range, registered/remaining counts, a per-person or per-team price and a status badge. The state
 * string given at construction is fixed for the adapter's life. It only decides whether entries
 * the user has already registered for show the registered badge. A selected index set through
 * setSelectedPosition picks the highlighted border. Counts and age range arrive as strings and are
 * parsed or split during binding, so their format is a precondition of getView.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.GameItemBean;

import java.util.List;

/**
 * 赛事项目列表适配器
 */

public class GameItemAdapter extends BaseAdapter {
    private List<GameItemBean> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared only with "1", when choosing the badge for registered entries.
     */
    private String state;
    private int selectedPosition=-1;

    public GameItemAdapter(List<GameItemBean> items, Context context, String state) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.state = state;
    }

    /**
     * Stores the highlight index only; cards are restyled when rebound.
     */
    public void setSelectedPosition( int pos){
        selectedPosition = pos;

    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder = null;
        if (convertView == null) {
            holder = new GameItemHolder();
            convertView = inflater.inflate(R.layout.item_game_item, null);

            holder.layout = (FrameLayout) convertView.findViewById(R.id.item_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.groupView = (TextView) convertView.findViewById(R.id.item_group_name);
            holder.ageRankView = (TextView) convertView.findViewById(R.id.item_age_rank);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.stateView = (ImageView) convertView.findViewById(R.id.item_state);
            holder.numView = (TextView) convertView.findViewById(R.id.item_num);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_price);

            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }

        final GameItemBean item = items.get(position);
        holder.nameView.setText(item.getMcName());
        String groupName = item.getGroupName();
        String ageRank = item.getAgeRank();
        // A null or empty group name hides the label through TextUtils.isEmpty.
        if (!TextUtils.isEmpty(groupName)) {
            holder.groupView.setVisibility(View.VISIBLE);
            holder.groupView.setText(groupName);
        } else {
            holder.groupView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ageRank)) {
            // The age range is read as "min,max". A first part of "0" hides the label, and equal
            // parts show one age: "8,8" gives 8岁 and "6,12" gives 6~12岁. A non-empty value with no
            // comma leaves split with one element, so reading split[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] split = ageRank.split(",");
            if (!"0".equals(split[0])) {
                holder.ageRankView.setVisibility(View.VISIBLE);
                if (split[0].equals(split[1])) {
                    holder.ageRankView.setText(split[0]+"岁");
                }else {
                    holder.ageRankView.setText(split[0] + "~" + split[1] +"岁");
                }

            }else {
                holder.ageRankView.setVisibility(View.GONE);
            }
        }else {
            holder.ageRankView.setVisibility(View.GONE);
        }

        String reged = item.getReged();
        String regNum = item.getRegNum();

        String sumNum = item.getSumNum();
        // Remaining places are total minus registered, so sumNum "20" and regNum "7" give 13. Both
        // must parse as integers, otherwise Integer.parseInt throws NumberFormatException, which
        // includes null.
        String remaNum = (Integer.parseInt(sumNum) - Integer.parseInt(regNum)) + "";
        holder.numView.setText("已报/剩余："+regNum+"/"+remaNum);
        String teamNum = item.getTeamNum();
        // A teamNum of "1" prices per person and "2" per team. Any other value leaves priceView
        // untouched, so a recycled card keeps its previous price text.
        if ("1".equals(teamNum)) {
            holder.priceView.setText("¥"+item.getRegAmount()+"/人");
        }else if ("2".equals(teamNum)) {
            holder.priceView.setText("¥"+item.getRegAmount()+"/队");
        }
        // Only the card at the stored index gets the highlighted border; every other card gets the
        // grey one.
        if (selectedPosition==position){
            holder.layout.setBackgroundResource(R.drawable.button_corner_white_bg_ff6809_line);
        }else {
            holder.layout.setBackgroundResource(R.drawable.button_corner_white_bg_gry_line);

        }

        // A registered item while state is not "1" hides the badge. A
        // full item is detected only by exact string equality of the two counts.
        if ("1".equals(reged)) {
            if ("1".equals(state)) {
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setBackgroundResource(R.drawable.choiceyibao2x);
            } else {
                holder.stateView.setVisibility(View.INVISIBLE);
            }
        } else if (regNum.equals(sumNum)) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setBackgroundResource(R.drawable.choicemane2x);
        }else {
            holder.stateView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds one card's child views and is stored in the card's tag for reuse.
     */
    private final class GameItemHolder{
        FrameLayout layout;
        TextView nameView;
        TextView groupView;
        TextView ageRankView;
        ImageView stateView;
        TextView numView;
        TextView priceView;
    }
}
