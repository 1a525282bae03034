/*
 * Stores one boolean bind flag in a private SharedPreferences file. setBound and clearBound write
 * it synchronously with commit, and isBound reads it back, returning false until the flag has
 * first been set.
 */
package com.lorravia.uo.util;

import android.content.Context;

public class PushBindPrefs {
    private static final String KEY_BIND_FLAG = "bind_flag";

    /**
     * 设置已绑定
     */
    public static void setBound(Context context) {
        // commit writes to disk before returning, so a later isBound call sees the new value.
        context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_BIND_FLAG, true).commit();
    }

    /**
     * 是否已绑定
     */
    public static boolean isBound(Context context) {
        return context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE)
                .getBoolean(KEY_BIND_FLAG, false);
    }

    /**
     * 设置未绑定
     */
    public static void clearBound(Context context) {
        context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_BIND_FLAG, false).commit();
    }
}
