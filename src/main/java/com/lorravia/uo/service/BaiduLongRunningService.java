/*
 * Each start of this service schedules an exact wakeup alarm 5 seconds ahead that broadcasts to
 * BaiduReceiver, which starts the service again, so the cycle repeats. Destroying the service
 * cancels that pending alarm.
 */
package com.lorravia.uo.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.lorravia.uo.MyApplication;

public class BaiduLongRunningService extends Service {
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences come from the application singleton, so MyApplication must already be
        // initialised when the service is created.
        prefs=MyApplication.getInstance().prefs;

    }


    @Override
    public void onDestroy() {

        // The cancel only applies to an alarm whose intent matches this one: BaiduReceiver,
        // request code 0.
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, BaiduReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, pendingIntentFlags());
        manager.cancel(pi);

        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        resetState();


        final AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device. 5
        // * 1000 puts the alarm 5000 ms from now. setExact needs API 19, hence the NewApi
        // suppression.
        manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 5 * 1000,
                PendingIntent.getBroadcast(this, 0, new Intent(this,
                        BaiduReceiver.class), pendingIntentFlags()));
        // Returns the platform's default restart mode for started services.
        return super.onStartCommand(intent, flags, startId);
    }
    private void resetState() {


    }

    /**
     * Flags of the alarm's PendingIntent: immutable where the platform has the flag, since apps
     * targeting Android 12 or later must say whether it is mutable.
     */
    private static int pendingIntentFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
