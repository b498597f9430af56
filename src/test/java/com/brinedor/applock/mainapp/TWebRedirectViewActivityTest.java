package com.brinedor.applock.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brinedor.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page screen loads the given address and hands store links to the store. */
@RunWith(RobolectricTestRunner.class)
public class TWebRedirectViewActivityTest {

    @Test
    public void loadsThePageAndSendsStoreLinksToTheStore() {
        Intent intent = new Intent().putExtra("webUriString", "https://cdn.dl.global-host.example/applocker/promo.html");
        Activity activity = Robolectric.buildActivity(TWebRedirectViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_brower);
        assertEquals("https://cdn.dl.global-host.example/applocker/promo.html", shadowOf(web).getLastLoadedUrl());

        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.game");
        assertTrue(handled);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game", store.getDataString());
        assertTrue(activity.isFinishing());
    }
}
