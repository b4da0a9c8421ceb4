// Stand-in for JZVD's Jzvd under its obfuscated name w (the app calls its statics releaseAllVideos/goOnPlayOnPause).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class w extends Jzvd {
    public w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
