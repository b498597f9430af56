/*
 * Wires CallContactActivity to its layout: it fills the list, title and empty-state fields from
 * view ids and attaches debounced click handlers. The back arrow calls onBackPressed, and both the
 * add-contacts view and the contact tab call onClick with the clicked view. bind returns an
 * unbinder that keeps the three clickable views so that unbind can clear the fields and remove
 * their listeners. Unbinding works once; a second call throws IllegalStateException.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

// Generated code from Butter Knife. Do not modify!
public class CallContactActivity$$ViewBinder<T extends com.brinedor.applock.features.callrecorder.CallContactActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CallContactActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Finding and casting happen in one step. The quoted field description is what Butter Knife
    // reports if the id is missing from the layout or the view has the wrong type.
    target.mLvContacts = finder.castView(finder.findRequiredView(source, R.id.lvContacts, "field 'mLvContacts'"), R.id.lvContacts, "field 'mLvContacts'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    target.mNoContact = finder.castView(finder.findRequiredView(source, R.id.no_contact, "field 'mNoContact'"), R.id.no_contact, "field 'mNoContact'");
    view = finder.findRequiredView(source, R.id.ivBack, "method 'onBackPressed'");
    // The unbinder keeps the clicked view because the activity has no field for it, and
    // unbindViews needs it to remove the listener.
    unbinder.backButton= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.call_contacts, "method 'onClick'");
    unbinder.addContactButton= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_contact_tab, "method 'onClick'");
    unbinder.contactTabView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own unbinder that clears extra bindings.
   */
  protected CallContactActivityUnbinder<T> createUnbinder(T target) {
    return new CallContactActivityUnbinder<T>(target);
  }

  protected static class CallContactActivityUnbinder<T extends com.brinedor.applock.features.callrecorder.CallContactActivity> implements Unbinder {
    private T target;

    View backButton;

    View addContactButton;

    View contactTabView;

    protected CallContactActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mLvContacts = null;
      target.tvTitle = null;
      target.mNoContact = null;

      backButton.setOnClickListener(null);
      addContactButton.setOnClickListener(null);
      contactTabView.setOnClickListener(null);
    }
  }
}
