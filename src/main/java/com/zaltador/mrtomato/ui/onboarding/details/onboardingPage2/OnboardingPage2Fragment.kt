/*
 * Fills the onboarding page layout, which the other onboarding pages share, with this page's
 * image, title and description.
 */
package com.zaltador.mrtomato.ui.onboarding.details.onboardingPage2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentOnboardingPageBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

/**
 * Onboarding page about the news feed and team messages.
 */
class OnboardingPage2Fragment : BaseFragment() {

    /**
     * The lambda inflates the layout with no parent view.
     */
    private val binding by viewBinding { FragmentOnboardingPageBinding.inflate(layoutInflater) }

    /**
     * Returns the bound root and ignores the given inflater and container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    /**
     * Only the image and the two strings differ between the onboarding pages.
     */
    override fun onSetUpViews() {
        binding.imageView.setImageResource(R.drawable.ic_bottom_nav_newsfeed)
        binding.titleTextView.setText(R.string.ONBOARDING_PAGE_2_TITLE)
        binding.descriptionTextView.setText(R.string.ONBOARDING_PAGE_2_DESCRIPTION)
    }

    companion object {
        /**
         * Takes no arguments, so a recreated page needs nothing restored.
         */
        fun newInstance() = OnboardingPage2Fragment()
    }
}
