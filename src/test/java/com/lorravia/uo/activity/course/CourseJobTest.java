/*
 * Follows a course from the tennis circle tab's list to its detail, apply form and payment,
 * checking both the screens and the parameters of each request sent. Each screen is built by hand
 * from the intent its caller started, and StandIn.settle() follows each step that sends a request,
 * before sent(...) or the screen is read. The other tests open the apply form directly for a free
 * course and for an agreement with no answer, and feed the list adapter a recycled row. tearDown
 * resets every endpoint in ANSWERED and PayTask's test result.
 */
package com.lorravia.uo.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.adapter.CourseListAdapter;
import com.lorravia.uo.bean.CourseListBean;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The course list of the tennis circle tab, a course's detail, its apply form and paying. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {
    /**
     * Must name every endpoint any test here answers; one left out keeps its answer for later test
     * classes.
     */
    private static final String[] ANSWERED = {"queryTCListNew.do", "mCourseDetailNew.do", "mCourseRegisterNew.do", "newCommonPay.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        StandIn.alipayInstalled();
    }

    @After
    public void tearDown() {
        // Clears the pay result so no later test sees one.
        PayTask.setResultForTesting(null, null, null);
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void listDetailApplyAndPay() {
        // One course, id 7, with registerNum 4, which the row shows as "已报4人".
        StandIn.answer("queryTCListNew.do", "{\"status\":\"0\",\"data\":[{\"id\":\"7\",\"title\":\"Forehand basics\","
                + "\"price\":\"120\",\"playgroundName\":\"Court A\",\"commentNum\":\"2\",\"collectionNum\":\"1\","
                + "\"registerNum\":\"4\",\"status\":\"1\"}]}");
        // The only coach entry has tchId 3; it becomes the apply intent's tchId and then the
        // register request's chId.
        StandIn.answer("mCourseDetailNew.do", "{\"status\":\"0\",\"data\":{\"id\":\"7\",\"title\":\"Forehand basics\","
                + "\"price\":\"120\",\"status\":\"1\",\"registerNum\":\"4\",\"pgName\":\"Court A\","
                + "\"tch\":[{\"tchId\":\"3\",\"coachType\":\"1\",\"classNum\":\"4\",\"trainSumTime\":\"10\",\"classPrice\":\"120\"}]}}");
        // Page 4, CircleTab.COURSES.
        MainActivity main = CircleTab.open(CircleTab.COURSES);

        ListView list = main.findViewById(R.id.match_listview);
        assertEquals(2, list.getAdapter().getCount()); // the filter header and one course
        // Position 1, because position 0 is the filter header.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Forehand basics", ((TextView) row.findViewById(R.id.item_match_title)).getText().toString());
        assertEquals("已报4人", ((TextView) row.findViewById(R.id.item_tv_apply_num)).getText().toString());
        StubServer.Request sent = StandIn.sent("queryTCListNew");
        assertNotNull("queryTCListNew was not sent", sent);
        assertEquals("1", sent.params().get("pageIndex"));
        // The list asks for page 1 for the logged-in user 42.
        assertEquals("42", sent.params().get("userId"));

        // The detail intent carries the course id "7" from the list data.
        list.performItemClick(row, 1, 1);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewCourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("7", detailIntent.getStringExtra("id"));
        NewCourseDetailActivity detail = Robolectric.buildActivity(NewCourseDetailActivity.class, detailIntent).setup().get();
        StandIn.settle();
        assertEquals("7", StandIn.sent("mCourseDetailNew").params().get("id"));
        assertEquals("Forehand basics", ((TextView) detail.findViewById(R.id.course_tv_title)).getText().toString());
        // The price 120 is shown with a "¥" prefix.
        assertEquals("¥120", ((TextView) detail.findViewById(R.id.course_tv_price)).getText().toString());

        detail.findViewById(R.id.course_bt_apply).performClick();
        Intent applyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        assertEquals("3", applyIntent.getStringExtra("tchId"));
        CourseApplyActivity apply = Robolectric.buildActivity(CourseApplyActivity.class, applyIntent).setup().get();
        StandIn.settle();
        // The form's own checks: an empty name, then a short phone number.
        apply.findViewById(R.id.course_apply_tv_confirm).performClick();
        // With every field empty, the name error is the one shown.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.item_apply_msg_et_name)).setText("Li Lei");
        ((TextView) apply.findViewById(R.id.item_apply_msg_tv_sex)).setText("男");
        ((EditText) apply.findViewById(R.id.item_apply_msg_et_phone)).setText("13800");
        apply.findViewById(R.id.course_apply_tv_confirm).performClick();
        // "13800" has five digits and is refused; the 11-digit "13800000000" set next passes.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Register returns uuid c-1, which the pay request must carry.
        StandIn.answer("mCourseRegisterNew.do", "{\"status\":\"0\",\"data\":{\"uuid\":\"c-1\"}}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=2\",\"out_trade_no\":\"T2\",\"total_fee\":\"120\"}}");
        ((EditText) apply.findViewById(R.id.item_apply_msg_et_phone)).setText("13800000000");
        apply.findViewById(R.id.course_apply_tv_confirm).performClick();
        StandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks zhifubao_layout and then confirms; this choice is sent as payType "2".
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("3", StandIn.sent("mCourseRegisterNew").params().get("chId"));
        String registerStr = StandIn.sent("mCourseRegisterNew").params().get("registerStr");
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(registerStr).size()); // one applicant, once
        assertTrue(registerStr.contains("13800000000"));
        assertEquals("c-1", StandIn.sent("newCommonPay").params().get("uuid"));
        assertEquals("2", StandIn.sent("newCommonPay").params().get("payType"));
        // PayTask has no result set, so the flow ends in the "支付失败" toast.
        StandIn.awaitToast("支付失败");
    }

    @Test
    public void aFreeCourseIsRegisteredWithoutPaying() {
        // With classPrice "0" the confirm goes straight to newCommonPay with payType "0", without
        // the pay dialog being used.
        StandIn.answer("mCourseRegisterNew.do", "{\"status\":\"0\",\"data\":{\"uuid\":\"c-2\"}}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"orderMainNo\":\"M2\"}}");
        // Opens the apply form directly, without list or detail: course id 8, coach 3, price 0.
        Intent intent = new Intent().putExtra("id", "8").putExtra("tchId", "3").putExtra("classPrice", "0");
        CourseApplyActivity apply = Robolectric.buildActivity(CourseApplyActivity.class, intent).setup().get();
        StandIn.settle();
        ((EditText) apply.findViewById(R.id.item_apply_msg_et_name)).setText("Li Lei");
        ((TextView) apply.findViewById(R.id.item_apply_msg_tv_sex)).setText("男");
        ((EditText) apply.findViewById(R.id.item_apply_msg_et_phone)).setText("13800000000");
        apply.findViewById(R.id.course_apply_tv_confirm).performClick();
        StandIn.settle();
        assertEquals("c-2", StandIn.sent("newCommonPay").params().get("uuid"));
        assertEquals("0", StandIn.sent("newCommonPay").params().get("payType"));
    }

    @Test
    public void anAgreementThatDidNotLoadOpensNothing() {
        // agreementStatus "1" asks for an agreement, and no endpoint answers for it here.
        Intent intent = new Intent().putExtra("id", "8").putExtra("tchId", "3").putExtra("classPrice", "0").putExtra("agreementStatus", "1");
        CourseApplyActivity apply = Robolectric.buildActivity(CourseApplyActivity.class, intent).setup().get();
        StandIn.settle();   // the stand-in has no agreement: the request fails
        apply.findViewById(R.id.course_tv_agreement).performClick();
        // The form is still open after the tap.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void listFilledAfterEmptyShowsTheOneCourse() {
        // A bare Activity is enough to host the adapter.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<CourseListBean> items = new ArrayList<>();
        CourseListAdapter adapter = new CourseListAdapter(items, host, false);
        ListView parent = new ListView(host);
        // Position 0 of the empty list yields a placeholder row; it is passed back as convertView
        // once a course is added, so the adapter must fill a recycled placeholder with the
        // course's title.
        android.view.View placeholder = adapter.getView(0, null, parent);
        CourseListBean course = new CourseListBean();
        course.setTitle("Forehand basics");
        items.add(course);
        android.view.View row = adapter.getView(0, placeholder, parent);
        assertEquals("Forehand basics", ((TextView) row.findViewById(R.id.item_match_title)).getText().toString());
    }
}
