// Stand-in for org.jitsi.meet.sdk.JitsiMeet (Jitsi Meet Android SDK, not served here): keeps the default
// conference options the app sets.
package org.jitsi.meet.sdk;

public final class JitsiMeet {

    private static volatile JitsiMeetConferenceOptions defaultConferenceOptions;

    private JitsiMeet() {
    }

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultConferenceOptions = options;
    }
}
