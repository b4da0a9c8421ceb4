// Stand-in for IMA's AdEvent: an ad playback event with its type, heard by an AdEventListener.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    /**
     * Only two of IMA's many event types.
     */
    enum AdEventType {
        AD_PROGRESS,
        PAUSED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
