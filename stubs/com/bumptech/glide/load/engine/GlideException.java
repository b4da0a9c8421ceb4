// Stand-in for Glide's GlideException: why a load failed (also its obfuscated name q).
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.o.q;

public class GlideException extends q {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
