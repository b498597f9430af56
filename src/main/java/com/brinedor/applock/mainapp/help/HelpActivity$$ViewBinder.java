/*
 * Binds HelpActivity's video field to the view with id video and returns an unbinder that later
 * clears it. bind creates the unbinder first, then looks up the required view in source, casts it
 * and assigns it. The returned unbinder may be used only once.
 */
package com.brinedor.applock.mainapp.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class HelpActivity$$ViewBinder<T extends com.brinedor.applock.mainapp.help.HelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.brinedor.applock.mainapp.help.HelpActivity> implements Unbinder {
    private T activity;

    protected ActivityUnbinder(T target) {
      activity = target;
    }

    @Override
    public final void unbind() {
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(activity);
      // Nulling activity marks the bindings cleared, so a second unbind call fails the check above
      // and throws.
      activity = null;
    }

    protected void clearViews(T target) {
      target.video = null;
    }
  }
}
