/*
 * Keeps a private picture album. hidePicture copies a picture into a mirrored folder under
 * external storage and records the original path, new path, id and name in the picturetable
 * database; restorePicture copies the file back. The methods that take a list find their entry by
 * scanning for a map that holds the given id among its values. Every database method opens its own
 * connection into the shared database field and closes it before returning. The imageBean field is
 * reused as scratch space, so it can carry values over from earlier calls. MediaStore rows and
 * scanner broadcasts keep the system gallery in step with file copies and deletes.
 */
package com.brinedor.applock.features.picturehide;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.brinedor.applock.model.ImageBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecretAlbumDAO {
	
	private PictureDatabaseHelper dbHelper;
	
	private SQLiteDatabase database;

	ImageBean imageBean = new ImageBean();
	private List<HashMap<String, String>> records;
	/**
	 * These stream fields are shared by copyFile and copyToUniqueName, and each method sets them
	 * before use.
	 */
	private FileOutputStream outputStream;
	private InputStream inputStream;
	private Context context;

	public SecretAlbumDAO(Context context) {
		// Names the picturetable store at version 1; the database itself is opened inside each
		// call.
		dbHelper = new PictureDatabaseHelper(context,"picturetable", null, 1);
		this.context = context;
		
	}
	public  void removeFromMediaStore(String path) {
        // Removes the gallery row whose _data column equals the path, then asks the media scanner
        // to rescan that file.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[] { path });
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        final File file = new File(path);
        final Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }
	
	public  List<HashMap<String, String>> loadAll(){
		Cursor cursor = null;
		records = new ArrayList<HashMap<String,String>>();
		database = dbHelper.getWritableDatabase();
		try{
		    // Columns are read by position (0 id, 1 origpath, 2 newpath, 3 imagesname), matching
		    // the column order of the insert in hidePicture.
		    cursor = database.rawQuery("select * from picturetable", null);
		    if(null != cursor){
	        	while(cursor.moveToNext()){
	        		HashMap<String, String> map = new HashMap<String, String>();
	        		imageBean.id = cursor.getString(0);
	        		imageBean.origpath = cursor.getString(1);
	        		imageBean.newpath = cursor.getString(2);
	        		imageBean.imagesname = cursor.getString(3);
	        		map.put("id", imageBean.id);
	        		map.put("origpath", imageBean.origpath);
	        		map.put("newpath", imageBean.newpath);
	        		map.put("imagesname", imageBean.imagesname);
	        		records.add(map);
	        	}	
	        	
		    }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		// Returns an empty list when the table is empty or the query fails.
		return records;
	}
	
	public  boolean hidePicture(String imageID, List<HashMap<String,String>> files){
		boolean success = false;
		File file = Environment.getExternalStorageDirectory().getAbsoluteFile();
		// This is the root of the hidden area, for example /sdcard/mobilesecurity/vid when
		// external storage is /sdcard.
		imageBean.newpath =  file.getPath()+ "/mobilesecurity/vid";
		
		database = dbHelper.getReadableDatabase();
		for(int i=0;i<files.size();i++){
			HashMap<String, String> map =  files.get(i);
			for(String key : map.keySet()){
				String value =  map.get(key);
				// A map matches when any of its values equals imageID, and its keys data, imageID
				// and imageName fill the bean. If several maps match, the last one wins; if none
				// do, the bean keeps its values from earlier calls.
				if(map.containsValue(imageID)){
					if(key.equals("data")){
						imageBean.origpath = value;
					}
					if(key.equals("imageID")){
						imageBean.id = value;
					}
					if(key.equals("imageName")){
						imageBean.imagesname = value;
					}
				}
			}
		}
		// Any exception here is swallowed and false is returned. One example is a copy that fails
		// or whose source is missing.
		String imageNewPath = null;
		try{
			// The first argument is ignored, so this creates only the hidden root.
			this.makeDirectories(buildFolderPath(imageBean.origpath), imageBean.newpath);
			// Example: /sdcard/DCIM/a.jpg loses the /sdcard prefix and is appended to the root,
			// giving /sdcard/mobilesecurity/vid/DCIM/a.jpg; its folder
			// /sdcard/mobilesecurity/vid/DCIM/ is created next.
			String parentPath = joinPath(stripExternalRoot(imageBean.origpath),imageBean.newpath);
			this.ensureDirectory(buildFolderPath(parentPath));
			// Copies into that folder under the base name plus the current milliseconds, so a with
			// 123 gives .../DCIM/a123 with no extension; the original file is left in place.
			imageNewPath = this.copyToUniqueName(buildFolderPath(parentPath),imageBean.origpath);
			imageBean.newpath = imageNewPath;
			Object[] args = {imageBean.id,imageBean.origpath,imageBean.newpath,imageBean.imagesname};
			// The record is written only after the copy succeeds, in column order id, origpath,
			// newpath, imagesname.
			database.execSQL("INSERT INTO picturetable VALUES (?,?,?,?)",args);
			success = true;
		}catch(Exception e){
			// A copy left without its record is removed.
			if (imageNewPath != null) {
				new File(imageNewPath).delete();
			}
		}finally{
			database.close();	
		}
		
		return success;
	}
	
	public void restorePicture(String imageID, List<HashMap<String,String>> fileList){
		database = dbHelper.getReadableDatabase();
		
		for(int i=0;i<fileList.size();i++){
			HashMap<String, String> map =  fileList.get(i);
			for(String key : map.keySet()){
				String value =  map.get(key);
				// Uses the same matching as hidePicture, but with loadAll's keys origpath and
				// newpath.
				if(map.containsValue(imageID)){
					if(key.equals("origpath")){
					    imageBean.origpath = value;
					}
					if(key.equals("newpath")){
					    imageBean.newpath = value;
					}
				}
			}
		}
		try{
		    // Copies the hidden file back to its original path; neither the hidden copy nor its
		    // record is removed here.
		    this.copyFile(imageBean.newpath, imageBean.origpath);
		}finally{
			database.close();	
		}
	}

	private static void addToMediaStore(String targetPath, Context context) {
        try{
        	ContentValues values = new ContentValues();
            values.put("_data", targetPath);
            // datetaken is the file's last-modified time in milliseconds, or 0 if the file does
            // not exist.
            values.put("datetaken", Long.valueOf(new File(targetPath).lastModified()));
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Any failure is ignored, so a missing gallery entry never stops the copy.
        context.getContentResolver().notifyChange(Uri.parse((new StringBuilder()).append("file://").append(targetPath).toString()), null);
        }catch(Exception e){
        }
    }

	/**
	 * The first argument is the source and the second the destination, whatever the local names
	 * say. If the source is missing, nothing happens. A copy that fails throws, so callers keep the
	 * hidden file and its record.
	 */
	public  void copyFile(String newPathPath, String oldPath) { 
			File oldpathFile = new File(newPathPath);
			File newpathFile = new File(oldPath);
			if(oldpathFile.exists()){
					try{
						inputStream = new FileInputStream(oldpathFile);
						outputStream = new FileOutputStream(newpathFile);
						byte[] bytes = new byte[1024];
						int length;
						while((length = inputStream.read(bytes)) != -1){
							outputStream.write(bytes, 0, length);
						}
						inputStream.close();
						outputStream.close();
						// After a copy, the file is added to MediaStore and a scan is requested.
						// On API 19 and later the scan covers that one file; on older releases a
						// media-mounted broadcast covers the whole external storage root.
						SecretAlbumDAO.addToMediaStore(oldPath, context);
						if(Build.VERSION.SDK_INT>=19)
						{  
							Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							File picf = new File(oldPath);
							Uri contentUri = Uri.fromFile(picf);
							intent.setData(contentUri);
							context.sendBroadcast(intent);
							Log.i("kxl", "大于4.4");
						   }else {  
						    Log.i("kxl", "小于4.4");
						            context.sendBroadcast(new Intent(
							    	 Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							    	                 + Environment.getExternalStorageDirectory())));//系统目录内容改变需要执行刷新此目录下的广播

						    }
						
						
				} catch (FileNotFoundException e) {
					throw new RuntimeException(e);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}finally{
					// On success the streams were already closed in the try block, and closing
					// file streams again is harmless; this close matters when the copy throws part
					// way.
					try {
							if (inputStream != null)
							{
								inputStream.close();
							}
							if (outputStream != null)
							{
								outputStream.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}
	
	
	private  String copyToUniqueName(String targetPath, String origPath2) {
		String fileName = stripExtension(new File(origPath2).getName());
		// The milliseconds suffix means hiding the same name twice normally yields different
		// files. targetPath must end in a separator, as buildFolderPath's result does.
		fileName +=  ""+ System.currentTimeMillis();
		String movePath =  targetPath + fileName;
		File oldpathFile = new File(origPath2);
		if(oldpathFile.exists()){
				try{
					inputStream = new FileInputStream(oldpathFile);
					outputStream = new FileOutputStream(movePath);
					byte[] bytes = new byte[1024];
					int length;
					while((length = inputStream.read(bytes)) != -1){
								outputStream.write(bytes, 0, length);
					}
					inputStream.close();
					outputStream.close();		
				} catch (FileNotFoundException e) {
					throw new RuntimeException(e);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}finally{
						try {
							if (inputStream != null)
							{
								inputStream.close();
							}
							if (outputStream != null)
							{
								outputStream.close();
							}
					  } catch (Exception e) {
						e.printStackTrace();
					  }
				}
		} else {
			throw new IllegalStateException("Source file not found: " + origPath2);
		}
		return movePath;
	}	
	
	
	
	/**ensure the directory is exists**/
	private  void ensureDirectory(String filePath) {
		File file = new File(filePath);
		if(!file.exists()){
			file.mkdirs();
		}
		
	}	
	
	/**
	 * The second argument comes first, and no separator is inserted between the two.
	 */
	private String joinPath(String origpath, String newpath) {
		return newpath + origpath;
	}
	
	/*
	 * get,返回值为去掉的sdcard的路径.
	 */
	private String stripExternalRoot(String path) {
		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// Removes every occurrence of the storage root, which replaceAll reads as a regular
		// expression; a path outside the root comes back unchanged.
		return path.replaceAll(sdcard, "");
	}
	
	/**
	 * 建立文件夹根据路径
	 * 
	 * @param path
	 */
	public void makeDirectories(String path, String new_dir) {

		// path is never used; only new_dir is created, along with any missing parents.
		File path2 = new File(new_dir);
		if(!path2.exists()){
			path2.mkdirs();
		}
		File f = new File(new_dir);
		f.mkdirs();
	}	
	

	public String buildFolderPath(String origPath) {
		StringBuilder builder = new StringBuilder();
		File folder = new File(origPath);
		// Walks up the parents, prepending each name, and stops at the root, whose name is empty.
		// Example: /sdcard/DCIM/a.jpg gives /sdcard/DCIM/, and a bare name like a.jpg gives /.
		while ((folder.getParentFile() != null)
				&& (folder.getParentFile().getName().length() != 0)) {
			builder.insert(0, "/" + folder.getParentFile().getName());
			folder = folder.getParentFile();
		}
		builder.append("/");
		return builder.toString();
	}
    
    private String stripExtension(String string) {
		String name = new File(string).getName();
		// A name with no dot gives -1 here, and the name is then returned whole.
		int end = name.lastIndexOf(".");
		return end < 0 ? name : name.substring(0, end);
	}
    
    public void deleteRecordById(String imageID,List<HashMap<String, String>> fileList){
    	database = dbHelper.getReadableDatabase();
    	try{
    		for(int i=0;i<fileList.size();i++){
    			  HashMap<String, String> map =  fileList.get(i);
    			  for(String key : map.keySet()){
    				   String value =  map.get(key);
    				   // For every map that holds imageID among its values, the row matching its
    				   // id entry is deleted, so one call can remove several rows.
    				   if((map.containsValue(imageID))&&(key.equals("id"))){
    					   imageBean.id = value;
    					   String[] whereArgs = {imageBean.id};
    						database.delete("picturetable", "id=?", whereArgs);	
    				   }
    			  }    				
    			 }
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		if(database != null){
    			database.close();
    		}
    	}
    }
    
    public void deleteFileFromList(String imageID,List<HashMap<String, String>> fileList){	
		for(int i=0;i<fileList.size();i++){
		  HashMap<String, String> map =  fileList.get(i);
		  for(String key : map.keySet()){
			   String value =  map.get(key);
			   // For each matching map, the file at newpath is deleted along with its MediaStore
			   // row; entries whose path is not an existing file are skipped.
			   if((map.containsValue(imageID))&&(key.equals("newpath"))){
				   imageBean.newpath = value;
				   File file = new File(imageBean.newpath);
					if(file.exists() && file.isFile()){
						file.delete();
						Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				        String whereClause = MediaStore.Images.Media.DATA +"=?";  
				        String[] whereArgs = {imageBean.newpath}; 
				        ContentResolver resolver = context.getContentResolver(); 
				        resolver.delete(uri, whereClause, whereArgs);
						
					}
			   }
		  }
		}	
    }
    
    public String getOriginalPath(String newPath){	
		String origPath = null;
		database = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
		 // Only the first row with this newpath is used; null comes back when no row exists or the
		 // query fails.
		 cursor = database.rawQuery("select origpath from picturetable where newpath=?", new String[]{newPath});
		if(null != cursor){
			 if(cursor.moveToNext()){
				 origPath  = cursor.getString(0);
			 }
		}
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return origPath;
    }
    
    
    public String getImageName(String newPath){	
		String imageName = null;
		database = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
		 // Same lookup as getOriginalPath, but it returns the stored name instead.
		 cursor = database.rawQuery("select imagesname from picturetable where newpath=?", new String[]{newPath});
		if(null != cursor){
			 if(cursor.moveToNext()){
				 imageName  = cursor.getString(0);
			 }
		}
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return imageName;
    }   
  
    public void deleteRecordByNewPath(String newPath){
    	database = dbHelper.getReadableDatabase();
    	   try{
    		   String[]  whereArgs = {newPath};			
    		   // Removes every row with this newpath but leaves the file, which deleteFile
    		   // handles.
    		   database.delete("picturetable", "newpath=?", whereArgs);	
    	   }catch(Exception e){
    		   e.printStackTrace();
    	   } finally{
    		   if(database != null){
    			   database.close();
    		   }
    	   }
    }
    
    public void deleteFile(String newPath){
    	
    	 File file = new File(newPath);
			// Only an existing regular file is deleted, and only then is its gallery row removed.
			if(file.exists() && file.isFile()){
				file.delete();
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		        String whereClause = MediaStore.Images.Media.DATA +"=?";  
		        String[] whereArgs = {newPath}; 
		        ContentResolver resolver = context.getContentResolver(); 
		        resolver.delete(uri, whereClause, whereArgs);
				
			}   	
    }

}
