/*
 * Opens the SQLite file hidefile.db at version 1. When the file is first created, it makes the
 * hidefile table with an autoincrement _id and the text columns timeId, fileName, hideName,
 * filePath and type.
 */
package com.brinedor.applock.features.filehide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileDBOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "hidefile.db";
	private static final int DATABASE_VERSION = 1;
	private static FileDBOpenHelper instance = null;

	
	public FileDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table "
				+ "hidefile"
				+ " (_id integer primary key autoincrement,"
				+"timeId"
				+ " varchar(20),"
				+ "fileName" 
				+ " varchar(50)," 
				+ "hideName"
				+ " varchar(50)," 
				+ "filePath" 
				+ " varchar(80)," 
				+ "type" 
				+ " varchar(6))"
				);


	}

	/**
	 * Does nothing, so raising DATABASE_VERSION leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		
	}

}
