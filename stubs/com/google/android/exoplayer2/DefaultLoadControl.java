// Stand-in for ExoPlayer 2's DefaultLoadControl and its Builder; the stand-in player buffers nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {
    public static class Builder {
        /**
         * Every setter here ignores its values and checks none; ExoPlayer's builder applies them
         * and rejects inconsistent buffer durations.
         */
        public DefaultLoadControl.Builder setAllocator(DefaultAllocator allocator) {
            return this;
        }

        public DefaultLoadControl.Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int playbackMs, int rebufferMs) {
            return this;
        }

        public DefaultLoadControl.Builder setTargetBufferBytes(int bytes) {
            return this;
        }

        public DefaultLoadControl.Builder setPrioritizeTimeOverSizeThresholds(boolean prioritize) {
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
