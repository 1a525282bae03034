/*
 * Walks the venues tab step by step. It covers a single banner shown as the header image and
 * tapped through to its venue, the city venue list, the find screen with its own query, and the
 * third-party venue list and detail. Each screen is built from the intent the previous one
 * started. The answer for each screen's request is registered just before the click that opens it,
 * and tearDown resets those answers.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Find venues by city from the venues tab, then the find screen with its filters. */
@RunWith(RobolectricTestRunner.class)
public class VenueFindTest {
    @Before
    public void setUp() {
        // Only the request log is reset here; the answers are set inside the tests.
        StandIn.server().clearRequests();
    }

    @After
    public void tearDown() {
        StandIn.answer("queryPgInfoListBycondition.do", null);
        StandIn.answer("beautiful_picture.do", null);
        StandIn.answer("queryThirdPgInfoList.do", null);
        StandIn.answer("getThirdPgDescById.do", null);
    }

    @Test
    public void venuesTabListsCityVenuesAndFindScreenSendsFilters() {
        // One banner with jumpType 2 and data 101; tapping the header image must start a screen
        // with id 101.
        StandIn.answer("beautiful_picture.do", "{\"status\":\"0\",\"data\":[{\"ad_picture_url\":\"up/b.jpg\",\"jumpType\":\"2\",\"data\":\"101\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_stadium).performClick();
        StandIn.settle();
        // a single banner is the header image: seen and tapped to its venue
        assertTrue(main.findViewById(R.id.header_image).isShown());
        main.findViewById(R.id.header_image).performClick();
        assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        ListView list = main.findViewById(R.id.stadium_list);
        // The city list's answer is not registered in this test, so only a lower bound of three
        // rows is checked.
        assertTrue(list.getAdapter().getCount() >= 3);
        // Prints the recorded requests to the test output and asserts nothing.
        System.out.println(StandIn.server().requests());

        StandIn.answer("queryPgInfoListBycondition.do", "{\"status\":\"0\",\"data\":[{\"id\":\"101\",\"name\":\"南山网球中心\",\"money\":\"60\",\"price\":\"120\"}]}");
        // The find answer is registered before the click, so it is in place when the find screen
        // is built and settled.
        main.findViewById(R.id.stadiu_find_tv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StadiumFindActivity.class.getName(), next.getComponent().getClassName());
        StadiumFindActivity find = Robolectric.buildActivity(StadiumFindActivity.class, next).setup().get();
        StandIn.settle();
        ListView rows = find.findViewById(R.id.list_view);
        // The find answer holds one venue, so the list has exactly one row.
        assertEquals(1, rows.getAdapter().getCount());

        // The third-party venues' "more" goes out before any filter is picked: the unset filters are left out.
        StandIn.answer("queryThirdPgInfoList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"9101\",\"pgName\":\"宝安体育中心网球场\"}]}");
        // The more button is on the main screen, so both the click and the next intent are read
        // from main.
        main.findViewById(R.id.other_stadium_more).performClick();
        next = shadowOf(main).getNextStartedActivity();
        Stadium2ListActivity others = Robolectric.buildActivity(Stadium2ListActivity.class, next).setup().get();
        StandIn.settle();
        Map<String, String> sent = StandIn.sent("queryThirdPgInfoList").params();
        assertEquals("1", sent.get("pageNumber"));
        // pageNumber starts at 1, and areaid is absent rather than empty because no filter was
        // picked.
        assertFalse(sent.containsKey("areaid"));
        ListView othersList = others.findViewById(R.id.list_view);
        assertEquals(1, othersList.getAdapter().getCount());

        // its row opens the third-party venue's detail, which lays out its fields
        StandIn.answer("getThirdPgDescById.do", "{\"status\":\"0\",\"data\":{\"pgName\":\"宝安体育中心网球场\",\"pgDesc\":\"8片硬地\"}}");
        // The detached row from getView is clicked directly, so the detail can only be started by
        // a listener set on the row view itself.
        othersList.getAdapter().getView(0, null, othersList).performClick();
        next = shadowOf(others).getNextStartedActivity();
        assertEquals("9101", next.getStringExtra("id"));
        Stadium2DetailActivity detail = Robolectric.buildActivity(Stadium2DetailActivity.class, next).setup().get();
        StandIn.settle();
        TextView name = detail.findViewById(R.id.stadiu_name_tv);
        assertEquals("宝安体育中心网球场", name.getText().toString());
        // Checks that the name is laid out with a height, not just that its text is set.
        assertTrue(name.isShown() && name.getHeight() > 0);
    }

    @Test
    public void thirdPartyVenueWithoutDescriptionOpens() {
        // An answer without pgDesc, to check that the detail screen still opens when the
        // description is missing.
        StandIn.answer("getThirdPgDescById.do", "{\"status\":\"0\",\"data\":{\"pgName\":\"宝安体育中心网球场\"}}");
        // Built directly with only the id extra, without going through the list screen.
        Stadium2DetailActivity detail = Robolectric.buildActivity(Stadium2DetailActivity.class, new Intent().putExtra("id", "9101")).setup().get();
        StandIn.settle();
        assertEquals("宝安体育中心网球场", ((TextView) detail.findViewById(R.id.stadiu_name_tv)).getText().toString());
    }
}
