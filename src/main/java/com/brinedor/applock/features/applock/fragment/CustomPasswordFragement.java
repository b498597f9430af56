/*
 * Builds an editable grid of masked photo cells from the compose description held by the hosting
 * CustomPasswordActivity, lets the user long-press one cell and drag it onto another to swap their
 * pictures, and saves every cell as a 160x160 PNG in a theme cache folder. onCreateView sizes the
 * compose area with adjustComposeLayout and, when the activity holds no bitmaps yet, starts a
 * CropImageTask. Its callback, onImagesProcessed, stores the bitmaps in the activity and calls
 * generateComposeView, which adds one MaskImageView per bitmap that has a mask entry. A drag runs
 * from onLongClick through setupMovingTargets and onTouchEvent to swapMaskViews on ACTION_UP.
 * These steps share the maskViews list and the layout margins of each cell. saveTheme renders the
 * cells on a background thread and then opens the details screen.
 */
package com.brinedor.applock.features.applock.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.applock.R;
import com.brinedor.applock.features.applock.task.CropImageTask;
import com.brinedor.applock.features.applock.activity.AppLockPasswordDetailsActivity;
import com.brinedor.applock.features.applock.activity.CustomPasswordActivity;
import com.brinedor.applock.features.applock.theme.manager.ComposeInfoRepository;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.NumberStyleModel;
import com.brinedor.applock.features.applock.theme.model.TPhotoComposeInfo;
import com.brinedor.applock.features.applock.theme.model.TPhotoMaskInfo;
import com.brinedor.applock.features.applock.view.AppLockCommWallpaperView;
import com.brinedor.applock.features.applock.view.ImagesMovingView;
import com.brinedor.applock.features.applock.view.MaskImageView;
import com.brinedor.applock.features.applock.view.MaskScrollImageViewTouch;
import com.brinedor.comlib.TCommUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CustomPasswordFragement extends Fragment implements SurfaceHolder.Callback, View.OnLongClickListener,
        CropImageTask.CropCallback, ImagesMovingView.ImagesMovingDelegate, MaskImageView.MaskDelegate {
    private String TAG = "CustomPasswordFragement";
    /**
     * Assigned in onAttach by a cast, so the fragment can only be hosted by a
     * CustomPasswordActivity; any other host throws ClassCastException there.
     */
    protected CustomPasswordActivity activity;
    private Bitmap backgroundBitmap;
    private ImageView backgroundImageView;
    private FrameLayout composeFrameLayout;
    private int styleId;
    /**
     * The 612 start value is overwritten with 240 in loadCropImages before it is handed to the
     * crop task.
     */
    private int maxPixel = 612;
    /**
     * Filled by generateComposeView in mask order; a view's index in this list, not its tag, picks
     * its file name in saveThemeImages.
     */
    private List<MaskImageView> maskViews = new ArrayList<>();
    /**
     * x position of the last touch-down
     */
    private float downX;
    /**
     * y position of the last touch-down
     */
    private float downY;
    /**
     * touch event's offset between children
     */
    private float offsetX;
    /**
     * touch event's offset between children
     */
    private float offsetY;
    /**
     * the moving view (drag and swap maskImageViews)
     */
    ImagesMovingView movingView;
    /**
     * Limits the help dialog to once per fragment instance; the "config" preference counter in
     * showPositionHelp limits it across launches.
     */
    private boolean positionHelpShown = false;
    private FrameLayout scrollViewLayout;
    private float scale = 1.0f;
    String label = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        this.activity = ((CustomPasswordActivity) paramActivity);
        Log.d(this.TAG, this.TAG + ": onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(this.TAG, this.TAG + ": onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.v(this.TAG, this.TAG + " onDestroy");
        // The image view is cleared before the recycle so it never draws a recycled bitmap.
        if ((this.backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled())) {
            this.backgroundImageView.setImageBitmap(null);
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        super.onDestroy();
    }

    public void setStyleId(int paramInt) {
        this.styleId = paramInt;
    }

    /**
     * Turns the activity's URI strings into Uris and crops them off the main thread; the results
     * come back through onImagesProcessed. A null URI list stops here without starting a task,
     * while a null activity still runs the task with an empty list.
     */
    public void loadCropImages() {
        ArrayList localArrayList = new ArrayList();
        if (this.activity != null) {
            List<String> localList = this.activity.getImageUriStrings();
            if (localList == null) {
                return;
            }
            for (int i = 0; i < localList.size(); i++) {
                localArrayList.add(Uri.parse(localList.get(i)));
            }
        }
        Log.v(this.TAG, this.TAG + "crop item size:" + localArrayList.size());
        CropImageTask localCropImageTask = new CropImageTask();
        localCropImageTask.setImageUris(localArrayList);
        this.maxPixel = 240;
        Log.v(this.TAG, this.TAG + " KMaxPix :" + this.maxPixel);
        localCropImageTask.setMaxPixel(this.maxPixel);
        localCropImageTask.setCallback(this);
        // onImagesProcessed stores the results in the activity only for request code 1000, so this
        // code and that check must stay in step.
        localCropImageTask.setRequestCode(1000);
        localCropImageTask.execute(new ArrayList[0]);
    }

    /**
     * Picks a compose width from the screen, derives the height from the compose aspect ratio, and
     * shrinks both when the height would not fit above a 140dp reserve. Example: widthPixels 1080,
     * heightPixels 1920, 320dp giving 960px and 140dp giving 420px, compose size 480x720: i = 960,
     * f3 = 2, k = 1440, j = 1920 - 420 = 1500, so j becomes 1440 and the area is 960x1440.
     */
    public void adjustComposeLayout() {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        float f1 = localDisplayMetrics.widthPixels;
        float f2 = localDisplayMetrics.heightPixels;
        int i = TCommUtil.dip2px(this.activity, 300.0F);
        if (f1 > 720.0F) {
            i = TCommUtil.dip2px(this.activity, 320.0F);
        }
        // On very wide screens the width becomes three fifths of the screen; for widthPixels 2000
        // and i = 960, 2000 > 1920 gives i = 1200.
        if (f1 > 2 * i) {
            i = (int) (3.0F * f1 / 5.0F);
        }
        float f3 = i / this.activity.getComposeInfo().width;
        int k = (int) (f3 * this.activity.getComposeInfo().height);
        int j = (int) f2 - TCommUtil.dip2px(this.activity, 140.0F);
        // Height-bound case: the scale is recomputed from the available height and the width
        // follows from it, keeping the compose aspect ratio.
        if (j <= k) {
            f3 = j / this.activity.getComposeInfo().height;
            i = (int) (f3 * this.activity.getComposeInfo().width);
        } else {
            j = k;
        }
        // Static and shared by every user of TPhotoComposeInfo, so this method must run before
        // generateComposeView lays out the cells.
        TPhotoComposeInfo.scale = f3;
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.composeFrameLayout.getLayoutParams();
        localLayoutParams.width = i;
        localLayoutParams.height = j;
        Log.v(this.TAG, this.TAG + " width:" + localLayoutParams.width + " height:" + localLayoutParams.height + " top:" + localLayoutParams.topMargin + " left:" + localLayoutParams.leftMargin);
        // 17 is Gravity.CENTER, which centres the compose area in its parent.
        localLayoutParams.gravity = 17;
        this.composeFrameLayout.setLayoutParams(localLayoutParams);
    }

    /**
     * Adds one MaskImageView per bitmap, skipping any bitmap whose index has no mask entry. Each
     * cell's scaled backgroundFrame becomes its size and its left/top margins inside
     * scrollViewLayout. Those margins are what setupMovingTargets and findMaskViewAt later compare
     * against. Nothing is added when the activity, its compose info or its bitmap list is null.
     */
    public void generateComposeView() {
        Log.v(this.TAG, this.TAG + " generateComposeView");
        if ((this.activity != null) && (this.activity.getComposeInfo() != null)) {
            TPhotoComposeInfo localTPhotoComposeInfo = this.activity.getComposeInfo();
            ArrayList localArrayList = this.activity.getBitmaps();
            if (localArrayList != null) {
                Log.v(this.TAG, this.TAG + "imageBitmaps size :" + localArrayList.size());
                for (int i = 0; i < localArrayList.size(); i++) {
                    Bitmap localBitmap = (Bitmap) localArrayList.get(i);
                    if ((localTPhotoComposeInfo.photoMaskInfoArray == null) || (i >= localTPhotoComposeInfo.photoMaskInfoArray.size())) {
                        continue;
                    }
                    TPhotoMaskInfo localTPhotoMaskInfo = localTPhotoComposeInfo.photoMaskInfoArray.get(i);
                    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(Math.round(TPhotoComposeInfo.getScaledValue(localTPhotoMaskInfo.backgroundFrame.width())), Math.round(TPhotoComposeInfo.getScaledValue(localTPhotoMaskInfo.backgroundFrame.height())));
                    localLayoutParams.setMargins(Math.round(TPhotoComposeInfo.getScaledValue(localTPhotoMaskInfo.backgroundFrame.left)), Math.round(TPhotoComposeInfo.getScaledValue(localTPhotoMaskInfo.backgroundFrame.top)), 0, 0);
                    // 51 is Gravity.TOP | Gravity.LEFT, so the margins act as absolute offsets
                    // from the top-left corner.
                    localLayoutParams.gravity = (51);
                    MaskImageView localMaskImageView = new MaskImageView(this.activity, localTPhotoMaskInfo, localBitmap);
                    this.scrollViewLayout.addView(localMaskImageView, localLayoutParams);
                    this.maskViews.add(localMaskImageView);
                    localMaskImageView.setLongClickDelegate(this);
                    localMaskImageView.setImageMovingDelegate(this);
                    localMaskImageView.setMaskDelegate(this);
                    // The tag starts as the bitmap's index in the activity list; swapMaskViews
                    // swaps tags with the pictures so the tag stays with the picture.
                    localMaskImageView.setTag(Integer.valueOf(i));
                }
                TextView localTextView = new TextView(this.activity);
                // -1 is the colour int for opaque white.
                localTextView.setTextColor(-1);
                localTextView.setTextSize(16.0F);
                localTextView.setGravity(17);
                localTextView.setText(this.activity.getResources().getString(R.string.change_position_help));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 49 below is TOP |
                // CENTER_HORIZONTAL.
                FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
                localLayoutParams.setMargins(0, (int) TPhotoComposeInfo.getScaledValue(90.0F), 0, 0);
                localLayoutParams.gravity = 49;
                this.composeFrameLayout.addView(localTextView, localLayoutParams);
            }
        }
    }

    /**
     * Shows the help dialog at most twice across launches. The stored count goes 0 to 1, then 1 to
     * 2, and a count of 2 stops it. The count is committed before the dialog is shown, so a dialog
     * dismissed in any way still counts.
     */
    private void showPositionHelp() {
        if ((getActivity() != null) && (!this.positionHelpShown)) {
            SharedPreferences localSharedPreferences = getActivity().getSharedPreferences("config", 0);
            int i = localSharedPreferences.getInt("custom_change_positonhelp_number", 0);
            if (i < 2) {
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                i++;
                localEditor.putInt("custom_change_positonhelp_number", i);
                localEditor.commit();
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                localBuilder.setTitle(getResources().getString(R.string.tip));
                localBuilder.setMessage(getResources().getString(R.string.change_position_help));
                localBuilder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    }
                });
                localBuilder.show();
                this.positionHelpShown = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Log.v(this.TAG, this.TAG + " onCreateView ");
        View localView = inflater.inflate(R.layout.fragment_custom_password, group, false);
        this.movingView = ((ImagesMovingView) localView.findViewById(R.id.movingView));
        this.backgroundImageView = ((ImageView) localView.findViewById(R.id.backgroundImageView));
        this.scrollViewLayout = ((FrameLayout) localView.findViewById(R.id.scrollViewlayout));
        this.composeFrameLayout = ((FrameLayout) localView.findViewById(R.id.composeFrameLayout));
        try {
            AppLockCommWallpaperView bgView = new AppLockCommWallpaperView(getActivity());
            bgView.loadNumThemeWallpaper(styleId, 1);
            scrollViewLayout.addView(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adjustComposeLayout();
        if (activity.getBitmaps() == null) {
            loadCropImages();
        }
        return localView;
    }

    @Override
    public void showProcessingTip(int paramInt) {
        if (this.activity != null) {
            this.activity.showProgress(getResources().getString(R.string.processing_tip));
        }
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public void onImagesProcessed(ArrayList<Bitmap> result, int paramInt) {
        Log.v(this.TAG, this.TAG + " DidProcessed");
        if ((this.activity != null) && (isAdded())) {
            this.activity.dismissProgress();
        }
        if (result.size() <= 0) {
            return;
        }
        if (1000 == paramInt) {
            this.activity.setBitmaps(result);
        }
        generateComposeView();
        if (result.size() > 1) {
            showPositionHelp();
        }
        final SharedPreferences localSharedPreferences = this.activity.getSharedPreferences("config", 0);
        // Sets the one-time isShowStyleHelp flag on the first processed result; later runs find it
        // true and skip the write.
        if (!localSharedPreferences.getBoolean("isShowStyleHelp", false)) {
            final SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.putBoolean("isShowStyleHelp", true);
            localEditor.commit();
        }
    }

    /**
     * Creates the theme folder if needed and shows progress on the calling thread, then renders
     * and writes the cells on a new thread. The cells are read from maskViews in list order, so
     * files follow cell position, not which picture was swapped in.
     */
    public void saveThemeImages() {
        final String localObject = ThemeCacheManager.getCacheDirectory() + "/" + AppLockCustomThemeInfo.getFolderName(-1);
        File localFile1 = new File(localObject);
        if (!localFile1.exists()) {
            localFile1.mkdirs();
        }
        this.activity.showProgress(this.activity.getResources().getString(R.string.processing_tip));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saveFailed = false;
                for (int i = 0; i < CustomPasswordFragement.this.maskViews.size(); i++) {
                    MaskImageView localMaskImageView = (MaskImageView) CustomPasswordFragement.this.maskViews.get(i);
                    Bitmap tmpCanvas = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
                    Canvas localCanvas1 = new Canvas(tmpCanvas);
                    // Scales the view's own size onto the 160x160 bitmap; a 320x320 cell gets a
                    // factor of 0.5 on each axis.
                    localCanvas1.scale((float) 160 / localMaskImageView.getWidth(), (float) 160 / localMaskImageView.getHeight());
                    localMaskImageView.drawToCanvas(localCanvas1);
                    String fileName = "";
                    // List indexes 0 to 8 become num_1.png to num_9.png and index 9 becomes
                    // num_0.png, so ten cells cover the digits 1 to 9 and then 0.
                    if (i < 9) {
                        fileName = "num_" + String.valueOf(i + 1) + ".png";
                    } else if (i == 9) {
                        fileName = "num_0.png";
                    }
                    String str = localObject + "/" + fileName;
                    File localFile = new File(str);
                    try {
                        // PNG quality 100 has no effect because PNG is lossless. The stream is
                        // closed once compress returns.
                        FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
                        try {
                            if (!tmpCanvas.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream)) {
                                saveFailed = true;
                            }
                        } finally {
                            localFileOutputStream.close();
                        }
                    } catch (FileNotFoundException localFileNotFoundException) {
                        localFileNotFoundException.printStackTrace();
                        saveFailed = true;
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        saveFailed = true;
                    }
                    // Each temporary bitmap is recycled inside the loop, so only one 160x160
                    // bitmap is held at a time.
                    if ((tmpCanvas != null) && (!tmpCanvas.isRecycled())) {
                        tmpCanvas.recycle();
                    }
                }
                CustomPasswordFragement.this.activity.dismissProgress();
                // The details screen opens and the event is logged only when every image was
                // written and the repository reports ready. The progress dialog is dismissed either way.
                if (!saveFailed && ComposeInfoRepository.getInstance().isReady()) {
                    AppLockPasswordDetailsActivity.launch(CustomPasswordFragement.this.activity, 2, false, 1, CustomPasswordFragement.this.styleId, true, false, false);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The event carries the activity's style id, while the launch above passes the
                    // fragment's own styleId field.
                    map.put("customthemeid", String.valueOf(CustomPasswordFragement.this.activity.getStyleId()));
                    FlurryAgent.logEvent("makecustompassword_自定义密码", map);
                }
            }
        }).start();
    }

    /**
     * Saving a theme is just the image save; all completion work happens inside saveThemeImages.
     */
    public void saveTheme() {
        saveThemeImages();
    }

    /**
     * The three surface callbacks only log; no surface work is done in this fragment.
     */
    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
        Log.v(this.TAG, this.TAG + "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        Log.v(this.TAG, this.TAG + "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        Log.v(this.TAG, this.TAG + "surfaceDestroyed");
    }

    /*-------------------------------------------
        Moving maskImageViews
     --------------------------------------------*/

    @Override
    public void onMaskSelected(MaskImageView maskImageView) {
    }

    /**
     * Builds one drop target per cell from its layout margins and size. These are the same values
     * findMaskViewAt matches exactly, so a rect returned by the moving view can be mapped back to
     * a cell. An empty cell list leaves the moving view untouched.
     */
    public void setupMovingTargets() {
        if (maskViews != null && maskViews.size() > 0) {
            int size = maskViews.size();
            List<Rect> targetRects = new ArrayList<Rect>(size);
            for (int i = 0; i < size; i++) {
                Rect rect = new Rect();
                View v = maskViews.get(i);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                int width = layoutParams.width;
                int height = layoutParams.height;

                rect.left = left;
                rect.right = left + width;
                rect.top = top;
                rect.bottom = top + height;
                targetRects.add(rect);
            }
            movingView.setTargetRects(targetRects);
            movingView.setDelegate(this);
        }
    }

    /**
     * Acts only while the moving overlay is visible, which onLongClick enables. It swaps the
     * centre bitmaps and tags of the start and target cells, but only when both rects are set,
     * they differ, both map to cells and both tags index into the activity's bitmaps. Whether or
     * not a swap happens, it hides the overlay, clears its rects and re-enables cell scrolling.
     * Example: dragging the cell tagged 0 onto the one tagged 2 leaves the first cell showing
     * picture 2 with tag 2.
     */
    private void swapMaskViews() {
        if (movingView != null && movingView.getVisibility() == View.VISIBLE) {
            Rect startRect = movingView.getStartRect();
            Rect targetRect = movingView.getTargetRect();
            if (!isSameRect(startRect, targetRect) && startRect != null && targetRect != null) {
                MaskImageView fromView = findMaskViewAt(startRect);
                MaskImageView toView = findMaskViewAt(targetRect);
                if (fromView != null && toView != null) {
                    int index1 = (Integer)fromView.getTag();
                    int index2 = (Integer)toView.getTag();
                    if (activity != null && activity.getBitmaps().size() > Math.max(index1, index2)) {
                        Bitmap fromBitmap = fromView.getCenterBitmap();
                        fromView.setCenterBitmap(toView.getCenterBitmap());
                        toView.setCenterBitmap(fromBitmap);

                        fromView.setTag(index2);
                        toView.setTag(index1);
                    }
                }
            }
            movingView.setVisibility(View.INVISIBLE);
            movingView.setMovingRects(null, null);
            setMaskScrollEnabled(true);
        }
    }

    /**
     * DOWN records the start point, MOVE reports the drag delta and the current position shifted
     * by the pressed cell's margins, and UP ends the drag through swapMaskViews.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (movingView.getVisibility() != View.INVISIBLE && movingView != null) {
                    float dx = event.getX();
                    float dy = event.getY();
                    // offsetX and offsetY are the long-pressed cell's left and top margins, set in
                    // onLongClick.
                    int left = (int) (event.getX() + offsetX);
                    int top = (int) (event.getY() + offsetY);
                    movingView.updateMovingPosition((int)(dx - downX), (int)(dy - downY), left, top);
                }
                break;
            case MotionEvent.ACTION_UP:
                swapMaskViews();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a drag only when there are at least two cells, and otherwise returns false. It builds
     * the targets, freezes scrolling in every cell and shows the overlay. When the pressed view is
     * a MaskScrollImageViewTouch, its parent's layout rect becomes the start rect and its margins
     * become the move offsets. Any other view is also reported handled but gets no start rect.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        if (maskViews.size() >= 2) {
            if (movingView != null) {
                setupMovingTargets();
                setMaskScrollEnabled(false);
                movingView.setVisibility(View.VISIBLE);
            }

            if (v instanceof MaskScrollImageViewTouch) {
                // Assumes the touch view's direct parent is the MaskImageView; a different parent
                // would throw ClassCastException here.
                MaskImageView scrollImageView = (MaskImageView) v.getParent();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollImageView.getLayoutParams();
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                int width = layoutParams.width;
                int height = layoutParams.height;

                Rect fromRect = new Rect();
                fromRect.left = left;
                fromRect.right = left + width;
                fromRect.top = top;
                fromRect.bottom = top + height;
                offsetX = left;
                offsetY = top;
                if (movingView != null) {
                    movingView.setMovingRects(fromRect, null);
                }
                handled = true;
            } else {
                handled = true;
            }
        }
        return handled;
    }

    private boolean isSameRect(Rect rect1, Rect rect2) {
        // Returns false if either rect is null, so two missing rects are never treated as the
        // same.
        return rect1 != null && rect2 != null && rect1.left == rect2.left && rect1.top == rect2.top && rect1.bottom == rect2.bottom && rect1.right == rect2.right;
    }

    /**
     * disable/enable scroll imageView touch event
     * @param scrollEnabled the scroll's new state
     */
    private void setMaskScrollEnabled(boolean scrollEnabled) {
        for (int i=0; i<maskViews.size(); i++) {
            MaskImageView maskImageView = maskViews.get(i);
            if (maskImageView != null) {
                maskImageView.setImageTouchViewScrollEnabled(scrollEnabled);
            }
        }
    }

    /**
     * Returns the first cell whose margins and size equal the rect exactly, or null when none
     * match.
     */
    private MaskImageView findMaskViewAt(Rect rect) {
        for (int i=0; i<maskViews.size(); i++) {
            MaskImageView maskImageView = maskViews.get(i);
            if (maskImageView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maskImageView.getLayoutParams();
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                int width = layoutParams.width;
                int height = layoutParams.height;
                if (rect.left == left && rect.top == top && rect.width() == width && rect.height() == height) {
                    return maskImageView;
                }
            }
        }
        return null;
    }
	/*-------------------------------------------
		END
	 --------------------------------------------*/

    public void updateNumberStyle(NumberStyleModel model) {
        // A null model leaves every cell unchanged; otherwise all cells get the same mask and
        // foreground URLs.
        if (model != null){
            for (int i = 0; i < maskViews.size(); i++) {
                MaskImageView maskImageView = maskViews.get(i);
                Log.v(TAG, TAG + " updateNewNumberStyle: " + i + " maskurl:" + model.foreUrl);
                maskImageView.setMaskUrl(model.maskUrl);
                maskImageView.setForeUrl(model.foreUrl);
            }
        }
    }
}
