/*
 * Binds the four image views of a ThemeItemView from their ids into its package-private fields and
 * returns an Unbinder that clears them again. bind must run after the views exist, and unbind
 * reverses it once.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;
import com.brinedor.applock.ui.views.RatioImageView;

public class ThemeItemView$$ViewBinder<T extends com.brinedor.applock.features.applock.view.ThemeItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first, so a subclass can supply its own through createUnbinder.
    ThemeItemViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing, and the description string names the field in
    // that error. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.img_thumb, "field 'imgThumb'");
    target.imgThumb = finder.castView(view, R.id.img_thumb, "field 'imgThumb'");
    view = finder.findRequiredView(source, R.id.ivHot, "field 'ivHot'");
    target.ivHot = finder.castView(view, R.id.ivHot, "field 'ivHot'");
    view = finder.findRequiredView(source, R.id.ivNew, "field 'ivNew'");
    target.ivNew = finder.castView(view, R.id.ivNew, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.ivSelect, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.ivSelect, "field 'ivSelect'");
    return unbinder;
  }

  protected ThemeItemViewUnbinder<T> createUnbinder(T target) {
    return new ThemeItemViewUnbinder<T>(target);
  }

  protected static class ThemeItemViewUnbinder<T extends com.brinedor.applock.features.applock.view.ThemeItemView> implements Unbinder {
    private T target;

    protected ThemeItemViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since the target reference is dropped after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.imgThumb = null;
      target.ivHot = null;
      target.ivNew = null;
      target.ivSelect = null;
    }
  }
}
