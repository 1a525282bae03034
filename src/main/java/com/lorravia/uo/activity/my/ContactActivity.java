/*
 * Lists every phone number in the device address book and, on a tap, opens an SMS composer
 * addressed to that number with an invite text. loadContacts walks the contacts table and queries
 * the phone rows of each contact, so a contact appears once per number and a contact without
 * numbers does not appear at all. The list is filled in onCreate, on the main thread, before the
 * adapter is set. The invite text includes the user's own phone number from the "Diretor"
 * preferences, partly masked.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ContactAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.Contact;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ContactActivity extends BaseActivity {

	private ListView contactList;
	private SharedPreferences preferences;
	/**
	 * Filled once by loadContacts and shared with ContactAdapter; the click handler indexes it by
	 * row position.
	 */
	private ArrayList<Contact> contacts = new ArrayList<Contact>();
	private static final int MODE_ZERO = 0;
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final String[] CONTACT_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID };
	
	public void back(View v) {
		finish();
	}

	public void loadContacts() {
		// Reading these tables needs the contacts read permission to have been granted already.
		Cursor phones = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// 循环得到手机通讯录联系人信息
		int PHONES_CONTACT_ID_INDEX = 0, PHONES_DISPLAY_NAME_INDEX = 0;
		// Column indexes are looked up only when rows exist; with no rows the loop below never
		// runs, so the zero defaults are never used.
		if (phones.getCount() > 0) {
			PHONES_CONTACT_ID_INDEX = phones.getColumnIndex(ContactsContract.Contacts._ID);
			PHONES_DISPLAY_NAME_INDEX = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		}
		while (phones.moveToNext()) {
			String contact_id = phones.getString(PHONES_CONTACT_ID_INDEX);
			String name = phones.getString(PHONES_DISPLAY_NAME_INDEX);

			// Runs one query per contact, selecting its phone rows by contact id.
			Cursor phone = this.getContentResolver().query(Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contact_id, null, null);
			int PHONES_NUMBER_INDEX = 0;
			// 遍历该联系人的所有电话号码
			if (phone.getCount() > 0) {
				PHONES_NUMBER_INDEX = phone.getColumnIndex(Phone.NUMBER);
			}
			while (phone.moveToNext()) {
				String number = phone.getString(PHONES_NUMBER_INDEX);
				// 创建用以储存信息的类
				Contact contact = new Contact(name, number);
				// 将类加入储存联系人列表的对象中
				contacts.add(contact);
			}
			// Each inner cursor is closed before moving to the next contact, so only one phone
			// cursor is open at a time.
			phone.close();
		}
		phones.close();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(ContactActivity.this);
		setContentView(R.layout.my_tongxunlu);
		TextView txtTitle = (TextView) this.findViewById(R.id.title);
		txtTitle.setText("通讯录");
		preferences = getSharedPreferences("Diretor", MODE_PRIVATE);
		loadContacts();
		contactList = (ListView) findViewById(R.id.txl_list);
		contactList.setAdapter(new ContactAdapter(ContactActivity.this, contacts));
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String mNumber = contacts.get(position).getPhone();
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setType("vnd.android-dir/mms-sms");
				mIntent.setData(Uri.parse("smsto://" +mNumber));
				// This is the user's own number for the invite; an empty stored value leaves
				// nothing between the brackets.
				String mPhone = preferences.getString("phone", "");
				StringBuffer phone = new StringBuffer(mPhone);
				// Replaces characters 3 to 6 with four asterisks, e.g. "13800001111" becomes
				// "138****1111". A stored phone shorter than 3 characters is left as it is.
				// A phone of 3 to 6 characters has its whole tail replaced.
				if (phone.length() >= 3) {
					phone.replace(3, 7, "****");
				}
				mIntent.putExtra("sms_body", "你的好友(" + phone.toString() + ")邀你加入Inside网球圈，全新Inside携千万红包来袭，注册红包、邀请奖励，免费畅打，精彩赛事，各种活动…，尽在其中");
				startActivity(mIntent);
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// U+
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//U+
	}
}
