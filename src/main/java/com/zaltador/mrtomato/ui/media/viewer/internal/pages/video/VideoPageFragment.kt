/*
 * Shows a single video as a page and keeps a video view in step with a view model. The fragment
 * forwards lifecycle and user actions to the view model: update on resume, clearResources on
 * pause, play and full-screen taps. It then renders the one-shot events it observes. Starting
 * playback builds the player in initPlayer, and its state and errors flow back through
 * playerEventListener. The clear event releases the player in clearPlayer after the last state and
 * position have been reported.
 */
package com.zaltador.mrtomato.ui.media.viewer.internal.pages.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener
import com.zaltador.mrtomato.ui.media.common.MediaBundle
import com.zaltador.mrtomato.databinding.FragmentPageMediaBinding
import com.zaltador.mrtomato.views.video.OnControlsCallback
import com.zaltador.mrtomato.views.video.OnFullScreenListener

class VideoPageFragment: BaseFragment() {

    companion object {

        /**
         * The media object travels in the arguments under a literal key, so any code reading these
         * arguments must use the same string.
         */
        fun newInstance(mediaObject: MediaObject): VideoPageFragment {
            return VideoPageFragment().apply {
                arguments = bundleOf(
                    "KEY_ARG_MEDIA_OBJECT" to mediaObject
                )
            }
        }
    }

    private val viewModel: VideoPageViewModel by viewModels()

    private val binding by viewBinding {
        FragmentPageMediaBinding.inflate(layoutInflater)
    }

    /**
     * Null while no playback is active. initPlayer creates it only when null and clearPlayer
     * resets it, so at most one instance lives in this fragment at a time.
     */
    private var player: SimpleExoPlayer? = null

    /** Listener for events of playback for the player */
    private val playerEventListener = object : Player.EventListener {

        /**
         * Listens state of the video playback.
         * @param playWhenReady indicates the status of the playback in this time
         * @param playbackState indicates the state in this time
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Falls back to 0 when no player is set.
            val position = player?.contentPosition ?: 0L
            viewModel.onPlayerStateChanged(playbackState, playWhenReady, position)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            viewModel.onPlaybackError(error)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onSetUpViews() {
        // Initial view state before any view model event arrives: artwork can show, controls do
        // not hide on click, and the timeline group is hidden.
        binding.videoPlayerView.apply {
            useArtwork = true
            setChangeFullScreenState(false)
            controlsHideOnClick = false
            setBottomControlsTimelineGroupVisible(false)

            setOnControlsCallBack(object : OnControlsCallback {
                override fun onPlay() {
                    viewModel.play()
                }
            })

            setOnFullScreenListener(object : OnFullScreenListener {
                override fun openFullScreen() {
                    // Keeps the view itself out of full-screen mode; the full-screen request is
                    // passed on to the view model instead.
                    binding.videoPlayerView.setFullScreen(false)
                    viewModel.openFullScreen()
                }

                override fun exitFullScreen() {}
            })
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onPreviewUpdateEvent.observeEvent(viewLifecycleOwner) { event ->
            updateImagePreview(event.value)
        }

        viewModel.onPlayerControlsVisibilityChangeEvent.observeEvent(viewLifecycleOwner) { visibilityStatus ->
            if (visibilityStatus) {
                showPlayerControls()
            } else {
                hidePlayerControls()
            }
        }

        viewModel.onPlayerMainControlsVisibilityChangeEvent.observeEvent(viewLifecycleOwner) {
            setPlayerMainControlsVisibility(it)
        }

        viewModel.onPlayerBottomControlsVisibilityChangeEvent.observeEvent(viewLifecycleOwner) {
            setPlayerBottomControlsVisibility(it)
        }

        viewModel.onPlayerControlsHideOnClickStateChangeEvent.observeEvent(viewLifecycleOwner) {
            setPlayerControlsHideOnClick(it)
        }

        viewModel.onStartPlaybackEvent.observeEvent(viewLifecycleOwner) { event ->
            initPlayer(event)
        }

        // True shows the ERROR_VIDEO text, while false passes null so the message is cleared.
        viewModel.onPlayerPlaybackErrorStateChangeEvent.observeEvent(viewLifecycleOwner) { error ->
            binding.videoPlayerView.setCustomErrorMessage(
                if (error) getString(R.string.ERROR_VIDEO) else null
            )
        }

        viewModel.onClearPlayerEvent.observeEvent(viewLifecycleOwner) {
            clearPlayer()
        }

        viewModel.onOpenFullScreenEvent.observeEvent(viewLifecycleOwner) { event ->
            openFullScreen(event)
        }
    }

    /**
     * Each resume asks the view model to refresh, and each pause asks it to free resources, so
     * playback follows the fragment being in the foreground.
     */
    override fun onResume() {
        super.onResume()

        viewModel.update()
    }

    override fun onPause() {
        super.onPause()

        viewModel.clearResources()
    }

    private fun updateImagePreview(mediaObject: MediaObject?) {
        binding.videoPlayerView.showArtwork()

        ImageLoader(mediaObject, R.drawable.no_photo).loadIntoImageView(this, binding.videoPlayerView.artworkView)
    }

    private fun showPlayerControls() {
        binding.videoPlayerView.showController()
    }

    private fun hidePlayerControls() {
        binding.videoPlayerView.hideController()
    }

    private fun setPlayerMainControlsVisibility(visibility: Boolean) {
        binding.videoPlayerView.setMainControlsVisibility(visibility)
    }

    private fun setPlayerBottomControlsVisibility(visible: Boolean) {
        binding.videoPlayerView.setBottomControlsTimelineGroupVisible(visible)
    }

    private fun setPlayerControlsHideOnClick(controlsHideOnClick: Boolean) {
        binding.videoPlayerView.controlsHideOnClick = controlsHideOnClick
    }

    /**
     * Initializes a player for a playing video from the given playback position.
     */
    private fun initPlayer(mediaBundle: MediaBundle) {
        // A start event that arrives while a player exists only rebinds it to the view. The media
        // source and position of that later event are not applied.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context)

            val dataSourceFactory = TomatoApp.getInstance()
                .videoModule
                .buildDataSourceFactory(TomatoApp.getInstance().session.headers)
            val source = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mediaBundle.mediaObject?.getGetAsUri())

            // Prepares, seeks to the saved position and starts, then attaches the listener. From
            // then on, every state change reports the current contentPosition to the view model.
            player?.apply {
                prepare(source)
                seekTo(mediaBundle.playbackPosition)
                playWhenReady = true
                addListener(playerEventListener)
            }
        }

        binding.videoPlayerView.player = player
    }

    /**
     * Clears resources for a player.
     */
    private fun clearPlayer() {
        player?.apply {
            // Reports an idle state with the current position before the listener is removed.
            // After removal, the stop and release below send nothing to the view model, so this
            // call is how it learns the final position.
            viewModel.onPlayerStateChanged(Player.STATE_IDLE, playWhenReady, contentPosition)
            removeListener(playerEventListener)
            stop()
            release()
        }
        // Clearing the field lets the next start event build a new player, and setting the view's
        // player to null detaches the released instance.
        player = null
        binding.videoPlayerView.player = player
    }

    /**
     * If the parent fragment does not implement OnShowMediaItemListener, the request is dropped
     * without effect.
     */
    private fun openFullScreen(mediaObject: MediaObject) {
        (parentFragment as? OnShowMediaItemListener)?.onShowMediaItem(mediaObject.mediaPosition)
    }
}
