// Stand-in for Fabric Answers' ContentViewEvent under its obfuscated name com.b.a.a.k.
package com.b.a.a;

import com.crashlytics.android.a.m;

public class k extends m {
}
