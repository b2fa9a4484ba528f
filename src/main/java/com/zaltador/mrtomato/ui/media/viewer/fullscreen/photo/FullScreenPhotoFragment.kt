/*
 * Shows one photo full-screen in a zoomable view. newInstance puts the media object into the
 * arguments, and the view model reads it from its saved-state handle. Each update event from the
 * view model loads the original-size image into the view. onSetUpViews fits the image to the
 * screen, and onResetImage lets outside code undo zoom while guarding against a missing or
 * destroyed view.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentFullScreenPhotoBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.OnResetImageListener
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.views.image_zoom.ImageViewTouchBase

class FullScreenPhotoFragment : BaseFragment(), OnResetImageListener {

    private val viewModel: FullScreenPhotoViewModel by viewModels()
    private val binding: FragmentFullScreenPhotoBinding by viewBinding {
        FragmentFullScreenPhotoBinding.inflate(layoutInflater)
    }

    companion object {
        fun newInstance(mediaObject: MediaObject): FullScreenPhotoFragment {
            return FullScreenPhotoFragment().apply {
                // This key must match the one FullScreenPhotoViewModel reads, because fragment
                // arguments seed the SavedStateHandle that viewModels() provides.
                arguments = bundleOf(
                    "KEY_ARG_MEDIA_OBJECT" to mediaObject
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.imageView.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        binding.imageView.setSingleTapListener {
            // do nothing
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // This observes with the view's lifecycle owner, so observation is tied to each created
        // view and not to the fragment instance.
        viewModel.onMediaObjectUpdatedEvent.observeEvent(viewLifecycleOwner) {
            updateImage(it)
        }
    }

    /**
     * Сбрасывает видимый масштаб изображения до минимального\дефолтного
     */
    override fun onResetImage() {
        try {
            // Returning early without a view also keeps viewLifecycleOwner from being read, since
            // it throws when no view exists.
            view ?: return

            // Если фрагмент уничтожен или уничтожается, то не сбрасываем позицию
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                binding.imageView.resetMatrix()
            }

        } catch (e: Throwable) {
            // Any failure during the reset is logged and not rethrown, so the caller never
            // receives an exception from this method.
            Logger.logErrorMessage(e.message, e)
        }
    }

    private fun updateImage(mediaObject: MediaObject) {
        // Requests the original image size for this media object, passing the no_photo drawable to
        // the loader along with it.
        ImageLoader(mediaObject, R.drawable.no_photo)
            .imageSize(MediaUtil.ImageSize.ORIGINAL)
            .loadIntoImageView(this, binding.imageView)
    }
}
