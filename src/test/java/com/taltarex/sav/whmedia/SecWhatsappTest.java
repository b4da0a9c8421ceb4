/*
 * Tests that SecWhatsapp loads its web page with a user agent containing the Windows NT token,
 * toggles between landscape and portrait with the rotate button, and uses the setting button to go
 * back in the page history while there is any, finishing the activity once there is none.
 */
package com.taltarex.sav.whmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SecWhatsappTest {

    @Test
    public void loadsWhatsAppWebAsADesktopBrowserRotatesAndGoesBackInThePage() {
        SecWhatsapp screen = Robolectric.buildActivity(SecWhatsapp.class).setup().get();
        WebView web = screen.findViewById(R.id.webviewadv);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals("https://web.whatsapp.com/", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains("Windows NT"));

        screen.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        screen.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        // Two history entries make going back possible once. After one goBack the shadow has no
        // earlier entry, so the second tap finishes the activity.
        shadow.pushEntryToHistory("https://web.whatsapp.com/");
        shadow.pushEntryToHistory("https://web.whatsapp.com/chat");
        screen.findViewById(R.id.setting).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
        screen.findViewById(R.id.setting).performClick();
        assertTrue(screen.isFinishing());
    }
}
