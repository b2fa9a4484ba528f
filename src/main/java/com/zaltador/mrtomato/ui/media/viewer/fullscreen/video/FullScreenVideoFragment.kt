/*
 * Plays one video full screen with ExoPlayer, with a view model deciding what happens and when.
 * The fragment passes lifecycle changes, control taps and player callbacks to the view model, and
 * applies the one-shot events the view model sends back to the player view. Playback starts only
 * on the start event and ends only on the clear event. The player field is the only mutable state:
 * initPlayer creates it, clearPlayer releases and nulls it, and both point the view at its current
 * value.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen.video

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
import com.zaltador.mrtomato.views.video.OnControlsCallback
import com.zaltador.mrtomato.views.video.OnFullScreenListener

class FullScreenVideoFragment : BaseFragment() {

    private val binding by viewBinding { FragmentFullScreenVideoBinding.inflate(layoutInflater) }

    private val viewModel: FullScreenVideoViewModel by viewModels()

    /**
     * Null whenever no player is live. initPlayer builds one only while this is null, and
     * clearPlayer sets it back, so at most one instance is held at a time.
     */
    private var player: SimpleExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    /**
     * Fixed full-screen setup: artwork is off until a preview arrives, controls stay on tap, and
     * the timeline is hidden. Events from the view model can later change each of these. Play taps
     * go to the view model rather than straight to the player.
     */
    override fun onSetUpViews() {
        binding.videoPlayerView.useArtwork = false
        binding.videoPlayerView.isFullScreen = true
        binding.videoPlayerView.setChangeFullScreenState(false)
        binding.videoPlayerView.setControlsHideOnClick(false)
        binding.videoPlayerView.setBottomControlsTimelineGroupVisible(false)
        binding.videoPlayerView.setOnControlsCallBack(object : OnControlsCallback {
            override fun onPlay() {
                viewModel.play()
            }
        })
        binding.videoPlayerView.setOnFullScreenListener(object : OnFullScreenListener {
            // The screen is already full screen, so opening does nothing; only the exit callback
            // matters.
            override fun openFullScreen() {}
            override fun exitFullScreen() {
                viewModel.exit()
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onPreviewUpdateEvent.observeEvent(viewLifecycleOwner) {
            updateImagePreview(it.value)
        }
        viewModel.onPlayerControlsVisibilityChangeEvent.observeEvent(viewLifecycleOwner) {
            if (it) {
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
        viewModel.onStartPlaybackEvent.observeEvent(viewLifecycleOwner) {
            initPlayer(mediaBundle = it)
        }
        // True shows the localized video error text over the player; false passes null instead of
        // a message.
        viewModel.onPlayerPlaybackErrorStateChangeEvent.observeEvent(viewLifecycleOwner) {
            binding.videoPlayerView.setCustomErrorMessage(
                if (it) {
                    getString(R.string.ERROR_VIDEO)
                } else {
                    null
                }
            )
        }
        viewModel.onClearPlayerEvent.observeEvent(viewLifecycleOwner) {
            clearPlayer()
        }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    /**
     * Pairs with onPause: the view model is asked to update each time the screen becomes visible
     * again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.update()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so leaving the screen goes through the view model's clearing path.
        viewModel.clearResources()
    }

    private fun updateImagePreview(mediaObject: MediaObject?) {
        // Artwork is switched on before loading, so the preview can show even though setup turned
        // artwork off. The image loads at original size, with no_photo passed to the loader.
        binding.videoPlayerView.showArtwork()
        ImageLoader(mediaObject, R.drawable.no_photo)
            .imageSize(MediaUtil.ImageSize.ORIGINAL)
            .loadIntoImageView(fragment = this@FullScreenVideoFragment,
                imageView = binding.videoPlayerView.artworkView)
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

    private fun initPlayer(mediaBundle: MediaBundle) {
        // A repeated start event while a player exists skips setup and only reattaches that player
        // to the view, so playback is not prepared or sought again.
        if (null == player) {
            player = ExoPlayerFactory.newSimpleInstance(context)
            // The data source factory is built with the session headers, so video requests get
            // them from here.
            val dataSourceFactory = TomatoApp.getInstance().videoModule.buildDataSourceFactory(TomatoApp.getInstance().session.headers)
            val mediaSourceFactory = ExtractorMediaSource.Factory(dataSourceFactory)
            // A null media object makes the URI argument null as well.
            val mediaSource = mediaSourceFactory.createMediaSource(mediaBundle.mediaObject?.getGetAsUri())
            player?.apply {
                this.addListener(playerEventListener)
                this.prepare(mediaSource)
                // The seek runs before playWhenReady is set. A saved position of 12000 ms
                // therefore starts playback at 12 s rather than at 0.
                this.seekTo(mediaBundle.playbackPosition)
                this.playWhenReady = true
            }
        }
        binding.videoPlayerView.player = player
    }

    /**
     * Each state change carries the player's current content position, or 0 when the field is
     * already null.
     */
    private val playerEventListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            viewModel.onPlayerStateChanged(playerState = playbackState, playWhenReady = playWhenReady,
                playbackPosition = player?.contentPosition ?: 0L)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            viewModel.onPlaybackError(throwable = error)
        }
    }

    private fun clearPlayer() {
        player?.let {
            // IDLE is reported by hand because the listener is removed before stop(), so the
            // stop's own state change never reaches the view model. The position is read while the
            // player is still unreleased.
            viewModel.onPlayerStateChanged(Player.STATE_IDLE, it.playWhenReady, it.contentPosition)
            it.removeListener(playerEventListener)
            it.stop()
            it.release()
        }
        player = null
        // Detaches the view from the released player.
        binding.videoPlayerView.player = player
    }

    companion object {
        /**
         * The media object is stored under KEY_ARG_MEDIA_OBJECT, and bundleOf accepts it only if
         * it is a type a Bundle can hold, such as Parcelable or Serializable.
         */
        fun newInstance(mediaObject: MediaObject): FullScreenVideoFragment =
            FullScreenVideoFragment()
                .apply {
                    arguments = bundleOf(
                        "KEY_ARG_MEDIA_OBJECT" to mediaObject,
                    )
                }
    }

}
