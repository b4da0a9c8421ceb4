// Stand-in for Glide's DataSource under its obfuscated name; every DataSource is one.
package com.bumptech.glide.load;

public interface a_2 {
}
