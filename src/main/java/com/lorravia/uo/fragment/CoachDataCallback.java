package com.lorravia.uo.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lidroid.xutils.exception.DbException;
import com.lorravia.uo.adapter.CoachListAdapter;
import com.lorravia.uo.bean.Coach;
import com.lorravia.uo.util.AppUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The answer of coachData.do: status "0" with the page of coaches in "data"; status "1000" when
 * there are none (more). Page one replaces the list and is kept in the local database for the
 * next start; later pages are appended. An empty later page steps pageNumber back, so the next
 * pull asks for the same page again. Ends any running pull-to-refresh.
 */
class CoachDataCallback extends AjaxCallback<JSONObject> {

	private final CoachFragment fragment;

	CoachDataCallback(CoachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		// The dialog and the pull animations end before the isAdded check, so they stop even when
		// the fragment has gone.
		AppUtils.dismissProgressDialog();
		finishPulls();
		if (!fragment.isAdded()) {
			return;
		}
		if (object == null) {
			AppUtils.showToast(fragment.context, "请检查网络连接");
			// Without an answer a pull-up must not leave pageNumber ahead, or the next pull would
			// skip a page.
			stepBack();
			return;
		}
		String state = object.optString("status");
		if ("0".equals(state)) {
			List<Coach> page = JSON.parseArray(object.optString("data"), Coach.class);
			if (page == null || page.isEmpty()) {
				noMoreData(object);
				return;
			}
			fragment.hasMoreData = true;
			if (fragment.pageNumber == 1) {
				fragment.coaches.clear();
			}
			fragment.coaches.addAll(page);
			// A failed save is only logged; the page is still shown.
			try {
				fragment.dbUtils.saveOrUpdateAll(page);
			} catch (DbException e) {
				e.printStackTrace();
			}
			showCoaches();
		} else if ("1000".equals(state)) {
			noMoreData(object);
		} else {
			AppUtils.showToast(fragment.context, object.optString("msg"));
			stepBack();
		}
	}

	private void noMoreData(JSONObject object) {
		fragment.hasMoreData = false;
		// On page one an empty answer empties the list and shows the server's msg, or the default
		// text when msg is absent.
		if (fragment.pageNumber == 1) {
			fragment.coaches.clear();
			showCoaches();
			AppUtils.showToast(fragment.context, object.optString("msg", "没有找到相应教练"));
		} else {
			stepBack();
			AppUtils.showToast(fragment.context, "没有更多数据了");
		}
	}

	/** Undoes the page step of a pull-up that brought nothing. */
	private void stepBack() {
		// Page one is the floor; the step never goes below it.
		if (fragment.pageNumber > 1) {
			fragment.pageNumber--;
		}
	}

	private void showCoaches() {
		// A new adapter is made when either is missing; otherwise the existing one is only
		// refreshed.
		if (fragment.coachAdapter == null || fragment.coachList.getAdapter() == null) {
			fragment.coachAdapter = new CoachListAdapter(fragment.coaches, fragment.context,
					CoachFragment.typeList);
			fragment.coachList.setAdapter(fragment.coachAdapter);
		} else {
			fragment.coachAdapter.notifyDataSetChanged();
		}
		fragment.coachList.setVisibility(View.VISIBLE);
	}

	private void finishPulls() {
		// Each flag is set by its pull listener and cleared here, so a later answer does not end
		// the same animation again.
		if (fragment.loadingHeader) {
			fragment.loadingHeader = false;
			AppUtils.setRefreshTime(fragment.pullToRefreshView);
		}
		if (fragment.loadingFooter) {
			fragment.loadingFooter = false;
			AppUtils.stopLoadMoreDelayed(fragment.pullToRefreshView);
		}
	}
}
