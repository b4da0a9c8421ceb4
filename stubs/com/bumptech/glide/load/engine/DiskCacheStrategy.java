// Stand-in for Glide's DiskCacheStrategy: whether a download may be answered from or kept in the HTTP cache.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy(true);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy(false);

    public final boolean useCaches;

    protected DiskCacheStrategy(boolean useCaches) {
        this.useCaches = useCaches;
    }
}
