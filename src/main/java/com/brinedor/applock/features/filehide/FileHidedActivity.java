/*
 * Shows the hidden-file records kept by FileInfoDao and lets the user open, unhide or permanently
 * delete them. loadFiles shows a progress layout and starts a worker thread running syncFileList.
 * That thread fills fileList from the database, drops records whose hidden file is gone, then
 * posts message 1 to the handler, which builds or refreshes the browse list on the UI thread. The
 * edit button swaps the browse ListView for a selection ListView backed by the same fileList, and
 * selectedList mirrors each FileInfo's isSelected flag. Returning from the file manager with
 * RESULT_OK reloads everything.
 */
package com.brinedor.applock.features.filehide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.model.FileInfo;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.ArrayList;

public class FileHidedActivity extends FullscreenNeedPasswordActivity {

    /**
     * Request code for FileManagerActivity; onActivityResult reloads the list only when this code
     * comes back with RESULT_OK.
     */
    public final int addFilesRequestCode = 100;

	private ListView selectListView;// 编辑状态显示文件列表的listview
    private ListView browseListView;// 普通浏览状态显示文件列表的listview
	private TextView unhideButton;// 取消隐藏按钮
	private TextView cancelButton;// 编辑状态下的取消按钮
	private ImageView backButton;// 顶部的返回按钮
    private TextView selectAllButton;
	private RelativeLayout contentLayout;// listview显示的内容
	private RelativeLayout emptyLayout;// 当前没有内容隐藏布局
	private LinearLayout progressLayout;// 加载过程中显示的一个等待布局

	private LinearLayout bottomButtonsLayout;// 编辑状态下显示的底部操作按钮的布局
	private RelativeLayout titleLayout; // 正常状态下的顶部文字操作提示布局
	private RelativeLayout topToolLayout; // 编辑状态下的顶部操作布局
	private ImageView addButton;// 添加文件按钮，触发进入文件浏览和选择界面进行文件隐藏操作
    private TextView  filesCountText;// 显示当前所有隐藏文件数量
	private TextView  selectedCountText;// 编辑状态下显示当前选中文件数量
	private TextView  deleteButton;// 彻底删除文件按钮
    private ImageView editButton;

    /**
     * Backs both adapters, so a row position in either ListView is an index here; the footer Space
     * sits at index fileList.size(), which is why the click handlers ignore positions at or past
     * the size.
     */
    private ArrayList<FileInfo> fileList= new ArrayList<FileInfo>(); //文件列表完整数据
	/**
	 * Holds the same FileInfo objects from fileList whose isSelected is true; its size listener,
	 * set in bindListeners, keeps selectedCountText and allSelected in step with it.
	 */
	private SizeListenerArrayList<FileInfo> selectedList = new SizeListenerArrayList<FileInfo>();//编辑状态文件列表的选择状态数据

	/**
	 * Set both by the size listener and directly in onSelectAllClick.
	 */
	private boolean allSelected;//在编辑状态下判断目前是否已经选择的是全选状态，通过它可以判断下曲全选按钮应该执行的动作
	private FileListAdapter listAdapter;
    private SelectableFileAdapter selectAdapter;
    private Context context;
	private FileInfoDao fileInfoDao;
	private CustomStyleBigDialog confirmDialog;
	/**
	 * Read from the launching intent's needOpenMain extra; when true, back navigation opens
	 * MainNewActivity instead of returning to the previous screen.
	 */
	private boolean needOpenMain;
    private GoogleApiClient apiClient;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity, letting
	 * syncFileList hand its result back for view updates.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
                // Only message 1, sent when syncFileList finishes, is handled; it stores the count
                // in preferences and chooses between the empty layout and the browse list.
                if(msg.what ==1) {
                    progressLayout.setVisibility(View.GONE);
                    int count = fileList.size();
                    PrefUtils.putInt(AppConstants.hideFileCount,count);

                    filesCountText.setText("("+count+")");
                    if (count == 0) {
                        topToolLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                    } else {
                        // The footer and adapter are set up on the first non-empty load only;
                        // later loads reuse them and just refresh, so a second footer is never
                        // added.
                        if(listAdapter == null) {
                            Space space = new Space(context);
                            space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 30.0F)));
                            browseListView.addFooterView(space);
                            listAdapter = new FileListAdapter();
                            browseListView.setAdapter(listAdapter);
                        }else{
                            listAdapter.notifyDataSetChanged();
                        }
                        // A load always ends in browse mode, hiding the selection list and bottom
                        // buttons.
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        browseListView.setVisibility(View.VISIBLE);
                        selectListView.setVisibility(View.GONE);
                        bottomButtonsLayout.setVisibility(View.GONE);
                    }

                }
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_hided);
		context = this;
        // Set before anything else so the caller receives this result however the activity
        // finishes.
        setResult(3);
        // initViews must run before loadFiles and bindListeners, since both use the view fields it
        // assigns.
        initViews();// 初始化界面
        loadFiles();//加载初始化文件列表数据
        bindListeners();//绑定事件监听回调
        needOpenMain = getIntent().getBooleanExtra("needOpenMain", false);
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * 数据库中取出文件列表数据，显示到界面，
	 * 此方法根据当前数据库中文件列表是否为空来决定是否显示空列表布局
	 */
	private void loadFiles(){
		// Hides both content and empty layouts while loading; the handler shows one of them when
		// message 1 arrives.
		contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);//显示进度
		// Cleared here, before the worker thread adds records, so a reload after adding files does
		// not duplicate rows.
		fileList.clear();
		// The DAO is created on the first load and reused afterwards.
		if(fileInfoDao == null) fileInfoDao = new FileInfoDao(this);
        new Thread(this::syncFileList).start();
	}

    // 在后台线程读取数据库记录，移除已不存在的文件，完成后通知界面刷新
    final void syncFileList(){
        // Every database record is loaded first, then each is checked against the disk.
        fileList.addAll(fileInfoDao.queryFiles());

        if(fileList.size()!=0){
            // Walks backward so removing an entry does not shift indices still to be visited.
            // Example: with three records where index 1's file is missing, i=2 is kept, i=1 is
            // removed leaving size 2, and i=0 is still the original first record.
            for(int i = fileList.size()-1;i>=0;i--){
                FileInfo info = fileList.get(i);
                // The hidden file lives at filePath joined with hideName; when it no longer exists
                // its database row is deleted too, so it will not be loaded again.
                File file = new File(info.filePath+"/"+info.hideName);
                if(!file.exists()){
                    fileInfoDao.deleteFile(String.valueOf(info.timeId));
                    fileList.remove(info);
                }else{
                    // Child count, size and modified time are computed off the UI thread, and only
                    // for files that still exist.
                    info.childCount = FileUtils.countChildren(file);
                    info.fileSize = FileUtils.formatSize(file);
                    info.mdifyTime = FileUtils.formatModifiedTime(file);
                }
            }
        }
        // Sent whether or not any records were found, so the progress layout is hidden after every
        // load.
        handler.sendEmptyMessage(1);
    }
	private void bindListeners() {
        editButton.setOnClickListener(this::enterEditMode);



		// 监听选择文件个数的变化
		selectedList.setOnSizeChangeListener(new SizeListenerArrayList.SizeListener() {
			@Override
			public void onSizeChanged(int newSize) {
				// Runs on each size change of selectedList. Example: with 4 files, selecting the
				// fourth gives newSize 4 equal to fileList.size(), so allSelected turns true and
				// the button offers to cancel select all; newSize 0 never counts as all selected.
				selectedCountText.setText(String.format(getString(R.string.selected),newSize));
				if(newSize != 0 && newSize == fileList.size()){
					allSelected = true;
					selectAllButton.setText(R.string.cancel_select_all);
				}else {
					allSelected = false;
					selectAllButton.setText(R.string.photo_hide_select);
				}
			}
			
			@Override
			public void onSelectionStarted() {
				
			}
			
			@Override
			public void onSelectionCleared() {
				
			}
		});

		// onDeleteClick only opens the confirm dialog when at least one file is selected.
		deleteButton.setOnClickListener(this::onDeleteClick);

		// 普通浏览状态下的ListView，点击其中一项，打开文件浏览
        browseListView.setOnItemClickListener(this::openFile);
		// 编辑状态下的ListView，点击其中一项，文件名就选上
		selectListView.setOnItemClickListener(this::toggleItemSelection);

		addButton.setOnClickListener(this::onAddClick);
		
		selectAllButton.setOnClickListener(this::onSelectAllClick);
        backButton.setOnClickListener(this::onBackClick);
		cancelButton.setOnClickListener(this::cancelEdit);

		unhideButton.setOnClickListener(this::unhideSelected);
	}


    final void enterEditMode(View v){
        // The animation's start callback shows the top tool bar and bottom buttons and resets the
        // selected count text to 0.
        showEnterEditAnimation();
        browseListView.setVisibility(View.GONE);
        selectListView.setVisibility(View.VISIBLE);

        // Created on first entry only; later entries refresh it so rows show current isSelected
        // flags.
        if(selectAdapter == null){
            Space space = new Space(context);
            space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 30.0F)));
            selectListView.addFooterView(space);
            selectAdapter = new SelectableFileAdapter();
            selectListView.setAdapter(selectAdapter);
        }else
            selectAdapter.notifyDataSetChanged();
    }

    final void onDeleteClick(View v){
        if (selectedList.size() > 0)  //只有选择文件时，删除按钮可用
            showDeleteDialog();
    }

    final void openFile(AdapterView<?> parent, View view, int position, long id){
        // Positions at or past fileList.size() belong to the footer Space and are ignored.
        if(position >= fileList.size()) return;
        FileInfo info = fileList.get(position);
        // Type 3 records open in VideoPlayerActivity and all others in FilePreviewActivity; both
        // receive from=1 and the FileInfo as a Serializable extra.
        if(info.type == 3){
            Intent intent = new Intent(context,VideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from",1);
            bundle.putSerializable("info",info);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context,FilePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from",1);
            bundle.putSerializable("info",info);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    final void toggleItemSelection(AdapterView<?> parent, View view, int position, long id){
        if(position >= fileList.size()) return;
        FileInfo info = fileList.get(position);
        // Keeps isSelected and selectedList in step; the contains checks stop a duplicate add or a
        // remove of an absent entry, so the size listener reports the true count.
        if(info.isSelected){
            info.isSelected = false;
            if(selectedList.contains(info)) selectedList.remove(info);
        }else{
            info.isSelected = true;
            if(!selectedList.contains(info))	selectedList.add(info);
        }
        // Redraws the check icons, which the adapter reads from each isSelected flag.
        selectAdapter.notifyDataSetChanged();
    }

    final void onAddClick(View v){
        Intent intent = new Intent(context,FileManagerActivity.class);
        startActivityForResult(intent, addFilesRequestCode);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    final void onSelectAllClick(View v){
        // When everything is selected, clears every flag and selectedList; otherwise marks every
        // file and adds only those not already present, so files picked earlier are not added
        // twice. The label and allSelected are also set here directly.
        if(allSelected){
            if(fileList!=null && fileList.size()>0)
                for(FileInfo info:fileList) info.isSelected = false;
            selectedList.clear();
            allSelected = false;
            selectAllButton.setText(R.string.photo_hide_select);
        }else{
            if(fileList!=null && fileList.size()>0)
                for(FileInfo info:fileList){
                    info.isSelected = true;
                    if(!selectedList.contains(info)) selectedList.add(info);
                }
            allSelected = true;
            selectAllButton.setText(R.string.cancel_select_all);
        }
        selectAdapter.notifyDataSetChanged();
    }

    final void onBackClick(View v){
        onBackPressed();
    }

    final void  cancelEdit(View v){
		showExitEditAnimation();

        // Clears every flag so the next entry into edit mode starts with nothing checked.
        for(FileInfo info:fileList)
            if(info.isSelected) info.isSelected = false;

        selectedList.clear();
        selectAdapter.notifyDataSetChanged();
        selectListView.setVisibility(View.GONE);
        browseListView.setVisibility(View.VISIBLE);
		listAdapter.notifyDataSetChanged();
	}

    final void unhideSelected(View v){
        // Iterates backward because restored entries are removed from selectedList inside the
        // loop. An empty path from FileUtils.unhideFile leaves the file hidden, selected and
        // listed.
        for(int i = selectedList.size() - 1;i>=0;i--){
            FileInfo info = selectedList.get(i);
            String restoredPath = FileUtils.unhideFile(info);
            if(!TextUtils.isEmpty(restoredPath)){
                fileList.remove(info);
                selectedList.remove(info);
                fileInfoDao.deleteFile(String.valueOf(info.timeId));
                // Only type 2 and type 3 records are passed to FileUtils.scanMedia after
                // restoring.
                if(info.type == 2 || info.type == 3){
                    FileUtils.scanMedia(context,info);
                }
            }
		}
        // updateEmptyState switches to the empty layout if nothing is left.
        selectAdapter.notifyDataSetChanged();
        updateEmptyState();
		
	}

    /**
     * Looks up every view field; the casts must match the view types in activity_file_hided.
     */
    private void initViews() {
        selectListView = (ListView)findViewById(R.id.lvFiles);
        browseListView =(ListView)findViewById(R.id.lvShowFiles);

		unhideButton = ((TextView)findViewById(R.id.tvUnHide));
		cancelButton = ((TextView)findViewById(R.id.tvCancel));
		backButton = ((ImageView)findViewById(R.id.ivBack));
		selectAllButton = ((TextView)findViewById(R.id.tvSelectAll));
		contentLayout = ((RelativeLayout)findViewById(R.id.rlContent));
		emptyLayout = ((RelativeLayout)findViewById(R.id.rlNoContent));
		progressLayout = ((LinearLayout)findViewById(R.id.llProgress));
		addButton = ((ImageView)findViewById(R.id.ivAdd));
        filesCountText = ((TextView)findViewById(R.id.tvFilesCount));
        selectedCountText = ((TextView)findViewById(R.id.tvSelected));
        deleteButton =((TextView)findViewById(R.id.tvDelete));
        bottomButtonsLayout = ((LinearLayout)findViewById(R.id.llBtns));
		titleLayout = ((RelativeLayout)findViewById(R.id.rlTitle));
		topToolLayout = ((RelativeLayout)findViewById(R.id.rlTopTool));
        editButton = (ImageView) findViewById(R.id.ivEdit);
    }



	/**
	 * 构建 App Indexing 使用的页面浏览动作
	 */
	public Action getIndexApiAction() {
		// Built fresh for both onStart and onStop, so the start and end calls report matching
		// actions.
		Thing object = new Thing.Builder()
				.setName("FileHided Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client connects before the start call and disconnects only after the end call in
		// onStop.
		apiClient.connect();
		AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
		apiClient.disconnect();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the list unchanged.
        if(requestCode==addFilesRequestCode && resultCode == RESULT_OK) loadFiles();
    }

    private void updateEmptyState(){
        // Acts only when the list has become empty, restoring the title bar and add button and
        // hiding the edit button and top tool bar; a non-empty list keeps its current layout.
        if(fileList!=null && fileList.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            topToolLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            filesCountText.setText("(0)");
            addButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
    }
/**
 * Read-only rows for browse mode, drawn straight from fileList, so a notify after any change to
 * fileList shows it.
 */
private class FileListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			return fileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change when earlier records are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is given, keeping its child views in a
			// ViewHolder tag so reuse skips the lookups.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.view_file_hided_without_selectbox, null);
				holder = new ViewHolder();
				holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
				holder.pathView = (TextView)convertView.findViewById(R.id.tvPath);
				holder.typeView = (ImageView)convertView.findViewById(R.id.ivType);
				convertView.setTag(holder);
			}else holder= (ViewHolder)convertView.getTag();
			
			FileInfo info = fileList.get(position);
			holder.nameView.setText(info.fileName);
            holder.pathView.setText(info.filePath);

            int type = info.type;
            // A nonzero type picks the icon: 2 the picture icon, 3 the video icon, any other the
            // generic file icon; type 0 sets none.
            if(type != 0){
                if(type == 2)
                    holder.typeView.setImageResource(R.drawable.file_pic);
                else if(type == 3)
                    holder.typeView.setImageResource(R.drawable.file_video);
                else
                    holder.typeView.setImageResource(R.drawable.file_file);
            }
			
			return convertView;
		}
	}

    /**
     * Same rows as FileListAdapter plus a check icon driven by each FileInfo's isSelected flag.
     */
    private class SelectableFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.view_file_hided, null);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
                holder.pathView = (TextView)convertView.findViewById(R.id.tvPath);
                holder.checkView = (ImageView)convertView.findViewById(R.id.ivSelect);
                holder.typeView = (ImageView)convertView.findViewById(R.id.ivType);
                convertView.setTag(holder);
            }else holder= (ViewHolder)convertView.getTag();

            FileInfo info = fileList.get(position);
            holder.nameView.setText(info.fileName);
            holder.pathView.setText(info.filePath);

            int type = info.type;
            if(type != 0){
                if(type == 2)
                    holder.typeView.setImageResource(R.drawable.file_pic);
                else if(type == 3)
                    holder.typeView.setImageResource(R.drawable.file_video);
                else
                    holder.typeView.setImageResource(R.drawable.file_file);
            }

            // Both states are set every time so a recycled row never keeps another file's check
            // mark.
            if(info.isSelected) holder.checkView.setImageResource(R.drawable.file_checked);
            else holder.checkView.setImageResource(R.drawable.file_unchecked);

            return convertView;
        }
    }
    /**
     * Shared by both adapters; checkView is only filled by SelectableFileAdapter.
     */
    private static class ViewHolder{
		public TextView nameView;
        public TextView pathView;
		public ImageView checkView,typeView;
	}


    private void showEnterEditAnimation(){
        // Slides the bottom buttons up from 75dp below and the top tool bar down from 50dp above,
        // both over 200 ms.
        TranslateAnimation bottomAnim = new TranslateAnimation(0,0,
                AppUtils.dpToPx(context,75.0F),0);
        bottomAnim.setDuration(200);
        TranslateAnimation topAnim = new TranslateAnimation(0,0,
                -AppUtils.dpToPx(context,50.0F),0);
        topAnim.setDuration(200);
        // Only the bottom animation has a listener; views switch at its start so the bars are
        // visible while sliding in.
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                selectedCountText.setText(String.format(getString(R.string.selected), 0));
                topToolLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bottomButtonsLayout.startAnimation(bottomAnim);
        topToolLayout.startAnimation(topAnim);

    }
    private void showExitEditAnimation(){
        // Reverse of the enter animation: the bars slide 75dp down and 50dp up over 200 ms.
        TranslateAnimation bottomAnim = new TranslateAnimation(0,0,0,
                AppUtils.dpToPx(context,75.0F));
        bottomAnim.setDuration(200);
        TranslateAnimation topAnim = new TranslateAnimation(0,0,0,
                -AppUtils.dpToPx(context,50.0F));
        topAnim.setDuration(200);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are hidden only when the slide ends so the bars stay visible while moving
                // out; the count is refreshed here to reflect files unhidden or deleted during
                // edit mode.
                titleLayout.setVisibility(View.VISIBLE);
                topToolLayout.setVisibility(View.GONE);
                bottomButtonsLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                filesCountText.setText("("+fileList.size()+")");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomButtonsLayout.startAnimation(bottomAnim);
        topToolLayout.startAnimation(topAnim);
    }

    private void showDeleteDialog(){
        CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_file));
        // Confirm runs deleteSelectedFiles and cancel only dismisses; the dialog is made
        // non-cancelable so it closes only through one of these buttons.
        builder.setPositiveButton(getResources().getString(R.string.confirm), this::deleteSelectedFiles);
        builder.setNegativeButton(getResources().getString(R.string.photo_cancel), FileHidedActivity::dismissDialog);

        confirmDialog = builder.create();
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
    final void deleteSelectedFiles(DialogInterface dialog, int which){
        dialog.dismiss();
        // Iterates backward for the same reason as unhideSelected. A file that
        // FileUtils.deleteRecursively fails to delete stays listed and selected.
        for(int i = selectedList.size()-1;i>=0;i--){
            FileInfo info = selectedList.get(i);
            if(info!=null){
                // The same location syncFileList checks for existence.
                File file = new File(info.filePath,info.hideName);
                if(FileUtils.deleteRecursively(file)){  //删除文件成功，从数据结构中移除，并刷新界面
                    fileList.remove(info);
                    selectedList.remove(info);
                    selectAdapter.notifyDataSetChanged();
                }
            }
        }
        updateEmptyState();
    }
    static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

	@Override
	public void onBackPressed() {
		// With needOpenMain, opens MainNewActivity and finishes instead of the default back
		// behaviour; the slide transition applies either way.
		if(needOpenMain){
			Intent intent = new Intent(FileHidedActivity.this, MainNewActivity.class);
			startActivity(intent);
			finish();
		}else {
			super.onBackPressed();
		}
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

    @Override
    protected void onPause() {
        // Stores the current count so changes from unhide or delete are saved even without a
        // reload.
        PrefUtils.putInt(AppConstants.hideFileCount,fileList.size());
        super.onPause();
    }
}
