package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * MaskImageView 中显示照片的视图：可以拖动照片调整它在遮罩中的位置，触摸事件同时转给拖动换位的代理。
 */
public class MaskScrollImageViewTouch extends ImageView {

    private boolean scrollEnabled = true;
    private float lastX;
    private float lastY;
    private final Matrix imageMatrix = new Matrix();
    private ImagesMovingView.ImagesMovingDelegate movingDelegate;

    public MaskScrollImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setMovingDelegate(ImagesMovingView.ImagesMovingDelegate movingDelegate) {
        this.movingDelegate = movingDelegate;
    }

    public Matrix getPhotoMatrix() {
        return imageMatrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPhoto();
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        super.setImageBitmap(bm);
        fitPhoto();
    }

    // Scales the photo to cover the view, centred.
    private void fitPhoto() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        float scale = Math.max(getWidth() / dw, getHeight() / dh);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (movingDelegate != null) {
            movingDelegate.onTouchEvent(event);
        }
        if (scrollEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(imageMatrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        super.onTouchEvent(event);
        return true;
    }
}
