/*
 * Builds and starts Glide requests that show a MediaObject in an ImageView, picking one of three
 * paths: a local URI, a remote file name with a small thumbnail shown first, or a single frame
 * taken from a video. Callers chain setters that change this instance and return it, then call
 * loadIntoImageView. The fields those setters write are only read when the request is built, so
 * every setter must run before the load call. With afterPreDraw, the load waits until the view
 * reports its measured size and uses that size for the request.
 */
package com.zaltador.mrtomato.media

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.zaltador.mrtomato.utils.afterPreDraw
import com.zaltador.mrtomato.utils.orFalse

open class ImageLoader private constructor(
    private val mediaObject: MediaObject?,
    private val placeholderWrapper: PlaceholderWrapper
) {
    /**
     * A null resource id gives an empty wrapper, and the placeholder extension below then leaves
     * the request options unchanged.
     */
    constructor(mediaObject: MediaObject?, placeholderResId: Int?) : this(
        mediaObject,
        placeholderResId.let {
            if (it != null) {
                PlaceholderWrapper.from(
                    it
                )
            } else {
                PlaceholderWrapper.empty()
            }
        }
    )

    constructor(mediaObject: MediaObject?, placeholderDrawable: Drawable) : this(
        mediaObject,
        PlaceholderWrapper.from(placeholderDrawable)
    )

    /**
     * Only the URI and file-name paths report to this listener; the video-frame path loads through
     * asBitmap and reports to bitmapListener instead.
     */
    protected var drawableListener: RequestListener<Drawable>? = null

    protected var bitmapListener: RequestListener<Bitmap>? = null

    /**
     * Only the afterPreDraw path sets this. Once set, it is never cleared, so every later load
     * made with this instance also uses the same override size.
     */
    private var customDimensions: Dimensions? = null

    private var circleCrop = false

    /**
     * Chooses the URL of the full request in loadFromFileName; the URI and video-frame paths do
     * not read it.
     */
    private var imageSize = MediaUtil.ImageSize.W300xH300

    private var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL

    /**
     * Like every setter here, this changes shared state and returns the same instance, so a reused
     * loader keeps earlier choices.
     */
    fun circleCrop(): ImageLoader {
        circleCrop = true
        return this
    }

    fun drawableListener(drawableListener: RequestListener<Drawable>?): ImageLoader {
        this.drawableListener = drawableListener
        return this
    }

    fun bitmapListener(bitmapListener: RequestListener<Bitmap>?): ImageLoader {
        this.bitmapListener = bitmapListener
        return this
    }

    fun imageSize(imageSize: MediaUtil.ImageSize): ImageLoader {
        this.imageSize = imageSize
        return this
    }

    fun diskCacheStrategy(diskCacheStrategy: DiskCacheStrategy): ImageLoader {
        this.diskCacheStrategy = diskCacheStrategy
        return this
    }

    open fun loadIntoImageView(parentView: View, imageView: ImageView, afterPreDraw: Boolean = false) {
        loadIntoImageViewInternal(GlideApp.with(parentView), imageView, afterPreDraw)
    }

    open fun loadIntoImageView(fragment: Fragment, imageView: ImageView, afterPreDraw: Boolean = false) {
        loadIntoImageViewInternal(GlideApp.with(fragment), imageView, afterPreDraw)
    }

    /**
     * With afterPreDraw set, nothing loads until the view's pre-draw callback runs; its width and
     * height then become the override size used by the request.
     */
    private fun loadIntoImageViewInternal(glideRequests: GlideRequests, imageView: ImageView, afterPreDraw: Boolean) {
        if (afterPreDraw) {
            // Wait until the view is measured so the request can be sized to it
            imageView.afterPreDraw { w, h ->
                customDimensions = Dimensions(w, h)
                performLoadIntoImageView(glideRequests, imageView)
            }
        } else {
            performLoadIntoImageView(glideRequests, imageView)
        }
    }

    private fun performLoadIntoImageView(glideRequests: GlideRequests, imageView: ImageView) {
        val isVideo = mediaObject?.isVideo().orFalse()
        val isLocalUri = mediaObject?.isLocalUri().orFalse()
        // The local-URI check comes first, so a local video is always decoded from its URI even if
        // it has a thumbnail. A remote video with a thumbnail loads the thumbnail's file name. A
        // remote video without one decodes a frame from the original URL. For a null mediaObject
        // both flags are false, so it falls through to loadFromFileName with a null file name.
        when {
            isLocalUri -> {
                when {
                    isVideo -> glideRequests.loadFromVideoFrame(imageView)
                    else -> glideRequests.loadImageFromUri(imageView)
                }
            }
            isVideo -> {
                when (mediaObject?.thumbnail) {
                    null -> glideRequests.loadFromVideoFrame(imageView)
                    else -> glideRequests.loadFromFileName(
                        imageView,
                        mediaObject.thumbnail?.fileName
                    )
                }
            }
            else -> glideRequests.loadFromFileName(imageView, mediaObject?.fileName)
        }
    }

    /**
     * One request straight from the URI, with no thumbnail preview and no use of imageSize.
     */
    private fun GlideRequests.loadImageFromUri(imageView: ImageView) {
        this
            .load(mediaObject?.uri)
            .apply(
                RequestOptions()
                    .run {
                        // Each run block returns the options so the chain can go on: with circle
                        // crop applied or unchanged, then with the measured size applied only when
                        // customDimensions is set.
                        if (circleCrop) {
                            circleCrop()
                        } else {
                            this
                        }
                    }
                    .run { customDimensions?.let { override(it.width, it.height) } ?: this }
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderWrapper)
            )
            .listener(drawableListener)
            .into(imageView)
    }

    private fun GlideRequests.loadFromFileName(imageView: ImageView, fileName: String?) {
        // The thumbnail request uses the same crop, size and cache options but no placeholder.
        // Glide shows it until the full-size request below finishes.
        val thumbnailReq = this
            .load(MediaUtil.getMediaItemUrlThumbnail(fileName))
            .apply(
                RequestOptions()
                    .run {
                        if (circleCrop) {
                            circleCrop()
                        } else {
                            this
                        }
                    }
                    .run { customDimensions?.let { override(it.width, it.height) } ?: this }
                    .diskCacheStrategy(diskCacheStrategy)
            )
        // ORIGINAL selects the unsized URL. Any other size, such as the default W300xH300, goes to
        // getSizedMediaItemUrl.
        val requestBuilder = this
            .load(
                when (imageSize == MediaUtil.ImageSize.ORIGINAL) {
                    true -> MediaUtil.getOriginalMediaItemUrl(
                        fileName
                    )
                    else -> MediaUtil.getSizedMediaItemUrl(fileName, imageSize)
                }
            )
            .thumbnail(thumbnailReq)
            .apply(
                RequestOptions()
                    .run {
                        if (circleCrop) {
                            circleCrop()
                        } else {
                            this
                        }
                    }
                    .run { customDimensions?.let { override(it.width, it.height) } ?: this }
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderWrapper)
            )
        // The listener sits only on the full request, so loading the thumbnail alone does not call
        // it.
        requestBuilder
            .listener(drawableListener)
            .into(imageView)
    }

    private fun GlideRequests.loadFromVideoFrame(imageView: ImageView) {
        // Loading as a bitmap lets Glide decode a video frame, and this is why bitmapListener is
        // used here.
        val requestBuilder = this
            .asBitmap()
            .run {
                when {
                    // This function is reached from both the local and the remote video branches,
                    // so the source is chosen again here: the URI for local media, otherwise the
                    // original URL.
                    mediaObject != null && mediaObject.isLocalUri() -> load(mediaObject.uri)
                    else -> load(MediaUtil.getOriginalMediaItemUrl(mediaObject?.fileName))
                }
            }
            .apply(
                RequestOptions()
                    .run {
                        if (circleCrop) {
                            circleCrop()
                        } else {
                            this
                        }
                    }
                    .run { customDimensions?.let { override(it.width, it.height) } ?: this }
                    .diskCacheStrategy(diskCacheStrategy)
                    .frame(FRAME_TIME_MACROS)
                    .placeholder(placeholderWrapper)
            )
        requestBuilder
            .listener(bitmapListener)
            .into(imageView)
    }

    /**
     * An EMPTY wrapper falls to the else branch and returns the options as they are.
     */
    private fun RequestOptions.placeholder(wrapper: PlaceholderWrapper) =
        when (wrapper.type) {
            PlaceholderWrapper.Type.DRAWABLE -> placeholder(wrapper.drawable)
            PlaceholderWrapper.Type.RESOURCE_ID -> placeholder(wrapper.resId)
            else -> this
        }

    private data class Dimensions(val width: Int, val height: Int)

    /**
     * The factory methods in the companion object are the only way to build one. The private
     * constructors fill in only the value, and the factory then sets type.
     */
    private class PlaceholderWrapper private constructor() {
        /**
         * Starts as EMPTY and stays so for empty(); the from overloads set it after construction
         * to match the value they stored.
         */
        var type = Type.EMPTY
        var isEmpty = type == Type.EMPTY
        var resId = 0
            private set
        var drawable: Drawable? = null
            private set

        private constructor(resId: Int) : this() {
            this.resId = resId
        }

        private constructor(drawable: Drawable) : this() {
            this.drawable = drawable
        }

        /**
         * Plain Int constants, read by the placeholder extension to choose which stored value to
         * apply.
         */
        object Type {
            const val EMPTY = 0
            const val RESOURCE_ID = 1
            const val DRAWABLE = 2
        }

        companion object {
            fun empty(): PlaceholderWrapper {
                return PlaceholderWrapper()
            }

            fun from(resId: Int): PlaceholderWrapper {
                val placeholder = PlaceholderWrapper(resId)
                placeholder.type = Type.RESOURCE_ID
                return placeholder
            }

            fun from(drawable: Drawable): PlaceholderWrapper {
                val placeholder = PlaceholderWrapper(drawable)
                placeholder.type = Type.DRAWABLE
                return placeholder
            }
        }
    }

    companion object {
        /**
         * Passed to Glide's frame option, which reads its value in microseconds, so 2,000,000
         * selects the frame at two seconds into the video.
         */
        const val FRAME_TIME_MACROS = 2_000_000L
    }
}
