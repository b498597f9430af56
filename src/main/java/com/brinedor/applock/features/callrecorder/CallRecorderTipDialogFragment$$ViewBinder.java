/*
 * Binds the tip dialog's cancel and apply buttons to the fragment's onCancleClick and
 * onApplyClick. Both lookups are optional, so a layout without either id still binds, and that
 * button is left unset. unbindViews null-checks each button for that reason. As with the other
 * binder, unbind works once and a repeat call throws.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class CallRecorderTipDialogFragment$$ViewBinder<T extends CallRecorderTipDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    TipDialogViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Optional lookups return null for a missing id instead of failing, which is why each binding
    // is guarded.
    view = finder.findOptionalView(source, R.id.btn_cancle, null);
    if (view != null) {
      unbinder.cancelButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_apply, null);
    if (view != null) {
      unbinder.applyButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onApplyClick();
        }
      });
    }
    return unbinder;
  }

  protected TipDialogViewUnbinder<T> createUnbinder(T target) {
    return new TipDialogViewUnbinder<>(target);
  }

  protected static class TipDialogViewUnbinder<T extends CallRecorderTipDialogFragment> implements Unbinder {
    private T fragment;

    View cancelButton;

    View applyButton;

    protected TipDialogViewUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      // fragment is nulled after the first unbind, so a repeat call throws.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(fragment);

      fragment = null;
    }

    protected void unbindViews(T fragment) {
      if (cancelButton != null) {
        cancelButton.setOnClickListener(null);
      }
      if (applyButton != null) {
        applyButton.setOnClickListener(null);
      }
    }
  }
}
