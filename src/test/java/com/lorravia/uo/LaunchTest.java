/*
 * Robolectric tests that start LaunchActivity with an intent and let its queued work settle. They
 * then check the requests recorded by the StubServer, the next activity started, and the dialogs
 * shown after the main looper's clock is advanced. Timed checks advance 2100 ms to pass the
 * two-second route, or split it into 1500 and 600 ms to show it has not fired early. Each test
 * clears the recorded requests first, and tearDown resets the getLaunchImg.do and user_login.do
 * answers to null so one test's replies do not reach the next.
 */
package com.lorravia.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.ticket.SellTicketActivity;
import com.lorravia.uo.activity.ticket.SnatchTicketActivity;
import com.lorravia.uo.activity.travel.NewTravelsDetailActivity;
import com.lorravia.uo.activity.video.NewVideoDetailActivity;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start (launch image, agreement, skip, timed route) and deep links. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Clearing here means sent() only sees requests made during the current test.
        StandIn.server().clearRequests();
        StandIn.enableClicks();
    }

    @After
    public void tearDown() {
        StandIn.answer("getLaunchImg.do", null);
        StandIn.answer("user_login.do", null);
    }

    /**
     * setup() runs the activity through create, start and resume. settle() then lets the work
     * queued on start finish, so the launch-image request is recorded before any assertion.
     */
    private Activity launch(Intent intent) {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        StandIn.settle();
        return launch;
    }

    /**
     * Matches a request when its path ends with path and, if key is non-null, its params hold
     * value under key. value.equals makes a missing param a non-match. With key null, value is
     * ignored. Example: sent("getLaunchImg.do", "version", "0") is true for a request to
     * …/getLaunchImg.do carrying version=0.
     */
    private static boolean sent(String path, String key, String value) {
        for (StubServer.Request r : StandIn.server().requests()) {
            if (r.path().endsWith(path) && (key == null || value.equals(r.params().get(key)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstLaunchAsksForImageShowsAgreementAndGuide() {
        StandIn.answer("getLaunchImg.do", "{\"status\":\"1\"}");
        Activity launch = launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(sent("getLaunchImg.do", "version", "0"));

        // 2100 ms passes the two-second delay. On this start the delay ends in the agreement
        // dialog rather than a new screen, and agreeing both dismisses it and starts
        // GuideActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree_tv).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void declineClosesAndSkipOpensMain() {
        Activity launch = launch(new Intent(Intent.ACTION_MAIN));
        launch.findViewById(R.id.skip_tv).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // skip cancels the delayed navigation: no agreement dialog behind the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh LaunchActivity for the decline path. Refusing the agreement finishes the launch
        // screen and starts nothing.
        launch = launch(new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowDialog.getLatestDialog().findViewById(R.id.no_agree_tv).performClick();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void savedStateRoutesAfterTwoSeconds() {
        // With "first" stored as true, the timed route opens a screen instead of showing the
        // agreement dialog.
        MyApplication.getInstance().prefs.edit().putBoolean("first", true).commit();
        // no saved user: main screen
        Activity launch = launch(new Intent(Intent.ACTION_MAIN));
        // 1500 ms in, nothing has started. After 600 ms more, 2100 in total, MainActivity has, so
        // the route fires between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // saved phone and password refused by the server: login screen
        MyApplication.getInstance().prefs.edit().putString("phone", "13800138000").putString("password", "secret1").commit();
        StandIn.answer("user_login.do", "{\"status\":\"1\",\"msg\":\"密码错误\"}");
        launch = launch(new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // A second settle is needed because the saved-login request only goes out when the timer
        // fires. Its refusal must be processed before the started screen is read.
        StandIn.settle();
        assertTrue(sent("user_login.do", "password", "secret1"));
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensTheDetailItsTypeNames() {
        // Each row holds the type value from the link, the detail activity it must open, and the
        // extra name that must carry the id.
        Object[][] links = {
                {"3", NewActivityDetailActivity.class, "id"},
                {"12", NewCourseDetailActivity.class, "id"},
                {"5", MatchDetailActivity.class, "eventsId"},
                {"15", LevelMatchDetailActivity.class, "eventsId"},
                {"10", SnatchTicketActivity.class, "eventTicketId"},
                {"11", SellTicketActivity.class, "eventTicketId"},
                {"6", NewTravelsDetailActivity.class, "eventsId"},
                {"16", NewVideoDetailActivity.class, "id"},
                {"14", StadiumDetailActivity.class, "id"},
        };
        for (Object[] link : links) {
            // Every link uses id=7, so each target must get "7" under its own key. For example,
            // type 5 must open MatchDetailActivity with eventsId "7".
            Activity launch = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("uo://lorravia?type=" + link[0] + "&id=7")));
            // Read straight after launch with no clock advance, so a known deep link must start
            // its detail screen at once, not after the timed route.
            Intent next = shadowOf(launch).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals("7", next.getStringExtra((String) link[2]));
        }
        // an unknown type takes the normal timed route
        Activity launch = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("uo://lorravia?type=99&id=7")));
        // Type 99 is not in the table, so nothing starts immediately.
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
