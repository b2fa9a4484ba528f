/*
 * Shows the welcome screen's restaurant logo. The view model exposes the stored image file name as
 * LiveData, and the fragment observes it against its view lifecycle. A non-empty name is turned
 * into a 500x500 sized URL and loaded through Glide; otherwise a bundled drawable is shown. The
 * same placeholder is used when no name is known and when the Glide request fails, so both cases
 * look the same.
 */
package com.zaltador.mrtomato.ui.welcome

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentWelcomeBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class WelcomeFragment : BaseFragment() {

    private val binding by viewBinding { FragmentWelcomeBinding.inflate(layoutInflater) }

    /**
     * The factory pairs the SavedStateHandle it receives with the app-wide session, so the view
     * model can read the session's image and keep its value in saved state.
     */
    private val viewModel: WelcomeViewModel by savedStateViewModels { handle ->
        WelcomeViewModel(TomatoApp.getInstance().session, handle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding delegate inflates the layout from the fragment's own layoutInflater without
        // a parent, so the inflater and container passed here go unused.
        return binding.root
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop
        // once the view is destroyed rather than touching a stale binding.
        viewModel.restaurantImage.observe(viewLifecycleOwner) { handleRestaurantLogo(it) }
    }

    private fun handleRestaurantLogo(image: String?) {
        // Null and empty names both take the placeholder path; only a non-empty name reaches
        // Glide.
        if (image.isNullOrEmpty()) {
            showRestaurantLogoPlaceholder()
        } else {
            updateRestaurantLogoImage(image)
        }
    }

    private fun updateRestaurantLogoImage(fileName: String) {
        GlideApp
            .with(this)
            .load(MediaUtil.getSizedMediaItemUrl(fileName, MediaUtil.ImageSize.W500xH500))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    glideException: GlideException?, model: Any,
                    target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    showRestaurantLogoPlaceholder()
                    // Returning true tells Glide the failure is handled, so it applies no error
                    // handling of its own to the target and the placeholder set above stays
                    // visible.
                    return true
                }

                // Returning false lets Glide put the loaded drawable into the image view itself.
                override fun onResourceReady(
                    drawable: Drawable?, model: Any,
                    target: Target<Drawable>, dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(binding.restaurantLogoIV)
    }

    private fun showRestaurantLogoPlaceholder() {
        binding.restaurantLogoIV.setImageResource(R.drawable.ic_tomato_new_year)
    }

    companion object {
        fun newInstance() = WelcomeFragment()
    }

}
