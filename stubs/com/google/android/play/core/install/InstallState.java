// Stand-in for Play Core's InstallState: the state of an update install (c() is installStatus).
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int c() {
        return installStatus;
    }
}
