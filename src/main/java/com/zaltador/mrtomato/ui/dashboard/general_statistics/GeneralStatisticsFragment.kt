/*
 * Shows general statistics in a pager with one page per DashboardPeriods entry, changed only
 * through a tab layout. Pull-to-refresh and the parent's DashboardUpdateViewModel event both
 * update only the resumed page. The event also flags the other pages to refresh when they next
 * resume. The selected position goes from the pager's page callback into a saved-state view model
 * scoped to the parent, and that model's change event moves the pager back, because the pager's
 * own state saving is off.
 */
package com.zaltador.mrtomato.ui.dashboard.general_statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.FragmentDashboardGeneralStatisticsBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.navigation.ViewPager2FragmentsAdapter
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dashboard.DashboardUpdateViewModel
import com.zaltador.mrtomato.ui.dashboard.common.ForceUpdateOnResumeOwner
import com.zaltador.mrtomato.ui.dashboard.general_statistics.pages.GeneralStatisticsPageFragment
import com.zaltador.mrtomato.utils.onScrollStateChanged

/**
 * The general statistics section of the dashboard: engagement, practice and test charts, one page
 * per period. The pages load themselves; the selected page is kept in the parent-scoped view model.
 */
class GeneralStatisticsFragment : BaseFragment() {

    companion object {
        fun newInstance() = GeneralStatisticsFragment()
    }

    /**
     * Scoped to the parent fragment, so the selected page outlives this fragment's recreation
     * inside the dashboard pager; the handle is seeded from this fragment's arguments.
     */
    private val viewModel: GeneralStatisticsViewModel by savedStateViewModels({ requireParentFragment() }) {
        GeneralStatisticsViewModel(it)
    }

    private val updateViewModel: DashboardUpdateViewModel by viewModels({ requireParentFragment() })

    private val binding: FragmentDashboardGeneralStatisticsBinding by viewBinding {
        FragmentDashboardGeneralStatisticsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onSetUpViews() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.let { listener ->
            binding.nestedScrollView.onScrollStateChanged(listener)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            // The pages show their own loading, so the pull indicator is released at once.
            binding.swipeToRefreshLayout.isRefreshing = false
            updateResumedPage()
        }
        setupViewPager()
    }

    private fun setupViewPager() {
        val tabNames =
            listOf(getString(R.string.LAST_7_DAYS), getString(R.string.LAST_30_DAYS), getString(R.string.YEAR))
        // Tab titles are matched by position, so DashboardPeriods.asList must not have more
        // entries than tabNames, or the mediator indexes past the list.
        val fragments = DashboardPeriods.asList.map { GeneralStatisticsPageFragment.newInstance(it) }
        binding.viewPager2.adapter = ViewPager2FragmentsAdapter(this, fragments)
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.onSelectedPageChanged(position)
            }
        })
        // Pages change only through the tabs; the selected page comes back from the view model.
        binding.viewPager2.isUserInputEnabled = false
        // With saving off, the pager does not restore its own position; the view model's event
        // does that.
        binding.viewPager2.isSaveEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Pages that are not resumed are flagged to refresh on their next resume.
        updateViewModel.updateGeneralStatistics.observe(viewLifecycleOwner, EventObserver {
            updateResumedPage()
            childFragmentManager.fragments.filterNot { it.isResumed }
                .forEach { (it as? ForceUpdateOnResumeOwner)?.forceUpdateOnResume = true }
        })
        viewModel.selectedPageChangeEvent.observe(viewLifecycleOwner, EventObserver {
            // Negative positions and the page already shown are ignored; false skips the scroll
            // animation.
            if (it >= 0 && it != binding.viewPager2.currentItem) {
                binding.viewPager2.setCurrentItem(it, false)
            }
        })
    }

    private fun updateResumedPage() {
        // Takes the first child that is both resumed and added as the visible page; if there is
        // none, or it is not an OnUpdateListener, nothing happens.
        childFragmentManager.fragments.firstOrNull { it.isResumed && it.isAdded }
            .let { it as? OnUpdateListener }
            ?.onUpdate()
    }
}
