// Stand-in for the older build of the fancy alert dialog's button listener (obfuscated com.c.a.a.c).
package com.c.a.a;

public interface c {
    void a();
}
