// Stand-in for ExoPlayer 2's DefaultRenderersFactory (obfuscated g_2).
package com.google.android.exoplayer2;

import android.content.Context;

public class g_2 {
    public g_2(Context context) {
    }
}
