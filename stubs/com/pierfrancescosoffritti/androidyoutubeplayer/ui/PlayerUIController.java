// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController (android-youtube-player, not
// served here): the player's controls. The stand-in draws none; it keeps which buttons are to be shown.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

public class PlayerUIController {

    private boolean youTubeButtonShown = true;
    private boolean fullscreenButtonShown = true;

    /**
     * Stored only; the library's hides the button.
     */
    public PlayerUIController showYouTubeButton(boolean show) {
        youTubeButtonShown = show;
        return this;
    }

    public PlayerUIController showFullscreenButton(boolean show) {
        fullscreenButtonShown = show;
        return this;
    }
}
