// Stand-in for the YouTube Android Player API's YouTubePlayer, its Provider and OnInitializedListener.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    /** A view that initializes a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored);
    }
}
