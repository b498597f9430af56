package com.brinedor.applock.features.picturehide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Plays the device for the hiding tests: mounted external storage, and a media store that holds
 * the image and video rows a test inserts (one table each, named by the content URI).
 */
public class HideTestDevice extends ContentProvider {

    private SQLiteDatabase db;

    /** Mounts external storage and registers the media store. */
    public static void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(HideTestDevice.class, MediaStore.AUTHORITY);
    }

    /** Writes a file under external storage and, with a media URI, adds its media store row. */
    public static File addFile(String relativePath, Uri mediaUri, String mimeType) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + relativePath).getBytes());
        }
        if (mediaUri != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(mediaUri, values);
        }
        return file;
    }

    public static int mediaRows(Uri mediaUri, File file) {
        try (Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(mediaUri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    /** Runs the main looper until the app's worker threads have brought about the condition. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, title TEXT, mime_type TEXT, date_modified INTEGER, datetaken INTEGER)");
        }
        return true;
    }

    /** content://media/external/images/media reads the images table, .../video/media the video one. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
