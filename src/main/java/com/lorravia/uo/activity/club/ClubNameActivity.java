/*
 * Edits one name of a club, either the club name or its venue name depending on the nameType
 * extra, and saves it through the editGroupInfo.do endpoint. onCreate reads the extras, initViews
 * picks the label and request key, and fillName records the starting text in originalName, which
 * isNameChanged later compares against the trimmed edit text. The header confirm button validates,
 * then either saves or just closes when nothing changed, while both back paths ask for
 * confirmation only when there is a change. A successful club-name save also renames the chat
 * group whose id came in the groupId extra.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorravia.uo.R;
import com.lorravia.uo.dialog.ConfirmDialog;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.util.AppUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClubNameActivity extends Activity {
	private EditText editName;
	/**
	 * Holds the incoming name until validateInput overwrites it with the trimmed text the user
	 * typed, which saveName then sends.
	 */
	private String name = "";
	private String originalName = "";
	private ConfirmDialog dialog;
	private AQuery query;
	private SharedPreferences preferences;
	/**
	 * paramKey is the request parameter saveName writes the name under; it and nameLabel stay
	 * empty when nameType matches neither known value.
	 */
	private String nameType,nameLabel="",paramKey="";
	private String id="";
	private String groupId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_name);
		preferences = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
		query = new AQuery(this);
		name = getIntent().getExtras().getString("name");
		nameType = getIntent().getExtras().getString("nameType");
		id = getIntent().getExtras().getString("id");
		groupId = getIntent().getExtras().getString("groupId");
		initViews();
		// Must run after initViews, because it writes into editName, which initViews looks up.
		fillName();
		if (!AppUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}

	}


	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNameChanged()) {
					showExitDialog();
				} else {
					finish();
				}
			}
		});

		TextView title = (TextView) findViewById(R.id.title);

		editName = (EditText) findViewById(R.id.club_et_name);

		// Any nameType other than these two leaves the title text as it is, the hint unset and
		// paramKey empty.
		if("name".equals(nameType)){
			nameLabel = "俱乐部名称";
			title.setText(nameLabel);
			editName.setHint("请输入" + nameLabel);
			paramKey="name";
		}else if("stadiumName".equals(nameType)){
			nameLabel = "场馆名称";
			title.setText(nameLabel);
			editName.setHint("请输入" + nameLabel);
			paramKey="venueName";
		}

		TextView saveName = (TextView) findViewById(R.id.header_rigth);
		saveName.setVisibility(View.VISIBLE);
		saveName.setText("确定");
		saveName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// validateInput must run first, because it is what copies the trimmed text into
				// name for saveName.
				if (validateInput()) {
					if (isNameChanged()) {
						saveName();
					} else {
						finish();
					}
				}

			}
		});

	}


	private void saveName() {
		Map<String, String> params = new HashMap<>();
		params.put(paramKey,name);
		params.put("id",id);
		// The response arrives on the main thread, so the toasts and navigation in the callback
		// can touch the UI directly.
		query.ajax(AppUtils.apiBaseUrl + "editGroupInfo.do", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						LogUtils.logDebug("EMGcmListenerService",url+"==="+json);
						if (json != null) {
							String result = json.optString("status");
							// Status "0" means success; any other status shows the server's msg
							// text and keeps the screen open, and a null body shows a generic
							// failure toast.
							if (result.equals("0")) {

								if("name".equals(paramKey)){
									//修改群名称
									new Thread(new Runnable() {
										public void run() {
											try {
												EMClient.getInstance().groupManager().changeGroupName(groupId,name);
											} catch (HyphenateException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}

								Toast.makeText(ClubNameActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(ClubNameActivity.this, ClubSettingActivity.class);
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(ClubNameActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} else {
							AppUtils.showToast(ClubNameActivity.this, "请求失败");
						}

						super.callback(url, json, status);
					}
				});
	}


	private void fillName() {
		// When the extra is null or empty, originalName stays "", so any non-blank input counts as
		// a change.
		if (!TextUtils.isEmpty(name)) {
			editName.setText(name);
			originalName = name;
		}
	}


	protected boolean isNameChanged() {
		String newName = editName.getText().toString().trim();
		// Only the edit text is trimmed: with originalName "Club " and the text left alone, the
		// trimmed "Club" differs and counts as a change, while original "Club" against typed "Club
		// " does not.
		return !originalName.equals(newName);
	}

	private boolean validateInput() {
		boolean result = true;

		// Overwrites the field so the later save sends the trimmed text; an all-space entry
		// becomes empty and fails the check below.
		name = editName.getText().toString().trim();

		if (name == null || "".equals(name)) {
			editName.requestFocus();
			result = false;
			AppUtils.showToast(this, "请输入" + nameLabel);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard's visibility, so the outcome depends on whether it was
			// already showing.
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return result;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = false;
		// A press outside the focused EditText hides the keyboard before normal dispatch, so the
		// touch still reaches the view under it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEdit(v, ev)) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				if (inputMethodManager != null)
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			res = super.dispatchTouchEvent(ev);
		} else {
			// Reproduces the default Activity order for non-down events: window views first, then
			// onTouchEvent.
			if (getWindow().superDispatchTouchEvent(ev)) {
				res = true;
			} else {
				res = onTouchEvent(ev);
			}
		}
		return res;
	}

	public boolean isTouchOutsideEdit(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = {0, 0};

			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			// Strict comparisons count a touch exactly on an edge as outside: with left 20 and
			// width 300, right is 320 and x = 320 hides the keyboard.
			if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom)) {
				return false;
			} else {
				return true;
			}
		}

		// A null or non-EditText focus leaves the keyboard as it is.
		return false;

	}

	/**
	 * Confirm closes the screen and discards the edit; cancel only dismisses. Each call builds a
	 * fresh dialog in the dialog field.
	 */
	private void showExitDialog() {
		dialog = new ConfirmDialog(this);
		dialog.setMessage("是否取消修改？");
		dialog.setConfirmText("是");
		dialog.setCancelText("否");
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the header back button. Only Back is consumed; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isNameChanged()) {
				showExitDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
