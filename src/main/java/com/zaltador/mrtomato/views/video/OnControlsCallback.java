package com.zaltador.mrtomato.views.video;

/**
 * Told when the user presses play on the player controls, so the owner decides how playback
 * starts.
 */
public interface OnControlsCallback {
    void onPlay();
}
