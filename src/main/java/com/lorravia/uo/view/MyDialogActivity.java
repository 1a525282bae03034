package com.lorravia.uo.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

/**
 * The suspended advertisement, shown as a dialog-styled screen over the main screen: the image
 * named by the "imgurl" extra (a path on the server) and a close icon. Closing it, by the icon or
 * the back key, lets the main screen go on with its version check (message 8).
 */
public class MyDialogActivity extends Activity {

    /**
     * Both the close icon and the back key end in finish(), so this flag keeps message 8 to a
     * single send.
     */
    private boolean updateCheckSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        ImageView image = (ImageView) findViewById(R.id.my_dialog_iv_img);
        String imgurl = getIntent().getStringExtra("imgurl");
        // A missing or empty extra shows the fallback drawable instead of loading the bare base
        // URL.
        if (TextUtils.isEmpty(imgurl)) {
            image.setImageResource(R.drawable.error_750_430);
        } else {
            // imgurl is appended to apiBaseUrl, so it must be a path relative to that base.
            ImageLoadUtils.displayImageWithOptions(this, AppUtils.apiBaseUrl + imgurl, image,
                    R.drawable.error_750_430);
        }
        findViewById(R.id.my_dialog_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Sent once, however the screen closes.
        if (!updateCheckSent && MainActivity.mainHandler != null) {
            updateCheckSent = true;
            // With mainHandler null nothing is sent and the flag stays clear, so a later finish
            // can still send it.
            MainActivity.mainHandler.sendEmptyMessage(8);
        }
        super.finish();
    }
}
