/*
 * Shows one picked image in a zoomable view inside a preview pager. The item arrives in the
 * fragment arguments, and the view model reads it from its saved state and emits it as a
 * MediaObject event. When observed, that event triggers a full-size image load into the binding's
 * image view. Confirmed single taps go to the parent fragment, if the parent implements the
 * interaction listener.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.image

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentMediaPicker2PreviewItemBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.listener.OnFragmentInteractionListener
import com.zaltador.mrtomato.views.image_zoom.ImageViewTouch
import com.zaltador.mrtomato.views.image_zoom.ImageViewTouchBase

class PreviewImageItemFragment : BaseFragment() {

    companion object {
        fun newInstance(item: Item): PreviewImageItemFragment {
            val fragment = PreviewImageItemFragment()
            // This key must match the one PreviewImageItemViewModel reads; the default
            // viewModels() factory seeds its SavedStateHandle from these arguments.
            fragment.arguments = bundleOf("extra_item" to item)
            return fragment
        }
    }

    private val viewModel: PreviewImageItemViewModel by viewModels()
    private val binding by viewBinding { FragmentMediaPicker2PreviewItemBinding.inflate(layoutInflater) }

    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Public so the owning pager can drop this page's zoom and pan state by delegating to the
     * image view's resetMatrix.
     */
    fun resetView() {
        binding.imageView.resetMatrix()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is considered; if it does not implement the listener, mListener
        // stays null and taps are silently ignored.
        mListener = parentFragment as? OnFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a detached page keeps no reference to its former parent.
        mListener = null
    }

    override fun onSetUpViews() {
        binding.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        binding.imageView.setSingleTapListener(
            object : ImageViewTouch.OnImageViewTouchSingleTapListener {
                override fun onSingleTapConfirmed() {
                    mListener?.onClick()
                }
            }
        )
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed and never
        // touches a stale binding.
        viewModel.onMediaObjectUpdatedEvent.observeEvent(viewLifecycleOwner) { mediaObject: MediaObject ->
            updateImagePreview(mediaObject)
        }
    }

    private fun updateImagePreview(mediaObject: MediaObject) {
        // Original size is requested because the user can zoom in, and a downscaled bitmap would
        // blur.
        ImageLoader(mediaObject, R.drawable.no_photo)
            .imageSize(MediaUtil.ImageSize.ORIGINAL)
            .loadIntoImageView(this, binding.imageView)
    }

}
