package com.lorravia.uo.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.tenniscircle.CircleTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("liveList.do", null);
        StandIn.answer("liveDetaile.do", null);
    }

    @Test
    public void liveListToDetailWithScores() {
        StandIn.answer("liveList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"31\",\"name\":\"决赛直播\",\"status\":\"2\",\"startTime\":\"2026-04-02 09:00:00\","
                + "\"commentNum\":\"0\",\"collectedNum\":\"0\",\"isCollection\":\"0\"},{\"id\":\"32\",\"name\":\"表演赛\",\"status\":\"1\"}]}");
        StandIn.answer("liveDetaile.do", "{\"status\":\"0\",\"data\":{\"status\":\"2\",\"desc\":\"决赛\",\"battles\":[{\"battleId\":\"1\",\"status\":\"2\","
                + "\"sideA\":{\"nickName\":\"张三\",\"score\":\"6\"},\"sideB\":{\"nickName\":\"李四\",\"score\":\"4\"}}]}}");
        MainActivity main = CircleTab.open(2);
        ListView list = CircleTab.page(main, 2).getView().findViewById(R.id.match_listview);
        assertEquals(3, list.getCount());
        assertEquals("决赛直播", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_match_title)).getText().toString());

        shadowOf(list).performItemClick(2); // not started yet
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), open.getComponent().getClassName());
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, open).setup().get();
        StandIn.settle();
        ListView battles = detail.findViewById(R.id.live_listview_battle);
        assertEquals(1, battles.getAdapter().getCount());
    }
}
