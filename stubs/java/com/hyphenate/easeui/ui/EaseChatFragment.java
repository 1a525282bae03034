// Stand-in for Hyphenate easeui's com.hyphenate.easeui.ui.EaseChatFragment (not served by Maven
// Central): a plain chat screen over the stand-in chat server. Arguments: "userId" (the user or
// group chatted with), "chatType" (1 one-to-one, 2 group, 3 chat room) and, optionally,
// "forward_msg_id" (a message to forward to this chat as soon as it opens). It shows a title bar
// (with a details button for groups), lists the conversation's text and video messages (again when
// one arrives while it is shown), and sends what is typed through EMClient's chat manager. A long press on a message, the details button and
// the extend-menu buttons (registerExtendMenuItem) are handed to the EaseChatFragmentHelper, as in
// easeui. Built in code, so it needs no layout of its own.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /** What a chat screen adds to the plain chat: its details, a message's menu, extra inputs. */
    public interface EaseChatFragmentHelper {
        /** The title bar's details button was pressed (group chats). */
        void onEnterToChatDetails();

        /** A message was long-pressed. */
        void onMessageBubbleLongClick(EMMessage message);

        /** An extend-menu button registered with the item id was pressed; true when handled. */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    protected static final int CHATTYPE_SINGLE = 1;
    protected static final int CHATTYPE_GROUP = 2;
    protected static final int CHATTYPE_CHATROOM = 3;

    protected String toChatUsername;
    protected int chatType = CHATTYPE_SINGLE;

    private EaseChatFragmentHelper chatFragmentHelper;
    private final List<EMMessage> shownMessages = new ArrayList<EMMessage>();
    private final List<String> lines = new ArrayList<String>();
    private final List<String> extendItemNames = new ArrayList<String>();
    private final List<Integer> extendItemIds = new ArrayList<Integer>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private LinearLayout inputBar;

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Adds a button next to the input; pressing it goes to the helper's onExtendMenuItemClick. */
    protected void registerExtendMenuItem(String name, int itemId) {
        extendItemNames.add(name);
        extendItemIds.add(itemId);
        if (inputBar != null) {
            addExtendButton(name, itemId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString("userId");
            chatType = args.getInt("chatType", CHATTYPE_SINGLE);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(inflater.getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(toChatUsername);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (chatType != CHATTYPE_SINGLE) {
            Button details = new Button(inflater.getContext());
            details.setText("\u8be6\u60c5"); // "details"
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onEnterToChatDetails();
                    }
                }
            });
            titleBar.addView(details, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView messageList = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null && position < shownMessages.size()) {
                    chatFragmentHelper.onMessageBubbleLongClick(shownMessages.get(position));
                    return true;
                }
                return false;
            }
        });
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        inputBar = new LinearLayout(inflater.getContext());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(inflater.getContext());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setText("\u53d1\u9001"); // "send"
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(input.getText().toString());
                input.setText("");
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < extendItemNames.size(); i++) {
            addExtendButton(extendItemNames.get(i), extendItemIds.get(i));
        }
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshMessages();
        if (args != null && args.getString("forward_msg_id") != null) {
            forwardMessage(args.getString("forward_msg_id"));
        }
        return root;
    }

    private void addExtendButton(String name, final int itemId) {
        Button button = new Button(inputBar.getContext());
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    // The helper's answer is ignored because there are no built-in items; easeui
                    // handles its own items when the helper returns false.
                    chatFragmentHelper.onExtendMenuItemClick(itemId, v);
                }
            }
        });
        inputBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text) || toChatUsername == null) {
            return;
        }
        sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
    }

    /** Sends the video file with its cover, videoLength seconds long. */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        if (TextUtils.isEmpty(videoPath) || toChatUsername == null) {
            return;
        }
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    /** Sends a copy of the message with the id to this chat. */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (message == null) {
            return;
        }
        if (message.getType() == EMMessage.Type.TXT) {
            sendTextMessage(message.getText());
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            sendVideoMessage(message.getLocalUrl(), message.getThumbnailUrl(), message.getVideoLength());
        }
    }

    private void sendMessage(EMMessage message) {
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    /** The conversation with the user or group of this chat; null before anything was sent. */
    protected EMConversation getConversation() {
        return toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername, null);
    }

    /** Shows the conversation's messages again, e.g. after one was deleted. */
    protected void refreshMessages() {
        lines.clear();
        shownMessages.clear();
        EMConversation conversation = getConversation();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getType() == EMMessage.Type.TXT) {
                    lines.add(message.getText());
                    shownMessages.add(message);
                } else if (message.getType() == EMMessage.Type.VIDEO) {
                    lines.add("[\u89c6\u9891] " + message.getVideoLength() + "\""); // "[video]"
                    shownMessages.add(message);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private final EMMessageListener arrivals = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads on any arriving message, while easeui reacts only to this chat's
                        // messages; the reload still shows only this conversation.
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(arrivals);
        refreshMessages();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(arrivals);
        super.onPause();
    }

    /** Back leaves the chat. */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
