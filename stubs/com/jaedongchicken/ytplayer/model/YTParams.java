// Stand-in for com.jaedongchicken.ytplayer.model.YTParams (ytplayer by jaedongchicken, not served here): the
// player parameters the app sets (autohide); kept, nothing uses them.
package com.jaedongchicken.ytplayer.model;

public class YTParams {

    private int autohide = 1;

    public YTParams() {
    }

    public YTParams setAutohide(int autohide) {
        this.autohide = autohide;
        return this;
    }
}
