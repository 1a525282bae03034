/*
 * Edit form for a name, a card number and a bank name, prefilled from the launching intent's
 * extras. Save runs checkData, which trims and validates the fields in order and stops at the
 * first bad one. Only when all three pass are the values returned to the caller as extras under
 * result code 5 and the screen closed. A press outside the focused text field hides the soft
 * keyboard.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;

public class CardActivity extends BaseActivity {

	private View rootView;
	private EditText nameEdit;
	private EditText cardEdit;
	private EditText bankEdit;

	private String name, cardNumber, bankName;

	/**
	 * Trimmed values captured by checkData; the save handler reads them right after a passing
	 * check.
	 */
	private String nameValue, cardValue, bankValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		rootView = View.inflate(this, R.layout.activity_card, null);
		setContentView(rootView);

		mContext = this;

		// The launching intent must carry an extras bundle, because getExtras returns null when it
		// has none.
		name = getIntent().getExtras().getString("name");
		cardNumber = getIntent().getExtras().getString("card");
		bankName = getIntent().getExtras().getString("bank");

		initView();

		initData();
	}

	/**
	 * Checks name, then card, then bank. The first failing field gets focus, a toast and a
	 * keyboard toggle, and the later fields are not read.
	 */
	private boolean checkData() {
		nameValue = nameEdit.getText().toString().trim();
		if (nameValue == null || "".equals(nameValue)) {
			nameEdit.requestFocus();
			AppUtils.showToast(this, "请输入姓名");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

		cardValue = cardEdit.getText().toString().trim();
		if (cardValue == null || "".equals(cardValue)) {
			cardEdit.requestFocus();
			AppUtils.showToast(this, "请输入银行卡号");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		} else if (cardValue.length() > 20 || cardValue.length() < 16) {
			cardEdit.requestFocus();
			AppUtils.showToast(this, "请输入正确银行卡号");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

		bankValue = bankEdit.getText().toString().trim();
		if (bankValue == null || "".equals(bankValue)) {
			bankEdit.requestFocus();
			AppUtils.showToast(this, "请输入所属银行");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

		return true;
	}

	private void initView() {

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkData()) {
					Intent intent = new Intent();
					intent.putExtra("name", nameValue);
					intent.putExtra("card", cardValue);
					intent.putExtra("bank", bankValue);
					// Result code 5, with extras under the same keys the intent was read with.
					setResult(5, intent);
					finish();
				}
				
			}
		});
		
		// These lookups come after the listeners are attached but before initData, which fills
		// them.
		nameEdit = (EditText) findViewById(R.id.card_et_name);
		cardEdit = (EditText) findViewById(R.id.card_et_card);
		bankEdit = (EditText) findViewById(R.id.card_et_bank);
	}

	private void initData() {
		nameEdit.setText(name);
		cardEdit.setText(cardNumber);
		bankEdit.setText(bankName);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On a press, hide the keyboard if it lands outside the focused field, then dispatch
		// normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutside(view, event)) {// 点击位置在获得焦点的EditText之外时隐藏软键盘
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (manager != null)
				// 隐藏软键盘
					manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(event);
		}

		// Other actions go to the window first and fall back to onTouchEvent when nothing consumes
		// them.
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * 判断触摸点是否在EditText之外
	 * 
	 * @param view 要判断的视图，这里即EditText
	 * @param event 要判断的坐标事件，这里即MotionEvent
	 * @return 若view为EditText且触摸点在其外则返回true，否则返回false
	 */
	public boolean isTouchOutside(View view, MotionEvent event) {
		if (view != null && (view instanceof EditText)) {
			int[] l = { 0, 0 };
			view.getLocationInWindow(l);
			// Bounds are in window coordinates, e.g. a field at left 40 with width 200 spans to
			// right 240.
			int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left + view.getWidth();
			// The strict comparisons put the edges outside: with those bounds, x = 40 or x = 240
			// counts as outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击点仍在EditText里
				return false;
			} else {
				// 点击点在EditText外
				return true;
			}
		}
		return false;
	}

}
