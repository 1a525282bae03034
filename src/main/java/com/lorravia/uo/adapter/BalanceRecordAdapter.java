/*
 * Binds a list of BalanceRecordBean entries to rows, one item_balance_record view per entry, and
 * reuses recycled rows through a holder kept in the view tag. getView copies the title, amount,
 * time and balance text from the bean as they are. It then reads the status string to decide which
 * extra label to show: status "1" shows the amount tip, and status "2" with a non-empty reason
 * shows a tappable label that opens an UpdateDialog2 with that reason. The divider line is hidden
 * only on the last row.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.BalanceRecordBean;
import com.lorravia.uo.dialog.UpdateDialog2;

import java.util.List;

/**
 * 零钱收支记录适配器
 */

public class BalanceRecordAdapter extends BaseAdapter {
    private List<BalanceRecordBean> records;
    private Context context;

    public BalanceRecordAdapter(List<BalanceRecordBean> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public BalanceRecordBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BalanceRecordHolder holder =null;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // children are looked up once. A recycled row carries its holder in its tag, which avoids
        // repeating the findViewById calls.
        if (convertView == null) {
            holder = new BalanceRecordHolder();
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // resolved against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_record, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.item_tv_type);
            holder.rejectedView = (TextView) convertView.findViewById(R.id.item_tv_rejected);
            holder.amountView = (TextView) convertView.findViewById(R.id.item_tv_amount);
            holder.amountTipView = (TextView) convertView.findViewById(R.id.item_tv_amount_tip);
            holder.dateView = (TextView) convertView.findViewById(R.id.item_tv_date);
            holder.allAmountView = (TextView) convertView.findViewById(R.id.item_tv_all_amount);
            holder.lineView = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (BalanceRecordHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it, and each bind hands the
        // listener this row's bean.
        final BalanceRecordBean legalBean = records.get(position);
        holder.typeView.setText(legalBean.getTitle());
        holder.amountView.setText(legalBean.getAmount());
        holder.dateView.setText(legalBean.getTime());
        holder.allAmountView.setText(legalBean.getBalance());

        // Each branch sets the visibility of both labels, because a recycled row may still show
        // labels from its previous bean. A null or empty status hides both.
        if (legalBean.getStatus()!=null&&!"".equals(legalBean.getStatus())) {
            if (legalBean.getStatus().equals("1")){
                holder.amountTipView.setVisibility(View.VISIBLE);
                holder.rejectedView.setVisibility(View.GONE);
            }else if (legalBean.getStatus().equals("2")){
                holder.amountTipView.setVisibility(View.GONE);
                // For status "2" the rejected label appears only when there is a reason to show.
                // For example, status "2" with reason "" leaves it hidden.
                if (legalBean.getReason()==null||"".equals(legalBean.getReason())){
                    holder.rejectedView.setVisibility(View.GONE);
                }else{
                    holder.rejectedView.setVisibility(View.VISIBLE);
                    holder.rejectedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new dialog is built on each tap. It shows the captured bean's
                            // reason, and its confirm button only dismisses it.
                            final UpdateDialog2 dialog = new UpdateDialog2(context);
                            dialog.setTitle("驳回原因");
                            dialog.setMessage(legalBean.getReason());
                            dialog.setConfirmText("确定");
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show();
                        }
                    });
                }
            }else {
                holder.rejectedView.setVisibility(View.GONE);
                holder.amountTipView.setVisibility(View.GONE);
            }
        }else{
            holder.rejectedView.setVisibility(View.GONE);
            holder.amountTipView.setVisibility(View.GONE);
        }

        // Only the final position hides its divider; with 5 records, only position 4 has no line.
        // The line is set visible again otherwise, because a recycled former last row can be
        // reused higher up.
        if (position == records.size()-1) {
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one row and is stored as the row's tag, so rebinding skips the
     * lookups.
     */
    private class BalanceRecordHolder {
        TextView typeView;
        TextView rejectedView;
        TextView amountView;
        TextView amountTipView;
        TextView dateView;
        TextView allAmountView;
        View lineView;
    }
}
