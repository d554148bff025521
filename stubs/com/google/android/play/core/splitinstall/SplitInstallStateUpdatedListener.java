// Stand-in for com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener (Play Core library, not served here).
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {

    void onStateUpdate(SplitInstallSessionState state);
}
