/*
 * Shows users activity in a pager with one page per DashboardPeriods entry, changed only through
 * its tabs. Pull-to-refresh and the parent's DashboardUpdateViewModel event update the resumed
 * page, and the event flags the other pages to refresh on their next resume. Pages report their
 * loading here, which drives the pull indicator. Their scroll state is passed on to this
 * fragment's parent.
 */
package com.zaltador.mrtomato.ui.dashboard.users_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.FragmentDashboardUsersActivityParentBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.LoadingStateListener
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.navigation.ViewPager2FragmentsAdapter
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dashboard.DashboardUpdateViewModel
import com.zaltador.mrtomato.ui.dashboard.common.ForceUpdateOnResumeOwner
import com.zaltador.mrtomato.ui.dashboard.users_activity.period.UsersPeriodActivityFragment

/**
 * The users activity section of the dashboard: the most and least active users, one page per
 * period. The pages report their loading here and their scrolling on to the dashboard.
 */
class UsersActivityFragment : BaseFragment(), LoadingStateListener, NestedScrollViewScrollStateListener {

    companion object {
        fun newInstance() = UsersActivityFragment()
    }

    /**
     * Requested from the parent fragment, so it shares the dashboard's update events with the
     * other sections.
     */
    private val updateViewModel: DashboardUpdateViewModel by viewModels({ requireParentFragment() })

    private val binding: FragmentDashboardUsersActivityParentBinding by viewBinding {
        FragmentDashboardUsersActivityParentBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onSetUpViews() {
        // The indicator is not cleared here; onLoadingStateUpdated turns it off once a page
        // reports a state other than RUNNING.
        binding.swipeToRefreshLayout.setOnRefreshListener { updateResumedPage() }
        val tabNames =
            listOf(getString(R.string.LAST_7_DAYS), getString(R.string.LAST_30_DAYS), getString(R.string.YEAR))
        // Tab titles are taken by position, so the period list must not outnumber the three names.
        val fragments = DashboardPeriods.asList.map { UsersPeriodActivityFragment.newInstance(it) }
        binding.viewPager2.adapter = ViewPager2FragmentsAdapter(this, fragments)
        binding.viewPager2.isUserInputEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Pages that are not resumed are flagged to refresh on their next resume.
        updateViewModel.updateUsersActivity.observe(viewLifecycleOwner, EventObserver {
            updateResumedPage()
            childFragmentManager.fragments.filterNot { it.isResumed }
                .forEach { (it as? ForceUpdateOnResumeOwner)?.forceUpdateOnResume = true }
        })
    }

    private fun updateResumedPage() {
        // Only the first child that is resumed and added is refreshed; if there is none, or it
        // lacks OnUpdateListener, the refresh is skipped.
        childFragmentManager.fragments.firstOrNull { it.isResumed && it.isAdded }
            .let { it as? OnUpdateListener }
            ?.onUpdate()
    }

    /**
     * The pages show their own errors; here only the pull indicator follows the loading.
     */
    override fun onLoadingStateUpdated(status: LoadingState.Status, error: Throwable?) {
        // Any status other than RUNNING, including FAILED, hides the indicator.
        binding.swipeToRefreshLayout.isRefreshing = status == LoadingState.Status.RUNNING
    }

    /**
     * Pure pass-through; if the parent is not a listener, the scroll state is dropped.
     */
    override fun onScroll() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.onScroll()
    }

    override fun onScrollStoppedOrCantScroll() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.onScrollStoppedOrCantScroll()
    }
}
