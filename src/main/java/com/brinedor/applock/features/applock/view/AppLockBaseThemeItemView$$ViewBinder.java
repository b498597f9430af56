/*
 * Binds views for AppLockBaseThemeItemView through ButterKnife. bind looks up four required child
 * views by id in the source, casts them to their field types, and stores them on the target. It
 * returns a holder whose unbind clears those same four fields. In ButterKnife, findRequiredView
 * throws when an id is missing and uses the field description in the error.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;
import com.brinedor.comlib.ui.RecyclingImageView;

public class AppLockBaseThemeItemView$$ViewBinder<T extends AppLockBaseThemeItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created before the lookups, so it is discarded if any lookup throws.
    BindingHolder<T> holder = createUnbinder(target);
    target.imgThumb = (RecyclingImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_thumb, "field 'imgThumb'"), R.id.img_thumb, "field 'imgThumb'");
    target.ivHot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivHot, "field 'ivHot'"), R.id.ivHot, "field 'ivHot'");
    target.ivNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivNew, "field 'ivNew'"), R.id.ivNew, "field 'ivNew'");
    target.llUse = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llUse, "field 'llUse'"), R.id.llUse, "field 'llUse'");
    return holder;
  }

  protected BindingHolder<T> createUnbinder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends AppLockBaseThemeItemView> implements Unbinder {
    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Protected so that a subclass binder can clear extra fields and still call this one.
     */
    protected void clearViews(T target) {
      target.imgThumb = null;
      target.ivHot = null;
      target.ivNew = null;
      target.llUse = null;
    }
  }
}
