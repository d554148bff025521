// Stand-in for org.jitsi.meet.sdk.JitsiMeetActivityDelegate (Jitsi Meet Android SDK, not served here): the host
// lifecycle hooks of the SDK's engine. There is no engine here; the calls do nothing.
package org.jitsi.meet.sdk;

import android.app.Activity;

public final class JitsiMeetActivityDelegate {

    private JitsiMeetActivityDelegate() {
    }

    public static void onHostDestroy(Activity activity) {
    }
}
