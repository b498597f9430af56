/*
 * Binds the TabLayout, ViewPager and title TextView of AppLockThemesActivityNew to its annotated
 * fields, and routes debounced clicks on ivBack to onBackPressed. The returned unbinder later
 * clears those fields and the click listener. bind must run before the fields are used, and unbind
 * may run only once.
 */
package com.brinedor.applock.features.applock.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class AppLockThemesActivityNew$$ViewBinder<T extends com.brinedor.applock.features.applock.activity.AppLockThemesActivityNew> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ThemesActivityUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails with the quoted description when the view is absent, so the layout must
    // contain tabs, pager, tvTitle and ivBack.
    target.tabs = finder.castView(finder.<View>findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.pager = finder.castView(finder.<View>findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    target.tvTitle = finder.castView(finder.<View>findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "method 'onBackPressed'");
    // Kept so that unbindViews can remove the click listener later.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    return unbinder;
  }

  protected ThemesActivityUnbinder<T> createUnbinder(T target) {
    return new ThemesActivityUnbinder<T>(target);
  }

  protected static class ThemesActivityUnbinder<T extends com.brinedor.applock.features.applock.activity.AppLockThemesActivityNew> implements Unbinder {
    private T target;

    View backView;

    protected ThemesActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tabs = null;
      target.pager = null;
      target.tvTitle = null;

      backView.setOnClickListener(null);
    }
  }
}
