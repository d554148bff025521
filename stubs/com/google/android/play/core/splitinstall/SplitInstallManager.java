// Stand-in for com.google.android.play.core.splitinstall.SplitInstallManager (Play Core library, not served here).
// Every feature module is compiled into this build, so every module the app asks about counts as installed;
// an install request succeeds at once and registered listeners are told the modules are INSTALLED.
package com.google.android.play.core.splitinstall;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SplitInstallManager {

    static final SplitInstallManager INSTANCE = new SplitInstallManager();

    private final Set<String> seenModules = new LinkedHashSet<>();
    private final List<SplitInstallStateUpdatedListener> listeners = new ArrayList<>();
    private int lastSessionId;

    private SplitInstallManager() {
    }

    /** Contains every module name: iterating lists the modules asked about so far. */
    public Set<String> getInstalledModules() {
        return new AbstractSet<String>() {
            @Override
            public boolean contains(Object o) {
                // Any String gives true and is remembered, unlike Play Core, which answers only
                // from the modules actually installed on the device.
                if (!(o instanceof String)) return false;
                synchronized (SplitInstallManager.this) {
                    seenModules.add((String) o);
                }
                return true;
            }

            @Override
            public Iterator<String> iterator() {
                synchronized (SplitInstallManager.this) {
                    return new ArrayList<>(seenModules).iterator();
                }
            }

            @Override
            public int size() {
                synchronized (SplitInstallManager.this) {
                    return seenModules.size();
                }
            }
        };
    }

    public synchronized void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        final SplitInstallSessionState state;
        final List<SplitInstallStateUpdatedListener> toNotify;
        synchronized (this) {
            seenModules.addAll(request.getModuleNames());
            // Listeners get a single INSTALLED update at once, whereas Play Core passes through
            // earlier states such as downloading before INSTALLED.
            state = new SplitInstallSessionState(++lastSessionId, SplitInstallSessionStatus.INSTALLED);
            toNotify = new ArrayList<>(listeners);
        }
        Looper main = Looper.getMainLooper();
        for (final SplitInstallStateUpdatedListener listener : toNotify) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    listener.onStateUpdate(state);
                }
            };
            if (main == null) r.run();
            else new Handler(main).post(r);
        }
        return Tasks.forResult(state.sessionId());
    }
}
