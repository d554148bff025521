// Stand-in for us.zoom.sdk.JoinMeetingOptions (Zoom Android SDK, not served here): the options the app sets.
package us.zoom.sdk;

public class JoinMeetingOptions {
    public boolean no_invite;
}
