/*
 * Shows the About screen: a toolbar whose back arrow navigates back, plus version name and code
 * text built from fixed values. The layout is inflated through a view-binding delegate and
 * returned as the fragment's root, and the analytics screen key reports AboutApp.
 */
package com.zaltador.mrtomato.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentAboutBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class AboutFragment: BaseFragment() {

    /**
     * Inflated from the fragment's own layoutInflater, not the one passed to onCreateView.
     */
    private val binding by viewBinding { FragmentAboutBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<AboutViewModel>()

    /**
     * Returns the binding's root view; the inflater and container arguments are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.AboutApp
    }

    override fun onSetUpViews() {

        binding.toolBar.setNavigationOnClickListener { onBackPressed() }

        // Fixed version values are formatted into string resources, e.g. "2.13.2" fills
        // APP_VERSION_NAME.
        binding.versionNameTextView.text = getString(R.string.APP_VERSION_NAME, "2.13.2")
        binding.versionCodeTextView.text = getString(R.string.APP_VERSION_CODE, 210010191)

        // The label is hidden, so the text set next is not visible.
        binding.testVersionTextView.visibility = View.GONE

        binding.testVersionTextView.text = "Test build #: 1"

    }

    companion object {
        fun newInstance(): AboutFragment = AboutFragment()
    }
}
