/*
 * Wraps a stream together with the number of bytes it is expected to deliver. It tallies every
 * byte read and turns an early end of stream into an IOException. The constructor is private, so
 * instances come only from obtain.
 */
package com.bumptech.glide.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
    // Number of bytes read so far.
    private int readSoFar;
    // Number of bytes the stream is expected to deliver.
    private final long contentLength;

    private ContentLengthInputStream(InputStream inputStream, long expectedSize) {
        super(inputStream);
        this.contentLength = expectedSize;
    }

    /**
     * Adds non-negative counts to the running total. A negative count means end of stream, and it
     * throws if fewer bytes than expected arrived. The count is returned unchanged.
     */
    private int checkReadSoFarOrThrow(int count) throws IOException {
        if (count >= 0) {
            this.readSoFar += count;
        } else if (this.contentLength - ((long) this.readSoFar) > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.contentLength + ", but read: " + this.readSoFar);
        }
        return count;
    }

    public static InputStream obtain(InputStream inputStream, long expectedSize) {
        return new ContentLengthInputStream(inputStream, expectedSize);
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and the wrapped stream's figure. For
        // example, expected 100, read 40, wrapped reports 10 gives 60.
        return (int) Math.max(this.contentLength - ((long) this.readSoFar), (long) this.in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        // A byte read counts as 1, and -1 passes the end-of-stream signal on to the size check.
        checkReadSoFarOrThrow(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routed through the three-argument read so whole-buffer reads pass through the same
        // tally.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        // The wrapped stream's count, including -1, goes back to the caller unchanged once it has
        // been tallied.
        return checkReadSoFarOrThrow(super.read(buffer, offset, length));
    }
}
