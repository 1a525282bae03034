package com.lorravia.uo.activity.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorravia.uo.adapter.MessageAdapter;

/**
 * Messages of {@link InforCenterActivity}: 0 shows the loaded list (or the empty view when there
 * is no message), 1 reloads the first page.
 */
class MessageHandler extends Handler {

	final InforCenterActivity activity;

	MessageHandler(InforCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The first answer creates and attaches the adapter; every later one only tells it
			// that the data changed.
			if (activity.adapter == null) {
				activity.adapter = new MessageAdapter(activity, activity.messages);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			boolean empty = activity.messages.isEmpty();
			activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
			break;
		case 1:
			// A reload always restarts at page 1, which MessagesCallback takes as the cue to
			// replace the list.
			activity.pageNumber = 1;
			activity.loadMessages();
			break;
		default:
			break;
		}
	}
}
