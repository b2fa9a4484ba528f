/*
 * Shows the forced-update screen and sends the user to the app's store listing. A button press
 * calls the view model's onUpdate, which emits a one-shot event with the package name. The
 * fragment observes that event and opens the listing. It tries the store app's market link first
 * and falls back to the web listing page. The screen reports itself to analytics as ForceUpdate.
 */
package com.zaltador.mrtomato.ui.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentUpdateAvailableBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class CriticalUpdateFragment : BaseFragment() {

    companion object {
        fun newInstance() = CriticalUpdateFragment()
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater, so onCreateView ignores its
     * inflater and container and just returns the root.
     */
    private val binding by viewBinding { FragmentUpdateAvailableBinding.inflate(layoutInflater) }

    /**
     * A factory is needed because the view model takes a Session argument, which here comes from
     * the application singleton.
     */
    private val viewModel by viewModels<CriticalUpdateViewModel> {
        CriticalUpdateViewModel.Factory(
            session = TomatoApp.getInstance().session
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.ForceUpdate

    override fun onSetUpViews() {
        binding.updateBtn.setOnClickListener {
            viewModel.onUpdate()
        }
    }

    override fun onInitObservers() {
        // Calling super keeps any observers that the base fragment sets up.
        super.onInitObservers()

        // Tying the observer to viewLifecycleOwner means events stop reaching this fragment once
        // its view is destroyed.
        viewModel.onUpdateEvent.observeEvent(viewLifecycleOwner) { packageName ->
            openPlayMarket(packageName)
        }
    }

    private fun openPlayMarket(packageName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}"))
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            )
            startActivity(intent)
        }
    }
}
