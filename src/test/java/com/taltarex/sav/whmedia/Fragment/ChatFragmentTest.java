/*
 * Checks the chat page of RecoverDeleted. openWithListeners writes the secure setting listing
 * enabled notification listeners before the activity starts, so the page sees that value when it
 * decides whether to offer the grant button, then waits until the page's empty layout is visible.
 * The last test closes the activity and checks that a local "refresh" broadcast no longer reaches
 * any receiver.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.taltarex.sav.whmedia.Activity.RecoverDeleted;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private static RecoverDeleted openWithListeners(String enabled) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", enabled);
        RecoverDeleted screen = Robolectric.buildActivity(RecoverDeleted.class).setup().get();
        // idleUntil does not fail on timeout; if the empty layout never appears, the assertions
        // that follow report it.
        ApiServerRule.idleUntil(() -> screen.chatFragment.emptyLayout.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void withoutNotificationAccessTheGrantButtonOpensListenerSettings() {
        RecoverDeleted screen = openWithListeners("com.other.app/com.other.app.Listener");
        View grant = screen.chatFragment.getView().findViewById(R.id.grant);
        assertEquals(View.VISIBLE, grant.getVisibility());

        grant.performClick();
        // The click must go through a start-for-result; a plain start leaves this returning null
        // and the test failing with a NullPointerException.
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", opened.getAction());
    }

    @Test
    public void withNotificationAccessTheGrantButtonIsHidden() {
        // The entry names this app's package and its NotifyListener class, which is the case where
        // access counts as granted.
        RecoverDeleted screen = openWithListeners("com.taltarex.sav.whmedia/com.taltarex.sav.whmedia.push.NotifyListener");
        assertEquals(View.GONE, screen.chatFragment.getView().findViewById(R.id.grant).getVisibility());
    }

    @Test
    public void aClosedScreenNoLongerListensForRefresh() {
        ActivityController<RecoverDeleted> screen = Robolectric.buildActivity(RecoverDeleted.class).setup();
        ApiServerRule.idleUntil(() -> screen.get().chatFragment.emptyLayout.getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches,
        // so this passes only if destroying the activity unregistered the page's receiver.
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("refresh").putExtra("refresh", "refresh")));
    }
}
