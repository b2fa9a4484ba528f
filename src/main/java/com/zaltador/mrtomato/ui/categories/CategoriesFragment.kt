/*
 * Shows the Categories tab as a pager whose pages are rebuilt from the menu that
 * CategoriesViewModel emits. Toolbar, add and practice actions go to the view model, which answers
 * with events carrying a page position; the page at that position is then asked to act through its
 * listener interface. Pages report button and filter state through the callbacks, keyed by their
 * class name in childStates. applyCurrentChildState repaints the shared controls from the entry
 * for the page on screen, whenever a page is selected, the menu is rebuilt or the current page
 * reports.
 */
package com.zaltador.mrtomato.ui.categories

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentCategoriesBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.CategoriesTabsOwner
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.Filterable
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.common.navigation.OnAddListener
import com.zaltador.mrtomato.ui.common.navigation.OnPracticeListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

/**
 * The Categories tab: one page per visible sub-tab (menu, bar, standards, checklists, daily
 * specials), a shared add button, practice button, filter and search. Pages report their button
 * and filter state through CategoriesCallback and FilterHolderListener; only the state of the
 * page on screen is shown.
 */
class CategoriesFragment : BaseFragment(), CategoriesCallback, FilterHolderListener,
    CategoriesTabsOwner, OnScrollToTopListener, OnUpdateListener {

    companion object {
        /**
         * Returns a fresh instance with no arguments.
         */
        fun newInstance(): Fragment = CategoriesFragment()
    }

    /**
     * Created with the app session and a saved-state handle.
     */
    private val viewModel: CategoriesViewModel by savedStateViewModels { handle ->
        CategoriesViewModel(TomatoApp.getInstance().session, handle)
    }

    private val binding: FragmentCategoriesBinding by viewBinding {
        FragmentCategoriesBinding.bind(inflateView(R.layout.fragment_categories, true))
    }

    /**
     * Null until the first menu event arrives, so every use is null-safe.
     */
    private var adapter: CategoriesPagerAdapter? = null

    /**
     * Last state each page reported, keyed by the page's class name, so switching tabs shows the
     * new page's buttons at once.
     */
    private val childStates = mutableMapOf<String, ChildState>()

    /**
     * Returns no analytics screen key for this fragment.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.toolBar.setTitle(R.string.CATEGORIES)
        binding.toolBar.inflateMenu(R.menu.categories_menu)
        binding.toolBar.setOnMenuItemClickListener { onMenuItemSelected(it) }
        val filterMenuItem = binding.toolBar.menu.findItem(R.id.action_filter)
        // The filter item has its own action view, which takes the click instead of the toolbar.
        filterMenuItem?.actionView?.setOnClickListener { onMenuItemSelected(filterMenuItem) }

        // Both buttons go through the view model, which emits the current position in
        // onNavigateToAddEvent or onNavigateToPracticeEvent.
        binding.floatingActionButton.setOnClickListener { viewModel.onAdd() }
        binding.takeQuizBtn.setOnClickListener { viewModel.onPractice() }

        // Repaints the shared controls from the newly selected page's stored state.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.onTabPositionChanged(position)
                applyCurrentChildState()
            }
        })

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Tapping the selected tab again scrolls that page to the top.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Uses the adapter's instance for the position.
                tab?.position?.let { (adapter?.getItemOrNull(it) as? OnScrollToTopListener)?.onScrollToTop() }
            }
        })

        // Before any menu arrives, adapter is null, so defaults apply and every control is hidden
        // or disabled.
        applyCurrentChildState()
        // The first update passes true; onUpdate later passes false.
        viewModel.update(true)
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // EventObserver delivers each event once.
        viewModel.menuChangedEvent.observe(viewLifecycleOwner, EventObserver { setupMenu(it) })
        viewModel.onItemPositionChangeEvent.observe(viewLifecycleOwner, EventObserver { selectTabAtPosition(it) })
        // Only a page that implements OnAddListener reacts; any other page, or a missing position,
        // does nothing.
        viewModel.onNavigateToAddEvent.observe(viewLifecycleOwner, EventObserver { position ->
            (adapter?.getItemOrNull(position) as? OnAddListener)?.onAdd()
        })
        viewModel.onNavigateToPracticeEvent.observe(viewLifecycleOwner, EventObserver { position ->
            (adapter?.getItemOrNull(position) as? OnPracticeListener)?.onPractice()
        })
        // The filter tap goes through onFilter and comes back here with the current position.
        viewModel.onFilterEvent.observe(viewLifecycleOwner, EventObserver { showFilter(it) })
        viewModel.onNavigateToSearchEvent.observeEvent(viewLifecycleOwner) {
            getRouter()?.navigateTo(AppScreens.CategoriesSearchScreen())
        }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                viewModel.onSearch()
                true
            }
            R.id.action_filter -> {
                viewModel.onFilter()
                true
            }
            else -> false
        }
    }

    /**
     * Runs for every menu event, replacing all pages and the adapter.
     */
    private fun setupMenu(menuItems: List<NavigationMenuItem>) {
        // Pages are rebuilt from scratch, so a page left over from the previous menu cannot be
        // matched to a different position.
        val oldFragments = childFragmentManager.fragments
        // commitNow finishes the removal synchronously, before the new adapter attaches its pages.
        if (oldFragments.isNotEmpty()) {
            childFragmentManager.beginTransaction().run {
                oldFragments.forEach { remove(it) }
                commitNow()
            }
        }

        val newAdapter = CategoriesPagerAdapter(childFragmentManager)
        // A type without a page is skipped, so positions count only known types: MENU, an unknown
        // type and CHECKLIST give MENU at 0 and CHECKLIST at 1.
        menuItems.forEach { menuItem ->
            val fragment: Fragment? = when (menuItem.type) {
                NavigationMenuItemType.MENU_CATEGORIES -> AppScreens.MenuCategoriesScreen().fragment
                NavigationMenuItemType.ALCOHOL_CATEGORIES -> AppScreens.WineCategoriesScreen().fragment
                NavigationMenuItemType.STANDARD_CATEGORIES -> AppScreens.StandardsCategoriesScreen().fragment
                NavigationMenuItemType.CHECKLIST -> AppScreens.ChecklistsScreen().fragment
                NavigationMenuItemType.DAILY_SPECIALS -> AppScreens.SpecialsCategoriesListScreen(false).fragment
                else -> null
            }
            // Titles follow the same types as the pages above.
            val title = when (menuItem.type) {
                NavigationMenuItemType.MENU_CATEGORIES -> getString(R.string.MENU)
                NavigationMenuItemType.ALCOHOL_CATEGORIES -> getString(R.string.BAR)
                NavigationMenuItemType.STANDARD_CATEGORIES -> getString(R.string.STANDARDS)
                NavigationMenuItemType.CHECKLIST -> getString(R.string.CHECKLISTS)
                NavigationMenuItemType.DAILY_SPECIALS -> getString(R.string.DAILY_SPECIALS)
                else -> ""
            }
            fragment?.let { newAdapter.addFragment(it, title) }
        }

        // Stored before it is attached, so callbacks from the new pages find it.
        adapter = newAdapter
        binding.viewPager.adapter = newAdapter
        // Every page stays alive, so switching tabs does not reload the lists.
        binding.viewPager.offscreenPageLimit = maxOf(1, newAdapter.count)
        // A single page needs no tab strip.
        binding.tabLayout.visibility = if (newAdapter.count > 1) View.VISIBLE else View.GONE

        // States of the old pages are dropped; until a new page reports, the defaults show.
        childStates.clear()
        applyCurrentChildState()
    }

    /**
     * Ignores positions outside the current pages, including every position before a menu arrives.
     */
    private fun selectTabAtPosition(position: Int) {
        if (position >= 0 && position < (adapter?.count ?: 0)) {
            binding.viewPager.currentItem = position
        }
    }

    /**
     * The simple class name is the key, so two pages of one class share one state entry.
     */
    private fun currentChildName(): String? {
        return adapter?.getItemOrNull(binding.viewPager.currentItem)?.javaClass?.simpleName
    }

    /**
     * Creates an all-false entry on first use.
     */
    private fun childState(childName: String): ChildState = childStates.getOrPut(childName) { ChildState() }

    private fun applyCurrentChildState() {
        // With no current page, defaults are shown and nothing is stored.
        val state = currentChildName()?.let { childState(it) } ?: ChildState()
        setAddBtnVisible(state.addBtnVisible)
        binding.takeQuizPlacementView.visibility = if (state.practiceVisible) View.VISIBLE else View.GONE
        binding.takeQuizBtn.isEnabled = state.practiceEnabled
        binding.toolBar.menu.findItem(R.id.action_filter)?.isVisible = state.filterAvailable
        showFilterBadge(state.filterActive)
    }

    /**
     * FloatingActionButton.show and hide animate the change.
     */
    private fun setAddBtnVisible(visible: Boolean) {
        if (visible) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    private fun showFilterBadge(isActive: Boolean) {
        // Returns quietly if the filter item or its ViewGroup action view is missing.
        val filterView = binding.toolBar.menu.findItem(R.id.action_filter)?.actionView as? ViewGroup ?: return
        val badgeView: FrameLayout? = filterView.findViewById(R.id.badge_view)
        if (isActive) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            // The background is set only when active; hiding keeps the previous drawable.
            shape.setColor(ContextCompat.getColor(requireContext(), R.color.tm_red_50))
            // The stroke width is 2 px.
            shape.setStroke(2, Color.WHITE)
            badgeView?.background = shape
        }
        badgeView?.visibility = if (isActive) View.VISIBLE else View.GONE
    }

    //region CategoriesCallback
    override fun onPracticeEnabled(childName: String, enabled: Boolean) {
        // Every callback stores the value first and repaints only for the page on screen; a hidden
        // page's report shows when its tab is selected.
        childState(childName).practiceEnabled = enabled
        if (childName == currentChildName()) applyCurrentChildState()
    }

    /**
     * The value is stored, and the controls are repainted only when the page is current.
     */
    override fun onPracticeVisible(childName: String, visible: Boolean) {
        childState(childName).practiceVisible = visible
        if (childName == currentChildName()) applyCurrentChildState()
    }

    /**
     * The value is stored, and the controls are repainted only when the page is current.
     */
    override fun onAddBtnVisibilityChanged(childName: String, visible: Boolean) {
        childState(childName).addBtnVisible = visible
        if (childName == currentChildName()) applyCurrentChildState()
    }
    //endregion

    //region FilterHolderListener
    override fun showFilter(tabPosition: Int) {
        (adapter?.getItemOrNull(tabPosition) as? Filterable)?.onShowFilter(this)
    }

    /**
     * The value is stored, and the badge is repainted only when the page is current.
     */
    override fun setFilterState(childName: String, isActive: Boolean) {
        childState(childName).filterActive = isActive
        if (childName == currentChildName()) applyCurrentChildState()
    }

    /**
     * The value is stored, and the filter item is repainted only when the page is current.
     */
    override fun setFilterAvailable(childName: String, isAvailable: Boolean) {
        childState(childName).filterAvailable = isAvailable
        if (childName == currentChildName()) applyCurrentChildState()
    }
    //endregion

    override fun navigateToCategoryTab(itemType: NavigationMenuItemType) {
        // The view model resolves the item type to a position and answers through
        // onItemPositionChangeEvent.
        viewModel.onNavigateToCategoryTab(itemType)
    }

    /**
     * Forwards to the current page only when it implements OnScrollToTopListener.
     */
    override fun onScrollToTop() {
        (adapter?.getItemOrNull(binding.viewPager.currentItem) as? OnScrollToTopListener)?.onScrollToTop()
    }

    /**
     * Refreshes the view model first, then forwards the update to the current page if it is an
     * OnUpdateListener.
     */
    override fun onUpdate() {
        viewModel.update(false)
        (adapter?.getItemOrNull(binding.viewPager.currentItem) as? OnUpdateListener)?.onUpdate()
    }

    /**
     * Every flag starts false, so a page that has not reported shows no controls.
     */
    private class ChildState(
        var addBtnVisible: Boolean = false,
        var practiceVisible: Boolean = false,
        var practiceEnabled: Boolean = false,
        var filterAvailable: Boolean = false,
        var filterActive: Boolean = false
    )

    /**
     * Only the page on screen is resumed, so only it reports its state to this fragment.
     */
    private class CategoriesPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Parallel lists: each fragment and its title share an index.
         */
        private val fragments = mutableListOf<Fragment>()
        private val titles = mutableListOf<String>()

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        /**
         * Returns null where getItem would throw IndexOutOfBoundsException.
         */
        fun getItemOrNull(position: Int): Fragment? = fragments.getOrNull(position)

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no page for the
         * position.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
