/*
 * Shows the user's hidden videos as a grid of folders and offers a button that opens the device's
 * own videos, grouped the same way. Hidden paths come from the DAO's records and device paths come
 * from a MediaStore query. Both are grouped by the name of each file's parent folder, on worker
 * threads. Grouping hidden records ends by posting message 1 to the handler, which swaps between
 * the grid and the empty hints. onResume clears both groupings and reloads them, and the
 * synchronized methods share the fragment's lock with that clearing step.
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.picturehide.videohide.utils.SecretAlbumVideoDAO;
import com.brinedor.applock.model.VideoInfo;
import com.brinedor.applock.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class HideVideoFragment extends Fragment{
    protected SecretAlbumVideoDAO videoDao;
    private ImageView emptyImage;
    private TextView emptyHintOne;
    private TextView emptyHintTwo;
    protected GridView gridView;
    protected VideoGroupAdapter adapter;
    /**
     * Hidden-video paths keyed by parent folder name; filled by groupVideosByFolder and read by
     * grid clicks.
     */
    protected HashMap<String, List<String>> folderPaths = new HashMap<String, List<String>>();
    /**
     * Device video paths keyed by parent folder name; rebuilt by each queryMediaVideos call.
     */
    protected HashMap<String, List<String>> storageFolderPaths = new HashMap<String, List<String>>();
    /**
     * One entry per hidden folder, in the order the grid adapter shows them, so grid position i is
     * folders.get(i); becomes null when there are no hidden videos.
     */
    protected List<VideoInfo> folders = new ArrayList<VideoInfo>();
    /**
     * Becomes null when a scan returns rows but no usable folder, and keeps its previous value
     * when a scan returns no rows.
     */
    private List<VideoInfo> storageFolders = new ArrayList<VideoInfo>();
    /**
     * Shared scratch object whose newpath is overwritten for every record during grouping.
     */
    VideoInfo currentVideo = new VideoInfo();
    /**
     * Kept so the next notice can cancel the one still on screen.
     */
    private Toast toast;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        videoDao = new SecretAlbumVideoDAO(getActivity().getApplicationContext());
        loadVideoList(videoDao.queryAllVideos());//指文件夹
        scanStorageVideos();//指SD卡
        // The view is inflated only after both background loads have been started.
        return inflater.inflate(R.layout.grid_video_item_view, container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyImage = (ImageView)view.findViewById(R.id.the_deafult_id_video);
        emptyHintOne=(TextView)view.findViewById(R.id.photo_hide_example_one_video);
        emptyHintTwo=(TextView)view.findViewById(R.id.photo_hide_example_two_video);
        gridView = (GridView)view.findViewById(R.id.hidepicture_grid_video);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the clicked cell back to its folder name and then to that folder's path
                // list.
                List<String> paths = folderPaths.get(folders.get(position).getFolderName());
                Intent intent = new Intent(getActivity().getApplicationContext(),ShowHideVideoActivity.class);
                // Nothing opens for a folder whose paths were cleared, for example by onResume
                // before the reload finishes.
                if (paths != null && paths.size() > 0) {
                    // The cast holds because groupVideosByFolder only stores ArrayList instances.
                    intent.putStringArrayListExtra("data", (ArrayList<String>)paths);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.photo_hide_in,R.anim.photo_hide_out);
                }

            }
        });
        ((Button) view.findViewById(R.id.bu_access_system_photo_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the result of the last background scan first; only if that found videos
                // does the click rescan.
                if (storageFolders == null || 0 == storageFolders.size()) {
                    showNoVideoToast();
                } else {
                    // Both collections are emptied and requeried synchronously on the main thread.
                    // If the cursor has no rows, storageFolders is not reassigned and stays empty,
                    // which the checks below catch.
                    storageFolders.clear();
                    storageFolderPaths.clear();
                    queryMediaVideos();
                    if (0 == storageFolderPaths.size()) {
                        showNoVideoToast();
                    } else if (0 == storageFolders.size()) {
                        showNoVideoToast();
                    }else {
                        // The stored index picks which device folder opens. For example, index 2
                        // with three folders opens the third, and index 2 with two folders falls
                        // back to the first.
                        int vileSequence = PrefUtils.getInt(AppConstants.videoSequence, 0);
                        List<String> paths;
                        if (storageFolders.size() > vileSequence) {
                            String videoName = storageFolders.get(vileSequence).getFolderName();
                            paths = storageFolderPaths.get(videoName);
                        }else {
                            String videoName = storageFolders.get(0).getFolderName();
                            paths = storageFolderPaths.get(videoName);
                        }
                        if (paths != null && paths.size() > 0) {
                            openVideoList(paths);
                        } else {
                            showNoVideoToast();
                        }
                    }
                }
            }
        });
    }
    /**
     * Cancelling the previous toast before showing a new one keeps repeated taps from queueing
     * several long notices.
     */
    private void showNoVideoToast() {
        String toastText=getResources().getString(R.string.not_video);
        if (toast == null) {
            toast = Toast.makeText(getActivity(), toastText, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast = Toast.makeText(getActivity(), toastText, Toast.LENGTH_LONG);
        }
        toast.show();
    }
    private void openVideoList(List<String> paths) {
        Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
        // Guards against an empty list so ShowVideoActivity never starts without data.
        if (paths != null && paths.size() > 0) {
            intent.putStringArrayListExtra("data", (ArrayList<String>) paths);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 刷新界面
                    // A non-empty list gets a fresh adapter, and its folder count is saved under
                    // AppConstants.hideVideo.
                    if (folders != null && 0 < folders.size()) {
                        emptyImage.setVisibility(View.GONE);
                        emptyHintOne.setVisibility(View.GONE);
                        emptyHintTwo.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new VideoGroupAdapter(getActivity(), folders, gridView);
                        PrefUtils.putInt(AppConstants.hideVideo,folders.size());
                        gridView.setAdapter(adapter);
                    } else {
                        // A null or empty result stores 0 and shows the empty image and hints
                        // instead of the grid.
                        PrefUtils.putInt(AppConstants.hideVideo, 0);
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyHintOne.setVisibility(View.VISIBLE);
                        emptyHintTwo.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Grouping runs off the main thread. Empty or null records also produce a refresh message, so
     * the empty view shows and the stored total goes back to 0.
     */
    protected void loadVideoList(final List<HashMap<String, String>> records) {
        // A new thread is started on every call, so overlapping loads are serialized only by the
        // lock on groupVideosByFolder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                groupVideosByFolder(records);
            }
        }).start();
    }
    /**
     * Synchronized on the fragment, the same lock that onResume and queryMediaVideos hold, so
     * clearing cannot interleave with grouping.
     */
    private synchronized void groupVideosByFolder(List<HashMap<String, String>> records) {
        // Clearing first means each call rebuilds the grouping entirely from the records passed
        // in.
        folderPaths.clear();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                HashMap<String, String> map = records.get(i);
                Set<String> keys = map.keySet();
                Iterator<?> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = (String) map.get(key);
                    // Only the "newpath" key of each record is used; every other key is skipped.
                    if (key.equals("newpath")) {
                        currentVideo.newpath = value;
                        String path = currentVideo.newpath;
                        File file = new File(path);
                        // Grouping uses only the parent directory name. For example,
                        // /a/hide/x.mp4, /a/hide/y.mp4 and /b/cam/z.mp4 give {hide:[x,y],
                        // cam:[z]}, and same-named folders under different parents merge.
                        String folderName = file.getParentFile().getName();
                        if (!folderPaths.containsKey(folderName)) {
                            List<String> paths = new ArrayList<String>();
                            paths.add(path);
                            folderPaths.put(folderName, paths);
                        } else {
                            List<String> paths = folderPaths.get(folderName);
                            paths.add(path);
                        }
                    }
                }
            }
        }
        // The folder list is rebuilt before the message is sent, so the handler always reads the
        // result of this pass.
        folders = buildFolderInfos(folderPaths);
        handler.sendEmptyMessage(1);
    }
    private List<VideoInfo> buildFolderInfos(HashMap<String, List<String>> folderPaths) {

        // Returns null rather than an empty list; callers test for null before using the result.
        if (0 == folderPaths.size()) {
            return null;
        }
        List<VideoInfo> folders = new ArrayList<VideoInfo>();
        Set<?> set = folderPaths.entrySet();
        Iterator<?> it = set.iterator();
        List<String> keys = new ArrayList<String>();
        // The do-while calls next() before hasNext(), which works only because an empty map has
        // already returned.
        do {
            try {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                String key = (String) entry.getKey();
                keys.add(key);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } while (it.hasNext());
        // Folder order follows HashMap iteration, not the order in which paths were added.
        for (int i = 0; i < keys.size(); i++) {
            VideoInfo folder = new VideoInfo();
            String key = keys.get(i);
            List<String> values = folderPaths.get(key);
            folder.setFolderName(key);

            if (values != null) {
                // Each folder records its path count, and its first path serves as the top image.
                // For {hide:[x,y]} that gives count 2 and top image x.
                folder.setImageCounts(values.size());
                folder.setTopImagePath(values.get(0));
            }
            folders.add(folder);
        }
        return folders;
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clearing under the fragment's lock waits for any grouping or scan in progress to
            // finish.
            synchronized (this) {
                if ((folderPaths != null) & (folderPaths.size() > 0)) {
                    folderPaths.clear();
                }
                if ((storageFolderPaths != null) & (storageFolderPaths.size() > 0)) {
                    storageFolderPaths.clear();
                }
            }
            // The list is emptied and the adapter notified, so the grid shows nothing until the
            // reload posts message 1.
            if (folders != null && folders.size() > 0) {
                folders.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The maps were just cleared, so a reload is started whenever no exception interrupted the
        // step above.
        if ((folderPaths != null) & (folderPaths.size() == 0)) {
            loadVideoList(videoDao.queryAllVideos());
        }

        if ((storageFolderPaths != null) & (storageFolderPaths.size() == 0)) {
            scanStorageVideos();
        }
        // Visibility here reflects the folders list at this moment; the asynchronous reload
        // corrects it later through the handler.
        if (folders != null && folders.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            emptyHintOne.setVisibility(View.GONE);
            emptyHintTwo.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

        } else{
            emptyImage.setVisibility(View.VISIBLE);
            emptyHintOne.setVisibility(View.VISIBLE);
            emptyHintTwo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

        }
    }
    private void scanStorageVideos() {
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, only a short notice is shown, and storageFolders
        // keeps whatever it held before.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(R.string.photo_not_sd),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            new Thread(new Runnable() {

                public void run() {
                    try {
                        // Errors from the query are caught and printed, so a failed scan leaves
                        // the previous results in place.
                        queryMediaVideos();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }
    private synchronized void queryMediaVideos() {
        // Emptied at the start, so each scan reflects only the current MediaStore contents.
        storageFolderPaths.clear();
        Cursor cursor = null;
        String[] projection = { MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, };
        // Asks MediaStore for external videos with no selection or sort order, so every indexed
        // video is returned in provider order.
        cursor = getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Rows without a file path are skipped.
                if (TextUtils.isEmpty(path))
                    continue;
                File file = new File(path);
                String folderName = file.getParentFile().getName();
                // Files whose parent has an empty name, such as those directly under the root, are
                // skipped.
                if (TextUtils.isEmpty(folderName))
                    continue;

                if (!storageFolderPaths.containsKey(folderName)) {
                    List<String> paths = new ArrayList<String>();
                    paths.add(path);
                    storageFolderPaths.put(folderName, paths);
                } else {
                    try {
                        List<String> paths = storageFolderPaths.get(folderName);
                        paths.add(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } while (cursor.moveToNext());
            // storageFolders is reassigned only when the cursor has at least one row.
            storageFolders = buildFolderInfos(storageFolderPaths);
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
    }
}
