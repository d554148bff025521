// Stand-in for us.zoom.sdk.ZoomSDK (the Zoom Android SDK, not served here): a plain meeting service.
// initialize() accepts any non-empty app key and secret and reports the result on the main thread;
// the meeting service keeps the meeting it was asked to join and its status, and shows no meeting UI.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private final StandInMeetingService meetingService = new StandInMeetingService();
    private boolean initialized;
    private String appKey;

    private ZoomSDK() {
    }

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appKey, String appSecret, final ZoomSDKInitializeListener listener) {
        final int result;
        if (context == null || appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            result = ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        } else {
            result = ZoomError.ZOOM_ERROR_SUCCESS;
            this.appKey = appKey;
        }
        initialized = result == ZoomError.ZOOM_ERROR_SUCCESS;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onZoomSDKInitializeResult(result, 0));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The app key the SDK was initialised with (null before a successful initialize). */
    public String getAppKey() {
        return appKey;
    }

    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }
}
