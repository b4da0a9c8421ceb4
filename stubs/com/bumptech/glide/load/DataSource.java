// Stand-in for Glide's DataSource: where a loaded image came from (also its obfuscated name a_2).
package com.bumptech.glide.load;

public enum DataSource implements a_2 {
    LOCAL,
    REMOTE
}
