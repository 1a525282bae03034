package com.lorravia.uo.activity.live.util;

import android.support.v4.app.FragmentActivity;

import com.lorravia.uo.util.AppUtils;

/**
 * Base of the live player screen (LiveDetailActivity). It is a support FragmentActivity, so the
 * screen gets ActivityCompat's permission requests and results; the player screen does all its
 * own setup (layout, orientation, window flags) in its lifecycle overrides.
 */
public class BaseAppCompatActivity extends FragmentActivity {

    /** Shows a short toast on this screen. */
    public void showToast(String text) {
        // Uses this activity as the context, so the toast belongs to the subclass screen.
        AppUtils.showToast(this, text);
    }
}
