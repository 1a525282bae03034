/*
 * Lets the user review a stadium for an order, with separate scores for the stadium and the coach.
 * The order number and playground id come from the launching intent and go into both requests. On
 * start, getData asks the server for the stadium image and hands its path to imageHandler, or
 * marks the order as already reviewed when the status is "50". Tapping submit runs checkData,
 * which fills commentContent and both scores; only after it passes does submitEvaluation post them
 * with the stored user id and close the screen on success.
 */
package com.lorravia.uo.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConmentActivity extends BaseActivity{
	private static final String TAG=ConmentActivity.class.getSimpleName();
	private TextView titleText,submitText;
	private ImageView backButton;
	private ImageView stadiumIcon;
	private EditText commentEdit;
	private RatingBar stadiumRatingBar,coachRatingBar;
	/**
	 * Intent extras read in onCreate; either is null if the launching intent did not set it.
	 */
	private String orderMainNo,playgroundId;
	/**
	 * Filled by checkData and getData, and read afterwards by submitEvaluation and imageHandler.
	 */
	private String commentContent,stadiumImageUrl;
	/**
	 * Whole stars taken from the rating bars at submit time.
	 */
	private int playgroundScore,coachScore;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(ConmentActivity.this);
		setContentView(R.layout.activity_conment);
		preferences = MyApplication.getInstance().prefs;
		orderMainNo=getIntent().getStringExtra("orderMainNo");
		playgroundId=getIntent().getStringExtra("playgroundId");
		initView();
		bindListeners();
		getData();
	}
	
	private boolean checkData(){
		// The text is trimmed, so input made only of spaces counts as empty and blocks the submit.
		commentContent=commentEdit.getText().toString().trim();
		if(TextUtils.isEmpty(commentContent)){
			Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The cast drops any half star; for example, a rating of 3.5 is sent as 3.
		playgroundScore=(int)stadiumRatingBar.getRating();
		coachScore=(int)coachRatingBar.getRating();
		return true;
	}
	
	private void getData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderMainNo", orderMainNo);
		params.put("playgroundId", playgroundId);
		AppUtils.showLoadingDialog(ConmentActivity.this, "正在加载中...", true);
		PostRequest postRequest = EasyHttp.post("toEvaltePlayground.do")
				.params("orderMainNo", orderMainNo).params("playgroundId", playgroundId);
		// The callback shows a progress dialog for the length of the request; onError calls super
		// so the base handling still runs.
		postRequest.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}
			@Override
			public void onSuccess(String s) {
					if (!TextUtils.isEmpty(s)) {
						JSONObject jsonObject=null;
						try {
							jsonObject = new JSONObject(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(jsonObject!=null){
						if(jsonObject.optString("status").equals("0")){
							JSONObject data = null;
							try {
								data = jsonObject.getJSONObject("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(data!=null){
								// The image path is the "data" field nested inside the "data"
								// object, and it is relative to apiBaseUrl.
								stadiumImageUrl=data.optString("data");
								imageHandler.sendEmptyMessage(1);
							}
						}else if(jsonObject.optString("status").equals("50")){
							submitText.setEnabled(false);
							submitText.setText("已评价");
						}else{
							AppUtils.showToast(ConmentActivity.this, jsonObject.optString("msg"));
						}
					}else{
						// Shown only when the body is not valid JSON; an empty body, or status "0"
						// with no data object, shows nothing.
						AppUtils.showToast(ConmentActivity.this, "请求失败");
					}
				}
					
			}
		});
		
	}
	
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Builds the full image URL from apiBaseUrl plus the stored path; error3 is shown
				// if loading fails.
				ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + stadiumImageUrl, stadiumIcon,
						R.drawable.error3);
				break;
			}
		}
	};
	
	private void initView(){
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("发表评价");
		backButton = (ImageView) findViewById(R.id.back);
		stadiumIcon=(ImageView) findViewById(R.id.stadium_icon);
		commentEdit=(EditText) findViewById(R.id.stadium_conment_text);
		stadiumRatingBar=(RatingBar) findViewById(R.id.stadium_ratingbar);
		coachRatingBar=(RatingBar) findViewById(R.id.coach_ratingbar);
		submitText=(TextView) findViewById(R.id.submit_text);
		
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent when checkData fails, since its toast has already told the user
				// why.
				if(checkData()){
					submitEvaluation();
				}
			}
		});
		
	}
	
	private void submitEvaluation(){
		PostRequest postRequest = EasyHttp.post("evalutePlayground.do")
				.params("orderMainNo", orderMainNo).params("playgroundId", playgroundId).params("content", commentContent)
				.params("playgroundScore", ""+playgroundScore).params("coachScore", ""+coachScore).params("userId", preferences.getString("id", ""));
		postRequest.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
			@Override
			public void onError(ApiException e) {
				super.onError(e);
				showToast(e.getMessage());
			}
			@Override
			public void onSuccess(String s) {
					if (!TextUtils.isEmpty(s)) {
						JSONObject jsonObject=null;
						try {
							jsonObject = new JSONObject(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(jsonObject!=null){
						if(jsonObject.optString("status").equals("0")){
							// On status "0" the server's msg is shown and the screen closes; any
							// other status shows msg and keeps the screen open for another try.
							AppUtils.showToast(ConmentActivity.this, jsonObject.optString("msg"));
							finish();
						}else{
							AppUtils.showToast(ConmentActivity.this, jsonObject.optString("msg"));
						}
					}else{
						// Reached when the body cannot be parsed as JSON.
						AppUtils.showToast(ConmentActivity.this, "请求失败");
					}
				}
					
			}
		});
	}
	
}
