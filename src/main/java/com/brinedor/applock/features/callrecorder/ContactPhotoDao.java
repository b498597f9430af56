package com.brinedor.applock.features.callrecorder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Reads photo paths from the local "contactinfo.db" (version 1) and looks up contacts in the
 * system contacts provider.
 */
public class ContactPhotoDao
{
	private ContactDbHelper database;

	public ContactPhotoDao(final Context context)
	{
		database = new ContactDbHelper(context, "contactinfo.db", null, 1);
	}

	/**
	 * 通过contact_id查找联系人头像路径
	 */
	public String queryPhotoPath(String contactId)
	{
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor result = db.query("contact_photo", new String[]{"photo_path"}, "contact_id=?",
				new String[]{contactId}, null, null, null);
		String photoPath = null;
		// Only the first matching row is used. The result is null when there is none.
		if (result.moveToNext())
		{
			photoPath = result.getString(0);
		}
		result.close();
		// The database is closed after each query, so every call opens it again.
		db.close();
		return photoPath;
	}


	/**
	 * 通过电话号码获取联系人姓名，找不到联系人时返回null
	 */
	public static ContactInfo findContactByPhone(Context context, String phone)
	{
		String contactId;
		ContactInfo info = null;
		// The contacts provider matches the number its own way, not by exact string.
		Uri phoneLookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, phone);
		String[] columns = {Phone._ID};
		Cursor phoneCursor = context.getContentResolver().query(phoneLookupUri, columns, null, null, null);
		if (phoneCursor.moveToFirst())
		{
			contactId = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(Phone._ID));
		}
		else
		{
			contactId = null;
		}
		phoneCursor.close();
		info=new ContactInfo();
		info.name="";
		info.phone=phone;
		if(contactId!=null)
		{
			info.id=contactId;
			String selection = Phone.CONTACT_ID + "=" + contactId;
			String[] cols={Phone.DISPLAY_NAME, Phone.DATA1, Phone.DATA2};
			Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, cols, selection, null, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String name = cursor.getString(0);
					cursor.getString(1);
					// If the contact has several phone rows, the last row's display name is used.
					info.name=name;
				}
				cursor.close();
			}
		}
		// Null when no contact matches. name stays "" if the contact has no phone rows.
		return contactId != null ? info : null;
	}
}
