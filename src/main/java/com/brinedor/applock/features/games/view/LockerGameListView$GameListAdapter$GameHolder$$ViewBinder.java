/*
 * Binds a GameHolder to its item layout. bind fetches the required img view from the source and
 * casts it into imageView, and the returned unbinder nulls that field on unbind. The unbinder
 * keeps the target only until the first unbind, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.brinedor.applock.features.games.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class LockerGameListView$GameListAdapter$GameHolder$$ViewBinder<T extends LockerGameListView.GameListAdapter.GameHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    GameHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
    return unbinder;
  }

  protected GameHolderUnbinder<T> createUnbinder(T target) {
    return new GameHolderUnbinder<>(target);
  }

  protected static class GameHolderUnbinder<T extends LockerGameListView.GameListAdapter.GameHolder> implements Unbinder {
    private T target;

    protected GameHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * A subclass that overrides this can clear extra fields; unbind calls it before it drops the
     * target.
     */
    protected void releaseViews(T target) {
      target.imageView = null;
    }
  }
}
