// Stand-in for the older build of the fancy alert dialog's animation enum (obfuscated com.c.a.a.a_2).
package com.c.a.a;

public enum a_2 {
    POP
}
