package com.lorravia.uo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorravia.uo.activity.mywebview.MyWebviewActivity;

/**
 * A web page opened from a banner (events, tickets, travel): loads the link in the "url" extra
 * under the "title" extra (empty when not given). MyWebviewActivity shows it; it reads the link as
 * its "html" extra.
 */
public class WebViewActivity extends MyWebviewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Set before super.onCreate so the parent finds the link; an "html" extra already given is
		// kept.
		if (intent.getStringExtra("html") == null) {
			intent.putExtra("html", intent.getStringExtra("url"));
		}
		super.onCreate(savedInstanceState);
	}
}
