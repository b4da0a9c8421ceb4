/*
 * Checks that the ad screen hands its PlayerView an ExoPlayer that starts in ad playback, with an
 * ad tag URI from the IMA ad host, and that the screen finishes itself once playback is paused.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.taltarex.sav.whmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImaAdsActivityTest {

    @Test
    public void playsTheAdAndFinishesWhenItPauses() {
        ImaAdsActivity screen = Robolectric.buildActivity(ImaAdsActivity.class).setup().get();
        ExoPlayer player = ((PlayerView) screen.findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.isPlayingAd());
        assertEquals("pubads.g.doubleclick.net", player.getMediaItem().adsConfiguration.adTagUri.getHost());
        assertFalse(screen.isFinishing());

        // No lifecycle call is made here, so pausing the player must be enough to finish the
        // screen.
        player.setPlayWhenReady(false);
        assertTrue(screen.isFinishing());
    }
}
