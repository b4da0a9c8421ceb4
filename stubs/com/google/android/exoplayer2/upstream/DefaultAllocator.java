// Stand-in for ExoPlayer 2's DefaultAllocator.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {
    /**
     * Ignores both arguments and allocates nothing, unlike ExoPlayer's allocator.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
