// Part of the Zoom SDK stand-in (us.zoom.sdk is not served here): the meeting service behind
// ZoomSDK.getMeetingService(). Joining a meeting with a numeric meeting number moves it to CONNECTING, then
// IN-MEETING. Listeners hear each change on the main thread.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class StandInMeetingService implements MeetingService {
    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String meetingNumber;

    @Override
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (context == null || params == null) {
            return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
        }
        String number = params.meetingNo == null ? "" : params.meetingNo.replace(" ", "");
        if (number.isEmpty() || !number.matches("\\d+")) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        meetingNumber = number;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    @Override
    public String getCurrentMeetingNumber() {
        return meetingNumber;
    }

    @Override
    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    private void setStatus(final MeetingStatus newStatus) {
        main.post(() -> {
            for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
                listener.onMeetingStatusChanged(newStatus, MeetingError.MEETING_ERROR_SUCCESS, 0);
            }
        });
    }
}
