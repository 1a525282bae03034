/*
 * Goes from the main screen's "me" tab to my courses, then to one course's transfer record and to
 * evaluating its coach, checking the screens and the parameters each request sent. setUp clears
 * recorded requests, enables clicks and logs in through CircleTab; tearDown resets every endpoint
 * in ANSWERED. Each screen is built by hand from the intent its caller started, with
 * StandIn.settle() run before its requests are checked. A second test shows that a course with no
 * createTime still gets its row.
 */
package com.lorravia.uo.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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

/** My courses from the main screen's "me" tab, a course's transfer record, and evaluating the coach of a class hour. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    private static final String[] ANSWERED = {"queryMyCourses.do", "evaluate.do", "queryTransferRecords.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // enableClicks() is called here and again before each later submit of the evaluation form.
        StandIn.enableClicks();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void myCoursesAndCoachEvaluation() {
        // One registration: regId 15 is sent later as traineeId for the transfer record, and
        // recordId 99 as recordId for the evaluation.
        StandIn.answer("queryMyCourses.do", "{\"status\":\"0\",\"data\":[{\"regId\":\"15\",\"courseId\":\"7\",\"recordId\":\"99\","
                + "\"courseName\":\"Forehand basics\",\"courseClassName\":\"Beginners\",\"courseTotalNum\":\"4\",\"courseHourNum\":\"1\","
                + "\"status\":3,\"createTime\":\"2026-12-01 10:00:00\",\"times\":\"2\",\"trained\":\"2\",\"training\":\"6\"}]}");
        StandIn.answer("evaluate.do", "{\"status\":\"0\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_my).performClick();
        StandIn.settle();
        // Drops activities started while the tab opened, so the next intent read is the one
        // my_course_layout starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_course_layout).performClick();
        Intent mineIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), mineIntent.getComponent().getClassName());
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class, mineIntent).setup().get();
        StandIn.settle();
        // The list is requested for the logged-in user 42.
        assertEquals("42", StandIn.sent("queryMyCourses").params().get("userId"));
        ListView list = mine.findViewById(R.id.lv_data);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Forehand basics", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        StandIn.answer("queryTransferRecords.do", "{\"status\":\"0\",\"data\":[{\"type\":1,\"planName\":\"Weekend plan\","
                + "\"hour\":\"2\",\"createTime\":\"2026-12-05 10:00:00\"}]}");
        // The row built by getView carries the buttons; the record answer is set before the tap
        // that asks for it.
        row.findViewById(R.id.tv_turn_record).performClick();
        Intent recordIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(TurnRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        TurnRecordActivity record = Robolectric.buildActivity(TurnRecordActivity.class, recordIntent).setup().get();
        StandIn.settle();
        assertEquals("15", StandIn.sent("queryTransferRecords").params().get("traineeId"));
        assertEquals(1, ((ListView) record.findViewById(R.id.turn_record_list)).getAdapter().getCount());

        // tv_watch on the same row starts the coach evaluation.
        row.findViewById(R.id.tv_watch).performClick();
        Intent rateIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(CoachEvaluationActivity.class.getName(), rateIntent.getComponent().getClassName());
        CoachEvaluationActivity rate = Robolectric.buildActivity(CoachEvaluationActivity.class, rateIntent).setup().get();
        rate.findViewById(R.id.submit_tv).performClick();
        // Submitting without a rating is refused.
        assertEquals("请为教练评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) ((LinearLayout) rate.findViewById(R.id.ratingbar_layout)).getChildAt(0)).setRating(4);
        StandIn.enableClicks();
        rate.findViewById(R.id.submit_tv).performClick();
        // Rated but with no text, the submit is refused again.
        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) rate.findViewById(R.id.quick_input_layout)).getChildAt(0).performClick();
        String phrase = ((EditText) rate.findViewById(R.id.evaluation_et)).getText().toString();
        StandIn.enableClicks();
        rate.findViewById(R.id.submit_tv).performClick();
        StandIn.settle();
        assertEquals("99", StandIn.sent("evaluate").params().get("recordId"));
        assertEquals("4", StandIn.sent("evaluate").params().get("score"));
        assertEquals(phrase, StandIn.sent("evaluate").params().get("content"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // On success the form finishes itself.
        assertTrue(rate.isFinishing());
    }

    @Test
    public void courseWithoutCreateTimeShowsItsRow() {
        // Only regId, courseName and status are given, with no createTime or course ids, and the
        // row must still render.
        StandIn.answer("queryMyCourses.do", "{\"status\":\"0\",\"data\":[{\"regId\":\"15\",\"courseName\":\"Forehand basics\",\"status\":2}]}");
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        StandIn.settle();
        ListView list = mine.findViewById(R.id.lv_data);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Forehand basics", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
