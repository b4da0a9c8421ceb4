// Stand-in for ExoPlayer 2's Player interface (obfuscated x): playback states and the event listener a_2.
package com.google.android.exoplayer2;

public interface x {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    boolean getPlayWhenReady();

    /** setPlayWhenReady. */
    void d(boolean playWhenReady);

    /** Player.EventListener. */
    interface a_2 {
        /** onPlayerStateChanged. */
        default void d(boolean playWhenReady, int playbackState) {
        }
    }
}
