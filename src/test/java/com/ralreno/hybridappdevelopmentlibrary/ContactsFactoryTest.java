/*
 * Tests ContactsFactory against an in-memory provider registered under the com.android.contacts
 * authority. The pick test checks the outgoing pick intent, then feeds back a contact URI and
 * reads that contact's numbers from the JSON. The empty-case test covers a contact without numbers
 * and missing data. The async test waits for the handler message and counts how many times the
 * full phone table is queried.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.systemcomponent.ContactsFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选取联系人与查询全部联系人，数据在测试注册的通讯录提供者（com.android.contacts）里
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFactoryTest {
	/** 联系人：id, 姓名, 号码（空串表示无号码） */
	private static final Object[][] PHONES = {
			{5L, "张三", "13900000001"}, {5L, "张三", "13900000002"}, {6L, "李四", ""}, {7L, "王五", "13900000007"}};

	private Activity activity;
	private ContactsFactory contacts;

	@Before
	public void setUp() {
		// The provider is registered before the activity is built, so every contacts query made by
		// the factory reaches DeviceContacts.
		Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		contacts = new ContactsFactory(activity);
	}

	@Test
	public void pickedContactGivesAllItsNumbers() {
		contacts.openContactsUI(3);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
		assertEquals(3, pick.requestCode);

		// Contact 5 has two rows in PHONES, so both numbers come back in table order, 13900000001
		// and then 13900000002, each with id 5.
		String json = contacts.openSystemContacts(new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 5)));

		JsonArray list = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("contactList");
		assertEquals(2, list.size());
		assertEquals("张三", list.get(0).getAsJsonObject().get("contactName").getAsString());
		assertEquals("13900000002", list.get(1).getAsJsonObject().get("contactNumber").getAsString());
		assertEquals(5, list.get(1).getAsJsonObject().get("contactId").getAsInt());
	}

	@Test
	public void contactWithoutNumberOrNoPickGivesNoList() {
		// Contact 6 has an empty number, so the provider reports HAS_PHONE_NUMBER 0 and the
		// factory must return an empty object; an intent without data, or a null intent, gives
		// null.
		assertEquals("{}", contacts.openSystemContacts(new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 6))));
		assertNull(contacts.openSystemContacts(new Intent()));
		assertNull(contacts.openSystemContacts(null));
	}

	@Test
	public void asyncQueryHandsAllNumbersToTheCaller() throws Exception {
		final List<String> messages = new ArrayList<String>();
		// The handler is on the main looper, so its message arrives only when the loop below idles
		// that looper.
		contacts.asyncQueryContacts(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what + " " + msg.getData().getString("contactsJson"));
			}
		});
		// The query runs on another thread, so the loop polls for up to ten seconds and idles the
		// main looper every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (messages.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		// Each entry is what, a space and then the JSON, so what must be 1 and substring(2) leaves
		// only the JSON.
		assertTrue(messages.get(0).startsWith("1 "));
		JsonArray list = JsonParser.parseString(messages.get(0).substring(2)).getAsJsonObject().getAsJsonArray("contactList");
		// PHONES has four rows, so expecting three means the row with an empty number is left out.
		assertEquals(3, list.size());
		JsonObject last = list.get(2).getAsJsonObject();
		assertEquals("王五", last.get("contactName").getAsString());
		assertEquals("13900000007", last.get("contactNumber").getAsString());
		// A dialog must have been created and already dismissed by the time the result arrives.
		assertTrue(ShadowDialog.getLatestDialog() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 全部联系人只由异步查询查一次，调用的线程不另外同步去查
		assertEquals(1, DeviceContacts.allPhonesQueries);
	}

	/** 设备通讯录：联系人表与电话表 */
	public static class DeviceContacts extends ContentProvider {
		/** 查询全部电话的次数 */
		static int allPhonesQueries;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// A lookup by contact URI returns at most one row: the first PHONES row with that id,
			// with HAS_PHONE_NUMBER 1 unless its number is empty.
			if (uri.getPath().startsWith("/contacts/")) {
				long id = ContentUris.parseId(uri);
				MatrixCursor cursor = new MatrixCursor(new String[]{Contacts._ID, Contacts.HAS_PHONE_NUMBER, Contacts.DISPLAY_NAME});
				for (Object[] row : PHONES) {
					if (row[0].equals(id)) {
						cursor.addRow(new Object[]{id, ((String) row[2]).isEmpty() ? "0" : "1", row[1]});
						break;
					}
				}
				return cursor;
			}
			// A null selection marks a query of every phone, which is what allPhonesQueries
			// counts.
			if (selection == null) {
				allPhonesQueries++;
			}
			MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.SORT_KEY_PRIMARY, Phone.LOOKUP_KEY});
			for (int i = 0; i < PHONES.length; i++) {
				Object[] row = PHONES[i];
				// A filtered query must be exactly the text contact_id = N, for example contact_id
				// = 5; any other selection returns no rows.
				if (selection == null || selection.equals(Phone.CONTACT_ID + " = " + row[0])) {
					// Each row gets _ID i+1, photo id 0, the name as sort key and k plus the
					// contact id as lookup key, for example k5.
					cursor.addRow(new Object[]{i + 1, row[1], row[2], row[0], 0, row[1], "k" + row[0]});
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
