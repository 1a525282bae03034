/*
 * Sets a ListView's layout height to the total height of all its rows plus the dividers between
 * them. It inflates and measures every adapter item, so the list can be laid out at full height
 * without scrolling of its own.
 */
package com.lorravia.uo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * listview调整高度工具类
 */
public class ListViewUtils {

	/**
	 * 调整listview高度
	 * 
	 * @param list
	 *            修改高度的listview
	 */
	public static void setListViewHeightBasedOnChildren(ListView list) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = list.getAdapter();

		// Without an adapter there is nothing to measure, so the layout params are left unchanged.
		if (null == listAdapter) {
			return;
		}

		int totalHeight = 0;
		// Each row is built fresh with no recycled view and measured with a spec of 0, which is
		// UNSPECIFIED, so every item reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			// listAdapter.getView(i, null, list)得到每个listitem的view
			View listItem = listAdapter.getView(i, null, list);
			// 确定View的宽高
			listItem.measure(0, 0);
			// 得到单项高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// 设置listview布局
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// 设置list布局的高度
		params.height = totalHeight
				+ (list.getDividerHeight() * (listAdapter.getCount() - 1));
		// setLayoutParams(params)设置view的布局参数
		list.setLayoutParams(params);
	}

}
