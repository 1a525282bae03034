package com.lorravia.uo.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("mVideoSeries.do", null);
        StandIn.answer("mVideoSeriesDetail.do", null);
    }

    @Test
    public void videoListToDetail() {
        StandIn.answer("mVideoSeries.do", "{\"status\":\"0\",\"data\":{\"series\":[{\"id\":\"81\",\"name\":\"正手教学\",\"sumTime\":\"600\",\"sumPlay\":\"12\","
                + "\"commentNum\":\"0\",\"collectNum\":\"0\",\"isCollection\":\"0\"}]}}");
        StandIn.answer("mVideoSeriesDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"81\",\"name\":\"正手教学\",\"desc\":\"<p>基础</p>\",\"sumTime\":\"600\","
                + "\"isFree\":\"1\",\"price\":\"0\",\"videos\":[]}}");
        MainActivity main = CircleTab.open(5);
        ListView list = CircleTab.page(main, 5).getView().findViewById(R.id.match_listview);
        assertEquals(2, list.getCount());
        assertEquals("正手教学", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_match_title)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoDetailActivity.class.getName(), open.getComponent().getClassName());
        NewVideoDetailActivity detail = Robolectric.buildActivity(NewVideoDetailActivity.class, open).setup().get();
        StandIn.settle();
        assertEquals("正手教学", ((TextView) detail.findViewById(R.id.video_tv_title)).getText().toString());
        assertTrue(CircleTab.sent("mVideoSeriesDetail.do").contains("id=81"));
    }
}
