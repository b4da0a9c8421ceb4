// Stand-in for Glide's entry point under its obfuscated name.
package com.bumptech.glide;

public class b_2 extends Glide {
}
