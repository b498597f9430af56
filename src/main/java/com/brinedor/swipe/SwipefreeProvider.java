package com.brinedor.swipe;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.brinedor.applock.LockerApplication;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stores the sidebar's favourites and tools (table items) and its whitelist (table intents).
 */
public class SwipefreeProvider extends ContentProvider {

    private DatabaseHelper helper;
    private boolean emptyDatabaseCreated;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        // The launcher model reaches the provider through the application for loadFromXml.
        ((LockerApplication) getContext().getApplicationContext()).setSwipeProvider(this);
        return true;
    }

    /**
     * Fills the items table from the given XML once, right after the database was created.
     */
    public synchronized void loadFromXml(int resId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!emptyDatabaseCreated) {
            return;
        }
        emptyDatabaseCreated = false;
        XmlResourceParser parser = getContext().getResources().getXml(resId);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tool".equals(parser.getName())) {
                    ContentValues values = new ContentValues();
                    values.put("item_type", 2);
                    values.put("item_action", parser.getAttributeValue(null, "action"));
                    values.put("item_title", getContext().getString(parser.getAttributeResourceValue(null, "title", 0)));
                    db.insert("items", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        getContext().getContentResolver().notifyChange(ItemsContract.LauncherItems.ITEMS_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder == null ? "_id" : sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if ("items".equals(table) || "intents".equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "swipe.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, item_type INTEGER, item_title TEXT, "
                    + "item_intent TEXT, item_action TEXT, icon_type INTEGER, icon_package TEXT, "
                    + "icon_resource TEXT, icon_bitmap BLOB)");
            db.execSQL("CREATE TABLE intents (_id INTEGER PRIMARY KEY, item_intent TEXT)");
            emptyDatabaseCreated = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
