// Stand-in for ExoPlayer 2's Extractor interface (obfuscated j0.e_2).
package com.google.android.exoplayer2.j0;

public interface e_2 {
}
