// Stand-in for AndroidX AppCompatDelegate: the app-wide night mode that AppCompatActivity applies to activities created afterwards.
package androidx.appcompat.app;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    private static int defaultNightMode = -1; // follow the system

    public static void setDefaultNightMode(int mode) {
        // The library also applies a new mode to running activities; here only activities created
        // afterwards see it.
        defaultNightMode = mode;
    }

    static int getDefaultNightMode() {
        return defaultNightMode;
    }
}
