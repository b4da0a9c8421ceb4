// Stand-in for Play Core's AppUpdateInfo under its obfuscated name a_2: no update is available (c() updateAvailability, a(type) isUpdateTypeAllowed).
package b.e.b.d.a.a;

public class a_2 {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE. */
    private static final int UPDATE_NOT_AVAILABLE = 1;

    public int c() {
        return UPDATE_NOT_AVAILABLE;
    }

    public boolean a(int appUpdateType) {
        return false;
    }
}
