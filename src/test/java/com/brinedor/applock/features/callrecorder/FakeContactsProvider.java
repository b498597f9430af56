package com.brinedor.applock.features.callrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.List;

/**
 * The device's contacts for a test: one row per phone number {contact id, name, number, type},
 * served for the phone list, a contact's phones and a number's lookup.
 */
class FakeContactsProvider extends ContentProvider {

    private final List<String[]> phones;

    private FakeContactsProvider(String[]... phones) {
        this.phones = Arrays.asList(phones);
    }

    static void install(String[]... phones) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new FakeContactsProvider(phones));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean lookup = uri.getPath().startsWith("/phone_lookup/");
        String id = selection == null ? null : args != null ? args[0] : selection.substring(selection.indexOf('=') + 1);
        for (String[] phone : phones) {
            boolean match = lookup ? phone[2].replaceAll("[^0-9]", "").equals(uri.getLastPathSegment())
                    : id == null || phone[0].equals(id);
            if (match) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = column.endsWith("id") ? phone[0] : column.equals("display_name") ? phone[1]
                            : column.equals("data1") ? phone[2] : phone[3];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
