/*
 * Robolectric tests for ShareActivity, built through the chain MainActivity release button,
 * ReleaseActivity, then the dynamic layout. The main test replays each child screen's result into
 * the share screen through receiveResult. It then checks that the publishDynamicsInfo.do request
 * holds the text, the tag, the uploaded image URLs, the place and the picked activity. The other
 * tests check that a failed upload or empty content sends no publish request and that a post with
 * two option rows toggled closes the screen. setUp signs in 2001 and grants write storage
 * permission before any screen opens.
 */
package com.lorravia.uo.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.postevents.ReleaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Publish a post with a photo from the album, a sport tag, a searched place and a linked recent hot activity;
 * under native graphics, as the start runs, where decoding the photo reads java.io's FileDescriptor (surefire opens it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PublishPostTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putBoolean("login_ok", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Resets every endpoint this class answers so no canned reply outlasts its test.
        for (String name : new String[]{"getRecentHotActivity.do", "uploadDynamicsInfoImg.do", "publishDynamicsInfo.do",
                "getReadyDynamicsInfo.do"}) {
            StandIn.answer(name, null);
        }
    }

    /**
     * Each screen is built from the intent its predecessor started, and the share screen's startup
     * requests are settled before it is returned.
     */
    private ShareActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_release).performClick();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        release.findViewById(R.id.release_dynamic_layout).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(release).getNextStartedActivity()).setup().get();
        StandIn.settle();
        return share;
    }

    @Test
    public void publishWithPhotoPlaceAndActivity() throws IOException {
        StandIn.answer("getRecentHotActivity.do", "{\"status\":\"0\",\"data\":{\"hotList\":[{\"id\":\"301\",\"title\":\"周末双打约球\",\"type\":\"3\"}]}}");
        StandIn.answer("uploadDynamicsInfoImg.do", "{\"status\":\"0\",\"data\":{\"b_imgUrl\":\"up/b1.jpg\",\"s_imgUrl\":\"up/s1.jpg\"}}");
        StandIn.answer("publishDynamicsInfo.do", "{\"status\":\"0\",\"data\":\"9401\"}");
        // quick_input_texts is comma-separated; the test expects the first word to become the
        // first chip in tip_layout, whose tap adds "#网球" to the text.
        StandIn.answer("getReadyDynamicsInfo.do", "{\"status\":\"0\",\"data\":{\"quick_input_texts\":\"网球,羽毛球\"}}");
        ShareActivity share = openFromMain();
        ((EditText) share.findViewById(R.id.share_content)).setText("今晚夜场");
        // a sport tag: its chip puts "#网球" into the text
        ((android.view.ViewGroup) share.findViewById(R.id.tip_layout)).getChildAt(0).findViewById(R.id.item_text).performClick();

        // album: the add cell opens the photo dialog, its first row the picker; the picker hands back one photo
        android.widget.GridView grid = share.findViewById(R.id.share_grid);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_1_tv).performClick();
        Intent picker = shadowOf(share).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        // A real 8x8 JPEG is written with javax.imageio so decoding under native graphics has
        // actual image bytes to read.
        File photo = File.createTempFile("court", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(photo.getPath(), photo.getName(), 1L, 1, photo.length(), 1, "image/jpeg", 0L));
        // 19901026 goes in as the result code, and the request intent is the one the share screen
        // started, so the result is delivered against that launch.
        shadowOf(share).receiveResult(picker, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));

        // place: searched on the place screen (stand-in: stubs/server/data/places.json) and picked from its list
        share.findViewById(R.id.share_address_layout).performClick();
        Intent placeIntent = shadowOf(share).getNextStartedActivity();
        LocationPlaceActivity place = Robolectric.buildActivity(LocationPlaceActivity.class, placeIntent).setup().get();
        StandIn.settle();
        EditText query = place.findViewById(R.id.search_edit);
        query.setText("网球");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        ListView places = place.findViewById(R.id.place_list);
        // The place search is expected to list three places; row 1 is the one picked.
        assertEquals(3, places.getAdapter().getCount());
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        // The place screen's own result code and intent are passed back unchanged, as the system
        // would when it finishes.
        shadowOf(share).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // endsWith is used because the address text carries something in front of the place name.
        assertTrue(((TextView) share.findViewById(R.id.share_address)).getText().toString().endsWith(" 南山网球中心"));

        // recent hot activity: picked from the server's list
        share.findViewById(R.id.share_recent_hot_layout).performClick();
        Intent hotIntent = shadowOf(share).getNextStartedActivity();
        RecentHotActivity hot = Robolectric.buildActivity(RecentHotActivity.class, hotIntent).setup().get();
        StandIn.settle();
        ListView hotList = hot.findViewById(R.id.list_view);
        // Selecting the row alone is not enough; the header's right button confirms the choice and
        // sets the result.
        hotList.performItemClick(hotList.getAdapter().getView(0, null, hotList), 0, 0);
        hot.findViewById(R.id.header_rigth).performClick();
        shadowOf(share).receiveResult(hotIntent, shadowOf(hot).getResultCode(), shadowOf(hot).getResultIntent());
        assertEquals("活动 • 周末双打约球", ((TextView) share.findViewById(R.id.share_recent_hot_tv)).getText().toString());

        share.findViewById(R.id.header_rigth).performClick();
        // Two settles are needed: the first handles the photo upload, and the publish request that
        // uses its URLs only goes out after that.
        StandIn.settle();
        StandIn.settle();
        Map<String, String> sent = StandIn.sent("publishDynamicsInfo").params();
        assertTrue(sent.get("content").contains("今晚夜场") && sent.get("content").contains("#网球"));
        // Both URLs come from the upload reply, which shows that publishing waited for the upload.
        assertEquals("up/b1.jpg", sent.get("b_imgUrls"));
        assertEquals("up/s1.jpg", sent.get("s_imgUrls"));
        assertTrue(sent.get("publish_address").endsWith("南山网球中心"));
        // recentHotStr carries the picked activity as JSON with its id 301.
        assertTrue(sent.get("recentHotStr").contains("\"id\":\"301\""));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After success the share screen is expected to start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedPhotoUploadPublishesNothing() throws IOException {
        StandIn.answer("uploadDynamicsInfoImg.do", "{\"status\":\"1\",\"msg\":\"\"}");
        ShareActivity share = openFromMain();
        ((android.widget.GridView) share.findViewById(R.id.share_grid)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_1_tv).performClick();
        File photo = File.createTempFile("court", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(photo.getPath(), photo.getName(), 1L, 1, photo.length(), 1, "image/jpeg", 0L));
        // The same photo flow as the main test, but here the upload answers status 1.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        share.findViewById(R.id.header_rigth).performClick();
        StandIn.settle();
        // sent returns null when no matching request was recorded, so nothing was published.
        assertEquals(null, StandIn.sent("publishDynamicsInfo"));
        assertEquals("图片上传失败,请更换网络重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privatePostWithWeiboClosesScreen() {
        StandIn.answer("publishDynamicsInfo.do", "{\"status\":\"0\",\"data\":\"9402\"}");
        ShareActivity share = openFromMain();
        ((EditText) share.findViewById(R.id.share_content)).setText("今晚夜场");
        // Both option rows are tapped once before publishing; with them the success reply is
        // expected to finish the screen.
        share.findViewById(R.id.share_weibo_layout).performClick();
        share.findViewById(R.id.share_sync_text).performClick();
        share.findViewById(R.id.header_rigth).performClick();
        StandIn.settle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void emptyPostIsRefused() {
        ShareActivity share = openFromMain();
        // With no content the screen refuses locally with a toast, before any request.
        share.findViewById(R.id.header_rigth).performClick();
        assertEquals("随便写点啥呗。。。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.sent("publishDynamicsInfo"));
    }
}
