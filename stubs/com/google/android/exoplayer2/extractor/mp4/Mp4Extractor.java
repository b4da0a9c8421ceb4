// Stand-in for ExoPlayer 2's MP4 extractor.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.extractor.Extractor;

/**
 * Parses nothing here, unlike ExoPlayer's Mp4Extractor, which reads MP4 containers.
 */
public class Mp4Extractor implements Extractor {
}
