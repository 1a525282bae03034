/*
 * Robolectric tests for ShareDetailActivity opened by clicking the first community feed row. The
 * tests cover the detail and comment list, likes, reply intents, the gallery intent and the share
 * board. DETAIL and COMMENTS hold the canned detail and comment replies, and the like test depends
 * on their counts. The last test builds VideoPlayActivity directly to check that playback waits
 * for the screen to resume.
 */
package com.lorravia.uo.activity.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.course.CommentActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.umeng.ShareBoardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post's detail reached from the community feed: comments, replies, like, photo gallery, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareDetailTest {
    /**
     * Post 9301 by user 2003 with like_count 23 and is_like 0, so one like should show 24. The
     * photos are comma-separated small and big URL lists, and the big ones are what the gallery
     * receives.
     */
    private static final String DETAIL = "{\"status\":\"0\",\"data\":{\"quick_input_texts\":\"\",\"shareTitle\":\"阿杰的动态\","
            + "\"shareContent\":\"双打\",\"shareLink\":\"share/dyn.html?id=9301\",\"detail\":{\"dynamics_id\":\"9301\",\"user_id\":\"2003\","
            + "\"user_name\":\"阿杰\",\"create_time\":\"2026-12-13 18:42:10\",\"content\":\"南山双打\",\"publish_address\":\"南山网球中心\","
            + "\"like_count\":\"23\",\"is_like\":\"0\",\"is_focus\":\"0\",\"s_imgUrls\":\"a_s.jpg,b_s.jpg\",\"b_imgUrls\":\"a.jpg,b.jpg\"}}}";
    /**
     * One comment, id 71 by user 2004; the reply intent must carry these as parentId and
     * beReplyId.
     */
    private static final String COMMENTS = "{\"status\":\"0\",\"data\":{\"commentsCount\":\"1\",\"comments\":"
            + "[{\"id\":\"71\",\"userId\":\"2004\",\"name\":\"Lily\",\"commentStr\":\"好球\",\"createTime\":\"2026-12-13 19:00:00\"}]}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putBoolean("login_ok", true).commit();
    }

    @After
    public void tearDown() {
        for (String name : new String[]{"getDynamicsInfoDetail.do", "mComments.do", "addUserLike.do"}) {
            StandIn.answer(name, null);
        }
    }

    /**
     * Clicks feed row 0 in the community tab, builds the detail from the started intent and
     * settles its detail and comment requests.
     */
    private ShareDetailActivity openFromFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_community).performClick();
        StandIn.settle();
        ((ListView) main.findViewById(R.id.dynamic_list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        StandIn.settle();
        return detail;
    }

    @Test
    public void detailCommentsLikeGalleryAndShare() {
        StandIn.answer("getDynamicsInfoDetail.do", DETAIL);
        StandIn.answer("mComments.do", COMMENTS);
        StandIn.answer("addUserLike.do", "{\"status\":\"0\",\"msg\":\"\"}");
        ShareDetailActivity detail = openFromFeed();

        // The detail request names the post by activeId, taken from the feed row's dynamics_id.
        assertEquals("9301", StandIn.sent("getDynamicsInfoDetail").params().get("activeId"));
        assertEquals("阿杰", ((TextView) detail.findViewById(R.id.share_detail_name)).getText().toString());
        assertEquals("南山网球中心", ((TextView) detail.findViewById(R.id.share_detail_address)).getText().toString());
        // The comment number shown comes from commentsCount in the comments reply.
        assertEquals("1", ((TextView) detail.findViewById(R.id.share_detail_tv_comment_num)).getText().toString());
        ListView comments = detail.findViewById(R.id.share_detail_list_view);
        assertEquals(2, comments.getAdapter().getCount()); // the post itself and one comment

        // like: sent once, count goes up
        detail.findViewById(R.id.detail_like_layout).performClick();
        StandIn.settle();
        // After the like succeeds the count goes from 23 to 24, and the request carries dataType
        // 13.
        assertEquals("13", StandIn.sent("addUserLike").params().get("dataType"));
        assertEquals("24", ((TextView) detail.findViewById(R.id.share_detail_tv_like_num)).getText().toString());

        // reply to the comment: the row's dialog opens the comment screen aimed at that comment
        comments.performItemClick(null, 1, 1);
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.dialog_title_1_tv).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("71", reply.getStringExtra("parentId"));
        assertEquals("2004", reply.getStringExtra("beReplyId"));

        // the photo grid opens the gallery at the tapped photo
        GridView grid = detail.findViewById(R.id.share_detail_grid);
        // Tapping photo 1 must pass the full-size URLs split on commas and the tapped position,
        // and the gallery must open without finishing.
        grid.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery2Activity.class.getName(), gallery.getComponent().getClassName());
        assertArrayEquals(new String[]{"a.jpg", "b.jpg"}, gallery.getStringArrayExtra("imgUrls"));
        assertEquals(1, gallery.getIntExtra("position", -1));
        Gallery2Activity photos = Robolectric.buildActivity(Gallery2Activity.class, gallery).setup().get();
        assertTrue(!photos.isFinishing());

        // share shows the share board
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.detail_share_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBoardDialog);
    }

    @Test
    public void likeBeforeDetailLoadsSendsNothing() {
        // With a failed detail reply no post is loaded, so the later like tap must send no
        // addUserLike request.
        StandIn.answer("getDynamicsInfoDetail.do", "{\"status\":\"1\",\"msg\":\"\"}");
        ShareDetailActivity detail = openFromFeed();
        detail.findViewById(R.id.detail_like_layout).performClick();
        StandIn.settle();
        assertEquals(null, StandIn.sent("addUserLike"));
    }

    @Test
    public void videoPausedBeforeItLoadsWaitsForTheScreenToResume() {
        // the intent the detail sends for a video post
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("tag", "URL").putExtra("videoUrl", AppUtils.apiBaseUrl + "upload/dyn/9301.mp4");
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        // Pausing before the video is prepared is the case under test, so pause comes before
        // onPrepared is fired.
        screen.pause();
        // The VideoView is reached by position: first child of the player, which is the first
        // child of review_frame, so a layout change breaks this lookup.
        ViewGroup player = (ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.review_frame)).getChildAt(0);
        VideoView video = (VideoView) player.getChildAt(0);
        // onPrepared is fired by hand with a fresh MediaPlayer; while paused it must not start,
        // and resume must start it.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(video.isPlaying());
        screen.resume();
        assertTrue(video.isPlaying());
    }
}
