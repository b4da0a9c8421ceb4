/*
 * Keeps an allowance: mark sets it to readLimit, each read or skip lowers it by what was consumed,
 * and reset clears it. getBytesToRead caps every request to what remains and gives -1 when nothing
 * does. updateAvailableBytesAfterRead then subtracts the count actually consumed. The two helpers
 * run around every call to the wrapped stream.
 */
package com.bumptech.glide.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * After mark, lets no more than readLimit bytes be read or skipped until reset. Without a mark,
 * reads are not limited.
 */
public class MarkEnforcingInputStream extends FilterInputStream {
    // Bytes still allowed since the last mark; MIN_VALUE when no mark is set.
    private int availableBytes = Integer.MIN_VALUE;

    public MarkEnforcingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Caps a request to the remaining allowance, for example allowance 5 and request 8 gives 5.
     * Returns -1 once the allowance is used up.
     */
    private long getBytesToRead(long count) {
        int limit = this.availableBytes;
        if (limit == 0) {
            return -1;
        }
        return (limit == Integer.MIN_VALUE || count <= ((long) limit)) ? count : (long) limit;
    }

    /**
     * Subtracts what was actually consumed. End of stream (-1) and the unmarked state leave the
     * allowance unchanged.
     */
    private void updateAvailableBytesAfterRead(long count) {
        int limit = this.availableBytes;
        if (limit != Integer.MIN_VALUE && count != -1) {
            this.availableBytes = (int) (((long) limit) - count);
        }
    }

    @Override
    public int available() throws IOException {
        int limit = this.availableBytes;
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        }
        // With a mark set, available never reports more than the allowance; for example, allowance
        // 3 and wrapped 10 gives 3.
        return Math.min(limit, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // The allowance equals the mark's limit, so reads beyond it, after which reset may fail
        // under the InputStream contract, are refused here.
        this.availableBytes = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (getBytesToRead(1) == -1) {
            return -1;
        }
        int read = super.read();
        updateAvailableBytesAfterRead(1);
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Example: after mark(4) and 3 bytes read, a request for 10 becomes 1. The request after
        // that returns -1 without touching the wrapped stream.
        int limitedCount = (int) getBytesToRead((long) length);
        if (limitedCount == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, limitedCount);
        updateAvailableBytesAfterRead((long) read);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Reset lifts the limit until the next mark.
        this.availableBytes = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long count) throws IOException {
        long limitedCount = getBytesToRead(count);
        if (limitedCount == -1) {
            // Skip reports 0 rather than -1 when the allowance is exhausted.
            return 0;
        }
        long skip = super.skip(limitedCount);
        updateAvailableBytesAfterRead(skip);
        return skip;
    }
}
