// Stand-in for com.google.android.play.core.splitinstall.SplitInstallSessionState (Play Core library, not served here).
package com.google.android.play.core.splitinstall;

public class SplitInstallSessionState {

    private final int sessionId;
    private final int status;

    SplitInstallSessionState(int sessionId, int status) {
        this.sessionId = sessionId;
        this.status = status;
    }

    int sessionId() {
        return sessionId;
    }

    /** One of the SplitInstallSessionStatus constants. */
    public int status() {
        return status;
    }
}
