package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.photo.PhotoView;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

/**
 * Shows one picture of the server full screen, zoomable; the extra "url" is its path relative to
 * the API base URL (e.g. a club's logo for its members).
 */
public class ShowImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        PhotoView photoView = (PhotoView) findViewById(R.id.show_img_view);
        String url = getIntent().getStringExtra("url");
        // A missing extra loads the base URL alone rather than a path ending in "null". error3 is
        // shown when loading fails.
        ImageLoadUtils.displayImageWithOptions(this, AppUtils.apiBaseUrl + (url == null ? "" : url),
                photoView, R.drawable.error3);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
