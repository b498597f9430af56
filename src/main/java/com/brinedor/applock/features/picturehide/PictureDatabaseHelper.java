/*
 * SQLiteOpenHelper that creates picturetable, keyed by id with columns for the original path, new
 * path and image name, and runs the same creation again from onUpgrade.
 */
package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PictureDatabaseHelper  extends SQLiteOpenHelper{
	public PictureDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes this do nothing when the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS" +
				" picturetable(id varchar primary key,origpath varchar,newpath varchar,imagesname varchar)");
		Log.i("kxl", "数库据成功");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops mediaassettable only, so an existing picturetable and its rows remain after
		// onUpgrade.
		db.execSQL("DROP TABLE IF EXISTS mediaassettable");
		onCreate(db);
	}
}
