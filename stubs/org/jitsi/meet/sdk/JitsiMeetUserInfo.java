// Stand-in for org.jitsi.meet.sdk.JitsiMeetUserInfo (Jitsi Meet Android SDK, not served here): the user shown in a
// conference; keeps the display name.
package org.jitsi.meet.sdk;

public class JitsiMeetUserInfo {

    private String displayName;

    public JitsiMeetUserInfo() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
