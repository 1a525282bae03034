/*
 * Hosts a chat fragment for a single conversation partner, whose id comes from the launch intent's
 * extras; those extras are also handed to the fragment as its arguments. While the screen is
 * alive, a static instance field points at it. A new intent for a different partner replaces this
 * screen.
 */
package com.lorravia.uo.activity.club;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.lorravia.uo.R;
import com.lorravia.uo.permission.PermissionHelper;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;

public class ChatActivity extends EaseBaseActivity {

    public static ChatActivity instance;
    private EaseChatFragment chatFragment;
    String userId;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.em_activity_chat);
	      // Set on creation and cleared in onDestroy, so the field is non-null only while this
	      // screen exists.
	      instance = this;
	      //获取聊天对方id
	      userId = getIntent().getExtras().getString("userId");
	      chatFragment = new ChatFragment() ;
	      //将参数进行传递
	      chatFragment.setArguments(getIntent().getExtras());
	      getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	      permissionHelper = new PermissionHelper(this);

	  }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The current userId must be non-null here; a different id finishes this screen and
		// relaunches with the new intent.
		if (userId.equals(username))
    		super.onNewIntent(intent);
    	else {
    		finish();
    		startActivity(intent);
    	}
	}
	
	@Override
	public void onBackPressed() {
		chatFragment.onBackPressed();
		// After the fragment handles Back, the club list is opened if this was the only activity
		// in the task, so Back does not leave the app with nothing to return to.
		if (EasyUtils.isSingleActivity(this)) {
			Intent intent = new Intent(ChatActivity.this, ClubListActivity.class);
			startActivity(intent);
		}
	}
	
	public String getChatUserId(){
		return userId;
	}


	private static final int REQUEST_CODE = 0;
	static final String[] REQUIRED_PERMISSIONS = new String[]{ Manifest.permission.RECORD_AUDIO};
	private PermissionHelper permissionHelper;


}
