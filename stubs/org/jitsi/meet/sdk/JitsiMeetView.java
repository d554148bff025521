// Stand-in for org.jitsi.meet.sdk.JitsiMeetView (Jitsi Meet Android SDK, not served here). A FrameLayout that shows
// nothing and reaches no server. It keeps the options it joins with and tells its listener, synchronously:
//   join(options)   options kept (getOptions()), in a conference -> onConferenceWillJoin({"url": ...})
//   leave()         when in a conference: out of it             -> onConferenceTerminated({"url": ...})
//   dispose()       listener dropped, out of the conference; later calls do nothing
// No conference is ever joined (onConferenceJoined is never called by the stand-in).
// Stand-in accessors: getOptions(), isInConference(), isDisposed().
package org.jitsi.meet.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {

    private JitsiMeetViewListener listener;
    private JitsiMeetConferenceOptions options;
    private boolean inConference;
    private boolean disposed;

    public JitsiMeetView(Context context) {
        super(context);
    }

    public JitsiMeetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JitsiMeetViewListener getListener() {
        return listener;
    }

    public void setListener(JitsiMeetViewListener listener) {
        if (!disposed) this.listener = listener;
    }

    public void join(JitsiMeetConferenceOptions options) {
        if (disposed) return;
        this.options = options;
        this.inConference = true;
        if (listener != null) listener.onConferenceWillJoin(eventData());
    }

    public void leave() {
        if (disposed || !inConference) return;
        inConference = false;
        if (listener != null) listener.onConferenceTerminated(eventData());
    }

    public void dispose() {
        disposed = true;
        inConference = false;
        listener = null;
    }

    /** Stand-in accessor: the options last joined with, or null. */
    public JitsiMeetConferenceOptions getOptions() {
        return options;
    }

    /** Stand-in accessor: joined and not yet left. */
    public boolean isInConference() {
        return inConference;
    }

    /** Stand-in accessor: whether dispose() has been called. */
    public boolean isDisposed() {
        return disposed;
    }

    private Map<String, Object> eventData() {
        Map<String, Object> data = new HashMap<>();
        String url = null;
        if (options != null) {
            JitsiMeetConferenceOptions defaults = JitsiMeet.getDefaultConferenceOptions();
            Object server = options.getServerURL() != null ? options.getServerURL()
                    : defaults != null ? defaults.getServerURL() : null;
            String room = options.getRoom() != null ? options.getRoom() : "";
            if (server != null) {
                String s = server.toString();
                url = s.endsWith("/") ? s + room : s + "/" + room;
            } else {
                url = room;
            }
        }
        data.put("url", url);
        return data;
    }
}
