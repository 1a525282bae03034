/*
 * Robolectric tests of an ordinary match's detail opened through CircleTab.openMatch. They cover
 * the real-time results with paging, the ranked results with the team result link, the name list,
 * the refusals before the match starts, and answers that have no list. The detail answer here
 * holds one event detail with id 71 and the status given, and later requests must carry that id.
 * setUp logs in and enables clicks; tearDown resets every answer in ANSWERS.
 */
package com.lorravia.uo.activity.tenniscircle.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.tenniscircle.CircleTab;
import com.lorravia.uo.activity.tenniscircle.MatchDetailActivity;
import com.lorravia.uo.activity.tenniscircle.RealTimeResultActivity;
import com.lorravia.uo.activity.tenniscircle.VPIListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An ended match's real-time results, match results with the team results, and its name list. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * Request names these tests answer; each is set back to null after every test.
     */
    private static final String[] ANSWERS = {"TennisMatchList.do", "matchDetail.do", "rtMatchResultList.do", "getMdRank.do",
        "matchesRegisterList.do", "matchsImageDetailList.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
        StandIn.enableClicks();
    }

    @After
    public void tearDown() {
        for (String a : ANSWERS) {
            StandIn.answer(a, null);
        }
    }

    private static MatchDetailActivity openMatch(String status) {
        // One mdInfo entry with id 71; the rank and name list requests later send it as mcdId and
        // mDetilId.
        return CircleTab.openMatch("{\"status\":\"0\",\"data\":{\"mcTitle\":\"春季公开赛\",\"mcType\":\"1\",\"mcStatus\":\"" + status + "\","
                + "\"regStartTime\":\"2026-03-01 09:00:00\",\"regEndTime\":\"2026-03-20 18:00:00\",\"mcStartTime\":\"2026-04-01 09:00:00\","
                + "\"mcEndTime\":\"2026-04-02 18:00:00\",\"regMsg\":[\"\"],\"time\":\"2026-02-01 10:00:00\",\"hasRankImage\":\"1\","
                + "\"matchesRegister\":\"1\",\"matchSign\":\"0\",\"mdInfo\":[{\"id\":\"71\",\"name\":\"男团\"}]}}");
    }

    @Test
    public void endedMatchShowsResults() {
        StandIn.answer("rtMatchResultList.do", "{\"status\":\"0\",\"data\":{\"publisher\":3,\"list\":["
                + "{\"id\":\"1\",\"content\":\"决赛 6:4\",\"createTime\":\"2026-04-02 15:00:00\",\"imgs\":\"\",\"thumbnailImgs\":\"\"}]}}");
        StandIn.answer("getMdRank.do", "{\"status\":\"0\",\"data\":{\"mrType\":\"2\",\"list\":[{\"rank\":\"冠军\",\"name\":\"湾区队\",\"score\":\"3\"},"
                + "{\"rank\":\"亚军\",\"name\":\"南山队\",\"score\":\"2\"}]}}");
        StandIn.answer("matchesRegisterList.do", "{\"status\":\"0\",\"data\":[{\"teamName\":\"湾区队\",\"groupList\":[{\"name\":\"张三\","
                + "\"phone\":\"13812345678\",\"registerTime\":\"2026-03-02 10:00:00\"}]}]}");
        // Status 5 is the ended match, so results and the name list open.
        MatchDetailActivity detail = openMatch("5");

        RealTimeResultActivity live = MyTestSupport.tap(detail, R.id.item_realtime_layout, RealTimeResultActivity.class);
        ListView scores = live.findViewById(R.id.listview);
        assertEquals(1, scores.getAdapter().getCount());
        assertTrue(scores.getHeight() > 0 && scores.getChildCount() > 0); // the row is laid out on screen
        // matchId 7 comes from the list row that CircleTab.openMatch queues.
        assertTrue(StandIn.sent("rtMatchResultList.do").params().toString().contains("matchId=7"));

        // Re-enabled before each further tap that opens a screen from the same detail.
        StandIn.enableClicks();
        MatchResultActivity results = MyTestSupport.tap(detail, R.id.item_result_layout, MatchResultActivity.class);
        ListView ranks = results.findViewById(R.id.stadium_list);
        assertEquals(2, ranks.getAdapter().getCount());
        // The ranks are requested for the event detail id 71.
        assertTrue(StandIn.sent("getMdRank.do").params().toString().contains("mcdId=71"));
        View team = results.findViewById(R.id.team_result);
        assertEquals(View.VISIBLE, team.getVisibility()); // a team event links to its group results
        TeamResultActivity teams = MyTestSupport.tap(results, R.id.team_result, TeamResultActivity.class);
        assertEquals("小组赛结果", ((TextView) teams.findViewById(R.id.title)).getText().toString());

        StandIn.enableClicks();
        VPIListActivity names = MyTestSupport.tap(detail, R.id.item_namelist_layout, VPIListActivity.class);
        ListView nameList = names.findViewById(R.id.name_list);
        assertEquals(1, nameList.getAdapter().getCount());
        assertTrue(nameList.getHeight() > 0 && nameList.getChildCount() > 0);
        assertTrue(StandIn.sent("matchesRegisterList.do").params().toString().contains("mDetilId=71"));
    }

    @Test
    public void resultsWaitForTheMatchToStart() {
        // With status 2, results and the name list are refused with toasts instead of opening.
        MatchDetailActivity detail = openMatch("2");
        detail.findViewById(R.id.item_result_layout).performClick();
        assertEquals("比赛尚未开始，请稍后查看比赛结果！", ShadowToast.getTextOfLatestToast());
        StandIn.enableClicks();
        detail.findViewById(R.id.item_namelist_layout).performClick();
        assertEquals("报名尚未结束，请稍后查看名单公示！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realTimeLoadsMoreAfterAnEmptyFirstPage() {
        // The first page comes back empty.
        StandIn.answer("rtMatchResultList.do", "{\"status\":\"0\",\"data\":{\"publisher\":3,\"list\":[]}}");
        RealTimeResultActivity live = MyTestSupport.tap(openMatch("5"), R.id.item_realtime_layout, RealTimeResultActivity.class);
        // The second page's answer is queued only after the first page loaded, so the load-more
        // request gets it.
        StandIn.answer("rtMatchResultList.do", "{\"status\":\"0\",\"data\":{\"publisher\":3,\"list\":["
                + "{\"id\":\"2\",\"content\":\"半决赛 6:3\",\"createTime\":\"2026-04-02 11:00:00\",\"imgs\":\"\",\"thumbnailImgs\":\"\"}]}}");
        ((SmartRefreshLayout) live.findViewById(R.id.refreshLayout)).autoLoadMore();
        // idleFor runs main-looper tasks due within two seconds, letting the refresh layout's
        // load-more callback fire before the request settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.settle();
        // After an empty first page, load-more asks for page 2 and its single row is shown.
        assertTrue(StandIn.sent("rtMatchResultList.do").params().toString().contains("pageNumber=2"));
        assertEquals(1, ((ListView) live.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void answersWithoutAListShowNoRows() {
        // The image answer has a data object with no list, and the name list answer has no data at
        // all.
        StandIn.answer("matchsImageDetailList.do", "{\"status\":\"0\",\"data\":{}}");
        StandIn.answer("matchesRegisterList.do", "{\"status\":\"0\"}");
        MatchDetailActivity detail = openMatch("5");
        MatchResultActivity results = MyTestSupport.tap(detail, R.id.item_result_layout, MatchResultActivity.class);
        // With that image answer, the results screen's listview is left without an adapter.
        assertNull(((ListView) results.findViewById(R.id.listview)).getAdapter());
        StandIn.enableClicks();
        VPIListActivity names = MyTestSupport.tap(detail, R.id.item_namelist_layout, VPIListActivity.class);
        // With no data in the name list answer, the empty-list view is shown.
        assertEquals(View.VISIBLE, names.findViewById(R.id.name_list_null).getVisibility());
    }
}
