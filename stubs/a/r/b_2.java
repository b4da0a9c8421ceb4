// Stand-in for AndroidX MultiDexApplication (obfuscated a.r.b_2): a plain Application, since the JVM loads all classes from one class path.
package a.r;

import android.app.Application;

public class b_2 extends Application {
}
