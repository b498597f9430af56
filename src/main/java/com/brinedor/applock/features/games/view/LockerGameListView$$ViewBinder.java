/*
 * Binds a LockerGameListView to its inflated layout. bind finds the required recycler_view and
 * progress views in the source; it casts the first into recyclerView and stores the second as a
 * plain View in progressBar. The returned unbinder clears both fields on unbind and then forgets
 * the target, so a second unbind throws IllegalStateException.
 */
package com.brinedor.applock.features.games.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class LockerGameListView$$ViewBinder<T extends LockerGameListView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    LockerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = view;
    return unbinder;
  }

  protected LockerUnbinder<T> createUnbinder(T target) {
    return new LockerUnbinder<>(target);
  }

  protected static class LockerUnbinder<T extends LockerGameListView> implements Unbinder {
    private T target;

    protected LockerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Both fields are nulled, so any use of recyclerView or progressBar after unbinding finds
     * null.
     */
    protected void releaseViews(T target) {
      target.recyclerView = null;
      target.progressBar = null;
    }
  }
}
