package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.TPhotoMaskInfo;

/**
 * 照片密码中的一个数字键：照片 (可拖动) 经遮罩图片裁出形状，上面再画边框图片。
 */
public class MaskImageView extends FrameLayout {

    public interface MaskDelegate {
        void onMaskSelected(MaskImageView maskImageView);
    }

    private final MaskScrollImageViewTouch touchView;
    private Bitmap centerBitmap;
    private Bitmap maskBitmap;
    private Bitmap foreBitmap;
    private MaskDelegate maskDelegate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskImageView(Context context, TPhotoMaskInfo maskInfo, Bitmap bitmap) {
        super(context);
        setWillNotDraw(false);
        touchView = new MaskScrollImageViewTouch(context);
        addView(touchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskDelegate != null) {
                    maskDelegate.onMaskSelected(MaskImageView.this);
                }
            }
        });
        setCenterBitmap(bitmap);
    }

    public void setLongClickDelegate(View.OnLongClickListener listener) {
        touchView.setOnLongClickListener(listener);
    }

    public void setImageMovingDelegate(ImagesMovingView.ImagesMovingDelegate delegate) {
        touchView.setMovingDelegate(delegate);
    }

    public void setMaskDelegate(MaskDelegate delegate) {
        this.maskDelegate = delegate;
    }

    public Bitmap getCenterBitmap() {
        return centerBitmap;
    }

    public void setCenterBitmap(Bitmap bitmap) {
        centerBitmap = bitmap;
        touchView.setImageBitmap(bitmap);
    }

    public void setImageTouchViewScrollEnabled(boolean enabled) {
        touchView.setScrollEnabled(enabled);
    }

    public void setMaskUrl(String url) {
        maskBitmap = TextUtils.isEmpty(url) ? null : ThemeCacheManager.loadThemeBitmap(getContext(), "", url);
        invalidate();
    }

    public void setForeUrl(String url) {
        foreBitmap = TextUtils.isEmpty(url) ? null : ThemeCacheManager.loadThemeBitmap(getContext(), "", url);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        drawOverlays(canvas);
        canvas.restoreToCount(layer);
    }

    /**
     * 把照片、遮罩与边框画到给定的画布 (画布已按视图大小缩放)，用于保存数字键图片
     */
    public void drawToCanvas(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (centerBitmap != null && !centerBitmap.isRecycled()) {
            canvas.save();
            canvas.concat(touchView.getPhotoMatrix());
            canvas.drawBitmap(centerBitmap, 0, 0, paint);
            canvas.restore();
        }
        drawOverlays(canvas);
        canvas.restoreToCount(layer);
    }

    private void drawOverlays(Canvas canvas) {
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        if (maskBitmap != null) {
            Paint maskPaint = new Paint(paint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, null, bounds, maskPaint);
        }
        if (foreBitmap != null) {
            canvas.drawBitmap(foreBitmap, null, bounds, paint);
        }
    }
}
