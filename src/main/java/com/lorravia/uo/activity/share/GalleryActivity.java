/*
 * Pages full-screen through the images in SelectedImages.images and lets the user delete them from
 * the selection. onCreate builds one PhotoView per selected item. Each image is loaded by URL
 * through AQuery when the item has a non-empty URL and from its bitmap otherwise, and the page
 * list is handed to PhotoPagerAdapter. The page listener keeps currentIndex, and the delete
 * handler uses it to remove the same index from both SelectedImages.images and pageViews, keeping
 * the two lists aligned. Deleting the last page clears the selection, broadcasts
 * "data.broadcast.action" so the album grid refreshes, and finishes.
 */
package com.lorravia.uo.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.photo.PhotoView;
import com.lorravia.uo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

	RelativeLayout rootLayout;
	private ImageView backButton;
	private Button sendButton;
	private TextView titleText;
	private TextView deleteText;
	/**
	 * Launch source taken from the string extra "position"; back closes the screen only for 1 or
	 * 2.
	 */
	private int position;
	private ViewPagerFixed viewPager;
	private ArrayList<View> pageViews = null;
	private PhotoPagerAdapter pagerAdapter;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> imageUrls = new ArrayList<String>();
	public List<String> imagePaths = new ArrayList<String>();
	private int currentIndex = 0;
	private Context context;
	private AQuery aquery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.plugin_camera_gallery);
		AppUtils.setLightStatusBar(this, false);
		context = this;
		aquery = new AQuery(context);
		backButton = (ImageView) findViewById(R.id.back);
		sendButton = (Button) findViewById(R.id.send_button);
		deleteText = (TextView) findViewById(R.id.gallery_del);

		backButton.setOnClickListener(new BackClickListener());
		sendButton.setOnClickListener(new SendClickListener());
		deleteText.setOnClickListener(new DeleteClickListener());

		// Integer.parseInt throws if the extra is absent or not numeric, so every caller must pass
		// "position" as a numeric string.
		position = Integer.parseInt(getIntent().getStringExtra("position"));

		updateSendButton();
		viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
		viewPager.setOnPageChangeListener(pageListener);
		// Pages are built in selection order, so page i shows SelectedImages.images entry i; the
		// delete handler depends on this.
		for (int i = 0; i < SelectedImages.images.size(); i++) {
			if (SelectedImages.images.get(i).getImageUrl() != null
					&& !"".equals(SelectedImages.images.get(i).getImageUrl())) {
				addPage(SelectedImages.images.get(i).getImageUrl(), null);
			} else {
				addPage("", SelectedImages.images.get(i).getBitmap());
			}
		}
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(
				R.dimen.ui_10_dip));
		// The starting page comes from the int extra "ID" and is 0 when that extra is absent.
		int idx = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(idx);

	}

	private void addPage(String url, Bitmap bitmap) {
		// Created lazily, so pageViews stays null when nothing is selected, and the adapter then
		// reports zero pages.
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		PhotoView imageView = new PhotoView(this);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (url == null || "".equals(url)) {
			imageView.setImageBitmap(bitmap);
		} else {
			// The URL is relative and gets apiBaseUrl prepended; error3 is the fallback image
			// AQuery shows when loading fails.
			aquery.id(imageView).image(AppUtils.apiBaseUrl  + url, true,
					true, 0, R.drawable.error3);
		}
		pageViews.add(imageView);
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			currentIndex = index;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	class PhotoPagerAdapter extends PagerAdapter {
		private ArrayList<View> pages;
		/**
		 * Cached page count, refreshed only in the constructor and setPages, so setPages must run
		 * before notifyDataSetChanged.
		 */
		private int count;

		public PhotoPagerAdapter(ArrayList<View> pages) {
			this.pages = pages;
			count = pages == null ? 0 : pages.size();
		}

		public void setPages(ArrayList<View> pages) {
			this.pages = pages;
			count = pages == null ? 0 : pages.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
			// so after a deletion the later pages shift into place.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView(pages.get(position % count));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPagerFixed) container).addView(
						pages.get(position % count), 0);
			} catch (Exception e) {
			}
			// Adding is wrapped in try so that a view which is already attached does not abort;
			// the view itself is returned as the page key that isViewFromObject compares.
			return pages.get(position % count);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public void updateSendButton() {
		// The label changes only when something is selected; with nothing selected, the button
		// keeps its text but turns grey and unclickable.
		if (SelectedImages.images.size() > 0) {
			sendButton.setText("完成" + "(" + SelectedImages.images.size() + "/"
					+ AlbumActivity.maxSelect + ")");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		} else {
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// For any position other than 1 or 2, back is still consumed and the screen stays
			// open.
			if (position == 1) {
				setResult(RESULT_OK);
				finish();
			} else if (position == 2) {
				setResult(RESULT_OK);
				finish();
			}
			return true;
		}
		// Every other key goes on to default handling.
		return super.onKeyDown(keyCode, event);
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();

		}
	}

	private class SendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}

	}// 完成按钮的监听

	private class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Deleting the only remaining page resets both the list and the count, tells
			// AlbumActivity by broadcast to refresh its grid, and closes this screen.
			if (pageViews.size() == 1) {
				SelectedImages.images.clear();
				SelectedImages.count = 0;
				sendButton.setText("完成" + "(" + SelectedImages.images.size() + "/"
						+ AlbumActivity.maxSelect + ")");
				Intent intent = new Intent("data.broadcast.action");
				sendBroadcast(intent);
				setResult(RESULT_OK);

				finish();
			} else {
				// Removes the same index from the selection and from the page list so the two stay
				// aligned; for example, deleting page 1 of [a, b, c] leaves [a, c].
				SelectedImages.images.remove(currentIndex);
				SelectedImages.count--;

				// Detaches every page view so the pager re-adds them from the updated list when
				// notified.
				viewPager.removeAllViews();
				pageViews.remove(currentIndex);
				// Refreshes the adapter's cached count before notifyDataSetChanged, which then
				// reports one page fewer.
				pagerAdapter.setPages(pageViews);

				sendButton.setText("完成" + "(" + SelectedImages.images.size() + "/"
						+ AlbumActivity.maxSelect + ")");
				pagerAdapter.notifyDataSetChanged();

			}

		}
	}// 删除按钮的监听

}
