/*
 * Bottom-sheet dialog that picks a gender from a two-item wheel and hands the confirmed text to a
 * GenderSelectListener. It inflates the address-picker layout and reuses its views. onCreate wires
 * the wheel, adapter and click targets, the wheel listeners keep selectedGender and the
 * highlighted row current, and onClick routes each tap by the view it hit. show() then docks the
 * shown window at the bottom with a slide-in animation.
 */
package com.lorravia.uo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AbstractWheelAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener;
import com.lorravia.uo.wheelview.OnWheelScrollListener;
import com.lorravia.uo.wheelview.WheelView;

import java.util.ArrayList;

public class GenderDialog extends AlertDialog implements View.OnClickListener {
	private TextView cancelButton, sureButton;//取消 确定按钮
	private WheelView wheel;
	/**
	 * Matches item 0 where the wheel starts, so confirming at once reports "男".
	 */
	private String selectedGender = "男";
	private ArrayList<String> items = new ArrayList<>();
	private GenderWheelAdapter adapter;
	private GenderSelectListener listener;
	private Context context;
	private int selectedTextSize = 24;
	private int normalTextSize = 14;

	private View wrapperView, childView;//最外层的选取框,子控件，阻断点击事件传递给外层
	private Activity activity;

	public GenderDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
		// The context must be an Activity or this cast throws; onCreate needs it to clear the
		// status bar tint.
		this.activity = (Activity) context;

	}

	public void setOnConfirmListener(GenderSelectListener listener) {
		this.listener = listener;
	}

	//高亮提醒选中的项目，然后使其它的为普通文字
	public void highlightSelected(String selectedText, GenderWheelAdapter adapter) {
		// Matches rows by displayed text, so the two rows get 24sp and 14sp, e.g. "女" large and
		// "男" normal after scrolling to index 1.
		ArrayList<View> itemsLayout = adapter.getItemViews();
		int count = itemsLayout.size();
		for (int i = 0; i < count; i++) {
			TextView item = (TextView) itemsLayout.get(i);
			if (selectedText.equals(item.getText().toString())) {
				item.setTextSize(selectedTextSize);
			} else {
				item.setTextSize(normalTextSize);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// All branches except childView reach the dismiss below; confirm reports the value first.
		if (v == sureButton) {
			if (null != listener) {
				listener.onClick(selectedGender);
			}
		} else if (v == cancelButton) {
		} else if (v == childView) {
			// Taps on the inner panel stop here, so the dialog stays open.
			return;
		} else {
			//最外层正常，点击隐藏选择框
			dismiss();
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Applied to the hosting Activity before the layout is set.
		AppUtils.clearStatusBarTint(activity);

		setContentView(R.layout.dialog_myinfo_changeaddress);

		// Night mode is switched on for the wheel before its adapter and items are attached.
		wheel = (WheelView) findViewById(R.id.wv_address_province);

		//适配夜间模式
		if (AppUtils.isNightMode(context)) wheel.setNightMode(true);

		wrapperView = findViewById(R.id.ly_myinfo_changeaddress);
		childView = findViewById(R.id.ly_myinfo_changeaddress_child);
		sureButton = (TextView) findViewById(R.id.btn_sure);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		wrapperView.setOnClickListener(this);
		childView.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Order fixes the indices: 0 is "男" and 1 is "女".
		items.add("男");
		items.add("女");

		adapter = new GenderWheelAdapter(context, items, 0, selectedTextSize, normalTextSize);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Takes the text of the wheel's current item; this is the only place
				// selectedGender changes.
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				selectedGender = currentText;
				highlightSelected(currentText, adapter);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				// Scrolling start only refreshes the highlight and leaves the selection alone.
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				highlightSelected(currentText, adapter);
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.getDecorView().setPadding(0, 0, 0, 0);
		// Set after the dialog is shown, along with the bottom, full-width placement and the
		// cleared decor padding.
		window.setWindowAnimations(R.style.slide_in_from_bottom);
		window.setAttributes(params);
	}

	public interface GenderSelectListener {
		void onClick(String selctItem);
	}

	/**
	 * Serves the items list to the wheel, each row inflated from item_birth_year1 with its text in
	 * the tempValue view.
	 */
	private class GenderWheelAdapter extends AbstractWheelAdapter {
		ArrayList<String> items;

		protected GenderWheelAdapter(Context context, ArrayList<String> items, int currentItem, int
				textSizeConst, int textSizeNormal) {
			super(context, R.layout.item_birth_year1, 0, currentItem, textSizeConst, textSizeNormal);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {
			return super.getItemView(index, convertView, parent);
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenation turns a null element into "null" rather than throwing.
			return "" + items.get(index);
		}
	}
}
