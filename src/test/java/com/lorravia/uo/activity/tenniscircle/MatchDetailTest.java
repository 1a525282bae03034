/*
 * Robolectric tests that walk match registration from start to finish. They cover the match detail
 * screen, the event choice grid, the single, two-person, team and child registration forms, the
 * contact picker, the identity photo screen and the pay dialog. Each test sets canned answers for
 * the endpoints it needs and opens the detail with CircleTab.openMatch. It moves from screen to
 * screen with MyTestSupport.tap or follow, then checks toasts, views and the parameters
 * StandIn.sent reports. setUp clears requests, logs in, enables clicks and marks Alipay as
 * installed; tearDown clears the Alipay test result and every answer named in ANSWERS.
 * pickContacts is the shared way to add entrants from the contact list.
 */
package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {
    /**
     * Every endpoint a test here may answer; tearDown resets each one to null, so an endpoint
     * newly answered in a test must be added here or its answer carries into later tests.
     */
    private static final String[] ANSWERS = {"TennisMatchList.do", "matchDetail.do", "userRegMatchData.do", "getFrequentBySelf.do",
        "frequentPeopleList.do", "matchesRegister.do", "myInfo.do", "mPay.do", "uploadMatchIdPic.do", "cancelMatchesOrder.do", "saveCollection.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
        StandIn.enableClicks();
        StandIn.alipayInstalled(); // the Alipay app, so that the app hands it the order
    }

    @After
    public void tearDown() {
        // Clears the Alipay result set for testing, so no pay outcome from one test reaches the
        // next.
        PayTask.setResultForTesting(null, null, null);
        for (String a : ANSWERS) {
            StandIn.answer(a, null);
        }
    }

    /**
     * A match with mcType 1 and isIdNum, identityImg and isAudit all "0"; the team, child and
     * photo tests derive their variants by replacing one field of this string.
     */
    private static final String DETAIL = "{\"status\":\"0\",\"data\":{\"mcTitle\":\"春季公开赛\",\"mcSubTitle\":\"深圳站\",\"mcType\":\"1\","
            + "\"mcStatus\":\"2\",\"regStartTime\":\"2026-03-01 09:00:00\",\"regEndTime\":\"2026-03-20 18:00:00\","
            + "\"mcStartTime\":\"2026-04-01 09:00:00\",\"mcEndTime\":\"2026-04-02 18:00:00\",\"city\":\"深圳\",\"address\":\"湾区网球中心\","
            + "\"phone\":\"075500000000\",\"regMsg\":[\"\"],\"time\":\"2026-02-01 10:00:00\",\"isIdNum\":\"0\",\"identityImg\":\"0\",\"isAudit\":\"0\"}}";
    /**
     * Two events: 71 with 3 of 32 places taken, and 72 with regNum equal to sumNum, 32 of 32,
     * which the choice screen must refuse.
     */
    private static final String SINGLES = "{\"status\":\"0\",\"data\":{\"title\":\"春季公开赛\",\"molds\":["
            + "{\"mcName\":\"男单\",\"mcdId\":\"71\",\"regAmount\":\"100\",\"regNum\":\"3\",\"sumNum\":\"32\",\"teamNum\":\"1\",\"sex\":\"0\"},"
            + "{\"mcName\":\"女单\",\"mcdId\":\"72\",\"regAmount\":\"100\",\"regNum\":\"32\",\"sumNum\":\"32\",\"teamNum\":\"1\",\"sex\":\"0\"}]}}";
    /**
     * The user's own entrant record with a name and phone, for forms that should start filled.
     */
    private static final String SELF = "{\"status\":\"0\",\"data\":{\"id\":\"5\",\"phone\":\"13800000000\",\"name\":\"张三\",\"sex\":\"1\",\"age\":\"30\"}}";

    @Test
    public void detailThenSingleRegistration() {
        StandIn.answer("userRegMatchData.do", SINGLES);
        // The own record has an empty name, so the phone fills the form but the submit below stops
        // at the name check.
        StandIn.answer("getFrequentBySelf.do", "{\"status\":\"0\",\"data\":{\"id\":\"5\",\"phone\":\"13800000000\",\"name\":\"\",\"sex\":\"1\"}}");

        MatchDetailActivity detail = CircleTab.openMatch(DETAIL);
        assertEquals("春季公开赛", ((TextView) detail.findViewById(R.id.apply_tv_title)).getText().toString());
        // openMatch asks for match 7, which shows in the mcId parameter.
        assertTrue(StandIn.sent("matchDetail.do").params().toString().contains("mcId=7"));

        detail.findViewById(R.id.item_bt_apply).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(GameChoiceActivity.class.getName(), choose.getComponent().getClassName());
        GameChoiceActivity choice = Robolectric.buildActivity(GameChoiceActivity.class, choose).setup().get();
        StandIn.settle();
        choice.findViewById(R.id.choice_tv_apply).performClick();
        // Submitting before any grid item is chosen only raises a toast.
        assertEquals("请选择参赛项目", ShadowToast.getTextOfLatestToast());
        GridView grid = choice.findViewById(R.id.choice_gridview);
        // Item 1 is event 72, which is full, so the next submit is refused with a toast.
        shadowOf(grid).performItemClick(1);
        choice.findViewById(R.id.choice_tv_apply).performClick();
        assertEquals("对不起，此项目报名人数已满！", ShadowToast.getTextOfLatestToast());
        // Item 0 is event 71, which has room and opens the one-person form.
        shadowOf(grid).performItemClick(0);
        choice.findViewById(R.id.choice_tv_apply).performClick();
        Intent form = shadowOf(choice).getNextStartedActivity();
        assertEquals(EventRegistrationPersonalActivity.class.getName(), form.getComponent().getClassName());

        EventRegistrationPersonalActivity reg = Robolectric.buildActivity(EventRegistrationPersonalActivity.class, form).setup().get();
        StandIn.settle();
        // The phone field is filled from the getFrequentBySelf.do answer.
        assertEquals("13800000000", ((EditText) reg.findViewById(R.id.tenni_regi_phone)).getText().toString());
        reg.findViewById(R.id.event_zhifu).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doublesRegistrationWithPartnerPaysByAlipayAndEndsUnpaid() {
        // A single event with teamNum 2 and sex 3, which opens the two-person form instead of the
        // one-person one.
        StandIn.answer("userRegMatchData.do", "{\"status\":\"0\",\"data\":{\"title\":\"春季公开赛\",\"molds\":["
                + "{\"mcName\":\"混双\",\"mcdId\":\"73\",\"regAmount\":\"200\",\"regNum\":\"3\",\"sumNum\":\"16\",\"teamNum\":\"2\",\"sex\":\"3\",\"ageRank\":\"0,0\"}]}}");
        StandIn.answer("getFrequentBySelf.do", SELF);
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"5\",\"name\":\"张三\"},{\"id\":\"6\",\"name\":\"李四\",\"phone\":\"13900000000\",\"sex\":\"0\"}]}");
        StandIn.answer("matchesRegister.do", "{\"status\":\"0\",\"data\":{\"orderMainId\":\"9001\",\"orderType\":\"5\",\"dataId\":\"7\"}}");
        StandIn.answer("myInfo.do", "{\"status\":\"0\",\"data\":{\"user\":{\"weuser\":{\"amount\":\"50\"}}}}");
        StandIn.answer("mPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=9001\",\"out_trade_no\":\"9001\",\"total_fee\":\"200\"}}");

        GameChoiceActivity choice = MyTestSupport.tap(CircleTab.openMatch(DETAIL), R.id.item_bt_apply, GameChoiceActivity.class);
        shadowOf((GridView) choice.findViewById(R.id.choice_gridview)).performItemClick(0);
        EventRegistrationTwoPersonalActivity reg = MyTestSupport.tap(choice, R.id.choice_tv_apply, EventRegistrationTwoPersonalActivity.class);
        // The user's own record from SELF fills the first entrant before any partner is picked.
        assertEquals("张三", ((TextView) reg.findViewById(R.id.item_tv_name)).getText().toString());
        reg.findViewById(R.id.event_zhifu).performClick();
        // With only the user entered, submitting is refused until a second entrant is added.
        assertEquals("该比赛为双打，请添加参赛人员", ShadowToast.getTextOfLatestToast());

        // The partner comes from the contact list, which leaves out its first entry, the user.
        pickContacts(reg, 0);
        StandIn.enableClicks();
        reg.findViewById(R.id.event_zhifu).performClick();
        StandIn.settle();
        // The registration request carries the partner from row 0 of the picker, the contact with
        // id 6.
        assertTrue(StandIn.sent("matchesRegister.do").params().toString().contains("李四"));

        // The pay dialog: Alipay chosen; the stand-in answers unpaid, so the result screen tells of failure.
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog opened after registration must be the tennis pay dialog.
        assertTrue(pay instanceof TennisPayDialog);
        pay.findViewById(R.id.zhifubao_layout).performClick();
        pay.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        // payType 2 is what is sent after the Alipay row is chosen.
        assertTrue(StandIn.sent("mPay.do").params().toString().contains("payType=2"));
        StandIn.awaitToast("支付失败"); // Alipay answers from its own thread
        Intent result = shadowOf(reg).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        // errCode 1 on the result screen's intent marks the unpaid outcome.
        assertEquals("1", result.getStringExtra("errCode"));
    }

    @Test
    public void teamRegistrationPaysByBalanceAndShowsTheFailedResult() {
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"5\",\"name\":\"张三\",\"phone\":\"13800000000\",\"sex\":\"1\"},"
                + "{\"id\":\"6\",\"name\":\"李四\",\"phone\":\"13900000000\",\"sex\":\"1\"}]}");
        StandIn.answer("matchesRegister.do", "{\"status\":\"0\",\"data\":{\"orderMainId\":\"9002\",\"orderType\":\"5\",\"dataId\":\"7\"}}");
        StandIn.answer("myInfo.do", "{\"status\":\"0\",\"data\":{\"user\":{\"weuser\":{\"amount\":\"50\"}}}}");
        StandIn.answer("mPay.do", "{\"status\":\"1\",\"msg\":\"余额不足\"}");
        // The team variant adds teamMin 2, teamMax 4 and 5 of 16 places taken, so the detail shows
        // 5 registered and 16 - 5 = 11 left.
        MatchDetailActivity detail = CircleTab.openMatch(DETAIL.replace("\"mcType\":\"1\"", "\"mcType\":\"2\",\"teamMin\":\"2\",\"teamMax\":\"4\",\"sumNum\":\"16\",\"regNum\":\"5\","
                + "\"regAmount\":\"300\",\"mcdId\":\"75\""));
        assertEquals("已报/剩余：5/11", ((TextView) detail.findViewById(R.id.apply_tv_team_num)).getText().toString());
        // A team match skips the choice grid; its apply button opens the team form directly.
        EventRegistrationTeamApplyActivity team = MyTestSupport.tap(detail, R.id.item_bt_apply, EventRegistrationTeamApplyActivity.class);
        team.findViewById(R.id.event_zhifu).performClick();
        // No members yet, which is fewer than teamMin 2.
        assertEquals("团队人数不能少于2人", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 1 give the two members teamMin asks for, so the next check is the team name.
        pickContacts(team, 0, 1);
        team.findViewById(R.id.event_zhifu).performClick();
        assertEquals("请填写团队名称", ShadowToast.getTextOfLatestToast());
        ((EditText) team.findViewById(R.id.tenni_regi_team_name)).setText("湾区队");
        team.findViewById(R.id.event_zhifu).performClick();
        StandIn.settle();
        assertTrue(StandIn.sent("matchesRegister.do").params().toString().contains("teamName=湾区队"));

        // The pay dialog: the balance; the server refuses, and the result screen says so.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.yue_layout).performClick();
        pay.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        // payType 0 is what is sent after the balance row is chosen.
        assertTrue(StandIn.sent("mPay.do").params().toString().contains("payType=0"));
        // The msg of the status 1 mPay.do answer is shown as the toast.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // follow builds the result screen that the form started, and its title reports the
        // failure.
        WXPayEntryActivity result = MyTestSupport.follow(team, WXPayEntryActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void freeChildRegistrationChecksAgeAndOpensTheResult() {
        // A free event (regAmount 0) whose ageRank allows ages 8 to 12.
        StandIn.answer("userRegMatchData.do", "{\"status\":\"0\",\"data\":{\"title\":\"春季公开赛\",\"molds\":["
                + "{\"mcName\":\"U12\",\"mcdId\":\"76\",\"regAmount\":\"0\",\"regNum\":\"3\",\"sumNum\":\"32\",\"teamNum\":\"1\",\"sex\":\"0\",\"ageRank\":\"8,12\"}]}}");
        // Row 0 of the picker is the 10-year-old and row 1 the 15-year-old, as the picks below
        // rely on.
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"8\",\"name\":\"小明\",\"age\":\"10\",\"sex\":\"1\"},"
                + "{\"id\":\"9\",\"name\":\"小强\",\"age\":\"15\",\"sex\":\"1\"}]}");
        StandIn.answer("matchesRegister.do", "{\"status\":\"0\",\"data\":{\"orderMainId\":\"9003\"}}");
        StandIn.answer("mPay.do", "{\"status\":\"0\",\"data\":{}}");
        // mcType 3 leads to the child form after the choice grid.
        GameChoiceActivity choice = MyTestSupport.tap(CircleTab.openMatch(DETAIL.replace("\"mcType\":\"1\"", "\"mcType\":\"3\"")),
                R.id.item_bt_apply, GameChoiceActivity.class);
        shadowOf((GridView) choice.findViewById(R.id.choice_gridview)).performItemClick(0);
        EventRegistrationChildPersonalActivity reg = MyTestSupport.tap(choice, R.id.choice_tv_apply, EventRegistrationChildPersonalActivity.class);
        assertTrue(reg.findViewById(R.id.event_zhifu).getHeight() > 0); // the form below the tip is laid out on screen

        pickContacts(reg, 1); // 15, too old
        reg.findViewById(R.id.event_zhifu).performClick();
        assertEquals("参赛人员年龄不符合", ShadowToast.getTextOfLatestToast());
        StandIn.enableClicks();
        pickContacts(reg, 1, 0); // the picker keeps the last choice: off, and the 10-year-old on
        reg.findViewById(R.id.event_zhifu).performClick();
        StandIn.settle();
        assertTrue(StandIn.sent("matchesRegister.do").params().toString().contains("小明"));
        assertTrue(StandIn.sent("mPay.do").params().toString().contains("payType=0")); // free: no pay dialog
        // errCode 0 here, against 1 in the unpaid tests.
        assertEquals("0", MyTestSupport.follow(reg, WXPayEntryActivity.class).getIntent().getStringExtra("errCode"));
    }

    @Test
    public void identityPhotoIsUploadedForTheEntry() {
        StandIn.answer("userRegMatchData.do", SINGLES);
        StandIn.answer("getFrequentBySelf.do", SELF);
        // The upload answer's data is the server path of the stored picture.
        StandIn.answer("uploadMatchIdPic.do", "{\"status\":\"0\",\"data\":\"upload/id/5.jpg\"}");
        // identityImg "1" makes the form's photo row open the identification screen.
        GameChoiceActivity choice = MyTestSupport.tap(CircleTab.openMatch(DETAIL.replace("\"identityImg\":\"0\"", "\"identityImg\":\"1\"")),
                R.id.item_bt_apply, GameChoiceActivity.class);
        shadowOf((GridView) choice.findViewById(R.id.choice_gridview)).performItemClick(0);
        EventRegistrationPersonalActivity reg = MyTestSupport.tap(choice, R.id.choice_tv_apply, EventRegistrationPersonalActivity.class);
        MatchIdentificationActivity id = MyTestSupport.tap(reg, R.id.tenni_regi_id_pic, MatchIdentificationActivity.class);
        id.findViewById(R.id.save).performClick();
        // Saving with no photo is refused with a toast.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        // A cancelled camera permission request comes back with empty arrays: it counts as refused.
        id.onRequestPermissionsResult(MatchIdentificationActivity.PERMISSION_REQUEST_CAMERA, new String[0], new int[0]);
        assertEquals("亲，没有权限许可，不能使用相机哦", ShadowToast.getTextOfLatestToast());

        // The ID card from the album: the picture goes up, its server path comes back to the form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permission granted, tapping the front image opens a chooser dialog, and its
        // second row starts an album pick.
        id.findViewById(R.id.identification_iv_id_positive_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_2_layout).performClick();
        Intent album = shadowOf(id).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album result carries a 40 by 30 bitmap in the data extra, and receiving it starts
        // the upload.
        shadowOf(id).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        StandIn.settle();
        // The upload is found by a path suffix over all recorded requests.
        assertTrue(StandIn.server().requests().stream().anyMatch(r -> r.path().endsWith("uploadMatchIdPic.do")));
        id.findViewById(R.id.save).performClick();
        // The identification screen and the form were built separately, so the result code and
        // intent are handed back to the form by hand.
        shadowOf(reg).receiveResult(id.getIntent(), shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        assertEquals("身份证", ((TextView) reg.findViewById(R.id.tenni_regi_id_pic)).getText().toString());
    }

    @Test
    public void closingThePayDialogWithYesCancelsTheOrder() {
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"5\",\"name\":\"张三\",\"phone\":\"13800000000\",\"sex\":\"1\"},"
                + "{\"id\":\"6\",\"name\":\"李四\",\"phone\":\"13900000000\",\"sex\":\"1\"}]}");
        StandIn.answer("matchesRegister.do", "{\"status\":\"0\",\"data\":{\"orderMainId\":\"9004\"}}");
        StandIn.answer("myInfo.do", "{\"status\":\"1\",\"msg\":\"未登录\"}"); // a balance answer without data
        EventRegistrationTeamApplyActivity team = MyTestSupport.tap(CircleTab.openMatch(DETAIL.replace("\"mcType\":\"1\"",
                "\"mcType\":\"2\",\"teamMin\":\"2\",\"teamMax\":\"4\",\"sumNum\":\"16\",\"regNum\":\"5\",\"regAmount\":\"300\",\"mcdId\":\"75\"")),
                R.id.item_bt_apply, EventRegistrationTeamApplyActivity.class);
        pickContacts(team, 0, 1);
        ((EditText) team.findViewById(R.id.tenni_regi_team_name)).setText("湾区队");
        team.findViewById(R.id.event_zhifu).performClick();
        StandIn.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Closing the pay dialog opens a second confirm dialog, whose OK button is pressed next.
        pay.findViewById(R.id.pop_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // "是"
        StandIn.settle();
        assertFalse(pay.isShowing());
        // Confirming dismisses the pay dialog and cancels order 9004, the orderMainId the
        // registration answer returned.
        assertTrue(StandIn.sent("cancelMatchesOrder.do").params().toString().contains("orderMainId=9004"));
    }

    @Test
    public void favouriteTappedWhenTheDetailFailedIsSaved() {
        StandIn.answer("saveCollection.do", "{\"status\":\"0\"}");
        // The detail request fails with status 1, yet the favourite request below still carries
        // activeId 7.
        MatchDetailActivity detail = CircleTab.openMatch("{\"status\":\"1\",\"msg\":\"比赛不存在\"}");
        ImageView favourite = detail.findViewById(R.id.item_iv_shouchang);
        favourite.performClick();
        StandIn.settle();
        assertTrue(StandIn.sent("saveCollection.do").params().toString().contains("activeId=7"));
        // After the save succeeds, the icon must have been set from the liked drawable.
        assertEquals(R.drawable.shouchang_top_likeed, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewIntentShowsTheMatchItNamesAndOneWithoutIdReloadsTheShownOne() {
        StandIn.answer("matchDetail.do", DETAIL);
        ActivityController<MatchDetailActivity> detail = Robolectric.buildActivity(MatchDetailActivity.class,
                new Intent().putExtra("eventsId", "7")).setup();
        StandIn.settle();
        // A new intent naming match 8 must reload both the detail and its comments for 8.
        detail.newIntent(new Intent().putExtra("eventsId", "8"));
        StandIn.settle();
        assertEquals("8", StandIn.sent("matchDetail.do").params().get("mcId"));
        assertEquals("8", StandIn.sent("mComments.do").params().get("id"));
        detail.newIntent(new Intent()); // back from login: the shown match reloads
        StandIn.settle();
        // Still 8: an intent without eventsId reloads the match already shown.
        assertEquals("8", StandIn.sent("matchDetail.do").params().get("mcId"));
    }

    /** Opens the contact picker from a registration form, taps the rows and confirms. */
    private static void pickContacts(Activity reg, int... rows) {
        // tap clicks child_tv_add on the form and returns the contact list screen it started.
        ContactListActivity contacts = MyTestSupport.tap(reg, R.id.child_tv_add, ContactListActivity.class);
        for (int row : rows) {
            // Rows are tapped in the order given, on top of whatever the picker kept from an
            // earlier pick.
            shadowOf((ListView) contacts.findViewById(R.id.listview)).performItemClick(row);
        }
        contacts.findViewById(R.id.contact_bt).performClick();
        // The result goes back to the form with its result code and a null data intent.
        shadowOf(reg).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), null);
    }
}
