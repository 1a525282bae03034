/*
 * A dialog shows an image and a close icon. Each runs a caller-supplied listener, or dismisses the
 * dialog when none is set. The setters only store values, so they take effect only if called
 * before onCreate, which runs on the first show().
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorravia.uo.R;

public class RedEnvelopeDialog extends AlertDialog {
	private Context context;
	private ImageView cancelImage, redImage;
	
	private View.OnClickListener cancelListener;
	
	private View.OnClickListener redImageListener;
	
	/**
	 * Drawable resource for the main image. It stays 0 if setBackgroundRes is never called, and
	 * setBackgroundResource(0) then clears the background.
	 */
	private int backgroundRes;
	
	@SuppressWarnings("ResourceType")
	public RedEnvelopeDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.context = context;
	}
	
	public void setBackgroundRes(int res){
		this.backgroundRes = res;
	}
	
	public void setCancelListener(View.OnClickListener listener){
		this.cancelListener = listener;
	}
	
	public void setRedImageListener(View.OnClickListener listener){
		this.redImageListener = listener;
	}

	@SuppressWarnings("ResourceType")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_red);
		
		cancelImage = (ImageView) this.findViewById(R.id.dialog_cancel);
		redImage = (ImageView) this.findViewById(R.id.dialog_red_img);
		
		// A supplied listener replaces dismissal, so the dialog stays open unless that listener
		// dismisses it.
		if (cancelListener != null) {
			cancelImage.setOnClickListener(cancelListener);
		} else {
			cancelImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
				
			});
		}
		
		if (redImageListener != null) {
			redImage.setOnClickListener(redImageListener);
		} else {
			redImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
				
			});
		}
		
		redImage.setBackgroundResource(backgroundRes);
	}

}
