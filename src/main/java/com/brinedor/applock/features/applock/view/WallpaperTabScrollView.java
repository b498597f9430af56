/*
 * Horizontally scrolling strip of tabs that acts as a page indicator for a ViewPager. setViewPager
 * registers the strip as the pager's page-change listener and builds one tab per adapter page from
 * its titles; a tab click moves the pager, and a page change marks that tab selected and smoothly
 * scrolls it to the center. Page events are passed on to an optional listener set through
 * setOnPageChangeListener, and clicking the tab that is already current calls the reselect
 * listener. Tab widths are capped while measuring, and currentPage is kept so the selection can be
 * restored after rebuilds or size changes.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.viewpagerindicator.PageIndicator;

public class WallpaperTabScrollView extends HorizontalScrollView implements PageIndicator {

    /**
     * Receives the index of a tab that was clicked while it was already the pager's current page.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int itemId);
    }

    /**
     * Pending centering scroll; a new request removes the old one, and the runnable clears this
     * field after it runs.
     */
    private Runnable scrollRunnable;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabReselectedListener reselectedListener;

    /**
     * Shared by every tab; the pager's current item is read before the pager is moved, or old and
     * new would always match. Example: pager on 2 and tab 2 clicked gives old and new both 2, so
     * the reselect listener fires.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && reselectedListener != null) {
                reselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Holds the tabs in page order, so child index i is page i.
     */
    private final TabLinearLayout tabContainer;
    /**
     * Index of the selected tab; set only by setCurrentItem once a pager is attached, and pulled
     * back into range by populateTabs.
     */
    private int currentPage;

    // 1 = tabs wrap their content, any other value = tabs share the width by weight
    private int tabAlignType = 2;

    /**
     * Width cap for each tab, recomputed in every onMeasure; -1 means no cap.
     */
    private int maxTabWidth;
    private static final CharSequence EMPTY_TITLE = "";

    public WallpaperTabScrollView(Context context) {
        this(context, null);
    }

    public WallpaperTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        // A WRAP_CONTENT width lets the tab row grow past the viewport so it can scroll.
        tabContainer = new TabLinearLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    /**
     * Only addTab reads this, so a new value affects tabs built by the next populateTabs, not the
     * ones already shown.
     */
    public void setTabAlignType(int tabAlignType){
        this.tabAlignType = tabAlignType;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, fill-viewport stretches the tab row to at least the strip's width,
        // so weighted tabs can share it.
        final boolean lockExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockExpanded);

        final int childCount = tabContainer.getChildCount();
        // Example: width 1000 with three or more tabs caps each at 400, and with two tabs at 500;
        // one tab, or an UNSPECIFIED width, removes the cap.
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.40f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // The width before this pass is saved so a resize can be detected after measuring.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(currentPage);
        }
    }

    /**
     * Replaces any pending scroll with one for page; the position is computed when the runnable
     * runs, not now, using the tab's left edge and width at that time. Example: tab left 600, tab
     * width 200, strip width 400 gives 600 - 100 = 500.
     */
    private void scrollToTab(int page) {
        final View tabView = tabContainer.getChildAt(page);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Re-posts a scroll that was still pending when the view was detached, so the selected tab is
     * centered once the view is attached again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    /**
     * Drops the pending scroll but keeps the field, so onAttachedToWindow can post it again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Stores the index on the tab for the click listener. Type 1 lets the tab take its own width;
     * any other type gives width 0 and weight 1, so the tabs split the row evenly.
     */
    private void addTab(int index, CharSequence text) {
        final TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);

        tabView.setText(text);

        if(tabAlignType == 1){
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
        } else {
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Syncs the tab selection first, then notifies the outer listener.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Ignores the pager that is already set and detaches from the previous one. It throws
     * IllegalStateException if the new pager has no adapter, before the new pager is stored.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // The pager keeps this strip as its page-change listener, so outside code receives page
        // events through setOnPageChangeListener.
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Builds the tabs, then selects initialPosition, which also moves the pager.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Call after the adapter's pages or titles change; like populateTabs, it needs a pager to be
     * set first.
     */
    public void notifyDataSetChanged() {
        populateTabs();
    }

    /**
     * Rebuilds every tab from the adapter, and null titles become "". A currentPage at or above
     * tabCount is pulled back to tabCount - 1, and never below 0.
     */
    public void populateTabs() {
        // Clearing first keeps repeated calls from duplicating tabs; viewPager is used without a
        // check, so setViewPager must have run.
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        if (currentPage >= tabCount) {
            currentPage = Math.max(tabCount - 1, 0);
        }
        setCurrentItem(currentPage);
        // Requests a new layout so the rebuilt tabs are measured with the current width cap.
        requestLayout();
    }

    /**
     * Does nothing until a pager is attached. It moves the pager and selects only the tab at item,
     * which also recolors that tab's title, then centers it; an index outside the tabs selects
     * none.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        currentPage = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Tab that remembers its page index and follows the strip's width cap.
     */
    public class TabView extends WallpaperCateTabView {
        private int tabIndex;

        public TabView(Context context) {
            super(context);
        }

        /**
         * Measures normally, then, if the tab is wider than the cap, measures again at exactly the
         * cap, so a long title is narrowed instead of widening the strip.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        @Override
        public void setText(CharSequence text) {
            super.setText(text);
        }

        public int getIndex() {
            return tabIndex;
        }
    }

}
