package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle list (TennisCircleActivity). */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    @Before
    public void setUp() {
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("TennisCircleList.do", null);
    }

    @Test
    public void reopenedCircleListShowsTheFirstPageOnce() {
        StandIn.answer("TennisCircleList.do", "{\"yiIllegal_pic\":{\"status_googo_phone\":\"0\"},"
                + "\"dataString\":[{\"id\":\"1\",\"user_name\":\"张三\"},{\"id\":\"2\",\"user_name\":\"李四\"}]}");
        for (int open = 0; open < 2; open++) { // the second opening starts from the rows the first one cached
            TennisCircleActivity circle = Robolectric.buildActivity(TennisCircleActivity.class).setup().get();
            StandIn.settle();
            assertEquals(3, ((ListView) circle.findViewById(R.id.tennis_circles_list)).getCount()); // the banner and two rows
        }
    }

    // The game detail screen (GameDetailActivity), opened with its eventsId.

    @After
    public void forgetGameDetailAnswers() {
        StandIn.answer("tennisCircleDetail.do", null);
        StandIn.answer("findEventsComments.do", null);
    }

    /** Game 9's detail screen once it has shown the answer to tennisCircleDetail.do (kept first, then shown). */
    private static GameDetailActivity openGameDetail(String detailJson) {
        StandIn.answer("tennisCircleDetail.do", detailJson);
        StandIn.answer("findEventsComments.do", "{\"status\":0,\"data\":[]}");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("eventsId", "9")).setup().get();
        String kept = AppUtils.apiBaseUrl + "tennisCircleDetail.do9";
        StandIn.await(() -> detail.prefs.contains(kept));
        assertTrue(detail.prefs.contains(kept));
        return detail;
    }

    @Test
    public void stagedGameWithoutTimingsShowsItsDetail() {
        GameDetailActivity detail = openGameDetail("{\"status\":0,\"data\":{\"game_rules\":\"1\",\"price\":\"100\","
                + "\"eveRegionVOs\":[{\"regionName\":\"深圳\"}]}}");
        assertEquals("100", ((TextView) detail.findViewById(R.id.apply_tv_apply_cost)).getText().toString());
    }

    @Test
    public void descriptionOfADetailWithoutDataOpensNothing() {
        GameDetailActivity detail = openGameDetail("{\"status\":0}");
        detail.findViewById(R.id.apply_rl_game_des).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
