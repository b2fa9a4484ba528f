/*
 * Video view over an ExoPlayer, built from a bound layout of content frame, shutter, artwork,
 * buffering spinner, error text and controller. A SurfaceView is added as the frame's first child
 * so the overlays draw above it. setPlayer moves the surface and a listener from the old player to
 * the new one and hands the player to the controller. The listener then sizes the frame to the
 * video's aspect ratio, removes shutter and artwork at the first rendered frame, and shows the
 * spinner while buffering with play requested. A finger lift toggles the controller; many other
 * setters just forward to it.
 */
package com.zaltador.mrtomato.views.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.zaltador.mrtomato.databinding.ExoSimplePlayerViewBinding;

/**
 * Video view over an ExoPlayer: the video surface in an aspect-ratio frame, a black shutter until
 * the first frame, an artwork image (a preview picture shown until playback renders), a buffering
 * spinner, an error message and the controls.
 */
public class PlayerView extends FrameLayout {

    private final ExoSimplePlayerViewBinding binding;
    private final SurfaceView surfaceView;
    private final ComponentListener componentListener = new ComponentListener();

    @Nullable
    private Player player;
    private boolean useArtwork = true;
    private boolean controlsHideOnClick = true;
    @Nullable
    private CharSequence customErrorMessage;

    public PlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as parent attaches the layout's views directly to it.
        binding = ExoSimplePlayerViewBinding.inflate(LayoutInflater.from(context), this);
        surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the surface beneath every view already in the frame.
        binding.playerViewContentFrame.addView(surfaceView, 0);
        // Artwork, spinner and error text start hidden until a player or the owner asks for them.
        binding.playerViewArtwork.setVisibility(GONE);
        binding.playerViewBuffering.setVisibility(GONE);
        binding.playerViewErrorMessage.setVisibility(GONE);
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    /**
     * Attaches the view to a player, or detaches it with null; the previous player loses its
     * surface.
     */
    public void setPlayer(@Nullable Player player) {
        // The same player again does nothing, so its listener and surface are not set twice.
        if (this.player == player) {
            return;
        }
        Player oldPlayer = this.player;
        if (oldPlayer != null) {
            oldPlayer.removeListener(componentListener);
            oldPlayer.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        binding.playerViewController.setPlayer(player);
        // The shutter comes back on every switch, including to null, covering the old picture
        // until the new player renders its first frame.
        binding.playerViewShutter.setVisibility(VISIBLE);
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
            player.addListener(componentListener);
            // With artwork in use it is left as the owner set it; onRenderedFirstFrame hides it
            // later.
            if (!useArtwork) {
                hideArtwork();
            }
            // Takes the current size right away, since the listener only hears about later size
            // changes.
            updateAspectRatio(player.getVideoSize());
        }
        // Runs for null too, so detaching hides the spinner while the error text keeps following
        // customErrorMessage.
        updateBuffering();
        updateErrorMessage();
    }

    public boolean getUseArtwork() {
        return useArtwork;
    }

    /**
     * With artwork in use the preview picture stays until the player renders its first frame;
     * without, it goes as soon as a player is attached.
     */
    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
    }

    public ImageView getArtworkView() {
        return binding.playerViewArtwork;
    }

    public void showArtwork() {
        binding.playerViewArtwork.setVisibility(VISIBLE);
    }

    public void hideArtwork() {
        binding.playerViewArtwork.setVisibility(GONE);
    }

    /**
     * Shows the message over the video; null hides it.
     */
    public void setCustomErrorMessage(@Nullable CharSequence message) {
        customErrorMessage = message;
        updateErrorMessage();
    }

    public boolean getControlsHideOnClick() {
        return controlsHideOnClick;
    }

    /**
     * With true a tap on the video hides visible controls; a tap always shows hidden ones.
     */
    public void setControlsHideOnClick(boolean controlsHideOnClick) {
        this.controlsHideOnClick = controlsHideOnClick;
    }

    public void showController() {
        binding.playerViewController.show();
    }

    public void hideController() {
        binding.playerViewController.hide();
    }

    public void setControllerVisibilityListener(@Nullable PlayerControlView.VisibilityListener listener) {
        binding.playerViewController.setVisibilityListener(listener);
    }

    public void setOnControlsCallBack(@Nullable OnControlsCallback callback) {
        binding.playerViewController.setOnControlsCallBack(callback);
    }

    public void setOnFullScreenListener(@Nullable OnFullScreenListener listener) {
        binding.playerViewController.setOnFullScreenListener(listener);
    }

    public boolean isFullScreen() {
        return binding.playerViewController.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        binding.playerViewController.setFullScreen(fullScreen);
    }

    public void setFullScreenVisible(boolean visible) {
        binding.playerViewController.setFullScreenVisible(visible);
    }

    public void setChangeFullScreenState(boolean changeFullScreenState) {
        binding.playerViewController.setChangeFullScreenState(changeFullScreenState);
    }

    public void setMainControlsVisibility(boolean visible) {
        binding.playerViewController.setMainControlsVisibility(visible);
    }

    public void setBottomControlsTimelineGroupVisible(boolean visible) {
        binding.playerViewController.setBottomControlsTimelineGroupVisible(visible);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is claimed so the gesture keeps arriving, but only the finger lift acts: a
        // tap shows hidden controls, and hides visible ones when controlsHideOnClick is set.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        PlayerControlView controller = binding.playerViewController;
        if (!controller.isVisible()) {
            controller.show();
        } else if (controlsHideOnClick) {
            controller.hide();
        }
        // Reports the tap as a click so click listeners and accessibility services see it.
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateAspectRatio(VideoSize videoSize) {
        // Counts the pixel aspect ratio: 1440×1080 with 4:3 pixels gives 1440 × 4/3 / 1080 ≈ 1.78.
        // A zero side gives 0, which the frame takes as no ratio.
        float ratio = videoSize.height == 0 || videoSize.width == 0
                ? 0 : videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
        binding.playerViewContentFrame.setAspectRatio(ratio);
    }

    private void updateBuffering() {
        // The spinner shows only while waiting for data with play requested; buffering while
        // paused shows nothing.
        boolean buffering = player != null
                && player.getPlaybackState() == Player.STATE_BUFFERING
                && player.getPlayWhenReady();
        binding.playerViewBuffering.setVisibility(buffering ? VISIBLE : GONE);
    }

    private void updateErrorMessage() {
        // Null or empty text hides the message.
        boolean show = !TextUtils.isEmpty(customErrorMessage);
        binding.playerViewErrorMessage.setText(customErrorMessage);
        binding.playerViewErrorMessage.setVisibility(show ? VISIBLE : GONE);
    }

    private final class ComponentListener implements Player.Listener {

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            updateAspectRatio(videoSize);
        }

        @Override
        public void onRenderedFirstFrame() {
            // The video is now on screen, so shutter and artwork go whatever useArtwork says.
            binding.playerViewShutter.setVisibility(INVISIBLE);
            hideArtwork();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Buffering depends on both playback state and playWhenReady, so both events recheck
            // it.
            updateBuffering();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateBuffering();
        }
    }
}
