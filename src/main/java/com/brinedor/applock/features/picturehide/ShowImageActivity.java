/*
 * Lets the user pick images from one device folder and hide them. The grid starts with the paths
 * passed in the "data" extra, and on first window focus a popup lists folders found by a
 * MediaStore scan; picking a folder replaces the grid's contents. Selection is kept in three
 * places that the click handlers update together: the adapter's static checked-state map,
 * selectedPositions and selectedCount. Hiding runs on a worker thread over a copy of the paths and
 * sends the remaining list to handler, which refreshes the grid and closes the activity once
 * nothing is left.
 */
package com.brinedor.applock.features.picturehide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.model.ImageBean;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShowImageActivity extends FullscreenNeedPasswordActivity {

	private Button recoverButton;
	private Button deleteButton;

	private ProgressDialog loadingDialog;

	private GridView imageGrid;
	private HidePictureGridAdapter imageAdapter;
	/**
	 * Ascending positions of checked grid items, re-read from the adapter and sorted after every
	 * toggle; the hide loop's index shifting depends on this order.
	 */
	private List<Integer> selectedPositions;
	/**
	 * The list handed to the grid adapter; handler refills it in place rather than assigning a new
	 * list.
	 */
	private List<String> imagePaths;
	private PopupWindow folderPopup;
	private TextView titleView;
	/**
	 * Count of checked items, kept by hand in the click handlers and shown in the hide button's
	 * label.
	 */
	private int selectedCount;
	/**
	 * Paths of the folder being shown: the intent extra at first, then the folderMap entry picked
	 * in the popup.
	 */
	private List<String> selectedPaths;
	private RelativeLayout pullLayout;

	/**
	 * Image records from ImageService, passed along with each path to hidePicture.
	 */
	private List<HashMap<String, String>> imageInfos;

	private RelativeLayout rootLayout;
	private View popupView;
	private ListView folderListView;

	private HideFolderAdapter folderAdapter;

	/**
	 * Folder name to image paths; the scan thread writes it and the UI thread reads it. It is
	 * cleared before each scan and after a folder is picked.
	 */
	private ConcurrentHashMap<String, List<String>> folderMap = new ConcurrentHashMap<String, List<String>>();
	private List<ImageBean> folderBeans = new ArrayList<ImageBean>();

	private WindowManager windowManager;
	private SecretAlbumDAO secretAlbumDao;
	/**
	 * True after the select-all button has checked everything; flipped on each press.
	 */
	private boolean allSelected = false;

	/**
	 * Used as msg.what for the hide result; the handler's case 1 matches this value.
	 */
	public int completeMessage = 1;

	/**
	 * True while the folder popup is open; showFolderPopup sets it and the popup's dismiss
	 * listener clears it.
	 */
	private boolean inFolderMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_system_image_activity);
		// Null when the activity starts without the extra; the grid then stays empty until a
		// folder is picked from the popup.
		selectedPaths = getIntent().getStringArrayListExtra("data");

		secretAlbumDao = new SecretAlbumDAO(this);

		titleView = (TextView) findViewById(R.id.tv_image_activitytitle1);
		ImageView backView = (ImageView) findViewById(R.id.imageView_show_image_activity1);
		pullLayout = (RelativeLayout) findViewById(R.id.rl_pull_system_list);
		rootLayout = (RelativeLayout) findViewById(R.id.re_show_image_activity_reid1);
		recoverButton = (Button) findViewById(R.id.bu_recover_hide_photo2);
		deleteButton = (Button) findViewById(R.id.browse_delete_show_image_activity1);
		imageGrid = (GridView) findViewById(R.id.child_grid1);
		ImageService imageService = new ImageService(this);
		imageInfos = imageService.loadImageInfos();
		showAddPhotoTipOnce();
		// Stays invisible until loadSelectedFolder has filled the grid.
		pullLayout.setVisibility(View.INVISIBLE);
		imagePaths = new ArrayList<String>();
		if (selectedPaths != null) {
			loadSelectedFolder();
		}
		backView.setOnClickListener(this::onBackClick);
		pullLayout.setOnClickListener(this::onImageViewClick);
		// The recover button works as the select-all toggle here.
		recoverButton.setOnClickListener(this::onSelectAllClick);
		// The hide button asks for confirmation, but the dialog is only shown when at least one
		// item is checked.
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(
						ShowImageActivity.this);
				builder.setMessage(getResources().getString(
						R.string.photo_hide_isif_dialog_title));
				// The positive button cancels and the negative button confirms the hide.
				builder.setPositiveButton(
						getResources().getString(R.string.photo_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(
						getResources().getString(R.string.photo_ensure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								loadingDialog = new ProgressDialog(
										ShowImageActivity.this);
								loadingDialog
										.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								loadingDialog.setCancelable(false);
								loadingDialog.setTitle(getResources()
										.getString(R.string.photo_to_load));
								if (imagePaths.size() == 0
										|| imagePaths == null) {
									return;
								} else {
									loadingDialog.show();
									// The worker changes this copy rather than the list the
									// adapter shows; handler copies the result back on the main
									// thread.
									final List<String> workPaths = new ArrayList<String>(imagePaths);

									new Thread() {
										@Override
										public void run() {
											// each removal shifts the remaining positions down by one
											int count = 0;
											// Example: positions [1, 3] over [a, b, c, d]. The
											// first pass hides index 1 (b) and count becomes 1;
											// the second pass uses 3 - 1 = 2, which is d in [a, c,
											// d].
											for (int i = 0; i < selectedPositions
													.size(); i++) {
												// If an adjusted index runs past the end of the
												// shrinking list, the loop stops early and reports
												// what is left.
												if ((selectedPositions.get(i) - count) > workPaths
														.size() - 1) {
													handler.obtainMessage(completeMessage, workPaths).sendToTarget();
													return;
												}
												if (workPaths.size() > 0
														&& workPaths != null) {
													// Hide first, then drop from the media store, then
													// remove from the working list. All three use the same
													// adjusted index, and removing first would shift it.
													secretAlbumDao
															.hidePicture(
																	workPaths
																			.get(selectedPositions
																					.get(i)
																					- count),
																	imageInfos);
													secretAlbumDao
															.removeFromMediaStore(workPaths
																	.get(selectedPositions
																			.get(i)
																			- count));

													workPaths
															.remove(workPaths
																	.get(selectedPositions
																			.get(i)
																			- count));
													count++;

													// Unchecks every remaining position, because the old
													// checked positions no longer match the shifted
													// items.
													for (int j = 0; j < workPaths
															.size(); j++) {
														HidePictureGridAdapter.getCheckedStates()
																.put(j, false);
													}

													selectedCount--;

												}
											}
											// Sends the remaining paths as msg.obj with what set
											// to completeMessage, for handler to apply on the main
											// thread.
											handler.obtainMessage(completeMessage, workPaths).sendToTarget();
										}
									}.start();
								}

							}
						});

				CustomStyleBigDialog dialog = builder.create();
				dialog.setCancelable(false);
				if (selectedPositions != null && selectedPositions.size() > 0) {
					dialog.show();
				}
			}
		});

		imageGrid.setOnItemClickListener(this::onGridItemClick);

	}

	/**
	 * Outside folder mode it closes the activity with a slide animation; in folder mode it passes
	 * the click to pullLayout instead.
	 */
	final void onBackClick(View view) {
		if (!inFolderMode) {
			finish();
			folderMap.clear();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);

		} else {
			pullLayout.callOnClick();
		}

	}

	/**
	 * Opens the folder popup unless it is already open.
	 */
	final void onImageViewClick(View view) {
		if (!inFolderMode) {
			showFolderPopup(view);
		}

	}

	/**
	 * Toggles between checking every position and clearing them. Clearing decrements selectedCount
	 * once for each checked entry and empties selectedPositions. Selecting sets selectedCount to
	 * the list size and re-reads the sorted positions from the adapter.
	 */
	final void onSelectAllClick(View view) {
		if (allSelected) {
			for (int i = 0; i < imagePaths.size(); i++) {
				if (HidePictureGridAdapter.getCheckedStates().get(i)) {
					HidePictureGridAdapter.getCheckedStates().put(i, false);
					selectedCount--;
				}
			}
			if (this.selectedPositions != null) {
				this.selectedPositions.clear();
			}
			refreshHideButton();
			allSelected = !allSelected;
		} else {
			for (int i = 0; i < imagePaths.size(); i++) {
				HidePictureGridAdapter.getCheckedStates().put(i, true);
				// Re-read on each pass, so after the loop it holds every position.
				this.selectedPositions = this.imageAdapter.getCheckedItems();
				Collections.sort(this.selectedPositions);
			}
			selectedCount = imagePaths.size();
			refreshHideButton();
			allSelected = allSelected ? false : true;
		}
	}

	/**
	 * The item view's tag must be a HidePictureGridAdapter.HidePictureViewHolder. The positions are re-read
	 * and sorted because the hiding loop depends on ascending order.
	 */
	final void onGridItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HidePictureGridAdapter.HidePictureViewHolder holder = (HidePictureGridAdapter.HidePictureViewHolder) view.getTag();
		holder.checkBox.toggle();

		HidePictureGridAdapter.getCheckedStates().put(position,
				holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		// The label carries the count in parentheses when it is non-zero, for example the hide
		// text followed by "(3)".
		if (selectedCount == 0) {
			deleteButton.setText(getResources().getString(
					R.string.photo_hide_button));
		} else {
			deleteButton
					.setText(getResources().getString(
							R.string.photo_hide_button)
							+ "("+ selectedCount+ ")");
		}
		selectedPositions = imageAdapter.getCheckedItems();
		Collections.sort(selectedPositions);
	}

	/**
	 * Resets the selection, copies selectedPaths into imagePaths, titles the screen with the first
	 * path's parent directory name, and attaches the adapter. With an empty selectedPaths no new
	 * adapter is made, and an earlier one, if any, is attached again.
	 */
	private void loadSelectedFolder() {

		pullLayout.setVisibility(View.VISIBLE);
		imagePaths.clear();
		selectedCount = 0;
		if (selectedPositions != null) {
			selectedPositions.clear();
		}

		if (selectedPaths.size() > 0 && selectedPaths != null) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				imagePaths.add(selectedPaths.get(i));
			}
			if (selectedPaths.size() > 0 && selectedPaths != null) {
				String path = selectedPaths.get(0);
				// For example, ".../DCIM/Camera/x.jpg" gives the title "Camera".
				String foldName = new File(path).getParentFile().getName();
				titleView.setText(foldName);
			}
		}
		if (imagePaths != null && this.imagePaths.size() > 0) {

				// A fresh adapter for each loaded folder.
				imageAdapter = new HidePictureGridAdapter(
						ShowImageActivity.this, imagePaths, imageGrid);
		}
		if (imageAdapter != null) {
			imageGrid.setAdapter(imageAdapter);
			imageAdapter.setCheckboxesHidden(false);
			imageAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					imagePaths.clear();
					imagePaths.addAll((List<String>) msg.obj);
				}
				imageAdapter.notifyDataSetChanged();
				refreshHideButton();
				if (selectedPositions != null && selectedPositions.size() > 0) {
					selectedPositions.clear();
				}
				// An IllegalArgumentException from dismiss is logged to Analytics instead of
				// crashing.
				try {
					loadingDialog.dismiss();
				} catch (IllegalArgumentException e) {
					Analytics.logEvent("Test--mypDialog.dismiss()_IllegalArgumentException");
				}

				if (imageAdapter.getCount() == 0) {

					ShowImageActivity.this.finish();
					folderMap.clear();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Redraws the grid and sets the hide button label to the plain text, or to the text plus the
	 * count, for example "(2)".
	 */
	private void refreshHideButton() {
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		if (selectedCount == 0) {
			deleteButton.setText(getResources().getString(
					R.string.photo_hide_button));
		} else {
			deleteButton
					.setText(getResources().getString(
							R.string.photo_hide_button)
							+ "(" + selectedCount + ")");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!folderPopup.isShowing()) {
				pullLayout.callOnClick();
				return false;
			} else {
				finish();
				folderMap.clear();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Makes one bean per map entry holding the folder name, the image count and the first path as
	 * the cover, in the map's iteration order. Returns null for an empty map. Each list the scan
	 * builds starts with one path, so get(0) always has an element.
	 */
	private List<ImageBean> buildFolderBeans(
			ConcurrentHashMap<String, List<String>> map) {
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
	 * Returns at once; a background thread collects JPEG and PNG images, oldest modification
	 * first, puts the finished lists into folderMap, then rebuilds the popup list on the UI thread.
	 * Folders are keyed by directory name only, so /a/Camera and /b/Camera share one entry.
	 */
	private void scanImages() {

		// Without mounted external storage it shows a toast and does not scan, so the popup list
		// is not filled.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getResources().getString(R.string.photo_not_sd),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Thread scanThread = new Thread(new Runnable() {

			@Override
			public void run() {

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				ContentResolver mContentResolver = ShowImageActivity.this
						.getContentResolver();

				// Sorted by DATE_MODIFIED ascending, so each folder's first path, used as its
				// cover, is its oldest image.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				assert mCursor != null;
				// Filled locally on the worker thread, then merged into folderMap with a single
				// putAll.
				final Map<String, List<String>> found = new HashMap<String, List<String>>();
				while (mCursor.moveToNext()) {

					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					String parentName = new File(path).getParentFile()
							.getName();

					if (!found.containsKey(parentName)) {

						List<String> imagePaths = new ArrayList<String>();
						imagePaths.add(path);
						found.put(parentName, imagePaths);
					} else {
						found.get(parentName).add(path);
					}
				}
				mCursor.close();
				folderMap.putAll(found);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Rebuilt here because setupFolderPopup usually reads folderMap before the
						// scan has finished.
						folderBeans = buildFolderBeans(folderMap);
						if (folderBeans != null && folderBeans.size() > 0) {
							folderAdapter = new HideFolderAdapter(ShowImageActivity.this,
									folderBeans);
							folderListView.setAdapter(folderAdapter);
						}
					}
				});

			}
		});

		scanThread.start();

	}

	/**
	 * Enters folder mode, clears the map, starts the asynchronous scan, inflates the popup view
	 * the first time only, then builds and shows the popup. The list gets its final contents when
	 * the scan posts back.
	 */
	private void showFolderPopup(View view) {
		inFolderMode = true;
		this.folderMap.clear();
		scanImages();
		if (folderPopup == null) {
			initPopupView();
		}
		// Creates a new PopupWindow on every call.
		setupFolderPopup();
		showPopupAt(view);
		folderListView.setOnItemClickListener(this::onFolderItemClick);
	}

	/**
	 * Looks up the paths for the tapped bean's folder, stores the position in preferences, reloads
	 * the grid and closes the popup. If the lookup throws, the stack trace is printed and the
	 * previous selectedPaths are reloaded.
	 */
	final void onFolderItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		List<String> imagePaths = new ArrayList<String>();

		try {
			String key = folderBeans.get(position).getFolderName();
			// Holds the list object itself; clearing folderMap below removes the map's entry but
			// leaves this list intact.
			this.selectedPaths = folderMap.get(key);

			PrefUtils.putInt(AppConstants.imageSequence, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		folderMap.clear();
		loadSelectedFolder();
		if (folderPopup != null) {
			folderPopup.dismiss();
		}
	}

	/**
	 * Dims the activity window to 0.7 alpha and drops the popup below the anchor's parent, shifted
	 * right by half the screen width minus half the popup width. The dismiss listener restores the
	 * alpha.
	 */
	private void showPopupAt(View view) {

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		folderPopup.setFocusable(false);
		folderPopup.setOutsideTouchable(true);
		folderPopup.setBackgroundDrawable(null);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// For example, a 1080-pixel-wide screen and a 400-pixel popup give 540 - 200 = 340.
		int movewidth = (windowManager.getDefaultDisplay().getWidth() / 2)
				- (folderPopup.getWidth() / 2);
		this.folderPopup.showAsDropDown((View) view.getParent(), movewidth, 0);
		folderPopup.setOnDismissListener(this::dismissFolderPopup);
	}

	/**
	 * Restores full window alpha and leaves folder mode, so the next pull click opens the popup
	 * again.
	 */
	final void dismissFolderPopup() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1.0f;
		getWindow().setAttributes(params);
		inFolderMode = false;
	}

	private void initPopupView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.group_list_camera_title, null);
		folderListView = (ListView) popupView
				.findViewById(R.id.group_list_camera_title_listview);
	}

	/**
	 * Makes onWindowFocusChanged open the popup only the first time the window gains focus.
	 */
	private boolean firstFocus = true;

	private void setupFolderPopup() {

		// Called on the UI thread, so runOnUiThread runs this sleep at once. That pauses 200 ms
		// before folderMap is read, and the beans built below cover only what the scan has stored
		// by then.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		folderBeans = buildFolderBeans(folderMap);
		if (folderBeans != null && folderBeans.size() > 0) {
			folderAdapter = new HideFolderAdapter(ShowImageActivity.this,
					folderBeans);
			folderListView.setAdapter(folderAdapter);
		}
		// A full-screen popup around the shared popupView, created after its list adapter is set.
		folderPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waiting for window focus means the anchor view is on screen before the popup drops below
		// it.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			showFolderPopup(pullLayout);
		}

	}

	/**
	 * Shows the tip dialog at most once: the flag defaults to true and is set to false before the
	 * dialog appears.
	 */
	public void showAddPhotoTipOnce() {
		boolean showTip = PrefUtils.getBoolean(AppConstants.showAddPhotoTip, true);
		if (showTip) {
			PrefUtils.putBoolean(AppConstants.showAddPhotoTip, false);
			PhotoUninstallTipDialog.Builder builder = new PhotoUninstallTipDialog.Builder(
					ShowImageActivity.this);
			builder.setCloseListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			uninstallTipDialog = builder.create();
			uninstallTipDialog.setCancelable(true);
			uninstallTipDialog.show();
		}
	}

	public Dialog uninstallTipDialog;

}
