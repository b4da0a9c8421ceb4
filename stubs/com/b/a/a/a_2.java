// Stand-in for Fabric Answers under its obfuscated name com.b.a.a.a_2 (c() is getInstance).
package com.b.a.a;

import com.crashlytics.android.a.b_2;

public class a_2 extends b_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }
}
