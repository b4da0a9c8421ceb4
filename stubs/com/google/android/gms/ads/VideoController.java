// Stand-in for Google Mobile Ads' VideoController: controls a native ad's video; a placeholder ad has none to play.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Stored but never invoked, as no video plays; the SDK calls them as playback changes.
        this.callbacks = callbacks;
    }

    /** Plays the video; without video content nothing starts, so no callback fires. */
    public void play() {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }

        public void onVideoPause() {
        }

        public void onVideoPlay() {
        }

        public void onVideoStart() {
        }
    }
}
