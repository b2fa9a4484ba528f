/*
 * Drives one video page from a media object read out of saved state. It keeps the last reported
 * playback position and a flag for whether playback has started. Player state reports are turned
 * into LiveData that show or hide control groups, each value wrapped in an Event. update resets
 * the controls and posts a preview, and play emits a start request with the object and stored
 * position. Errors, resource release and full screen all go through clearPlayer.
 */
package com.zaltador.mrtomato.ui.media.viewer.internal.pages.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.media.common.MediaBundle

class VideoPageViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    /**
     * Null when the key is absent; then the position starts at 0 and openFullScreen emits nothing.
     */
    private val mediaObject: MediaObject? = handle["KEY_ARG_MEDIA_OBJECT"]

    /**
     * Becomes true only on the first ready report with playWhenReady set; idle, ended and
     * clearPlayer reset it.
     */
    private var playbackInitialized = false
    /**
     * Overwritten by every state report, so play and openFullScreen resume from the last known
     * position.
     */
    private var videoPosition: Long = mediaObject?.mediaPosition ?: 0L

    private val _onPreviewUpdateAction = EventMutableLiveData<Optional<MediaObject>>()
    val onPreviewUpdateEvent = _onPreviewUpdateAction.asEventLiveData()

    private val _playerControlsVisibilityLiveData = MutableLiveData<Boolean>()
    val onPlayerControlsVisibilityChangeEvent = _playerControlsVisibilityLiveData.map { Event(it, true) }

    private val _playerMainControlsVisibilityLiveData = MutableLiveData<Boolean>()
    val onPlayerMainControlsVisibilityChangeEvent =
        _playerMainControlsVisibilityLiveData.map { Event(it, true) }

    private val _playerBottomControlsVisibilityLiveData = MutableLiveData<Boolean>()
    val onPlayerBottomControlsVisibilityChangeEvent =
        _playerBottomControlsVisibilityLiveData.map { Event(it, true) }

    private val _playerControlsHideOnClickStateLiveData = MutableLiveData<Boolean>()
    val onPlayerControlsHideOnClickStateChangeEvent =
        _playerControlsHideOnClickStateLiveData.map { Event(it, true) }

    private val _playbackErrorState = MutableLiveData<Boolean>()
    val onPlayerPlaybackErrorStateChangeEvent =
        _playbackErrorState.map { Event(it, true) }

    private val _onStartPlaybackAction = EventMutableLiveData<MediaBundle>()
    val onStartPlaybackEvent = _onStartPlaybackAction.asEventLiveData()

    private val _onClearPlayerAction = EventMutableLiveDataVoid()
    val onClearPlayerEvent = _onClearPlayerAction.asEventLiveData()

    private val _onOpenFullScreenAction = EventMutableLiveData<MediaObject>()
    val onOpenFullScreenEvent = _onOpenFullScreenAction.asEventLiveData()


    /**
     * Example: buffering before the first ready report keeps the bottom controls hidden because
     * the flag is false. A ready report with playWhenReady then sets the flag, shows the bottom
     * controls and hides the overall controls once.
     */
    fun onPlayerStateChanged(
        playerState: Int,
        playWhenReady: Boolean,
        playbackPosition: Long
    ) {
        videoPosition = playbackPosition

        // Player states: 1 idle, 2 buffering, 3 ready, 4 ended
        when (playerState) {
            1 -> {
                playbackInitialized = false
                _playerBottomControlsVisibilityLiveData.value = false
                _playerControlsHideOnClickStateLiveData.value = false
            }

            2 -> {
                _playerBottomControlsVisibilityLiveData.value = playbackInitialized
                _playerControlsHideOnClickStateLiveData.value = playbackInitialized
            }

            3 -> {
                // isPlaying is true only on the transition into started playback, so later ready
                // reports leave overall control visibility untouched.
                val isPlaying = if (!playbackInitialized && playWhenReady) {
                    playbackInitialized = true
                    true
                } else {
                    false
                }
                _playerBottomControlsVisibilityLiveData.value = playbackInitialized
                _playerControlsHideOnClickStateLiveData.value = playbackInitialized
                if (isPlaying) {
                    _playerControlsVisibilityLiveData.value = false
                }
            }

            // Clearing the flag here means a replay's next ready report hides the controls again,
            // while the bottom controls stay shown after the end.
            4 -> {
                playbackInitialized = false
                _playerBottomControlsVisibilityLiveData.value = true
                _playerControlsHideOnClickStateLiveData.value = false
            }
        }
    }

    /**
     * The throwable is not read; the error flag stays true until play resets it.
     */
    fun onPlaybackError(throwable: Throwable) {
        _playbackErrorState.value = true
        clearPlayer()
    }

    /**
     * The preview is posted before the controls are reset to their pre-playback layout.
     */
    fun update() {
        _onPreviewUpdateAction.call(Optional(mediaObject))
        prepareViewForPlayback()
    }

    fun play() {
        _playbackErrorState.value = false
        _onStartPlaybackAction.call(MediaBundle(mediaObject, videoPosition))
    }

    private fun prepareViewForPlayback() {
        _playerMainControlsVisibilityLiveData.value = true
        _playerBottomControlsVisibilityLiveData.value = false
        _playerControlsHideOnClickStateLiveData.value = false
        _playerControlsVisibilityLiveData.value = true
    }

    fun clearResources() {
        clearPlayer()
    }

    /**
     * clearPlayer does not touch videoPosition, so the position written into the shared media
     * object is the last reported one.
     */
    fun openFullScreen() {
        clearPlayer()
        mediaObject?.run {
            mediaPosition = videoPosition
            _onOpenFullScreenAction.call(this)
        }
    }

    private fun clearPlayer() {
        playbackInitialized = false
        _onClearPlayerAction.call()
    }
}
