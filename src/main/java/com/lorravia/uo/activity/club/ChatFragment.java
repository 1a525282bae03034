/*
 * onCreate registers the fragment as its own chat helper and adds a video entry to the extend
 * menu. It then answers the base chat's hooks: the title bar opens group settings, a long press
 * stores the message and opens the menu screen for a result, and the video entry opens the picker
 * for a result. onActivityResult routes both results by request code. Menu results act on the
 * stored message and then clear it, and a picked video gets a cover frame written to the cache
 * before it is sent. The stored contextMenuMessage is the state the long press and the menu result
 * share.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lorravia.uo.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The club chat: the plain chat plus the club's settings from the title bar, a menu on a long
 * pressed message (copy, delete, forward) and sending a video picked from the device's grid.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * The menu item id and the request code share the value 11, but one is matched in
     * onExtendMenuItemClick and the other in onActivityResult, so the two never meet.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    /**
     * Any result from the menu screen comes back under this code, including a cancel, which falls
     * to the default branch.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;

    /** The message whose menu is open. */
    private EMMessage contextMenuMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks below are reached through this helper, so the fragment passes itself before
        // the chat starts using it.
        setChatFragmentHelper(this);
        registerExtendMenuItem("视频", ITEM_VIDEO);
    }

    @Override
    public void onEnterToChatDetails() {
        // Only group chats open settings, passing the chat's id as the group id; other chat types
        // do nothing.
        if (chatType == CHATTYPE_GROUP && getActivity() != null) {
            Intent intent = new Intent(getActivity(), ClubSettingActivity.class);
            intent.putExtra("groupId", toChatUsername);
            startActivity(intent);
        }
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // Kept until the menu result comes back, since that result carries only an action code and
        // not the message.
        contextMenuMessage = message;
        Intent intent = new Intent(getActivity(), ContextMenuActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("ischatroom", chatType == CHATTYPE_CHATROOM);
        startActivityForResult(intent, REQUEST_CODE_CONTEXT_MENU);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        if (itemId == ITEM_VIDEO) {
            startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles its own request codes first; the codes checked here are the ones
        // this fragment started.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            handleContextMenuResult(resultCode);
        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            String videoPath = data.getStringExtra("path");
            // The duration arrives in milliseconds and is 0 when the extra is absent.
            int duration = data.getIntExtra("dur", 0);
            sendPickedVideo(videoPath, duration);
        }
    }

    private void handleContextMenuResult(int resultCode) {
        // A result with no stored message, or one that arrives after the fragment has lost its
        // activity, is dropped.
        if (contextMenuMessage == null || getActivity() == null) {
            return;
        }
        switch (resultCode) {
            case ContextMenuActivity.RESULT_COPY:
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Only text messages are copied; for other types the clipboard is left unchanged.
                if (clipboard != null && contextMenuMessage.getType() == EMMessage.Type.TXT) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", contextMenuMessage.getText()));
                }
                break;
            case ContextMenuActivity.RESULT_DELETE:
                EMConversation conversation = getConversation();
                if (conversation != null) {
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                }
                // Redraws the list so the removed message disappears; this runs even when there is
                // no conversation.
                refreshMessages();
                break;
            case ContextMenuActivity.RESULT_FORWARD:
                Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(intent);
                break;
            default:
                break;
        }
        // Cleared after every handled result, so a later stray result cannot act on an old
        // message.
        contextMenuMessage = null;
    }

    /** Saves the video's first frame as its cover and sends the video with it. */
    private void sendPickedVideo(String videoPath, int durationMillis) {
        if (videoPath == null || !new File(videoPath).exists()) {
            AppUtils.showToast(getActivity(), "视频文件不存在");
            return;
        }
        // The current time in the name gives each cover its own file in the cache directory.
        File cover = new File(getActivity().getCacheDir(), "thvideo" + System.currentTimeMillis() + ".jpg");
        // MINI_KIND asks for a small frame; the result is null when no frame can be read, and the
        // video is then sent without a cover.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        String coverPath = null;
        if (frame != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cover);
                // A full-quality JPEG; the path is set only after the write, so a failed write
                // leaves coverPath null.
                frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
                coverPath = cover.getAbsolutePath();
            } catch (IOException e) {
                coverPath = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Example: 65400 ms becomes 65 seconds; integer division drops the remainder, so a clip
        // under one second is sent as 0.
        sendVideoMessage(videoPath, coverPath, durationMillis / 1000);
    }
}
