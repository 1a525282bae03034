/*
 * A two-button confirmation dialog whose title, button labels and click listeners are stored by
 * setters and applied only when onCreate builds the view. Because a dialog runs onCreate once, on
 * its first show, the setters must be called before that first show to have any effect. Either
 * button dismisses the dialog unless a listener was supplied for it.
 */
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class CancelDialog extends AlertDialog {

	private Context mContext;

	private Button dialog_lift;
	private Button dialog_right;
	private TextView dialog_title;
	/**
	 * Empty defaults mean the layout's own texts stay unless a setter supplies a non-empty value
	 * before creation.
	 */
	private String title = "";
	private String leftText = "";
	private String rightText = "";

	private View.OnClickListener onLeftClickListener;
	private View.OnClickListener onRightClickListeners;

	public CancelDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel);
		dialog_lift = (Button) findViewById(R.id.dialog_lift);
		dialog_right = (Button) findViewById(R.id.dialog_right);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		// A supplied listener replaces the default dismiss, so it must call dismiss itself if the
		// dialog should close.
		if (onLeftClickListener != null) {
			dialog_lift.setOnClickListener(onLeftClickListener);
		} else {
			dialog_lift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CancelDialog.this.dismiss();
				}
			});
		}

		if (onRightClickListeners != null) {
			dialog_right.setOnClickListener(onRightClickListeners);
		} else {
			dialog_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CancelDialog.this.dismiss();
				}
			});
		}


		// A null or empty title keeps the title text from the layout.
		if(title !=null && !"".equals(title)){
			dialog_title.setText(title);
		}

		if (!TextUtils.isEmpty(leftText)){
			dialog_lift.setText(leftText);
		}
		if (!TextUtils.isEmpty(rightText)){
			dialog_right.setText(rightText);
		}

	}

	/**
	 * 设置标题文字
	 */
	public void setTitle(String title) {
		// This overloads rather than overrides the CharSequence setTitle, so only calls with a
		// String argument reach this field.
		this.title = title;
	}


	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	//左按钮点击监听
	public void setOnLeftClickListener(View.OnClickListener onLeftClickListener) {
		// Only stored here; onCreate attaches it to the left button.
		this.onLeftClickListener = onLeftClickListener;
	}

	//右按钮点击监听
	public void setOnRightClickListeners(View.OnClickListener onRightClickListeners) {
		this.onRightClickListeners = onRightClickListeners;
	}

}
