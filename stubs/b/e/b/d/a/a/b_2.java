// Stand-in for Play Core's AppUpdateManager under its obfuscated name b_2: reports no update available, so no install ever starts (b() appUpdateInfo, c/e register/unregister listener, d(...) startUpdateFlowForResult, a() completeUpdate).
package b.e.b.d.a.a;

import android.app.Activity;
import android.content.IntentSender;

import b.e.b.d.a.e.e_2;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    b_2() {
    }

    public e_2<a_2> b() {
        return new e_2<>(new a_2());
    }

    public void c(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void e(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Starts an update flow only when one is allowed; with no update available it returns false. */
    public boolean d(a_2 info, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return info.a(appUpdateType);
    }

    /** Installs a downloaded update; nothing is ever downloaded, so there is nothing to install. */
    public void a() {
    }
}
