/*
 * Drives a joined club's chat under Robolectric. The club list opens the chat, text is typed and
 * sent, and incoming messages are injected through EMClient's chat manager. Results are read both
 * from the stored conversation and from the chat fragment's ListView. setUp logs user 2001 in,
 * answers the two club-list requests and empties the club and friend conversations, so every test
 * starts with no messages; tearDown drops those answers. find walks the view tree, menu drives the
 * long-press menu activity and returns its result to the chat, and videos installs a provider that
 * serves a fixed video cursor to the grid picker.
 */
package com.lorravia.uo.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** A joined club's chat: send, receive, the message menu and forwarding, a video from the device's grid; the menu's other entries and the video length rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ClubChatTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // commit() writes synchronously, so the login is stored before any activity of the test
        // starts.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("imId", "u2001").putBoolean("login_ok", true).commit();
        // The one club has server id 41 and chat group id g41; the tests read the conversation
        // "g41", so the two must agree.
        StandIn.answer("getGroupList.do", "{\"status\":\"0\",\"data\":{\"pageCount\":1,\"myGroups\":[{\"id\":\"41\",\"groupId\":\"g41\","
                + "\"name\":\"南山网球会\"}],\"groups\":[]}}");
        StandIn.answer("getGroupReqCount.do", "{\"status\":\"0\",\"data\":0}");
        // Emptying g41 and u2009 here lets counts start from zero in each test, e.g.
        // menuCopiesAndDeletes expects 0 messages after one delete; a conversation that does not
        // exist yet comes back null and is skipped.
        for (String id : new String[]{"g41", "u2009"}) {
            EMConversation old = EMClient.getInstance().chatManager().getConversation(id, null);
            if (old != null) {
                old.clearAllMessages();
            }
        }
    }

    @After
    public void tearDown() {
        // Each name answered in setUp is answered with null, so later test classes do not inherit
        // the club list.
        StandIn.answer("getGroupList.do", null);
        StandIn.answer("getGroupReqCount.do", null);
    }

    /** The chat screen's view of a class, or with a text, found in the fragment's views. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first and pre-order: the first match in child order wins, so with several
        // EditTexts the earliest in the tree is returned. The text is compared only when given,
        // and callers give it only with TextView types such as Button.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Children are searched in index order; null comes back when nothing in the whole tree
        // matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View chatView(ChatActivity chat) {
        // The chat's views live in the fragment hosted in R.id.container, so every lookup starts
        // from that fragment's view rather than the activity's.
        return chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String lastLine(ChatActivity chat) {
        ListView lines = find(chatView(chat), ListView.class, null);
        // The adapter holds one String per message line and the last one is at count - 1; after
        // the video is sent it is "[视频] 12\"".
        return (String) lines.getAdapter().getItem(lines.getAdapter().getCount() - 1);
    }

    private static ChatActivity openClubChat(ClubListActivity list) {
        ListView clubs = list.findViewById(R.id.my_club_listview);
        // getView(0, null, clubs) builds the row of the only club fresh, and its click starts the
        // chat that MyTestSupport.follow returns as a ChatActivity.
        clubs.getAdapter().getView(0, null, clubs).performClick();
        return MyTestSupport.follow(list, ChatActivity.class);
    }

    /** Long-presses the chat's first message and picks the menu entry; the menu's result goes back to the chat. */
    private static void menu(ChatActivity chat, String entry) {
        ListView lines = find(chatView(chat), ListView.class, null);
        // The listener is called directly with a null view, position 0 and id 0, i.e. the first
        // message; the chat answers by starting ContextMenuActivity, whose intent is read next.
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
        Intent menuIntent = shadowOf(chat).getNextStartedActivity();
        // The menu is built from that same intent, so it sees the extras the chat put in.
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, menuIntent).setup().get();
        find(menu.getWindow().getDecorView(), TextView.class, entry).performClick();
        // The menu's result code goes back to the chat for menuIntent with no data intent; the
        // copy, delete and forward checks after menu(...) depend on this delivery.
        shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
    }

    /** Puts the videos (path, length in ms) in the device's media store. */
    private static void videos(Object[]... rows) {
        // DATA is the file path and DURATION the length in milliseconds; _ID is the id a grid cell
        // reports when tapped.
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION});
        // Ids start at 7 and rise by one per row, so the first video is id 7, the id the tests
        // pass to performItemClick.
        long id = 7;
        for (Object[] row : rows) {
            videos.addRow(new Object[]{id++, row[0], row[1]});
        }
        // Registers Videos under MediaStore's authority in the shadow resolver, so the grid's
        // media queries reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Videos(videos));
    }

    @Test
    public void sendReceiveForwardAndVideo() throws IOException {
        ClubListActivity list = ClubsTest.openList();
        ChatActivity chat = openClubChat(list);

        // send
        find(chatView(chat), EditText.class, null).setText("今晚七点");
        find(chatView(chat), android.widget.Button.class, "发送").performClick();
        // Group messages are stored under the chat group id g41, not the club id 41.
        EMConversation club = EMClient.getInstance().chatManager().getConversation("g41", null);
        EMMessage mine = club.getLastMessage();
        assertEquals("今晚七点", mine.getText());
        assertEquals(EMMessage.ChatType.GroupChat, mine.getChatType());

        // receive: a member writes in the club, and a friend one-to-one; the list's info tab shows both chats
        EMClient.getInstance().chatManager().receiveForTesting("u2003", "g41", EMMessage.ChatType.GroupChat, "收到");
        EMClient.getInstance().chatManager().receiveForTesting("u2009", "u2009", EMMessage.ChatType.Chat, "约吗");
        // Idling the main looper runs what the two receives queued on the main thread before the
        // chat's last line and the info tab are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收到", lastLine(chat));
        list.findViewById(R.id.info_list_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two conversations: the club g41 and the one-to-one chat with u2009.
        assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

        // a video from the device's grid
        File video = File.createTempFile("rally", ".mp4");
        videos(new Object[]{video.getPath(), 12000});
        find(chatView(chat), android.widget.Button.class, "视频").performClick();
        Intent gridIntent = shadowOf(chat).getNextStartedActivity();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
        GridView cells = grid.findViewById(R.id.video_grid);
        assertEquals(1, cells.getAdapter().getCount());
        // Position 0 with id 7L, the id videos() gave its only row.
        cells.performItemClick(null, 0, 7L);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        // The grid's result intent carries the chosen video back; the chat then sends it to g41.
        shadowOf(chat).receiveResult(gridIntent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        EMMessage sentVideo = club.getLastMessage();
        assertEquals(EMMessage.Type.VIDEO, sentVideo.getType());
        assertEquals(video.getPath(), sentVideo.getLocalUrl());
        // 12000 ms becomes a length of 12 seconds, which is also the number shown in the line
        // "[视频] 12\"".
        assertEquals(12, sentVideo.getVideoLength());
        assertEquals("[视频] 12\"", lastLine(chat));

        // the message menu on my message: forward it to the friend
        menu(chat, "转发");
        ForwardMessageActivity forward = MyTestSupport.follow(chat, ForwardMessageActivity.class);
        ListView contacts = forward.findViewById(R.id.list);
        // The friend u2009 is the only contact offered.
        assertEquals(1, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity friend = MyTestSupport.follow(forward, ChatActivity.class);
        assertEquals("u2009", friend.getChatUserId());
        assertEquals("今晚七点", EMClient.getInstance().chatManager().getConversation("u2009", null).getLastMessage().getText());

    }

    @Test
    public void menuCopiesAndDeletes() {
        ChatActivity chat = openClubChat(ClubsTest.openList());
        find(chatView(chat), EditText.class, null).setText("今晚七点");
        find(chatView(chat), android.widget.Button.class, "发送").performClick();
        // Copy puts the message text in the primary clip's first item.
        menu(chat, "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今晚七点", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Delete empties both the stored conversation and the list's adapter.
        menu(chat, "删除");
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("g41", null).getAllMessages().size());
        assertEquals(0, find(chatView(chat), ListView.class, null).getAdapter().getCount());
    }

    @Test
    public void videoOverFiveMinutesIsRefused() {
        // 5 * 60 * 1000 + 1 = 300001 ms, one millisecond over five minutes, the shortest length
        // the test expects to be refused.
        videos(new Object[]{"/sdcard/match.mp4", 5 * 60 * 1000 + 1});
        ChatActivity chat = openClubChat(ClubsTest.openList());
        find(chatView(chat), android.widget.Button.class, "视频").performClick();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ((GridView) grid.findViewById(R.id.video_grid)).performItemClick(null, 0, 7L);
        assertEquals("视频不能超过5分钟", ShadowToast.getTextOfLatestToast());
        // After the refusal the grid stays open, so another video can still be picked.
        assertTrue(!grid.isFinishing());
    }

    /** The device's media store, holding the given videos. */
    private static class Videos extends ContentProvider {
        /**
         * Returned as is to every video query.
         */
        private final Cursor videos;

        Videos(Cursor videos) {
            this.videos = videos;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only URIs whose path contains "video/media" get the cursor; any other query gets
            // null.
            return uri.getPath().contains("video/media") ? videos : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * insert, delete and update change nothing and return null or 0 rows; the tests only read
         * from this provider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
