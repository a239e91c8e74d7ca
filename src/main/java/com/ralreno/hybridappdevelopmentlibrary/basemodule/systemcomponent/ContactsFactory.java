/*
 * Lets the user pick a contact and reads a device's phone contacts, returning them as JSON text of
 * the form {"contactList":[{contactName, contactNumber, contactId, photoId}, ...]}. The pick flow
 * takes two steps: openContactsUI starts the system picker, then the caller passes the Intent it
 * gets back to openSystemContacts, which reads it synchronously. asyncQueryContacts instead runs a
 * background query through MyAsyncQueryHandler. That handler shows the custom progress bar, builds
 * the same JSON from the result, and posts it to the caller's Handler.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.systemcomponent;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.PromptManager;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 该工厂属于系统组件模块模块，主要用于管理通讯录显示和操作
 */
public class ContactsFactory {
	private final String TAG = ContactsFactory.class.getSimpleName();
	
	/**
	 * Both openContactsUI and the async query cast this to Activity, so it must be an Activity for
	 * those paths.
	 */
	private Context mContext;

	public ContactsFactory(Context context) {
		mContext = context;
	}

	/**
	 * 打开手机通讯录界面
	 * 
	 * @param requestCode
	 */
	public void openContactsUI(int requestCode) {
		// The picker result comes back to the Activity's onActivityResult with requestCode, and
		// its Intent is what openSystemContacts expects.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开手机通讯录
	 * 
	 * @param data
	 */
	public String openSystemContacts(Intent data) {
		// 使用系统的通讯录
		JSONObject s = new JSONObject();
		String name = "";// 电话簿名
		String phoneNumber = "";//电话簿号码
		Long contactId = (long) 0;//电话簿ID
		Long photoId = (long) 0;//头像ID
		// A missing Intent or URI gives null, while a picked contact without phone numbers gives
		// "{}", so callers must handle both.
		if (data == null) {
			return null;
		}
		// 获取选取的联系人的主键
		Uri contactData = data.getData();
		if (contactData == null) {
			return null;
		}

		// 根据上面取得的URI得到该联系人在cursor中的游标
		Cursor cursor = mContext.getContentResolver().query(contactData, null, null, null, null);

		// 获得有该联系人的拥有电话号码
		if (cursor.moveToFirst()) {
			// HAS_PHONE_NUMBER arrives as text, and only "1" (any case) counts as having a number.
			String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			boolean hasNumber;
			if (hasPhone.equalsIgnoreCase("1")) {
				hasNumber = true;
			} else {
				hasNumber = false;
			}
			// The flag becomes "true" or "false" and is parsed back, so this branch runs exactly
			// when hasNumber is true.
			if (Boolean.parseBoolean(hasPhone = hasNumber ? "true" : "false")) {

				// 取得该联系人的电话
				Cursor phone = mContext.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
						null, null);
				
				// Each phone row becomes one entry, so a contact with two numbers gives two
				// objects that share contactId and name.
				JSONArray contactList = new JSONArray();
				// 取得联系人名
				while (phone.moveToNext()) {
					name = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					contactId = phone.getLong(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					photoId = phone.getLong(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
					/* 
					 * 将电话簿合并成json格式传给前端
					 */
					JSONObject contactObj = new JSONObject();
					contactObj.put("contactName", name);
					contactObj.put("contactNumber", phoneNumber);
					contactObj.put("contactId", contactId);
					contactObj.put("photoId", photoId);
					contactList.add(contactObj);
				}
				phone.close();
				s.put("contactList", contactList);
			}
		}
		// With no matching row the object stays empty and this returns "{}".
		return s.toString();
	}
	
	/**
	 * Results arrive asynchronously as a Message on handler, with what = 1 and the JSON under the
	 * bundle key "contactsJson".
	 */
	public void asyncQueryContacts(Handler handler) {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Column order matters because MyAsyncQueryHandler reads by fixed index: 1 is name, 2 is
		// number, 3 is contact ID and 4 is photo ID, while index 0 (_ID) is not read.
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(mContext.getContentResolver(), handler);
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");

	}
	
	/**
	 * One instance serves a single query: it holds the target Handler and the last JSON built.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		// 手机联系人姓名
		private final int PHONES_DISPLAY_NAME_INDEX = 1;
		// 手机联系人号码
		private final int PHONES_NUMBER_INDEX = 2;
		// 联系人ID
		private final int PHONES_CONTACT_ID_INDEX = 3;
		// 头像id
		private final int PHONES_PHOTO_ID_INDEX = 4;
		private Handler mHandler;
		private String mContactsJson = null;
		private final int MSG_QUERY_COMPLETE = 1;
		
		public MyAsyncQueryHandler(ContentResolver cr, Handler handler) {
			super(cr);
			mHandler = handler;
		}

		/**
		 * The progress bar is queued before the query starts, so mContext must be an Activity here
		 * too.
		 */
		@Override
		public void startQuery(int token, Object cookie, Uri uri,
				String[] projection, String selection,
				String[] selectionArgs, String orderBy) {
			PromptManager.showCustomProgressBar((Activity) mContext);
			super.startQuery(token, cookie, uri, projection, selection,selectionArgs, orderBy);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// The JSON is built from the cursor that the worker thread queried, and the progress
			// bar is hidden before it is sent.
			super.onQueryComplete(token, cookie, cursor);
			mContactsJson = getPhoneContacts(cursor);
			PromptManager.hideCustomProgressBar();
			// The JSON travels in a Bundle so the receiving Handler reads it from getData() under
			// "contactsJson".
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("contactsJson", mContactsJson);
			msg.setData(bundle);
			msg.what = MSG_QUERY_COMPLETE;
			mHandler.sendMessage(msg);
		}
		
		/**
		 * 得到手机通讯录联系人信息
		 * **/
		private String getPhoneContacts(Cursor phoneCursor) {
			// A null cursor yields "{}", and rows whose number is null or empty are skipped, so
			// they never reach the list.
			JSONObject contactsObj = new JSONObject();

			if (phoneCursor != null) {
				JSONArray contactList = new JSONArray();
				while (phoneCursor.moveToNext()) {

					//得到手机号码
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					//当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;

					//得到联系人名称
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

					//得到联系人ID
					Long contactId = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

					//得到联系人头像ID
					Long photoId = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
					
					/*
					 * 得到通讯录
					 */
					JSONObject contactObj = new JSONObject();
					contactObj.put("contactName", contactName);
					contactObj.put("contactNumber", phoneNumber);
					contactObj.put("contactId", contactId);
					contactObj.put("photoId", photoId);
					contactList.add(contactObj);
				}

				// The cursor is closed here after its last row has been read.
				phoneCursor.close();
				contactsObj.put("contactList", contactList);
				LibLogUtil.i(TAG, "contactObj"+contactsObj.toString());
			}
			return contactsObj.toString();
		}
	}

}
