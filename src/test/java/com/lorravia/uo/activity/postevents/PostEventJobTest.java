/*
 * Drives publishing an activity under Robolectric, from the circle tab's publish button through
 * the release menu to the post form, its submit checks and the final mPublishActivity request. The
 * form is filled by copying an earlier activity and by linking another; both list screens are
 * built from the intents the form recorded, and pick selects a row, confirms it and hands the
 * result back. StandIn.answer gives each endpoint its JSON reply, StandIn.settle lets replies land
 * before the asserts, and tearDown clears the three answered endpoints.
 */
package com.lorravia.uo.activity.postevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.course.CircleTab;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The publish menu, the activity post form with its checks, copying an earlier one, linking another and sending. */
@RunWith(RobolectricTestRunner.class)
public class PostEventJobTest {
    /** An earlier activity, as the copy and link lists get it. */
    private static final String EARLIER = "{\"status\":\"0\",\"data\":{\"pageCount\":1,\"acvivitys\":[{\"id\":\"31\","
            + "\"title\":\"Doubles night\",\"imgs\":\"upload/a1.jpg\",\"typeId\":\"2\",\"typeDesc\":\"Tennis,Doubles\","
            + "\"address\":\"Court B\",\"detailAdderss\":\"Gate 2\",\"num\":\"8\",\"startTime\":\"2099-01-03 19:00\","
            + "\"endTime\":\"2099-01-03 21:00\",\"registStartTime\":\"2099-01-01 10:00\",\"registEndTime\":\"2099-01-02 10:00\","
            + "\"payRule\":\"0\",\"explains\":\"Bring water\"}]}}";

    @Before
    public void setUp() {
        // Empties the recorded requests so the asserts see only this test's calls.
        StandIn.server().clearRequests();
    }

    @After
    public void tearDown() {
        // Clears each endpoint these tests answer so no reply reaches a later test.
        for (String name : new String[] {"mGetActivityTypes.do", "mActivityRelationOrCopy.do", "mPublishActivity.do"}) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void postFormCopiesLinksAndSends() {
        // Answers, with no types, the types request the form sends when it is created.
        StandIn.answer("mGetActivityTypes.do", "{\"status\":\"0\",\"data\":{\"typesArray\":[],\"typesVersion\":\"1\"}}");
        MainActivity main = CircleTab.open(CircleTab.ACTIVITIES);
        // The publish button records a start of the release menu, and the test builds the menu
        // from that intent.
        main.findViewById(R.id.btn_release).performClick();
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), menuIntent.getComponent().getClassName());
        ReleaseActivity menu = Robolectric.buildActivity(ReleaseActivity.class, menuIntent).setup().get();
        StandIn.settle();
        // the weather that the main screen fetched (stand-in: stubs/server/data/weather.json) shows on the menu
        assertEquals("26°", ((TextView) menu.findViewById(R.id.rel_temperature_tv)).getText().toString());
        assertEquals("深圳  多云", ((TextView) menu.findViewById(R.id.rel_city_tv)).getText().toString());

        // The menu's activity entry opens the post form.
        menu.findViewById(R.id.release_activity_layout).performClick();
        Intent formIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PostEventActivity.class.getName(), formIntent.getComponent().getClassName());
        PostEventActivity form = Robolectric.buildActivity(PostEventActivity.class, formIntent).setup().get();
        StandIn.settle();
        assertNotNull("mGetActivityTypes was not sent", StandIn.sent("mGetActivityTypes"));

        // Submitting the empty form stops at its first check: a picture is needed.
        form.findViewById(R.id.submit_but).performClick();
        assertEquals("随便添加一张图片呗", ShadowToast.getTextOfLatestToast());

        // Copy an earlier activity into the form, then link another one.
        StandIn.answer("mActivityRelationOrCopy.do", EARLIER);
        // Publishing is answered here, ahead of time, so the final submit gets its success reply
        // once settled.
        StandIn.answer("mPublishActivity.do", "{\"status\":\"0\"}");
        // Copying takes row 0 of EARLIER and fills the form from it, as the title check shows.
        pick(form, R.id.copy_but, CopyEventActivity.class);
        assertEquals("Doubles night", ((TextView) form.findViewById(R.id.event_title)).getText().toString());
        // Linking uses the same endpoint and reply, so its row 0 is again activity 31.
        pick(form, R.id.relation_but, RelationEventActivity.class);
        form.findViewById(R.id.submit_but).performClick();
        // Once an activity is linked, the per-person apply count is required and submit stops
        // there.
        assertEquals("个人报名次数不能为空哦", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.relation_num)).setText("2");
        // With the count 2 filled in, submit passes every check and sends the form.
        form.findViewById(R.id.submit_but).performClick();
        StandIn.settle();
        StubServer.Request sent = StandIn.sent("mPublishActivity");
        assertNotNull("mPublishActivity was not sent", sent);
        // Title, image path and type text come from the copied activity; relationIds carries the
        // linked id 31 and limitNum the count typed above.
        assertEquals("Doubles night", sent.params().get("title"));
        assertEquals("upload/a1.jpg", sent.params().get("imgs"));
        assertEquals("Tennis,Doubles", sent.params().get("typeDesc"));
        assertEquals("31", sent.params().get("relationIds"));
        assertEquals("2", sent.params().get("limitNum"));
        // After the success reply the form opens the personal center.
        assertEquals(PersonalCenterActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHeadCountWithOtherThanDigitsGetsItsWarning() {
        // Same replies as the main test, but the form is built directly, without the main screen
        // or the menu.
        StandIn.answer("mGetActivityTypes.do", "{\"status\":\"0\",\"data\":{\"typesArray\":[],\"typesVersion\":\"1\"}}");
        StandIn.answer("mActivityRelationOrCopy.do", EARLIER);
        PostEventActivity form = Robolectric.buildActivity(PostEventActivity.class).setup().get();
        StandIn.settle();
        // Copying first fills the picture and the other fields, so submit gets past the earlier
        // checks to the head count.
        pick(form, R.id.copy_but, CopyEventActivity.class);
        ((EditText) form.findViewById(R.id.event_num)).setText("8人");
        form.findViewById(R.id.submit_but).performClick();
        // Any character other than a digit, here the one after 8, gets the digits-only warning.
        assertEquals("名额只能填写数字哦", ShadowToast.getTextOfLatestToast());
    }

    /** Taps button on the form, picks the first row of the list it opens, confirms and hands the result back. */
    private static void pick(PostEventActivity form, int button, Class<? extends Activity> cls) {
        form.findViewById(button).performClick();
        // This recorded intent is also the one the result is later delivered against.
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(cls, intent).setup().get();
        StandIn.settle();
        ListView rows = list.findViewById(R.id.listview);
        // Clicking row 0 marks it as picked; a row view is built because performItemClick needs
        // one.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // header_rigth confirms the pick and has to finish the list screen, as the next assert
        // checks.
        list.findViewById(R.id.header_rigth).performClick();
        assertTrue(list.isFinishing());
        // The separately built screens are not linked, so the list's result code and intent are
        // passed to the form by hand, as if the list had returned.
        shadowOf(form).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
