/*
 * Connects a WallpaperHolder to its layout. bind looks up the required view with id img_thumb in
 * the source, casts it into the holder's imgThumb field, and returns an unbinder that holds the
 * target. Calling unbind clears imgThumb and then drops the target, so a second call throws
 * IllegalStateException. createUnbinder and releaseViews are protected, so a subclass can supply
 * its own unbinder or clear more fields.
 */
package com.brinedor.applock.features.games.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class WallpaperHolder$$ViewBinder<T extends WallpaperHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        WallpaperUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_thumb, "field 'imgThumb'");
        target.imgThumb = finder.castView(view, R.id.img_thumb, "field 'imgThumb'");
        return unbinder;
    }

    protected WallpaperUnbinder<T> createUnbinder(T target) {
        return new WallpaperUnbinder<>(target);
    }

    protected static class WallpaperUnbinder<T extends WallpaperHolder> implements Unbinder {
        private T target;

        protected WallpaperUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        protected void releaseViews(T target) {
            target.imgThumb = null;
        }
    }
}
