/*
 * Connects MainFragment's view fields to the views of an inflated layout and later clears them
 * again. bind looks up each required view by id in source through the Finder, casts it to the
 * field's type and stores it on the target. It then returns an unbinder that holds the target.
 * Calling unbind on that unbinder nulls every bound field and drops the target, so the unbinder
 * works only once.
 */
package com.brinedor.applock.mainapp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.applock.R;
import com.brinedor.applock.mainapp.view.LockGridView;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair fills one field and does not depend on the others. The
   * quoted field description is the text used in the error when the id is missing from source or
   * the view has the wrong type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through the overridable createUnbinder hook.
    MainFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.main_gridview_app, "field 'mMainGridviewApp'");
    target.mMainGridviewApp = finder.castView(view, R.id.main_gridview_app, "field 'mMainGridviewApp'");
    view = finder.findRequiredView(source, R.id.bt_main_lockapp, "field 'mBtMainLockapp'");
    target.mBtMainLockapp = finder.castView(view, R.id.bt_main_lockapp, "field 'mBtMainLockapp'");
    view = finder.findRequiredView(source, R.id.rec_rl, "field 'rec_rl'");
    target.rec_rl = finder.castView(view, R.id.rec_rl, "field 'rec_rl'");
    view = finder.findRequiredView(source, R.id.viewPager_lockApp, "field 'mviewPagerLockApp'");
    target.mviewPagerLockApp = finder.castView(view, R.id.viewPager_lockApp, "field 'mviewPagerLockApp'");
    view = finder.findRequiredView(source, R.id.viewPager_inform, "field 'mViewPagerInform'");
    target.mViewPagerInform = finder.castView(view, R.id.viewPager_inform, "field 'mViewPagerInform'");
    view = finder.findRequiredView(source, R.id.viewPager_lockApp_no_over, "field 'viewPagerNoOver'");
    target.viewPagerNoOver = finder.castView(view, R.id.viewPager_lockApp_no_over, "field 'viewPagerNoOver'");
    view = finder.findRequiredView(source, R.id.ll_viewPage_iv, "field 'll_dots'");
    target.ll_dots = finder.castView(view, R.id.ll_viewPage_iv, "field 'll_dots'");
    view = finder.findRequiredView(source, R.id.ll_viewPage_iv_1, "field 'll_dots_1'");
    target.ll_dots_1 = finder.castView(view, R.id.ll_viewPage_iv_1, "field 'll_dots_1'");
    view = finder.findRequiredView(source, R.id.tv_Help, "field 'tv_Help'");
    target.tv_Help = finder.castView(view, R.id.tv_Help, "field 'tv_Help'");
    view = finder.findRequiredView(source, R.id.tv_Help_no_over, "field 'tv_Help_no_over'");
    target.tv_Help_no_over = finder.castView(view, R.id.tv_Help_no_over, "field 'tv_Help_no_over'");
    view = finder.findRequiredView(source, R.id.rec_rl_no_over, "field 'rlNoOver'");
    target.rlNoOver = finder.castView(view, R.id.rec_rl_no_over, "field 'rlNoOver'");
    view = finder.findRequiredView(source, R.id.bt_main_lockapp_no_over, "field 'bt_main_lockapp_no_over'");
    target.bt_main_lockapp_no_over = finder.castView(view, R.id.bt_main_lockapp_no_over, "field 'bt_main_lockapp_no_over'");
    view = finder.findRequiredView(source, R.id.text_no_over, "field 'text_no_over'");
    target.text_no_over = finder.castView(view, R.id.text_no_over, "field 'text_no_over'");
    return unbinder;
  }

  /**
   * Protected factory hook. A subclass can return its own MainFragmentUnbinder whose clearFields
   * also nulls extra fields.
   */
  protected MainFragmentUnbinder<T> createUnbinder(T target) {
    return new MainFragmentUnbinder<T>(target);
  }

  /**
   * Keeps the bound target until unbind. A null target means the bindings have already been
   * cleared.
   */
  protected static class MainFragmentUnbinder<T extends MainFragment> implements Unbinder {
    private T target;

    protected MainFragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * final so the double-unbind guard and the nulling of target always run, and only clearFields
     * can be changed. A second call finds target null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must null the same fourteen fields that bind assigns. Adding a binding in bind therefore
     * needs a matching line here, or the view stays referenced after unbind.
     */
    protected void clearFields(T target) {
      target.mTextTitle = null;
      target.mMainGridviewApp = null;
      target.mBtMainLockapp = null;
      target.rec_rl = null;
      target.mviewPagerLockApp = null;
      target.mViewPagerInform = null;
      target.viewPagerNoOver = null;
      target.ll_dots = null;
      target.ll_dots_1 = null;
      target.tv_Help = null;
      target.tv_Help_no_over = null;
      target.rlNoOver = null;
      target.bt_main_lockapp_no_over = null;
      target.text_no_over = null;
    }
  }
}
