package com.brinedor.applock.features.picturehide.videohide;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import com.brinedor.applock.features.picturehide.videohide.utils.SecretAlbumVideoDAO;
import com.brinedor.applock.model.VideoInfo;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays the hidden videos of the selected folder
 */
public class ShowHideVideoActivity extends FullscreenNeedPasswordActivity {

	private List<String> videoPaths;
	private GridView gridView;
	private PhotoGridAdapter adapter;
	private CheckBox editCheckBox;
	private Button recoverButton;
	private Button deleteButton;
	private int selectedCount;
	private ProgressDialog progressDialog;
	/**
	 * Record save selected data item
	 */
	private List<Integer> selectedPositions;
	protected HashMap<String, List<String>> folderMap = new HashMap<String, List<String>>();
	private List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
	private SecretAlbumVideoDAO videoDao;
	private List<HashMap<String, String>> videoRecords;
	public int recoverDoneWhat = 1;
	public int deleteDoneWhat = 2;
	
	private LinearLayout bottomLayout;
	private Button accessSystemButton;

	/**
	 * Handler recover and delete the handler after processing
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The case values must match recoverDoneWhat (1) and deleteDoneWhat (2). applyRemovals
			// sends those fields after it has applied the worker threads' result on the UI thread,
			// where this handler was created.
			switch (msg.what) {
			//Recover processing
			case 1:
				adapter.notifyDataSetChanged();
				refreshRecoverButton();
				
				if (selectedPositions != null && selectedPositions.size() > 0) {
					selectedPositions.clear();
				}
				progressDialog.dismiss();
				// When every video has been removed, the screen closes itself with the same exit
				// animation as the back button.
				if(adapter.getCount() == 0){
					ShowHideVideoActivity.this.finish();
					overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
				}
				break;
			//Removed processing
			case 2:
				adapter.notifyDataSetChanged();
				refreshRecoverButton();
				
				if (selectedPositions != null && selectedPositions.size() > 0) {
					selectedPositions.clear();
				}
				progressDialog.dismiss();
				if(adapter.getCount() == 0){
					ShowHideVideoActivity.this.finish();
					overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	private Boolean isViewMode = true;
	VideoInfo videoInfo = new VideoInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);
		
		videoDao = new SecretAlbumVideoDAO(this);

		//Initialization interface
		ImageView backview = (ImageView) findViewById(R.id.imageView_show_image_activity);
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
			}
		});

		gridView = (GridView) findViewById(R.id.child_grid);
		Intent intent = getIntent();
		ArrayList<String> data = intent.getStringArrayListExtra("data");
		TextView title = (TextView) findViewById(R.id.tv_image_activitytitle);
		videoPaths = new ArrayList<String>();

		if (data.size() > 0 && data != null) {
			for (int i = 0; i < data.size(); i++) {
				videoPaths.add(data.get(i));
			}
		}
		/**
		 * Again, the folder name into the title
		 */
		if (data.size() > 0 && data != null) {
			// Only the first path's parent directory names the title.
			String firstImagePath = data.get(0);
			String folderName = new File(firstImagePath).getParentFile()
					.getName();
			title.setText(folderName);
		}

		editCheckBox = (CheckBox) findViewById(R.id.btim_show_image_activity_edit);
		recoverButton = (Button) findViewById(R.id.bu_recover_hide_photo1);
		deleteButton = (Button) findViewById(R.id.browse_delete_show_image_activity);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bt_delete_hide_layout);
		accessSystemButton = (Button) findViewById(R.id.bu_access_system_photo_show_image);

		if (videoPaths != null && videoPaths.size() > 0) {
			adapter = new PhotoGridAdapter(this, videoPaths, gridView);
			
		}

		videoRecords = videoDao.queryAllVideos();
		gridView.setAdapter(adapter);
		recoverButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		
		// Scan the media store for video folders and their videos
		this.loadVideos();
		//		視頻列表窗口設定
		editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// isViewMode flips on every change and starts true, so a checked box means
				// selection mode and an unchecked one means view mode.
				if (isChecked) {
					bottomLayout.setVisibility(View.VISIBLE);
					recoverButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					accessSystemButton.setVisibility(View.GONE);
					adapter.setShowCheckbox(false);
					adapter.notifyDataSetChanged();
					
					isViewMode = !isViewMode;
				} else {
					recoverButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					accessSystemButton.setVisibility(View.VISIBLE);
					adapter.setShowCheckbox(true);
					adapter.notifyDataSetChanged();
					
					isViewMode = !isViewMode;
				}
			}
		});
		
		accessSystemButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// videoInfos is null when the last scan found no folders, since buildVideoInfos
				// returns null for an empty map.
				if(videoInfos == null){
		    		Toast.makeText(ShowHideVideoActivity.this, 
	        				ShowHideVideoActivity.this.getResources().getString(R.string.not_video), Toast.LENGTH_LONG).show();
		    	}
		    	else if(videoInfos != null & videoInfos.size() > 0){
		    		synchronized (ShowHideVideoActivity.this) {
		    			videoInfos.clear();
		    			folderMap.clear();
		        		// The scan runs on this thread, not through loadVideos, so folderMap and
		        		// videoInfos are filled before they are read below.
		        		queryVideoFolders();
		    		
		    			if(folderMap.size() != 0){
		    				if(videoInfos.size() != 0){
		    					// The folder opened is the first entry of videoInfos, which follows
		    					// HashMap iteration order, not scan order.
		    					String folderName = videoInfos.get(0).getFolderName();
		    					List<String> imagePaths = folderMap.get(folderName);
		    					openVideoFolder(imagePaths);
		    				}
		    				else{
		    					Toast.makeText(ShowHideVideoActivity.this, 
					        			getResources().getString(R.string.not_video), Toast.LENGTH_LONG).show();
		    				}
		    			}
		    			else{
		    				Toast.makeText(ShowHideVideoActivity.this, 
				        			getResources().getString(R.string.not_video), Toast.LENGTH_LONG).show();
		    			}
		    		}
		    	}
		    	else {
		    		Toast.makeText(ShowHideVideoActivity.this, 
	        				ShowHideVideoActivity.this.getResources().getString(R.string.not_video), Toast.LENGTH_LONG).show();
		    	}
				
			}
		});
		
		/**
		 * Delete button click event
		 * Deletes the selected hidden videos and their database records
		 */
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(ShowHideVideoActivity.this);
				builder.setMessage(ShowHideVideoActivity.this.getResources().getString(R.string.photo_delete_photo_dialog));
				// The positive slot carries the cancel label and only dismisses. The negative slot
				// carries the confirm label and starts the deletion.
				builder.setPositiveButton(ShowHideVideoActivity.this.getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(ShowHideVideoActivity.this.getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// ProgressDialog and its value is given
						progressDialog = new ProgressDialog(
								ShowHideVideoActivity.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setCancelable(false);// no cancel
						progressDialog
								.setTitle(ShowHideVideoActivity.this
										.getResources()
										.getString(R.string.photo_to_load));
						if (videoPaths.size() != 0 | videoPaths == null) {

							progressDialog.show();
							final List<String> paths = new ArrayList<String>(videoPaths);

							// Start a thread
							new Thread() {
								@Override
								public void run() {
									int offset = 0;
									// selectedPositions is sorted ascending, so each earlier
									// removal shifts later items left by one, and subtracting
									// offset gives the current index. Example: selections 1, 3, 4
									// resolve to indexes 1, 2, 2.
									for (int i = 0; i < selectedPositions.size(); i++) {
										// The selected position may already have been removed
										if (selectedPositions.get(i)
												- offset > paths.size() - 1) {
											// If a shifted index runs past the end of the list,
											// the loop stops and reports completion without
											// touching the remaining selections.
											applyRemovals(paths, offset, deleteDoneWhat);
											return;
										}
										
										try {

											/**
											 * delete video
											 */
											if (paths.size() > 0
													&& paths != null) {
												// Positions shift by the number of items already removed from the data source
												videoDao.deleteFileByNewPath(paths.get(selectedPositions.get(i) - offset), videoRecords);
												
												// Both DAO calls read the path before it is removed
												// from paths. After the removal the same index
												// points at the next item.
												videoDao.deleteRecordById(paths.get(selectedPositions.get(i) - offset),videoRecords);

												paths
														.remove(paths
																.get(selectedPositions
																		.get(i)
																		- offset));
												offset++;
											}

										} catch (Exception e) {
											Log.e("ShowHideVideoActivity" , "" + e);
											e.printStackTrace();
										}
									}

									// finish sending
									applyRemovals(paths, offset, deleteDoneWhat);
								}

							}.start();

						}
						}
				});
				
				CustomStyleBigDialog b = builder.create();
				b.setCancelable(false);
				
				// The confirmation appears only with at least one selection. Otherwise the click
				// does nothing.
				if (selectedPositions != null && selectedPositions.size() > 0) {
					b.show();
				}
			}
		});

		// Set child item click events
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// In selection mode a tap toggles the item. In view mode it opens the player at
				// that position.
				if (!isViewMode) {
					
					// ViewHolder of the clicked item
					final PhotoGridAdapter.ViewHolder holder = (PhotoGridAdapter.ViewHolder) view.getTag();

					// Toggle the item's check box
					holder.checkBox.toggle();

					//Checked the list of items selected to maintain the
					PhotoGridAdapter.getCheckStates().put(position,
							holder.checkBox.isChecked());

					// Record the number of selected items
					if (holder.checkBox.isChecked()) {
						selectedCount++;
					} else {
						selectedCount--;
					}

					// The newly generated selected data placed buttons to show
					if (selectedCount == 0) {
						recoverButton.setText(getResources().getString(
								R.string.photo_hide_not));
					} else {
						recoverButton.setText(getResources().getString(
								R.string.photo_hide_not)
								+ "(" + selectedCount + ")");
					}

					// The list is re-read from the adapter and sorted on every tap, because the
					// delete and recover loops rely on ascending order for their offset
					// arithmetic.
					selectedPositions = adapter.getCheckedPositions();

					// sort
					Collections.sort(selectedPositions);

				} else {
					Intent intent = new Intent(ShowHideVideoActivity.this, VideoActivity.class); 
					intent.putExtra("currentItem", position);
					intent.putStringArrayListExtra("listData", (ArrayList<String>) videoPaths);
					
					// Request code 200 is matched in onActivityResult, which replaces videoPaths
					// with the list the player returns.
					startActivityForResult(intent, 200);

					ShowHideVideoActivity.this.overridePendingTransition(
							R.anim.photo_hide_in, R.anim.photo_hide_out);

				}
			}
		});

		// Set the completion button is pressed
		recoverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ask for confirmation before recovering the selected videos
				showRecoverDialog();
			}
		});
	}

	/**
	 * Builds the confirmation dialog for recovering the selected videos. The work runs on a
	 * background thread behind a spinner that cannot be cancelled.
	 */
	private void showRecoverDialog()
	{
		CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(ShowHideVideoActivity.this);
		builder.setMessage(getResources().getString(R.string.photo_recover_photo_dialog));
		builder.setPositiveButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// ProgressDialog and its value is given
				progressDialog = new ProgressDialog(
						ShowHideVideoActivity.this);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);// no cancel
				progressDialog.setTitle(getResources()
								.getString(R.string.photo_to_load));
				
				if ( videoPaths.size() != 0 | videoPaths == null) {

					progressDialog.show();

					// Start a thread
					new Thread() {
						@Override
						public void run() {

							// Recover the selected videos; sends the finish message itself
							recoverSelected();
						}

					}.start();
				}
			}
		});
		
		CustomStyleBigDialog b = builder.create();
		b.setCancelable(false);
		
		if (selectedPositions != null && selectedPositions.size() > 0) {
			b.show();
		}
	}
	
	/**
	 * Restores the selected videos and removes them from the hidden files and the database
	 */
	private void recoverSelected() {
		/**
		 * 1. Restore the selected file 2. Delete the hidden file 3. Delete the
		 * record from the database 4. Remove the path from a copy of videoPaths, which
		 * applyRemovals puts back on the UI thread
		 */
		int offset = 0;
		List<String> paths = new ArrayList<String>(videoPaths);
		for (int i = 0; i < selectedPositions.size(); i++) {
			// The selected position may already have been removed
			if (selectedPositions.get(i) - offset > paths.size() - 1) {
				applyRemovals(paths, offset, recoverDoneWhat);
				return;
			}
			
			try {

				/****restore file****/
				if (paths.size() <= 0 || paths == null) {
					// An emptied list ends the loop. The finish message below still goes out, so
					// the spinner is dismissed.
					break;
				}
				// Positions shift by the number of items already removed from the data source
				videoDao.restoreVideo(paths.get(selectedPositions.get(i) - offset), videoRecords);
				
				// Restore comes first, then the hidden file and the database record are removed.
				// All three calls use the path at the same shifted index, so the list removal
				// comes last.
				videoDao.deleteFileByNewPath(paths.get(selectedPositions.get(i) - offset), videoRecords);
				
				videoDao.deleteRecordById(paths.get(selectedPositions.get(i) - offset), videoRecords);
				
				paths.remove(paths.get(selectedPositions.get(i)
						- offset));
				
				offset++;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// finish sending
		applyRemovals(paths, offset, recoverDoneWhat);

	}

	private void applyRemovals(final List<String> remaining, final int removed, final int what) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				videoPaths.clear();
				videoPaths.addAll(remaining);
				// Check states are keyed by position, and the removals shifted every later
				// position, so all flags are reset rather than kept.
				for (int j = 0; removed > 0 && j < videoPaths.size(); j++) {
					PhotoGridAdapter.getCheckStates().put(j, false);
				}
				// Lowers the count that refreshRecoverButton shows once the handler runs.
				selectedCount -= removed;
				handler.sendEmptyMessage(what);
			}
		});
	}

	// Scans the media store in the background and fills the folder map
	private void loadVideos() {
		// Check whether the SD card inserted
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the scan is skipped and videoInfos keeps its previous
		// contents.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this,
					getResources().getString(R.string.photo_not_sd),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The scan runs on a worker thread, so folderMap is filled there and not on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				queryVideoFolders();
			}

		}).start();
	}

	private synchronized void queryVideoFolders() {
		String[] arr = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };
		
		Cursor cursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				arr, null, null, null);
		
		// Pointer to the first row in the query result set moves to
        if(cursor.moveToFirst()){
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                // Videos are grouped by parent directory name only, so two directories with the
                // same name in different places share one entry.
                String parentName = new File(path).getParentFile().getName();

                if (!folderMap.containsKey(parentName)) {
                	  List<String> childList = new ArrayList<String>();
                      childList.add(path);
                	folderMap.put(parentName, childList);
                } else {
                	folderMap.get(parentName).add(path);
                }
            } while (cursor.moveToNext());

            // videoInfos is rebuilt only when the query returned rows. With no rows it keeps
            // whatever it held before.
            videoInfos = buildVideoInfos(folderMap);
        }
        if(cursor != null) {
            cursor.close();
        }
	}
	
	/**
	 * Open folder of videos
	 * @param imagePaths
	 */
	private void openVideoFolder(List<String> imagePaths){
		// This screen is finished before the folder screen starts. With an empty or null list
		// nothing starts, and the screen still closes.
		finish();
		Intent intent = new Intent(ShowHideVideoActivity.this, ShowVideoActivity.class);
		if(imagePaths !=null && imagePaths.size() > 0){
			intent.putStringArrayListExtra("data", (ArrayList<String>) imagePaths);
			startActivity(intent);
			ShowHideVideoActivity.this.overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
		}
	}
	
	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Refresh the recover button text
	 */
	private void refreshRecoverButton() {
		adapter.notifyDataSetChanged();
		
		// The newly generated selected data placed buttons to show
		if (selectedCount == 0) {
			recoverButton.setText(getResources().getString(R.string.photo_hide_not));
		} else {
			recoverButton.setText(getResources().getString(R.string.photo_hide_not) + "(" + selectedCount + ")");
		}
	}
	
	/**
     * Construction folder
     * @param folderMap
     * @return
     */
    private List<VideoInfo> buildVideoInfos(HashMap<String, List<String>> folderMap){
    	// Returns null, not an empty list, when no folder was found. Callers check for null.
    	if(folderMap.size() == 0){
    		return null;
    	}
    	List<VideoInfo> localVideoInfos = new ArrayList<VideoInfo>();
    	for(Map.Entry<String, List<String>> entry : folderMap.entrySet()){
    		VideoInfo videoInfo = new VideoInfo();
    		String folder = entry.getKey();
    		List<String> imagePaths = entry.getValue();
    		videoInfo.setFolderName(folder);
    		videoInfo.setImageCounts(imagePaths.size());
    		// Every list in folderMap receives a path when it is created, so get(0) always has an
    		// element.
    		videoInfo.setTopImagePath(imagePaths.get(0));// First video path
    		localVideoInfos.add(videoInfo);
    	}
    	return localVideoInfos;
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		adapter.notifyDataSetChanged();
		// Scanning disk, generation and corresponding file folder video collection
		if (folderMap != null & folderMap.size() > 0) {
			folderMap.clear();
		}

		loadVideos();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			try {
				// A result with no data Intent raises an exception that the catch absorbs, leaving
				// videoPaths unchanged.
				ArrayList<String> imageArrlist = data.getStringArrayListExtra("arrList");
				
				boolean isUpdate = data.getExtras().getBoolean("ImageActivity");
				// A true "ImageActivity" flag closes this screen, but the list below is still
				// refreshed.
				if (isUpdate) {
					this.finish();
					overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
				}
				
				videoPaths.clear();
				videoPaths.addAll(imageArrlist);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
	}
}
