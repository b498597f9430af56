package com.brinedor.applock.features.picturehide.videohide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The video twin of SecretAlbumDAO: keeps hidden-video records in its own table, videotable
 * (id, origpath, newpath, imagesname), and copies videos in and out of the hidden folder
 * <external storage>/mobilesecurity/vid. The record lists it takes are the maps queryAllVideos
 * returns, or, for hideVideo, the media store maps of "imageID", "imageName" and "data".
 */
public class SecretAlbumVideoDAO {

    private static final String TABLE = "videotable";

    private final Context context;
    private final SQLiteOpenHelper dbHelper;

    public SecretAlbumVideoDAO(Context context) {
        this.context = context;
        dbHelper = new SQLiteOpenHelper(context, TABLE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                        + "(id varchar primary key,origpath varchar,newpath varchar,imagesname varchar)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<HashMap<String, String>> queryAllVideos() {
        List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"id", "origpath", "newpath", "imagesname"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", cursor.getString(0));
            map.put("origpath", cursor.getString(1));
            map.put("newpath", cursor.getString(2));
            map.put("imagesname", cursor.getString(3));
            records.add(map);
        }
        cursor.close();
        db.close();
        return records;
    }

    /**
     * Copies the video at path into the hidden folder, under its folder path below external
     * storage, with the extension dropped and the time in milliseconds added, and records it.
     * The original stays where it is.
     */
    public boolean hideVideo(String path, List<HashMap<String, String>> items) {
        HashMap<String, String> item = findRecord(path, items);
        if (item == null) {
            return false;
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        File source = new File(path);
        String parent = source.getParent();
        File folder = new File(root + "/mobilesecurity/vid" + (parent.startsWith(root) ? parent.substring(root.length()) : parent));
        folder.mkdirs();
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(folder, (dot > 0 ? name.substring(0, dot) : name) + System.currentTimeMillis());
        if (!copy(source, target)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", item.get("imageID"));
        values.put("origpath", path);
        values.put("newpath", target.getPath());
        values.put("imagesname", item.get("imageName"));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long row = db.insert(TABLE, null, values);
        db.close();
        if (row == -1) {
            target.delete();
        }
        return row != -1;
    }

    public void deleteFromMediaStore(String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
        scanFile(path);
    }

    public void deleteFileByNewPath(String newPath, List<HashMap<String, String>> records) {
        HashMap<String, String> record = findRecord(newPath, records);
        if (record != null) {
            deleteFile(record.get("newpath"));
        }
    }

    public void deleteRecordById(String newPath, List<HashMap<String, String>> records) {
        HashMap<String, String> record = findRecord(newPath, records);
        if (record != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE, "id=?", new String[]{record.get("id")});
            db.close();
        }
    }

    /**
     * Copies the hidden video back to its original path. The record and the hidden copy stay.
     */
    public void restoreVideo(String newPath, List<HashMap<String, String>> records) {
        HashMap<String, String> record = findRecord(newPath, records);
        if (record != null) {
            copyFile(record.get("newpath"), record.get("origpath"));
        }
    }

    public String getOriginalPath(String newPath) {
        return queryColumn("origpath", newPath);
    }

    public String getImagesName(String newPath) {
        return queryColumn("imagesname", newPath);
    }

    public void deleteRecordByNewPath(String newPath) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, "newpath=?", new String[]{newPath});
        db.close();
    }

    /**
     * Deletes an existing regular file and its media store row.
     */
    public void deleteFile(String newPath) {
        File file = new File(newPath);
        if (file.isFile() && file.delete()) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{newPath});
        }
    }

    /**
     * Copies src to dst, then adds dst to the media store and asks the scanner to check it.
     * Nothing happens when src is missing.
     */
    public void copyFile(String src, String dst) {
        if (!new File(src).exists() || !copy(new File(src), new File(dst))) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, dst);
        values.put(MediaStore.Video.Media.DATE_TAKEN, new File(dst).lastModified());
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        scanFile(dst);
    }

    private void scanFile(String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    private String queryColumn(String column, String newPath) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{column}, "newpath=?", new String[]{newPath}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    private static HashMap<String, String> findRecord(String value, List<HashMap<String, String>> records) {
        if (records != null) {
            for (HashMap<String, String> record : records) {
                if (record.containsValue(value)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
