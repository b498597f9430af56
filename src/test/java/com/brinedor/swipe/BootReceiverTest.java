package com.brinedor.swipe;

import static com.brinedor.swipe.SwipeDevice.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.brinedor.swipe.service.SwipeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootStartsTheServiceOnlyWhenSwipeIsOn() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertNull(nextStarted(SwipeService.class));

        putPref("swipe_toogle", true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertNotNull(nextStarted(SwipeService.class));
    }
}
