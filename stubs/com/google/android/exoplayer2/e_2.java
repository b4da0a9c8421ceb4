// Stand-in for ExoPlayer 2's DefaultLoadControl (obfuscated e_2) and its Builder a_2; the stand-in player buffers nothing.
package com.google.android.exoplayer2;

public class e_2 {
    public static class a_2 {
        /** setAllocator. */
        public a_2 b(com.google.android.exoplayer2.m0.i allocator) {
            return this;
        }

        /** setBufferDurationsMs(min, max, playback, playbackAfterRebuffer). */
        public a_2 c(int minBufferMs, int maxBufferMs, int playbackMs, int rebufferMs) {
            return this;
        }

        /** setTargetBufferBytes. */
        public a_2 e(int bytes) {
            return this;
        }

        /** setPrioritizeTimeOverSizeThresholds. */
        public a_2 d(boolean prioritize) {
            return this;
        }

        /** createDefaultLoadControl. */
        public e_2 a() {
            return new e_2();
        }
    }
}
