/*
 * Shows one photo page. The fragment loads its media item into an image view and turns taps into a
 * full-screen request. onSetUpViews sends clicks to the view model, and onInitObservers subscribes
 * to the model's two event streams for the lifetime of the view. newInstance stores the item under
 * the key the view model reads back.
 */
package com.zaltador.mrtomato.ui.media.viewer.internal.pages.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentPagePhotoBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener

class PhotoPageFragment : BaseFragment() {
    private val viewModel: PhotoPageViewModel by viewModels()

    /**
     * The binding is inflated from the fragment's own layoutInflater, so onCreateView ignores the
     * inflater and container it is given.
     */
    private val binding by viewBinding { FragmentPagePhotoBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.imageView.setOnClickListener {
            viewModel.onClick()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // Each item delivered reloads binding.imageView through ImageLoader, which also gets
            // R.drawable.no_photo.
            onMediaObjectUpdatedEvent.observeEvent(viewLifecycleOwner) {
                updateImage(it)
            }

            onOpenFullScreenEvent.observeEvent(viewLifecycleOwner) {
                openFullScreen(it)
            }
        }
    }

    private fun updateImage(mediaObject: MediaObject) {
        ImageLoader(mediaObject, R.drawable.no_photo).loadIntoImageView(
            this,
            binding.imageView
        )
    }

    /**
     * Acts only when the parent fragment implements OnShowMediaItemListener; under any other
     * parent the tap has no effect.
     */
    private fun openFullScreen(mediaObject: MediaObject) {
        (parentFragment as? OnShowMediaItemListener)?.onShowMediaItem(
            0
        )
    }

    companion object {
        fun newInstance(mediaObject: MediaObject): PhotoPageFragment =
            PhotoPageFragment().apply {
                // The key must match the one PhotoPageViewModel reads from its SavedStateHandle,
                // which the default viewModels() factory fills from these arguments. bundleOf
                // throws for a value type it cannot store.
                arguments = bundleOf(
                    "KEY_ARG_MEDIA_OBJECT" to mediaObject
                )
            }
    }
}
