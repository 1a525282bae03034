/*
 * Binds audit records to list rows that show each record's time and a status label mapped from its
 * status code. For rejected records that carry a reason, it also shows a note row holding that
 * reason. Rows are recycled through a view holder stored as the view's tag, so every bind first
 * resets any row parts that vary by record.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.AuditRecordBean;

import java.util.List;

/**
 * 审核记录adapter
 *
 */
public class AuditRecordAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "CommentAdapter";
	
	private Context context;
	private List<AuditRecordBean> records;
	private SharedPreferences prefs = null;
	
	/**
	 * 初始化适配器
	 * @param context 上下文环境
	 * @param records 所有记录
	 */
	public AuditRecordAdapter(Context context, List<AuditRecordBean> records) {
		this.context = context;
		this.records = records;
		this.prefs = MyApplication.getInstance().prefs;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		if (records != null) {
			return records.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups. It is stored
     * on the row with setTag and read back with getTag.
     */
    private class ViewHolder {
    	TextView date;
    	TextView status;
    	TextView note;
    	LinearLayout noteLayout;
    	View noteLine;
    }
	
	/**
	 * 列表某项的view对象
	 * @param position  某项
	 * @param convertView 复用view
	 * @param parent 父view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so a new row is inflated and
		// its holder built once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_audit_record_list, null);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.status = (TextView) convertView.findViewById(R.id.item_status);
			holder.note = (TextView) convertView.findViewById(R.id.item_note);
			holder.noteLayout = (LinearLayout) convertView.findViewById(R.id.item_note_layout);
			holder.noteLine = convertView.findViewById(R.id.item_note_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AuditRecordBean record = records.get(position);
		holder.date.setText(record.getTime());
		// These rows are hidden before each bind because a recycled row may still show the note
		// from an earlier rejected record.
		holder.noteLayout.setVisibility(View.GONE);
		holder.noteLine.setVisibility(View.GONE);
		// Status codes map as "1" to passed, "0" to under review and "-1" to rejected. A null or
		// empty status sets no label.
		if (record.getAuditStatus() != null && !"".equals(record.getAuditStatus())) {
			if (record.getAuditStatus().equals("1")) {
				holder.status.setText("审核通过");
			} else if (record.getAuditStatus().equals("0")) {
				holder.status.setText("审核中");
			} else if (record.getAuditStatus().equals("-1")) {
				holder.status.setText("审核未通过");
				// The note rows are shown only for rejected records; for other statuses they stay
				// hidden.
				if (record.getReson() != null && !"".equals(record.getReson())) {
					holder.noteLayout.setVisibility(View.VISIBLE);
					holder.noteLine.setVisibility(View.VISIBLE);
					holder.note.setText(record.getReson());
				} else {
					holder.noteLayout.setVisibility(View.GONE);
					holder.noteLine.setVisibility(View.GONE);
				}
			}
		}
		
		
		
		return convertView;
	}
}
