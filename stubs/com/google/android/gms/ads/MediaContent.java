// Stand-in for Google Mobile Ads' MediaContent: a native ad's media; a placeholder ad has no video (a() is hasVideoContent).
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public boolean a() {
        return false;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
