// Stand-in for us.zoom.sdk.ZoomError (Zoom Android SDK, not served here): the initialize result codes.
package us.zoom.sdk;

public final class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;
    public static final int ZOOM_ERROR_INVALID_ARGUMENTS = 1;

    private ZoomError() {
    }
}
