/*
 * Reads and writes rows of the hidefile table through FileDBOpenHelper, opening the database in
 * each call and closing it before returning. Rows carry timeId, fileName, hideName, filePath and
 * type; queryFiles maps them into FileInfo objects and deleteFile removes rows by timeId.
 */
package com.brinedor.applock.features.filehide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinedor.applock.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FileInfoDao{

	private Context context;
	private FileDBOpenHelper dbHelper;
	public FileInfoDao(Context context){
		this.context = context;
		// One helper is created here and reused by every call.
		dbHelper = new FileDBOpenHelper(context);
	}

	/**
	 * 插入一条
	 * @param timeId 文件记录的id
	 * @param fileName 原文件名
	 * @param hideName 隐藏后的文件名
	 * @param filePath 隐藏文件所在目录
	 * @param type 文件类型(图片，视频，文件)
	 * @return  新插入行的id，失败时为-1
	 */
	public long insertFile(long timeId, String fileName , String hideName, String filePath, int type){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("timeId", timeId);
		cv.put("fileName", fileName);
		cv.put("hideName", hideName);
		cv.put("filePath", filePath);
		cv.put("type",type);
		// db.insert returns the new row id, or -1 if the insert fails; the database is closed
		// before the value is returned.
		long flag = db.insert("hidefile", null, cv);
		db.close();
		return flag;
	}

	/**
	 * 删除特定ID的文件记录
	 * @param timeId 指定删除文件的id
	 * @return 返回删除条目数量
	 */
	public int deleteFile(String timeId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// timeId is bound as a string argument; the number of rows removed is returned, 0 when
		// none match.
		int flag = db.delete("hidefile", "timeId=?", new String[] { timeId });
		db.close();
		return flag;
	}

	/**
	 * 查询所有文件记录
	 * @return 文件列表
	 */
	public List<FileInfo> queryFiles() {
		List<FileInfo> list = new ArrayList<FileInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Columns are requested in a fixed order that the cursor reads below rely on, indexes 0 to
		// 4; with no selection every row is returned, in no specified order.
		Cursor cursor = db.query("hidefile", 
				new String[]{"timeId","fileName","hideName","filePath","type"}, null, null,null,null,null);
		while (cursor.moveToNext()) {
			long time = cursor.getLong(0);
			String name = cursor.getString(1);
			String hideName = cursor.getString(2);
			String path = cursor.getString(3);
			int type = cursor.getInt(4);
			Log.i("aaa", "file type:"+type);
			FileInfo info = new FileInfo();
			info.timeId = time;
			info.fileName = name;
			info.hideName = hideName;
			info.filePath = path;
			info.type = type;
			list.add(info);
		}
		// Cursor and database are closed before returning, so the caller gets a detached list.
		cursor.close();
		db.close();
		return list;
	}
}
