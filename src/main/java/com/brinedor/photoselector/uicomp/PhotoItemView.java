package com.brinedor.photoselector.uicomp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 照片网格中的一格：缩略图，选中时盖一层带边框的半透明色块。
 */
public class PhotoItemView extends FrameLayout {

    private final ImageView thumbView;
    private final View checkedView;
    private String uri;

    public PhotoItemView(Context context) {
        super(context);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setBackgroundColor(Color.DKGRAY);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkedView = new View(context);
        checkedView.setBackgroundColor(Color.argb(0x80, 0x1e, 0x88, 0xe5));
        addView(checkedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(String uri, boolean selected) {
        if (!uri.equals(this.uri)) {
            this.uri = uri;
            Glide.with(getContext()).load(uri).centerCrop().into(thumbView);
        }
        setChecked(selected);
    }

    public void setChecked(boolean checked) {
        checkedView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public boolean isChecked() {
        return checkedView.getVisibility() == VISIBLE;
    }
}
