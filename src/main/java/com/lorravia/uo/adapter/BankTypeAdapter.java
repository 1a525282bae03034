/*
 * Binds a list of bank entries to list rows, each showing the bank name and a select icon whose
 * selected state mirrors the entry's flag. getView reuses recycled rows through a view holder
 * stored in the row's tag, so inflation and view lookups happen once per row view. The list is
 * held by reference, so changes the caller makes to it appear once the list is redrawn.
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
import com.lorravia.uo.bean.BankTypeListBean;

import java.util.List;

public class BankTypeAdapter extends BaseAdapter {

    private List<BankTypeListBean> banks;
    private Context context;

    public BankTypeAdapter(List<BankTypeListBean> banks, Context context) {
        this.banks = banks;
        this.context = context;
    }

    class BankTypeViewHolder {
        TextView bankNameText;
        ImageView selectIcon;
    }

    @Override
    public int getCount() {
        return banks.size();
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
        BankTypeViewHolder holder = null;
        if (convertView == null) {
            holder = new BankTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_type_list, null);
            holder.bankNameText = (TextView) convertView.findViewById(R.id.bank_name_tv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.bank_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (BankTypeViewHolder) convertView.getTag();
        }

        BankTypeListBean bank = banks.get(position);
        holder.bankNameText.setText(bank.getBankName());
        // setSelected drives the icon's selected drawable state; it is set on every bind so a
        // recycled row never keeps the previous bank's selection.
        holder.selectIcon.setSelected(bank.isSelected());
        return convertView;
    }
}
