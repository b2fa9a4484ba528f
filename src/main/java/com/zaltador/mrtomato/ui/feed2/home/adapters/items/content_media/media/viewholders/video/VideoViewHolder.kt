/*
 * Plays one feed video page through the player handed out by MediaPlayerSingleton. onBind reads
 * the payloads to decide whether the media was replaced and whether to start or stop.
 * startPlayback builds a player with the session's headers, and releasePlayer is the single exit
 * path for unbind, errors, inactive binds and the singleton taking the player away. The player
 * field and mediaObject are shared by these paths: the position releasePlayer saves into
 * mediaObject is where the next startPlayback seeks.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders.video

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentPageMediaBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaPlayerSingleton
import com.zaltador.mrtomato.ui.common.BaseListAdapter.PayloadsHolder
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.entity.FeedItemMediaEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders.FeedMediaPayloads
import com.zaltador.mrtomato.utils.setOnClickListenerWithInterval

/**
 * A video page of a feed item's media. The active page plays from its saved position; when it
 * stops being active, is recycled or loses the shared player, the reached position goes to
 * onContentPositionChanged. A tap opens the media with the current position.
 */
class VideoViewHolder(
    private val binding: FragmentPageMediaBinding,
    private val onMediaClick: ((Int, Long) -> Unit)?,
    private val onContentPositionChanged: ((Int, Long) -> Unit)?
) : RecyclerView.ViewHolder(binding.root), MediaPlayerSingleton.OnDestroyInstanceListener {

    /**
     * Null means nothing plays; startPlayback returns early while it is set, so a second start is
     * ignored.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Kept after release so the reached position can be stored and a tap can still report it.
     */
    private var mediaObject: MediaObject? = null

    private val playerEventListener = object : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            // Any playback error frees the player and shows the artwork; there is no retry.
            releasePlayer()
        }
    }

    init {
        with(binding.videoPlayerView) {
            useArtwork = true
            setChangeFullScreenState(false)
            hideController()
            setOnTouchListener(::onVideoTouch)
            setOnClickListenerWithInterval {
                // The tap reports the live position while playing, otherwise the saved one.
                onMediaClick?.invoke(adapterPosition, currentPlaybackPosition())
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onVideoTouch(view: android.view.View, event: MotionEvent): Boolean {
        // Taps open the media instead of toggling the player controls.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Firing the click only on ACTION_UP means one tap gives one click through the
            // interval-guarded click listener.
            view.performClick()
        }
        // Consuming every event keeps PlayerView from showing its controls.
        return true
    }

    fun onBind(item: FeedItemMediaEntity, payloads: PayloadsHolder) {
        val mediaChanged = payloads.isNeedToUpdate(FeedMediaPayloads.MEDIA_CHANGED)
        if (mediaChanged) {
            // Released before mediaObject is replaced, so the old video's position goes to the old
            // object.
            releasePlayer()
            mediaObject = item.mediaObject
            binding.videoPlayerView.showArtwork()
            ImageLoader(item.mediaObject, item.placeholderResId)
                .loadIntoImageView(itemView, binding.videoPlayerView.artworkView)
        }
        // New media also runs this branch, so replaced media on an active page starts at once.
        if (mediaChanged || payloads.isNeedToUpdate(FeedMediaPayloads.MEDIA_STATE_CHANGED)) {
            if (item.isActive) {
                startPlayback(item.mediaObject)
            } else {
                releasePlayer()
            }
        }
    }

    /**
     * Called when the holder is recycled.
     */
    fun onUnbind() {
        releasePlayer()
    }

    /**
     * The shared player is handed to another video.
     */
    override fun onDestroyed() {
        releasePlayer()
    }

    private fun startPlayback(media: MediaObject) {
        if (player != null) {
            return
        }
        // Without a uri nothing plays and the artwork stays.
        val uri = media.getGetAsUri() ?: return
        val app = TomatoApp.getInstance()
        // Passing this registers onDestroyed for when the singleton hands the player to another
        // video. With no instance, the page stays on its artwork.
        val newPlayer = MediaPlayerSingleton.getNewInstance(itemView.context, this) ?: return
        val dataSourceFactory = app.videoModule.buildDataSourceFactory(app.session.headers)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
        newPlayer.addListener(playerEventListener)
        newPlayer.setMediaSource(mediaSource)
        newPlayer.prepare()
        // Seeks to the stored position, so a page that was active before resumes where it stopped.
        newPlayer.seekTo(media.mediaPosition)
        newPlayer.playWhenReady = true
        player = newPlayer
        binding.videoPlayerView.player = newPlayer
    }

    /**
     * Reports the reached position and frees the player; the preview picture shows again.
     */
    private fun releasePlayer() {
        val current = player ?: return
        // Clearing the field first makes a second releasePlayer call return at the first line.
        player = null
        // The position is read before stop and release, while the player still holds it.
        val position = current.contentPosition
        mediaObject?.mediaPosition = position
        current.removeListener(playerEventListener)
        current.stop()
        current.release()
        binding.videoPlayerView.player = null
        binding.videoPlayerView.showArtwork()
        // A detached holder still saves the position into mediaObject but reports nothing.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            onContentPositionChanged?.invoke(adapterPosition, position)
        }
    }

    /**
     * Order of fallbacks: live player, then saved position, then 0.
     */
    private fun currentPlaybackPosition(): Long = player?.contentPosition ?: mediaObject?.mediaPosition ?: 0L
}
