// Stand-in for the YouTube Android Player API's YouTubePlayer (obfuscated d), its Provider b_2 and OnInitializedListener.
package com.google.android.youtube.player;

public interface d {
    /** loadVideo(videoId): loads the video and plays it. */
    void a(String videoId);

    /** YouTubePlayer.Provider: a view that initializes a player. */
    interface b_2 {
        /** initialize(developerKey, listener). */
        void a(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        /** onInitializationSuccess. */
        void a(b_2 provider, d player, boolean wasRestored);
    }
}
