// Stand-in for Audience Network's Ad interface under its obfuscated name a_2: any ad handed to a listener.
package com.facebook.ads;

public interface a_2 {
}
