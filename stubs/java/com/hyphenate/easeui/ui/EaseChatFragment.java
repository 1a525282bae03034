// Stand-in for Hyphenate easeui's com.hyphenate.easeui.ui.EaseChatFragment (not served by Maven
// Central): a plain chat screen over the stand-in chat server. Arguments: "userId" (the user or
// group chatted with) and "chatType" (1 one-to-one, 2 group, 3 chat room). It lists the
// conversation's text messages and sends what is typed through EMClient's chat manager. Built in
// code, so it needs no layout of its own.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    private static final int CHATTYPE_GROUP = 2;
    private static final int CHATTYPE_CHATROOM = 3;

    private String toChatUsername;
    private int chatType = 1;
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString("userId");
            chatType = args.getInt("chatType", 1);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView messageList = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(inflater.getContext());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setText("\u53d1\u9001"); // "send"
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString());
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        showMessages();
        return root;
    }

    private void sendText(String text) {
        if (TextUtils.isEmpty(text) || toChatUsername == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        showMessages();
    }

    private void showMessages() {
        lines.clear();
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername, null);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getType() == EMMessage.Type.TXT) {
                    lines.add(message.getText());
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Back leaves the chat. */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
