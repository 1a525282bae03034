/*
 * Bottom-anchored picker with two independent wheels built from two string lists, returning both
 * chosen texts and their positions through TwoChooseListener. onCreate finds the views, attaches
 * the listeners and then fills the wheels, so the listeners exist before the first selection is
 * set. The wheels do not affect each other; each change listener just records the text and index
 * of its own wheel. Confirm reports those values, a title tap reports empty texts with index -1,
 * and taps on the outer area close the dialog without a callback.
 */
package com.lorravia.uo.dialog;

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
import com.lorravia.uo.wheelview.AbstractWheelTextAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener2;
import com.lorravia.uo.wheelview.OnWheelScrollListener2;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 两列选择自动更新的dialog
 */
public class TwoWheelChooseDialog extends AlertDialog implements
		android.view.View.OnClickListener {
	private Context context;
	private TwoChooseListener callback;
	private String lableMsg;//对话框提示消息
	private String choice1;
	private String choice2;
	/**
	 * Source lists; both must be non-empty, since initData reads the preselected position of each
	 * without a size check.
	 */
	private List<String> choiceOne;
	private List<String> choiceTwo;

	/**
	 * Text form of each source entry, built by string concatenation, so a null entry becomes
	 * "null".
	 */
	private ArrayList<String> items1 = new ArrayList<String>();
	private ArrayList<String> items2 = new ArrayList<String>();
	/**
	 * Texts to preselect; a null one matches nothing and leaves its wheel at 0.
	 */
	private String presetOne;
	private String presetTwo;

	private TextView sureTv, titleTv, cancelTv;
	private WheelViews wy1;
	private WheelViews wy2;
	private ChoiceWheelAdapter one, two;

	/**
	 * currentIndex is the preselected position used to build the adapter. resultIndex starts
	 * there, then follows the wheel, and is what the callback receives.
	 */
	private int currentIndex1 = 0;
	private int resultIndex1 = 0;
	private int currentIndex2 = 0;
	private int resultIndex2 = 0;
	private int defaultIndex = 0;
	private final int TEXT_SIZE_SMALL = 16;//滚轮item显示的文字大小
	private final int TEXT_SIZE_BIG = 20;//滚轮item显示的文字大小

	private String part1;
	private String part2;


	public interface TwoChooseListener {
		/**
		 * Receives the texts and positions of both wheels, or empty texts and -1 for both when the
		 * title is tapped.
		 */
		void getData(String one, int part1, String two, int part2);
	}
	/**
	 *
	 * @param lableMsg 对话框提示消息
	 * @param choice1 默认项
	 * @param listener 回调
	 */
	public TwoWheelChooseDialog(Context context, String lableMsg,
                                String choice1, String choice2, List<String> listOne,
                                List<String> listTwo, TwoChooseListener listener) {

		super(context, R.style.DialogStyle);
		this.context = context;
		this.lableMsg = lableMsg;
		this.choice1 = choice1;
		this.choice2 = choice2;
		this.choiceOne = listOne;
		this.choiceTwo = listTwo;
		this.callback = listener;

	}

	private void initData() {
		if (null != choice1||!"".equals(choice1)){
			presetOne =choice1;
		}
		if (null != choice2||!"".equals(choice2)){
			presetTwo =choice2;
		}

		items1.clear();
		items2.clear();
		for (int i = 0; i < choiceOne.size(); i++) {
			// The loop does not break, so if the same text appears twice, the last match wins. For
			// example, with presetOne "B" and list [A, B, B], the index becomes 2.
			if (presetOne != null && presetOne.equals(""+choiceOne.get(i))) {
				currentIndex1 = i;
				resultIndex1 = i;
			}
			items1.add(""+choiceOne.get(i));
		}
		// Same matching as the first list: every match overwrites the index, and no match leaves
		// 0.
		for (int i = 0; i < choiceTwo.size(); i++) {
			if (presetTwo != null && presetTwo.equals(""+choiceTwo.get(i))) {
				currentIndex2 = i;
				resultIndex2 = i;
			}
			items2.add(""+choiceTwo.get(i));
		}

		// Night mode is set on the wheels before the adapters are attached.
		if (AppUtils.isNightMode(context)){
			wy1.setNightMode(true);
			wy2.setNightMode(true);
		}

		one = new ChoiceWheelAdapter(context, items1, currentIndex1,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
		wy1.setViewAdapter(one);
		wy1.setVisibleItems(5);
		wy1.setCurrentItem(currentIndex1);
		highlightItem(items1.get(currentIndex1), one);
		// part1 and part2 are seeded here so that confirming without scrolling returns the
		// preselected texts.
		part1 = items1.get(currentIndex1);

		two = new ChoiceWheelAdapter(context, items2, currentIndex2,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
		wy2.setViewAdapter(two);
		wy2.setVisibleItems(5);
		wy2.setCurrentItem(currentIndex2);
		highlightItem(items2.get(currentIndex2), two);
		part2 =items2.get(currentIndex2);
	}

	/**
	 * Change listeners read the wheel's current item, restyle the rows, and record its text and
	 * index. Scroll listeners only restyle when a drag starts.
	 */
	private void bindListeners() {
		wy1.addChangingListener(new OnWheelChangedListener2() {

			@Override
			public void onChanged(WheelViews wheel, int oldValue,int newValue) {
				String currentText = (String) one.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, one);
				part1 = items1.get(wheel.getCurrentItem());
				// Position in the list, reported alongside the text; for items [A, B, C] with B
				// selected it is 1.
				resultIndex1 = wheel.getCurrentItem();
			}
		});

		wy1.addScrollingListener(new OnWheelScrollListener2() {

			@Override
			public void onScrollingStarted(WheelViews wheel) {
				String currentText = (String) one.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, one);

			}

			@Override
			public void onScrollingFinished(WheelViews wheel) {
			}
		});
		wy2.addChangingListener(new OnWheelChangedListener2() {

			@Override
			public void onChanged(WheelViews wheel, int oldValue,
						  int newValue) {
				String currentText = (String) two.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, two);
				part2 =items2.get(wheel.getCurrentItem());
				resultIndex2 = wheel.getCurrentItem();
			}
		});

		wy2.addScrollingListener(new OnWheelScrollListener2() {

			@Override
			public void onScrollingStarted(WheelViews wheel) {
				String currentText = (String) two.getItemText(wheel
						.getCurrentItem());
				highlightItem(currentText, two);

			}

			@Override
			public void onScrollingFinished(WheelViews wheel) {
			}
		});

	}

	private void findViews() {
		wy1 = (WheelViews) findViewById(R.id.wheel_1);
		wy2 = (WheelViews) findViewById(R.id.wheel_2);
		sureTv = (TextView) findViewById(R.id.dialog_sure_tv);
		sureTv.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.dialog_title_tv);
		titleTv.setOnClickListener(this);
		cancelTv = (TextView) findViewById(R.id.dialog_cancel_tv);
		cancelTv.setOnClickListener(this);
		findViewById(R.id.date_choose_parent).setOnClickListener(this);
		findViewById(R.id.date_choose_child).setOnClickListener(this);
		findViewById(R.id.date_view_layout).setOnClickListener(this);

	}

	/**
	 * Styles every item view the adapter has created. Rows whose text equals currentValue get size
	 * 20 and the darker color, the rest size 16 and the lighter one, so equal texts are styled
	 * together.
	 */
	public void highlightItem(String currentValue,
							  ChoiceWheelAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (currentValue.equals(currentText)) {
				textvew.setTextSize(TEXT_SIZE_BIG);
				textvew.setTextColor(context.getResources().getColor(
						R.color.color_333));
			} else {
				textvew.setTextSize(TEXT_SIZE_SMALL);
				textvew.setTextColor(context.getResources().getColor(
						R.color.color_999));
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_cancel_tv:
				dismiss();
				break;
			case R.id.dialog_sure_tv:
				// Reports the last recorded selections; callback must not be null.
				callback.getData(part1, resultIndex1, part2,resultIndex2);
				dismiss();
				break;
			case R.id.dialog_title_tv:
				// Empty texts with -1 positions tell the listener no choice was made, then the
				// dialog closes.
				callback.getData("",-1,"",-1);
				dismiss();
				break;
			case R.id.date_choose_parent:
				dismiss();
				break;
			// Taps on the inner containers do nothing, so only taps on the outer area close the
			// dialog.
			case R.id.date_choose_child:
			case R.id.date_view_layout:
				break;
			default:
				dismiss();
				break;
		}
	}

	/**
	 * Adapter over a fixed list of texts using the shared item layout. The current position and
	 * both text sizes go to the base class.
	 */
	private class ChoiceWheelAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> items;
		protected ChoiceWheelAdapter(Context context,
                                     ArrayList<String> items,
                                     int current,
                                     int selectedSize,
                                     int normalSize) {
			super(context, R.layout.item_birth_year, R.id.tempValue, current,
					selectedSize, normalSize);
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_two_choose2);
		findViews();
		bindListeners();
		initData();
	}


	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Anchors the window to the bottom edge at full width and content height, after super.show
		// so the window already exists.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.slide_in_from_bottom);
		window.setAttributes(lp);
	}
}
