/*
 * A Robolectric test of the circle tab's match list. It loads one match for the logged-in user's
 * city, then picks a status on the filter screen and checks that the list reloads with that status
 * and shows its label. Robolectric does not pass results between activities, so the filter result
 * is handed back with receiveResult. tearDown clears the list answer.
 */
package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.robolectric.Robolectric;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("TennisMatchList.do", null);
    }

    @Test
    public void matchTabListsMatches() {
        StandIn.answer("TennisMatchList.do", "{\"status\":\"0\",\"data\":[{\"matchId\":\"7\",\"main_type\":\"0\",\"title\":\"春季公开赛\","
                + "\"subTitle\":\"深圳站\",\"status\":\"2\",\"privoderName\":\"网球协会\",\"commentCount\":\"1\",\"likeCount\":\"2\",\"isLike\":\"0\"}]}");
        MainActivity main = CircleTab.open(1);
        ListView list = main.findViewById(R.id.match_listview);
        assertEquals(2, list.getCount()); // the header (city, filter, banner) and one match
        assertEquals("春季公开赛", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_match_title)).getText().toString());
        // The city stored by CircleTab.logIn, 深圳, is sent as cityName with the suffix 市, giving
        // 深圳市.
        assertTrue(StandIn.sent("TennisMatchList.do").params().toString().contains("cityName=深圳市"));

        // The filter screen: the choice comes back and the list reloads with it.
        main.findViewById(R.id.match_layout_type).performClick();
        // The filter tap only records a started intent, so the filter screen is built from that
        // intent.
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchStatusChoiceActivity.class.getName(), filter.getComponent().getClassName());
        MatchStatusChoiceActivity choice = Robolectric.buildActivity(MatchStatusChoiceActivity.class, filter).setup().get();
        View last = choice.findViewById(R.id.status_tv_yijiesu);
        // With immediate set to true the scroll happens at once, so the visibility check right
        // after it sees the result.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        assertTrue(last.getGlobalVisibleRect(new Rect())); // the last status option scrolls into view
        // Picks the 报名中 status, then confirms, which finishes the choice screen with a result.
        choice.findViewById(R.id.status_tv_baomingzhong).performClick();
        choice.findViewById(R.id.item_tv_comfirm).performClick();
        assertTrue(choice.isFinishing());
        // The settle after this runs the reload request made with the returned choice.
        shadowOf(main).receiveResult(filter, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        StandIn.settle();
        assertEquals("报名中", ((TextView) main.findViewById(R.id.match_tv_type)).getText().toString());
        // The chosen status goes out as status=2, the same value the match rows carry for 报名中.
        assertTrue(StandIn.sent("TennisMatchList.do").params().toString().contains("status=2"));
    }
}
