// Stand-in for ExoPlayer 2's DefaultAllocator (obfuscated m0.i).
package com.google.android.exoplayer2.m0;

public class i {
    public i(boolean trimOnReset, int individualAllocationSize) {
    }
}
