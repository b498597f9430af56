package com.brinedor.applock.features.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.view.ApplockRootView;
import com.brinedor.applock.features.games.container.GamesPortraitView;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;
import com.bumptech.glide.request.GenericRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The games page of the lock window: the lock service shows the window over a locked app, the
 * user swipes to the second page, sees the games and plays one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LockerGameListViewTest {

    private static final String[] ICONS = {"2048", "piano_tiles", "sudoku", "word_search"};

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private ApplockRootView root;
    private ServiceController<AppLockService> lockService;

    /** Its poll timer would go on into later tests. */
    @After
    public void stopLockService() {
        lockService.destroy();
    }

    /**
     * The game server holds each game's icon. Then a locked app comes to the front, and the lock
     * service shows its window.
     */
    @Before
    public void lockWindowShows() throws Exception {
        File dir = new File(served.getRoot(), "static.games.example/images/game");
        dir.mkdirs();
        for (String icon : ICONS) {
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, icon + ".png"));
        }
        StubServer.start(served.getRoot());

        // Each test is a fresh process: the app's singletons start empty.
        ReflectionHelpers.setStaticField(LockWindowManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        String pkg = "com.example.chat";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        PrefUtils.putString(AppConstants.selectedToLocked, pkg + ";");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        lockService = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        waitFor(() -> windows.getViews().stream().anyMatch(v -> v instanceof ApplockRootView));
        root = (ApplockRootView) windows.getViews().stream().filter(v -> v instanceof ApplockRootView).findFirst().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger drags across the lock window from right to left. */
    private void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        int y = root.getHeight() / 2;
        int x = root.getWidth() - 10;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; x > 10; i++) {
            x -= 40;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private int currentPage() {
        return ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private LockerGameListView gamesPage() {
        return root.findViewById(R.id.game_list);
    }

    private ImageView gameAt(int position) {
        RecyclerView list = gamesPage().findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
    }

    /** The icon address that the list loaded at this position, once the picture is shown. */
    private String iconShownAt(int position) {
        ImageView icon = gameAt(position);
        GenericRequest<?, ?, ?, ?> request = (GenericRequest<?, ?, ?, ?>) icon.getTag();
        boolean shown = request.isComplete() && !(icon.getDrawable() instanceof ColorDrawable);
        return shown ? ReflectionHelpers.getField(request, "model") : null;
    }

    private void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static WebView webViewOf(GamesPortraitView player) {
        return (WebView) ((FrameLayout) player.findViewById(R.id.web_container)).getChildAt(0);
    }

    @Test
    public void expandPageShowsTheGamesWithTheirIcons() throws Exception {
        swipeLeft();

        assertEquals(1, currentPage());
        // Position 2 is the list's slot that holds no game.
        int[] positions = {0, 1, 3, 4};
        waitFor(() -> iconShownAt(0) != null && iconShownAt(4) != null);
        for (int i = 0; i < positions.length; i++) {
            assertEquals("http://static.games.example/images/game/" + ICONS[i] + ".png", iconShownAt(positions[i]));
        }
    }

    @Test
    public void tappedGamePlaysAndCloseOrBackSlidesItOut() throws Exception {
        swipeLeft();
        LockerGameListView page = gamesPage();
        tap(gameAt(0));

        GamesPortraitView player = page.findViewById(R.id.game_portrait);
        View container = (View) player.getParent();
        assertEquals(0f, container.getTranslationX(), 0f);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("file:///android_asset/2048/index.html", shadowOf(webViewOf(player)).getLastLoadedUrl());

        tap(player.findViewById(R.id.btn_close));
        assertEquals(page.getWidth(), container.getTranslationX(), 0f);
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(page.isGameOpen());

        tap(gameAt(0));
        assertTrue(page.isGameOpen());
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(page.getWidth(), container.getTranslationX(), 0f);
        assertFalse(page.isGameOpen());
        assertEquals(1, currentPage());
    }

    @Test
    public void webGameWithoutNetworkTakesTheNoNetworkPath() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        swipeLeft();
        tap(gameAt(1));

        GamesPortraitView player = gamesPage().findViewById(R.id.game_portrait);
        WebView web = webViewOf(player);
        String url = "http://static.games.example/games/pianotiles/index.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The WebView reports the failed load, as a device does without network.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.web_progress).getVisibility());
        client.onReceivedError(web, new Request(url), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        });
        client.onPageFinished(web, url);
        assertEquals(View.GONE, player.findViewById(R.id.web_progress).getVisibility());
        assertFalse((Boolean) ReflectionHelpers.getField(player, "networkConnected"));
    }

    private static class Request implements WebResourceRequest {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public Uri getUrl() {
            return Uri.parse(url);
        }

        public boolean isForMainFrame() {
            return true;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return true;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return new HashMap<>();
        }
    }
}
