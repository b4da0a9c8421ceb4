// Stand-in for JZVD's Jzvd video player view: keeps the URL it is set up with and its play state; one player plays at a time.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

public class Jzvd extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;

    public int state = STATE_IDLE;
    public String url;
    public String title;
    public int screen;
    /** The media engine of the source; non-null once the player is set up. */
    public Class<?> mediaInterfaceClass;
    public ImageView posterImageView;
    public SeekBar progressBar;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        posterImageView = new ImageView(context);
        addView(posterImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A tap on the player toggles play and pause.
        setOnClickListener(v -> {
            if (state == STATE_PLAYING) {
                state = STATE_PAUSE;
            } else {
                startVideo();
            }
        });
    }

    public void setUp(String url, String title) {
        setUp(url, title, 0);
    }

    public void setUp(String url, String title, int screen) {
        if (JzvdMgr.current == this) {
            reset();
        }
        this.url = url;
        this.title = title;
        this.screen = screen;
        mediaInterfaceClass = android.media.MediaPlayer.class;
        state = STATE_NORMAL;
    }

    /** Plays the set-up source; the player that was playing before is reset. */
    public void startVideo() {
        if (url == null) {
            return;
        }
        if (JzvdMgr.current != null && JzvdMgr.current != this) {
            JzvdMgr.current.reset();
        }
        JzvdMgr.current = this;
        // Only the state changes and the poster hides: no media is loaded or decoded and the
        // progress bar never moves, unlike the library's player, which prepares and plays the
        // source.
        state = STATE_PLAYING;
        posterImageView.setVisibility(View.GONE);
    }

    /** Stops playback and goes back to the poster; the source stays set up. */
    public void reset() {
        if (JzvdMgr.current == this) {
            JzvdMgr.current = null;
        }
        state = url == null ? STATE_IDLE : STATE_NORMAL;
        progressBar.setProgress(0);
        posterImageView.setVisibility(View.VISIBLE);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public static void releaseAllVideos() {
        JzvdMgr.completeAll();
    }

    /** Pauses the player that is playing, if any. */
    public static void goOnPlayOnPause() {
        if (JzvdMgr.current != null && JzvdMgr.current.state == STATE_PLAYING) {
            JzvdMgr.current.state = STATE_PAUSE;
        }
    }
}
