// Stand-in for the older build of the fancy alert dialog's icon visibility enum (obfuscated com.c.a.a.d).
package com.c.a.a;

public enum d {
    Visible,
    Gone
}
