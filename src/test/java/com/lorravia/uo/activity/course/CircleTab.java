package com.lorravia.uo.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test support for the tests of issue 7: a logged-in user on the main screen's tennis circle tab. */
public final class CircleTab {
    public static final int ACTIVITIES = 3, COURSES = 4, TRAVEL = 6, TICKETS = 7;

    private CircleTab() {
    }

    public static void logIn() {
        com.lorravia.uo.activity.tenniscircle.CircleTab.logIn();
    }

    /** Starts MainActivity logged in, taps the tennis circle tab and pages to page. */
    public static MainActivity open(int page) {
        logIn();
        return com.lorravia.uo.activity.tenniscircle.CircleTab.open(page);
    }

    /** The last request sent to the endpoint name. */
    public static StubServer.Request last(String name) {
        StubServer.Request found = null;
        for (StubServer.Request r : StandIn.server().requests()) {
            if (r.path().contains(name)) {
                found = r;
            }
        }
        assertNotNull(name + " was not sent", found);
        return found;
    }

    /** Makes the Alipay client look installed, as Pay checks before it pays. */
    public static void alipayInstalled() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.PayActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    /** Alipay answers on its own thread; idles the main looper until the toast shows. */
    public static void waitForToast(String text) {
        long end = System.currentTimeMillis() + 5000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
