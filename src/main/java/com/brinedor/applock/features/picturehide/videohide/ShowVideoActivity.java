/*
 * Lets the user choose videos from one media folder and move them into the secret album. A
 * folder's paths can arrive in the intent extra "data". On first window focus, a popup lists every
 * video folder in MediaStore, grouped by parent directory name, and choosing one reloads the grid.
 * Grid taps toggle the check states shared through PhotoGridAdapter and keep selectedCount and a
 * sorted selectedPositions in step. After confirmation, a worker thread hides and unindexes each
 * selected path, then hands the remaining paths to the handler, which refreshes the grid and
 * closes the screen once it is empty.
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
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
import com.brinedor.applock.features.picturehide.videohide.utils.SecretAlbumVideoDAO;
import com.brinedor.applock.model.VideoInfo;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频隐藏时的显示视频的Activity
 */
public class ShowVideoActivity extends FullscreenNeedPasswordActivity {
	
	private GridView gridView;// 缩略图gridview
	private PhotoGridAdapter adapter;
	/**
	 * One VideoInfo per folderMap entry, rebuilt by buildFolderInfos; a row index in the folder
	 * popup is an index into this list.
	 */
	private List<VideoInfo> folderInfos = new ArrayList<VideoInfo>();
	/**
	 * Paths of the current folder, taken either from the intent or from folderMap when a folder is
	 * picked.
	 */
	private List<String> imagePaths;
	private List<String> displayPaths;// 将要显示的缩略图路径集合
	/**
	 * Kept sorted ascending, because the hide worker removes items by index with a running offset
	 * that relies on that order.
	 */
	private List<Integer> selectedPositions;// 要隐藏的所有图片的位置
	private ProgressDialog progressDialog;
	private VideoListAdapter folderAdapter;

	private PopupWindow folderPopup;
	private TextView titleText;// 当前相册名
	private Button selectAllButton;// 全选按钮
	private Button hideButton;// 隐藏按钮
	private RelativeLayout rootLayout, pullLayout;
	private View folderView;
	private ListView folderListView;

	private WindowManager windowManager;
	/**
	 * Keyed by the parent directory's name alone, so two directories with the same name share one
	 * entry. It is written by the scan thread and read on the UI thread.
	 */
	private ConcurrentHashMap<String, List<String>> folderMap = new ConcurrentHashMap<String, List<String>>();// 文件夹map
	private SecretAlbumVideoDAO videoDao;// 数据库操作类
	/**
	 * Drives the count in the hide button label. Each tap, select-all and successful hide adjusts
	 * it.
	 */
	private int selectedCount;// 选中的图片个数
	private boolean selectAll = false;// 是否全选
	/**
	 * The worker's result message uses this code, which matches case 1 in the handler.
	 */
	public int doneMessageCode = 1;
	private boolean folderShowing = false;// 是否正在显示文件夹列表
	/**
	 * Makes the picker open automatically only on the first focus gain.
	 */
	private boolean firstFocus = true;

	/**
	 * Filled by a background thread in loadSelectedFolder and passed to hideVideo for each hidden
	 * path.
	 */
	private List<HashMap<String, String>> videoItems;

	// 隐藏完成后刷新界面
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Receives the paths left after hiding, as msg.obj, on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The adapter was built over displayPaths itself, so replacing its contents in
					// place is what updates the grid.
					displayPaths.clear();
					displayPaths.addAll((List<String>) msg.obj);
				}
				adapter.notifyDataSetChanged();
				refreshHideButton();
				if (selectedPositions != null && selectedPositions.size() > 0) {
					selectedPositions.clear();
				}
				// Dialog dismissal can throw IllegalArgumentException when its window is already
				// detached; this is logged rather than allowed to crash.
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					Analytics.logEvent("Test--mypDialog-ShowVideoActivity");
				}
				// Once every video has been hidden, the screen closes with the same slide
				// animation as the back button.
				if (adapter.getCount() == 0) {
					finish();
					folderMap.clear();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_system_image_activity);
		videoDao = new SecretAlbumVideoDAO(ShowVideoActivity.this);
		gridView = (GridView) findViewById(R.id.child_grid1);
		// Null when no folder was passed; the grid then has no adapter until a folder is chosen
		// from the picker.
		imagePaths = this.getIntent().getStringArrayListExtra("data");
		titleText = (TextView) findViewById(R.id.tv_image_activitytitle1);

		ImageView backView = (ImageView) findViewById(R.id.imageView_show_image_activity1);
		pullLayout = (RelativeLayout) findViewById(R.id.rl_pull_system_list);
		rootLayout = (RelativeLayout) findViewById(R.id.re_show_image_activity_reid1);
		// This stays invisible until a folder loads, the passed one or a chosen one.
		pullLayout.setVisibility(View.INVISIBLE);
		backView.setOnClickListener(this::handleBackClick);
		displayPaths = new ArrayList<String>();
		if (imagePaths != null) {
			loadSelectedFolder();
		}
	
		selectAllButton = (Button) findViewById(R.id.bu_recover_hide_photo2);
		hideButton = (Button) findViewById(R.id.browse_delete_show_image_activity1);
		// 这里是相册列表点击事件监听
		pullLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// folderShowing is cleared in the popup's dismiss listener, so this guard stops a
				// second picker from opening over the first.
				if (!folderShowing) {
					showFolderPicker(rootLayout);
				}
			}
		});

		// 全选点击事件监听
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deselect-all decrements selectedCount only for cells that were checked, so the
				// count ends at zero.
				if (selectAll) {
					for (int i = 0; i < displayPaths.size(); i++) {
						boolean state = PhotoGridAdapter.getCheckStates().get(i);
						if (state) {
							PhotoGridAdapter.getCheckStates().put(i, false);
							selectedCount--;
						}
					}
					selectedPositions.clear();
					refreshHideButton();
					selectAll = !selectAll;
				} else {
					// Each pass marks one more index and re-reads the checked list, so after the
					// last pass it holds every index. For example, 3 paths give [0, 1, 2] and the
					// label "…(3)".
					for (int i = 0; i < displayPaths.size(); i++) {
						PhotoGridAdapter.getCheckStates().put(i, true);
						selectedPositions = adapter.getCheckedPositions();
						Collections.sort(selectedPositions);

					}
					selectedCount = displayPaths.size();
					refreshHideButton();
					selectAll = selectAll ? false : true;
				}
			}
		});
		// 隐藏点击事件监听
		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The positive button carries the cancel label and only dismisses. The negative
				// one carries the confirm label and starts hiding.
				final CustomStyleBigDialog.Builder adialogBuilder = new CustomStyleBigDialog.Builder(ShowVideoActivity.this);
				adialogBuilder.setMessage(getResources().getString(R.string.photo_hide_isif_dialog_title));
				adialogBuilder.setPositiveButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

				adialogBuilder.setNegativeButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// This function is to delete the image that was selected by the user
						// 一块线程移动视频到私密相册
						progressDialog = new ProgressDialog(ShowVideoActivity.this);
						// 这里是设置ProgresssDialog为圆形的样式
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setCancelable(false);
						progressDialog.setTitle(getResources().getString(R.string.photo_to_load));
						if (displayPaths.size() == 0 || displayPaths == null) {
							return;
						} else {
							progressDialog.show();
							// The worker edits a copy, so the adapter keeps reading an unchanged
							// displayPaths until the handler swaps in the result.
							final List<String> hidePaths = new ArrayList<String>(displayPaths);
							new Thread() {

								public void run() {
									// Each removal shifts later items left by one, so later
									// indices subtract offset. For example, positions [1, 3] over
									// [a, b, c, d]: b is hidden, leaving [a, c, d] with offset 1,
									// then 3−1=2 picks d.
									int offset = 0;
									for (int i = 0; i < selectedPositions.size(); i++) {
										// An index past the end stops the loop early and still
										// reports the current list.
										if (selectedPositions.get(i) - offset > hidePaths.size() - 1) {
											handler.obtainMessage(doneMessageCode, hidePaths).sendToTarget();
											return;
										}
										try {
											if (hidePaths.size() > 0 && hidePaths != null) {
												videoDao.hideVideo(hidePaths.get(selectedPositions.get(i) - offset), videoItems);
												videoDao.deleteFromMediaStore(hidePaths.get(selectedPositions.get(i) - offset));
												// remove(Object) drops the first equal string.
												hidePaths.remove(hidePaths.get(selectedPositions.get(i) - offset));
												offset++;
												// Clears the check state of every remaining
												// position, so no cell stays checked after the
												// refresh.
												for (int position = 0; position < hidePaths.size(); position++) {
													PhotoGridAdapter.getCheckStates().put(position, false);
												}
												selectedCount--;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									handler.obtainMessage(doneMessageCode, hidePaths).sendToTarget();
								}
							}.start();
						}
					}
				});
				CustomStyleBigDialog ad = adialogBuilder.create();
				ad.setCancelable(false);
				// The dialog is built on every click but shown only when at least one cell is
				// selected.
				if (selectedPositions != null && selectedPositions.size() > 0) {
					ad.show();
				}
			}
		});

		// Item的点击事件监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The cell's holder comes from the view tag. The toggled checkbox value is written
				// into the shared state map under the grid position.
				PhotoGridAdapter.ViewHolder holder = (PhotoGridAdapter.ViewHolder) view.getTag();
				holder.checkBox.toggle();

				PhotoGridAdapter.getCheckStates().put(position, holder.checkBox.isChecked());
				if (holder.checkBox.isChecked()) {
					selectedCount++;
				} else {
					selectedCount--;
				}

				if (selectedCount == 0) {
					hideButton.setText(getResources().getString(R.string.photo_hide_button));
				} else {
					hideButton.setText(getResources().getString(R.string.photo_hide_button) + "(" + selectedCount + ")");
				}

				// The positions are re-read from the adapter after each tap and sorted, for the
				// hide worker's offset arithmetic.
				selectedPositions = adapter.getCheckedPositions();
				Collections.sort(selectedPositions);
			}
		});

	}

	/**
	 * 返回
	 */
	final void handleBackClick(View view) {
		// With no popup open, back closes the screen. Otherwise it forwards a click to the folder
		// bar.
		if (!folderShowing) {
			finish();
			folderMap.clear();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

		} else {
			pullLayout.callOnClick();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus means the views are attached, which anchoring the popup below pullLayout
		// needs.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			showFolderPicker(pullLayout);
		}
	}

	/*
	 * 选择相册后加载该相册下的视频并显示
	 */
	private void loadSelectedFolder() {

		// Starting a folder resets the selection count and positions, so no selection carries over
		// from the previous folder.
		pullLayout.setVisibility(View.VISIBLE);
		displayPaths.clear();

		selectedCount = 0;
		if (selectedPositions != null) {
			selectedPositions.clear();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs off the UI thread; videoItems stays at its previous value until this query
				// returns.
				videoItems = queryVideos();

				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// The title is the parent directory name of the first path; for example,
		// ".../DCIM/Camera/a.mp4" shows "Camera".
		if (imagePaths.size() > 0 && imagePaths != null) {
			for (int i = 0; i < imagePaths.size(); i++) {
				displayPaths.add(imagePaths.get(i));
			}
			if (imagePaths.size() > 0 && imagePaths != null) {
				String firstPath = imagePaths.get(0);
				File firstFile = new File(firstPath);
				String parentName = firstFile.getParentFile().getName();
				titleText.setText(parentName);
			}
		}
		// 更新适配器
		if (displayPaths != null && displayPaths.size() > 0) {
			// A new adapter is built for each loaded folder, wrapping displayPaths directly.
			adapter = new PhotoGridAdapter(this, displayPaths, gridView);
			gridView.setAdapter(adapter);
			adapter.setShowCheckbox(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新隐藏按钮文字显示
	 */
	private void refreshHideButton() {
		// Before any folder is loaded there is no adapter, so only an event is logged and the
		// label is left alone.
		if (adapter == null) {
			Analytics.logEvent("TY-adapter==null");
		} else {
			adapter.notifyDataSetChanged();
			if (selectedCount == 0) {
				hideButton.setText(getResources().getString(R.string.photo_hide_button));
			} else {
				hideButton.setText(getResources().getString(R.string.photo_hide_button) + "(" + selectedCount + ")");
			}
		}

	}

	/**
	 * 创建相册列表显示的FolderInfo的List,即相册列表
	 */
	private List<VideoInfo> buildFolderInfos(Map<String, List<String>> paths) {
		// Returns null for an empty map, and callers test for null. {"Camera": [a, b]} yields one
		// VideoInfo named Camera, with count 2 and top path a. The scan creates each list with one
		// path, so get(0) has an item.
		List<VideoInfo> folderInfos;
		if (paths.size() == 0) {
			folderInfos = null;
		} else {
			folderInfos = new ArrayList<VideoInfo>();
			for (Iterator<Map.Entry<String, List<String>>> it = paths.entrySet().iterator(); it.hasNext();) {
				VideoInfo fi = new VideoInfo();
				Map.Entry<String, List<String>> entry = it.next();
				String dir = entry.getKey();
				List<String> paths_ = entry.getValue();
				fi.setFolderName(dir);
				fi.setImageCounts(paths_.size());
				fi.setTopImagePath(paths_.get(0));// 这里是去当前文件夹下的第一个路径
				folderInfos.add(fi);
			}
		}
		return folderInfos;
	}

	/**
	 * 创建存放路径的map,key是目录名,value是该目录下的所有文件路径
	 */
	private void scanVideoFolders() {

		// Without mounted external storage a toast is shown, and folderMap stays as it was after
		// the caller cleared it.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getResources().getString(R.string.photo_not_sd), 0).show();
			return;
		} else {

			new Thread(new Runnable() {

				@Override
				public void run() {
					String[] cows = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};

					Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cows, null, null, null);
					final HashMap<String, List<String>> found = new HashMap<String, List<String>>();

					// Each row's DATA path is grouped under its parent directory's name, with the
					// list created on that name's first occurrence.
					if (cursor.moveToFirst()) {
						do {
							String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
							File parentFile = new File(path).getParentFile();
							String parentName = parentFile.getName();
							if (!found.containsKey(parentName)) {
								List<String> paths = new ArrayList<String>();
								paths.add(path);
								found.put(parentName, paths);
							} else {
								found.get(parentName).add(path);
							}
						} while (cursor.moveToNext());
					}
					// The cursor is closed once all rows are read, as in queryVideos.
					cursor.close();
					// Only finished lists go into the map. The UI thread then rebuilds the folder
					// list in case the picker was built before this scan ended.
					folderMap.putAll(found);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Rebuilt here because setupFolderList may have run against a
							// still-empty map.
							folderInfos = buildFolderInfos(folderMap);
							if (folderInfos != null && folderInfos.size() > 0) {
								folderAdapter = new VideoListAdapter(ShowVideoActivity.this, folderInfos);
								folderListView.setAdapter(folderAdapter);
							}
						}
					});
				}
			}).start();

		}

	}

	/**
	 * 初始化相册文件夹选择列表PopupWindow并显示
	 */
	private void showFolderPicker(View root) {
		// Order matters: the map is cleared and the asynchronous scan started, the popup's view is
		// inflated only once, and the list is then filled from whatever the map holds so far. The
		// scan's UI callback fills it later.
		folderShowing = true;
		folderMap.clear();
		scanVideoFolders();

		if (folderPopup == null) {
			createFolderView();
		}
		setupFolderList();
		showFolderPopup(root);

		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// Row i maps back to a folder name through folderInfos, and then to that folder's
				// paths in folderMap.
				if (folderMap != null && folderInfos != null) {
					imagePaths = folderMap.get(folderInfos.get(i).getFolderName());
				}
				// The chosen row index is stored under AppConstants.videoSequence.
				PrefUtils.putInt(AppConstants.videoSequence, i);
				folderMap.clear();
				loadSelectedFolder();
				if (folderPopup != null) {
					folderPopup.dismiss();
				}
			}

		});
	}

	/**
	 * 相册列表弹窗数据显示+显示PopupWindow
	 */
	private void showFolderPopup(View root) {
		// Dims the activity window to 70% opacity while the popup shows; the dismiss listener
		// restores it to full opacity and clears folderShowing.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		// 显示弹出框
		folderPopup.setFocusable(false);
		folderPopup.setOutsideTouchable(true);
		folderPopup.setBackgroundDrawable(null);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取x轴偏移
		int xOffset = windowManager.getDefaultDisplay().getWidth() / 2 - folderPopup.getWidth() / 2;
		folderPopup.showAsDropDown(root, xOffset, 0);
		folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				folderShowing = false;
			}
		});

	}

	/**
	 * 创建相册列表显示
	 */
	private void createFolderView() {
		// Inflated once and reused; each new PopupWindow wraps this same folderView.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		folderView = inflater.inflate(R.layout.group_list_camera_title, null);
		folderListView = (ListView) folderView.findViewById(R.id.group_list_camera_title_listview);
	}

	/**
	 * 构造PopupWindow对象
	 */
	private void setupFolderList() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		// Built from folderMap as it is right now, which may be empty while the scan thread is
		// still running.
		folderInfos = buildFolderInfos(folderMap);
		if (folderInfos != null && folderInfos.size() > 0) {
			folderAdapter = new VideoListAdapter(ShowVideoActivity.this, folderInfos);
			folderListView.setAdapter(folderAdapter);
		}

		// A new PopupWindow of full width and height is created on every call to setupFolderList.
		folderPopup = new PopupWindow(folderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-key event is handled here; repeats and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (folderPopup.isShowing()) {
				finish();
				folderMap.clear();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				flag = true;
			} else {
				// With no popup showing, back forwards a click to the folder bar, which opens the
				// picker.
				pullLayout.callOnClick();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * 获取所有视频
	 */
	private List<HashMap<String, String>> queryVideos() {
		// Each row becomes a map with keys "imageID", "imageName" and "data". An empty query gives
		// an empty list, not null.
		String[] cows = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};
		List<HashMap<String, String>> items = null;
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cows, null, null, null);
		items = new ArrayList<HashMap<String, String>>();
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("imageID", cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
				item.put("imageName", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
				item.put("data", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				items.add(item);
				Log.i("kxl", "cursor:: MIME_TYPE :" + cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
				Log.i("kxl", "cursor:: DATA ：" + cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

			} while (cursor.moveToNext());
		}
		// 读取完毕后关闭cursor
		cursor.close();

		return items;
	}
}
