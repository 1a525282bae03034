/*
 * Lists account transactions, one row per bean, showing the formatted date and time, venue name, a
 * type label with a signed amount, the order number and the card name. Type codes "1" to "6" each
 * pick a label, and only type "2" gets a minus sign before the amount. The date fields are filled
 * only when the bean has a non-empty date. A separator line is shown on the last row only. Rows
 * reuse views through a holder kept in the view's tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TransactionBean;
import com.lorravia.uo.util.AppUtils;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {
    private List<TransactionBean> transactions;
	private Context context;
	
	public TransactionAdapter(List<TransactionBean> transactions, Context context) {
		this.transactions = transactions;
		this.context = context;
	}
	
	@Override
	public int getCount() { 
		return transactions.size();
	}
	
	@Override
	public TransactionBean getItem(int position) { 
		// Unlike getItemId, this returns the actual bean at the position; the position must be
		// within the list.
		return transactions.get(position);
	}
	
	@Override
	public long getItemId(int position) { 
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  

		TransactionViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TransactionViewHolder();
			
			// Inflated without a parent, so the root layout parameters in the row XML are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_time, null);	
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.stadiumNameText = (TextView) convertView.findViewById(R.id.item_stadium_name);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.item_type);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.item_price);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.orderIdText = (TextView) convertView.findViewById(R.id.item_orderid);
			viewHolder.cardTypeText = (TextView) convertView.findViewById(R.id.item_tv_cardtype);
			viewHolder.lineView = convertView.findViewById(R.id.item_line);

			convertView.setTag(viewHolder);
		} else {
 			viewHolder = (TransactionViewHolder)convertView.getTag();
		}

		TransactionBean transaction = transactions.get(position);

		// Both the date and time views are derived from the same date string, each through its own
		// AppUtils formatter; a null or empty date leaves both views untouched.
		if (transaction.getDate() != null && !"".equals(transaction.getDate())) {
			viewHolder.dateText.setText(AppUtils.formatChineseDate(transaction.getDate()));
			viewHolder.timeText.setText(AppUtils.toMonthDayTime(transaction.getDate()));
		}
		viewHolder.stadiumNameText.setText(transaction.getPgName());
		// Each type code maps to a label and a sign; for example, type "2" with amount 30 shows "-
		// ¥30", while type "6" with the same amount shows "+ ¥30".
		if (transaction.getType() != null && transaction.getType().equals("1")) {
			viewHolder.typeText.setText("开通");
			viewHolder.priceText.setText("+ ¥"+transaction.getAmount());
		}else if (transaction.getType() != null && transaction.getType().equals("2")) {
			viewHolder.typeText.setText("消费");
			viewHolder.priceText.setText("- ¥"+transaction.getAmount());
		}else if (transaction.getType() != null && transaction.getType().equals("3")) {
			viewHolder.typeText.setText("充值");
			viewHolder.priceText.setText("+ ¥"+transaction.getAmount());
		}else if (transaction.getType() != null && transaction.getType().equals("4")) {
			viewHolder.typeText.setText("重新激活");
			viewHolder.priceText.setText("+ ¥"+transaction.getAmount());
		}else if (transaction.getType() != null && transaction.getType().equals("5")) {
			viewHolder.typeText.setText("开通");
			viewHolder.priceText.setText("+ ¥"+transaction.getAmount());
		}else if (transaction.getType() != null && transaction.getType().equals("6")) {
			viewHolder.typeText.setText("退款");
			viewHolder.priceText.setText("+ ¥"+transaction.getAmount());
		}
		viewHolder.orderIdText.setText(transaction.getOrderNO());
		viewHolder.cardTypeText.setText(transaction.getName());

		// The line is visible only on the last row, so it marks the end of the list rather than
		// separating rows.
		if(position == transactions.size() - 1){
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.lineView.setVisibility(View.GONE);
		}
  
		return convertView;
	}

	private class TransactionViewHolder {
		TextView dateText;
		TextView stadiumNameText;
		TextView typeText;
		TextView priceText;
		TextView timeText;
		TextView orderIdText;
		TextView cardTypeText;
		View lineView;
	}
	
}
