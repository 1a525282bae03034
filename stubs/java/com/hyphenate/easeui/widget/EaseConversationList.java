// Stand-in for Hyphenate easeui's com.hyphenate.easeui.widget.EaseConversationList (not served by
// Maven Central): a ListView of conversations, each row showing the conversation id and its last
// text message. It shows the very list given to init, so refresh() after changing that list.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {

    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the list. */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    /** Shows the list again after it changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The conversation shown at the position. */
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            EMConversation conversation = conversations.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(conversation.conversationId());
            // Any other kind of last message leaves the second line empty; easeui shows a short
            // digest of it.
            EMMessage last = conversation.getLastMessage();
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    last != null && last.getType() == EMMessage.Type.TXT ? last.getText() : "");
            return row;
        }
    }
}
