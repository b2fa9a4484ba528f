package com.zaltador.mrtomato.views.video;

/**
 * Told when the full-screen button of the player controls asks to enter or leave full screen.
 */
public interface OnFullScreenListener {
    void openFullScreen();

    void exitFullScreen();
}
