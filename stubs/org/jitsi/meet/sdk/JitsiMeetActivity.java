// Stand-in for org.jitsi.meet.sdk.JitsiMeetActivity (Jitsi Meet Android SDK, not served here): the activity an
// app's meeting screen extends. A FragmentActivity that shows nothing of its own and reaches no server; a subclass
// sets its own content (the app's MeetingActivity puts a JitsiMeetView there).
package org.jitsi.meet.sdk;

import androidx.fragment.app.FragmentActivity;

public class JitsiMeetActivity extends FragmentActivity {
}
