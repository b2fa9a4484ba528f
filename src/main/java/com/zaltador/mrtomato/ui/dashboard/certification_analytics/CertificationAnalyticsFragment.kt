/*
 * Shows the certification part of a dashboard: summary cards, a hardest-certification card and
 * tabbed combined charts for three periods. Both view models are scoped to the parent fragment, so
 * they outlive this fragment's view and are shared with the parent. The certification view model
 * is built from the app session and saved state. Loading states from dataState drive the refresh
 * spinner and then updateViews, which sets each card's visibility and enabled state. Tab selection
 * makes a round trip: the pager reports page changes to the view model, and the view model's
 * selectedPageChangeEvent moves the pager back.
 */
package com.zaltador.mrtomato.ui.dashboard.certification_analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.FragmentDashboardCertificationAnalyticsBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.navigation.ViewPager2FragmentsAdapter
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dashboard.DashboardUpdateViewModel
import com.zaltador.mrtomato.ui.dashboard.charts.chart_combined.CombinedChartFragment
import com.zaltador.mrtomato.ui.dashboard.common.CombinedChartValueType
import com.zaltador.mrtomato.ui.dashboard.common.ForceUpdateOnResumeOwner
import com.zaltador.mrtomato.ui.dashboard.entity.CertificationAnalyticsViewEntity
import com.zaltador.mrtomato.utils.onScrollStateChanged
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp

class CertificationAnalyticsFragment : BaseFragment() {

    /**
     * requireParentFragment means this fragment must be hosted inside another fragment. The
     * factory lambda receives the saved-state handle as it.
     */
    private val viewModel: CertificationAnalyticsViewModel by savedStateViewModels({ requireParentFragment() }) {
        CertificationAnalyticsViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Dashboard-wide update events reach this fragment through the parent's
     * DashboardUpdateViewModel.
     */
    private val updateViewModel: DashboardUpdateViewModel by viewModels({ requireParentFragment() })

    /**
     * Assigned in setupViewPager, which onSetUpViews calls.
     */
    private lateinit var adapter: ViewPager2FragmentsAdapter

    private val binding: FragmentDashboardCertificationAnalyticsBinding by viewBinding {
        FragmentDashboardCertificationAnalyticsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    // Update view model
    override fun onResume() {
        super.onResume()
        // Resume passes false and swipe-to-refresh passes true; the view model decides what the
        // flag changes.
        viewModel.update(false)
    }

    /**
     * Scroll state is forwarded only when the parent implements
     * NestedScrollViewScrollStateListener.
     */
    override fun onSetUpViews() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.let { listener ->
            binding.nestedScrollView.onScrollStateChanged(listener)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.update(true)
            // The first child that is both resumed and added is taken as the visible chart tab. If
            // it does not implement OnUpdateListener, only the view model refreshes.
            childFragmentManager.fragments.firstOrNull { it.isResumed && it.isAdded }
                .let { it as? OnUpdateListener }
                ?.onUpdate()
        }
        binding.cardViewCertifications.setOnClickListener {
            router?.navigateTo(AppScreens.CertificationsListScreen())
        }
        binding.cardViewCompletedToday.setOnClickListener {
            router?.navigateTo(
                AppScreens.StatisticsScreen(
                    true,
                    MenuNavigationModule.NavigationMenuItemType.STATISTICS_CERTIFICATION
                )
            )
        }
        binding.cardViewNoCertifications.setOnClickListener {
            router?.navigateTo(AppScreens.CertificationCreateEditScreen())
        }
        // This click is not routed directly. The view model later emits
        // navigateToCertificationScreen with an id.
        binding.cardViewHardest.setOnClickListener {
            viewModel.onHardestCertificationClick()
        }
        setupViewPager()
    }

    private fun setupViewPager() {
        // Chart periods: last 7 days, last 30 days, year
        val tabs = listOf(DashboardPeriods.WEEK, DashboardPeriods.MONTH, DashboardPeriods.YEAR)
        val tabNames =
            listOf(getString(R.string.LAST_7_DAYS), getString(R.string.LAST_30_DAYS), getString(R.string.YEAR))
        // The when covers all three listed periods, so mapNotNull drops nothing here. The
        // fragments keep the same order as tabNames, so one position indexes both lists.
        val fragments = tabs.mapNotNull {
            when (it) {
                DashboardPeriods.WEEK, DashboardPeriods.MONTH, DashboardPeriods.YEAR -> CombinedChartFragment.newInstance(CombinedChartValueType.CERTIFICATION, it)
                else -> null
            }
        }
        adapter = ViewPager2FragmentsAdapter(this, fragments)
        binding.viewPager2.adapter = adapter
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.onSelectedPageChanged(position)
            }
        })
        // Swiping is off, so pages change only through tab taps or the view model's event.
        binding.viewPager2.isUserInputEnabled = false
        // The pager does not restore its own position. Only the selectedPageChangeEvent observer
        // sets currentItem.
        binding.viewPager2.isSaveEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    override fun onInitObservers() {
        // The visible tab reloads at once. Tabs that are not resumed are flagged to reload when
        // they next resume.
        updateViewModel.updateCertificationsAnalytics.observe(viewLifecycleOwner, EventObserver {
            updateResumedTab()
            setNonResumedTabsForceUpdateOnResume(true)
        })
        viewModel.dataState.observe(viewLifecycleOwner, EventObserver { dataState ->
            when (dataState.status) {
                // COLD and SUCCESS both stop the spinner.
                LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                }

                LoadingState.Status.RUNNING -> {
                    binding.swipeToRefreshLayout.isRefreshing = true
                }

                LoadingState.Status.FAILED -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                    // A failure that arrives while the fragment is not resumed stops the spinner
                    // but shows no toast.
                    if (isResumed) {
                        showToast(dataState.error)
                    }
                }
            }
            // This runs for every status, including RUNNING and FAILED, with whatever data the
            // state carries, which may be null.
            updateViews(dataState.data)
        })
        viewModel.selectedPageChangeEvent.observe(viewLifecycleOwner, EventObserver {
            // Skipping negative positions and the current page avoids setting the pager
            // redundantly. That matters because onPageSelected reports back to the view model.
            if (it >= 0 && it != binding.viewPager2.currentItem) {
                binding.viewPager2.setCurrentItem(it)
            }
        })
        viewModel.navigateToCertificationScreen.observe(viewLifecycleOwner, EventObserver(::navigateToCertificationScreen))
    }

    private fun updateResumedTab() {
        childFragmentManager.fragments.firstOrNull { it.isResumed && it.isAdded }?.let { it as? OnUpdateListener }
            ?.onUpdate()
    }

    private fun setNonResumedTabsForceUpdateOnResume(forceUpdateOnResume: Boolean) {
        // Children that do not implement ForceUpdateOnResumeOwner are skipped silently.
        childFragmentManager.fragments.filterNot { it.isResumed }
            .forEach { (it as? ForceUpdateOnResumeOwner)?.forceUpdateOnResume = forceUpdateOnResume }
    }

    private fun updateViews(model: CertificationAnalyticsViewEntity?) {
        // A null model or a null amount counts as zero certifications.
        val isHaveCertifications = (model?.amount ?: 0) > 0
        val isHaveHardestCertification = model?.hardestItem != null
        with(binding) {
            with(cardViewCertifications) {
                isEnabled = model?.isReadable.orFalse()
            }
            // The grouping flag uses the default locale, so 12345 shows as "12,345" where commas
            // group digits.
            textViewCertificationsValue.text = "%,d".format(model?.amount ?: 0)
            hoverNextIconImageView.isVisible = model?.isReadable.orFalse()
            with(cardViewNoCertifications) {
                // This empty-state card appears only once a model exists and its amount is 0. With
                // amount 0, the chart, completed-today, hardest and no-difficulties cards are all
                // hidden.
                isVisible = model != null && !isHaveCertifications
                isEnabled = model?.isWritable.orFalse()
            }
            cardViewChart.isVisible = isHaveCertifications
            with(textViewCompletedValue) {
                text = "%,d".format(model?.todays ?: 0)
            }
            with(cardViewCompletedToday) {
                isVisible = isHaveCertifications
                isEnabled = model?.isCertificationStatisticsAccessible.orFalse()
            }
            with(cardViewHardest) {
                // When certifications exist, exactly one of this card and cardViewNoDifficulties
                // is visible, depending on hardestItem.
                isVisible = isHaveCertifications && isHaveHardestCertification
                isEnabled = model?.hardestItem?.isReadable.orFalse()
            }
            // With no hardest item the old title text stays, but the card is hidden.
            model?.hardestItem?.let {
                textViewHardestCertificationTitle.text = it.name
            }
            hardestCertificationsArrowNext.isVisible = model?.hardestItem?.isReadable.orFalse()
            cardViewNoDifficulties.isVisible = isHaveCertifications && !isHaveHardestCertification
        }
    }

    /**
     * The id arrives from the view model's navigateToCertificationScreen event.
     */
    private fun navigateToCertificationScreen(certificationId: Int) {
        router?.navigateTo(AppScreens.CertificationCreateEditScreen(certificationId))
    }

    companion object {
        /**
         * Takes no arguments, because the data comes from the parent-scoped view models.
         */
        fun newInstance(): CertificationAnalyticsFragment = CertificationAnalyticsFragment()
    }

}
