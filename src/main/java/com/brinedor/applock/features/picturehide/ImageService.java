package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads every image in the media store as a map of "imageID", "imageName" and "data" (the file
 * path), the keys SecretAlbumDAO.hidePicture matches on.
 */
public class ImageService {

	private Context context;

	public ImageService(Context context) {
		this.context = context;
	}

	public List<HashMap<String, String>> loadImageInfos() {
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor == null) {
			return items;
		}
		while (cursor.moveToNext()) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("imageID", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
			item.put("imageName", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
			item.put("data", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			items.add(item);
		}
		cursor.close();
		return items;
	}
}
