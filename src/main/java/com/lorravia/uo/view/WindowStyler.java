/*
 * Caches the screen's pixel size and density in static fields and converts between dp and px with
 * them. init(activity) must run first, because until then every value is 0.
 */
package com.lorravia.uo.view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 窗口样式 统计高度
 */

public class WindowStyler {
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    /**
     * dp转像素px
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest value for non-negative input: 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8px. Before init this returns 0.
        return (int) (dpValue * getDensity() + 0.5f);
    }

    public static float getDensity() {
        return density;
    }


    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public static void init(Activity activity) {
        //窗体
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //屏幕宽度
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * 像素转Dp
     *
     * @param pxValue
     * @return
     */
    public static int pxToDp(float pxValue) {
        // E.g. 25px at density 2 gives 12.5 + 0.5 = 13dp. Before init the density is 0, so
        // positive input divides to infinity and the cast yields Integer.MAX_VALUE.
        return (int) (pxValue / getDensity() + 0.5f);
    }
}
