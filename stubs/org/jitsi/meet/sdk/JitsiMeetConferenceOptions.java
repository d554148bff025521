// Stand-in for org.jitsi.meet.sdk.JitsiMeetConferenceOptions (Jitsi Meet Android SDK, not served here): the options
// of a conference, made with its Builder; getRoom() and getUserInfo() read back what was set (null when unset).
package org.jitsi.meet.sdk;

import java.net.URL;

public class JitsiMeetConferenceOptions {

    private URL serverURL;
    private String room;
    private JitsiMeetUserInfo userInfo;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean audioOnly;
    private boolean welcomePageEnabled;

    private JitsiMeetConferenceOptions() {
    }

    public String getRoom() {
        return room;
    }

    public JitsiMeetUserInfo getUserInfo() {
        return userInfo;
    }

    public static class Builder {

        private final JitsiMeetConferenceOptions o = new JitsiMeetConferenceOptions();

        public Builder setServerURL(URL serverURL) {
            o.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            o.room = room;
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            o.userInfo = userInfo;
            return this;
        }

        public Builder setAudioMuted(boolean audioMuted) {
            o.audioMuted = audioMuted;
            return this;
        }

        public Builder setVideoMuted(boolean videoMuted) {
            o.videoMuted = videoMuted;
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            o.audioOnly = audioOnly;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean welcomePageEnabled) {
            o.welcomePageEnabled = welcomePageEnabled;
            return this;
        }

        /** The options set so far (the builder is used once). */
        public JitsiMeetConferenceOptions build() {
            return o;
        }
    }
}
