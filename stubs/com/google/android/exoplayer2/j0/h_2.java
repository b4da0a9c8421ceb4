// Stand-in for ExoPlayer 2's ExtractorsFactory (obfuscated j0.h_2).
package com.google.android.exoplayer2.j0;

public interface h_2 {
    /** createExtractors. */
    e_2[] a();
}
