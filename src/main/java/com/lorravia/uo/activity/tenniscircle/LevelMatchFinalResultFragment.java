/*
 * Fetches a match's results and shows them as a table split into a left list and a right list,
 * each with a horizontal scroll view. matchId arrives through newInstance and the arguments.
 * onAttach keeps the activity and starts an empty results list, and onCreateView binds the views
 * and requests the data if the device is online. A successful reply with at least one row hides
 * the no-data layout. Doubles or singles adapters are then chosen by whether the first row has a
 * player2.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.LevelMatchLeftAdapter;
import com.lorravia.uo.adapter.LevelMatchRightAdapter;
import com.lorravia.uo.adapter.LevelRankAdapter;
import com.lorravia.uo.adapter.LevelSingleScoreAdapter;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.bean.LevelMatchOneResultBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ListViewUtils;
import com.lorravia.uo.view.MyHlScrollView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LevelMatchFinalResultFragment extends BaseFragment {	
	private Context context;
	private Activity activity;
	private SharedPreferences userPrefs;
	private ListView rightListView;
	private ListView leftListView;
	private MyHlScrollView titleScrollView;
	private MyHlScrollView contentScrollView;
	private View rootView;
	private List<LevelMatchOneResultBean> results;
	private LevelMatchRightAdapter pairRightAdapter;
	private LevelMatchLeftAdapter pairLeftAdapter;
	private LevelRankAdapter singleLeftAdapter;
	private LevelSingleScoreAdapter singleRightAdapter;
	private String matchId;
	private LinearLayout noDataLayout;

	/**
	 * Posts match_id and handles the reply on the callback. Adapters are built only when a
	 * non-empty list comes back.
	 */
	private void loadResults() {
		String url = "catf/client/queryResults.do";
		PostRequest request = EasyHttp.post(url).params("match_id", matchId);
		
		request.execute(new SimpleCallBack<String>() {

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String response) {
				if(!TextUtils.isEmpty(response)){
					JSONObject object = null;
					try {
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						// Status "0" fills the table. Status "29" is passed over with no toast,
						// and any other status shows the server's msg.
						if (object.optString("status").equals("0")) {						
							results = JSON.parseArray(object.optString("data"), LevelMatchOneResultBean.class);
							// A null or empty list leaves the no-data layout showing.
							if (results != null&&results.size()>0) {
								noDataLayout.setVisibility(View.GONE);
								setupAdapters();					
							}
						} else if(!object.optString("status").equals("29")){
							AppUtils.showToast(context, object.optString("msg"));
						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
				}
			}
		});
	
	}
	
	
	 
	private void loadResultsIfOnline() {
		// Offline, no request is made and no toast is shown, so the no-data tip stays on screen.
		if (AppUtils.isNetworkAvailable(activity)) {
			loadResults();
		}
	}
	

	private void initViews() {
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
		 TextView noDataTip =(TextView) rootView.findViewById(R.id.no_data_tip);
		 noDataTip.setText("暂无赛果");
		titleScrollView = (MyHlScrollView) rootView.findViewById(R.id.title_horsv);
		leftListView = (ListView) rootView.findViewById(R.id.left_container_listview);
		contentScrollView = (MyHlScrollView) rootView.findViewById(R.id.content_horsv);
		rightListView = (ListView) rootView.findViewById(R.id.right_container_listview);
		
	}
	 
	
	public static LevelMatchFinalResultFragment newInstance(String matchId) {
		LevelMatchFinalResultFragment fragment = new LevelMatchFinalResultFragment();
		Bundle args = new Bundle();
		args.putString("match_id", matchId);
		fragment.setArguments(args);
		// The field serves this instance directly, while onCreate reads matchId again from the
		// arguments, which also hold it after recreation.
		fragment.matchId = matchId;
		return fragment;
	}

	
     private void setupAdapters(){
    	 // Each scroll view is handed the other, in both directions.
    	 titleScrollView.setScrollView(contentScrollView);
    	contentScrollView.setScrollView(titleScrollView);
    	
    	 // The first row decides the layout of the whole table: a non-null player2 selects the
    	 // pair adapters, otherwise the singles rank and score adapters are used.
    	 if(results.get(0).getPlayer2()!=null){
    		 pairLeftAdapter = new LevelMatchLeftAdapter(context,results);
		     leftListView.setAdapter(pairLeftAdapter);
	    	 // The height helper is called after each setAdapter, so it works on the adapter just
	    	 // set.
	    	 ListViewUtils.setListViewHeightBasedOnChildren(leftListView);
	    	 
    		 pairRightAdapter =  new LevelMatchRightAdapter(context,results);
		     rightListView.setAdapter(pairRightAdapter);
		     ListViewUtils.setListViewHeightBasedOnChildren(rightListView);
    	 }else{		
    		 singleLeftAdapter = new LevelRankAdapter(context,results);
		     leftListView.setAdapter(singleLeftAdapter);
	    	 ListViewUtils.setListViewHeightBasedOnChildren(leftListView);
	    	 
    		 singleRightAdapter =  new LevelSingleScoreAdapter(context,results);
		     rightListView.setAdapter(singleRightAdapter);
		     ListViewUtils.setListViewHeightBasedOnChildren(rightListView);
    	 }
	    			     
	 }
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is stored here because the network callback uses it for toasts.
		context = activity;
		this.activity = activity;
		userPrefs = MyApplication.getInstance().prefs;
		// results starts as an empty list and is replaced when a successful reply is parsed.
		results = new ArrayList<LevelMatchOneResultBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			matchId = getArguments().getString("match_id");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_level_matchresult,
				container, false);
		initViews();	
		// The request starts only after initViews, so noDataLayout and both lists exist when the
		// callback runs.
		loadResultsIfOnline();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
