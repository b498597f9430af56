/*
 * Wires the call recorder screen's views to the activity. bind looks up the float-window switch
 * and three clickable views by id, stores the switch in the activity's field, and forwards clicks
 * to the activity's onBackPressed and onClick. The returned unbinder keeps the clickable views so
 * that unbind can later clear the switch field and remove each listener. unbind works only once:
 * its target reference doubles as the bound flag.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;
import com.brinedor.applock.ui.switchbutton.SwitchButton;

public class CallRecorderActivity$$ViewBinder<T extends CallRecorderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Required lookups fail when the id is absent from the bound layout. The quoted text names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.switch_float_window, "field 'mSwitchFloatWindow'");
    target.mSwitchFloatWindow = (SwitchButton) finder.castView(view, R.id.switch_float_window, "field 'mSwitchFloatWindow'");
    view = finder.findRequiredView(source, R.id.ivBack, "method 'onBackPressed'");
    // The view is kept on the unbinder so unbindViews can remove this listener later.
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_float_window, "method 'onClick'");
    unbinder.floatWindowRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_record_contacts, "method 'onClick'");
    unbinder.contactsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass can return its own unbinder subclass from bind.
   */
  protected ActivityViewUnbinder<T> createUnbinder(T target) {
    return new ActivityViewUnbinder<>(target);
  }

  protected static class ActivityViewUnbinder<T extends CallRecorderActivity> implements Unbinder {
    private T target;

    View backButton;

    View floatWindowRow;

    View contactsRow;

    protected ActivityViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mSwitchFloatWindow = null;

      // These fields are set in bind without null checks, so unbindViews relies on bind having
      // found all three views.
      backButton.setOnClickListener(null);
      floatWindowRow.setOnClickListener(null);
      contactsRow.setOnClickListener(null);
    }
  }
}
