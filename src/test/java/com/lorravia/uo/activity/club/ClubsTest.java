/*
 * Drives the club screens under Robolectric, one flow per test: each test answers the server
 * endpoints it needs through StandIn, opens a screen either directly or from the club list, taps
 * views, then checks both the parameters a screen sent and what it shows. setUp logs in a fixed
 * user whose chat account is u2001 and answers the list and request-count endpoints that every
 * list-based test reads. tearDown passes null as the answer of each name in ENDPOINTS, so that
 * answers set in one test are not left for the next. Screens started by another screen are taken
 * over with MyTestSupport.follow, and popups kept in private fields are reached through
 * ReflectionHelpers.
 */
package com.lorravia.uo.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * Clubs from the club list (nothing outside the club screens opens it): create a club with logo and city and
 * add its members; a joined club's settings, rename, add members and share its card; another club's card, its members
 * and sharing it; the blacklist and the user search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ClubsTest {
    /**
     * Lists each endpoint answered anywhere in this class, so tearDown can reset them all; add a
     * name here when a test starts answering a new endpoint.
     */
    private static final String[] ENDPOINTS = {"getGroupList.do", "getGroupReqCount.do", "uploadGroupLogo.do", "saveImGroup.do",
            "searchImUser.do", "getGroupInfo.do", "editGroupInfo.do", "getBlacklist.do", "removeBlackList.do", "searchGroup.do"};
    /**
     * Reply of getGroupInfo.do for joined club 41, whose chat group is g41. Province and city
     * joined make the settings' city line (广东深圳), and the two members give the count in the title,
     * 南山网球会(2), and the two views in the member container.
     */
    private static final String SETTINGS = "{\"status\":\"0\",\"data\":{\"type\":\"1\",\"group\":{\"id\":\"41\",\"groupId\":\"g41\","
            + "\"name\":\"南山网球会\",\"logoImg\":\"up/g41.png\",\"province\":\"广东\",\"city\":\"深圳\",\"venueName\":\"南山网球中心\","
            + "\"introduce\":\"周末约球\"},\"members\":[{\"userId\":\"u2001\",\"nickName\":\"阿明\"},{\"userId\":\"u2003\",\"nickName\":\"阿杰\"}]}}";

    @Before
    public void setUp() {
        // Drops requests recorded by earlier tests, so StandIn.sent sees only this test's calls
        // and returns null for an endpoint this test never reached.
        StandIn.server().clearRequests();
        StandIn.enableClicks();
        // The list sends imId (u2001), the join request sends imName (阿明), and
        // clubsNeedTheChatAccount removes imId to see the list refuse to load.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("imId", "u2001").putString("imName", "阿明")
                .putBoolean("login_ok", true).commit();
        // One page with one joined club (41/g41) for my_club_listview and one other club (42/g42)
        // for club_listview; tests tap row 0 of either list.
        StandIn.answer("getGroupList.do", "{\"status\":\"0\",\"data\":{\"pageCount\":1,\"myGroups\":[{\"id\":\"41\",\"groupId\":\"g41\","
                + "\"name\":\"南山网球会\",\"city\":\"深圳\",\"venueName\":\"南山网球中心\"}],\"groups\":[{\"id\":\"42\",\"groupId\":\"g42\","
                + "\"name\":\"福田球友会\",\"city\":\"深圳\"}]}}");
        // This pending request count of 2 is what header_add_mes shows.
        StandIn.answer("getGroupReqCount.do", "{\"status\":\"0\",\"data\":2}");
        // Storage permission is granted before any screen starts;
        // cameraIsHandedAFileOfTheAppsProvider grants the camera permission on top of it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (String name : ENDPOINTS) {
            StandIn.answer(name, null);
        }
    }

    /**
     * Builds the club list through its full start-up, then settles so the getGroupList and
     * getGroupReqCount answers are in the lists before the caller reads them. It is not private,
     * so other classes of this package can call it.
     */
    static ClubListActivity openList() {
        ClubListActivity list = Robolectric.buildActivity(ClubListActivity.class).setup().get();
        StandIn.settle();
        return list;
    }

    /** Taps an entry of the list's add menu. */
    private static <T extends Activity> T menu(ClubListActivity list, int entry, Class<T> screen) {
        list.findViewById(R.id.header_add).performClick();
        // The add menu is a PopupWindow held in the list's private popupWindow field, so its
        // entries are found in the popup's content view rather than in the activity; follow then
        // takes over the screen the tap started.
        PopupWindow popup = ReflectionHelpers.getField(list, "popupWindow");
        popup.getContentView().findViewById(entry).performClick();
        return MyTestSupport.follow(list, screen);
    }

    /**
     * Asks the adapter for the row instead of looking up a laid-out child, so a row exists even
     * though the ListView was never measured. Each call asks the adapter again, so a later call
     * reflects the adapter's current state, as the 已添加 check below relies on.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void createClubWithLogoAndCityThenAddMembers() {
        // The logo upload returns path up/g43.png and creation returns group g43; the create
        // request must later carry that path as logoImg.
        StandIn.answer("uploadGroupLogo.do", "{\"status\":\"0\",\"data\":\"up/g43.png\"}");
        StandIn.answer("saveImGroup.do", "{\"status\":\"0\",\"data\":\"g43\"}");
        StandIn.answer("searchImUser.do", "{\"status\":\"0\",\"data\":[{\"userId\":\"u2009\",\"nickName\":\"小王\"}]}");
        ClubListActivity list = openList();
        // The list request carries the logged-in user's chat account.
        assertEquals("u2001", StandIn.sent("getGroupList").params().get("imId"));
        assertEquals(1, ((ListView) list.findViewById(R.id.my_club_listview)).getAdapter().getCount());
        assertEquals(1, ((ListView) list.findViewById(R.id.club_listview)).getAdapter().getCount());
        assertEquals("2", ((TextView) list.findViewById(R.id.header_add_mes)).getText().toString());

        // The menu's creat_club_text entry opens the create screen.
        ClubFoundActivity found = menu(list, R.id.creat_club_text, ClubFoundActivity.class);
        ((EditText) found.findViewById(R.id.club_et_name)).setText("前海网球会");
        // logo: the photo sheet's album entry; the album hands back a bitmap
        found.findViewById(R.id.club_iv_logo).performClick();
        // On the create screen the photo sheet is held in a private field also named popupWindow.
        PopupWindow sheet = ReflectionHelpers.getField(found, "popupWindow");
        sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(found).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // This album result carries a bitmap in the data extra, not a Uri; the screen uploads it,
        // and the test checks only that the img parameter is not empty.
        shadowOf(found).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        StandIn.settle();
        assertTrue(StandIn.sent("uploadGroupLogo").params().get("img").length() > 0);
        // city: the picker's wheels come from the address.txt asset; sure takes the first province and city
        found.findViewById(R.id.club_tv_city).performClick();
        // Sure closes the wheel dialog; idling the main looper lets the chosen value reach
        // club_tv_city. The view shows province and city joined (北京市北京市), while saveImGroup later
        // gets the city alone (北京市).
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市北京市", ((TextView) found.findViewById(R.id.club_tv_city)).getText().toString());
        ((EditText) found.findViewById(R.id.club_et_des)).setText("夜场双打");
        // header_rigth is the save button; it sends saveImGroup with the name, the uploaded logo
        // path, the city and the chat account.
        found.findViewById(R.id.header_rigth).performClick();
        StandIn.settle();
        Map<String, String> sent = StandIn.sent("saveImGroup").params();
        assertEquals("前海网球会", sent.get("name"));
        assertEquals("up/g43.png", sent.get("logoImg"));
        assertEquals("北京市", sent.get("city"));
        assertEquals("u2001", sent.get("imId"));
        assertEquals("创建成功,请添加成员", ShadowToast.getTextOfLatestToast());

        // After a successful create, the create screen starts AddClubMemberActivity, which is
        // taken over here.
        AddClubMemberActivity add = MyTestSupport.follow(found, AddClubMemberActivity.class);
        ((EditText) add.findViewById(R.id.search_et_search)).setText("13800138000");
        add.findViewById(R.id.search_tv_search).performClick();
        StandIn.settle();
        // The typed text is sent as the phone parameter.
        assertEquals("13800138000", StandIn.sent("searchImUser").params().get("phone"));
        ListView found2 = add.findViewById(R.id.search_lv);
        // Tapping the first result's action adds that user; awaitToast waits for the success
        // toast, after which a fresh row from the adapter shows the action changed to 已添加.
        row(found2, 0).findViewById(R.id.member_tv_action).performClick();
        StandIn.awaitToast("添加成功");
        assertEquals("已添加", ((TextView) row(found2, 0).findViewById(R.id.member_tv_action)).getText().toString());
    }

    @Test
    public void stayingAfterBackKeepsTheCityToSend() {
        StandIn.answer("uploadGroupLogo.do", "{\"status\":\"0\",\"data\":\"up/g43.png\"}");
        StandIn.answer("saveImGroup.do", "{\"status\":\"0\",\"data\":\"g43\"}");
        ClubFoundActivity found = menu(openList(), R.id.creat_club_text, ClubFoundActivity.class);
        ((EditText) found.findViewById(R.id.club_et_name)).setText("前海网球会");
        ((EditText) found.findViewById(R.id.club_et_des)).setText("夜场双打");
        found.findViewById(R.id.club_iv_logo).performClick();
        PopupWindow sheet = ReflectionHelpers.getField(found, "popupWindow");
        sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        shadowOf(found).receiveResult(shadowOf(found).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        StandIn.settle();
        found.findViewById(R.id.club_tv_city).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();
        StandIn.settle();
        // Back on a filled form asks for confirmation. Choosing cancel must keep the screen and
        // the city it already chose, so the later save still sends 北京市.
        found.findViewById(R.id.back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel).performClick();
        StandIn.settle();
        found.findViewById(R.id.header_rigth).performClick();
        StandIn.settle();
        assertEquals("北京市", StandIn.sent("saveImGroup").params().get("city"));
    }

    @Test
    public void emptyClubIsRefused() {
        ClubFoundActivity found = menu(openList(), R.id.creat_club_text, ClubFoundActivity.class);
        // Save checks the name first and then the logo; this first tap has neither, so the name
        // toast appears.
        found.findViewById(R.id.header_rigth).performClick();
        assertEquals("请输入俱乐部名称", ShadowToast.getTextOfLatestToast());
        StandIn.settle(); // lets ButterKnife take the next click
        ((EditText) found.findViewById(R.id.club_et_name)).setText("前海网球会");
        found.findViewById(R.id.header_rigth).performClick();
        // With a name but no uploaded logo, the logo toast appears; neither refusal sends
        // saveImGroup.
        assertEquals("请上传LOGO", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.sent("saveImGroup"));
    }

    @Test
    public void joinedClubSettingsRenameMembersAndShareCard() {
        StandIn.answer("getGroupInfo.do", SETTINGS);
        StandIn.answer("editGroupInfo.do", "{\"status\":\"0\"}");
        StandIn.answer("searchImUser.do", "{\"status\":\"0\",\"data\":[{\"userId\":\"u2009\",\"nickName\":\"小王\"}]}");
        ClubListActivity list = openList();
        ListView mine = list.findViewById(R.id.my_club_listview);
        // A joined club's row opens its group chat on g41, not its card.
        row(mine, 0).performClick();
        ChatActivity chat = MyTestSupport.follow(list, ChatActivity.class);
        assertEquals("g41", chat.getChatUserId());

        // the chat's details button opens the settings
        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).onEnterToChatDetails();
        ClubSettingActivity settings = MyTestSupport.follow(chat, ClubSettingActivity.class);
        assertEquals("g41", StandIn.sent("getGroupInfo").params().get("groupId"));
        // The title is the name followed by the member count in brackets, 2 here for the two
        // members of SETTINGS.
        assertEquals("南山网球会(2)", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        assertEquals("广东深圳", ((TextView) settings.findViewById(R.id.setting_tv_city)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) settings.findViewById(R.id.info_member_container)).getChildCount());

        settings.findViewById(R.id.setting_tv_name).performClick();
        ClubNameActivity rename = MyTestSupport.follow(settings, ClubNameActivity.class);
        assertEquals("南山网球会", ((EditText) rename.findViewById(R.id.club_et_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.club_et_name)).setText("南山网球俱乐部");
        // Saving sends the new name with the club's numeric id 41, not the chat id g41, and closes
        // the rename screen on success.
        rename.findViewById(R.id.header_rigth).performClick();
        StandIn.settle();
        assertEquals("南山网球俱乐部", StandIn.sent("editGroupInfo").params().get("name"));
        assertEquals("41", StandIn.sent("editGroupInfo").params().get("id"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());

        settings.findViewById(R.id.item_iv_add).performClick();
        AddMemberActivity add = MyTestSupport.follow(settings, AddMemberActivity.class);
        ((EditText) add.findViewById(R.id.search_et_search)).setText("13800138000");
        add.findViewById(R.id.search_tv_search).performClick();
        StandIn.settle();
        // This add screen's search carries the club's numeric id as gId along with the typed
        // phone.
        assertEquals("41", StandIn.sent("searchImUser").params().get("gId"));
        assertEquals(1, ((ListView) add.findViewById(R.id.search_lv)).getAdapter().getCount());

        // share the card in the app: the share sheet's first entry, then a found user
        settings.findViewById(R.id.setting_rl_share).performClick();
        // On the settings screen the share sheet is the private field sharePopup.
        PopupWindow share = ReflectionHelpers.getField(settings, "sharePopup");
        share.getContentView().findViewById(R.id.club_ucheng_share).performClick();
        ClubShareActivity card = MyTestSupport.follow(settings, ClubShareActivity.class);
        ((EditText) card.findViewById(R.id.search_et_search)).setText("13800138000");
        card.findViewById(R.id.search_tv_search).performClick();
        StandIn.settle();
        ListView users = card.findViewById(R.id.search_lv);
        // no_data_tip stays hidden once a search returns a user.
        assertFalse(card.findViewById(R.id.no_data_tip).isShown());
        // Tapping the found user's action sends a chat message to u2009, read back from that
        // user's conversation. Its text is the club name behind the [俱乐部名片] prefix.
        row(users, 0).findViewById(R.id.member_tv_action).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        EMConversation sentTo = EMClient.getInstance().chatManager().getConversation("u2009", null);
        assertEquals("[俱乐部名片]南山网球会", sentTo.getLastMessage().getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedLogoTurnedByExifIsUploadedUpright() throws Exception {
        StandIn.answer("getGroupInfo.do", SETTINGS);
        StandIn.answer("uploadGroupLogo.do", "{\"status\":\"0\",\"data\":\"up/g41b.png\"}");
        // a 16 x 8 photo whose EXIF says it was taken turned by 90 degrees, in the media store
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] b = jpeg.toByteArray();
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "logo.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The photo is put into MediaStore so the album result can name it by content Uri.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri);
        // The orientation segment is written after the first two bytes of the encoded stream and
        // before the rest of it, so the file stays a single JPEG.
        out.write(b, 0, 2);
        out.write(exif);
        out.write(b, 2, b.length - 2);
        out.close();

        // Built straight from an intent with groupId g41, so the test skips the list and the chat.
        ClubSettingActivity settings = Robolectric.buildActivity(ClubSettingActivity.class,
                new Intent().putExtra("groupId", "g41")).setup().get();
        StandIn.settle();
        settings.findViewById(R.id.setting_iv_logo).performClick();
        // On the settings screen the photo sheet is the private field photoPopup, not popupWindow
        // as on the create screen.
        PopupWindow sheet = ReflectionHelpers.getField(settings, "photoPopup");
        sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // This time the album hands back a Uri in the result's data rather than a bitmap extra.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        StandIn.settle();
        // img is sent as Base64. Decoding it gives 8 wide and 16 tall, which is the 16 x 8 source
        // turned a quarter turn, so the screen applied the orientation before uploading.
        byte[] sent = Base64.decode(StandIn.sent("uploadGroupLogo").params().get("img"), Base64.DEFAULT);
        Bitmap logo = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(8, logo.getWidth());
        assertEquals(16, logo.getHeight());
    }

    @Test
    public void cameraIsHandedAFileOfTheAppsProvider() {
        StandIn.answer("getGroupInfo.do", SETTINGS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone, the public picture folder lies on external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ClubSettingActivity settings = Robolectric.buildActivity(ClubSettingActivity.class,
                new Intent().putExtra("groupId", "g41")).setup().get();
        StandIn.settle();
        settings.findViewById(R.id.setting_iv_logo).performClick();
        PopupWindow sheet = ReflectionHelpers.getField(settings, "photoPopup");
        // The camera entry starts an ACTION_IMAGE_CAPTURE intent that names where the photo is to
        // be written.
        sheet.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(settings).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT must be a content Uri under the app's provider authority; the check looks
        // only at the authority.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lorravia.uo.fileprovider", out.getAuthority());
    }

    @Test
    public void otherClubCardMembersAndShare() {
        // join 0 marks the user as outside club 42. The card shows 2 members, and the member of
        // type 1 is the one whose name appears as owner.
        StandIn.answer("getGroupInfo.do", "{\"status\":\"0\",\"data\":{\"join\":\"0\",\"group\":{\"id\":\"42\",\"name\":\"福田球友会\","
                + "\"province\":\"广东\",\"city\":\"深圳\",\"venueName\":\"福田体育公园\",\"introduce\":\"欢迎\"},\"members\":["
                + "{\"userId\":\"u3001\",\"nickName\":\"老陈\",\"type\":\"1\"},{\"userId\":\"u3002\",\"nickName\":\"小李\",\"type\":\"0\"}]}}");
        ClubListActivity list = openList();
        // A row of the other-clubs list opens the club's card, not a chat.
        row((ListView) list.findViewById(R.id.club_listview), 0).performClick();
        ClubMingpianDetailActivity detail = MyTestSupport.follow(list, ClubMingpianDetailActivity.class);
        assertEquals("g42", StandIn.sent("getGroupInfo").params().get("groupId"));
        assertEquals("福田球友会", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());
        assertEquals("成员人数 2", ((TextView) detail.findViewById(R.id.group_num)).getText().toString());
        assertEquals("老陈", ((TextView) detail.findViewById(R.id.group_owner_name)).getText().toString());

        detail.findViewById(R.id.group_member_layout).performClick();
        ClubMemberListActivity members = MyTestSupport.follow(detail, ClubMemberListActivity.class);
        // The member list asks for the same group info by g42 again, and its grid shows both
        // members.
        assertEquals("g42", StandIn.sent("getGroupInfo").params().get("groupId"));
        assertEquals(2, ((android.widget.GridView) members.findViewById(R.id.gridView)).getAdapter().getCount());

        // the card's share sheet: WeChat goes to the share stand-in
        detail.findViewById(R.id.header_share).performClick();
        PopupWindow share = ReflectionHelpers.getField(detail, "sharePopup");
        assertTrue(share.isShowing());
        // On another club's card the in-app share entry is hidden.
        assertEquals(View.GONE, share.getContentView().findViewById(R.id.club_ucheng_share).getVisibility());
        share.getContentView().findViewById(R.id.club_weixin_share).performClick();
        // Picking a share entry closes the sheet.
        assertTrue(!share.isShowing());

        // asking to join
        detail.findViewById(R.id.group_submit).performClick();
        // The join request sends the user's nickname from prefs, and the button text changes to
        // 已申请.
        StandIn.awaitToast(detail.getString(R.string.send_the_request_is));
        StandIn.settle();
        assertEquals("阿明", StandIn.sent("addGroupReq").params().get("imName"));
        assertEquals("已申请", ((TextView) detail.findViewById(R.id.group_submit)).getText().toString());
    }

    @Test
    public void blacklistAndUserSearch() {
        StandIn.answer("getBlacklist.do", "{\"status\":\"0\",\"data\":[{\"id\":\"71\",\"nickName\":\"捣乱者\"}]}");
        StandIn.answer("removeBlackList.do", "{\"status\":\"0\"}");
        StandIn.answer("searchImUser.do", "{\"status\":\"0\",\"data\":[{\"userId\":\"2009\",\"nickName\":\"小王\"}]}");
        ClubListActivity list = openList();
        BlackListActivity black = menu(list, R.id.black_list_text, BlackListActivity.class);
        // The blacklist is requested for the logged-in chat account.
        assertEquals("u2001", StandIn.sent("getBlacklist").params().get("imId"));
        ListView blocked = black.findViewById(R.id.listview);
        assertEquals(1, blocked.getAdapter().getCount());
        assertFalse(black.findViewById(R.id.no_data_tip).isShown());
        row(blocked, 0).findViewById(R.id.item_tv_remove).performClick();
        // Removing asks for confirmation first; dialog_lift confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        // Removal sends the entry's id, 71, and drops it from the adapter, leaving the list empty.
        assertEquals("71", StandIn.sent("removeBlackList").params().get("id"));
        assertEquals(0, blocked.getAdapter().getCount());

        // The same club list's add menu is opened a second time for the user search.
        MemberSearchActivity search = menu(list, R.id.search_user_text, MemberSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_et_search)).setText("13800138000");
        search.findViewById(R.id.search_tv_search).performClick();
        StandIn.settle();
        ListView users = search.findViewById(R.id.search_lv);
        // The item click needs no view. Position 0 opens the personal center with the found userId
        // 2009 as its id extra.
        users.performItemClick(null, 0, 0);
        Intent center = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("2009", center.getStringExtra("id"));
    }

    @Test
    public void aUserSearchWithoutDataShowsNoOne() {
        // A success status with no data field at all.
        StandIn.answer("searchImUser.do", "{\"status\":\"0\"}");
        // One intent carries both the numeric and the chat id, so any of the three search screens
        // finds the id it reads.
        Intent intent = new Intent().putExtra("gId", "41").putExtra("groupId", "g41");
        for (Class<? extends Activity> screen : Arrays.asList(ClubShareActivity.class, AddMemberActivity.class, MemberSearchActivity.class)) {
            Activity search = Robolectric.buildActivity(screen, intent).setup().get();
            ((EditText) search.findViewById(R.id.search_et_search)).setText("13800138000");
            search.findViewById(R.id.search_tv_search).performClick();
            StandIn.settle();
            // Each of the three screens must show no_data_layout when the answer has no data.
            assertTrue(search.findViewById(R.id.no_data_layout).isShown());
        }
    }

    @Test
    public void clubsNeedTheChatAccount() {
        // Without a chat account the list refuses to load: it shows 参数错误 and sends no
        // getGroupList.
        MyApplication.getInstance().prefs.edit().remove("imId").commit();
        openList();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.sent("getGroupList"));
    }

    @Test
    public void aFoundClubOpensItsCard() {
        // The search answer holds club 41, which is one of the user's joined clubs.
        StandIn.answer("searchGroup.do", "{\"status\":\"0\",\"data\":[{\"id\":\"41\",\"groupId\":\"g41\",\"name\":\"南山网球会\"}]}");
        ClubListActivity list = openList();
        ((EditText) list.findViewById(R.id.club_search_edit)).setText("南山");
        list.findViewById(R.id.club_search_text).performClick();
        StandIn.settle();
        // The typed text is sent as name, and the other-clubs list is hidden while results are
        // shown.
        assertEquals("南山", StandIn.sent("searchGroup").params().get("name"));
        assertEquals(View.GONE, list.findViewById(R.id.club_listview).getVisibility());
        // the results take the joined list's place, yet a joined club found there opens its card, not its chat
        row((ListView) list.findViewById(R.id.my_club_listview), 0).performClick();
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals(ClubMingpianDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("g41", card.getStringExtra("groupId"));
    }

    @Test
    public void renameNeedsANewName() {
        // The intent holds the current name and the club's numeric id; nameType selects the name
        // field.
        Intent intent = new Intent().putExtra("nameType", "name").putExtra("name", "南山网球会").putExtra("id", "41");
        ClubNameActivity rename = Robolectric.buildActivity(ClubNameActivity.class, intent).setup().get();
        EditText name = rename.findViewById(R.id.club_et_name);
        // A name of spaces only counts as empty after trimming, so it is refused with the name
        // toast.
        name.setText("  ");
        rename.findViewById(R.id.header_rigth).performClick();
        assertEquals("请输入俱乐部名称", ShadowToast.getTextOfLatestToast());
        // A name equal to the current one once trimmed closes the screen without sending
        // editGroupInfo.
        name.setText(" 南山网球会 ");
        rename.findViewById(R.id.header_rigth).performClick();
        assertTrue(rename.isFinishing());
        assertEquals(null, StandIn.sent("editGroupInfo"));
    }
}
