/*
 * Drives the video preview page of the media picker by building a media object from the item
 * stored in the saved state under "extra_item" and turning player callbacks into states the view
 * observes. update() publishes that media object and resets the controls to their pre-playback
 * layout. play() asks the view to start playback from the last recorded position.
 * onPlayerStateChanged and onPlaybackError keep videoPosition and playbackInitialized current,
 * while clearing and exiting are sent as one-shot events. Each visibility or error value is
 * re-emitted wrapped in an Event.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.media.common.MediaBundle
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

class PreviewVideoItemViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    /**
     * Last position the player reported. play() resumes from it, so it stays 0 until the first
     * state callback.
     */
    private var videoPosition = 0L
    /**
     * Set only when the ready state is first reached with playWhenReady true, and cleared on
     * ended, idle, error and clear. It decides whether the bottom controls and hide-on-click are
     * enabled.
     */
    private var playbackInitialized = false
    /**
     * The uri is null when the saved state holds no item.
     */
    private val mediaObject = MediaObject(
        uri = handle.get<Item>("extra_item")?.contentUri
    )

    private val _onPreviewUpdateAction = EventMutableLiveData<Optional<MediaObject>>()

    private val _playerControlsVisibilityLiveData = MutableLiveData<Boolean>()
    private val _playerMainControlsVisibilityLiveData = MutableLiveData<Boolean>()
    private val _playerBottomControlsVisibilityLiveData = MutableLiveData<Boolean>()
    private val _playerControlsHideOnClickStateLiveData = MutableLiveData<Boolean>()
    private val _playbackErrorState = MutableLiveData<Boolean>()
    private val _onStartPlaybackAction = EventMutableLiveData<MediaBundle>()
    private val _onClearPlayerAction = EventMutableLiveDataVoid()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onPreviewUpdateEvent: EventLiveData<Optional<MediaObject>> = _onPreviewUpdateAction.asEventLiveData()

    val onPlayerControlsVisibilityChangeEvent: LiveData<Event<Boolean>> =
        _playerControlsVisibilityLiveData.map { Event(it, true) }

    val onPlayerMainControlsVisibilityChangeEvent: LiveData<Event<Boolean>> =
        _playerMainControlsVisibilityLiveData.map { Event(it, true) }

    val onPlayerBottomControlsVisibilityChangeEvent: LiveData<Event<Boolean>> =
        _playerBottomControlsVisibilityLiveData.map { Event(it, true) }

    val onPlayerControlsHideOnClickStateChangeEvent: LiveData<Event<Boolean>> =
        _playerControlsHideOnClickStateLiveData.map { Event(it, true) }

    val onPlayerPlaybackErrorStateChangeEvent: LiveData<Event<Boolean>> =
        _playbackErrorState.map { Event(it, true) }

    val onStartPlaybackEvent: EventLiveData<MediaBundle> = _onStartPlaybackAction.asEventLiveData()
    val onClearPlayerEvent: EventLiveDataVoid = _onClearPlayerAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    private var firstStart = true

    fun onPlayerStateChanged(playerState: Int, playWhenReady: Boolean, playbackPosition: Long) {
        // Stored before the switch, so every callback, including unhandled states, updates the
        // resume point.
        videoPosition = playbackPosition
        // Player states: 1 idle, 2 buffering, 3 ready, 4 ended
        when (playerState) {
            // On end, the bottom controls stay visible and are not hidden by a click.
            4 -> {
                playbackInitialized = false
                _playerBottomControlsVisibilityLiveData.value = true
                _playerControlsHideOnClickStateLiveData.value = false
            }
            1 -> {
                playbackInitialized = false
                _playerBottomControlsVisibilityLiveData.value = false
                _playerControlsHideOnClickStateLiveData.value = false
            }
            2 -> {
                // Buffering mid-playback keeps the bottom controls, while buffering before the
                // first start keeps them hidden.
                _playerBottomControlsVisibilityLiveData.value = playbackInitialized
                _playerControlsHideOnClickStateLiveData.value = playbackInitialized
            }
            3 -> {
                // For example, the first ready with playWhenReady true sets the flag and hides the
                // overlay once. A later ready leaves the overlay alone. A ready with playWhenReady
                // false before starting keeps the controls hidden.
                val playNowAndIsFirstTime = (!playbackInitialized && playWhenReady)
                if (playNowAndIsFirstTime) playbackInitialized = true
                _playerBottomControlsVisibilityLiveData.value = playbackInitialized
                _playerControlsHideOnClickStateLiveData.value = playbackInitialized
                if (playNowAndIsFirstTime) _playerControlsVisibilityLiveData.value = false
            }
        }
    }


    fun onPlaybackError(throwable: Throwable) {
        // The error flag stays true until play() resets it.
        playbackInitialized = false
        _playbackErrorState.value = true
        clearPlayer()
    }

    fun update() {
        _onPreviewUpdateAction.call(Optional(mediaObject))
        prepareViewForPlayback()
    }

    /**
     * Layout shown before playback starts: main controls and overlay visible, bottom bar hidden,
     * clicks don't hide controls.
     */
    private fun prepareViewForPlayback() {
        _playerMainControlsVisibilityLiveData.value = true
        _playerBottomControlsVisibilityLiveData.value = false
        _playerControlsHideOnClickStateLiveData.value = false
        _playerControlsVisibilityLiveData.value = true
    }

    fun play() {
        _playbackErrorState.value = false
        // Passing videoPosition lets a replay after an error or clear resume where the player last
        // reported.
        _onStartPlaybackAction.call(MediaBundle(mediaObject, videoPosition))
    }

    fun clearResources() {
        clearPlayer()
    }

    private fun clearPlayer() {
        playbackInitialized = false
        _onClearPlayerAction.call()
    }

    fun exit() {
        _onExitAction.call()
    }
}
