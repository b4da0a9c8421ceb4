/*
 * Lends pooled wrappers that forward stream calls but turn read and skip failures into a stored
 * exception instead of a throw. A caller takes one with obtain, reads, checks getException, then
 * calls release. release clears both fields and puts the instance back in the shared static queue
 * for the next obtain. Calls other than read and skip still throw. Any call after release fails,
 * because the wrapped stream is then null.
 */
package com.bumptech.glide.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class ExceptionCatchingInputStream extends InputStream {

    // Pool of reusable instances.
    private static final Queue<ExceptionCatchingInputStream> QUEUE = Util.createQueue(0);
    // Last exception caught while reading.
    private IOException exception;
    // Wrapped stream.
    private InputStream wrapped;

    ExceptionCatchingInputStream() {
    }

    /**
     * Reuses a pooled instance when one is queued, otherwise creates one, then binds it to the
     * given stream. The queue is shared, so each access is synchronized.
     */
    public static ExceptionCatchingInputStream obtain(InputStream inputStream) {
        ExceptionCatchingInputStream poll;
        Queue<ExceptionCatchingInputStream> queue = QUEUE;
        synchronized (queue){
            poll = queue.poll();
        }
        if (poll == null) {
            poll = new ExceptionCatchingInputStream();
        }
        poll.setInputStream(inputStream);
        return poll;
    }

    @Override
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        // close reaches the wrapped stream but does not return this wrapper to the pool; only
        // release does that.
        this.wrapped.close();
    }

    public IOException getException() {
        return this.exception;
    }

    /**
     * Clears the stream and the stored exception, then queues this instance for the next obtain call.
     * After this, the instance may already be bound to another caller's stream.
     */
    public void release() {
        this.exception = null;
        this.wrapped = null;
        Queue<ExceptionCatchingInputStream> queue = QUEUE;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    /**
     * Package-private, as is the constructor, so code outside the package binds an instance only
     * through obtain.
     */
    void setInputStream(InputStream inputStream) {
        this.wrapped = inputStream;
    }

    @Override
    public void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    /**
     * Read failures are stored instead of thrown. A -1 can mean either end of stream or an error,
     * so callers check getException() afterwards.
     */
    @Override
    public int read() {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            // Each failure overwrites any exception stored earlier, so only the latest one is
            // kept.
            this.exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return this.wrapped.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return this.wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    /**
     * On failure this reports 0 bytes skipped and records the exception.
     */
    @Override
    public long skip(long count) {
        try {
            return this.wrapped.skip(count);
        } catch (IOException e) {
            this.exception = e;
            // skip has no end-of-stream value, so callers must check getException to tell a
            // failure from a skip that moved nothing.
            return 0;
        }
    }
}
