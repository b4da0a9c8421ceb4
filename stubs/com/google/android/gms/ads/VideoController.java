// Stand-in for Google Mobile Ads' VideoController: controls a native ad's video (a() is play); a placeholder ad has none to play.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Plays the video; without video content nothing starts, so no callback fires. */
    public void a() {
    }

    /** a() is onVideoEnd; c(), d(), e() are onVideoPause, onVideoPlay, onVideoStart. */
    public abstract static class VideoLifecycleCallbacks {
        public void a() {
        }

        public void onVideoMute(boolean muted) {
        }

        public void c() {
        }

        public void d() {
        }

        public void e() {
        }
    }
}
