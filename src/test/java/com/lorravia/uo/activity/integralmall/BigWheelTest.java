/*
 * Tests BigWheelActivity against canned answers for loading the wheel and for a draw. setUp stores
 * a user id and token in the app's prefs, and tearDown clears them along with both answers. The
 * draw test loads a six-prize wheel and waits until all prize icons exist. It taps the wheel's
 * start view, then advances the main looper's clock ten seconds so the spin ends and the result
 * dialog is the latest one. The second test covers a wheel with too few prizes and an error
 * status.
 */
package com.lorravia.uo.activity.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.view.wheelsruf.WheelSurfView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The lucky wheel loads its six prizes, a tap on its start draws, and the wheel stops on the server's prize. */
@RunWith(RobolectricTestRunner.class)
public class BigWheelTest {
    /**
     * The wheel shows points 250 before the draw. The draw answer's points, 150, equals 250 less
     * the cost of 100, and the shown score must take that new value. prizes() supplies the six
     * entries.
     */
    static final String WHEEL = "{\"status\":\"0\",\"data\":{\"cost\":\"100\",\"count\":\"1\",\"maxDraws\":\"3\",\"points\":\"250\","
            + "\"winners\":[],\"prizes\":[" + prizes() + "]}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // commit writes synchronously, so the values are in place before the activity reads them.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("jwtToken", "jwt").commit();
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        StandIn.answer("getPrizeWheel.do", null);
        StandIn.answer("drawPrize.do", null);
    }

    @Test
    public void drawStopsOnServersPrize() {
        StandIn.answer("getPrizeWheel.do", WHEEL);
        StandIn.answer("drawPrize.do", "{\"status\":\"0\",\"data\":{\"win\":\"1\",\"prizeId\":\"p3\",\"name\":\"球拍\",\"count\":\"0\",\"points\":\"150\"}}");
        BigWheelActivity wheel = Robolectric.buildActivity(BigWheelActivity.class).setup().get();
        StandIn.settle();
        assertEquals("250", ((TextView) wheel.findViewById(R.id.my_score_tv)).getText().toString());
        // The start view is tapped only after all six icons have loaded.
        waitForIcons(wheel);

        WheelSurfView surf = wheel.findViewById(R.id.wheelSurfView);
        // Child 1 of the wheel view is tapped as its start control, which sends the draw request.
        surf.getChildAt(1).performClick();
        StandIn.settle();
        assertEquals("2001", StandIn.sent("drawPrize").params().get("userId"));
        assertEquals("150", ((TextView) wheel.findViewById(R.id.my_score_tv)).getText().toString());
        // Advancing the looper clock ten seconds runs posted and delayed work up to that point,
        // after which the prize dialog names 球拍 from the draw answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("球拍", ((TextView) result.findViewById(R.id.dialog_prize_tv)).getText().toString());
    }

    @Test
    public void fewerThanSixPrizesRefusesToDraw() {
        // One prize instead of six: a dialog shows and no draw request is sent.
        StandIn.answer("getPrizeWheel.do", "{\"status\":\"0\",\"data\":{\"prizes\":[{\"id\":\"p1\",\"name\":\"球\",\"img\":\"p1.png\"}]}}");
        Robolectric.buildActivity(BigWheelActivity.class).setup();
        StandIn.settle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(null, StandIn.sent("drawPrize"));

        // With status 3 the answer's msg itself is toasted.
        StandIn.answer("getPrizeWheel.do", "{\"status\":\"3\",\"msg\":\"活动已结束\"}");
        Robolectric.buildActivity(BigWheelActivity.class).setup();
        StandIn.settle();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds six objects with ids p1 to p6, names 奖1 to 奖6 and images p1.png to p6.png. The i > 1
     * test puts a comma before every entry but the first.
     */
    private static String prizes() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            sb.append(i > 1 ? "," : "").append("{\"id\":\"p").append(i).append("\",\"name\":\"奖").append(i)
                    .append("\",\"img\":\"p").append(i).append(".png\"}");
        }
        return sb.toString();
    }

    /** The prize pictures load on AsyncTask threads (the stand-in answers 404, so the app's own icon stands in). */
    private static void waitForIcons(BigWheelActivity wheel) {
        // Polls for at most ten seconds of wall-clock time, idling the main looper so results from
        // finished background tasks are delivered. prizeIcons is read by reflection on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (((List<?>) ReflectionHelpers.getField(wheel, "prizeIcons")).size() < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, leaving the caller's assertions to show what
                // did not load.
                return;
            }
        }
        // One last idle delivers anything posted by the final icon before the caller taps.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
