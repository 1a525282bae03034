/*
 * Shared steps for the account tests. logIn writes a logged-in user into the app's prefs, and
 * meTab opens MainActivity on the "me" tab. tap and follow move to the screen a click started,
 * failing if it is another class, and texts collects the visible texts under a view. tap and
 * follow read Robolectric's queue of started intents in order, so each click is followed before
 * the next one.
 */
package com.lorravia.uo.activity.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.robolectric.Robolectric;

/** Shared steps of the account tests: a logged-in user, and the texts a screen shows. */
public final class MyTestSupport {
    private MyTestSupport() {
    }

    public static void logIn() {
        // The id, phone, username, jwtToken and token written here are the values the tests later
        // expect in request params and page URLs; commit writes before the screens read them.
        MyApplication.getInstance().prefs.edit()
                .putBoolean("login_ok", true).putString("id", "1001").putString("phone", "13800000000")
                .putString("username", "小林").putString("jwtToken", "jwt-1001").putString("token", "tok-1001")
                .commit();
    }

    /** The main screen with the "me" tab tapped. */
    public static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        // Clears the intents started while the screen set up, so later tap and follow calls see
        // only what the test's taps started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_my).performClick();
        StandIn.settle();
        return main;
    }

    /** Taps {@code id} on {@code from} and starts the screen that the tap opened, which must be {@code cls}. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return follow(from, cls);
    }

    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so calling follow twice reads
        // two different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so its extras reach the new activity; the
        // settle lets its first requests finish.
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        StandIn.settle();
        return screen;
    }

    /** All visible texts under a view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // An invisible view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static void dump(View v) {
        // Prints the joined texts, for inspecting a screen while writing assertions.
        System.out.println("TEXTS: " + texts(v));
    }
}
