/*
 * Holds intent action and extra-key constants for push messaging, plus helpers kept in the app's
 * default SharedPreferences. A bind flag ("bind_flag") and a log text ("log_text") are stored as
 * strings; setBind/isBind and setLogText/getLogText read and write the same keys. getMetaValue
 * reads a string from the application's manifest meta-data. getTagsList splits a comma-separated
 * string.
 */
package com.lorravia.uo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class PushUtil {
    public static final String TAG = "PushDemoActivity";

    public static final String KEY_METHOD = "method";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_ERRCODE = "errcode";

    public static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";

    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";

    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";

    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";

    public static final String KEY_ACCESS_TOKEN = "access_token";

    public static final String KEY_MESSAGE = "message";

    public static String logText = "";

    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getString("log_text", "");
    }

    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Returns null when an input is null, the package is not found, there is no meta-data
        // bundle, or the key is absent.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

    public static List<String> getTagsList(String originalText) {
        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        // Splits on every comma without trimming, so empty tags are kept. For example, "a,,b"
        // gives ["a","","b"] and "a," gives ["a",""]. Null or "" returns null instead of an empty
        // list.
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);

            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }

        tags.add(originalText);
        return tags;
    }

    public static boolean isBind(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String flag = sp.getString("bind_flag", "");
        // Only "ok", in any case, counts as bound; a missing key reads as "" and gives false.
        if ("ok".equalsIgnoreCase(flag)) {
            return true;
        }
        return false;
    }

    public static void setBind(Context context, boolean flag) {
        String flagStr = "not";
        if (flag) {
            flagStr = "ok";
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", flagStr);
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        editor.commit();
    }
}
