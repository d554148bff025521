// Stand-in for org.jitsi.meet.sdk.JitsiMeetViewListener (Jitsi Meet Android SDK, not served here): conference
// events of a JitsiMeetView (data is empty here).
package org.jitsi.meet.sdk;

import java.util.Map;

public interface JitsiMeetViewListener {

    void onConferenceJoined(Map<String, Object> data);

    void onConferenceTerminated(Map<String, Object> data);

    void onConferenceWillJoin(Map<String, Object> data);
}
