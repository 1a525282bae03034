/*
 * Tests LongRunningService, which posts the "qrid" from prefs to checklogout.do. Depending on the
 * answer, it either sets an elapsed-realtime wakeup alarm five seconds ahead or clears qrid and
 * stops itself. start() creates and starts the service and then settles, so the request and its
 * callback finish before any assert. AlarmReceiver starts the service again when the alarm fires.
 * setUp logs in through CircleTab with clicks enabled, and tearDown resets the checklogout.do
 * answer.
 */
package com.lorravia.uo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.tenniscircle.CircleTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background service that watches a smart-court (QR) login (QRCodePayTest scans the code that starts it). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        StandIn.enableClicks();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("checklogout.do", null);
    }

    /**
     * Wraps the application's AlarmManager in its Robolectric shadow so the scheduled alarms can
     * be read.
     */
    private static ShadowAlarmManager alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static ServiceController<LongRunningService> start() {
        // Passes flags 0 and startId 1 to onStartCommand.
        ServiceController<LongRunningService> service = Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
        StandIn.settle();
        return service;
    }

    @Test
    public void serviceKeepsCheckingWhileTheServerSaysLoggedIn() {
        MyApplication.getInstance().prefs.edit().putString("qrid", "court-7").commit();
        long before = SystemClock.elapsedRealtime();
        // No checklogout.do answer is set, so the default answer applies, and the service keeps
        // the qrid and schedules the next check.
        start();
        assertTrue(StandIn.sent("checklogout.do").params().toString().contains("qrid=court-7"));
        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, next.getType());
        // five seconds from when the service ran (the clock may move on while the answer is awaited)
        assertTrue(next.getTriggerAtMs() >= before + 5000 && next.getTriggerAtMs() <= SystemClock.elapsedRealtime() + 5000);
        assertEquals("court-7", MyApplication.getInstance().prefs.getString("qrid", ""));

        // the alarm's receiver starts the service again
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertEquals(LongRunningService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loggedOutCourtOrNoQrLoginEndsTheChecks() {
        MyApplication.getInstance().prefs.edit().putString("qrid", "court-7").commit();
        // Status "0" is the answer under which the service treats the court as logged out.
        StandIn.answer("checklogout.do", "{\"status\":\"0\"}");
        start();
        // The default of null in this read shows that qrid was written as an empty string, not
        // removed.
        assertEquals("", MyApplication.getInstance().prefs.getString("qrid", null));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // with no QR login nothing is asked and the service is stopped; stopping it cancels the alarm
        StandIn.server().clearRequests();
        ServiceController<LongRunningService> service = start();
        // With qrid now empty no check is sent, and sent() returns null for a name with no
        // recorded request.
        assertNull(StandIn.sent("checklogout.do"));
        assertEquals(LongRunningService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service leaves no alarm scheduled.
        assertNull(alarms().getNextScheduledAlarm());
    }
}
