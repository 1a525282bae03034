/*
 * Builds a list of one-to-one chat partners from the chat client's conversations and returns the
 * tapped one. loadContacts fills contactList before ContactAdapter wraps it, so the adapter shows
 * exactly what was loaded. A tap passes the position to onContactSelected, which is protected so a
 * subclass can act on the pick differently.
 */
package com.lorravia.uo.activity.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.lorravia.uo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks one chat contact from a plain list (no check boxes): the users with a one-to-one chat in
 * the chat client. A tap goes to onContactSelected, which by default returns the user name in the
 * "username" extra.
 */
public class PickContactNoCheckboxActivity extends EaseBaseActivity {

    protected ListView listView;
    protected ArrayAdapter<EaseUser> contactAdapter;
    /**
     * Backs contactAdapter directly. It is filled once in onCreate and not reloaded on resume.
     */
    protected List<EaseUser> contactList = new ArrayList<EaseUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_pick_contact_no_checkbox);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择联系人");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.no_data_layout));
        loadContacts();
        contactAdapter = new ContactAdapter(this, contactList);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onContactSelected(position);
            }
        });
    }

    /** The users this account chats with one-to-one, skipping the account itself. */
    private void loadContacts() {
        contactList.clear();
        String self = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Holds the map's monitor while iterating, so code that changes the map under the same
        // lock cannot alter it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Group conversations are left out, and so is a conversation whose id is the
                // account's own user name. If there is no current user, the equals test is always
                // false and no one-to-one conversation is skipped.
                if (!conversation.isGroup() && !conversation.conversationId().equals(self)) {
                    contactList.add(new EaseUser(conversation.conversationId()));
                }
            }
        }
    }

    /** Returns the picked user's name to the caller. */
    protected void onContactSelected(int position) {
        // The list position maps straight to the adapter position, since no header rows are added
        // to this list.
        EaseUser user = contactAdapter.getItem(position);
        setResult(RESULT_OK, new Intent().putExtra("username", user.getUsername()));
        finish();
    }

    /**
     * Does the same as the title back button; it is public with a View parameter for an XML
     * onClick.
     */
    public void back(View view) {
        finish();
    }

    /** One row per contact with the contact's display name. */
    private static class ContactAdapter extends ArrayAdapter<EaseUser> {
        ContactAdapter(Context context, List<EaseUser> users) {
            super(context, android.R.layout.simple_list_item_1, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter fills text1 with the item's toString(), and this line then replaces
            // it with the nickname.
            View row = super.getView(position, convertView, parent);
            ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getNick());
            return row;
        }
    }
}
