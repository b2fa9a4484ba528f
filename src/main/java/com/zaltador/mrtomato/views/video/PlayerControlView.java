/*
 * Builds a player's controls in code and keeps them in step with a Player. The constructor lays
 * out a centred play/pause pair and a bottom bar of position text, seek bar, duration text and
 * full-screen button. It then wires clicks to the player and to the owner's callbacks. One
 * ComponentListener listens to the player, refreshing buttons and timeline on state changes, and
 * to the seek bar, seeking when a drag ends. While the view is visible, attached and playing,
 * updateProgress reposts itself every second, and it cancels any pending post first, so at most
 * one is queued.
 */
package com.zaltador.mrtomato.views.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

import java.util.Formatter;
import java.util.Locale;

/**
 * Controls of a player: play and pause in the middle (the main controls), and at the bottom the
 * timeline (position, seek bar, duration) with a full-screen button. The owner shows and hides it.
 */
public class PlayerControlView extends FrameLayout {

    /**
     * Told when the controls are shown or hidden, with View.VISIBLE or View.GONE.
     */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * Refresh period of the position text and seek bar while playing.
     */
    private static final int PROGRESS_UPDATE_INTERVAL_MS = 1000;
    /**
     * The seek bar runs 0 to 1000, so one step is a thousandth of the duration; for a 200 s video
     * a step is 0.2 s.
     */
    private static final int SEEK_BAR_MAX = 1000;

    private final LinearLayout mainControls;
    private final ImageButton playButton;
    private final ImageButton pauseButton;
    private final LinearLayout bottomControls;
    private final LinearLayout timelineGroup;
    private final TextView positionView;
    private final TextView durationView;
    private final SeekBar seekBar;
    private final ImageButton fullScreenButton;
    /**
     * One builder shared with the formatter below; formatTime empties it before each use,
     * otherwise each time string would be appended to the last.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final ComponentListener componentListener = new ComponentListener();
    /**
     * Kept as one instance so removeCallbacks can find the pending post; a new lambda each time
     * would not match it.
     */
    private final Runnable updateProgressAction = this::updateProgress;

    @Nullable
    private Player player;
    @Nullable
    private VisibilityListener visibilityListener;
    @Nullable
    private OnControlsCallback onControlsCallback;
    @Nullable
    private OnFullScreenListener onFullScreenListener;
    private boolean isFullScreen;
    /**
     * True means a press of the full-screen button also flips isFullScreen; false leaves flipping
     * to the owner.
     */
    private boolean changeFullScreenState = true;
    /**
     * Kept as a flag because updatePlayPauseButtons sets both buttons' visibility from it and the
     * playing state on every update.
     */
    private boolean mainControlsVisible = true;
    /**
     * Stops updateProgress from scheduling posts on a detached view.
     */
    private boolean isAttachedToWindow;
    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under the
     * finger.
     */
    private boolean scrubbing;

    public PlayerControlView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 56 dp in pixels; at density 2 the buttons are 112 px square.
        int buttonSize = (int) (56 * density);

        mainControls = new LinearLayout(context);
        mainControls.setGravity(Gravity.CENTER);
        playButton = createButton(context, android.R.drawable.ic_media_play);
        pauseButton = createButton(context, android.R.drawable.ic_media_pause);
        mainControls.addView(playButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        mainControls.addView(pauseButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        addView(mainControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomControls = new LinearLayout(context);
        bottomControls.setGravity(Gravity.CENTER_VERTICAL);
        bottomControls.setBackgroundColor(0x66000000);
        timelineGroup = new LinearLayout(context);
        timelineGroup.setGravity(Gravity.CENTER_VERTICAL);
        positionView = createTimeView(context);
        durationView = createTimeView(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_BAR_MAX);
        timelineGroup.addView(positionView);
        // Zero width with weight 1 gives the seek bar all width left by the two time texts; the
        // timeline group takes the width beside the button the same way.
        timelineGroup.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timelineGroup.addView(durationView);
        fullScreenButton = createButton(context, android.R.drawable.ic_menu_zoom);
        bottomControls.addView(timelineGroup, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottomControls.addView(fullScreenButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        addView(bottomControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playButton.setOnClickListener(v -> dispatchPlay());
        pauseButton.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        });
        fullScreenButton.setOnClickListener(v -> dispatchFullScreen());
        seekBar.setOnSeekBarChangeListener(componentListener);
        // Sets the state with no player: play button shown and both times 00:00.
        updateAll();
    }

    private static ImageButton createButton(Context context, int iconResId) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(iconResId);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private static TextView createTimeView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player player) {
        // Setting the same player again does nothing, so its listener is not added twice.
        if (this.player == player) {
            return;
        }
        // The old player's events must no longer update this view.
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    public void setVisibilityListener(@Nullable VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setOnControlsCallBack(@Nullable OnControlsCallback callback) {
        this.onControlsCallback = callback;
    }

    public void setOnFullScreenListener(@Nullable OnFullScreenListener listener) {
        this.onFullScreenListener = listener;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Only stores the flag; nothing on screen changes, but the next button press then asks for the
     * opposite.
     */
    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    public void setFullScreenVisible(boolean visible) {
        fullScreenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * With false the full-screen button only tells the listener and keeps the current state.
     */
    public void setChangeFullScreenState(boolean changeFullScreenState) {
        this.changeFullScreenState = changeFullScreenState;
    }

    public void setMainControlsVisibility(boolean visible) {
        mainControlsVisible = visible;
        updatePlayPauseButtons();
    }

    public void setBottomControlsTimelineGroupVisible(boolean visible) {
        // INVISIBLE keeps the group's width, so the full-screen button stays at the end of the
        // bar.
        timelineGroup.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void show() {
        // Acts only on a real change; the listener gets VISIBLE, and updateAll restarts the
        // progress loop that hide stopped.
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            updateAll();
        }
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            // No progress refresh while hidden; show starts it again.
            removeCallbacks(updateProgressAction);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void dispatchPlay() {
        if (player != null) {
            // At the end, seek to the default position of the current window so pressing play
            // starts over instead of staying ended.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            player.setPlayWhenReady(true);
        }
        // The callback is told whether or not a player is set.
        if (onControlsCallback != null) {
            onControlsCallback.onPlay();
        }
    }

    private void dispatchFullScreen() {
        // With changeFullScreenState false the flag stays put, so every press asks for the same
        // direction until the owner calls setFullScreen.
        boolean open = !isFullScreen;
        if (changeFullScreenState) {
            isFullScreen = open;
        }
        if (onFullScreenListener != null) {
            if (open) {
                onFullScreenListener.openFullScreen();
            } else {
                onFullScreenListener.exitFullScreen();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // updateProgress never posts while detached, so attaching must restart the loop.
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        removeCallbacks(updateProgressAction);
    }

    private void updateAll() {
        updatePlayPauseButtons();
        updateProgress();
    }

    private boolean isPlaying() {
        // Buffering with playWhenReady set counts as playing, so pause shows then; ended and idle
        // never count.
        return player != null
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlayWhenReady();
    }

    private void updatePlayPauseButtons() {
        boolean playing = isPlaying();
        // With main controls on, exactly one of play and pause is visible; with them off, neither
        // is.
        playButton.setVisibility(mainControlsVisible && !playing ? VISIBLE : GONE);
        pauseButton.setVisibility(mainControlsVisible && playing ? VISIBLE : GONE);
    }

    private void updateProgress() {
        // Cancels any pending post first, so repeated calls never stack up refresh loops.
        removeCallbacks(updateProgressAction);
        long position = player != null ? player.getContentPosition() : 0;
        // An unknown duration is shown as 00:00 with the seek bar at 0.
        long duration = player != null ? player.getDuration() : C.TIME_UNSET;
        if (duration == C.TIME_UNSET) {
            duration = 0;
        }
        positionView.setText(formatTime(position));
        durationView.setText(formatTime(duration));
        if (!scrubbing) {
            // Multiplies before dividing in long arithmetic; e.g. 30,000 ms of 120,000 ms gives
            // 30,000 × 1000 / 120,000 = 250.
            seekBar.setProgress(duration > 0 ? (int) (position * SEEK_BAR_MAX / duration) : 0);
        }
        if (isVisible() && isAttachedToWindow && isPlaying()) {
            postDelayed(updateProgressAction, PROGRESS_UPDATE_INTERVAL_MS);
        }
    }

    private String formatTime(long timeMs) {
        // Rounds to the nearest second: 1,499 ms gives 1 s, 1,500 ms gives 2 s.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        // Hours appear only from one hour up: 3,725 s gives 1:02:05, 125 s gives 02:05.
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * One object serves as both the player listener and the seek bar listener, so setPlayer and
     * the constructor register the same instance.
     */
    private final class ComponentListener implements Player.Listener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onPlaybackStateChanged(int state) {
            updateAll();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateAll();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            scrubbing = true;
        }

        /**
         * Moving the thumb changes nothing by itself; seeking waits for the drag to end.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the same fraction of the duration, e.g. progress 250 of 120,000 ms gives
            // 30,000 ms. No seek happens when the duration is unknown. Then updateProgress redraws
            // and restarts the loop.
            scrubbing = false;
            if (player != null) {
                long duration = player.getDuration();
                if (duration != C.TIME_UNSET) {
                    player.seekTo(duration * seekBar.getProgress() / SEEK_BAR_MAX);
                }
            }
            updateProgress();
        }
    }
}
