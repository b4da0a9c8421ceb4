// Stand-in for Glide's DiskCacheStrategy under its obfuscated name: a = ALL.
package com.bumptech.glide.load.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class j extends DiskCacheStrategy {
    public static final DiskCacheStrategy a = ALL;

    private j() {
        super(true);
    }
}
