/*
 * Checks the course detail screens under Robolectric: each test answers the course endpoints it
 * needs through StandIn, builds a screen and checks the parameters sent and what is shown.
 * repliesAndAnswerWithEmoji goes from the detail's comments to the reply list and then to the
 * comment screen, building each next activity from the intent the previous one started. Other
 * tests drive onNewIntent through ActivityController.newIntent, call the refresh layout's
 * load-more listener directly, or open the share sheet. setUp calls CircleTab.logIn before each
 * test, and tearDown resets every name in ANSWERED.
 */
package com.lorravia.uo.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A course's comments, their replies and answering one with an emoji (the detail is reached as CourseJobTest shows). */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsTest {
    /**
     * Lists each endpoint answered in this class, so tearDown resets them all.
     */
    private static final String[] ANSWERED = {"mCourseDetailNew.do", "mComments.do", "mReplys.do", "mAddComment.do", "mCourseCommentList.do",
            "mCourseDetail.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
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
    public void repliesAndAnswerWithEmoji() {
        StandIn.answer("mCourseDetailNew.do", "{\"status\":\"0\",\"data\":{\"id\":\"7\",\"title\":\"Forehand basics\",\"price\":\"120\","
                + "\"status\":\"1\",\"registerNum\":\"4\",\"tch\":[]}}");
        // One comment, id 8, with replyCount 3 but only one reply inline; its reply layout leads
        // to the full reply list.
        StandIn.answer("mComments.do", "{\"status\":\"0\",\"data\":{\"commentsCount\":\"1\",\"comments\":[{\"id\":\"8\",\"userId\":\"77\","
                + "\"name\":\"Wang\",\"commentStr\":\"Good coach[微笑]\",\"createTime\":\"2026-12-01 10:00:00\",\"replyCount\":\"3\","
                + "\"replys\":[{\"id\":\"81\",\"userId\":\"78\",\"name\":\"Zhao\",\"beReplyName\":\"Wang\",\"commentStr\":\"Agreed\"}]}]}}");
        // The full list holds one reply, whose userId 78 becomes beReplyId when it is answered.
        StandIn.answer("mReplys.do", "{\"status\":\"0\",\"data\":{\"pageCount\":1,\"replyCount\":1,\"replys\":[{\"id\":\"81\","
                + "\"userId\":\"78\",\"name\":\"Zhao\",\"beReplyName\":\"Wang\",\"commentStr\":\"Agreed\",\"createTime\":\"2026-12-02 10:00:00\"}]}}");
        StandIn.answer("mAddComment.do", "{\"status\":\"0\"}");
        NewCourseDetailActivity detail = Robolectric.buildActivity(NewCourseDetailActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        StandIn.settle();
        assertEquals("7", StandIn.sent("mComments").params().get("id"));
        ListView comments = detail.findViewById(R.id.item_listview);
        View row = comments.getAdapter().getView(0, null, comments);
        // The reply layout starts ReplyListActivity with the comment's id as parentId.
        row.findViewById(R.id.item_reply_layout).performClick();
        Intent repliesIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReplyListActivity.class.getName(), repliesIntent.getComponent().getClassName());
        assertEquals("8", repliesIntent.getStringExtra("parentId"));

        // Built from the started intent, so the reply list gets parentId 8 and sends it with
        // mReplys.
        ReplyListActivity replies = Robolectric.buildActivity(ReplyListActivity.class, repliesIntent).setup().get();
        StandIn.settle();
        assertEquals("8", StandIn.sent("mReplys").params().get("parentId"));
        ListView list = replies.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping a reply opens a dialog whose first entry starts the comment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_1_tv).performClick();
        Intent answerIntent = shadowOf(replies).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), answerIntent.getComponent().getClassName());

        CommentActivity answer = Robolectric.buildActivity(CommentActivity.class, answerIntent).setup().get();
        answer.findViewById(R.id.header_rigth).performClick();
        // An empty comment is refused before anything is sent.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        EditText text = answer.findViewById(R.id.reply_et_comment);
        text.setText("Me too");
        // The caret is put at the end so the emoji is inserted after the typed text, which gives
        // the expected Me too[微笑].
        text.setSelection(text.length());
        answer.findViewById(R.id.reply_iv_emoji).performClick();
        // The emoji grid is the first child of the first child of emoji_layout; its first item
        // inserts [微笑].
        GridView emojis = (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) answer.findViewById(R.id.emoji_layout))
                .getChildAt(0)).getChildAt(0);
        emojis.performItemClick(emojis.getAdapter().getView(0, null, emojis), 0, 0);
        StandIn.enableClicks();
        answer.findViewById(R.id.header_rigth).performClick();
        StandIn.settle();
        // The answer goes out under the comment id 8 as parentId and the replied user's id 78 as
        // beReplyId.
        assertEquals("Me too[微笑]", StandIn.sent("mAddComment").params().get("commentStr"));
        assertEquals("8", StandIn.sent("mAddComment").params().get("parentId"));
        assertEquals("78", StandIn.sent("mAddComment").params().get("beReplyId"));
        assertTrue(answer.isFinishing());
        // After sending, the screen closes and sets the sendReplyComment flag in prefs.
        assertTrue(MyApplication.getInstance().prefs.getBoolean("sendReplyComment", false));
    }

    @Test
    public void aNewIntentShowsTheCourseItNamesFromTheFirstCommentPage() {
        // The older detail screen's comment list uses returnResult and list rather than status and
        // data.
        StandIn.answer("mCourseCommentList.do", "{\"returnResult\":\"0\",\"list\":[{\"id\":\"1\",\"comment_str\":\"Nice\"}]}");
        // This screen reads the course id from an extra keyed by the empty string.
        ActivityController<CourseDetailActivity> shown = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("", "7")).setup();
        StandIn.settle();
        shown.get().findViewById(R.id.course_tv_loadmore).performClick();
        StandIn.settle();
        // After load-more has moved past page one, a new intent for course 8 must restart the
        // comments at pageIndex 1 and replace the list, so it holds one row rather than adding
        // rows.
        shown.newIntent(new Intent().putExtra("", "8"));
        StandIn.settle();
        assertEquals("8", StandIn.sent("mCourseDetail").params().get(""));
        assertEquals("1", StandIn.sent("mCourseCommentList").params().get("pageIndex"));
        assertEquals(1, ((ListView) shown.get().findViewById(R.id.course_listview)).getAdapter().getCount());
    }

    @Test
    public void aNewIntentShowsTheCourseItNamesAndOneWithoutIdReloadsTheShownOne() {
        ActivityController<NewCourseDetailActivity> detail = Robolectric.buildActivity(NewCourseDetailActivity.class,
                new Intent().putExtra("id", "7")).setup();
        StandIn.settle();
        detail.newIntent(new Intent().putExtra("id", "9"));
        StandIn.settle();
        assertEquals("9", StandIn.sent("mCourseDetailNew").params().get("id"));
        // An intent without an id reloads the course last shown, 9, not the one the screen was
        // first built with, 7.
        detail.newIntent(new Intent());   // back from login: the shown course reloads
        StandIn.settle();
        assertEquals("9", StandIn.sent("mCourseDetailNew").params().get("id"));
    }

    @Test
    public void loadMoreAfterAFailedFirstCommentPageAsksForPageOne() {
        // The first comment page fails with status 1.
        StandIn.answer("mComments.do", "{\"status\":\"1\",\"msg\":\"\"}");
        NewCourseDetailActivity detail = Robolectric.buildActivity(NewCourseDetailActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        StandIn.settle();
        StandIn.answer("mComments.do", "{\"status\":\"0\",\"data\":{\"commentsCount\":\"1\",\"comments\":[{\"id\":\"8\","
                + "\"userId\":\"77\",\"name\":\"Wang\",\"commentStr\":\"Good coach\"}]}}");
        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout);
        // The load-more listener is taken from SmartRefreshLayout's private field and called
        // directly.
        ReflectionHelpers.<OnLoadMoreListener>getField(refresh, "mLoadMoreListener").onLoadMore(refresh);
        StandIn.settle();
        // Because the first page failed, load-more asks for page 1 again rather than page 2, and
        // the one returned comment fills the list.
        assertEquals("1", StandIn.sent("mComments").params().get("pageIndex"));
        assertEquals(1, ((ListView) detail.findViewById(R.id.item_listview)).getAdapter().getCount());
    }

    @Test
    public void shareWithANicknameAndAShortPhoneOpensTheShareBoard() {
        StandIn.answer("mCourseDetail.do", "{\"returnResult\":\"0\",\"messageInfo\":{\"id\":\"7\",\"title\":\"Forehand basics\","
                + "\"status\":\"1\",\"registers\":[],\"shareTitle\":\"Join\",\"shareContent\":\"Forehand\",\"shareLink\":\"s/7\"}}");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("", "7")).setup().get();
        StandIn.settle();
        // A nickname with a two-digit phone in the Diretor prefs must still let the share board
        // open.
        detail.getSharedPreferences("Diretor", 0).edit().putString("username", "Li").putString("phone", "13").commit();
        detail.findViewById(R.id.course_iv_share).performClick();
        assertTrue(shadowOf(detail.getApplication()).getLatestPopupWindow().isShowing());
    }
}
