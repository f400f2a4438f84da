package com.welrara.lorrodor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录中的联系人（姓名、号码）
 */
public class PhoneContacts {
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };

	private String userName;
	private String phoneNumber;

	public PhoneContacts(String userName, String phoneNumber) {
		this.userName = userName;
		this.phoneNumber = phoneNumber;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * 读取手机通讯录中有号码的联系人，读不到时为空列表
	 */
	public static List<PhoneContacts> getPhoneContacts(Context context) {
		List<PhoneContacts> contacts = new ArrayList<PhoneContacts>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String number = cursor.getString(1);
					if (StringUtil.isEmpty(number)) {
						continue;
					}
					contacts.add(new PhoneContacts(cursor.getString(0), number));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(cursor);
		}
		return contacts;
	}
}
