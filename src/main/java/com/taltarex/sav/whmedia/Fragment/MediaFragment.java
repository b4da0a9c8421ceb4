/*
 * Holds only the AdCallback marker type; the private constructor stops anyone creating an
 * instance.
 */
package com.taltarex.sav.whmedia.Fragment;

/**
 * The audio version's media page; of it only the type of the ad callback that it hands to
 * AudioPlayerActivity is used, and nothing calls into that callback.
 */
public final class MediaFragment {

    private MediaFragment() {
    }

    public interface AdCallback {
    }
}
