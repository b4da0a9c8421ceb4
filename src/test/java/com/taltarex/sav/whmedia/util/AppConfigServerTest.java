/*
 * Calls AppConfig.giveLike twice for post 3 as user 4 against a local API server. It checks that
 * each reply sets the count TextView and the heart ImageView: the first call gives 1 and a filled
 * heart, the second gives 0 and an empty heart. The server keeps the like state between the two
 * calls.
 */
package com.taltarex.sav.whmedia.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppConfigServerTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void giveLikeTogglesTheServersLikeAndShowsItsCount() {
        Application app = RuntimeEnvironment.getApplication();
        // The user id the like is sent as; commit makes sure it is written before giveLike runs.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", "4").commit();
        TextView count = new TextView(app);
        ImageView heart = new ImageView(app);

        AppConfig.giveLike(app, "3", count, heart);
        // Empty text means the reply has not arrived yet, so the wait ends when the count is set.
        ApiServerRule.idleUntil(() -> count.getText().length() > 0);
        assertEquals("1", count.getText().toString());
        // getCreatedFromResId tells which drawable resource the reply handler put on the heart.
        assertEquals(R.drawable.fill_heart, Shadows.shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Clears the first count so the next wait ends only on the second reply.
        count.setText("");
        AppConfig.giveLike(app, "3", count, heart);
        ApiServerRule.idleUntil(() -> count.getText().length() > 0);
        assertEquals("0", count.getText().toString());
        assertEquals(R.drawable.heart, Shadows.shadowOf(heart.getDrawable()).getCreatedFromResId());
    }
}
