/*
 * Pages through hidden videos and lets the user delete or restore the current one. It reads the
 * hidden paths and a start index from the launching intent. For each path it looks up the original
 * path and a display name in SecretAlbumVideoDAO, which gives three lists kept parallel by index.
 * Delete and restore first confirm in a dialog, then run the file and record work on a background
 * thread while a spinner shows. The thread posts the removed index to the handler, which drops it
 * from all three lists on the main thread, refreshes the pager, and closes the screen once no
 * videos remain. Every exit returns result code 200 with the remaining paths under "arrList".
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.brinedor.applock.features.picturehide.videohide.utils.SecretAlbumVideoDAO;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends FullscreenNeedPasswordActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView videoIconView;
    private TextView titleView;
    private VideoPagerAdapter pagerAdapter;
    private Button recoverButton;
    /**
     * Static, so the last page index written by any instance is visible through getCurrentPage
     * from other code.
     */
    public static int currentPage;
    private Button deleteButton;
    private int startIndex;
    private ArrayList<String> hidePaths;
    private List<String> mediaNames;
    private List<String> mediaTitles;
    private SecretAlbumVideoDAO albumDao;

    ArrayList<String> unusedPaths = null;
    int unusedCount = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        VideoActivity.currentPage = currentPage;
    }

    /**
     * Static record of the list size seen by the last onPageScrolled call, so the video icon can
     * be shown again after a delete or restore changes the count.
     */
    static int lastListSize = 0;

    private boolean firstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_message);
        initViews();
    }


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mediaNames = new ArrayList<String>();
        mediaTitles = new ArrayList<String>();
        albumDao = new SecretAlbumVideoDAO(this);
        hidePaths = new ArrayList<String>();
        // "currentItem" defaults to 0. The "listData" list is copied into hidePaths, which is the
        // list the pager adapter is built on.
        startIndex = getIntent().getIntExtra("currentItem", 0);
        hidePaths.addAll(getIntent().getStringArrayListExtra("listData"));
        lastListSize = hidePaths.size();

        // mediaNames holds the original location each hidden video is restored to, and mediaTitles
        // holds the title text. Both must stay index-aligned with hidePaths.
        for (int i = 0; i < hidePaths.size(); i++) {
            mediaNames.add(albumDao.getOriginalPath(hidePaths.get(i)));
            mediaTitles.add(albumDao.getImagesName(hidePaths.get(i)));
        }

        ImageView backImageView = (ImageView) findViewById(R.id.image_view_activity_main);
        videoIconView = (ImageView) findViewById(R.id.activity_image_view_video);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("arrList", hidePaths);
                // Code 200 and the "arrList" extra match the back key path and the handler's
                // empty-list exit, so the caller always receives the current list.
                setResult(200, intent);
                finish();
                overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
            }
        });
        titleView = (TextView) findViewById(R.id.tv_activity_image_title);
        recoverButton = (Button) findViewById(R.id.bu_recover_hide_photo);
        deleteButton = (Button) findViewById(R.id.browse_delete);
        deleteButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        pagerAdapter = new VideoPagerAdapter(hidePaths, this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(startIndex);
        videoIconView.setVisibility(View.VISIBLE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                Log.e("kxl", "onPageSelected");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Scroll callbacks can fire many times per swipe, and each one resets the title
                // and the static current page.
                titleView.setText(mediaTitles.get(arg0));
                setCurrentPage(arg0);
                Log.e("kxl", "onPageScrolled");

                // The first callback always shows the icon. After that, the icon shows only when
                // the list size has changed since the last check, otherwise it hides. For example,
                // with 5 videos and lastListSize 5 the icon hides while scrolling. After a delete
                // leaves 4, the next scroll shows it and stores 4.
                if (firstPage) {
                    videoIconView.setVisibility(View.VISIBLE);
                    firstPage = false;
                } else {
                    if (hidePaths.size() != lastListSize) {
                        videoIconView.setVisibility(View.VISIBLE);
                        lastListSize = hidePaths.size();
                    } else {
                        videoIconView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any change of scroll state shows the icon again, which undoes the hiding done in
                // onPageScrolled.
                videoIconView.setVisibility(View.VISIBLE);
                Log.e("kxl", "onPageScrollStateChanged");
            }
        });
        // Sets the title once for the start page, because onPageScrolled has not fired yet.
        titleView.setText(mediaTitles.get(viewPager.getCurrentItem()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_delete:
                try {
                    showDeleteDialog();
                } catch (Exception e) {
                    Log.e("VideoAcitivity_delete", "" + e);
                }
                break;
            case R.id.bu_recover_hide_photo:
                try {
                    showRecoverDialog();
                } catch (Exception e) {
                    Log.e("VideoAcitivity_recover", "" + e);
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // 删除按钮对话框
    private void showDeleteDialog() {
        CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(VideoActivity.this);
        builder.setMessage(getResources().getString(R.string.is_delete_video_hide));
        builder.setMessageTextSize(16);
        builder.setNegativeButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideo(dialog);
            }
        });
        CustomStyleBigDialog dialog = builder.create();
        // The dialog can only be left through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Must equal the handler's case 1 label. recoverWhat must likewise equal case 2.
     */
    private int deleteWhat = 1;
    private ProgressDialog progressDialog;

    /**
     * The dialog is dismissed and the spinner shown on the main thread. The worker then takes the
     * current pager index and deletes at that index.
     */
    private void deleteVideo(DialogInterface dialog) {
        dialog.dismiss();
        showProgress();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 删除本地记录
                int removed = -1;
                try {
                    int position = viewPager.getCurrentItem();
                    // The file goes before the record. If any step throws, the later steps and the
                    // list removals are skipped, but the message below is still sent.
                    // 删除隐藏的文件
                    albumDao.deleteFile(hidePaths.get(position));
                    albumDao.deleteRecordByNewPath(hidePaths.get(position));
                    // The handler removes this index from all three lists on the main thread.
                    removed = position;
                } catch (Exception e) {
                    Log.e("VideoActivity_delete", "" + e);
                    e.printStackTrace();
                }
                // arg1 carries the removed index, or -1 when a step threw, so the handler then
                // removes nothing but still dismisses the spinner.
                handler.sendMessage(handler.obtainMessage(deleteWhat, removed, 0));
            }
        }) {

        }.start();
    }

    private void showProgress() {
        // Each delete or restore creates a new dialog in this field. The handler dismisses
        // whichever one is current.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.photo_to_load));
        progressDialog.show();
    }

    // 恢复按钮对话框
    private void showRecoverDialog() {
        CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(VideoActivity.this);
        builder.setMessage(getResources().getString(R.string.is_video_hide));
        builder.setMessageTextSize(16);
        builder.setNegativeButton(getResources().getString(R.string.photo_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.photo_ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                recoverVideo(dialog);
            }
        });
        CustomStyleBigDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private int recoverWhat = 2;

    /**
     * A negative index is the failure marker from the worker threads and is skipped. Removing from
     * all three lists keeps them aligned.
     */
    private void removeAt(int position) {
        if (position < 0) {
            return;
        }
        hidePaths.remove(position);
        mediaNames.remove(position);
        mediaTitles.remove(position);
    }

    /**
     * Restore copies the hidden file back to its original path first. It then drops the database
     * record and deletes the hidden copy, so a failed copy leaves both the file and the record in
     * place.
     */
    private void recoverVideo(DialogInterface dialog) {
        dialog.dismiss();
        showProgress();
        new Thread(new Runnable() {

            @Override
            public void run() {
                int removed = -1;
                try {
                    int position = viewPager.getCurrentItem();
                    albumDao.copyFile(hidePaths.get(position), mediaNames.get(position));
                    albumDao.deleteRecordByNewPath(hidePaths.get(position));
                    albumDao.deleteFile(hidePaths.get(position));
                    removed = position;
                } catch (Exception e) {
                    Log.e("VideoActivity_delete", "" + e);
                    e.printStackTrace();
                }
                handler.sendMessage(handler.obtainMessage(recoverWhat, removed, 0));
            }

        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 视频删除
                    progressDialog.dismiss();
                    removeAt(msg.arg1);
                    pagerAdapter.notifyDataSetChanged();
                    // For example, deleting the only video leaves a count of 0. The screen then
                    // returns the empty list with "ImageActivity" set to true and finishes.
                    // Otherwise the pager stays open on the shorter list.
                    if (pagerAdapter.getCount() == 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("arrList", hidePaths);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ImageActivity", true);
                        intent.putExtras(bundle);
                        setResult(200, intent);
                        finish();
                        overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
                    }
                    break;
                case 2: // 视频恢复
                    progressDialog.dismiss();
                    removeAt(msg.arg1);
                    pagerAdapter.notifyDataSetChanged();
                    if (pagerAdapter.getCount() == 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("arrList", hidePaths);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ImageActivity", true);
                        intent.putExtras(bundle);
                        setResult(200, intent);
                        finish();
                        overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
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
        // Refreshes the pager after another screen has been in front and shows the video icon
        // again.
        pagerAdapter.notifyDataSetChanged();
        videoIconView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Only the first key event of a back press is handled here. Repeats and other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("arrList", hidePaths);
            setResult(200, intent);
            finish();
            overridePendingTransition(R.anim.photo_hide_recover_out, R.anim.photo_hide_recover_in);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
