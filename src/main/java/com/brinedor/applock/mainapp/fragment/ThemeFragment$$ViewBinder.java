/*
 * Binds the tabs and pager fields of a ThemeFragment to views found by id in the given source, and
 * returns an unbinder that later sets both fields back to null. findRequiredView fails when either
 * id is missing, so the layout must contain both. createUnbinder is protected so a subclass binder
 * can return an unbinder that clears more fields.
 */
package com.brinedor.applock.mainapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class ThemeFragment$$ViewBinder<T extends ThemeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ThemeFragmentUnbinder<T> unbinder = createUnbinder(target);
    target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.pager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    return unbinder;
  }

  protected ThemeFragmentUnbinder<T> createUnbinder(T target) {
    return new ThemeFragmentUnbinder<>(target);
  }

  protected static class ThemeFragmentUnbinder<T extends ThemeFragment> implements Unbinder {
    private T target;

    protected ThemeFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tabs = null;
      target.pager = null;
    }
  }
}
