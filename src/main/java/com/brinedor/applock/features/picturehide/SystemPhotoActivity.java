/*
 * Shows the device's image folders as a grid and opens ShowImageActivity for the folder the user
 * taps. A worker thread queries MediaStore for JPEG and PNG images, groups their paths by parent
 * directory name, and posts the map to handler. The handler, on the main thread, dismisses the
 * progress dialog and builds the beans and adapter. Tapping a folder passes its path list as the
 * "data" extra, and onRestart clears the data and scans again.
 */
package com.brinedor.applock.features.picturehide;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.model.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SystemPhotoActivity extends FullscreenNeedPasswordActivity {
	protected FolderGridAdapter imageAdapter;
	protected GridView imageGrid;
	/**
	 * Folder name to image paths; handler replaces it with each scan's result.
	 */
	protected HashMap<String, List<String>> folderMap = new HashMap<String, List<String>>();
	protected List<ImageBean> folderBeans = new ArrayList<ImageBean>();
	protected ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_photo);
		imageGrid = (GridView) findViewById(R.id.main_grid);

		ImageView back = (ImageView) findViewById(R.id.image_view_activity_main);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.tv_activity_main_title);
		title.setText(getResources().getString(R.string.system_photo));

		scanImageFolders();
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes folderBeans, the same list the adapter was built from, so
				// grid order and lookup match.
				String key = folderBeans.get(position).getFolderName();
				List<String> imagePaths = folderMap.get(key);
				Intent intent = new Intent(SystemPhotoActivity.this,
						ShowImageActivity.class);
				// The cast holds because the scan stores ArrayList values.
				intent.putStringArrayListExtra("data",
						(ArrayList<String>) imagePaths);
				startActivity(intent);
			}
		});
	}

	/**
	 * If storage is not mounted it shows a toast with no progress dialog and leaves the grid as it
	 * is.
	 */
	private void scanImageFolders() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(SystemPhotoActivity.this,
					getResources().getString(R.string.photo_not_sd),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			this.loadingDialog = ProgressDialog
					.show(SystemPhotoActivity.this, null, getResources()
							.getString(R.string.photo_to_load));

			new Thread(new Runnable() {

				@Override
				public void run() {
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

					ContentResolver mContentResolver = SystemPhotoActivity.this
							.getContentResolver();

					// Sorted by DATE_MODIFIED ascending, so each folder's cover, its first path,
					// is its oldest image.
					Cursor mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);

					HashMap<String, List<String>> scanMap = new HashMap<String, List<String>>();
					while (mCursor.moveToNext()) {

						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

						// Grouped by directory name only, so two directories with the same name
						// share one entry.
						String parentName = new File(path).getParentFile()
								.getName();

						if (!scanMap.containsKey(parentName)) {
							List<String> imagePaths = new ArrayList<String>();
							imagePaths.add(path);
							scanMap.put(parentName, imagePaths);

						} else {
							scanMap.get(parentName).add(path);

						}
					}
					mCursor.close();

					// The scan map is filled on the worker thread; folderMap, the beans and adapter
					// are set on the main thread.
					handler.obtainMessage(1, scanMap).sendToTarget();
				}

			}).start();
		}
	}

	/**
	 * Makes one bean per folder with its name, count and first path as the cover, or returns null
	 * for an empty map. Each scanned list starts with one path, so get(0) always has an element.
	 */
	private List<ImageBean> buildFolderBeans(HashMap<String, List<String>> map) {
		List<ImageBean> folderBeansResult = null;
		if (map.size() == 0) {
			return null;
		} else {
			folderBeansResult = new ArrayList<ImageBean>();

			Set<Map.Entry<String, List<String>>> entrys = map.entrySet();

			for (Map.Entry<String, List<String>> entry : entrys) {

				ImageBean folderBean = new ImageBean();

				String key = entry.getKey();
				List<String> value = entry.getValue();

				folderBean.setFolderName(key);
				folderBean.setImageCounts(value.size());
				folderBean.setTopImagePath(value.get(0));
				folderBeansResult.add(folderBean);
			}
		}
		return folderBeansResult;
	}

	/**
	 * For message 1 it dismisses the dialog, takes the scan map as folderMap, and sets a new
	 * adapter only when at least one folder was found.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				loadingDialog.dismiss();
				SystemPhotoActivity.this.folderMap = (HashMap<String, List<String>>) msg.obj;
				folderBeans = buildFolderBeans(SystemPhotoActivity.this.folderMap);
				if (folderBeans != null && folderBeans.size() > 0) {
					imageAdapter = new FolderGridAdapter(
							SystemPhotoActivity.this, folderBeans, imageGrid);
					imageGrid.setAdapter(imageAdapter);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		if (folderMap != null & folderMap.size() > 0) {
			folderMap.clear();
		}
		// folderBeans is null and no adapter exists when no images were found
		if (folderBeans != null && folderBeans.size() > 0) {
			folderBeans.clear();
		}
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		scanImageFolders();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		// Returns false even when the home item was handled.
		return false;
	}

}
