package com.lorravia.uo.activity.bankpay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.BankListAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.BankListBean;
import com.lorravia.uo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank-card payment (pay type "5" of the pay dialogs): the list of the user's bank cards, one of
 * which is picked. The app has no source of bank cards (no request lists them and BankListBean
 * holds only the pick), so the list starts empty and the screen says there is no card to pay with;
 * no payment is made here.
 */
public class BankListActivity extends BaseActivity {

	private final List<BankListBean> banks = new ArrayList<BankListBean>();
	private BankListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_bank_list);
		((TextView) findViewById(R.id.title)).setText("银行卡支付");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView bankList = (ListView) findViewById(R.id.bank_lv);
		// The adapter gets this same list, so setSelected marks show after notifyDataSetChanged.
		adapter = new BankListAdapter(banks, this);
		bankList.setAdapter(adapter);
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One card at a time carries the mark.
				for (int i = 0; i < banks.size(); i++) {
					banks.get(i).setSelected(i == position);
				}
				// Redraws every row so the previous mark disappears.
				adapter.notifyDataSetChanged();
			}
		});
		TextView noDataText = (TextView) findViewById(R.id.bank_no_data_tv);
		// Checked once; banks gains no entries in this class, so the no-data text stays shown.
		noDataText.setVisibility(banks.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
