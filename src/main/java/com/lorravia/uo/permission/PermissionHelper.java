package com.lorravia.uo.permission;

import android.app.Activity;

/**
 * Runtime permissions of one screen. The chat screen makes one for itself when it opens.
 */
public class PermissionHelper {

    /**
     * The screen the permissions belong to, fixed for the helper's life.
     */
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
