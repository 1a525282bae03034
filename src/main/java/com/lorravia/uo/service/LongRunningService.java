/*
 * Checks with the server whether the QR login whose id is stored under "qrid" has ended, and
 * reports a logout to TennisCircleFragment. Each onStartCommand runs the check and then schedules
 * an exact wakeup alarm that broadcasts to AlarmReceiver 5 seconds later. onDestroy cancels that
 * alarm through a PendingIntent built the same way: same receiver, request code 0.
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
import android.text.TextUtils;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.fragment.TennisCircleFragment;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LongRunningService extends Service {
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences come from the application singleton and are read later by checkLogout and
        // its callback.
        prefs=MyApplication.getInstance().prefs;

    }


    @Override
    public void onDestroy() {

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, AlarmReceiver.class);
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
        // The check is asynchronous, so the alarm is scheduled without waiting for the server's
        // answer.
        checkLogout();
        final AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // In seconds: 5 becomes 5000 ms after the current elapsed time.
        int startTime=5;
        manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + startTime * 1000,
                PendingIntent.getBroadcast(this, 0, new Intent(this,
                        AlarmReceiver.class), pendingIntentFlags()));
        return super.onStartCommand(intent, flags, startId);
    }
    private void checkLogout(){
        // A missing key yields the "" default.
        String qrId=prefs.getString("qrid", "");
        // With no stored id, logout is reported at once and no request is sent; this happens on
        // every start until an id is saved.
        if (qrId==null||"".equals(qrId)){
            TennisCircleFragment.notifyQrLogout();
            return ;
        }
        Map<String, String> params=new HashMap<>();
        // Reads the same key again, giving the same value as qrId.
        String qrid=prefs.getString("qrid", "");
        params.put("qrid", qrid);
        EasyHttp.post("checklogout.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty body is ignored and the stored id stays.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonobject = null;
                            try {
                                jsonobject = new JSONObject(response);
                            } catch (JSONException e) {
                                // A parse failure leaves jsonobject null, so nothing changes.
                                e.printStackTrace();
                            }
                            if (jsonobject!=null) {
                                // optString gives "" when "status" is absent.
                                String status = jsonobject.optString("status");
                                // Any status other than "55", including a missing one, counts as
                                // logged out. commit writes the cleared id synchronously, so later
                                // starts take the early no-id path.
                                if (!status.equals("55")) {
                                    // 2,更改之前二维码保存的信息
                                    prefs.edit().putString("qrid", "").commit();
                                    TennisCircleFragment.notifyQrLogout();
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });

    }

    /**
     * Flags of the alarm's PendingIntent: immutable where the platform has the flag, since apps
     * targeting Android 12 or later must say whether it is mutable.
     */
    private static int pendingIntentFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
