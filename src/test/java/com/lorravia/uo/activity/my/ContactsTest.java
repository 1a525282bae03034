/*
 * Covers frequent contacts and inviting by SMS from the me tab, with canned answers for four
 * contact endpoints that tearDown resets. The list test checks the list request and the add
 * screen's field checks in order: name, phone, then sex. The edit-and-delete test opens the second
 * row's edit screen, saves a new name, then deletes that row through its confirm dialog. The
 * invite test registers PhoneBook under the contacts authority so ContactActivity lists one phone
 * contact. It then checks the SMS intent that a tap starts.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Frequent contacts listed, added (its checks), edited and deleted; inviting a phone contact by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        for (String name : new String[]{"frequentPeopleList.do", "getFrequentPeople.do", "addFrequentPeople.do", "removeFrequentPeople.do"}) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void contactsListedAndAddChecksFields() {
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"31\",\"name\":\"老周\",\"sex\":\"1\","
                + "\"level\":\"3.5\",\"age\":\"40\",\"phone\":\"13900000000\",\"region\":\"深圳\"}]}");
        MainActivity main = MyTestSupport.meTab();
        SettingsActivity settings = MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
        ContactListActivity list = MyTestSupport.tap(settings, R.id.regular_contact_tv, ContactListActivity.class);
        // weuserId is 1001, the id the tests expect after logIn.
        assertEquals("1001", StandIn.sent("/frequentPeopleList.do").params().get("weuserId"));
        ListView listView = list.findViewById(R.id.listview);
        assertEquals(1, listView.getAdapter().getCount());
        // texts turns the row into one string so the name check does not depend on which view
        // holds it. Passing that string as the message shows it if the check fails.
        String row = MyTestSupport.texts(listView.getAdapter().getView(0, null, listView));
        assertTrue(row, row.contains("老周"));

        AddContactActivity add = MyTestSupport.tap(list, R.id.header_rigth, AddContactActivity.class);
        // Saving with every field empty toasts the missing name first.
        add.findViewById(R.id.header_rigth1).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.contact_et_name)).setText("小王");
        ((EditText) add.findViewById(R.id.contact_et_phone)).setText("1390000");
        // Seven digits fail the phone check.
        add.findViewById(R.id.header_rigth1).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.contact_et_phone)).setText("13900000001");
        // A name and an 11-digit phone pass, and sex is unset, so its toast comes next.
        add.findViewById(R.id.header_rigth1).performClick();
        assertEquals("请填写性别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactEditedThenDeleted() {
        String laoZhou = "{\"id\":\"31\",\"name\":\"老周\",\"sex\":\"1\",\"level\":\"3.5\",\"age\":\"40\",\"phone\":\"13900000000\",\"region\":\"深圳\"}";
        // Two rows with 老周 second, so the test acts on row 1 and the ids sent must be 31, not 30.
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"30\",\"name\":\"小林\"}," + laoZhou + "]}");
        StandIn.answer("getFrequentPeople.do", "{\"status\":\"0\",\"data\":" + laoZhou + "}");
        StandIn.answer("addFrequentPeople.do", "{\"status\":\"0\",\"msg\":\"\"}");
        StandIn.answer("removeFrequentPeople.do", "{\"status\":\"0\",\"msg\":\"\"}");
        SettingsActivity settings = MyTestSupport.tap(MyTestSupport.meTab(), R.id.setting_iv, SettingsActivity.class);
        ContactListActivity list = MyTestSupport.tap(settings, R.id.regular_contact_tv, ContactListActivity.class);
        ListView listView = list.findViewById(R.id.listview);
        // The row view is made once and kept; its edit and later its delete button are clicked
        // from it.
        android.view.View row = listView.getAdapter().getView(1, null, listView);

        row.findViewById(R.id.item_tv_edit).performClick();
        AddContactActivity edit = MyTestSupport.follow(list, AddContactActivity.class);
        // Opening the edit screen loads the contact by fpId.
        assertEquals("31", StandIn.sent("/getFrequentPeople.do").params().get("fpId"));
        EditText name = edit.findViewById(R.id.contact_et_name);
        assertEquals("老周", name.getText().toString());
        name.setText("周大哥");
        edit.findViewById(R.id.header_rigth1).performClick();
        StandIn.settle();
        // The save sends the contact in the info parameter, which must contain the new name.
        assertTrue(StandIn.sent("/addFrequentPeople.do").params().get("info").contains("周大哥"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.item_tv_delete).performClick();
        // dialog_lift is the button that confirms the delete in the latest dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        assertEquals("31", StandIn.sent("/removeFrequentPeople.do").params().get("fpId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The count falls from 2 to 1 even though the list answer still holds two contacts, so the
        // row is removed from the adapter itself.
        assertEquals(1, listView.getAdapter().getCount());
    }

    /** A stored contact with no age, left with Back and no edits, closes without asking. */
    @Test
    public void contactWithoutAgeLeftUnchangedClosesOnBack() {
        StandIn.answer("getFrequentPeople.do", "{\"status\":\"0\",\"data\":{\"id\":\"32\",\"name\":\"老李\",\"sex\":\"0\",\"level\":\"2.0\",\"region\":\"深圳\"}}");
        // Built directly with fpId 32 and addType 2 rather than opened from the list; the answer
        // has no age and no phone.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class).putExtra("fpId", "32").putExtra("addType", "2");
        AddContactActivity edit = Robolectric.buildActivity(AddContactActivity.class, open).setup().get();
        StandIn.settle();
        edit.findViewById(R.id.back).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void phoneContactInvitedBySms() {
        // Registers PhoneBook under ContactsContract.AUTHORITY so the contact screen's queries
        // reach it. The read-contacts grant lets that screen query at all.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = MyTestSupport.meTab();
        InvitationActivity invite = MyTestSupport.tap(main, R.id.invite_iv, InvitationActivity.class);
        ContactActivity book = MyTestSupport.tap(invite, R.id.tongxunlu, ContactActivity.class);
        ListView list = book.findViewById(R.id.txl_list);
        // One row, from PhoneBook's single Contacts row.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent sms = shadowOf(book).getNextStartedActivity();
        // The number comes from PhoneBook's phone query, and the body starts with a masked number.
        assertEquals("smsto://13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("你的好友(138****0000)"));
    }

    /** The phone's address book: one contact with one number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI other than Contacts.CONTENT_URI gets the phone-number cursor, whatever
            // selection or contact id it carries. Each call returns a new one-row cursor.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{"5", "阿强"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"13900000009"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The rest of ContentProvider's abstract methods must be implemented; they change
            // nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
