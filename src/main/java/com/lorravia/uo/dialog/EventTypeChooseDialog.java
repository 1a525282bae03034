/*
 * Builds a four-wheel picker for an event type and up to three category levels, and reports the
 * chosen names through EventTypeSelectListener. The constructor inflates the layout into a
 * separate inner Dialog, then wires the wheel listeners, then fills the wheels. That order matters
 * because the later steps use the wheel views found first. All three level wheels are filled from
 * lists held on the chosen EventTypeBean itself, so turning the type wheel rebuilds all three and
 * resets each to its first item, while a level wheel only updates its own selection. showDialog
 * and dismissDialog act on the inner dialog.
 */
package com.lorravia.uo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.EventTypeBean;
import com.lorravia.uo.bean.LevelInfo;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AbstractWheelTextAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener2;
import com.lorravia.uo.wheelview.OnWheelScrollListener2;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 四列选择自动更新的dialog
 */
public class EventTypeChooseDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Cast to Activity in showDialog and dismissDialog, so it must be an Activity context.
	 */
	private Context context;
	private EventTypeSelectListener listener;
	/**
	 * Space-separated names used to preselect each wheel in order; null or empty preselects the
	 * first item of every wheel.
	 */
	private String initialValue = "";
	private List<EventTypeBean> eventTypes;
	/**
	 * Names shown by each wheel. The level lists are replaced whenever the type changes, and the
	 * change listeners read these fields at call time, so they index the list the current adapter
	 * was built from.
	 */
	private ArrayList<String> typeNames = new ArrayList<>();
	private ArrayList<String> level1Names = new ArrayList<>();
	private ArrayList<String> level2Names = new ArrayList<>();
	private ArrayList<String> level3Names = new ArrayList<>();
	/**
	 * Holds the inflated layout and is what showDialog displays; this instance itself gets no
	 * content view here.
	 */
	private Dialog dialog;
	private TextView sureBtn, cancelBtn;
	private WheelViews firstWheel; //事件分类
	private WheelViews secondWheel; //一级分类
	private WheelViews thirdWheel; //二级分类
	private WheelViews fourthWheel; //三级分类

	private EventWheelAdapter firstAdapter, secondAdapter,thirdAdapter,fourthAdapter;

	/**
	 * Preselected positions found by name in initData; each stays 0 when no name matches.
	 */
	private int initialTypeIndex = 0;
	private int initialLevel1Index = 0;
	private int initialLevel2Index = 0;
	private int initialLevel3Index = 0;
	/**
	 * Position every level wheel jumps to after the type wheel changes.
	 */
	private int defaultIndex = 0;
	private final int TEXT_SIZE_SMALL = 16;//滚轮item显示的文字大小
	private final int TEXT_SIZE_BIG = 18;//滚轮item显示的文字大小

	/**
	 * Selections passed to onConfirmed. A level whose wheel is hidden stays null after initData,
	 * but becomes an empty string after the type wheel changes.
	 */
	private String selectedType;
	private String selectedLevel1;
	private String selectedLevel2;
	private String selectedLevel3;

	private String initialType;
	private String initialLevel1;
	private String initialLevel2;
	private String initialLevel3;


	public interface EventTypeSelectListener {
		void onConfirmed(String one, String two, String three, String four);
	}

	/**
	 * eventTypes must hold at least one entry, because initData reads the preselected position
	 * without checking the size.
	 */
	public EventTypeChooseDialog(Context context, String initialValue , List<EventTypeBean> eventTypes , EventTypeSelectListener listener) {
		super(context);
		this.context = context;
		this.initialValue = initialValue;
		this.eventTypes = eventTypes;
		this.listener = listener;
		dialog = new Dialog(context, R.style.ShareDialog);
		initViews();
		bindListeners();
		initData();
	}

	/**
	 * Copies each LevelInfo name in order, keeping duplicates, into a new list.
	 */
	private ArrayList<String> toNameList(List<LevelInfo> list){
		ArrayList<String> arrayList =  new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			arrayList.add(list.get(i).getName());
		}
		return arrayList;
	}

	private void initData() {
		if (initialValue != null && !"".equals(initialValue)){
			// Splits on single spaces, so a name containing a space shifts the later parts. For
			// example, "A B C" sets type A, level1 B and level2 C, and leaves initialLevel3 null,
			// so the fourth wheel starts at position 0.
			String[] split = initialValue.split(" ");
			if (split.length>0) initialType = split[0];
			if (split.length>1) initialLevel1 = split[1];
			if (split.length>2) initialLevel2 = split[2];
			if (split.length>3) initialLevel3 = split[3];
		}

		typeNames.clear();
		// Scans every type without breaking, so if two types share the preselected name the later
		// index wins; no match keeps index 0.
		for (int i = 0; i < eventTypes.size(); i++) {
			if (initialType != null && initialType.equals(eventTypes.get(i).getName())) {
				initialTypeIndex = i;
			}
			typeNames.add(eventTypes.get(i).getName());
		}

		firstAdapter = new EventWheelAdapter(context, typeNames, initialTypeIndex,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
		firstWheel.setViewAdapter(firstAdapter);
		firstWheel.setVisibleItems(5);
		firstWheel.setCurrentItem(initialTypeIndex);
		// Highlighting by text after the adapter is set draws the preselected row large and dark
		// from the start.
		highlightItem(typeNames.get(initialTypeIndex), firstAdapter);
		selectedType = typeNames.get(initialTypeIndex);

		// Each level wheel is shown only when the chosen type has a non-empty list for that level.
		// Otherwise it is made INVISIBLE, which keeps its space in the layout, and its selection
		// is left untouched.
		if (eventTypes.get(initialTypeIndex).getLevel1()!=null && eventTypes.get(initialTypeIndex).getLevel1().size()>0){
			secondWheel.setVisibility(View.VISIBLE);
			level1Names.clear();
			level1Names = toNameList(eventTypes.get(initialTypeIndex).getLevel1());

			for (int i = 0; i < level1Names.size(); i++) {
				if (initialLevel1!= null && initialLevel1.equals(level1Names.get(i))){
					initialLevel1Index = i;
				}
			}
			secondAdapter = new EventWheelAdapter(context, level1Names, initialLevel1Index,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
			secondWheel.setViewAdapter(secondAdapter);
			secondWheel.setVisibleItems(5);
			secondWheel.setCurrentItem(initialLevel1Index);
			highlightItem(level1Names.get(initialLevel1Index), secondAdapter);
			selectedLevel1 = level1Names.get(initialLevel1Index);
		} else {
			secondWheel.setVisibility(View.INVISIBLE);
		}
		if (eventTypes.get(initialTypeIndex).getLevel2()!=null && eventTypes.get(initialTypeIndex).getLevel2().size()>0){
			thirdWheel.setVisibility(View.VISIBLE);
			level2Names.clear();
			level2Names = toNameList(eventTypes.get(initialTypeIndex).getLevel2());

			for (int i = 0; i < level2Names.size(); i++) {
				if (initialLevel2!= null && initialLevel2.equals(level2Names.get(i))){
					initialLevel2Index = i;
				}
			}
			thirdAdapter = new EventWheelAdapter(context, level2Names, initialLevel2Index,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
			thirdWheel.setViewAdapter(thirdAdapter);
			thirdWheel.setVisibleItems(5);
			thirdWheel.setCurrentItem(initialLevel2Index);
			highlightItem(level2Names.get(initialLevel2Index), thirdAdapter);
			selectedLevel2 = level2Names.get(initialLevel2Index);
		} else {
			thirdWheel.setVisibility(View.INVISIBLE);
		}
		if (eventTypes.get(initialTypeIndex).getLevel3()!=null && eventTypes.get(initialTypeIndex).getLevel3().size()>0){
			fourthWheel.setVisibility(View.VISIBLE);
			level3Names.clear();
			level3Names = toNameList(eventTypes.get(initialTypeIndex).getLevel3());

			for (int i = 0; i < level3Names.size(); i++) {
				if (initialLevel3!= null && initialLevel3.equals(level3Names.get(i))){
					initialLevel3Index = i;
				}
			}
			fourthAdapter = new EventWheelAdapter(context, level3Names, initialLevel3Index,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
			fourthWheel.setViewAdapter(fourthAdapter);
			fourthWheel.setVisibleItems(5);
			fourthWheel.setCurrentItem(initialLevel3Index);
			highlightItem(level3Names.get(initialLevel3Index), fourthAdapter);
			selectedLevel3 = level3Names.get(initialLevel3Index);
		} else {
			fourthWheel.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Each change listener reads the wheel's current item, not newValue, and highlights that row.
	 * Each scroll listener re-highlights the row under the wheel when a drag starts.
	 */
	private void bindListeners() {
		//监听事件分类
		firstWheel.addChangingListener(new OnWheelChangedListener2() {

			@Override
			public void onChanged(WheelViews wheel, int oldValue,int newValue) {
				String currentText = (String) firstAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, firstAdapter);
				// The wheel position also indexes eventTypes, because typeNames was built from
				// eventTypes in the same order.
				selectedType = typeNames.get(wheel.getCurrentItem());

				//一级模块
				if (eventTypes.get(wheel.getCurrentItem()).getLevel1()!=null
						&& eventTypes.get(wheel.getCurrentItem()).getLevel1().size()>0){
					secondWheel.setVisibility(View.VISIBLE);
					// A new adapter is built and the wheel is reset to defaultIndex, so a previous
					// level choice is never carried over to another type.
					level1Names = toNameList(eventTypes.get(wheel.getCurrentItem()).getLevel1());
					secondAdapter = new EventWheelAdapter(context, level1Names, defaultIndex,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
					secondWheel.setViewAdapter(secondAdapter);
					secondWheel.setVisibleItems(5);
					secondWheel.setCurrentItem(defaultIndex);
					highlightItem(level1Names.get(defaultIndex), secondAdapter);
					selectedLevel1 = level1Names.get(defaultIndex);
				} else {
					secondWheel.setVisibility(View.INVISIBLE);
					// An empty string, not null, marks a level this type does not have.
					selectedLevel1 = "";
				}
				//二级模块
				if (eventTypes.get(wheel.getCurrentItem()).getLevel2()!=null
						&& eventTypes.get(wheel.getCurrentItem()).getLevel2().size()>0){
					thirdWheel.setVisibility(View.VISIBLE);
					level2Names = toNameList(eventTypes.get(wheel.getCurrentItem()).getLevel2());
					thirdAdapter = new EventWheelAdapter(context, level2Names, defaultIndex,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
					thirdWheel.setViewAdapter(thirdAdapter);
					thirdWheel.setVisibleItems(5);
					thirdWheel.setCurrentItem(defaultIndex);
					highlightItem(level2Names.get(defaultIndex), thirdAdapter);
					selectedLevel2 = level2Names.get(defaultIndex);
				} else {
					thirdWheel.setVisibility(View.INVISIBLE);
					selectedLevel2 = "";
				}

				//三级模块
				if (eventTypes.get(wheel.getCurrentItem()).getLevel3()!=null
						&& eventTypes.get(wheel.getCurrentItem()).getLevel3().size()>0){
					fourthWheel.setVisibility(View.VISIBLE);
					level3Names = toNameList(eventTypes.get(wheel.getCurrentItem()).getLevel3());
					fourthAdapter = new EventWheelAdapter(context, level3Names, defaultIndex,TEXT_SIZE_BIG,TEXT_SIZE_SMALL);
					fourthWheel.setViewAdapter(fourthAdapter);
					fourthWheel.setVisibleItems(5);
					fourthWheel.setCurrentItem(defaultIndex);
					highlightItem(level3Names.get(defaultIndex), fourthAdapter);
					selectedLevel3 = level3Names.get(defaultIndex);
				} else {
					fourthWheel.setVisibility(View.INVISIBLE);
					selectedLevel3 = "";
				}
			}
		});

		firstWheel.addScrollingListener(new OnWheelScrollListener2() {

			@Override
			public void onScrollingStarted(WheelViews wheel) {
				String currentText = (String) firstAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, firstAdapter);

			}

			@Override
			public void onScrollingFinished(WheelViews wheel) {
			}
		});

		//监听一级分类
		secondWheel.addChangingListener(new OnWheelChangedListener2() {

			@Override
			public void onChanged(WheelViews wheel, int oldValue,int newValue) {
				String currentText = (String) secondAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, secondAdapter);
				// Only this level's selection changes; the other level wheels do not depend on
				// level 1 and keep their values.
				selectedLevel1 = level1Names.get(wheel.getCurrentItem());
			}
		});

		secondWheel.addScrollingListener(new OnWheelScrollListener2() {

			@Override
			public void onScrollingStarted(WheelViews wheel) {
				String currentText = (String) secondAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, secondAdapter);

			}

			@Override
			public void onScrollingFinished(WheelViews wheel) {
			}
		});

		//监听二级分类
		thirdWheel.addChangingListener(new OnWheelChangedListener2() {

			@Override
			public void onChanged(WheelViews wheel, int oldValue,int newValue) {
				String currentText = (String) thirdAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, thirdAdapter);
				selectedLevel2 = level2Names.get(wheel.getCurrentItem());
			}
		});

		thirdWheel.addScrollingListener(new OnWheelScrollListener2() {

			@Override
			public void onScrollingStarted(WheelViews wheel) {
				String currentText = (String) thirdAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, thirdAdapter);

			}

			@Override
			public void onScrollingFinished(WheelViews wheel) {
			}
		});

		//监听三级分类
		fourthWheel.addChangingListener(new OnWheelChangedListener2() {

			@Override
			public void onChanged(WheelViews wheel, int oldValue,int newValue) {
				String currentText = (String) fourthAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, fourthAdapter);
				selectedLevel3 = level3Names.get(wheel.getCurrentItem());
			}
		});

		fourthWheel.addScrollingListener(new OnWheelScrollListener2() {

			@Override
			public void onScrollingStarted(WheelViews wheel) {
				String currentText = (String) fourthAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, fourthAdapter);

			}

			@Override
			public void onScrollingFinished(WheelViews wheel) {
			}
		});
	}

	/**
	 * The layout goes into the inner dialog, not into this Dialog, so views are looked up on the
	 * inflated view.
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_event_type_choose, null);
		dialog.setContentView(view);
		firstWheel = (WheelViews) view.findViewById(R.id.wheel_1);
		secondWheel = (WheelViews) view.findViewById(R.id.wheel_2);
		thirdWheel = (WheelViews) view.findViewById(R.id.wheel_3);
		fourthWheel = (WheelViews) view.findViewById(R.id.wheel_4);
		// Night mode is read once here, at construction.
		if (AppUtils.isNightMode(context)){
			firstWheel.setNightMode(true);
			secondWheel.setNightMode(true);
			thirdWheel.setNightMode(true);
			fourthWheel.setNightMode(true);
		}

		sureBtn = (TextView) view.findViewById(R.id.sure_btn);
		sureBtn.setOnClickListener(this);
		cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);

		// The outer container closes the picker on tap, while the two inner containers take clicks
		// and do nothing, so taps inside the panel do not reach the outer one.
		view.findViewById(R.id.date_choose_parent).setOnClickListener(this);
		view.findViewById(R.id.date_choose_child).setOnClickListener(this);
		view.findViewById(R.id.date_view_layout).setOnClickListener(this);

	}

	private void dismissDialog() {
		// Dismisses only from the main thread, only while the inner dialog is showing, and only
		// while the Activity is not finishing; any other call is silently ignored.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}

		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		// Both the inner dialog and this instance are dismissed, in that order.
		dialog.dismiss();
		dismiss();
	}

	/**
	 * Matches by text, not by position, over the item views the adapter has created, so rows
	 * sharing a name are all enlarged. currentValue must not be null.
	 */
	public void highlightItem(String currentValue,
			EventWheelAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (currentValue.equals(currentText)) {
				textvew.setTextSize(TEXT_SIZE_BIG);
				textvew.setTextColor(context.getResources().getColor(R.color.color_333));
			} else {
				textvew.setTextSize(TEXT_SIZE_SMALL);
				textvew.setTextColor(context.getResources().getColor(R.color.color_999));
			}
		}

	}

	/**
	 * 对外暴露的方法, 显示ShareDialog
	 */
	public void showDialog() {
		// Same thread and Activity checks as dismissDialog; calls from other threads or after the
		// Activity finishes do nothing.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}

		// The inner dialog is created in the constructor, so this shows it and returns.
		if (dialog != null) {
			dialog.show();
			return;
		}

		if (dialog == null) {
			return;
		}
		// 点击其他区域,隐藏ShareDialog
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_btn:
				dismissDialog();
				break;
			case R.id.sure_btn:
				// Sends the last selections recorded by the listeners; a level never shown may
				// arrive as null. The listener must not be null.
				listener.onConfirmed(selectedType, selectedLevel1, selectedLevel2, selectedLevel3);
				dismissDialog();
				break;
			case R.id.date_choose_parent:
				dismissDialog();
				break;
			// Clicks on the panel's inner containers are swallowed so they do not close the
			// picker.
			case R.id.date_choose_child:
			case R.id.date_view_layout:
				break;
			default:
				dismissDialog();
				break;
		}
	}

	/**
	 * Adapter over a fixed list of names using the shared item layout. The current position and
	 * both text sizes go to the base class.
	 */
	private class EventWheelAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> items;
		protected EventWheelAdapter(Context context,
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
			// String concatenation turns a null name into the text "null".
			return "" + items.get(index);
		}
	}

}
