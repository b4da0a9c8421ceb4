// Stand-in for Glide's Target under its obfuscated name; every Target is one.
package com.bumptech.glide.q.j;

public interface j<R> {
}
