package com.longtailvideo.jwplayer.g;

/**
 * A class that reports which version of the SDK that is being used.
 */
public final class r {

    /**
     * Returns the version of the video player that is in use.
     *
     * @return The version number as a string.
     */
    public static String a() {
        return "3.19.1+" + com.longtailvideo.jwplayer.a_2.a;
    }

}
