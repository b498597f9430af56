/*
 * Customizes the password theme by hosting CustomPasswordFragement in a container and showing the
 * number styles from NumberStyleStore in a horizontal list. Tapping a style forwards it to that
 * fragment. The image URI strings and style id come from saved state or the launching intent, are
 * kept across recreation and are exposed through public getters; bitmaps are handed in through
 * setBitmaps and recycled in onDestroy. Save delegates to the fragment's saveTheme, and the
 * activity finishes on cancel, on back or on the usePasswordThemeDone broadcast.
 */
package com.brinedor.applock.features.applock.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.adapter.NumberStyleAdapter;
import com.brinedor.applock.features.applock.fragment.CustomPasswordFragement;
import com.brinedor.applock.features.applock.theme.manager.ComposeInfoRepository;
import com.brinedor.applock.features.applock.theme.manager.NumberStyleStore;
import com.brinedor.applock.features.applock.theme.model.NumberStyleModel;
import com.brinedor.applock.features.applock.theme.model.TPhotoComposeInfo;
import com.brinedor.comlib.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomPasswordActivity extends FullscreenActivity {
    private String logTag = "CustomPasswordActivity";
    private ProgressDialog progressDialog;
    private FrameLayout cancelButton;
    private FrameLayout saveButton;

    /**
     * URIs of the images to use, from the intent or saved state. It stays null when neither
     * supplies them.
     */
    private ArrayList<String> imageUriStrings = null;
    private int styleId;
    /**
     * Set through setBitmaps; onDestroy recycles each bitmap and removes it from the list.
     */
    private ArrayList<Bitmap> bitmaps = null;

    private HorizontalListView styleListView;
    private NumberStyleAdapter styleAdapter;

    private Receiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom_password);
        styleListView = (HorizontalListView) findViewById(R.id.hor_number_style);
        this.loadStyleList();

        Log.v(logTag, logTag + "onCreate");
        // Saved state takes precedence over the intent. The default style id is 1 from saved state
        // and 8 from the intent, and it stays 0 when there is no intent.
        if (savedInstanceState != null) {
            imageUriStrings = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
            styleId = savedInstanceState.getInt("SelectedStyleId", 1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageUriStrings = intent.getStringArrayListExtra("SelectedImageUriStrings");
                styleId = intent.getIntExtra("SelectedStyleId", 8);
            }
        }

        // A new fragment is made on every create, and replace swaps out any fragment restored into
        // the container. The style id is set before the transaction commits.
        CustomPasswordFragement customPasswordFragement = new CustomPasswordFragement();
        if (customPasswordFragement != null && customPasswordFragement instanceof CustomPasswordFragement) {
            CustomPasswordFragement ttpfragment = (CustomPasswordFragement) customPasswordFragement;
            if (ttpfragment != null) {
                ttpfragment.setStyleId(styleId);
            }
        }

        // Commits even if state was already saved, at the cost of the transaction being lost on a
        // later restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.materials_contrainer, customPasswordFragement)
                .commitAllowingStateLoss();

        cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        saveButton = (FrameLayout) findViewById(R.id.btn_save);

        cancelButton.setOnClickListener(this::onCancelButtonClick);
        saveButton.setOnClickListener(this::onSaveButtonClick);

        finishReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.usePasswordThemeDone);
        // Registered here and unregistered in onDestroy.
        registerReceiver(finishReceiver, filter);

    }

    final void onCancelButtonClick(View v) {
        this.cancelAndFinish(v);
    }

    final void onSaveButtonClick(View v) {
        this.saveAndExit(v);
    }




    private void loadStyleList() {

        List<NumberStyleModel> numberStyles = NumberStyleStore.getInstance().numberStyles;
        setupStyleAdapter(numberStyles);
    }

    /**
     * The adapter and click listener are set up once. A null list or an existing adapter leaves
     * the list view as it is, and exceptions are only printed.
     */
    private void setupStyleAdapter(List<NumberStyleModel> styleInfos) {
        try {

            if (styleInfos != null && styleAdapter == null) {
                styleAdapter = new NumberStyleAdapter(CustomPasswordActivity.this, styleInfos);
                styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Forwards the style first, then moves the red border: all visible rows
                        // are cleared, only the tapped row gets the border, and the adapter
                        // records the position.
                        selectStyle(position);
                        clearStyleSelection();
                        View bg_selected = view.findViewById(R.id.bg_selected);
                        if (bg_selected != null) {
                            bg_selected.setBackgroundResource(R.drawable.bg_red_boder);
                        }
                        styleAdapter.setSelectedPosition(position);
                    }
                });
                styleListView.setAdapter(styleAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaches only the rows currently attached to the list view. A background resource of 0
     * removes the border.
     */
    private void clearStyleSelection() {
        if (styleListView != null) {
            int count = styleListView.getChildCount();
            for (int i=0;i<count;i++){
                            View childView = styleListView.getChildAt(i);
                            View bg_selected = childView.findViewById(R.id.bg_selected);
                            if (bg_selected != null) {
                                bg_selected.setBackgroundResource(0);
                            }
            }
        }
    }

    /**
     * Positions past the end of the store's list are ignored, and so is a container that holds
     * some other fragment.
     */
    private void selectStyle(int position){
        ArrayList<NumberStyleModel> numberStyles = NumberStyleStore.getInstance().numberStyles;
        if (numberStyles != null && numberStyles.size() > position) {
            NumberStyleModel styleInfoModel = numberStyles.get(position);
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
            if (f instanceof CustomPasswordFragement) {
                ((CustomPasswordFragement) f).updateNumberStyle(styleInfoModel);
            }

        }
    }


    @Override
    protected void onResume() {
        Log.v(logTag, logTag + " onResume");
        super.onResume();
        // Re-enables the save button that saveAndExit disables.
        if(saveButton != null) {
            saveButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and unregisters the receiver before the bitmaps are handled. Each
        // bitmap is recycled at most once and then removed from the list.
        dismissProgress();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }

        if (bitmaps != null) {
            Iterator<Bitmap> iterator = bitmaps.iterator();
            while (iterator.hasNext()) {
                Bitmap b = iterator.next();
                if (b != null && b.isRecycled() == false) {
                    Log.v(logTag, logTag + " onDestroy recycle bitmap");
                    b.recycle();
                }
                iterator.remove();
            }
        }
        super.onDestroy();
        Log.v(logTag, logTag + "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(logTag, logTag + " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(logTag, logTag + " onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in onCreate.
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("SelectedImageUriStrings", imageUriStrings);
        outState.putInt("SelectedStyleId", styleId);
    }

    /**
     * Opens a dialog only if none is showing and the activity is not finishing. Back cancels it
     * but an outside touch does not, and failures are reported to Crashlytics.
     */
    public void showProgress(String content) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (!CustomPasswordActivity.this.isFinishing()) {
                    try {
                        progressDialog = ProgressDialog.show(CustomPasswordActivity.this, "", content);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        progressDialog.setCancelable(true);

                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        }

        /**
         * Also runs while the activity is finishing. Exceptions from dismiss are reported rather
         * than thrown.
         */
        public void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                    // The reference is dropped only after a successful dismiss.
                    progressDialog = null;
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }

    public TPhotoComposeInfo getComposeInfo(){
        // Looked up on each call from the current style id.
        return ComposeInfoRepository.getInstance().getComposeInfo(styleId);
    }
    public int getStyleId() {
        return styleId;
    }

    public List<String> getImageUriStrings() {
        return imageUriStrings;
    }

    /**
     * The previous list is emptied without recycling its bitmaps; only the list held at onDestroy
     * gets recycled.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmapsToUse) {
        if (bitmaps != null) {
            bitmaps.clear();
        }
        bitmaps = bitmapsToUse;
    }
    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }
    private void cancelAndFinish(View v) {
        closeActivity();
    }

    private void saveAndExit(View v) {
        // The sender is disabled until the next resume.
        v.setEnabled(false);
        if(v instanceof Button){
            Button  btn = (Button) v;
            btn.setEnabled(false);
        }
        // This method does not finish the activity. The activity closes on cancel, on back or on
        // the usePasswordThemeDone broadcast.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
        if (f instanceof CustomPasswordFragement) {
            ((CustomPasswordFragement) f).saveTheme();
        }
    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        boolean flag;
        // Only the first back event closes the screen; repeats from a held key go to the default
        // handling.
        if (keycode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeActivity();
            flag =true;
        } else {
            flag = super.onKeyDown(keycode, event);
        }

        return flag;
    }

    /**
     * An inner class, so it can finish the enclosing activity. It acts only on
     * usePasswordThemeDone.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(AppConstants.usePasswordThemeDone)){
                CustomPasswordActivity.this.finish();
            }
        }

    }

}
