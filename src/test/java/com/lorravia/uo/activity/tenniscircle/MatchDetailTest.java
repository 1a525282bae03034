package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {
    private static final String[] ANSWERS = {"TennisMatchList.do", "matchDetail.do", "userRegMatchData.do", "getFrequentBySelf.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        for (String a : ANSWERS) {
            StandIn.answer(a, null);
        }
    }

    @Test
    public void detailThenSingleRegistration() {
        StandIn.answer("TennisMatchList.do", "{\"status\":\"0\",\"data\":[{\"matchId\":\"7\",\"main_type\":\"0\",\"title\":\"春季公开赛\","
                + "\"status\":\"2\",\"commentCount\":\"0\",\"likeCount\":\"0\",\"isLike\":\"0\"}]}");
        StandIn.answer("matchDetail.do", "{\"status\":\"0\",\"data\":{\"mcTitle\":\"春季公开赛\",\"mcSubTitle\":\"深圳站\",\"mcType\":\"1\","
                + "\"mcStatus\":\"2\",\"regStartTime\":\"2026-03-01 09:00:00\",\"regEndTime\":\"2026-03-20 18:00:00\","
                + "\"mcStartTime\":\"2026-04-01 09:00:00\",\"mcEndTime\":\"2026-04-02 18:00:00\",\"city\":\"深圳\",\"address\":\"湾区网球中心\","
                + "\"phone\":\"075500000000\",\"regMsg\":[\"\"],\"time\":\"2026-02-01 10:00:00\",\"isIdNum\":\"0\",\"identityImg\":\"0\",\"isAudit\":\"0\"}}");
        StandIn.answer("userRegMatchData.do", "{\"status\":\"0\",\"data\":{\"title\":\"春季公开赛\",\"molds\":["
                + "{\"mcName\":\"男单\",\"mcdId\":\"71\",\"regAmount\":\"100\",\"regNum\":\"3\",\"sumNum\":\"32\",\"teamNum\":\"1\",\"sex\":\"0\"},"
                + "{\"mcName\":\"女单\",\"mcdId\":\"72\",\"regAmount\":\"100\",\"regNum\":\"32\",\"sumNum\":\"32\",\"teamNum\":\"1\",\"sex\":\"0\"}]}}");
        StandIn.answer("getFrequentBySelf.do", "{\"status\":\"0\",\"data\":{\"id\":\"5\",\"phone\":\"13800000000\",\"name\":\"\",\"sex\":\"1\"}}");

        MainActivity main = CircleTab.open(1);
        ListView list = main.findViewById(R.id.match_listview);
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), open.getComponent().getClassName());
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, open).setup().get();
        StandIn.settle();
        assertEquals("春季公开赛", ((TextView) detail.findViewById(R.id.apply_tv_title)).getText().toString());
        assertTrue(CircleTab.sent("matchDetail.do").contains("mcId=7"));

        detail.findViewById(R.id.item_bt_apply).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(GameChoiceActivity.class.getName(), choose.getComponent().getClassName());
        GameChoiceActivity choice = Robolectric.buildActivity(GameChoiceActivity.class, choose).setup().get();
        StandIn.settle();
        choice.findViewById(R.id.choice_tv_apply).performClick();
        assertEquals("请选择参赛项目", ShadowToast.getTextOfLatestToast());
        GridView grid = choice.findViewById(R.id.choice_gridview);
        shadowOf(grid).performItemClick(1);
        choice.findViewById(R.id.choice_tv_apply).performClick();
        assertEquals("对不起，此项目报名人数已满！", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(0);
        choice.findViewById(R.id.choice_tv_apply).performClick();
        Intent form = shadowOf(choice).getNextStartedActivity();
        assertEquals(EventRegistrationPersonalActivity.class.getName(), form.getComponent().getClassName());

        EventRegistrationPersonalActivity reg = Robolectric.buildActivity(EventRegistrationPersonalActivity.class, form).setup().get();
        StandIn.settle();
        assertEquals("13800000000", ((EditText) reg.findViewById(R.id.tenni_regi_phone)).getText().toString());
        reg.findViewById(R.id.event_zhifu).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }
}
