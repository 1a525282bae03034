/*
 * Lets the user pick one event item of a match from a grid and opens the matching registration
 * screen. onCreate reads the match id and the identity and audit extras, binds the views and, when
 * the network is up, posts userRegMatchData.do. A successful reply sets the title and parses
 * "molds" into the grid items. Tapping a cell copies that item's fields into this activity, and
 * tapping the same cell again clears them. The apply button checks those shared fields in a fixed
 * order and starts a registration activity chosen by teamNum and mcType.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.adapter.GameItemAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.GameItemBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 种类选择界面
 *
 */
public class GameChoiceActivity extends BaseActivity{

	private static final String TAG  = "GameChoiceActivity";

	private TextView titleView;
	private GridView gridView;
	private TextView applyView;

	String eventName;
	private List<GameItemBean> items;

	private GameItemAdapter adapter;
    private String title;
    private String eventsId;
	/**
	 * -1 means no cell is selected; the adapter is given the same -1 so it draws no highlight.
	 */
	private int selectedPosition = -1;
	private SharedPreferences userPrefs;
	/**
	 * The public signature with one View parameter is the form a layout onClick attribute calls.
	 */
	public void back(View view) {
		finish();
	}
	private String mcdId;
	private String teamNum="";//报名人数(1单人,2双人)
	private String sex="";
	private String reged="";
	private String regNum="";
	private String sumNum="";
	private String mcName="";
	private String regAmount="";
	private String ageRank="";
	private String isIdNum;
	private String identityImg;
	private String mcType;
	private String isAudit="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_game_choice);
		userPrefs = MyApplication.getInstance().prefs;
	   
		eventsId = getIntent().getStringExtra("eventsId");
		identityImg = getIntent().getStringExtra("identityImg");
		isIdNum = getIntent().getStringExtra("isIdNum");
		mcType = getIntent().getStringExtra("mcType");
		isAudit = getIntent().getStringExtra("isAudit");
		initView();
		// With no network, no request is sent and the grid stays empty, so apply falls through to
		// the select-an-item prompt because teamNum is still "".
		if(AppUtils.isNetworkAvailable(GameChoiceActivity.this)){
			getData();
		}else{
			AppUtils.showToast(this,"请检查网络连接");
		}
	}

	private  void getData(){
	String url = "userRegMatchData.do";
		// The user id comes from preferences, with "0" when none is stored, and eventsId is sent
		// as mcId.
		PostRequest request = EasyHttp.post(url).params("weuserId", userPrefs.getString("id", "0"))
				.params("mcId", eventsId);
		request.execute(new SimpleCallBack<String>() {

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());

			}

			@Override
			public void onSuccess(String response) {
				// An empty response body is ignored with no message.
				if(!TextUtils.isEmpty(response)){
					JSONObject object = null;
					try {
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A body that is not valid JSON leaves object null and ends in the generic
					// failure toast.
					if (object != null) {
						// Status "0" is success; any other status shows the server's msg text.
						if (object.optString("status").equals("0")) {
							 JSONObject data = object.optJSONObject("data");
						    title = data.optString("title");						   
						    String molds = data.optString("molds");														  
							// The molds string is a JSON array that fastjson maps to one
							// GameItemBean per grid cell.
							items =  JSON.parseArray(molds, GameItemBean.class);
							// The grid is built only after items arrive, because the adapter and
							// the click listener both read that list.
							initData();
							
						} else {
							AppUtils.showToast(GameChoiceActivity.this, object.optString("msg"));
						}
					} else {
						AppUtils.showToast(GameChoiceActivity.this, "请求失败");
					}
				}
			}
		});
	}

	private void initData() {
		
		titleView.setText(title);
    	adapter = new GameItemAdapter(items,this,mcType);
    	gridView.setAdapter(adapter);
    	
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A second tap on the selected cell clears the fields that apply checks, so the
				// choice is undone.
				if(selectedPosition == position){
					mcName = "";
					regAmount ="";
					reged ="";
					regNum ="";
					sumNum = "";
					mcdId = "";
					teamNum = "";
					sex="";
					adapter.setSelectedPosition(-1);
				   	adapter.notifyDataSetChanged();
				   	selectedPosition = -1;
				}else{
					// The item's fields are copied here so the apply button can work without going
					// back to the list.
					mcName = items.get(position).getMcName();
				regAmount =items.get(position).getRegAmount();
				reged =items.get(position).getReged();
				regNum =items.get(position).getRegNum();
				sumNum = items.get(position).getSumNum();		
				mcdId = items.get(position).getMcdId();
				teamNum = items.get(position).getTeamNum();
				sex =items.get(position).getSex();
				ageRank =items.get(position).getAgeRank();
				  adapter.setSelectedPosition(position);
				  // The data-set change makes the grid redraw, which moves the highlight to the
				  // new position.
				  adapter.notifyDataSetChanged();
				  selectedPosition = position;
				}
			}
		});

	}

	private void initView() {
		TextView title =(TextView) findViewById(R.id.title);
		title.setText("所有比赛");
		titleView = (TextView) findViewById(R.id.choice_tv_title);
		applyView = (TextView) findViewById(R.id.choice_tv_apply);
		gridView = (GridView) findViewById(R.id.choice_gridview);
		
		applyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: already registered (only when mcType is "1"), then full,
				// then team size. For example, regNum "32" with sumNum "32" gives the full toast,
				// while an empty regNum skips that check.
				if(("1").equals(reged)&&"1".equals(mcType)){
					AppUtils.showToast(GameChoiceActivity.this, "您已报名此项目！");
				}else if(!TextUtils.isEmpty(regNum)&&regNum.equals(sumNum)){
					    	AppUtils.showToast(GameChoiceActivity.this, "对不起，此项目报名人数已满！");
				}else if("1".equals(teamNum)){
						if("1".equals(mcType)){
							Intent intent = new Intent();
							intent.putExtra("eventsId", GameChoiceActivity.this.eventsId);
							   intent.putExtra("mcdId", mcdId);
							   intent.putExtra("mcName", mcName);
							   intent.putExtra("regAmount", regAmount);
							   intent.putExtra("sex", sex);
							   intent.putExtra("isIdNum", isIdNum);
							   intent.putExtra("identityImg", identityImg);
							   intent.putExtra("isAudit", isAudit);
							   intent.setClass(GameChoiceActivity.this,EventRegistrationPersonalActivity.class);
							   startActivity(intent);
						}else if("3".equals(mcType)){
							Intent intent = new Intent();
							intent.putExtra("eventsId", GameChoiceActivity.this.eventsId);
							   intent.putExtra("mcdId", mcdId);
							   intent.putExtra("regAmount", regAmount);
							   intent.putExtra("sex", sex);
							   intent.putExtra("ageRank", ageRank);
							   intent.putExtra("isIdNum", isIdNum);
							   intent.putExtra("identityImg", identityImg);
							   intent.putExtra("isAudit", isAudit);
							   intent.setClass(GameChoiceActivity.this,EventRegistrationChildPersonalActivity.class);
							   startActivity(intent);
						}
				  
				}else if("2".equals(teamNum)){
						Intent intent = new Intent();
						intent.putExtra("eventsId", GameChoiceActivity.this.eventsId);
						   intent.putExtra("mcdId", mcdId);
						   intent.putExtra("regAmount", regAmount);
						   intent.putExtra("sex", sex);
						   intent.putExtra("ageRank", ageRank);
						   intent.putExtra("isIdNum", isIdNum);
						   intent.putExtra("identityImg", identityImg);
						   intent.putExtra("isAudit", isAudit);
						   intent.setClass(GameChoiceActivity.this,EventRegistrationTwoPersonalActivity.class);
						   startActivity(intent);
				}else{
					AppUtils.showToast(GameChoiceActivity.this, "请选择参赛项目");
					
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The Umeng analytics pause and resume calls are paired across onPause and onResume to
		// track the page session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
