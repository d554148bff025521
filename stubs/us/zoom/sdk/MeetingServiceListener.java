// Stand-in for us.zoom.sdk.MeetingServiceListener (Zoom Android SDK, not served here).
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
