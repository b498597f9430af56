/*
 * Wires AllAppActivity's views for Butter Knife: bind looks up the search-close image into the
 * target field and gives the save button a debounced click listener that calls the activity's
 * onClick. The returned unbinder keeps the save button so unbind can null the field and detach
 * that listener. Each unbinder can be used once.
 */
package com.brinedor.applock.mainapp;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class AllAppActivity$$ViewBinder<T extends AllAppActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the layout lacks the view, so a missing
    // id shows up at bind time.
    view = finder.findRequiredView(source, R.id.search_close, "field 'mSearchClose'");
    target.mSearchClose = finder.castView(view, R.id.search_close, "field 'mSearchClose'");
    view = finder.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    // Kept on the unbinder because the activity has no field for this button, and clearViews needs
    // it to drop the listener.
    unbinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends AllAppActivity> implements Unbinder {
    private T target;

    View saveButton;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, since the first call cleared it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mSearchClose = null;

      saveButton.setOnClickListener(null);
    }
  }
}
