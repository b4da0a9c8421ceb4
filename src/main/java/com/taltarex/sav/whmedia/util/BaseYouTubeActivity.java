package com.taltarex.sav.whmedia.util;

import android.app.Activity;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of screens with a YouTube player: the screen is the player's initialization listener and
 * names the view that provides its player.
 */
public abstract class BaseYouTubeActivity extends Activity implements YouTubePlayer.OnInitializedListener {

    /** The view (a YouTubePlayerView) that the screen initializes its player with. */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
