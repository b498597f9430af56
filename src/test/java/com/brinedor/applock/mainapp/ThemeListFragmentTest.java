package com.brinedor.applock.mainapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.ThemeServer;
import com.brinedor.applock.features.applock.activity.AppLockThemeDetailsActivity;
import com.brinedor.applock.features.applock.fragment.AppLockLocalThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockNumBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockPatternThemeFramgent;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.view.AppLockNumberTotalView;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.AppLockPatternView;
import com.brinedor.applock.features.applock.view.PasswordInput;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.service.LockedPhone;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The themes tab of the main screen: browsing, then a theme's details, download and use. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListFragmentTest {

    private MainNewActivity main;
    private ThemeListFragment themes;

    @Before
    public void openThemesTab() throws Exception {
        ThemeManager.resetInstance();
        new ThemeServer().page(ThemeServer.PATTERN_PAGE + 0, 1, 250)
                .page(ThemeServer.NUMBER_PAGE + 0, 0, 150, 151, 152, 153, 154, 155, 156, 157, 158)
                .page(ThemeServer.NUMBER_PAGE + 9, 0, 159)
                .numberZip(150).patternZip(250);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 0);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 0);
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        themes = find(ThemeListFragment.class);
    }

    @Test
    public void tabsFillFromBuiltInThemesAndServerPages() throws Exception {
        String[] titles = {"Local", "Pattern", "Number", "DIY", "Recommend"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], themes.tabs.getTabAt(i).getText().toString());
        }
        RecyclerView patterns = grid(AppLockPatternThemeFramgent.class);
        ThemeServer.waitFor(() -> patterns.getAdapter().getItemCount() == 3);
        assertEquals(3, patterns.getAdapter().getItemCount()); // 250 from the server, built-in 3 and 4

        themes.pager.setCurrentItem(2);
        RecyclerView numbers = numberGrid();
        assertEquals(13, numbers.getAdapter().getItemCount()); // two pages (skip=0, then skip=9 near the end) and 2, 1, 0
        View current = numbers.getLayoutManager().findViewByPosition(12); // built-in theme 0, the current one
        assertEquals(View.VISIBLE, current.findViewById(R.id.ivSelect).getVisibility());
        assertEquals(View.GONE, numbers.getLayoutManager().findViewByPosition(11).findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void aThemeOpensItsDetailsThenDownloadsAndIsUsed() throws Exception {
        themes.pager.setCurrentItem(2);
        numberGrid().getLayoutManager().findViewByPosition(1).performClick(); // theme 150
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(AppLockThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(150, details.getIntExtra("themeId", -1));

        AppLockThemeDetailsActivity screen = Robolectric.buildActivity(AppLockThemeDetailsActivity.class, details).setup().get();
        TextView action = screen.findViewById(R.id.tv_down_or_use);
        assertEquals("Download", action.getText().toString());
        int localBefore = grid(AppLockLocalThemeFramgent.class).getAdapter().getItemCount();
        screen.findViewById(R.id.btn_down_or_use).performClick();
        ThemeServer.waitFor(() -> ThemeManager.getInstance().containsNumTheme(150));

        assertEquals("Use", action.getText().toString());
        assertEquals(0xffff0000, ThemeManager.getInstance().getNumThemeById(150).numberInfo.tipTextColor); // from conf.json
        assertEquals(localBefore + 1, grid(AppLockLocalThemeFramgent.class).getAdapter().getItemCount());

        screen.findViewById(R.id.btn_down_or_use).performClick();
        assertEquals(150, PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        TextView delete = ReflectionHelpers.getField(LockedPhone.find(lockWindow(), AppLockNumberTotalView.class), "deleteKey");
        // The theme's key.png, 96 px wide (a file that is not there decodes to a 100 px stand-in here).
        assertEquals(96, ((BitmapDrawable) delete.getBackground().getCurrent()).getBitmap().getWidth());

        // A pattern theme, downloaded and used with a pattern password, draws its own cells.
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1);
        themes.pager.setCurrentItem(1);
        grid(AppLockPatternThemeFramgent.class).getLayoutManager().findViewByPosition(0).performClick();
        screen = Robolectric.buildActivity(AppLockThemeDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_down_or_use).performClick();
        ThemeServer.waitFor(() -> ThemeManager.getInstance().containsPatternTheme(250));
        screen.findViewById(R.id.btn_down_or_use).performClick();
        assertEquals(250, PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));
        AppLockPatternView cells = PasswordInput.gridOf(LockedPhone.find(lockWindow(), AppLockPatternTotalView.class));
        assertEquals(96, ((Bitmap) ReflectionHelpers.getField(cells, "defaultBitmap")).getWidth());
        assertEquals(96, ((Bitmap) ReflectionHelpers.getField(cells, "selectedBitmap")).getWidth());
        service.destroy();
    }

    /** The lock window that the lock service shows over a locked app. */
    private static View lockWindow() {
        ReflectionHelpers.setStaticField(LockWindowManager.class, "instance", null);
        LockWindowManager.getInstance().show("com.android.settings");
        ShadowLooper.idleMainLooper();
        return ReflectionHelpers.getField(LockWindowManager.getInstance(), "rootView");
    }

    /** The number tab's grid once the list has scrolled to its end and the next page is in. */
    private RecyclerView numberGrid() throws InterruptedException {
        RecyclerView numbers = grid(AppLockNumBtnThemeFramgent.class);
        ThemeServer.waitFor(() -> numbers.getAdapter().getItemCount() >= 12);
        numbers.scrollToPosition(11);
        ThemeServer.waitFor(() -> numbers.getAdapter().getItemCount() == 13);
        numbers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        numbers.layout(0, 0, 480, 800);
        return numbers;
    }

    private RecyclerView grid(Class<? extends Fragment> type) {
        return (RecyclerView) find(type).getView().findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // The theme pages belong to the themes tab's own child manager.
            if (f instanceof ThemeListFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) return (T) page;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
