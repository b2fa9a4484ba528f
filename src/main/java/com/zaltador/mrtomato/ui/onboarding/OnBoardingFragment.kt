/*
 * Shows a paged onboarding flow in a ViewPager; OnBoardingViewModel holds the state and the
 * fragment only renders it. Once the view model's isPreview value arrives, the adapter is filled
 * either with one welcome page or with the welcome page plus three more. In the multi-page case,
 * page changes are reported back and dot indicators are set up. The Next button calls onNext, and
 * the view model answers through the page position, a button state code and a one-shot navigation
 * event. Those move the pager, relabel the button and replace this screen with the home screen.
 */
package com.zaltador.mrtomato.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentOnboardingBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.onboarding.details.OnboardingPagerAdapter

class OnBoardingFragment: BaseFragment() {

    /**
     * Lazy, so the adapter is created on first use, after the fragment is attached and its
     * childFragmentManager can be used; pages are added later in setOnboardingType.
     */
    private val pagerAdapter by lazy { OnboardingPagerAdapter(childFragmentManager) }
    /**
     * onCreateView returns this binding's root, so the layout is inflated with the fragment's own
     * layoutInflater rather than the inflater passed in.
     */
    private val binding by viewBinding { FragmentOnboardingBinding.inflate(layoutInflater) }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey?
        = AnalyticsModule.AppScreenKey.Onboarding

    /**
     * The view model gets the app session and a SavedStateHandle, so the page position it keeps
     * there can be restored with the saved state.
     */
    private val viewModel by savedStateViewModels { handle ->
        OnBoardingViewModel(TomatoApp.getInstance().session, handle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onSetUpViews() {
        binding.viewPager.adapter = pagerAdapter
        binding.nextBtn.setOnClickListener { viewModel.onNext() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The page list depends on isPreview, so the adapter stays empty until this value is first
        // delivered.
        viewModel.isPreview.observe(viewLifecycleOwner) { setOnboardingType(it) }
        viewModel.currentPagePosition.observe(viewLifecycleOwner) {setCurrentPage(it) }
        viewModel.nextButtonState.observe(viewLifecycleOwner) { setNextButtonState(it) }
        viewModel.navigateToHomeScreen.observeEvent(viewLifecycleOwner) { navigateToHomeScreen() }
    }

    private fun setOnboardingType(isPreview: Boolean) {
        // Preview mode gets only the welcome page, with no dots and no page listener, so the flow
        // ends through the view model's timer or the Next button.
        if (isPreview) {
            pagerAdapter.addFragment(AppScreens.OnBoardingScreen
                .WelcomeScreen().fragment)
        } else {
            pagerAdapter.addFragment(AppScreens.OnBoardingScreen
                .WelcomeScreen().fragment)
            pagerAdapter.addFragment(AppScreens.OnBoardingScreen
                .OnBoardingPage0Screen().fragment)
            pagerAdapter.addFragment(AppScreens.OnBoardingScreen
                .OnBoardingPage1Screen().fragment)
            pagerAdapter.addFragment(AppScreens.OnBoardingScreen
                .OnBoardingPage2Screen().fragment)

            // Each swipe, and each page change made by setCurrentPage, is pushed to the view
            // model; the repeated value that comes back is dropped by its distinctUntilChanged
            // position stream, so the two do not loop.
            binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    viewModel.onPageChanged(position)
                }
            })

            setupTabLayout()
        }

        // Tells the pager the page set changed after all addFragment calls, so it rebuilds with
        // the full count.
        pagerAdapter.notifyDataSetChanged()
    }

    private fun setupTabLayout() {
        // Only the multi-page flow makes the dots visible.
        binding.tabDots.visibility = View.VISIBLE

        // The TabLayout's first child is the strip holding one view per tab, so tab.position
        // indexes straight into it for the scale animations.
        val vg = binding.tabDots.getChildAt(0) as ViewGroup

        binding.tabDots.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The newly selected dot grows back to full size over the platform's medium animation
            // time.
            override fun onTabSelected(tab: TabLayout.Tab) {
                vg.getChildAt(tab.position)
                    .animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                    .start()
            }

            // The dot left behind shrinks to 0.7 almost at once, with a 1 ms duration.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                vg.getChildAt(tab.position)
                    .animate()
                    .scaleX(0.7f)
                    .scaleY(0.7f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(1)
                    .start()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Creates one tab per adapter page (four here) and keeps tab selection in sync with the
        // pager. It must run before the loop below, which needs those tab views to exist.
        binding.tabDots.setupWithViewPager(binding.viewPager)

        // Starts every dot except the selected one at 0.7 scale, matching what onTabUnselected
        // produces; for example, with tab 0 selected, dots 1 to 3 shrink.
        val tabChildCount = vg.childCount
        for (i in 0 until tabChildCount) {
            if (i != binding.tabDots.selectedTabPosition) {
                val tabView = vg.getChildAt(i)
                tabView.scaleX = 0.7f
                tabView.scaleY = 0.7f
            }
        }
    }

    private fun setCurrentPage(currentPage: Int) {
        // Skips a move to the page already shown and ignores a position past the last page, for
        // example a saved position 3 when only the single preview page (count 1) is loaded.
        if (binding.viewPager.currentItem != currentPage && currentPage < pagerAdapter.count) {
            binding.viewPager.currentItem = currentPage
        }
    }

    // 1 = next, 2 = skip, 3 = complete
    private fun setNextButtonState(nextStateType: Int) {
        // Any code other than 1, 2 or 3 leaves the label unchanged.
        when (nextStateType) {
            1 ->
                binding.nextBtn.setText(R.string.NEXT)

            2 ->
                binding.nextBtn.setText(R.string.SKIP)

            3 ->
                binding.nextBtn.setText(R.string.COMPLETE)
        }
    }

    private fun navigateToHomeScreen() {
        // router is nullable; when it is null, nothing happens.
        router?.replaceScreen(AppScreens.HomeNavigationScreen())
    }

    /**
     * Back leaves onboarding the same way as completing it, by replacing this screen with the home
     * screen instead of popping it.
     */
    override fun onBackPressed() {
        router?.replaceScreen(AppScreens.HomeNavigationScreen())
    }

    companion object {
        fun newInstance() = OnBoardingFragment()
    }
}
