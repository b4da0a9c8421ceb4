// Stand-in for JZVD's JzvdStd, the standard player view (poster, progress bar, tap to play or pause).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no start button, title or fullscreen control here.
 */
public class JzvdStd extends Jzvd {
    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
