// Stand-in for ExoPlayer 2's MP4 extractor (obfuscated j0.t.g_2).
package com.google.android.exoplayer2.j0.t;

public class g_2 implements com.google.android.exoplayer2.j0.e_2 {
}
