// Stand-in for Google Mobile Ads' MediaContent: a native ad's media; a placeholder ad has no video.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public boolean hasVideoContent() {
        // Always false, whereas the SDK reports true for video ads.
        return false;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
