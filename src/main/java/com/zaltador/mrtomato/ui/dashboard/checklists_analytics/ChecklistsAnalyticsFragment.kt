/*
 * Shows a checklist analytics dashboard tab: summary cards plus a three-page pager of period
 * charts, all driven by view models scoped to the parent fragment. Resuming and swipe-to-refresh
 * call viewModel.update, and dataState events set the refresh spinner and feed updateViews, which
 * works out each card's visibility and enabled state from the entity. Pager page changes are
 * reported to the view model, and selectedPageChangeEvent moves the pager to the position it sends
 * back. Update events from DashboardUpdateViewModel reload the resumed chart tab and flag the
 * other tabs through ForceUpdateOnResumeOwner.
 */
package com.zaltador.mrtomato.ui.dashboard.checklists_analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.FragmentDashboardChecklistsAnalyticsBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.CategoriesTabsCommunicator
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
import com.zaltador.mrtomato.ui.dashboard.entity.CheckListAnalyticsViewEntity
import com.zaltador.mrtomato.utils.onScrollStateChanged
import com.zaltador.mrtomato.utils.orFalse
import androidx.viewpager2.widget.ViewPager2

class ChecklistsAnalyticsFragment : BaseFragment(), CategoriesTabsCommunicator {

    companion object {
        fun newInstance(): ChecklistsAnalyticsFragment = ChecklistsAnalyticsFragment()
    }

    /**
     * Scoped to the parent fragment, so it outlives this fragment's view. It is built from the app
     * session and the value the savedStateViewModels factory supplies.
     */
    private val viewModel by savedStateViewModels(
        ownerProducer = { requireParentFragment() }
    ) { ChecklistsAnalyticsViewModel(TomatoApp.getInstance().session, it) }

    private val updateViewModel by viewModels<DashboardUpdateViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    private val binding by viewBinding { FragmentDashboardChecklistsAnalyticsBinding.inflate(layoutInflater) }

    private lateinit var adapter: ViewPager2FragmentsAdapter

    /**
     * The list order sets the tab positions: 0, 1 and 2 match the titles in setupViewPager and the
     * positions sent to onSelectedPageChanged.
     */
    private val periodTypes = listOf(DashboardPeriods.WEEK, DashboardPeriods.MONTH, DashboardPeriods.YEAR)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Every resume requests an update with false, while swipe-to-refresh passes true.
        viewModel.update(false)
    }

    override fun onSetUpViews() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.let {
            binding.nestedScrollView.onScrollStateChanged(it)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.update(true)
            // A manual refresh also reloads the visible chart page, not just the summary cards.
            updateResumedTab()
        }
        binding.cardViewSpotChecker.setOnClickListener {
            navigateToCategoryTab(MenuNavigationModule.NavigationMenuItemType.CHECKLIST)
        }
        binding.cardViewCompletedToday.setOnClickListener {
            router?.navigateTo(AppScreens.ChecklistsStatisticsIsolatedScreen())
        }
        binding.cardViewNoChecklists.setOnClickListener {
            router?.navigateTo(AppScreens.ChecklistCreateEditScreen())
        }
        binding.cardViewHardest.setOnClickListener {
            viewModel.onHardestChecklistClick()
        }
        setupViewPager()
    }

    private fun setupViewPager() {
        val titles = listOf(
            getString(R.string.LAST_7_DAYS),
            getString(R.string.LAST_30_DAYS),
            getString(R.string.YEAR)
        )

        val tabFragments = mutableListOf<Fragment>()

        // Each period adds one CHECKLIST-mode chart fragment, so fragment index i lines up with
        // titles[i].
        periodTypes.forEach {
            when (it) {
                DashboardPeriods.WEEK, DashboardPeriods.MONTH, DashboardPeriods.YEAR -> tabFragments.add(CombinedChartFragment.newInstance(CombinedChartValueType.CHECKLIST, it))
            }
        }

        adapter = ViewPager2FragmentsAdapter(this, tabFragments)
        binding.viewPager2.adapter = adapter
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.onSelectedPageChanged(position)
            }
        })
        // Swiping is off, so pages change only through tab taps or selectedPageChangeEvent.
        binding.viewPager2.isUserInputEnabled = false
        // The pager does not save its own position. The position shown comes from the view model's
        // page event instead.
        binding.viewPager2.isSaveEnabled = false

        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun onInitObservers() {
        // An external update reloads the tab on screen right away and marks the hidden tabs.
        updateViewModel.updateChecklistsAnalytics.observe(viewLifecycleOwner, EventObserver {
            updateResumedTab()
            setNonResumedTabsForceUpdateOnResume(true)
        })
        viewModel.dataState.observe(viewLifecycleOwner, EventObserver { result ->
            when (result.status) {
                // COLD and SUCCESS both just stop the spinner.
                LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                }
                LoadingState.Status.RUNNING -> {
                    binding.swipeToRefreshLayout.isRefreshing = true
                }
                LoadingState.Status.FAILED -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                    // The error toast appears only while this fragment is resumed, so a failed
                    // load in a background tab stays silent.
                    if (isResumed) {
                        showToast(result.error)
                    }
                }
            }
            // Runs for every status, FAILED included, so the cards always reflect whatever data
            // the state carries, even null.
            updateViews(result.data)
        })
        viewModel.selectedPageChangeEvent.observe(viewLifecycleOwner, EventObserver {
            // Negative positions and the page already shown are ignored. This avoids resetting the
            // pager when the event echoes the page onPageSelected just reported.
            if (it >= 0 && it != binding.viewPager2.currentItem) {
                binding.viewPager2.currentItem = it
            }
        })
        viewModel.navigateToChecklistScreen.observe(viewLifecycleOwner, EventObserver { checklistId ->
            navigateToChecklistScreen(checklistId)
        })
    }

    private fun updateResumedTab() {
        // Only the first child that is both resumed and added is notified. A child that does not
        // implement OnUpdateListener is skipped.
        childFragmentManager.fragments.find { it.isResumed && it.isAdded }?.let {
            (it as? OnUpdateListener)?.onUpdate()
        }
    }

    private fun setNonResumedTabsForceUpdateOnResume(value: Boolean) {
        // Sets the flag on every non-resumed child that implements ForceUpdateOnResumeOwner. What
        // the flag triggers is left to each child.
        childFragmentManager.fragments.filter { !it.isResumed }.forEach {
            (it as? ForceUpdateOnResumeOwner)?.forceUpdateOnResume = value
        }
    }

    /**
     * Null statistics counts as zero checklists, and every conditional card stays hidden because
     * the no-checklists card needs non-null data. Example: amount 5 with no hardestItem shows the
     * chart and completed-today cards, hides the hardest card and shows no-difficulties. Amount 0
     * with non-null statistics shows only the no-checklists card among the conditional ones.
     */
    private fun updateViews(statistics: CheckListAnalyticsViewEntity?) {
        val checkListsAmount = statistics?.amount ?: 0
        val hasCheckLists = checkListsAmount > 0
        val hasHardestChecklist = statistics?.hardestItem != null

        binding.cardViewSpotChecker.isEnabled = statistics?.isReadable.orFalse()
        // "%,d" groups digits using the default locale, so 12345 becomes "12,345" in an English
        // locale.
        binding.textViewSpotCheckerValue.text = "%,d".format(checkListsAmount)
        binding.hoverNextIconImageView.visibility =
            if (statistics?.isReadable.orFalse()) View.VISIBLE else View.GONE
        binding.cardViewNoChecklists.visibility =
            if (statistics != null && !hasCheckLists) View.VISIBLE else View.GONE
        binding.cardViewNoChecklists.isEnabled = statistics?.isWritable.orFalse()
        binding.cardViewChart.visibility = if (hasCheckLists) View.VISIBLE else View.GONE
        binding.textViewCompletedValue.text = "%,d".format(statistics?.todays ?: 0)
        binding.cardViewCompletedToday.visibility = if (hasCheckLists) View.VISIBLE else View.GONE
        binding.cardViewCompletedToday.isEnabled = statistics?.isChecklistStatisticsAccessible.orFalse()
        binding.cardViewHardest.visibility =
            if (hasCheckLists && hasHardestChecklist) View.VISIBLE else View.GONE
        // The title is updated only when a hardest item exists. Otherwise the old text remains,
        // but the card is hidden.
        statistics?.hardestItem?.let {
            binding.textViewHardestChecklistTitle.text = it.name
        }
        // The card can be tapped, and its arrow is shown, only when the hardest item is readable.
        binding.cardViewHardest.isEnabled = statistics?.hardestItem?.isReadable.orFalse()
        binding.hardestChecklistArrowNext.visibility =
            if (statistics?.hardestItem?.isReadable.orFalse()) View.VISIBLE else View.GONE
        binding.cardViewNoDifficulties.visibility =
            if (hasCheckLists && !hasHardestChecklist) View.VISIBLE else View.GONE
    }

    /**
     * The id comes from the view model's navigateToChecklistScreen event, which is raised after a
     * tap on the hardest card.
     */
    private fun navigateToChecklistScreen(checklistId: Int) {
        router?.navigateTo(AppScreens.ChecklistPreviewScreen(checklistId))
    }

    /**
     * Hands the request to the parent when it implements the communicator. Otherwise the tap on
     * the spot-checker card does nothing.
     */
    override fun navigateToCategoryTab(itemType: MenuNavigationModule.NavigationMenuItemType) {
        (parentFragment as? CategoriesTabsCommunicator)?.navigateToCategoryTab(itemType)
    }
}
