/*
 * Lists hidden image paths passed in the launching intent, lets the user switch to an edit mode to
 * select items, and restores or deletes the selected ones through SecretAlbumDAO on a worker
 * thread. Selection lives in selectedPositions (sorted indices from the adapter) and
 * selectedCount. Each worker copies imagePaths, removes the processed entries from the copy, and
 * hands the result to applyRemovals. That method posts it back to the main thread, where
 * updateHandler refreshes the grid, dismisses the progress dialog and closes the screen once
 * nothing remains. Separately, a MediaStore scan groups jpeg and png images by folder into
 * folderImagesMap and imageBeans, which the access-system button uses to open a folder in
 * ShowImageActivity.
 */
package com.brinedor.applock.features.picturehide;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.model.ImageBean;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 和 ShowImageActivity 界面一样显示图片列表，用于显示已隐藏的图片，可恢复或删除
 */

public class ShowHideImageActivity extends FullscreenNeedPasswordActivity {

	private GridView 						gridView;
	/**
	 * Paths shown in the grid. Every update clears and refills this same list rather than
	 * assigning a new one, and then notifies the adapter.
	 */
	private List<String> 					imagePaths;
	private HidePictureGridAdapter 			adapter;
	private CheckBox 						editCheckBox;
	private Button  						hideButton;
	private Button  						deleteButton;
	
	private Button	accessSystemButton;
	
	// 异步去加载本地图库所有图片，并把图片根据目录划分，异步查询结果缓存在imageBeans，imageBeans包含本地所有图片
    protected HashMap<String, List<String>> folderImagesMap	= new HashMap<String, List<String>>();
    /**
     * Replaced by buildImageBeans at the end of each scan, and set to null when the scan finds no
     * images, which the access-system click checks for.
     */
    private List<ImageBean>                 imageBeans 		= new ArrayList<ImageBean>();
    
    
	//选中图片列表的下标
	private List<Integer>			selectedPositions;
	//已经选中的图片个数
	private int						selectedCount;
	//选取进度条
	private ProgressDialog 			progressDialog;
	private SecretAlbumDAO 			albumDao;
	/**
	 * Loaded once in onCreate and passed to every DAO restore and delete call.
	 */
	private List<HashMap<String, String>>     albumRecords;
	
	
	
	/**
	 * Message codes for updateHandler: recovery sends msgDone and deletion sends msgDoneEarly;
	 * both are handled the same way.
	 */
	public int 						msgDone=1;
	public int 						msgDoneEarly=2;
	
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, the main
	 * thread, so messages and posted runnables run where views may be touched.
	 */
	@SuppressLint("HandlerLeak")  
	private Handler updateHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) { 
			// Clears selectedPositions so indices from the old list are not reused against the
			// shortened one.
			case 1: 
				adapter.notifyDataSetChanged(); 
				refreshHideButton();
				if (selectedPositions != null && selectedPositions.size() > 0) {
					selectedPositions.clear();                        
				}
				progressDialog.dismiss();
				// When the last image was restored or deleted there is nothing left to show, so
				// the screen closes.
				if(adapter.getCount()==0){
					finish();
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				}
				break;
				
			case 2:
				adapter.notifyDataSetChanged(); 
				refreshHideButton();
				if (selectedPositions != null && selectedPositions.size() > 0) {
					selectedPositions.clear();                        
				}
				progressDialog.dismiss();
				if(adapter.getCount()==0){
					finish();
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				}
			} 
		} 
	};

	private LinearLayout deleteLayout;
	
	//浏览图片模式
	private Boolean 				browseMode=true;
	ImageBean 						currentBean=new ImageBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_image_activity);
		
		albumDao=new SecretAlbumDAO(this);
		
		ImageView topBack=(ImageView) findViewById(R.id.imageView_show_image_activity);
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
		});
		
		gridView = (GridView) findViewById(R.id.child_grid);

		// The "data" extra holds the hidden paths to display; it is copied into imagePaths.
		List<String> data = getIntent().getStringArrayListExtra("data");
		TextView topRootTitle=(TextView) findViewById(R.id.tv_image_activitytitle);

		imagePaths=new ArrayList<String>() ;
		
		if(data.size()>0&&data!=null){
			for(int i=0;i<data.size();i++){
				imagePaths.add(data.get(i));
			}
		}
		
		// Title is the parent directory name of the first path, so for ".../Secret/a.jpg" it shows
		// "Secret".
		if(data.size()>0&&data!=null){
			String path0=data.get(0);
			File file0=new File(path0);
			String rootTitle=file0.getParentFile().getName();
			topRootTitle.setText(rootTitle);
		}
		
		editCheckBox=(CheckBox) findViewById(R.id.btim_show_image_activity_edit);
		hideButton=(Button) findViewById(R.id.bu_recover_hide_photo1);
		deleteButton=(Button) findViewById(R.id.browse_delete_show_image_activity);
		deleteLayout=(LinearLayout) findViewById(R.id.ll_bt_delete_hide_layout);
		accessSystemButton=(Button) findViewById(R.id.bu_access_system_photo_show_image);
		
		// The adapter is only created when at least one path arrived.
		if(imagePaths!=null&&imagePaths.size()>0){
			adapter=new HidePictureGridAdapter(ShowHideImageActivity.this, imagePaths, gridView); 
		}
		
		albumRecords=albumDao.loadAll();
		
		gridView.setAdapter(adapter);
		
		hideButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);		
		
		// Starts the background MediaStore scan that fills folderImagesMap and imageBeans.
		loadImagesFromStorage();
		
		editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteLayout.setVisibility(View.VISIBLE); 
					hideButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					accessSystemButton.setVisibility(View.GONE);				
					adapter.setCheckboxesHidden(false); 
			        adapter.notifyDataSetChanged();
			        // Flips instead of assigning, so browseMode stays opposite to the checkbox
			        // only if each check change arrives exactly once: checking makes it false
			        // (edit mode), unchecking makes it true.
			        browseMode=browseMode?false:true;
				} else {
					hideButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.GONE);
					accessSystemButton.setVisibility(View.VISIBLE);
					adapter.setCheckboxesHidden(true);
			        adapter.notifyDataSetChanged();
			        browseMode=browseMode?false:true;
				}
			}
		});
		
		accessSystemButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                if(imageBeans==null){
                	Toast.makeText(ShowHideImageActivity.this, getResources().getString(R.string.not_photo), Toast.LENGTH_LONG).show();
                }else{
                	boolean ok=imageBeans!=null&imageBeans.size()>0;
	                if(ok){
	                	// Rescans on the main thread while holding the activity lock, the same
	                	// lock the synchronized scanImageFolders takes, so it cannot interleave
	                	// with a background scan. The map is cleared first because the scan
	                	// appends to it.
	                	synchronized (ShowHideImageActivity.this) {
	                		imageBeans.clear();
	                		folderImagesMap.clear();
	                		scanImageFolders();
	                		// Opens the first bean's folder; bean order follows HashMap iteration,
	                		// so it is not tied to folder name or date.
	                		List<String> dirlist=folderImagesMap.get(imageBeans.get(0).getFolderName());
	                		openImageFolder(dirlist);
	                	}
	                }else{
						Toast.makeText(ShowHideImageActivity.this,getResources().getString(R.string.not_photo),Toast.LENGTH_LONG).show();	
					}                	
                }
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(ShowHideImageActivity.this);
				builder.setMessage(getResources().getString(R.string.photo_delete_photo_dialog));
				builder.setNegativeButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressDialog = new ProgressDialog(ShowHideImageActivity.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setCancelable(false);
						progressDialog.setTitle(getResources().getString(R.string.photo_to_load));
						if(imagePaths.size()==0&&imagePaths!=null){
							return;
						}
						progressDialog.show();
						// The worker edits this copy, not the list the adapter shows; imagePaths
						// changes only later on the main thread.
						final List<String> paths = new ArrayList<String>(imagePaths);
						new Thread() {
							public void run() {
								// selectedPositions is sorted ascending, and each removal shifts
								// later items left by one, so the count removed is subtracted.
								// Example: [a,b,c,d] with selection [1,3]: removing index 1 leaves
								// [a,c,d], then 3-1=2 picks d.
								int deletePosition = 0;
								for (int i = 0; i < selectedPositions.size(); i++) {						 
									// An adjusted index past the end stops the loop and publishes
									// what was removed so far.
									if((selectedPositions.get(i) - deletePosition)>paths.size()-1){
										applyRemovals(paths, deletePosition, msgDoneEarly);
										return;
									}
									try {
										if (paths.size() > 0 &&paths!=null) {
											albumDao.deleteFileFromList(paths.get(selectedPositions.get(i) - deletePosition),albumRecords);
											albumDao.deleteRecordById(paths.get(selectedPositions.get(i)- deletePosition), albumRecords);
											paths.remove(paths.get(selectedPositions.get(i) - deletePosition));
											deletePosition++;
										}
									} catch (Exception e) {
										Log.e("VideoAcitivity_delete", ""+e);
										e.printStackTrace();
									}
								}
								applyRemovals(paths, deletePosition, msgDoneEarly);
							};
						}.start();
					}
				});
				CustomStyleBigDialog dialog = builder.create();
				dialog.setCancelable(false);
				// The dialog is only shown when something is selected.
				if(selectedPositions != null && selectedPositions.size() > 0){
					dialog.show();
				}
			}
		});
		
		//图片列表的item点击，根据是浏览模式还是编辑模式来切换
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a tap toggles the cell's checkbox, records it by position in the
				// adapter's checked-state map, and updates the count and the button label.
				// Positions are then re-read and sorted, because the restore and delete loops
				// depend on ascending order.
				if(!browseMode) {
					HidePictureGridAdapter.HidePictureViewHolder holder = (HidePictureGridAdapter.HidePictureViewHolder) view.getTag();
					holder.checkBox.toggle();
					HidePictureGridAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
					if (holder.checkBox.isChecked()) {
						selectedCount++;
					} else {
						selectedCount--;
					}
					if(selectedCount == 0) {
						hideButton.setText(getResources().getString(R.string.photo_hide_not));
					} else {
						// Label gets the count appended, e.g. "(3)" with three items selected.
						hideButton.setText(getResources().getString(R.string.photo_hide_not)+"("+selectedCount+")");
					}
					selectedPositions = adapter.getCheckedItems();
					Collections.sort(selectedPositions);
				}else {
	
					// Browse mode opens the viewer at the tapped position with the full list;
					// request code 200 is handled in onActivityResult.
					Intent intent = new Intent(ShowHideImageActivity.this,ImageActivity.class);
					intent.putExtra("currentItem", position);
					intent.putStringArrayListExtra("listData", (ArrayList<String>) imagePaths);
					startActivityForResult(intent, 200);
            		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);		
					
				}
			}
		});

		
		hideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showRecoverDialog();								
			}
		});
	}

	/**
	 * Confirms, then runs recoverSelectedImages on a worker thread behind a non-cancelable
	 * spinner.
	 */
	private void showRecoverDialog() {      //弹出恢复数据框
		CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(ShowHideImageActivity.this);
		builder.setMessage(getResources().getString(R.string.photo_recover_photo_dialog));
		builder.setNegativeButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				progressDialog = new ProgressDialog(ShowHideImageActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.setTitle(getResources().getString(R.string.photo_to_load));
				if(imagePaths.size()==0&&imagePaths!=null){
					return;
				}
				progressDialog.show();
				new Thread() {
					public void run() {
						recoverSelectedImages();
					};
				}.start();
			}
		});
		CustomStyleBigDialog dialog = builder.create();
		dialog.setCancelable(false);
		if(selectedPositions != null && selectedPositions.size() > 0){
			dialog.show();
		}
	}


	/**
	 * 恢复图片
	 */
	private void recoverSelectedImages() {
		// Runs on a worker thread and uses the same index adjustment as the delete loop:
		// recoverPosition counts removed items and is subtracted from each sorted selected index.
		int recoverPosition = 0;
		List<String> paths = new ArrayList<String>(imagePaths);
		for (int i = 0; i < selectedPositions.size(); i++) {						 
			if((selectedPositions.get(i) - recoverPosition)>paths.size()-1){
				applyRemovals(paths, recoverPosition, msgDone);
				return;
			}
			try {
				// On an empty list the loop ends, but applyRemovals below still runs, so the
				// spinner is dismissed.
				if (paths.size() <= 0 || paths == null) {
					break;
				}
				// The path is read before it is removed from paths, because the index points
				// at a different item afterwards.
				albumDao.restorePicture(paths.get(selectedPositions.get(i) - recoverPosition),albumRecords);
				// After restoring, the stored file and its record are removed just as a delete
				// does.
				albumDao.deleteFileFromList(paths.get(selectedPositions.get(i) - recoverPosition),albumRecords);
				albumDao.deleteRecordById(paths.get(selectedPositions.get(i)- recoverPosition), albumRecords);
				paths.remove(paths.get(selectedPositions.get(i) - recoverPosition));
				recoverPosition++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		applyRemovals(paths, recoverPosition, msgDone);
	}

	/**
	 * Posts to updateHandler so imagePaths, the checked states and selectedCount change only on
	 * the main thread. The message is sent from inside the runnable, so the refresh always follows
	 * the list update. Example: 5 images with 2 selected and both removed gives 3 paths, states
	 * 0..2 reset to false, and selectedCount 2-2=0.
	 */
	private void applyRemovals(final List<String> remaining, final int removed, final int what) {
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				imagePaths.clear();
				imagePaths.addAll(remaining);
				for (int m = 0; removed > 0 && m < imagePaths.size(); m++) {
					HidePictureGridAdapter.getCheckedStates().put(m, false);
				}
				selectedCount -= removed;
				updateHandler.sendEmptyMessage(what);
			}
		});
	}
	
	/**
	 * 加载图片
	 */
	private void loadImagesFromStorage() {
		// 先判断手机是否有SD卡
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage no scan runs, and the previous folderImagesMap and
			// imageBeans stay as they are.
			Toast.makeText(ShowHideImageActivity.this, getResources().getString(R.string.photo_not_sd), Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				scanImageFolders(); // 扫描本地图库图片
			}}).start();		
	}

	

	/** 扫描本地图库的jpeg和png图片，按所在目录分组 */
	private synchronized void scanImageFolders() {
		// Synchronized on the activity. Rows come back ordered by date_modified ascending and are
		// appended in that order, so each folder's list starts with its oldest image. The map is
		// not cleared here; callers clear it before rescanning.
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getContentResolver();
		Cursor cursor = mContentResolver.query(mImageUri, null,"mime_type=? or mime_type=?",new String[] {"image/jpeg", "image/png"},"date_modified");
		assert cursor != null;
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			// Only the last directory name is the key, so folders with the same name in different
			// places are merged into one group.
			String parentName = new File(path).getParentFile().getName();
			if (!folderImagesMap.containsKey(parentName)) {
				List<String> list = new ArrayList<String>();
				list.add(path);
				folderImagesMap.put(parentName, list);
			} else {
				folderImagesMap.get(parentName).add(path);
			}
		}
		
		cursor.close();
		imageBeans = buildImageBeans(folderImagesMap);	
	}
	
	private void openImageFolder(List<String> dirlist) {
		// This screen finishes even when dirlist is null or empty; ShowImageActivity is started
		// only for a non-empty list.
		finish();
		Intent intent = new Intent(ShowHideImageActivity.this, ShowImageActivity.class);
		if (dirlist != null && dirlist.size() > 0) {
			intent.putStringArrayListExtra("data", (ArrayList<String>) dirlist);
			startActivity(intent);
			overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
		}
	}
 
	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * 按钮“取消隐藏”显示
	 */
	private void refreshHideButton() {
		// Label reads "photo_hide_not" alone at zero, otherwise with the count in parentheses.
		adapter.notifyDataSetChanged();
		if(selectedCount == 0) {
			hideButton.setText(getResources().getString(R.string.photo_hide_not));
		} else {
			hideButton.setText(getResources().getString(R.string.photo_hide_not)+"("+selectedCount+")");
		}
	}
	
	/**
	 * 创建图片集合
	 */	
	private List<ImageBean> buildImageBeans(HashMap<String, List<String>> map) {
		// Returns null for an empty map, otherwise one bean per folder. Example: a folder mapped
		// to three paths gives count 3, and the cover is its first path, the oldest by the scan's
		// ordering.
		List<ImageBean> imageBeans=null;
		if (map.size() == 0) {
			return null;
		} else {
			imageBeans = new ArrayList<ImageBean>();
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				ImageBean imageBean = new ImageBean();
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				List<String> value = (List<String>) entry.getValue();
				imageBean.setFolderName(key);
				imageBean.setImageCounts(value.size());
				imageBean.setTopImagePath(value.get(0));//获取该组的第一张图片
				imageBeans.add(imageBean);
			}
		}
		return imageBeans;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The map is cleared before rescanning because scanImageFolders appends; imageBeans is
		// replaced when that scan finishes.
		adapter.notifyDataSetChanged();
		//清空存放文件夹列表
		if (folderImagesMap != null && folderImagesMap.size() > 0) {
			folderImagesMap.clear();
		}
		//重新导入图片
		loadImagesFromStorage();
	}

	/**
	 * 响应硬件按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back, with repeat count 0, closes with the recover animation;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
            overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);		
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 200:
			try {
				// The viewer returns its current list as "arrList". If the "ImageActivity" flag is
				// set the screen finishes, but the list is still copied in. Any exception, such as
				// from a null result intent, is caught and printed.
				ArrayList<String> arrList=data.getStringArrayListExtra("arrList");
				Bundle b=data.getExtras();
				
				if(b.getBoolean("ImageActivity")){
					finish();
					overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
				}
				
	
				imagePaths.clear();
				imagePaths.addAll(arrList);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
