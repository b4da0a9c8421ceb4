// Stand-in for ExoPlayer 2's SimpleExoPlayer (obfuscated e0): keeps its media source, play flag, state and position and reports changes to its listeners; nothing is decoded.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e0 implements x {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<x.a_2> listeners = new ArrayList<>();
    private com.google.android.exoplayer2.source.e_2 source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long position;

    e0() {
    }

    /** addListener. */
    public void u(x.a_2 listener) {
        listeners.add(listener);
    }

    /** prepare(source, resetPosition, resetState): buffers, then is ready on the next main-loop turn. */
    public void b(com.google.android.exoplayer2.source.e_2 mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) {
            position = 0;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (source == mediaSource && state == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void d(boolean play) {
        if (playWhenReady != play) {
            playWhenReady = play;
            notifyListeners();
        }
    }

    /** seekTo(positionMs). */
    public void H(long positionMs) {
        position = positionMs;
    }

    /** getCurrentPosition. */
    public long N() {
        return position;
    }

    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    /** stop(). */
    public void q() {
        m(false);
    }

    /** stop(reset): back to idle; a reset also drops the source and the position. */
    public void m(boolean reset) {
        if (reset) {
            source = null;
            position = 0;
        }
        setState(STATE_IDLE);
    }

    /** release(). */
    public void a() {
        source = null;
        listeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (x.a_2 listener : new ArrayList<>(listeners)) {
            listener.d(playWhenReady, state);
        }
    }
}
