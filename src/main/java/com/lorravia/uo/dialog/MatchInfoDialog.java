/*
 * Displays one registration entry of an order in a centred, full-width AlertDialog. onCreate fills
 * seven labels from the record given to the constructor. It turns the sex and document-type codes
 * into Chinese text and writes 无 for most missing values, and the close button just dismisses.
 * show() adjusts the window only after super.show(), when the window exists.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.OrderDetailBean;

/**
 * 订单详情报名信息弹出框
 */


public class MatchInfoDialog extends AlertDialog {

	private Context context;
	
	private TextView closeButton;


	private TextView nameText;
	private TextView phoneText;
	private TextView sexText;
	private TextView papersTypeText;
	private TextView papersNoText;
	private TextView ageText;
	private TextView areaText;
	/**
	 * Must be non-null before onCreate, which calls its getters without a check.
	 */
	private OrderDetailBean.events_register registration;
	

	public MatchInfoDialog(Context context, OrderDetailBean.events_register registration) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.registration = registration;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_orderdetail_matchinfo);

		closeButton = (TextView)findViewById(R.id.dialog_cancel);

		nameText = (TextView)findViewById(R.id.dialog_name);
		phoneText = (TextView)findViewById(R.id.dialog_phone);
		sexText = (TextView)findViewById(R.id.dialog_sex);
		papersTypeText = (TextView)findViewById(R.id.dialog_papers_type);
		papersNoText = (TextView)findViewById(R.id.dialog_papers_no);
		ageText = (TextView)findViewById(R.id.dialog_age);
		areaText = (TextView)findViewById(R.id.dialog_area);
		// An empty name shows blank text, unlike the other fields, which fall back to 无.
		if(!TextUtils.isEmpty(registration.getName())) {
			nameText.setText(registration.getName());
		}else{
			nameText.setText("");
		}

		if(!TextUtils.isEmpty(registration.getPhoneNum())) {
			phoneText.setText(registration.getPhoneNum());
		}else{
			phoneText.setText("无");
		}

		// Code 1 shows 男 and 2 shows 女; any other code, or none, shows 无.
		if(!TextUtils.isEmpty(registration.getSex())) {
			if(registration.getSex().equals("1")){
				sexText.setText("男");
			}else if(registration.getSex().equals("2")){
				sexText.setText("女");
			}else{
				sexText.setText("无");
			}
		}else{
			sexText.setText("无");
		}
		// Codes 0 to 4 map to blank, 身份证, 学生证, both, or either; any other non-empty code matches
		// no branch, so the view keeps the text from the layout.
		if(!TextUtils.isEmpty(registration.getIsUpload())){
			if(registration.getIsUpload().equals("0")){
				papersTypeText.setText("");
			}else if(registration.getIsUpload().equals("1")){
				papersTypeText.setText("身份证");
			}else if(registration.getIsUpload().equals("2")){
				papersTypeText.setText("学生证");
			}else if(registration.getIsUpload().equals("3")){
				papersTypeText.setText("身份证+学生证");
			}else if(registration.getIsUpload().equals("4")){
				papersTypeText.setText("身份证/学生证");
			}
		}else{
			papersTypeText.setText("无");
		}

		if(!TextUtils.isEmpty(registration.getPapersNo())) {
			papersNoText.setText(registration.getPapersNo());
		}else{
			papersNoText.setText("无");
		}

		if(!TextUtils.isEmpty(registration.getAge())) {
			ageText.setText(registration.getAge());
		}else{
			ageText.setText("无");
		}

		if(!TextUtils.isEmpty(registration.getZone())) {
			areaText.setText(registration.getZone());
		}else{
			areaText.setText("无");
		}



		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog; the record is left unchanged.
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		// Centred rather than bottom-anchored, stretched to full width with content height and no
		// decor padding, using popwin_anim_style2 for the window animations.
		params.gravity = Gravity.CENTER;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕的宽度
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //设置dialog高度为包裹内容
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.popwin_anim_style2);
		window.setAttributes(params);
	
		
	}

}
