/*
 * ButterKnife-style binder for ThemeListFragment. bind looks up the required tabs and pager views,
 * puts them in the fragment's fields, and attaches a debounced click listener to the menu icon
 * that calls onViewClicked. The returned unbinder keeps the menu view, so unbind can null the
 * fragment's fields and detach that listener. A second unbind throws IllegalStateException because
 * the target is cleared after the first.
 */
package com.brinedor.applock.mainapp;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;

public class ThemeListFragment$$ViewBinder<T extends ThemeListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ThemeListUnbinder<T> unbinder = createUnbinder(target);
        
        // findRequiredView fails with the given description if the id is absent from the layout,
        // so a missing view surfaces at bind time.
        target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        target.pager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
        
        // Kept on the unbinder rather than the fragment so releaseViews can remove this listener
        // later.
        unbinder.menuButton = finder.findRequiredView(source, R.id.iv_open_menu, "method 'onViewClicked'");
        unbinder.menuButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        
        return unbinder;
    }
    
    protected ThemeListUnbinder<T> createUnbinder(T target) {
        return new ThemeListUnbinder<>(target);
    }
    
    protected static class ThemeListUnbinder<T extends ThemeListFragment> implements Unbinder {
        private T target;
        
        View menuButton;
        
        protected ThemeListUnbinder(T target) {
            this.target = target;
        }
        
        @Override
        public final void unbind() {
            // The target is nulled after release, so this guard makes a repeated unbind fail
            // loudly instead of touching the fragment again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            
            releaseViews(target);
            
            target = null;
        }
        
        protected void releaseViews(T target) {
            target.tabs = null;
            target.pager = null;
            
            menuButton.setOnClickListener(null);
        }
    }
}
