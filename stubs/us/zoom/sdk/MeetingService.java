// Stand-in for us.zoom.sdk.MeetingService (Zoom Android SDK, not served here).
package us.zoom.sdk;

import android.content.Context;

public interface MeetingService {
    int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options);

    /** The meeting number last joined (stand-in only: what a test checks). */
    String getCurrentMeetingNumber();

    void addListener(MeetingServiceListener listener);

    void removeListener(MeetingServiceListener listener);
}
