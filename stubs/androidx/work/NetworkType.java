// Stand-in for AndroidX WorkManager's NetworkType: the network a piece of work requires.
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    /**
     * The library also has NOT_ROAMING and METERED.
     */
    UNMETERED
}
