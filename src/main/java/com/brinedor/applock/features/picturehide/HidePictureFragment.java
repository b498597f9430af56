/*
 * Shows the user's hidden photos grouped into folders in a grid, and opens a viewer for either a
 * hidden folder or an ordinary gallery folder. Two background loads fill the shared maps:
 * buildFolders groups hidden paths from the album database, and queryMediaStore groups JPEG and
 * PNG paths from MediaStore. Each map is keyed by folder name, and buildFolderBeans turns it into
 * one bean per folder. Only the hidden load posts message 1 to the handler, which switches between
 * the grid and the empty-state views. onCreateView starts both loads, and onResume clears and
 * repeats them on every resume except the one that directly follows view creation.
 */
package com.brinedor.applock.features.picturehide;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.model.ImageBean;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class HidePictureFragment extends Fragment {
    // HideFragment界面的GridView
    protected GridView gridView;

    /**
     * Folder name to hidden file paths, filled by buildFolders on a worker thread; grid clicks
     * look folders up here by name.
     */
    protected HashMap<String, List<String>> hidePhotoFolders = new HashMap<String, List<String>>();
    /**
     * Folder name to MediaStore image paths in ascending modification order, filled by
     * queryMediaStore on a worker thread.
     */
    protected HashMap<String, List<String>> systemFolders = new HashMap<String, List<String>>();
    /**
     * One bean per hidden folder; its order is the grid's order, so a clicked position indexes
     * straight into this list. buildFolderBeans replaces it, and yields null when there are no
     * folders.
     */
    protected List<ImageBean> folderBeans = new ArrayList<ImageBean>();
    /**
     * Beans for the gallery folders, indexed by the stored image sequence when the gallery button
     * is pressed.
     */
    private List<ImageBean> systemFolderBeans = new ArrayList<ImageBean>();
    // 相册目录的适配器
    protected GroupGridAdapter adapter;
    // 隐藏相册的数据库
    protected SecretAlbumDAO albumDao;

    /**
     * The last toast shown, kept so showToast can cancel it before showing a new one.
     */
    private Toast toast;
    private ImageView defaultImage;
    // Set when onCreateView has started both loads, so the following onResume does not start them again.
    private boolean loadStartedInCreateView;

    private TextView exampleOne;
    private TextView exampleTwo;

    private RelativeLayout uninstallTipLayout;
    private ImageView uninstallCloseIcon;

    public void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), str, Toast.LENGTH_LONG);
        } else {
            // Cancelling first keeps repeated calls from queueing long toasts one after another.
            toast.cancel();
            toast = Toast.makeText(getActivity(), str, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The database read happens here on the UI thread; loadPhotos moves only the grouping work
        // to a thread.
        albumDao = new SecretAlbumDAO(getActivity());
        List<HashMap<String, String>> HasHideAlumList = albumDao.loadAll();
        hidePhotoFolders.clear();
        systemFolders.clear();
        // Set before the loads start so the onResume that follows this view creation sees it and
        // skips a second load.
        loadStartedInCreateView = true;
        loadPhotos(HasHideAlumList);
        scanSystemPhotos();
        // The layout is returned at once; the grid is filled later when the hidden load posts
        // message 1.
        return inflater.inflate(R.layout.grid_item_view, container, false);
    }

    // 构建用来用来表示文件夹的ImageBean对象
    ImageBean imageBean = new ImageBean();

    /**
     * Wires the grid, the gallery button and the tip close icon, then sets the first visibility
     * state from whatever folderBeans holds now; the handler updates the views again when the
     * hidden load finishes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultImage = view.findViewById(R.id.the_deafult_id);
        uninstallCloseIcon = view.findViewById(R.id.iv_uninstall_close);
        uninstallTipLayout = view.findViewById(R.id.rl_uninstall_tip_layout);
        exampleOne = view.findViewById(R.id.photo_hide_example_one);
        exampleTwo = view.findViewById(R.id.photo_hide_example_two);
        gridView = view.findViewById(R.id.hidepicture_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to a folder name through folderBeans, then to its paths
                // through hidePhotoFolders; a folder with no paths opens nothing.
                String selectedFolder = folderBeans.get(position).getFolderName();
                List<String> imagePaths = hidePhotoFolders.get(selectedFolder);
                Intent intent = new Intent(getActivity().getApplicationContext(), ShowHideImageActivity.class);
                if (imagePaths != null && imagePaths.size() > 0) {
                    // The cast holds because buildFolders stores every path list as an ArrayList.
                    intent.putStringArrayListExtra("data", (ArrayList<String>) imagePaths);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });

        Button button = view.findViewById(R.id.bu_access_system_photo);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                List<String> imagePaths = null;
                if (systemFolderBeans != null) {
                    if (systemFolders.size() != 0) {
                        if (systemFolderBeans.size() != 0) {
                            // The stored sequence picks which gallery folder to open, defaulting
                            // to 0; for example, with 3 folders a stored value of 5 is out of
                            // range, so the first folder opens instead.
                            int imageSequence = PrefUtils.getInt(AppConstants.imageSequence, 0);
                            if (systemFolderBeans.size() > imageSequence) {
                                imagePaths = systemFolders.get(systemFolderBeans.get(imageSequence).getFolderName());
                            } else {
                                imagePaths = systemFolders.get(systemFolderBeans.get(0).getFolderName());
                            }
                            // Each empty case, from no folders to an empty path list, ends in the
                            // same not_photo toast.
                            if (imagePaths != null && imagePaths.size() > 0) {
                                showImages(imagePaths);
                            } else {
                                showToast(getResources().getString(R.string.not_photo));
                            }
                        } else {
                            showToast(getResources().getString(R.string.not_photo));
                        }
                    } else {
                        showToast(getResources().getString(R.string.not_photo));
                    }
                } else {
                    // No images on SDCard or problem with it
                    showToast(getResources().getString(R.string.not_photo));
                }// end if
            }// end onClick
        });// end setOnClickListener

        uninstallCloseIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Persisting false keeps the tip hidden in the later visibility updates of
                // onResume and the handler, which show it only while this preference is true.
                PrefUtils.putBoolean(AppConstants.showPhotoUninstallTip, false);
                uninstallTipLayout.setVisibility(View.GONE);
            }
        });

        // The same grid-or-placeholder choice is repeated in onResume and the handler; in this
        // class only the close icon ever hides the uninstall tip.
        if (folderBeans != null && folderBeans.size() > 0) {
            if (PrefUtils.getBoolean(AppConstants.showPhotoUninstallTip, true)) {
                uninstallTipLayout.setVisibility(View.VISIBLE);
            }
            defaultImage.setVisibility(View.GONE);
            exampleOne.setVisibility(View.GONE);
            exampleTwo.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            defaultImage.setVisibility(View.VISIBLE);
            exampleOne.setVisibility(View.VISIBLE);
            exampleTwo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the plain gallery viewer with the given paths under the data extra; an empty or null
     * list starts nothing.
     */
    private void showImages(List<String> imagePaths) {
        Intent intent = new Intent(getActivity().getApplicationContext(), ShowImageActivity.class);
        if (imagePaths != null && imagePaths.size() > 0) {
            intent.putStringArrayListExtra("data", (ArrayList<String>) imagePaths);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * 传递从数据库查操作过的说所有数据
     */
    final void processPhotoList(List list) {
        buildFolders(list);
    }

    /**
     * 从数据库获取所有加密的HideFragment数据
     */
    protected void loadPhotos(List<HashMap<String, String>> list) {
        // The grouping runs on a new thread and reports back through the handler, so callers
        // return before hidePhotoFolders is filled.
        new Thread(() -> processPhotoList(list)).start();
    }

    /**
     * 数据构造成一个HashMap
     */
    private void buildFolders(List<HashMap<String, String>> list) {
        // Groups each record's newpath value by the name of its parent directory and ignores every
        // other key. Only the directory name counts, so /a/pics/1.jpg and /b/pics/2.jpg land in
        // one pics folder. Paths are appended, so each folder keeps the record order from loadAll.
        // With no records it still builds the beans and posts message 1, which is how the empty
        // state gets shown.
        if (list.size() > 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> hashMap = list.get(i);
                Set<String> imageIterator = hashMap.keySet();
                for (String iName : imageIterator) {
                    String iPath = hashMap.get(iName);
                    if (iName.equals("newpath")) {
                        // The shared imageBean field only holds the path briefly and is
                        // overwritten for each record.
                        imageBean.newpath = iPath;
                        String dpath = imageBean.newpath;
                        File imageFile = new File(dpath);
                        String parentName = imageFile.getParentFile().getName();
                        if (!hidePhotoFolders.containsKey(parentName)) {
                            List<String> dpaths = new ArrayList<String>();
                            dpaths.add(dpath);
                            hidePhotoFolders.put(parentName, dpaths);
                        } else {
                            if (hidePhotoFolders != null) {
                                hidePhotoFolders.get(parentName).add(dpath);
                            }
                        }
                    }
                }
            }
        }
        // 通知Handler扫描图片完成
        folderBeans = buildFolderBeans(hidePhotoFolders);
        // The handler applies folderBeans on its own looper; this thread touches no views.
        handler.sendEmptyMessage(1);
    }

    /**
     * 构建文件夹并返回List
     */
    private List<ImageBean> buildFolderBeans(HashMap<String, List<String>> list) {
        // Returns null rather than an empty list for an empty map; otherwise one bean per key with
        // the path count and the first path as cover. For example, a key with paths [p1, p2, p3]
        // gives count 3 and cover p1. Bean order follows the map's iteration order, not any sort.
        List<ImageBean> beans = null;
        if (list.size() == 0) {
            beans = null;
        } else {
            beans = new ArrayList<ImageBean>();
            // 返回一个包含所有映射关系的Set集合，这个数据只是，key和value的结合,而每一组键值对都是一个Entry对象
            Set<Map.Entry<String, List<String>>> entrySet = list.entrySet();
            Iterator iterator = entrySet.iterator();
            ArrayList<String> dirImageList = new ArrayList<>();
            if (entrySet.isEmpty()) {
                Analytics.logEvent("TY-entry.isEmpty()-NoSuchElementException");
            } else {
                // The do-while calls next before hasNext, so it depends on the isEmpty check above
                // to avoid NoSuchElementException.
                do {
                    // 顺次返回映射关系集合中的下一个Entry对象,同时自动指向下一个
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String dirName = (String) entry.getKey();
                    dirImageList.add(dirName);
                } while (iterator.hasNext());// 是否有下一个

                int size = dirImageList.size();
                for (int i = 0; i < size; i++) {
                    ImageBean bean = new ImageBean();
                    String dirName = dirImageList.get(i);
                    List<String> value = (List<String>) list.get(dirName);
                    bean.setFolderName(dirName);
                    // A null list leaves the bean without count or cover, but the bean is still
                    // added.
                    if (value != null) {
                        bean.setImageCounts(value.size());
                        bean.setTopImagePath(value.get(0));// 获取该组目录的第一张图片
                    }
                    beans.add(bean);
                }
            }
        }

        return beans;
    }

    /**
     * 重新加载隐藏照片和系统照片
     */
    @Override
    public void onResume() {
        // Skips reloading only on the resume right after onCreateView started the loads; on any
        // later resume both maps and the bean list are cleared and both loads run again.
        super.onResume();
        boolean reload = !loadStartedInCreateView;
        // Cleared at once so only that first resume is skipped.
        loadStartedInCreateView = false;
        // Any exception while clearing is printed and ignored, and the loads below still run.
        try {
            if (reload && (hidePhotoFolders != null & hidePhotoFolders.size() > 0)) {
                hidePhotoFolders.clear();
            }
            if (reload && (systemFolders != null & systemFolders.size() > 0)) {
                systemFolders.clear();
            }

            if (reload && folderBeans.size() > 0 && folderBeans != null) {
                folderBeans.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The maps were just cleared, so on a reload these size checks pass and both loads start
        // again.
        if (reload && hidePhotoFolders.size() == 0) {
            List<HashMap<String, String>> hasHideAlumList = albumDao.loadAll();// 1.启动加载本地数据库照片
            loadPhotos(hasHideAlumList);
        }
        if (reload && systemFolders.size() == 0) {
            scanSystemPhotos();
        }

        // Reflects folderBeans at this moment; after a reload it stays empty until the new load
        // finishes, so the placeholder shows in between and message 1 corrects it.
        if (folderBeans != null && folderBeans.size() > 0) {
            if (PrefUtils.getBoolean(AppConstants.showPhotoUninstallTip, true)) {
                uninstallTipLayout.setVisibility(View.VISIBLE);
            }
            defaultImage.setVisibility(View.GONE);
            exampleOne.setVisibility(View.GONE);
            exampleTwo.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            defaultImage.setVisibility(View.VISIBLE);
            exampleOne.setVisibility(View.VISIBLE);
            exampleTwo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

    }

    /**
     * 扫描未加密的图片
     */
    private void scanSystemPhotos() {
        // Without mounted external storage it only shows a short toast and leaves systemFolders as
        // it is; otherwise the MediaStore query runs on a new thread, and anything it throws is
        // printed and dropped.
        String stage = Environment.getExternalStorageState();
        if (!stage.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.photo_not_sd), Toast.LENGTH_SHORT).show();
            return;
        }
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    queryMediaStore();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    // 通过内容提供者从MediaStore中查找图片
    private void queryMediaStore() {

        // Queries JPEG and PNG rows sorted by DATE_MODIFIED ascending, so each folder's list runs
        // from oldest to newest and buildFolderBeans picks the oldest as cover. Paths are grouped
        // by parent directory name only; rows with an empty path or directory name are skipped.
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getActivity().getApplicationContext().getContentResolver();
        // 只查询jpeg和png的图片
        Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 获取图片的路径
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(path)) {
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    String dirName = parentFile.getName();
                    if (!TextUtils.isEmpty(dirName)) {
                        // 利用一个HashMap来保存图片的路径
                        if (!systemFolders.containsKey(dirName)) {
                            List<String> systemPhotos = new ArrayList<String>();
                            if (systemPhotos != null) {
                                systemPhotos.add(path);
                            }
                            systemFolders.put(dirName, systemPhotos);
                        } else {
                            if (systemFolders.get(dirName) != null) {
                                try {
                                    systemFolders.get(dirName).add(path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            cursor.close();
            // Updated only when the cursor was non-null; otherwise the previous beans stay. This
            // load posts no message, so the gallery button reads whatever is here when pressed.
            systemFolderBeans = buildFolderBeans(systemFolders);
        }
    }

    // Handler扫描完成后通知对adapter的视图进行更改
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, where views may be touched;
        // message 1 comes from buildFolders.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    if (folderBeans != null && folderBeans.size() > 0) {
                        if (PrefUtils.getBoolean(AppConstants.showPhotoUninstallTip, true)) {
                            uninstallTipLayout.setVisibility(View.VISIBLE);
                        }
                        defaultImage.setVisibility(View.GONE);
                        exampleOne.setVisibility(View.GONE);
                        exampleTwo.setVisibility(View.GONE);

                        // A fresh adapter over the current folderBeans is built for each message
                        // rather than the old one being updated.
                        adapter = new GroupGridAdapter(getActivity(), folderBeans, gridView);
                        // Sums image counts over all hidden folders into a preference; for
                        // example, folders of 3 and 4 images store 7, and no folders store 0.
                        int hidePictureTotal = 0;
                        for (ImageBean iBeans : folderBeans) {
                            hidePictureTotal += iBeans.getImageCounts();
                        }
                        PrefUtils.putInt(AppConstants.hidePictureTotal, hidePictureTotal);
                        gridView.setAdapter(adapter);
                        gridView.setVisibility(View.VISIBLE);
                    } else {
                        PrefUtils.putInt(AppConstants.hidePictureTotal, 0);
                        defaultImage.setVisibility(View.VISIBLE);
                        exampleOne.setVisibility(View.VISIBLE);
                        exampleTwo.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
