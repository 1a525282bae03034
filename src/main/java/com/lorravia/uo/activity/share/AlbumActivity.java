/*
 * Lets the user pick up to maxSelect local images from device albums into the shared list
 * SelectedImages.images. onCreate reads an optional "num" extra that overrides maxSelect and
 * registers a receiver for "data.broadcast.action". It then runs loadImages to fill the grid from
 * the Camera bucket, bindListeners to wire the check toggles, initPopup to build the album chooser
 * and updateButtons to sync the done and preview buttons. Choosing an album in the popup refills
 * imageItems in place and notifies the grid adapter. Preview opens GalleryActivity, which
 * broadcasts that action after clearing the selection; cancel, done and back all finish with
 * RESULT_OK.
 */
package com.lorravia.uo.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.AlbumAdapter;
import com.lorravia.uo.bean.ImageBucket;
import com.lorravia.uo.bean.ImageItem;
import com.lorravia.uo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {

    /**
     * Static, so a "num" extra from one launch stays in force for later launches that pass none;
     * it starts at 6.
     */
    public static int maxSelect = 6;
    private Intent intent;
    private GridView gridView;
    private AlbumGridAdapter adapter;
    private TextView emptyText;
    /**
     * Static bucket list, replaced on each loadImages call and indexed by position in the popup's
     * click handler.
     */
    public static List<ImageBucket> imageBuckets;
    private Button okButton;
    private Button previewButton;
    private TextView cancelText;
    private Context context;
    private PopupWindow typePopup;
    private TextView typeText;
    private String selectedBucket;
    private AlbumAdapter popupAdapter;
    private int screenHeight;
    private int screenWidth;

    /**
     * Images of the bucket shown in the grid. The grid adapter holds this same list object, so it
     * is cleared and refilled rather than replaced.
     */
    private ArrayList<ImageItem> imageItems;
    private AlbumDataManager dataManager;


    /**
     * Refreshes the grid when another screen changes the selection and broadcasts
     * "data.broadcast.action".
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.plugin_camera_album);
        AppUtils.setLightStatusBar(this, false);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display size is read once; only the height is used, to size the popup at seven
        // tenths of the screen.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        context = this;
        // A missing or zero "num" keeps the current maxSelect.
        int maxNum = getIntent().getIntExtra("num", 0);
        if(maxNum != 0){
        	maxSelect = maxNum;
        }
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiver, filter);
        
        // loadImages must run first, because the following calls use the adapter, imageBuckets,
        // okButton and previewButton that it sets up.
        loadImages();
        bindListeners();
        initPopup();
        updateButtons();

    }

    private void loadImages() {
        // 获取相册数据管理实例
        dataManager = AlbumDataManager.getInstance();
        dataManager.init(getApplicationContext());
        // 得到图片列表
        imageBuckets = dataManager.getImageBuckets(true);
        imageItems = new ArrayList<ImageItem>();
        for (int i = 0; i < imageBuckets.size(); i++) {
            // Only a bucket named exactly "Camera" is shown at first; if there is none, the grid
            // stays empty and emptyText is shown.
            if (imageBuckets.get(i).bucketName.equals("Camera")) {//如果是当前集合，则取其列表
                if(imageBuckets.get(i).imageList != null && imageBuckets.get(i).imageList.size() > 0){
                    // Walks the bucket backwards, so its last image appears first in the grid; for
                    // example, [a, b, c] shows as c, b, a.
                    for(int j=imageBuckets.get(i).imageList.size() - 1; j >= 0; j--){
                        imageItems.add(imageBuckets.get(i).imageList.get(j)); 
                    }
                    
                }
            }
        }
        typeText = (TextView) findViewById(R.id.pic_type);
        typeText.setText("Camera");
        typeText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Passes the bucket name currently in the title so the popup list can mark it.
                popupAdapter.setSelectedBucket(typeText.getText().toString().trim());
                if (typePopup.isShowing()) {
                    typePopup.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Places the popup's top at the title's y position minus the popup height, so
                    // the popup opens directly above the title.
                    typePopup.showAtLocation(typeText, Gravity.NO_GRAVITY, location[0], location[1]-typePopup.getHeight());
                    setBackgroundAlpha(0.7f);
                }
            }
        });

        // 设置取消按钮
        cancelText = (TextView) findViewById(R.id.cancel);
        cancelText.setOnClickListener(new CancelClickListener());

        // 设置预览按钮
        previewButton = (Button) findViewById(R.id.preview);
        previewButton.setOnClickListener(new PreviewClickListener());

        // 设置所有图片显示相关
        intent = getIntent();
        intent.getExtras();
        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter gets both the visible items and the shared selection list, so earlier picks
        // can show as checked.
        adapter = new AlbumGridAdapter(this, imageItems, SelectedImages.images);
        gridView.setAdapter(adapter);

        emptyText = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(emptyText);

        okButton = (Button) findViewById(R.id.ok_button);
        // The label shows the selected count against the limit, for example 完成(2/6).
        okButton.setText("完成" + "(" + SelectedImages.images.size() + "/" + maxSelect + ")");
        

    }

    /**
     * 监听
     */
    private void bindListeners() {
        adapter.setOnItemCheckListener(new AlbumGridAdapter.OnItemCheckListener() {
            public void onItemCheck(ToggleButton togglebutton, int position, boolean isChecked, Button chooseBt) {
                // When the selection is full, the toggle is unchecked first. If the tapped image
                // is already selected, it is removed, which lets the user deselect at the limit;
                // otherwise a toast reports the limit. For example, with 6 of 6 chosen, tapping a
                // chosen image drops the count to 5/6.
                if (SelectedImages.images.size() >= maxSelect) {
                    togglebutton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeSelectedItem(imageItems.get(position))) {
                        AppUtils.showToast(AlbumActivity.this, "超出可选图片张数");
                    }
                } else {
                    if (isChecked) {
                        chooseBt.setVisibility(View.VISIBLE);
                        SelectedImages.images.add(imageItems.get(position));
                        okButton.setText("完成" + "(" + SelectedImages.images.size() + "/" + maxSelect + ")");
                    } else {
                        // Unchecking removes the first selected item with the same image path;
                        // selected items whose path is null are never matched here.
                        for (int j = 0; j < SelectedImages.images.size(); j++) {
                            if (SelectedImages.images.get(j).getImagePath() != null
                                    && SelectedImages.images
                                    .get(j)
                                    .getImagePath()
                                    .equals(imageItems.get(position)
                                            .getImagePath())) {
                                SelectedImages.images.remove(SelectedImages.images.get(j));
                                break;
                            }
                        }
                        chooseBt.setVisibility(View.GONE);
                        okButton.setText("完成(" + SelectedImages.images.size() + "/"
                                + maxSelect + ")");
                    }
                    // Refreshes the label and the enabled look of both buttons after each change
                    // made below the limit.
                    updateButtons();
                }
            }
        });
        okButton.setOnClickListener(new OkClickListener());

    }

    /**
     * 移除已选择的图片
     */
    private boolean removeSelectedItem(ImageItem pic) {
        // Matches by equals or by an equal non-null image path. Only the first match is removed
        // and the done label updated; the result tells whether anything was removed.
        boolean isSuccess = false;
        for (int j = 0; j < SelectedImages.images.size(); j++) {
            ImageItem item = SelectedImages.images.get(j);
            if (item.equals(pic) || (item.getImagePath() != null
                    && item.getImagePath().equals(pic.getImagePath()))) {
                SelectedImages.images.remove(j);
                okButton.setText("完成" + "(" + SelectedImages.images.size() + "/" + maxSelect + ")");
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }


    /**
     * 更新完成和预览按钮
     */
    public void updateButtons() {
        // With nothing selected, both buttons become unclickable and grey; the label is refreshed
        // in either case.
        if (SelectedImages.images.size() > 0) {
            okButton.setText("完成" + "(" + SelectedImages.images.size() + "/" + maxSelect + ")");
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText("完成" + "(" + SelectedImages.images.size() + "/" + maxSelect + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }


    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cancel also returns RESULT_OK and leaves the shared selection untouched, so by
            // result code the caller cannot tell it from done.
            setResult(RESULT_OK);
            finish();

        }

    }// 取消按钮的监听

    private class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (SelectedImages.images.size() > 0) {
                // GalleryActivity parses this string extra as an int; "1" marks a launch from this
                // screen. The launching intent is reused, so its other extras go along too.
                intent.putExtra("position", "1");
                intent.setClass(AlbumActivity.this, GalleryActivity.class);
                startActivity(intent);

            }
        }
    }// 预览按钮的监听

    private class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    }// 完成按钮的监听

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK. Every key returns false, which reports it as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_pic_type, null);
        typePopup = new PopupWindow(view);
        ListView popList = (ListView) view.findViewById(R.id.pop_list);
        // The popup adapter gets the same imageBuckets list that the click handler indexes by
        // position, so rows and buckets line up.
        popupAdapter = new AlbumAdapter(imageBuckets, context);
        popList.setAdapter(popupAdapter);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedBucket = imageBuckets.get(position).getBucketName();
                typeText.setText(selectedBucket);
                // Refills in place, because the grid adapter holds this list object. Every bucket
                // with the chosen name contributes, each in reverse order.
                imageItems.clear();
                for (int i = 0; i < imageBuckets.size(); i++) {
                    if (imageBuckets.get(i).bucketName.equals(selectedBucket)) {
                        if(imageBuckets.get(i).imageList != null && imageBuckets.get(i).imageList.size() > 0){
                            for(int j=imageBuckets.get(i).imageList.size() - 1; j >= 0; j--){
                                imageItems.add(imageBuckets.get(i).imageList.get(j));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                typePopup.dismiss();
            }
        });

        // PopupWindow的宽度是全屏的width;
        typePopup.setFocusable(true);
        typePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        typePopup.setHeight(screenHeight * 7 / 10);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setOutsideTouchable(true);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, pairing with the 0.7 requested when
                // the popup opens.
                setBackgroundAlpha(1.0f);
            }
        });

        // 设置popWindow的显示和消失动画
        typePopup.setAnimationStyle(R.style.popwin_anim_style2);

    }

    public void setBackgroundAlpha(float bgAlpha) {
        // 背景透明度调整未启用
    }

    @Override
    protected void onRestart() {
        // Returning from GalleryActivity, where images may have been deleted, refreshes the
        // buttons against the shared selection.
        updateButtons();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
