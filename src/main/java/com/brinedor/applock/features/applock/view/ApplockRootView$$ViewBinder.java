/*
 * Binds the wallPaper and viewPager fields of an ApplockRootView to the views with matching ids
 * under the given source, and the Finder fails if either view is missing or of the wrong type. The
 * returned unbinder nulls both fields on unbind and then forgets its target, so a second unbind
 * throws IllegalStateException.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;
import com.brinedor.applock.features.games.view.LockViewPager;

public class ApplockRootView$$ViewBinder<T extends ApplockRootView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the Finder's error message.
    view = finder.findRequiredView(source, R.id.wallPaper, "field 'wallPaper'");
    target.wallPaper = finder.castView(view, R.id.wallPaper, "field 'wallPaper'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ApplockRootView> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so the fields are never cleared twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.wallPaper = null;
      target.viewPager = null;
    }
  }
}
