package com.bumptech.glide.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class d_2 extends InputStream {

    // Pool of reusable instances.
    private static final Queue<d_2> l = k.e(0);
    // Last exception caught while reading.
    private IOException n;
    // Wrapped stream.
    private InputStream m;

    d_2() {
    }

    /**
     * Reuses a pooled instance when one is queued, otherwise creates one, then binds it to the
     * given stream. The queue is shared, so each access is synchronized.
     */
    public static d_2 f(InputStream inputStream) {
        d_2 poll;
        Queue<d_2> queue = l;
        synchronized (queue){
            poll = queue.poll();
        }
        if (poll == null) {
            poll = new d_2();
        }
        poll.i(inputStream);
        return poll;
    }

    @Override
    public int available() throws IOException {
        return this.m.available();
    }

    @Override
    public void close() throws IOException {
        this.m.close();
    }

    public IOException d() {
        return this.n;
    }

    /**
     * Clears the stream and the stored exception, then queues this instance for the next f call.
     * After this, the instance may already be bound to another caller's stream.
     */
    public void g() {
        this.n = null;
        this.m = null;
        Queue<d_2> queue = l;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    void i(InputStream inputStream) {
        this.m = inputStream;
    }

    @Override
    public void mark(int readLimit) {
        this.m.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.m.markSupported();
    }

    /**
     * Read failures are stored instead of thrown. A -1 can mean either end of stream or an error,
     * so callers check d() afterwards.
     */
    @Override
    public int read() {
        try {
            return this.m.read();
        } catch (IOException e) {
            this.n = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return this.m.read(buffer);
        } catch (IOException e) {
            this.n = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return this.m.read(buffer, offset, length);
        } catch (IOException e) {
            this.n = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.m.reset();
    }

    /**
     * On failure this reports 0 bytes skipped and records the exception.
     */
    @Override
    public long skip(long count) {
        try {
            return this.m.skip(count);
        } catch (IOException e) {
            this.n = e;
            return 0;
        }
    }
}
