/*
 * Wires MainActivity's layout views into the activity's fields and sends clicks on four of them to
 * the activity's single onClick. It returns an object that later undoes this wiring. bind creates
 * that unbinder first, then looks up and casts each view, and records the four clickable views on
 * the unbinder so their listeners can be removed later. unbind must come after bind and may run
 * only once, because a second call throws.
 */
package com.brinedor.applock.mainapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;
import com.brinedor.applock.mainapp.view.NoScrollViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded on it as soon as it is
    // bound.
    ActivityUnbinder<T> binder = createUnbinder(target);

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method involved; a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.bt_Home, "field 'mBtHome' and method 'onClick'");
    target.mBtHome = (LinearLayout) finder.castView(view, R.id.bt_Home, "field 'mBtHome'");
    binder.homeButtonView = view;
    // Every click is forwarded to the activity's one onClick, which branches on the view id; the
    // debouncing base listener ignores clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_themes, "field 'mBtThemes' and method 'onClick'");
    target.mBtThemes = (LinearLayout) finder.castView(view, R.id.bt_themes, "field 'mBtThemes'");
    binder.themesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_set, "field 'mBtSet' and method 'onClick'");
    target.mBtSet = (LinearLayout) finder.castView(view, R.id.bt_set, "field 'mBtSet'");
    binder.setButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.Home_bt_slide, "field 'mHomeBtSlide' and method 'onClick'");
    target.mHomeBtSlide = (Button) finder.castView(view, R.id.Home_bt_slide, "field 'mHomeBtSlide'");
    binder.slideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on the views only fill fields and get no listener, so the unbinder keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (NoScrollViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = (TextView) finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.iv_Home_bar, "field 'mIvHomeBar'");
    target.mIvHomeBar = (ImageView) finder.castView(view, R.id.iv_Home_bar, "field 'mIvHomeBar'");
    view = finder.findRequiredView(source, R.id.tv_Home_bar, "field 'mTvHomeBar'");
    target.mTvHomeBar = (TextView) finder.castView(view, R.id.tv_Home_bar, "field 'mTvHomeBar'");
    view = finder.findRequiredView(source, R.id.iv_themes_bar, "field 'mIvThemesBar'");
    target.mIvThemesBar = (ImageView) finder.castView(view, R.id.iv_themes_bar, "field 'mIvThemesBar'");
    view = finder.findRequiredView(source, R.id.tv_themes_bar, "field 'mTvThemesBar'");
    target.mTvThemesBar = (TextView) finder.castView(view, R.id.tv_themes_bar, "field 'mTvThemesBar'");
    view = finder.findRequiredView(source, R.id.iv_settings_bar, "field 'mIvSettingsBar'");
    target.mIvSettingsBar = (ImageView) finder.castView(view, R.id.iv_settings_bar, "field 'mIvSettingsBar'");
    view = finder.findRequiredView(source, R.id.iv_remov_ad, "field 'mIvRemovAd'");
    target.mIvRemovAd = (ImageView) finder.castView(view, R.id.iv_remov_ad, "field 'mIvRemovAd'");
    view = finder.findRequiredView(source, R.id.tv_settings_bar, "field 'mTvSettingsBar'");
    target.mTvSettingsBar = (TextView) finder.castView(view, R.id.tv_settings_bar, "field 'mTvSettingsBar'");
    view = finder.findRequiredView(source, R.id.welcome, "field 'rlWelcome'");
    target.rlWelcome = (RelativeLayout) finder.castView(view, R.id.welcome, "field 'rlWelcome'");
    return binder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Simple activity unbinding.
   */
  protected static class ActivityUnbinder<T extends MainActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private T activity;

    /**
     * Only the views that received click listeners are kept, because only they need clean-up
     * beyond nulling the field.
     */
    View homeButtonView, themesButtonView, setButtonView, slideButtonView;

    protected ActivityUnbinder(T target) {
      activity = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, activity is null, so a repeated call throws IllegalStateException
      // instead of touching cleared fields.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(activity);
      activity = null;
    }

    /**
     * Listeners are removed before fields are cleared so the views no longer hold a callback into
     * the activity; every field assigned in bind is nulled here, so a field added to bind needs a
     * matching line.
     */
    protected void unbindViews(T target) {
      homeButtonView.setOnClickListener(null);
      target.mBtHome = null;
      themesButtonView.setOnClickListener(null);
      target.mBtThemes = null;
      setButtonView.setOnClickListener(null);
      target.mBtSet = null;
      slideButtonView.setOnClickListener(null);
      target.mHomeBtSlide = null;
      target.mViewPager = null;
      target.mTextTitle = null;
      target.mIvHomeBar = null;
      target.mTvHomeBar = null;
      target.mIvThemesBar = null;
      target.mTvThemesBar = null;
      target.mIvSettingsBar = null;
      target.mIvRemovAd = null;
      target.mTvSettingsBar = null;
      target.rlWelcome = null;
    }
  }
}
