// Stand-in for Play Core's AppUpdateManager: reports no update available, so no install ever starts.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    /**
     * Kept but never told of a state here, as no install ever runs.
     */
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo());
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Starts an update flow only when one is allowed; with no update available it returns false. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return info.isUpdateTypeAllowed(appUpdateType);
    }

    /** Installs a downloaded update; nothing is ever downloaded, so there is nothing to install. */
    public void completeUpdate() {
    }
}
