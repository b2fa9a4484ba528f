/*
 * Shows statistics as swipeable tabs, a ViewPager paired with a TabLayout, driven by
 * StatisticViewModel. Once the views are wired, onSetUpViews asks the view model to update, and
 * its events then flow back through onInitObservers. The menu event rebuilds the child pages and
 * titles in setupMenu, and other events toggle the back icon, select a tab, show a dialog or exit.
 * A toolbar filter click goes to the view model, which returns a tab position to showFilter, and
 * that opens the filter of the page at that position. Child pages report filter availability and
 * state back through the FilterHolderListener methods, which update the toolbar's filter item and
 * its badge.
 */
package com.zaltador.mrtomato.ui.statistic.simple

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsSimpleBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.Filterable
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.dialogs.practice_reset_notification.PracticeResetNotificationDialogFragment
import com.zaltador.mrtomato.ui.statistic.simple.details.StatisticsViewPagerAdapter

class StatisticFragment : BaseFragment(), FilterHolderListener {
    lateinit var adapter: StatisticsViewPagerAdapter

    /**
     * Built through a saved-state factory, so the view model receives the app session together
     * with a SavedStateHandle.
     */
    private val viewModel: StatisticViewModel by savedStateViewModels { handle ->
        StatisticViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Inflated lazily on first access, so onCreateView only has to return binding.root.
     */
    private val binding: FragmentStatisticsSimpleBinding by viewBinding {
        FragmentStatisticsSimpleBinding.bind(inflateView(R.layout.fragment_statistics_simple, true))
    }


    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.statistics_extended_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                viewModel.onFilter()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {


        return binding.root
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every child fragment receives the result this fragment was given, so a page that started
        // a request still sees its answer.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onSetUpViews() {
        // Configure toolbar
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        // The toolbar carries its own copy of the menu, and its item clicks go through
        // onOptionsItemSelected, so both menus share one handler.
        binding.toolBar.inflateMenu(R.menu.statistics_extended_menu)
        binding.toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        val filterMenuItem = binding.toolBar.menu?.findItem(R.id.action_filter)
        // A menu item with an action view gets clicks on that view rather than on the item, so the
        // listener is set on the action view directly.
        filterMenuItem?.actionView?.setOnClickListener { onOptionsItemSelected(filterMenuItem) }

        // Configure ViewPager
        binding.viewPager.setPagingEnabled(true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }


            override fun onPageSelected(position: Int) {
                viewModel.onTabPositionChanged(position)
            }


            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Configure TabLayout
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {}


            override fun onTabUnselected(tab: TabLayout.Tab?) {}


            // Tapping the current tab again scrolls that page to the top, but only for pages that
            // implement OnScrollToTopListener.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    val fragment = adapter.getItem(it)

                    if (fragment is OnScrollToTopListener) {
                        fragment.onScrollToTop()
                    }
                }
            }
        })

        // Runs after the pager and tab listeners are attached, so the events this update triggers
        // find them in place.
        viewModel.update(true)
    }


    override fun onInitObservers() {
        // Each event is wrapped in an EventObserver and tied to the view lifecycle, so observing
        // stops when the view is destroyed.
        viewModel.onBackNavigationEnabledEvent.observe(viewLifecycleOwner, EventObserver { setBackEnabled(it) })
        viewModel.menuChangedEvent.observe(viewLifecycleOwner, EventObserver { setupMenu(it) })
        viewModel.onPracticeResetInformationEvent.observe(viewLifecycleOwner, EventObserver { showPracticeResetInfoConfirmation() })
        viewModel.onItemPositionChangeEvent.observe(viewLifecycleOwner, EventObserver { selectTabAtPosition(it) })
        viewModel.onFilterEvent.observe(viewLifecycleOwner,EventObserver{showFilter(it)})
        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver { exit() })
    }


    /**
     * Rebuilds all pages from the menu model: existing children are removed, one fragment and one
     * title are collected for each visible item, and a new adapter is attached. For example,
     * practice and checklists visible with test hidden gives two pages titled with PRACTICE_SMALL
     * and CHECKLISTS.
     */
    private fun setupMenu(menuModel: List<NavigationMenuItem>) {
        // Detach unnessesary fragments
        val itemsToHide = menuModel.filter { !it.visible }
        val itemsToShow = menuModel.filter { it.visible }

        val itemsFragments = mutableListOf<Fragment>()
        val itemsTitles = mutableListOf<String>()

        // Remove previous fragments
        val oldFragments = childFragmentManager.fragments

        if (oldFragments.isNotEmpty()) {
            childFragmentManager.beginTransaction().run {

                oldFragments.forEach {
                    remove(it)
                }

                // commitNow runs the removal synchronously, so the fragment manager is already
                // empty when the lookups below query it.
                commitNow()
            }
        }

        itemsToHide.forEach { menuItem ->
            findFragmentByMenuId(menuItem.type.ordinal)?.let { fragment ->
                childFragmentManager.beginTransaction().run {
                    remove(fragment)
                    commitNow()
                }
            }
        }

        // Configure fragments
        itemsToShow.forEach { menuItem ->
            val existingFragment = findFragmentByMenuId(menuItem.type.ordinal)

            if (existingFragment != null) {
                itemsFragments.add(existingFragment)
            } else {
                // Only the four statistics types produce a fragment; any other type yields null
                // and adds no page.
                val newFragment: Fragment? = when (menuItem.type) {
                    NavigationMenuItemType.STATISTICS_PRACTICE -> AppScreens.StatisticsScreen.PracticeStatisticsScreen().fragment
                    NavigationMenuItemType.STATISTICS_TEST -> AppScreens.StatisticsScreen.TestStatisticsScreen().fragment
                    NavigationMenuItemType.STATISTICS_CERTIFICATION -> AppScreens.StatisticsScreen.CertificationsStatisticsScreen().fragment
                    NavigationMenuItemType.STATISTICS_CHECKLIST -> AppScreens.ChecklistsStatisticsScreen().fragment
                    else -> null
                }

                newFragment?.let { itemsFragments.add(it) }
            }

            // Title
            itemsTitles.add(
                when (menuItem.type) {
                    NavigationMenuItemType.STATISTICS_PRACTICE -> getString(R.string.PRACTICE_SMALL)
                    NavigationMenuItemType.STATISTICS_TEST -> getString(R.string.TEST_SMALL)
                    NavigationMenuItemType.STATISTICS_CERTIFICATION -> getString(R.string.EXAMS)
                    NavigationMenuItemType.STATISTICS_CHECKLIST -> getString(R.string.CHECKLISTS)
                    else -> ""
                }
            )
        }

        // A fresh adapter on the child fragment manager replaces the old one each time the menu
        // changes.
        adapter = StatisticsViewPagerAdapter(childFragmentManager)

        binding.viewPager.adapter = adapter

        // Update ViewPager with offscreen limit for keeping Fragments alive
        for (i in 0 until itemsFragments.size) {
            adapter.addFragment(itemsFragments[i], itemsTitles[i])
        }

        adapter.notifyDataSetChanged()
        // The limit equals the page count, so no page is destroyed while swiping; three tabs give
        // a limit of three.
        binding.viewPager.offscreenPageLimit = itemsFragments.size
    }


    /**
     * Returns the first child whose int argument "KEY_MENU_ITEM_TYPE" equals the given enum
     * ordinal. The -1 default can never match an ordinal, and children without arguments are
     * skipped.
     */
    private fun findFragmentByMenuId(menuItemId: Int): Fragment? {
        var existingFragment: Fragment? = null

        childFragmentManager.fragments.forEach {
            it?.arguments?.apply {
                if (existingFragment == null && containsKey("KEY_MENU_ITEM_TYPE") && getInt("KEY_MENU_ITEM_TYPE", -1) == menuItemId) {
                    existingFragment = it
                }
            }
        }

        return existingFragment
    }


    /**
     * A true value shows the white back arrow, and false clears the navigation icon entirely.
     */
    private fun setBackEnabled(backBehaviorEnabled: Boolean) {
        if (backBehaviorEnabled) {
            binding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        } else {
            binding.toolBar.navigationIcon = null
        }
    }


    /**
     * setupWithViewPager makes the TabLayout follow the pager, so setting the current item also
     * moves the selected tab.
     */
    private fun selectTabAtPosition(position: Int) {
        binding.viewPager.currentItem = position
    }


    private fun showPracticeResetInfoConfirmation() {

        // The dialog is shown through the child fragment manager, tagged with its class name.
        val tran = childFragmentManager.beginTransaction()

        PracticeResetNotificationDialogFragment.newInstance().show(tran, PracticeResetNotificationDialogFragment::class.java.name)
    }

    private fun exit(){
        // If router is null, nothing happens.
        router?.exit()
    }

    /**
     * childName is ignored: any child's report sets the single toolbar filter item's visibility.
     */
    override fun setFilterAvailable(childName: String, isAvailable: Boolean) {
        binding.toolBar.menu.findItem(R.id.action_filter)?.isVisible = isAvailable
    }

    /**
     * When the filter is active, the badge gets a new red oval with a 2-pixel white stroke and
     * becomes visible; when it is inactive, the badge is set to GONE and its background is left as
     * it was.
     */
    override fun setFilterState(childName: String, isActive: Boolean) {
        binding.toolBar.menu?.findItem(R.id.action_filter)?.let {
            (it.actionView as? ViewGroup)?.let { m ->

                val badgeView: FrameLayout? = m.findViewById(R.id.badge_view)
                if (isActive) {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.OVAL
                    shape.setColor(ContextCompat.getColor(requireContext(), R.color.tm_red_50))
                    shape.setStroke(2, Color.WHITE)
                    badgeView?.background = shape
                }
                badgeView?.visibility = if (isActive) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Looks up the page at the position the view model sent, and opens its filter only if that
     * page is Filterable. It passes the parent fragment as host, or this fragment when there is no
     * parent.
     */
    override fun showFilter(tabPosition: Int) {
        val item = adapter.getItem(tabPosition)
        if (item is Filterable) (item as Filterable).onShowFilter(parentFragment ?: this)
    }



    companion object {

        /**
         * Stores the back flag and the optional initial tab type as arguments; the tab type is
         * kept under the same key name that findFragmentByMenuId reads from children.
         */
        fun newInstance(
                backBehaviorEnabled: Boolean,
                initialTabSelection: NavigationMenuItemType? = null) =
                StatisticFragment().apply {
                    arguments = bundleOf(
                            "KEY_ARG_BACK_BEHAVIOR_ENABLED" to backBehaviorEnabled,
                            "KEY_MENU_ITEM_TYPE" to initialTabSelection)
                }
    }
}
