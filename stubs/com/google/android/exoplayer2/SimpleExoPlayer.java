// Stand-in for ExoPlayer 2's SimpleExoPlayer: keeps its media source, play flag, state and position and reports changes to its listeners; nothing is decoded, but playing runs to the end of an MP4 whose header gives its length.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private ExtractorMediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long position;
    /** Length in ms from the media's MP4 header, -1 while unknown; playingSince is -1 while the clock stands. */
    private long duration = -1;
    private long playingSince = -1;
    private final Runnable ended = () -> {
        position = duration;
        playingSince = -1;
        setState(STATE_ENDED);
    };

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Buffers, then is ready on the next main-loop turn. */
    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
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
        duration = -1;
        new Thread(() -> {
            // Only an MP4 whose movie header lies in its first MiB gets a length, so other media
            // never end by themselves, unlike ExoPlayer.
            long length = mp4Duration(mediaSource.uri);
            handler.post(() -> {
                if (source == mediaSource) {
                    duration = length;
                    clock();
                }
            });
        }).start();
    }

    /** The duration of the movie header ("mvhd") of an http or file Uri, -1 if none is found. */
    private static long mp4Duration(Uri uri) {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            byte[] head = in.readNBytes(1 << 20);
            for (int i = 4; i + 36 <= head.length; i++) {
                if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                    boolean wide = head[i + 4] == 1;
                    int at = i + (wide ? 24 : 16);
                    long scale = number(head, at, 4), length = number(head, at + 4, wide ? 8 : 4);
                    return scale == 0 ? -1 : length * 1000 / scale;
                }
            }
        } catch (Exception unreadable) {
            // no length known: playing never ends by itself
        }
        return -1;
    }

    private static long number(byte[] data, int at, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = value << 8 | (data[at + i] & 0xff);
        }
        return value;
    }

    /** Moves the position on by the time played and schedules the end while playing. */
    private void clock() {
        long now = SystemClock.uptimeMillis();
        if (playingSince >= 0) {
            position += now - playingSince;
            playingSince = -1;
        }
        handler.removeCallbacks(ended);
        if (playWhenReady && state == STATE_READY) {
            playingSince = now;
            if (duration >= 0) {
                handler.postDelayed(ended, Math.max(0, duration - position));
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (playWhenReady != play) {
            playWhenReady = play;
            clock();
            notifyListeners();
        }
    }

    /** A seek after the end makes it ready to play again. */
    public void seekTo(long positionMs) {
        clock();
        position = positionMs;
        // Goes straight to ready here; ExoPlayer reports buffering after a seek until data at the
        // new position is loaded.
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        clock();
    }

    public long getCurrentPosition() {
        return position + (playingSince >= 0 ? SystemClock.uptimeMillis() - playingSince : 0);
    }

    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    public void stop() {
        stop(false);
    }

    /** Back to idle; a reset also drops the source and the position. */
    public void stop(boolean reset) {
        setState(STATE_IDLE);
        if (reset) {
            source = null;
            position = 0;
        }
    }

    public void release() {
        source = null;
        listeners.clear();
        state = STATE_IDLE;
        clock();
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            clock();
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
