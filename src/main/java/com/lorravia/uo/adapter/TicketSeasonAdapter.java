/*
 * Shows tickets or season cards as selectable tiles with a date heading, time and original price.
 * The selection comes from a list of already chosen tickets matched by ticketPriceAndNumId.
 * initSelection turns that list into a position-to-boolean map when the adapter is built. getView
 * reads that map to style each tile as selected (orange background, white text) or unselected
 * (white background, dark text, orange price).
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TicketBaen;
import com.lorravia.uo.util.AppUtils;

import java.util.HashMap;
import java.util.List;

/**门票/季卡列表适配器
 */
public class TicketSeasonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TicketBaen> tickets;
	private List<TicketBaen> selectedTickets;
	private Context context;
	private int position;
	/**
	 * The map is static, so one map serves every instance. Each constructor call replaces it
	 * through initSelection.
	 */
	public static HashMap<Integer,Boolean> selectedMap; 
	
	public TicketSeasonAdapter(List<TicketBaen> tickets, List<TicketBaen> selectedTickets, Context context) {
		super();
		this.tickets = tickets;
		this.position = position;
		this.selectedTickets = selectedTickets;
		this.context = context;
		inflater = LayoutInflater.from(context);
		initSelection();
	}
	
	@Override
    public TicketBaen getItem(int position){
        return tickets.get(position);
    }
	
    /**
     * For each ticket, it scans the chosen list and stops at the first id match with true. A miss
     * leaves false. For example, ticket ids [A, B] with chosen [B] give {0: false, 1: true}. A
     * null or empty chosen list marks every position false.
     */
    public void initSelection(){
        selectedMap=new HashMap<Integer,Boolean>();
        for( int i=0;i<tickets.size();i++){
            if (selectedTickets != null && selectedTickets.size() > 0) {
            	for (int j = 0; j < selectedTickets.size(); j++) {
            		if(selectedTickets.get(j).getTicketPriceAndNumId().equals(tickets.get(i).getTicketPriceAndNumId())){
                		selectedMap.put(i,true);
                		break;
                	}else{
                		selectedMap.put(i, false);
                	}
				}
            	
            } else {
            	selectedMap.put(i, false);
            }
        }
    }


	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ticket_season,
					null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.item_view);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type "4" shows a range, with weekday-to-weekday as the title and start-to-end month/day
		// as the date. Any other type, including null, shows only the start date's weekday and
		// slash-formatted date.
		if (tickets.get(position).getTicketType() != null && tickets.get(position).getTicketType().equals("4")) {
			holder.title.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(tickets.get(position).getTicketUseStartDate())) + "至" + AppUtils.getWeekdayShort(AppUtils.parseDate(tickets.get(position).getTicketUseEndDate())));
			holder.date.setText(AppUtils.toShortMonthDay(tickets.get(position).getTicketUseStartDate()) + "—" + AppUtils.toShortMonthDay(tickets.get(position).getTicketUseEndDate()));
		} else {
			holder.title.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(tickets.get(position).getTicketUseStartDate())));
			holder.date.setText(AppUtils.toSlashDate(tickets.get(position).getTicketUseStartDate()));
		}
		
		// The price shown is the original price with a "¥" prefix.
		holder.price.setText("¥" + tickets.get(position).getTicketOriginPrice());
		holder.time.setText(tickets.get(position).getTicketUseTime());
		// Each branch sets the background and all four text colours, so a recycled tile never
		// keeps the other state's styling.
		if (selectedMap.get(position)) {
			holder.layout.setBackgroundResource(R.drawable.button_corner_ff9220_bg_ff6809_line);
			holder.title.setTextColor(context.getResources()
					.getColor(R.color.white));
			holder.date.setTextColor(context.getResources()
					.getColor(R.color.white));
			holder.time.setTextColor(context.getResources()
					.getColor(R.color.white));
			holder.price.setTextColor(context.getResources()
					.getColor(R.color.white));
		} else {
			holder.layout.setBackgroundResource(R.drawable.button_corner_white_bg_gry_line);
			holder.title.setTextColor(context.getResources()
					.getColor(R.color.color_333));
			holder.date.setTextColor(context.getResources()
					.getColor(R.color.color_333));
			holder.time.setTextColor(context.getResources()
					.getColor(R.color.color_333));
			holder.price.setTextColor(Color.parseColor("#ff9220"));
		}
		
		
		return convertView;
	}

	/**
	 * Caches the tile's container and its four text views for reuse through setTag.
	 */
	private final class ViewHolder {
		LinearLayout layout;
		TextView title;
		TextView date;
		TextView price;
		TextView time;
	}
}
