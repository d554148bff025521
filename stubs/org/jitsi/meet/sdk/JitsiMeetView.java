// Stand-in for org.jitsi.meet.sdk.JitsiMeetView (Jitsi Meet Android SDK, not served here). A FrameLayout that shows
// nothing and reaches no server. It keeps the options it joins with and tells its listener, synchronously:
//   join(options)   options kept (getOptions()), in a conference -> onConferenceWillJoin(data)
//   leave()         when in a conference: out of it             -> onConferenceTerminated(data)
//   dispose()       listener dropped, out of the conference; later calls do nothing
// No conference is ever joined (onConferenceJoined is never called by the stand-in); data is empty.
// Stand-in accessor: getOptions().
package org.jitsi.meet.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

public class JitsiMeetView extends FrameLayout {

    private JitsiMeetViewListener listener;
    private JitsiMeetConferenceOptions options;
    private boolean inConference;
    private boolean disposed;

    public JitsiMeetView(Context context) {
        super(context);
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
        if (listener != null) listener.onConferenceWillJoin(new HashMap<>());
    }

    public void leave() {
        if (disposed || !inConference) return;
        inConference = false;
        if (listener != null) listener.onConferenceTerminated(new HashMap<>());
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
}
