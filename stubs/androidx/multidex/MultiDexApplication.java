// Stand-in for AndroidX MultiDexApplication: a plain Application, since the JVM loads all classes from one class path.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
