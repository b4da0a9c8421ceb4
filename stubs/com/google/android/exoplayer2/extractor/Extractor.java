// Stand-in for ExoPlayer 2's Extractor interface.
package com.google.android.exoplayer2.extractor;

/**
 * Declares no methods, unlike ExoPlayer's Extractor, which sniffs, reads and seeks media.
 */
public interface Extractor {
}
