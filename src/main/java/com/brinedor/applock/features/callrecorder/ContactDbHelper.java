/*
 * Opens a SQLite database whose name and version come from the caller. Only when the database is
 * first created does it make two tables keyed by a text contact id: one for photo paths and one
 * for ring titles and paths.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactDbHelper extends SQLiteOpenHelper {

    public ContactDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists contact_photo (contact_id varchar(10), photo_path varchar(5000))";
        db.execSQL(sql);
        String ringSql = "create table if not exists contact_ring (contact_id varchar(10), ring_title varchar(500), ring_path varchar(5000))";
        db.execSQL(ringSql);
    }

    /**
     * This is left empty, so raising the version number changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
