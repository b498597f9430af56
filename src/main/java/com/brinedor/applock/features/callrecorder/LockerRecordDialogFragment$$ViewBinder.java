package com.brinedor.applock.features.callrecorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

/**
 * Binds the optional OK button to onOkClick. The returned unbinder removes that listener.
 */
public class LockerRecordDialogFragment$$ViewBinder<T extends LockerRecordDialogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // Returns null when the layout has no btn_ok. In that case no click is bound.
    View view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.button = view;
      // Drops a second click that arrives before the first one is handled, so a double tap calls
      // onOkClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onOkClick();
        }
      });
    }
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends LockerRecordDialogFragment> implements Unbinder {
    private T target;

    View button;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind may be called only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    protected void releaseTarget(T target) {
      if (button != null) {
        button.setOnClickListener(null);
      }
    }
  }
}
