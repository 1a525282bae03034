/*
 * Supplies one list row per bank card in bankList, and reuses recycled row views through a holder
 * stored as each view's tag. Each bind sets only the selection icon, choosing one of two
 * backgrounds from the bean's selected flag.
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
import com.lorravia.uo.bean.BankListBean;

import java.util.List;

/**
 *Description:银行卡适配器
 */
public class BankListAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference from the constructor; getCount and getView read it directly, so it must
	 * not be null.
	 */
	private List<BankListBean> bankList;
	private Context context;

	public BankListAdapter(List<BankListBean> bankList, Context context) {
		super();
		this.bankList = bankList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return bankList.size();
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
		BankListHolder holder = null;
		// A new row is inflated and its child views looked up once; the holder goes into the
		// view's tag so a recycled row skips those lookups.
		if(convertView==null){
			holder = new BankListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
			holder.ivBankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.tvBankType = (TextView) convertView.findViewById(R.id.bank_type);
			holder.tvBankNum = (TextView) convertView.findViewById(R.id.bank_num);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.bank_select_icon);
			convertView.setTag(holder);
		}else{
			holder = (BankListHolder) convertView.getTag();
		}
		BankListBean bean = bankList.get(position);
		// Both branches set a background, so a recycled row never keeps the previous row's
		// selection state.
		if(bean.isSelected()){
			holder.ivSelect.setBackgroundResource(R.drawable.bang_selected);
		}else{
			holder.ivSelect.setBackgroundResource(R.drawable.bang_un_selected);
		}
		return convertView;
	}
	
	private class BankListHolder{
		ImageView ivSelect;
		ImageView ivBankIcon;
		TextView tvBankName;
		TextView tvBankType;
		TextView tvBankNum;
	}

}
