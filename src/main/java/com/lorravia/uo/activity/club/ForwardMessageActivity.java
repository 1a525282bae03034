/*
 * A contact picker used for forwarding: it keeps the message id from the launching intent and asks
 * for confirmation when a contact is tapped. On confirmation it closes any open ChatActivity and
 * opens a new single chat with that contact, carrying the same message id.
 */
package com.lorravia.uo.activity.club;

import android.content.Intent;
import android.os.Bundle;

import com.lorravia.uo.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;

/**
 * 转发消息场景中，选择要转发的联系人的activity
 * 
 */
public class ForwardMessageActivity extends PickContactNoCheckboxActivity {

	private EaseUser selectedUser;
	private String forwardMsgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
	}

	@Override
	protected void onContactSelected(int position) {
		// The tapped user is kept in a field so the dialog callback, which runs later, can read
		// it.
		selectedUser = contactAdapter.getItem(position);
		new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, selectedUser.getNick()), null, new EaseAlertDialog.AlertDialogUser() {
			
			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed && selectedUser != null) {
					try {
						// Any exception from closing the existing chat, such as when no instance
						// is set, is ignored so the new chat still opens.
						ChatActivity.instance.finish();
					} catch (Exception e) {
					}

					Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
					// it is single chat
					intent.putExtra("userId", selectedUser.getUsername());
					// ChatActivity receives the message id to forward, which is null if the
					// launching intent had none.
					intent.putExtra("forward_msg_id", forwardMsgId);
					startActivity(intent);
					finish();
				}
			}
		}, true).show();
	}

}
