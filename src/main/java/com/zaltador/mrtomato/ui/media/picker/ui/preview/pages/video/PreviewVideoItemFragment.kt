/*
 * Plays one video inside a full-screen preview page. Lifecycle and player callbacks are passed to
 * PreviewVideoItemViewModel. One-shot events from that view model, observed under the view
 * lifecycle, load artwork, toggle control groups, start playback, show an error text, release the
 * player or exit. onResume calls update and onPause calls clearResources. Between those calls, the
 * only ExoPlayer instance lives in this fragment: initPlayer creates it and clearPlayer releases
 * it.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.video

import android.content.Context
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
import com.zaltador.mrtomato.databinding.FragmentFullScreenVideoBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.common.MediaBundle
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.listener.OnFragmentInteractionListener
import com.zaltador.mrtomato.views.video.OnControlsCallback
import com.zaltador.mrtomato.views.video.OnFullScreenListener
import com.zaltador.mrtomato.views.video.PlayerControlView
import com.zaltador.mrtomato.views.video.PlayerView

class PreviewVideoItemFragment : BaseFragment() {

    /**
     * Created with viewModels(), so the view model belongs to this page fragment and outlives
     * configuration changes of it.
     */
    private val viewModel: PreviewVideoItemViewModel by viewModels()
    private val binding: FragmentFullScreenVideoBinding by viewBinding {
        FragmentFullScreenVideoBinding.inflate(layoutInflater)
    }
    /**
     * Stays null when the parent fragment does not implement the interface, and then controller
     * visibility changes are dropped.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Null whenever no playback is prepared; initPlayer fills it and clearPlayer releases it and
     * resets it.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Registered in initPlayer and removed in clearPlayer before stop, so the stop and release
     * transitions are not reported through it.
     */
    private val playerEventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Falls back to 0 if the field was already cleared when the callback arrives.
            val currentPosition = player?.contentPosition ?: 0L
            viewModel.onPlayerStateChanged(playbackState, playWhenReady, currentPosition)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            viewModel.onPlaybackError(error)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast yields null instead of throwing when there is no parent or it lacks the
        // interface.
        mListener = parentFragment as? OnFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onSetUpViews() {
        with(binding) {
            videoPlayerView.apply {
                setUseArtwork(false)
                setFullScreen(true)
                setFullScreenVisible(false)
                setChangeFullScreenState(false)
                // Controls stay up on taps at first; a view model event can change this through
                // setPlayerControlsHideOnClick.
                setControlsHideOnClick(false)

                setBottomControlsTimelineGroupVisible(false)
                setOnControlsCallBack(object : OnControlsCallback {
                    // Play taps go to the view model rather than the player, so playback starts
                    // only through onStartPlaybackEvent.
                    override fun onPlay() {
                        viewModel.play()
                    }
                })
                setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
                    override fun onVisibilityChange(visibility: Int) {
                        mListener?.onVisibilityChange(visibility == View.VISIBLE)
                    }
                })

                // Both callbacks are empty because the page is already full screen and its toggle
                // is hidden.
                setOnFullScreenListener(object : OnFullScreenListener {
                    override fun openFullScreen() {
                        // no-op
                    }

                    override fun exitFullScreen() {
                        // no-op
                    }
                })
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        observeEvent(viewModel.onPreviewUpdateEvent, viewLifecycleOwner) { event ->
            updateImagePreview(event.value)
        }
        observeEvent(viewModel.onPlayerControlsVisibilityChangeEvent, viewLifecycleOwner) { event ->
            if (event) {
                showPlayerControls()
            } else{
                hidePlayerControls()
            }
        }
        observeEvent(
            viewModel.onPlayerMainControlsVisibilityChangeEvent,
            viewLifecycleOwner,
        ) { event ->
            setPlayerMainControlsVisibility(event)
        }
        observeEvent(
            viewModel.onPlayerBottomControlsVisibilityChangeEvent,
            viewLifecycleOwner,
        ) { event ->
            setPlayerBottomControlsVisibility(event)
        }
        observeEvent(
            viewModel.onPlayerControlsHideOnClickStateChangeEvent,
            viewLifecycleOwner,
        ) { event ->
            setPlayerControlsHideOnClick(event)
        }
        // initPlayer ignores the bundle when a player already exists and only rebinds it to the
        // view.
        observeEvent(viewModel.onStartPlaybackEvent, viewLifecycleOwner) { event ->
            initPlayer(event)
        }
        observeEvent(
            viewModel.onPlayerPlaybackErrorStateChangeEvent,
            viewLifecycleOwner,
        ) { event ->
            binding.videoPlayerView.setCustomErrorMessage(if (event) {
                // true shows the ERROR_VIDEO text, false passes null to clear it.
                getString(R.string.ERROR_VIDEO)
            } else {
                null
            })
        }
        observeEvent(viewModel.onClearPlayerEvent, viewLifecycleOwner) {
            clearPlayer()
        }
        observeEvent(viewModel.onExitEvent, viewLifecycleOwner) {
            exitCurrent()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.update()
    }

    override fun onPause() {
        super.onPause()
        viewModel.clearResources()
    }

    /**
     * Switches the view to its artwork before loading, with no_photo given as the placeholder, at
     * original image size.
     */
    private fun updateImagePreview(mediaObject: MediaObject?) {
        binding.videoPlayerView.showArtwork()
        ImageLoader(
            mediaObject = mediaObject,
            placeholderResId = R.drawable.no_photo,
        ).imageSize(MediaUtil.ImageSize.ORIGINAL)
            .loadIntoImageView(
                this,
                binding.videoPlayerView.artworkView,
            )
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
        binding.videoPlayerView.setControlsHideOnClick(controlsHideOnClick)
    }

    /**
     * Example: a bundle with playbackPosition 12000 prepares the source, seeks to 12000 ms and
     * starts playing from the 12-second mark once ready.
     */
    private fun initPlayer(mediaBundle: MediaBundle) {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context)
            // The data source gets the current session headers, so each video request carries
            // them.
            val dataSourceFactory =  TomatoApp.getInstance().videoModule.buildDataSourceFactory(
                TomatoApp.getInstance().session.headers,
            )
            val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaBundle.mediaObject?.getGetAsUri())
            player?.run {
                addListener(playerEventListener)
                prepare(mediaSource)
                seekTo(mediaBundle.playbackPosition)
                playWhenReady = true
            }
        }
        // Runs even when the player already existed, so a recreated view is reattached to the live
        // player.
        binding.videoPlayerView.player = player
    }

    private fun clearPlayer() {
        player?.run {
            // Reports STATE_IDLE with the current position before release, because contentPosition
            // can only be read while the player is still live; the view model thus learns where
            // playback stopped.
            viewModel.onPlayerStateChanged(Player.STATE_IDLE, playWhenReady, contentPosition)
            removeListener(playerEventListener)
            stop()
            release()
        }
        player = null
        // Detaches the released player from the view so the view keeps no reference to it.
        binding.videoPlayerView.player = player
    }

    companion object {

        fun newInstance(item: Item): PreviewVideoItemFragment = PreviewVideoItemFragment().apply {
            // The item travels in the fragment arguments under the key "extra_item".
            arguments = bundleOf("extra_item" to item)
        }
    }
}
