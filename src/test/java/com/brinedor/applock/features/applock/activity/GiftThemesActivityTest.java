package com.brinedor.applock.features.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.ThemeServer;
import com.brinedor.applock.features.applock.fragment.AppLockPatternThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockRecommFramgent;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.mainapp.TWebRedirectViewActivity;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme store opened from the lock window: the current password type's tab and the recommended tab. */
@RunWith(RobolectricTestRunner.class)
public class GiftThemesActivityTest {

    private ThemeServer server;

    @Before
    public void patternPassword() throws Exception {
        ThemeManager.resetInstance();
        server = new ThemeServer().page(ThemeServer.PATTERN_PAGE + 0, 1, 250);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 3);
    }

    @Test
    public void showsThePatternTabAndAppliesAPatternTheme() throws Exception {
        GiftThemesActivity store = Robolectric.buildActivity(GiftThemesActivity.class).setup().get();
        RecyclerView grid = grid(store, AppLockPatternThemeFramgent.class);
        ThemeServer.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        layout(grid);
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.ivSelect).getVisibility());

        grid.getLayoutManager().findViewByPosition(2).performClick(); // built-in theme 4
        Intent details = shadowOf(store).getNextStartedActivity();
        assertEquals(4, details.getIntExtra("themeId", -1));
        AppLockThemeDetailsActivity screen = Robolectric.buildActivity(AppLockThemeDetailsActivity.class, details).setup().get();
        screen.findViewById(R.id.btn_down_or_use).performClick();
        assertEquals(4, PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedTabOpensWebAndStoreLinks() throws Exception {
        server.put("https://cdn.dl.global-host.example/applocker/theme/theme_locker_new.json", "{\"status\":1,\"data\":["
                + "{\"themeId\":501,\"iconUrl\":\"https://cdn.dl.example/a.png\",\"appstoreurl\":\"https://www.vendor.example/theme501\"},"
                + "{\"themeId\":502,\"iconUrl\":\"https://cdn.dl.example/b.png\",\"appstoreurl\":\"market://details?id=com.example.theme502\"}]}");
        GiftThemesActivity store = Robolectric.buildActivity(GiftThemesActivity.class).setup().get();
        ((ViewPager) store.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = grid(store, AppLockRecommFramgent.class);
        ThemeServer.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        layout(grid);

        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_thumb).performClick();
        Intent web = shadowOf(store).getNextStartedActivity();
        assertEquals(TWebRedirectViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/theme501", web.getStringExtra("webUriString"));

        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.img_thumb).performClick();
        Intent market = shadowOf(store.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.theme502", market.getDataString());
    }

    @Test
    public void withoutNetworkTheTabShowsItsNetworkLayout() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GiftThemesActivity store = Robolectric.buildActivity(GiftThemesActivity.class).setup().get();
        View network = ((View) grid(store, AppLockPatternThemeFramgent.class).getParent()).findViewById(R.id.network_layout);
        assertEquals(View.VISIBLE, network.getVisibility());
    }

    @Test
    public void diyGiftScreenClosesWhenThePasswordIsNoCustomTheme() {
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), GiftThemeToDIYPasswordActivity.class).putExtra("themeId", 8);
        GiftThemeToDIYPasswordActivity screen = Robolectric.buildActivity(GiftThemeToDIYPasswordActivity.class, gift).create().get();
        assertTrue(screen.isFinishing()); // pattern theme 3 is no custom theme
    }

    private static void layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    private static RecyclerView grid(GiftThemesActivity store, Class<? extends Fragment> type) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
