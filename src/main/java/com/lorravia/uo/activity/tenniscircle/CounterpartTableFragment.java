/*
 * Shows one match item's sign-up web page in a WebView, keyed by mcId. newInstance puts mcId in
 * both the field and the arguments, and onCreate reads it back from the arguments, with content
 * taken from saved state. onCreateView inflates the layout and looks up the WebView, and
 * onActivityCreated then sets up and loads the page, so the view must exist before loading starts.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.util.AppUtils;

public final class CounterpartTableFragment extends BaseFragment {
	/**
	 * Bundle keys: a value written under one key is read back under that same key in onCreate.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String KEY_MC_ID = "TestFragment:McId";
	protected static final String TAG = "CounterpartTableFragment";

	private WebView webView;
	private String content = "";
	private View rootView;
	private String mcId;

	/**
	 * Settings are applied before loadUrl, so the first render already runs scripts and uses them.
	 */
	private void loadWebPage() {
		WebSettings webSettings = webView.getSettings();
		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);

		// A wide viewport together with overview mode makes the page lay out at its own width and
		// zoom out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		/**
		 * 用于设置webview放大
		 */
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);

		// The query parameter is named mcdId while the value comes from mcId; for mcId "12" the
		// URL is apiBaseUrl followed by "getMatchesSign.do?mcdId=12".
		String url = AppUtils.apiBaseUrl + "getMatchesSign.do?mcdId=" + mcId;
		webView.loadUrl(url);
	}

	private void loadData() {
		loadWebPage();
	}

	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.game_detail_webview);
	}

	public static CounterpartTableFragment newInstance(String content,String mcId) {
		CounterpartTableFragment fragment = new CounterpartTableFragment();
		// mcId is also kept in the arguments bundle so it comes back when the fragment is
		// recreated by the system; content comes back from onSaveInstanceState.
		fragment.content = content;
		fragment.mcId = mcId;
		Bundle args = new Bundle();
		args.putString(KEY_MC_ID, mcId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading happens here because onCreateView has already set webView by this point in the
		// lifecycle.
		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After the system recreates the fragment the fields are back at their defaults, so mcId
		// is read again from the arguments.
		if (getArguments() != null && getArguments().containsKey(KEY_MC_ID)) {
			mcId = getArguments().getString(KEY_MC_ID);
		}

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			content = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_counterpart_table,
				container, false);
		initWebView();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, content);
	}

}
