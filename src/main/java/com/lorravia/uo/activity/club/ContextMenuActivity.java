/*
 * Shows a small menu for one chat message, choosing its layout from the message type and
 * attributes, and returns the chosen action to the caller as a result code. Copy, delete and
 * forward each set their code and close; a touch that no menu view handles closes with no code
 * set.
 */
package com.lorravia.uo.activity.club;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lorravia.uo.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;

public class ContextMenuActivity extends EaseBaseActivity {
	public static final int RESULT_COPY = 1;
	public static final int RESULT_DELETE = 2;
	public static final int RESULT_FORWARD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EMMessage em = getIntent().getParcelableExtra("message");
		boolean isChatroom = getIntent().getBooleanExtra("ischatroom", false);

		// no layout is set for message types without a menu
		int resId = 0;
		switch (em.getType()) {
		case TXT: // 文本
            // Voice and video call records are text messages flagged by attributes and get the
            // location menu, as do files; big-expression texts get the image menu.
            if (em.getBooleanAttribute("is_video_call", false)
                    || em.getBooleanAttribute("is_voice_call", false)) {
                resId = R.layout.em_context_menu_for_location;
            }else if(em.getBooleanAttribute("em_is_big_expression", false)){
				resId = R.layout.em_context_menu_for_image;
			}else{
				resId = R.layout.em_context_menu_for_text;
			}
			break;
		case LOCATION: // 位置
			resId = R.layout.em_context_menu_for_location;
			break;
		case IMAGE: // 图片
			resId = R.layout.em_context_menu_for_image;
			break;
		case VOICE: // 语音
			resId = R.layout.em_context_menu_for_voice;
			break;
		case VIDEO: // 视频
			resId = R.layout.em_context_menu_for_video;
			break;
		case FILE: // 文件
			resId = R.layout.em_context_menu_for_location;
			break;
		default:
			break;
		}

		if (resId != 0) {
			setContentView(resId);
		}

		// The null check covers layouts without a forward view and the case where no layout was
		// set.
		if (isChatroom) {
			View forwardView = findViewById(R.id.forward);
			if (forwardView != null) {
				forwardView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishing without setResult leaves the caller with the cancelled result.
		finish();
		return true;
	}

	/**
	 * The View parameter matches the signature android:onClick handlers need; each action sets its
	 * code before finish so the caller receives it.
	 */
	public void copy(View view) {
		setResult(RESULT_COPY);
		finish();
	}

	public void delete(View view) {
		setResult(RESULT_DELETE);
		finish();
	}

	public void forward(View view) {
		setResult(RESULT_FORWARD);
		finish();
	}
}
