/*
 * Loads a club's member list from the server and shows it in a grid. The club id comes from the
 * launching intent and the user's imId from shared preferences. After a network check it posts
 * both to getGroupInfo.do, parses the response's data field with fastjson into a ClubMingpianBean,
 * and hands its member list to ClubMemberAdapter. Analytics sessions are opened and closed in
 * onResume and onPause.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ClubMemberAdapter;
import com.lorravia.uo.bean.ClubMingpianBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClubMemberListActivity extends Activity {
	
	protected static final String TAG = "ClubMemberListActivity";
	private Context context;
	private AQuery query;
	private SharedPreferences prefs;
	
	private LinearLayout noNetworkLayout;
	private GridView gridView;
	
	/**
	 * Club id from the launching intent; a null or empty value stops the request with an error
	 * toast.
	 */
	private String groupId;
	
	/**
	 * Set only from a successful response; showMembers reads it and relies on it being non-null.
	 */
	private ClubMingpianBean groupBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_member_list);
		context = this;
		query = new AQuery(this);
		prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		groupId = getIntent().getStringExtra("groupId");
		
		initViews();
		// Must come after initViews, because it toggles noNetworkLayout, which initViews looks up.
		checkNetworkAndLoad();
	}
	
	private void initViews(){
		
		TextView titleView = (TextView)findViewById(R.id.title);
		titleView.setText("俱乐部成员");
		
		noNetworkLayout = (LinearLayout)findViewById(R.id.no_network_layout);
		gridView = (GridView)findViewById(R.id.gridView);
	}
	
	private void checkNetworkAndLoad(){
		// Without a network nothing is requested and this class does not retry, so the grid stays
		// empty.
		if(AppUtils.isNetworkAvailable(this)){
			noNetworkLayout.setVisibility(View.GONE);
			requestGroupInfo();
		}else{
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void requestGroupInfo(){
		
		// A missing key falls back to "", so the empty check covers both absent and blank ids.
		String uId = prefs.getString("imId", "");
		if(uId==null||"".equals(uId)){
			AppUtils.showToast(this, "参数错误");
		}else{
			
			if (groupId==null||"".equals(groupId)) {
				AppUtils.showToast(this, "参数错误");
				return;
			}
			
			if (uId==null||"".equals(uId)) {
				AppUtils.showToast(this, "参数错误");
				return;
			}
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("groupId", groupId);
			params.put("imId", uId);
			
			query.ajax(AppUtils.apiBaseUrl +"getGroupInfo.do", params, JSONObject.class, 
					new AjaxCallback<JSONObject>(){

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							onGroupInfoResult(url,json,status);
						}

						private void onGroupInfoResult(String url,
								JSONObject json, AjaxStatus status) {
							LogUtils.logDebug("TAG", url+"==="+json);
							// A null json means the request failed or its body could not be read
							// as JSON.
							if(json==null){
								AppUtils.showToast(ClubMemberListActivity.this, "请求失败");
							}else{
								// A status of "0" means success; any other value shows the
								// server's msg text. optString returns "" for missing keys, so
								// these calls do not throw.
								if(json.optString("status").equals("0")){
									groupBean = JSON.parseObject(json.optString("data"), ClubMingpianBean.class);
									if(groupBean!=null){
										showMembers();
									}
								}else{
									AppUtils.showToast(ClubMemberListActivity.this, json.optString("msg"));
								}
							}
							
							super.callback(url, json, status);
						}

			});
		}
	}
	
	private void showMembers(){
		
		List<ClubMingpianBean.MemberInfo> mList = groupBean.getMembers();
		// With a null or empty list no adapter is set and the grid shows nothing.
		if(mList!=null&&mList.size()>0){
			ClubMemberAdapter gAdapter = new ClubMemberAdapter(context,mList);
			gridView.setAdapter(gAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void back(View v){
		finish();
	}
}
