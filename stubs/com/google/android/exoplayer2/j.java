// Stand-in for ExoPlayer 2's ExoPlayerFactory (obfuscated j).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class j {
    /** newSimpleInstance(renderersFactory, trackSelector, loadControl). */
    public static e0 a(g_2 renderersFactory, DefaultTrackSelector trackSelector, e_2 loadControl) {
        return new e0();
    }
}
