/*
 * Drives a full-screen video screen from a saved media object. The view calls update to publish
 * the preview and reset the controls, and only the first update starts playback. Later player
 * state callbacks decide which controls show and whether a tap hides them, keyed on
 * playbackInitialized, which is set on the first ready-while-playing report and cleared by idle,
 * ended, errors and clearing. Boolean states are exposed as Event-wrapped mapped LiveData, and
 * one-shot actions go out as event live data.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.media.common.MediaBundle

class FullScreenVideoViewModel(private val handle: SavedStateHandle) : BaseViewModel() {
    /**
     * Read once from the saved state and may be null, in which case playback starts at 0 and the
     * preview gets an Optional of null.
     */
    private val mediaObject: MediaObject? = handle.get<MediaObject>("KEY_ARG_MEDIA_OBJECT")
    /**
     * Starts at the object's saved position and is overwritten on every state callback, so a later
     * play call resumes where the player last reported.
     */
    private var videoPosition: Long = mediaObject?.mediaPosition ?: 0L
    private var playbackInitialized = false
    private val _onPreviewUpdateAction = EventMutableLiveData<Optional<MediaObject>>()
    private val _playerControlsVisibilityLiveData = MutableLiveData<Boolean>()
    private val _playerMainControlsVisibilityLiveData = MutableLiveData<Boolean>()
    private val _playerBottomControlsVisibilityLiveData = MutableLiveData<Boolean>()
    private val _playerControlsHideOnClickStateLiveData = MutableLiveData<Boolean>()
    private val _playbackErrorState = MutableLiveData<Boolean>()
    private val _onStartPlaybackAction = EventMutableLiveData<MediaBundle>()
    private val _onClearPlayerAction = EventMutableLiveDataVoid()
    private val _onExitAction = EventMutableLiveDataVoid()
    //events
    val onPreviewUpdateEvent: EventLiveData<Optional<MediaObject>> =
        _onPreviewUpdateAction.asEventLiveData()
    val onPlayerControlsVisibilityChangeEvent: LiveData<Event<Boolean>> =
        Transformations.map(_playerControlsVisibilityLiveData) { e -> Event(e, true) }
    val onPlayerMainControlsVisibilityChangeEvent: LiveData<Event<Boolean>> =
        Transformations.map(_playerMainControlsVisibilityLiveData) { e -> Event(e, true) }
    val onPlayerBottomControlsVisibilityChangeEvent: LiveData<Event<Boolean>> =
        Transformations.map(_playerBottomControlsVisibilityLiveData) { e -> Event(e, true) }
    val onPlayerControlsHideOnClickStateChangeEvent: LiveData<Event<Boolean>> =
        Transformations.map(_playerControlsHideOnClickStateLiveData) { e -> Event(e, true) }
    val onPlayerPlaybackErrorStateChangeEvent: LiveData<Event<Boolean>> =
        Transformations.map(_playbackErrorState) { e -> Event(e, true) }
    val onStartPlaybackEvent: EventLiveData<MediaBundle> = _onStartPlaybackAction.asEventLiveData()
    val onClearPlayerEvent: EventLiveDataVoid = _onClearPlayerAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    /**
     * Makes only the first update call start playback; later updates just reset the controls.
     */
    private var firstStart = true

    /**
     * Any other state value leaves the controls unchanged but still records the position.
     */
    fun onPlayerStateChanged(playerState: Int, playWhenReady: Boolean, playbackPosition: Long) {
        videoPosition = playbackPosition
        when (playerState) {
            // buffering
            2 -> {
                // While buffering, bottom controls and tap-to-hide stay on only if playback
                // already reached ready-while-playing.
                _playerBottomControlsVisibilityLiveData.value = playbackInitialized
                _playerControlsHideOnClickStateLiveData.value = playbackInitialized
            }
            // ready
            3 -> {
                // True only on the first ready report with playWhenReady set; ready while paused
                // keeps the flag false, so bottom controls stay hidden.
                val isForceShowBottomControls = !playbackInitialized && playWhenReady
                if (isForceShowBottomControls) {
                    playbackInitialized = true
                }
                _playerBottomControlsVisibilityLiveData.value = playbackInitialized
                _playerControlsHideOnClickStateLiveData.value = playbackInitialized
                if (isForceShowBottomControls) {
                    // Hides the overlay once playback really begins, after the bottom controls
                    // value above has already become true.
                    _playerControlsVisibilityLiveData.value = false
                }
            }
            // ended
            4 -> {
                playbackInitialized = false
                // At the end, bottom controls stay visible and taps no longer hide them; the
                // cleared flag makes the next ready-while-playing hide the overlay again.
                _playerBottomControlsVisibilityLiveData.value = true
                _playerControlsHideOnClickStateLiveData.value = false
            }
            // idle
            1 -> {
                playbackInitialized = false
                _playerBottomControlsVisibilityLiveData.value = false
                _playerControlsHideOnClickStateLiveData.value = false
            }
        }
    }

    fun onPlaybackError(throwable: Throwable?) {
        playbackInitialized = false
        // Raises the error state, which play clears, and tears the player down through the same
        // path as clearResources.
        _playbackErrorState.value = true
        clearPlayer()
    }

    fun update() {
        _onPreviewUpdateAction.call(Optional(mediaObject))
        prepareViewForPlayback()
    }

    private fun prepareViewForPlayback() {
        // Resets to the pre-playback layout: main controls and overlay shown, bottom controls
        // hidden, tap-to-hide off.
        _playerMainControlsVisibilityLiveData.value = true
        _playerBottomControlsVisibilityLiveData.value = false
        _playerControlsHideOnClickStateLiveData.value = false
        _playerControlsVisibilityLiveData.value = true
        if (firstStart) {
            firstStart = false
            play()
        }
    }

    fun play() {
        _playbackErrorState.value = false
        // Sends the media object with the last known position, so replaying after an error or
        // clear resumes there.
        _onStartPlaybackAction.call(MediaBundle(mediaObject, videoPosition))
    }

    fun clearResources() {
        clearPlayer()
    }

    private fun clearPlayer() {
        // Cleared before the clear event so the next ready-while-playing report counts as a fresh
        // start.
        playbackInitialized = false
        _onClearPlayerAction.call()
    }

    fun exit() {
        _onExitAction.call()
    }
}
