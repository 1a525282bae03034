/*
 * Handles the alarm broadcast scheduled by BaiduLongRunningService and starts that service again,
 * which schedules the next alarm.
 */
package com.lorravia.uo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaiduReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, BaiduLongRunningService.class);
        context.startService(i);
    }

}
