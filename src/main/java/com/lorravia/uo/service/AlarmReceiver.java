package com.lorravia.uo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Each alarm broadcast starts LongRunningService again, which checks the QR login and then
     * schedules the next alarm.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, LongRunningService.class);
        // Nothing here schedules the next alarm. If the service does not set one, no further
        // broadcast arrives and the chain stops.
        context.startService(i);
    }

}
