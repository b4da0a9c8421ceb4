// Stand-in for the YouTube Android Player API's YouTubePlayerView: a framework view whose player keeps the video id it was given and shows it.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView label;
    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Initializes on the next main-loop turn, as the service connection would, and hands the player to the listener. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here, and a repeat initialize counts as restored; the
        // YouTube API reports wasRestored for a player brought back from saved state.
        boolean restored = player != null;
        if (player == null) {
            player = new Player();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, restored));
    }

    public Player getPlayer() {
        return player;
    }

    public class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = videoId != null;
            label.setText(videoId == null ? "" : "YouTube: " + videoId);
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
