/*
 * Selectable list holder exposing the img_thumb ImageView, which its view binder fills in and
 * clears on unbind.
 */
package com.brinedor.applock.features.games.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brinedor.applock.R;

public class WallpaperHolder extends SelectableHolder {

    @BindView(R.id.img_thumb)
    public ImageView imgThumb;

    protected WallpaperHolder(View itemView) {
        super(itemView);
    }
}
