/*
 * Full-screen pager over hidden images whose paths arrive in the listData extra, starting at the
 * currentItem extra. Three parallel lists stay index-aligned: imagePaths, plus the original paths
 * and titles looked up from the album database for each path. Delete and restore both ask for
 * confirmation and do their file and database work on a worker thread. They then remove the entry
 * from all three lists on the UI thread and message finishHandler, which closes the activity once
 * the pager is empty. The back arrow, the back key and that empty-pager close all return result
 * code 200 with the remaining paths in arrList.
 */
package com.brinedor.applock.features.picturehide;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends FullscreenNeedPasswordActivity implements View.OnClickListener {

    private List<String> originalPaths;
    private List<String> titles;
    private ViewPager viewPager;
    private int startIndex;
    private Button deleteButton;
    private Button recoverButton;
    private TextView titleView;
    private ArrayList<String> imagePaths;
    private ViewPagerAdapter pagerAdapter;
    private SecretAlbumDAO albumDao;
    ArrayList<String> selectedPaths = null;
    int resultFlag = 0;

    /**
     * The what values sent to finishHandler after a delete or a restore; the handler treats both
     * the same way.
     */
    private int deleteMessage = 1;
    private int saveMessage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_message);
        initViews();
    }

    // 初始化界面和数据
    private void initViews() {
        viewPager = findViewById(R.id.view_pager);

        // originalPaths and titles are filled at the same indexes as imagePaths and must stay
        // aligned with it, since removeImageAt drops one index from all three.
        originalPaths = new ArrayList<String>();
        titles = new ArrayList<String>();
        albumDao = new SecretAlbumDAO(ImageActivity.this);

        imagePaths = new ArrayList<String>();
        startIndex = getIntent().getIntExtra("currentItem", 0);
        imagePaths.addAll(getIntent().getStringArrayListExtra("listData"));

        ImageView head_left_Btn = findViewById(R.id.image_view_activity_main);

        for (int i = 0; i < imagePaths.size(); i++) {
            // Two database lookups per image run here on the UI thread before the pager is shown.
            originalPaths.add(albumDao.getOriginalPath(imagePaths.get(i)));
            titles.add(albumDao.getImageName(imagePaths.get(i)));
        }

        head_left_Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("arrList", imagePaths);
                // Returns the current list, which can be shorter than the one passed in after
                // deletes or restores.
                setResult(200, intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // 顶部Title Else 底部ToolBar
        titleView = findViewById(R.id.tv_activity_image_title);

        recoverButton = findViewById(R.id.bu_recover_hide_photo);
        deleteButton = findViewById(R.id.browse_delete);
        ImageView videoBtn = findViewById(R.id.activity_image_view_video);
        videoBtn.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);

        pagerAdapter = new ViewPagerAdapter(imagePaths, this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(startIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The position here is the first page currently displayed, so the title changes as
                // soon as a swipe toward an earlier page begins, but only when a swipe toward a
                // later page settles.
                titleView.setText(titles.get(arg0));
            }

            public void onPageSelected(int arg0) {
            }
        });

        // Sets the first title directly, before any scroll callback has fired.
        titleView.setText(titles.get(viewPager.getCurrentItem()));
    }

    public void onClick(View v) {
        // Exceptions while building or showing either dialog are logged and the screen stays as it
        // is.
        switch (v.getId()) {
            case R.id.browse_delete:
                try {
                    showDeleteConfirm();
                } catch (Exception e) {
                    Log.e("ImageAcitivity_delete", "" + e);
                }
                break;
            case R.id.bu_recover_hide_photo:
                try {
                    showHideConfirm();
                } catch (Exception e) {
                    Log.e("ImageAcitivity_recover", "" + e);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 删除图库照片
     */
    private void showDeleteConfirm() {
        // The dialog is not cancelable, so only its two buttons close it; confirming starts
        // deleteCurrentImage.
        final CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.is_delete_photo_hide));
        builder.setMessageTextSize(16);
        builder.setNegativeButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteCurrentImage(dialog);
            }
        });

        CustomStyleBigDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @SuppressLint("HandlerLeak")
    Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:

                    // Only an empty pager finishes the activity; otherwise the user stays on the
                    // page that is now current.
                    if (pagerAdapter.getCount() == 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("arrList", imagePaths);
                        Bundle bundle = new Bundle();
                        // The ImageActivity extra is set only on this self-closing path, not by
                        // the back arrow or back key.
                        bundle.putBoolean("ImageActivity", true);
                        intent.putExtras(bundle);
                        ImageActivity.this.setResult(200, intent);
                        ImageActivity.this.finish();
                        ImageActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                    break;
                case 2:
                    if (pagerAdapter.getCount() == 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("arrList", imagePaths);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ImageActivity", true);
                        intent.putExtras(bundle);
                        ImageActivity.this.setResult(200, intent);
                        ImageActivity.this.finish();
                        ImageActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                    break;
            }
        }
    };

    /**
     * Removes the file first, then its database record; if deleteFile throws, the record is kept
     * and nothing leaves the lists. The path is captured before the thread starts, so the page
     * shown at confirmation is the one deleted.
     */
    private void deleteCurrentImage(DialogInterface dialog) {
        dialog.dismiss();
        final String imagePath = imagePaths.get(viewPager.getCurrentItem());
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // The file and then the database record are removed on a worker thread. The
                    // three parallel lists and the adapter are changed on the UI thread.
                    albumDao.deleteFile(imagePath);
                    albumDao.deleteRecordByNewPath(imagePath);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The index is looked up again by path because the lists may have
                            // changed since the thread started; removeImageAt ignores -1.
                            removeImageAt(imagePaths.indexOf(imagePath));
                        }
                    });
                } catch (Exception e) {
                    Log.e("ImageActivity_delete", "" + e);
                    e.printStackTrace();
                }
                finishHandler.sendEmptyMessage(deleteMessage);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 保存图片 View List 数据更新
     */
    private void showHideConfirm() {
        final CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.is_photo_hide));
        builder.setMessageTextSize(16);
        builder.setNegativeButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                hideCurrentImage(dialog);
            }
        });

        CustomStyleBigDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Copies the hidden file back to its original path, then drops the record and the hidden file;
     * if copyFile throws, the later steps are skipped and the image stays hidden. Both paths are
     * read before the thread starts, from the same position in the parallel lists.
     */
    private void hideCurrentImage(DialogInterface dialog) {
        dialog.dismiss();
        final int selectedItem = viewPager.getCurrentItem();
        final String imagePath = imagePaths.get(selectedItem);
        final String originalPath = originalPaths.get(selectedItem);
        Runnable runnable = new Runnable() {
            public void run() {

                try {
                    albumDao.copyFile(imagePath, originalPath);
                    albumDao.deleteRecordByNewPath(imagePath);
                    albumDao.deleteFile(imagePath);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            removeImageAt(imagePaths.indexOf(imagePath));
                        }
                    });
                } catch (Exception e) {
                    Log.e("ImageActivity_save", "" + e);
                    e.printStackTrace();
                }
                finishHandler.sendEmptyMessage(saveMessage);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * A negative index, as indexOf returns for a path no longer present, changes nothing;
     * otherwise that index leaves all three lists before the adapter is notified.
     */
    private void removeImageAt(int index) {
        if (index >= 0) {
            imagePaths.remove(index);
            originalPaths.remove(index);
            titles.remove(index);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the pages when the activity returns to the foreground.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 按返回键时返回结果并退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event of a press is handled here, returning the current paths with
        // code 200; repeats and other keys go to the default handling.
        boolean bool = true;
        // 按下BACK，同时没有重复
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("arrList", imagePaths);
            setResult(200, intent);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }


}
