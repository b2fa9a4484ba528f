/*
 * Hosts the analytics sections as ViewPager2 pages, built from a navigation items event. It owns a
 * DashboardUpdateViewModel that the section pages reach through requireParentFragment(), and an
 * onUpdate call becomes a refresh of every section through it. Pages also call it as a scroll
 * listener, so it can block horizontal swipes while they scroll vertically. As a tab communicator
 * it passes tab requests on to its own parent fragment when that parent implements the same
 * interface.
 */
package com.zaltador.mrtomato.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDashboardNavigationBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.BottomNavigationTabsCommunicator
import com.zaltador.mrtomato.ui.common.navigation.CategoriesTabsCommunicator
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.navigation.ViewPager2FragmentsAdapter
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dashboard.certification_analytics.CertificationAnalyticsFragment
import com.zaltador.mrtomato.ui.dashboard.checklists_analytics.ChecklistsAnalyticsFragment
import com.zaltador.mrtomato.ui.dashboard.general_info.GeneralInfoFragment
import com.zaltador.mrtomato.ui.dashboard.general_statistics.GeneralStatisticsFragment
import com.zaltador.mrtomato.ui.dashboard.questions_analytics.QuestionsAnalyticsFragment
import com.zaltador.mrtomato.ui.dashboard.users_activity.UsersActivityFragment

/**
 * The Analytics tab: one page per dashboard section with dots below. The pages keep their view
 * models and update triggers in this fragment, and their tab requests go on to the home screen.
 */
class DashboardNavigationFragment : BaseFragment(),
    BottomNavigationTabsCommunicator, CategoriesTabsCommunicator,
    NestedScrollViewScrollStateListener, OnUpdateListener {

    companion object {
        fun newInstance() = DashboardNavigationFragment()
    }

    /**
     * Both view models are scoped to this fragment; section pages request DashboardUpdateViewModel
     * from their parent fragment and so share this instance.
     */
    private val viewModel: DashboardNavigationViewModel by viewModels()
    private val updateViewModel: DashboardUpdateViewModel by viewModels()

    private val binding: FragmentDashboardNavigationBinding by viewBinding {
        FragmentDashboardNavigationBinding.inflate(layoutInflater)
    }

    /**
     * The view comes from the lazily built binding, so the first binding access happens here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onSetUpViews() {
        binding.toolBar.setTitle(R.string.ANALYTICS)
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.navItems.observe(viewLifecycleOwner, EventObserver { setupPages(it) })
    }

    private fun setupPages(items: List<NavigationMenuItemType>) {
        // Item types with no dashboard page map to null and are dropped, so seven items with one
        // unrelated type give six pages.
        val fragments = items.mapNotNull { type ->
            when (type) {
                NavigationMenuItemType.DASHBOARD_GENERAL_INFO -> GeneralInfoFragment.newInstance()
                NavigationMenuItemType.DASHBOARD_GENERAL_STATISTICS -> GeneralStatisticsFragment.newInstance()
                NavigationMenuItemType.DASHBOARD_CHECKLISTS_ANALYTICS -> ChecklistsAnalyticsFragment.newInstance()
                NavigationMenuItemType.DASHBOARD_CERTIFICATION_ANALYTICS -> CertificationAnalyticsFragment.newInstance()
                NavigationMenuItemType.DASHBOARD_QUESTIONS_ANALYTICS -> QuestionsAnalyticsFragment.newInstance()
                NavigationMenuItemType.DASHBOARD_USERS_ACTIVITY -> UsersActivityFragment.newInstance()
                else -> null
            }
        }
        // Each call builds a new adapter with new fragment instances from newInstance().
        binding.viewPager2.adapter = ViewPager2FragmentsAdapter(this, fragments)
        // The tabs only show one dot per page.
        TabLayoutMediator(binding.tabDots, binding.viewPager2) { _, _ -> }.attach()
    }

    /**
     * Selecting the Analytics tab refreshes every section.
     */
    override fun onUpdate() {
        updateViewModel.updateAll()
    }

    // A page scrolling vertically must not be swiped away sideways.
    override fun onScroll() {
        binding.viewPager2.isUserInputEnabled = false
    }

    /**
     * Re-enables swiping once the page stops scrolling or has nothing to scroll.
     */
    override fun onScrollStoppedOrCantScroll() {
        binding.viewPager2.isUserInputEnabled = true
    }

    /**
     * Forwarded to the parent fragment; if the parent does not implement the interface, the
     * request is dropped.
     */
    override fun navigateToBottomNavTab(itemType: NavigationMenuItemType) {
        (parentFragment as? BottomNavigationTabsCommunicator)?.navigateToBottomNavTab(itemType)
    }

    /**
     * Same pass-through for category tab requests.
     */
    override fun navigateToCategoryTab(itemType: NavigationMenuItemType) {
        (parentFragment as? CategoriesTabsCommunicator)?.navigateToCategoryTab(itemType)
    }
}
