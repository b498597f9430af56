package com.brinedor.applock.features.applock.activity;

import static com.brinedor.swipe.SwipeDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.swipe.service.SwipeService;
import com.brinedor.swipe.settings.SwipePreferences;
import com.brinedor.swipe.view.BubbleView;
import com.brinedor.swipe.view.CatchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SwipeSettingActivityTest {

    private ServiceController<SwipeService> service;

    @Before
    public void setUp() {
        installProvider();
        installApp(HOME, "Home");
        installApp("com.example.maps", "Maps");
        installApp("com.example.mail", "Mail");
        foreground("com.example.mail");
        // The system hands this service's binder to whoever binds it.
        service = Robolectric.buildService(SwipeService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), SwipeService.class),
                service.get().onBind(null));
    }

    /** Taps the row with the given text in the dialog that is showing. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) withText((ViewGroup) dialog.getWindow().getDecorView(), text).getParent()).performClick();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.swipe_dialog_ok).performClick();
        settle();
    }

    @Test
    public void switchStartsTheServiceWithItsStripsAndStopsIt() {
        SwipeSettingActivity activity = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();

        activity.findViewById(R.id.swipe_layout).performClick();
        Intent started = nextStarted(SwipeService.class);
        assertNotNull(started);
        service.withIntent(started).create().startCommand(0, 1);
        settle();
        assertEquals(6, overlays(CatchView.class).size());
        assertTrue(overlays(BubbleView.class).isEmpty());

        activity.findViewById(R.id.swipe_switch_view).performClick();
        assertEquals(SwipeService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(overlays(CatchView.class).isEmpty());
    }

    @Test
    public void areaOpenTypeWhitelistAndSwipeForChangeWhatTheServiceDoes() {
        putPref("swipe_toogle", true);
        SwipeService swipe = service.create().startCommand(0, 1).get();
        SwipeSettingActivity activity = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();
        settle();

        activity.findViewById(R.id.swipe_area).performClick();
        int width = overlays(CatchView.class).get(0).getLayoutParams().width;
        choose("Right corner");
        assertEquals(3, overlays(CatchView.class).size());
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.swipe_dialog_seekbar)).setProgress(10);
        assertTrue(overlays(CatchView.class).get(0).getLayoutParams().width > width);
        confirm();
        assertEquals(1, SwipePreferences.getInstance(app()).getInt("swipe_area"));
        assertEquals(3, overlays(CatchView.class).size());

        activity.findViewById(R.id.swipe_open_type).performClick();
        choose("Tap the floating button");
        settle();
        assertEquals(1, overlays(BubbleView.class).size());
        assertTrue(overlays(CatchView.class).isEmpty());

        assertTrue(swipe.isSwipeEnabled());
        activity.findViewById(R.id.swipe_whitelist).performClick();
        choose("Mail");
        confirm();
        assertFalse(swipe.isSwipeEnabled());
        assertEquals("Ignored apps (1)", ((TextView) withText((ViewGroup) activity.findViewById(R.id.swipe_whitelist), "Ignored apps (1)")).getText());

        foreground("com.example.maps");
        assertTrue(swipe.isSwipeEnabled());
        activity.findViewById(R.id.swipe_for).performClick();
        choose("Home screen only");
        assertFalse(swipe.isSwipeEnabled());
    }
}
