/*
 * Lets the user browse external storage folder by folder, pick files and hide them, with each
 * hidden file recorded through FileInfoDao. loadFiles lists currentPath on a worker thread and
 * posts the result back to the main thread. There the handler swaps the progress view for the list
 * or the empty view, and updateList feeds the adapter. Selections reach selectedFiles in two ways:
 * adapter events arrive over EventBus, and select-all and cancel change it directly. Its size
 * listener drives the count text, the select-all label and the sliding bars. Going up trims
 * currentPath at its last slash and reloads.
 */
package com.brinedor.applock.features.filehide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.model.FileInfo;
import com.brinedor.applock.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManagerActivity extends FullscreenNeedPasswordActivity {
    private Context context;

    private String currentPath;

    private boolean allSelected;
    /**
     * Number of entries in fileList whose type is neither -1 nor 0. loadFiles sets it, each hidden
     * file lowers it by one, and it is compared with the selection size to pick the select-all
     * label.
     */
    private int fileCount;
    private ArrayList<FileInfo> fileList;
    /**
     * Entries selected in the current folder. Its listener, set in setListeners, toggles
     * selectionMode and the bars, so entries must go in and out through this list's own add,
     * remove and clear to keep the screen in step.
     */
    private SizeListenerArrayList<FileInfo> selectedFiles = new SizeListenerArrayList<>();
    private FileListAdapter adapter;

    /**
     * True while selectedFiles is non-empty; while it is set, tapping a folder does not open it.
     */
    private boolean selectionMode;
    private boolean atRootDir;
    /**
     * Set once the hide button has been pressed; decides whether finishing at the root reports
     * RESULT_OK.
     */
    private boolean hasHiddenFiles;

    private ListView fileListView;
    private TextView hideButton;
    private TextView cancelButton;
    private ImageView backButton;
    private TextView parentPathText;
    private ImageView gotoParentButton;
    private TextView selectAllButton;
    private TextView selectedCountText;

    private LinearLayout progressLayout;
    private LinearLayout buttonsLayout;
    private RelativeLayout noContentLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout pathLayout;
    private RelativeLayout topToolLayout;
    private RelativeLayout titleLayout;

    /**
     * Message 1 is handled on the main thread once fileList is filled. This Handler was created on the
     * main thread, so the views below are touched there. The parent button is hidden at the
     * storage root, which keeps the path from being trimmed above it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                progressLayout.setVisibility(View.GONE);
                pathLayout.setVisibility(View.VISIBLE);
                if (currentPath.equals(Environment.getExternalStorageDirectory().getPath())) {
                    gotoParentButton.setVisibility(View.GONE);
                } else {
                    gotoParentButton.setVisibility(View.VISIBLE);
                }
                if (fileList.size() == 0) {
                    contentLayout.setVisibility(View.GONE);
                    selectAllButton.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    selectAllButton.setVisibility(View.VISIBLE);
                    noContentLayout.setVisibility(View.GONE);
                    // Only reached with a non-empty list, so the adapter is first created when a
                    // folder with content is shown.
                    updateList();
                }
            }
        };
    };

    /**
     * Keeps selectedFiles in step with taps in the list. The event's position indexes fileList
     * directly. The contains checks stop a repeated event from adding a duplicate or firing the
     * size listener again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {
        if ("FileAdapter_false".equals(event.action)) {
            int index = event.position;
            FileInfo item = fileList.get(index);
            item.isSelected = false;
            if (selectedFiles.contains(item)) {
                selectedFiles.remove(item);
            }
        } else if ("FileAdapter_true".equals(event.action)) {
            int index = event.position;
            FileInfo item = fileList.get(index);
            item.isSelected = true;
            if (!selectedFiles.contains(item)) {
                selectedFiles.add(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        context = this;

        // Registered before the first folder loads, so adapter selection events are received from
        // the start; onDestroy unregisters.
        EventBus.getDefault().register(this);
        
        // Browsing starts at the external storage root, which is also the floor for going up.
        currentPath = Environment.getExternalStorageDirectory().getPath();
        atRootDir = true;

        bindViews();
        loadFiles();
        setListeners();
    }

    /**
     * Callers change currentPath first and then call this. It shows only the progress view, lists
     * the folder off the main thread and fills the views when the result returns.
     */
    private void loadFiles() {
        contentLayout.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        noContentLayout.setVisibility(View.GONE);
        pathLayout.setVisibility(View.GONE);

        fileCount = 0;

        // fileList is kept as one object across loads and cleared in place. Clearing selectedFiles
        // fires onSelectionCleared if a selection was open, which slides the bars away.
        if (fileList == null) {
            fileList = new ArrayList<>();
        } else {
            fileList.clear();
            selectedFiles.clear();
        }

        // Captured so the result can be checked against currentPath when it comes back, since the
        // user may have moved on in the meantime.
        final String path = currentPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // atRootDir is set on the main thread with the results, and updateList reads it
                // after message 1. The third argument to listFolder is false only at the storage root.
                final boolean root = path.equals(Environment.getExternalStorageDirectory().getPath());
                // The listing is copied into a local list so the worker never touches fileList,
                // which is changed only inside the posted runnable.
                final ArrayList<FileInfo> loaded = new ArrayList<>(FileUtils.listFolder(context, path, !root));
                // count the entries that are not folders
                int counted = 0;
                for (FileInfo file : loaded) {
                    if (file.type != -1 && file.type != 0) {
                        counted++;
                    }
                }
                final int count = counted;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if another folder was opened after this load started,
                        // so a slow listing cannot overwrite a newer one.
                        if (!path.equals(currentPath)) return;
                        atRootDir = root;
                        fileList.clear();
                        fileList.addAll(loaded);
                        fileCount = count;
                        // handleMessage is called directly, not sent, so the views update inside
                        // this posted runnable on the main thread.
                        handler.handleMessage(handler.obtainMessage(1));
                    }
                });
            }
        }).start();
    }

    private void bindViews() {
        fileListView = (ListView) findViewById(R.id.lvFiles);
        hideButton = (TextView) findViewById(R.id.tvHide);
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        backButton = (ImageView) findViewById(R.id.ivBack);
        parentPathText = (TextView) findViewById(R.id.tvParentPath);
        gotoParentButton = (ImageView) findViewById(R.id.ivGotoParent);
        selectAllButton = (TextView) findViewById(R.id.tvSelectAll);
        selectedCountText = (TextView) findViewById(R.id.tvSelected);

        progressLayout = (LinearLayout) findViewById(R.id.llProgress);
        buttonsLayout = (LinearLayout) findViewById(R.id.llBtns);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        noContentLayout = (RelativeLayout) findViewById(R.id.rlNoContent);
        pathLayout = (RelativeLayout) findViewById(R.id.rlPath);
        topToolLayout = (RelativeLayout) findViewById(R.id.rlTopTool);
        titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
    }

    private void setListeners() {
        // On every add, onSizeChanged runs before onSelectionStarted; on the remove or clear that
        // empties the list, it runs before onSelectionCleared. The count text is therefore set
        // before the bars move.
        selectedFiles.setOnSizeChangeListener(new SizeListenerArrayList.SizeListener() {
            @Override
            public void onSelectionStarted() {
                selectionMode = true;
                showSelectionBar();
            }

            @Override
            public void onSelectionCleared() {
                selectionMode = false;
                hideSelectionBar();
            }

            @Override
            public void onSizeChanged(int currentSize) {
                selectedCountText.setText(String.format(getString(R.string.selected), currentSize));
                // fileCount is the number of non-folder entries in the folder. Reaching it flips
                // the button to "cancel select all". At size 0 the button returns to select all.
                if (currentSize != 0 && currentSize == fileCount) {
                    allSelected = true;
                    selectAllButton.setText(R.string.cancel_select_all);
                } else {
                    allSelected = false;
                    selectAllButton.setText(R.string.photo_hide_select);
                }
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty folder has nothing to select.
                if (fileList == null || fileList.size() == 0) return;
                // allSelected picks which pass runs. Both passes skip types -1 and 0, matching
                // fileCount, so a full pass makes the size equal fileCount and flips the label.
                // Example: with 3 files and 2 folders, fileCount is 3, and the third add sets
                // allSelected.
                if (allSelected) {
                    for (FileInfo file : fileList) {
                        if (file.type != -1 && file.type != 0) {
                            file.isSelected = false;
                            if (selectedFiles.contains(file)) {
                                selectedFiles.remove(file);
                            }
                        }
                    }
                } else {
                    for (FileInfo file : fileList) {
                        if (file.type != -1 && file.type != 0) {
                            file.isSelected = true;
                            if (!selectedFiles.contains(file)){
                                selectedFiles.add(file);
                            }
                        }
                    }
                }
                // Redraws the rows after their isSelected flags change.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        gotoParentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cuts off the last path segment, so /storage/x/a becomes /storage/x. The button
                // is hidden at the root, so this never trims above it.
                int slashIndex = currentPath.lastIndexOf("/");
                currentPath = currentPath.substring(0, slashIndex);
                loadFiles();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks from the end because each success removes the entry from selectedFiles,
                // which would shift the later indices in a forward loop. An empty name from
                // hideFile leaves the entry listed and selected.
                for (int i = selectedFiles.size() - 1; i >= 0; i--) {
                    FileInfo file = selectedFiles.get(i);
                    String hideName = FileUtils.hideFile(file);
                    if (!TextUtils.isEmpty(hideName)) {
                        file.hideName = hideName;
                        // The current time becomes the entry's timeId, which is stored with the
                        // record.
                        file.timeId = System.currentTimeMillis();
                        saveHiddenInfo(file);
                        fileList.remove(file);
                        // Lowered so the select-all comparison still matches the files that
                        // remain.
                        fileCount--;
                        selectedFiles.remove(file);
                        adapter.replaceItems(fileList);
                        // Only types 2 and 3 also have their media records deleted through
                        // FileUtils.
                        if (file.type == 2
                                || file.type == 3) {
                            FileUtils.deleteMediaRecords(context, file);
                        }
                    }
                }
                hasHiddenFiles = true;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flags and the selection together. The clear fires onSelectionCleared,
                // which hides the bars; with no adapter yet, nothing is listed to clear.
                if (adapter != null) {
                    for (FileInfo file : fileList) {
                        if (file.isSelected) {
                            file.isSelected = false;
                        }
                    }
                    selectedFiles.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fileList directly, and the path is rebuilt from the entry's
                // folder and name. Targets that are missing or unreadable are ignored.
                FileInfo file = fileList.get(position);
                String path = file.filePath + "/" + file.fileName;
                File f = new File(path);

                if (f.exists() && f.canRead()) {
                    if (f.isDirectory()) {
                        // Folders stay closed while a selection is open, because loading a folder
                        // clears the selection.
                        if (!selectionMode) {
                            currentPath = path;
                            parentPathText.setText(currentPath);
                            loadFiles();
                        }
                    } else {
                        // from 2 tells the viewer to open the file in place under its real name.
                        if (file.type == 3) {
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 2);
                            bundle.putSerializable("info", file);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, FilePreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 2);
                            bundle.putSerializable("info", file);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rows show child counts everywhere except at the storage root. atRootDir was set together
     * with fileList when the load came back.
     */
    private void updateList() {
        parentPathText.setText(currentPath);
        if (adapter == null) {
            adapter = new FileListAdapter(this, fileList);
            adapter.setShowChildCount(atRootDir ? false : true);
            fileListView.setAdapter(adapter);
        } else {
            adapter.setShowChildCount(atRootDir ? false : true);
            adapter.replaceItems(fileList);
        }
    }

    /**
     * Records the hidden file's time id, original name, hidden name, folder and type through
     * FileInfoDao; a null entry is skipped.
     */
    private void saveHiddenInfo(FileInfo fileInfo) {
        if (fileInfo != null) {
            new FileInfoDao(this).insertFile(
                    fileInfo.timeId, fileInfo.fileName, fileInfo.hideName,
                    fileInfo.filePath, fileInfo.type);
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder, like the parent button. Only at the root does it finish,
        // returning RESULT_OK if hiding happened.
        if (!currentPath.equals(Environment.getExternalStorageDirectory().getPath())) {
            int slashIndex = currentPath.lastIndexOf("/");
            currentPath = currentPath.substring(0, slashIndex);
            loadFiles();
        } else {
            if (hasHiddenFiles) {
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    private void showSelectionBar() {
        // The bottom buttons start 75dp below their place and the top tool bar 50dp above it, and
        // both slide in over 200ms. The views become visible as the bottom animation starts.
        TranslateAnimation showBottomAnim = new TranslateAnimation(0, 0, AppUtils.dpToPx(context, 75), 0);
        showBottomAnim.setDuration(200);
        TranslateAnimation showTopAnim = new TranslateAnimation(0, 0, -AppUtils.dpToPx(context, 50), 0);
        showTopAnim.setDuration(200);
        
        showBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topToolLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        buttonsLayout.startAnimation(showBottomAnim);
        topToolLayout.startAnimation(showTopAnim);
    }

    private void hideSelectionBar() {
        TranslateAnimation hideBottomAnim = new TranslateAnimation(0, 0, 0, AppUtils.dpToPx(context, 75));
        hideBottomAnim.setDuration(200);
        TranslateAnimation hideTopAnim = new TranslateAnimation(0, 0, 0, -AppUtils.dpToPx(context, 50));
        hideTopAnim.setDuration(200);

        hideBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are hidden only after the slide-out ends, so the bars stay visible
                // while they move.
                titleLayout.setVisibility(View.VISIBLE);
                topToolLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        buttonsLayout.startAnimation(hideBottomAnim);
        topToolLayout.startAnimation(hideTopAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
