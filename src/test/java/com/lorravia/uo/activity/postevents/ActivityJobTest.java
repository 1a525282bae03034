/*
 * Drives the tennis circle's activity screens under Robolectric, giving each endpoint a canned
 * JSON reply through StandIn.answer before the screen that calls it is built. The long flow test
 * goes from the list to the detail, the applicant list, the apply form and the pay dialog. Each
 * next screen is built from the intent the previous one recorded, and StandIn.settle runs after
 * each build or tap so replies arrive before the asserts. Requests are checked through
 * StandIn.sent, which setUp empties, and tearDown clears every answered endpoint and the PayTask
 * result. The three short tests check the adapters on their own and a detail screen handed a new
 * intent.
 */
package com.lorravia.uo.activity.postevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.course.CircleTab;
import com.lorravia.uo.adapter.ActivityListAdapter;
import com.lorravia.uo.adapter.ApplicantAdapter;
import com.lorravia.uo.bean.ActivityBean;
import com.lorravia.uo.bean.RegisterBean;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The activity list of the tennis circle tab, an activity's detail, its applicants, applying and paying. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobTest {
    /**
     * Every endpoint any test here answers; tearDown clears only these, so an endpoint answered in
     * a new test must be added here or its reply is not cleared after the test.
     */
    private static final String[] ANSWERED = {"mActivityList.do", "mActivityDetail.do", "mToActivityRegister.do",
            "mActivityRegister.do", "mPay.do", "mActivityRegisterList.do", "mActivityCommentList.do"};

    @Before
    public void setUp() {
        // Empties the recorded requests so StandIn.sent finds only calls made during the current
        // test.
        StandIn.server().clearRequests();
        StandIn.alipayInstalled();
    }

    @After
    public void tearDown() {
        // Resets the PayTask result so no payment outcome set here carries over to another test.
        PayTask.setResultForTesting(null, null, null);
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void listDetailApplicantsApplyAndPay() {
        // One activity in the list reply, so the adapter holds the filter header at position 0 and
        // this activity at position 1.
        StandIn.answer("mActivityList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"31\",\"title\":\"Doubles night\","
                + "\"name\":\"Club B\",\"createTime\":\"2026-12-01 10:00:00\",\"commentNum\":\"0\",\"collectionNum\":\"0\"}]}");
        // registerNum 3 and num 8 become the detail's apply count text "3/8人" checked below.
        StandIn.answer("mActivityDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"31\",\"title\":\"Doubles night\","
                + "\"payRule\":\"1\",\"price\":\"50\",\"registerNum\":\"3\",\"num\":\"8\",\"relationCount\":\"0\","
                + "\"isRegistered\":\"0\",\"address\":\"Court B\",\"registers\":[],\"status\":\"1\",\"startTime\":\"2026-12-20 19:00:00\","
                + "\"endTime\":\"2026-12-20 21:00:00\",\"registEndTime\":\"2026-12-19 12:00:00\"}}");
        // Opens the main screen on the circle tab's activity list, which sends mActivityList with
        // the first page.
        MainActivity main = CircleTab.open(CircleTab.ACTIVITIES);

        ListView list = main.findViewById(R.id.match_listview);
        assertEquals(2, list.getAdapter().getCount()); // the filter header and one activity
        // Builds row 1 without a convertView, since row 0 is the filter header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Doubles night", ((TextView) row.findViewById(R.id.item_match_title)).getText().toString());
        StubServer.Request sent = StandIn.sent("mActivityList");
        assertNotNull("mActivityList was not sent", sent);
        // Paging starts at index 1, and the user id goes with the list request.
        assertEquals("1", sent.params().get("pageIndex"));
        assertEquals("42", sent.params().get("userId"));

        // The click only records the detail screen's start; the test then builds that screen
        // itself from the recorded intent.
        list.performItemClick(row, 1, 1);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewActivityDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NewActivityDetailActivity detail = Robolectric.buildActivity(NewActivityDetailActivity.class, detailIntent).setup().get();
        // Lets the mActivityDetail reply reach the screen before its title and count views are
        // read.
        StandIn.settle();
        assertEquals("31", StandIn.sent("mActivityDetail").params().get("id"));
        assertEquals("Doubles night", ((TextView) detail.findViewById(R.id.activity_tv_title)).getText().toString());
        assertEquals("3/8人", ((TextView) detail.findViewById(R.id.activity_tv_apply_num)).getText().toString());

        // Answered before the tap because the applicant screen requests its list as soon as it is
        // built.
        StandIn.answer("mActivityRegisterList.do", "{\"status\":\"0\",\"data\":{\"rowCount\":\"1\",\"dataList\":[{\"nickName\":\"Li\","
                + "\"name\":\"Li Lei\",\"sex\":\"1\",\"phone\":\"13812345678\",\"prodTotalNum\":\"1\",\"createTime\":\"2026-12-02 10:00:00\"}]}}");
        detail.findViewById(R.id.item_applicant_layout).performClick();
        Intent applicantsIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityApplicantActivity.class.getName(), applicantsIntent.getComponent().getClassName());
        ActivityApplicantActivity applicants = Robolectric.buildActivity(ActivityApplicantActivity.class, applicantsIntent).setup().get();
        StandIn.settle();
        assertEquals("31", StandIn.sent("mActivityRegisterList").params().get("id"));
        // The single dataList entry gives exactly one row; unlike the activity list, this list has
        // no header row.
        assertEquals(1, ((ListView) applicants.findViewById(R.id.travel_list_listview)).getAdapter().getCount());

        // Back on the detail screen, the apply button starts the form with the activity id as its
        // "id" extra.
        Button apply = detail.findViewById(R.id.activity_bt_apply);
        apply.performClick();
        Intent applyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        assertEquals("31", applyIntent.getStringExtra("id"));
        // All three replies for the form are set before it is built: the form loads
        // mToActivityRegister on creation, and the confirm and pay taps that follow send
        // mActivityRegister and mPay.
        StandIn.answer("mToActivityRegister.do", "{\"status\":\"0\",\"data\":{\"id\":\"31\",\"title\":\"Doubles night\","
                + "\"payRule\":\"1\",\"price\":\"50\",\"address\":\"Court B\",\"typeDesc\":\"Doubles\"}}");
        StandIn.answer("mActivityRegister.do", "{\"status\":\"0\",\"data\":{\"orderMainId\":\"88\"}}");
        StandIn.answer("mPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=88\",\"out_trade_no\":\"T88\",\"total_fee\":\"50\"}}");
        ActivityApplyActivity form = Robolectric.buildActivity(ActivityApplyActivity.class, applyIntent).setup().get();
        StandIn.settle();
        assertEquals("31", StandIn.sent("mToActivityRegister").params().get("id"));
        assertEquals("Doubles night", ((TextView) form.findViewById(R.id.activity_tv_title)).getText().toString());
        // Confirming with every field empty stops at the name check, shown as the latest toast.
        form.findViewById(R.id.course_apply_tv_confirm).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.activity_et_name)).setText("Li Lei");
        ((TextView) form.findViewById(R.id.activity_tv_gender)).setText("男");
        ((EditText) form.findViewById(R.id.activity_et_phone)).setText("13800000000");
        // With name, gender and phone filled in the form registers, and the gender text "男" goes
        // out as sex "1".
        form.findViewById(R.id.course_apply_tv_confirm).performClick();
        StandIn.settle();
        assertEquals("Li Lei", StandIn.sent("mActivityRegister").params().get("name"));
        assertEquals("1", StandIn.sent("mActivityRegister").params().get("sex"));
        // The register reply's orderMainId 88 leads to a pay-choice dialog; picking the zhifubao
        // layout and then the pay button sends mPay with that order and payType "2".
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("88", StandIn.sent("mPay").params().get("orderMainId"));
        assertEquals("2", StandIn.sent("mPay").params().get("payType"));
        // No PayTask result is set in this test, so paying ends in the failure toast and the form
        // then starts a screen whose intent carries errCode "1".
        StandIn.awaitToast("支付失败");
        assertEquals("1", shadowOf(form).getNextStartedActivity().getStringExtra("errCode"));
    }

    @Test
    public void listFilledAfterEmptyShowsTheActivity() {
        // A bare host activity gives the adapter a context without any app screen behind it.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<ActivityBean> items = new ArrayList<>();
        ActivityListAdapter adapter = new ActivityListAdapter(items, host);
        ListView parent = new ListView(host);
        // getView on the still-empty list returns a placeholder view at position 0.
        View placeholder = adapter.getView(0, null, parent);
        ActivityBean activity = new ActivityBean();
        activity.setTitle("Doubles night");
        activity.setThumbnailImgs(new ArrayList<String>());
        items.add(activity);
        // The placeholder is handed back as convertView once an item exists; the adapter has to
        // produce a real row with the title rather than return the placeholder unchanged.
        View row = adapter.getView(0, placeholder, parent);
        assertEquals("Doubles night", ((TextView) row.findViewById(R.id.item_match_title)).getText().toString());
    }

    @Test
    public void applicantWithoutPhoneIsListed() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Only the nick name is set and the phone stays unset; the row still builds and shows an
        // empty phone text.
        RegisterBean applicant = new RegisterBean();
        applicant.setNickName("Li");
        View row = new ApplicantAdapter(java.util.Collections.singletonList(applicant), host, "1").getView(0, null, new ListView(host));
        assertEquals("Li", ((TextView) row.findViewById(R.id.applicant_tv_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.applicant_tv_phone)).getText().toString());
    }

    @Test
    public void aNewIntentShowsTheActivityItNamesWithItsCommentsOnce() {
        // Every comment-list request gets the same single comment, so a list not cleared between
        // loads would hold more than one row.
        StandIn.answer("mActivityCommentList.do", "{\"returnResult\":\"0\",\"list\":[{\"id\":\"1\",\"comment_str\":\"Fun\"}]}");
        // The activity id rides under the same extra key in this intent and in the new one below.
        ActivityController<ActivityDetailActivity> shown = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("", "31")).setup();
        StandIn.settle();
        // Load more asks for the next comment page, so the page index has moved past 1 before the
        // new intent arrives.
        shown.get().findViewById(R.id.course_tv_loadmore).performClick();
        StandIn.settle();
        // newIntent delivers id 32 to the living screen instead of building another one.
        shown.newIntent(new Intent().putExtra("", "32"));
        StandIn.settle();
        // The new id is requested, the comment paging restarts at 1 and the list shows the one
        // comment just once.
        assertEquals("32", StandIn.sent("mActivityDetail").params().get(""));
        assertEquals("1", StandIn.sent("mActivityCommentList").params().get("pageIndex"));
        assertEquals(1, ((ListView) shown.get().findViewById(R.id.course_listview)).getAdapter().getCount());
    }
}
