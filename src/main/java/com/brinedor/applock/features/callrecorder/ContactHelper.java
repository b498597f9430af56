/*
 * Reads contacts through the Android contacts provider and turns them into ContactInfo entries
 * with an index letter and lowercase pinyin. It also loads a stored photo for a number, and checks
 * numbers against two ';'-separated lists kept in preferences. getContacts gives entries with an
 * empty phone, and getContactsById fills in names, numbers and types for one contact id. Photo
 * paths come from ContactPhotoDao, and BitmapUtils decodes the file.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.BitmapUtils;
import com.brinedor.applock.utils.PinyinUtils;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactHelper {

    /**
     * Returns null when no photo is found, so callers need their own fallback image.
     */
    static Drawable getContactDrawable(Context context, String number) {

        Bitmap bm = loadContactPhoto(context, number);

        return bm != null ? new BitmapDrawable(bm) : null;
    }

    private static Bitmap loadContactPhoto(Context context, String number) {
        // An empty number or an empty stored path both give null without any file being read.
        ContactPhotoDao dao = new ContactPhotoDao(context);

        if (!TextUtils.isEmpty(number)) {
            String path = dao.queryPhotoPath(number);
            if (!TextUtils.isEmpty(path)) {
                return BitmapUtils.loadFile(path);
            }
        }

        return null;
    }


    static List<ContactInfo> getContacts(Context context) {
        List<ContactInfo> contacts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        // 获取手机联系人
        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };

        // Queries the phone-number data table, which holds one row per number. A contact with two
        // numbers therefore yields two entries with the same id. No sort order is requested.
        Cursor phones = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);


        if (phones != null) {
            while (phones.moveToNext()) {
                // 得到联系人ID
                String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // 得到联系人名称
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    continue;
                }

                // The index character starts as a space and is then taken from the first non-blank
                // character of the name. If getCharType returns none of the four types tested
                // below, ch keeps that value.
                char ch = ' ';

                if (name.trim().length() > 0) {
                    ch = name.trim().charAt(0);
                }

                PinyinUtils.CharType charType = PinyinUtils.getCharType(ch);

                // Digits and other characters are filed under '#'. A Chinese first character maps
                // to its pinyin initial through PinyinUtils, and letters are uppercased, so "bob"
                // is indexed under 'B' and "3M" under '#'.
                if (PinyinUtils.CharType.NUM == charType) {
                    ch = '#';
                } else if (PinyinUtils.CharType.CHINESE == charType) {
                    ch = PinyinUtils.getFirstLetter(ch);
                } else if (PinyinUtils.CharType.ELSE == charType) {
                    ch = '#';
                } else if (PinyinUtils.CharType.ALPHABET == charType) {
                    ch = Character.toUpperCase(ch);
                }

                ContactInfo item = new ContactInfo();

                item.id = id;
                item.name = name;
                item.indexChar = String.valueOf(ch);
                item.pinyin = toPinyin(name);
                // The phone is left empty here; numbers for a contact are read by getContactsById.
                item.phone = "";

                contacts.add(item);

            }
            phones.close();
        }

        return contacts;
    }

    // 号码是否在以";"分隔的已保存号码列表中
        public static boolean isInSavedListA(String phoneNumber) {

        // With nothing saved, the default ";" matches no number. Each number is matched together
        // with a ";" on both sides, so "456" is found in "123;456;" but not in "123456;".
        String savedPhones= PrefUtils.getString(AppConstants.callSafetyPhone,";");

        String numberWithSeparator=phoneNumber+";";

        return (";"+savedPhones).contains(";"+numberWithSeparator);
    }

    /**
     * Uses the same ';'-delimited match as isInSavedListA, but against the callRecordPhone
     * preference. The leading ';' added below lets the first stored number match, since "123;"
     * becomes ";123;".
     */
    public static boolean isInSavedListB(String phoneNumber) {

        String savedPhones= PrefUtils.getString(AppConstants.callRecordPhone,";");

        String numberWithSeparator=phoneNumber+";";

        return (";"+savedPhones).contains(";"+numberWithSeparator);
    }

    // 将名称转换为小写拼音(非ASCII字符取第一个读音)
    private static String toPinyin(String s) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char[] src = s.toCharArray();

        s = "";
        for (int i = 0; i < src.length; i++) {
            char c = src[i];
            // Characters above 0x80 become their first toneless reading, and those with no reading
            // add nothing. Other characters pass through unchanged, so "王Li" becomes "wangli"
            // after the final lowercasing.
            if (c > 0x80) {
                try {
                    String[] ss = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (ss != null && ss.length > 0) {
                        s = s + ss[0];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    // A format error only prints the stack trace, and that character is left out
                    // of the result.
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            } else {
                s += String.valueOf(c);
            }
        }

        s = s.toLowerCase();

        return s;
    }


    static List<ContactInfo> getContactsById(Context context, String id) {
        // Returns null for an empty id. Otherwise it returns a list, which is empty when the
        // cursor is null or finds no rows.
        List<ContactInfo> contacts = null;

        if (!TextUtils.isEmpty(id)) {
            contacts = new ArrayList<>();

            ContentResolver cr = context.getContentResolver();
            // 获取手机联系人
            String[] phoneProjection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";

            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, selection, new String[]{id}, null);

            if (phones != null) {
                while (phones.moveToNext()) {
                    ContactInfo item = new ContactInfo();
                    item.id = id;
                    // Columns 0 and 1 follow the projection order: display name, then number.
                    String name = phones.getString(0);
                    String number = phones.getString(1);
                    item.name = name;
                    item.phone = number;
                    try {
                        // TYPE is read as a string and parsed. Any failure, such as a null value,
                        // sets the type to 0.
                        int type = Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));

                        item.type = type;
                    } catch (Exception e) {

                        item.type = 0;
                    }

                    contacts.add(item);
                }
                phones.close();
            }
        }
        return contacts;
    }


}
