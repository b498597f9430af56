/*
 * Wires CallContactAddActivity's views for ButterKnife. bind looks up the list, index bar and
 * title by id and casts them into the activity's fields. It also attaches a debounced click
 * handler to the back icon that calls onBackPressed. The returned unbinder keeps the target and
 * the back view so that unbind can later null those fields and remove the listener, and it can run
 * only once.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class CallContactAddActivity$$ViewBinder<T extends CallContactAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    target.mLvContacts = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lvContacts,
        "field 'mLvContacts'"), R.id.lvContacts, "field 'mLvContacts'");
    target.mIndexBar = (QuickIndexBar) finder.castView((View) finder.findRequiredView(source, R.id.indexBar,
        "field 'mIndexBar'"), R.id.indexBar, "field 'mIndexBar'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle,
        "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    // The back view is stored on the unbinder, not the activity, so releaseViews can detach its
    // listener later.
    unbinder.backView = (View) finder.findRequiredView(source, R.id.ivBack, "method 'onBackPressed'");
    unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackPressed();
      }
    });

    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends CallContactAddActivity> implements Unbinder {
    private T target;

    View backView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws rather than clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.mLvContacts = null;
      target.mIndexBar = null;
      target.tvTitle = null;

      backView.setOnClickListener(null);

    }
  }
}
