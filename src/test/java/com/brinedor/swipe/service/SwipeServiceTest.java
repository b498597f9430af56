package com.brinedor.swipe.service;

import static com.brinedor.swipe.SwipeDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;

import com.brinedor.swipe.AppItem;
import com.brinedor.swipe.ToolItem;
import com.brinedor.swipe.view.AngleItemStartUp;
import com.brinedor.swipe.view.AngleView;
import com.brinedor.swipe.view.BubbleView;
import com.brinedor.swipe.view.CatchView;
import com.brinedor.swipe.view.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SwipeServiceTest {

    @Before
    public void setUp() {
        installProvider();
        installApp(HOME, "Home");
        installApp("com.example.maps", "Maps");
    }

    private ServiceController<SwipeService> controller;

    private SwipeService start() {
        controller = Robolectric.buildService(SwipeService.class).create().startCommand(0, 1);
        settle();
        return controller.get();
    }

    private CatchView corner(int side) {
        for (CatchView view : overlays(CatchView.class)) {
            if (view.getState() == side) {
                return view;
            }
        }
        return null;
    }

    private AngleView menu() {
        return overlays(SwipeLayout.class).get(0).getAngleLayout().getAngleView();
    }

    private AngleView openLeftMenu() {
        drag(corner(1), 150, -150);
        return menu();
    }

    private static int iconColour(View item) {
        return ((BitmapDrawable) ((AngleItemStartUp) item).getIcon()).getBitmap().getPixel(0, 0);
    }

    private static ArrayList<String> actions(ArrayList<ToolItem> tools) {
        ArrayList<String> actions = new ArrayList<String>();
        for (ToolItem tool : tools) {
            actions.add(tool.action);
        }
        return actions;
    }

    @Test
    public void swipeFromLeftCornerOpensMenuThatLaunchesRecentApp() {
        recentTasks("com.example.maps");
        start();
        AngleView menu = openLeftMenu();

        View maps = withText(menu, "Maps");
        assertTrue(maps.getRight() < menu.getWidth() / 2);
        maps.performClick();
        settle();

        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.maps", launched.getComponent().getPackageName());
        assertTrue(overlays(SwipeLayout.class).isEmpty());
    }

    @Test
    public void menuOpensOnlyWhereSwipeForAndWhitelistAllow() {
        foreground("com.example.maps");
        putPref("swipe_for", 0);
        SwipeService service = start();
        drag(corner(2), -150, -150);
        assertTrue("home only, but an app is in front", overlays(SwipeLayout.class).isEmpty());

        putPref("swipe_for", 1);
        for (AppItem app : service.getLauncherModel().getAllApps().apps) {
            if (app.title.equals("Maps")) {
                app.saveToWhitelist(app(), new Intent(Intent.ACTION_MAIN));
            }
        }
        drag(corner(2), -150, -150);
        assertTrue("the app in front is whitelisted", overlays(SwipeLayout.class).isEmpty());

        foreground(HOME);
        putPref("swipe_for", 0);
        drag(corner(2), -150, -150);
        View item = withText(menu(), "Recent");
        assertTrue("opens on the right at home", item.getLeft() > menu().getWidth() / 2);
    }

    @Test
    public void homeRecentAppsAndLockCloseTheMenuButOtherReasonsDoNot() {
        start();
        for (String reason : new String[]{"homekey", "recentapps", "lock"}) {
            openLeftMenu();
            app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            settle();
            assertTrue(reason, overlays(SwipeLayout.class).isEmpty());
        }
        openLeftMenu();
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        settle();
        assertEquals(1, overlays(SwipeLayout.class).size());
    }

    @Test
    public void rotationToolSwitchesTheSettingAndItsIconOncePerQuickDoubleTap() {
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        start();
        AngleView menu = openLeftMenu();
        withText(menu, "Tools").performClick();
        View rotate = withText(menu, "Rotate");
        int offColour = iconColour(rotate);

        rotate.performClick();
        rotate.performClick();
        settle();

        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertNotEquals(offColour, iconColour(withText(menu, "Rotate")));
    }

    @Test
    public void editorsAddToolsAndFavouritesAndTheEditStateReordersAndDeletes() {
        SwipeService service = start();
        AngleView menu = openLeftMenu();
        SwipeLayout layout = overlays(SwipeLayout.class).get(0);

        withText(menu, "Tools").performClick();
        withText(menu, "Add").performClick();
        ((View) withText(layout.getEditToolsLayout(), "Data").getParent()).performClick();
        layout.getEditToolsLayout().okButton.performClick();
        settle();
        assertEquals(View.GONE, layout.getEditToolsLayout().getVisibility());
        assertNotNull(withText(menu, "Data"));
        assertEquals("mobile_data", actions(service.getLauncherModel().getSelectedTools(app())).get(6));

        withText(menu, "Wi-Fi").performLongClick();
        View rotate = withText(menu, "Rotate");
        View wifi = withText(menu, "Wi-Fi");
        drag(wifi, rotate.getLeft() - wifi.getLeft(), rotate.getTop() - wifi.getTop());
        assertEquals("rotation", actions(service.getLauncherModel().getSelectedTools(app())).get(0));

        withText(menu, "Favorites").performClick();
        withText(menu, "Add").performClick();
        ((View) withText(layout.getEditFavoriteLayout(), "Maps").getParent()).performClick();
        layout.getEditFavoriteLayout().okButton.performClick();
        settle();
        assertEquals("Maps", service.getLauncherModel().getFavoriteApps(app()).get(0).title);

        withText(menu, "Maps").performLongClick();
        tap(withText(menu, "Maps"));
        assertNull(withText(menu, "Maps"));
        assertTrue(service.getLauncherModel().getFavoriteApps(app()).isEmpty());
    }

    @Test
    public void openTypeAndAreaDecideTheStripsAndTheBubble() {
        putPref("swipe_area", 1);
        start();
        assertEquals(3, overlays(CatchView.class).size());
        assertNull(corner(2));
        assertTrue(overlays(BubbleView.class).isEmpty());
        controller.destroy();

        putPref("swipe_open_type", 1);
        foreground("com.example.maps");
        start();
        assertTrue(overlays(CatchView.class).isEmpty());
        tap(overlays(BubbleView.class).get(0));
        View item = withText(menu(), "Recent");
        assertTrue("the bubble is on the left", item.getRight() < menu().getWidth() / 2);
        overlays(SwipeLayout.class).get(0).dismiss();
        settle();

        new AppItem() {{ intent = new Intent().setClassName("com.example.maps", "com.example.maps.Main"); }}
                .saveToWhitelist(app(), new Intent(Intent.ACTION_MAIN));
        tap(overlays(BubbleView.class).get(0));
        assertTrue(overlays(SwipeLayout.class).isEmpty());
        assertEquals("Swipe is off in this app", ShadowToast.getTextOfLatestToast());
    }
}
