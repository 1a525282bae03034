/*
 * Shows an H5 page in a WebView. The page path passes through newInstance into the field and the
 * arguments, and onCreate restores it from the arguments. In onCreateView it is appended to
 * h5BaseUrl and loaded into the freshly inflated layout.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.util.AppUtils;

public final class LevelMatchFinalResultOutFragment extends BaseFragment {
	private Context context;
	private Activity activity;
	private SharedPreferences userPrefs;
	private WebView webView;
	private View rootView;
	private String url;

	/**
	 * The WebView is looked up again each time the view is created. Its settings are applied right
	 * after loadUrl is called.
	 */
	private void loadWebPage() {
		webView = (WebView) rootView.findViewById(R.id.content_webview);
		// No separator is added, so for url "a/b.html" the request goes to h5BaseUrl followed
		// directly by "a/b.html".
		webView.loadUrl(AppUtils.h5BaseUrl + url);		
		WebSettings webSettings = webView.getSettings();
		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public static LevelMatchFinalResultOutFragment newInstance(String url) {
		LevelMatchFinalResultOutFragment fragment = new LevelMatchFinalResultOutFragment();
		// url is also kept in the arguments, so it survives when the system recreates this fragment.
		fragment.url = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		this.activity = activity;
		userPrefs = MyApplication.getInstance().prefs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// This restores the path after the system recreates the fragment.
			url = getArguments().getString("url");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_level_matchresult_out, container,
				false);
		// Loading needs rootView, so it runs only after the layout is inflated.
		loadWebPage();
		return rootView;
	}

}
