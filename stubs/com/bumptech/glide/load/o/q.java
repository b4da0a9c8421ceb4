// Stand-in for Glide's GlideException under its obfuscated name; every GlideException is one.
package com.bumptech.glide.load.o;

public class q extends Exception {
    public q(String message, Throwable cause) {
        super(message, cause);
    }
}
