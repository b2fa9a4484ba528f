/*
 * Shows extended statistics as a swipeable set of tabs whose pages are child fragments, with the
 * tab list and navigation decisions coming from ExtendedStatisticsViewModel. onSetUpViews wires
 * the toolbar, ViewPager and TabLayout, then calls viewModel.update(true). The view model answers
 * through the events observed in onInitObservers. menuChangedEvent drives setupMenu, which
 * rebuilds the pager adapter from the visible menu items. Filter requests go from the toolbar
 * action to the view model and come back as onFilterEvent, which is forwarded to the current page
 * if it implements Filterable. Filter availability and state are shown on the toolbar's filter
 * action and its badge.
 */
package com.zaltador.mrtomato.ui.statistic.extended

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
import com.zaltador.mrtomato.databinding.FragmentStatisticsExtendedBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.Filterable
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItem
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.dialogs.practice_reset_notification.PracticeResetNotificationDialogFragment
import com.zaltador.mrtomato.ui.statistic.extended.adapter.ExtendedStatisticsViewPagerAdapter

/**
 * Acts as the filter holder for its pages: they report filter availability and state through the
 * FilterHolderListener overrides at the bottom.
 */
class ExtendedStatisticsFragment : BaseFragment(), OnNavigateBackListener, FilterHolderListener {

    /**
     * The view model receives the app session, and the factory lambda's argument is passed through
     * as its second constructor argument.
     */
    private val viewModel: ExtendedStatisticsViewModel by savedStateViewModels {
        ExtendedStatisticsViewModel(TomatoApp.getInstance().session, it)
    }

    private val binding by viewBinding {
        FragmentStatisticsExtendedBinding.bind(inflateView(R.layout.fragment_statistics_extended, true))
    }

    /**
     * Assigned only inside setupMenu, so showFilter and tab reselection must not run before the
     * first menuChangedEvent has been handled.
     */
    private lateinit var adapter: ExtendedStatisticsViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the host call onCreateOptionsMenu. The toolbar also inflates the same menu itself
        // in onSetUpViews.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.statistics_extended_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Reached both from the host's options menu and from the toolbar listeners below. The filter
     * action only notifies the view model, which replies with onFilterEvent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_filter -> {
            viewModel.onFilter()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding inflates the layout on first access, so this is where the view is actually
        // created.
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to each child fragment, so the statistics pages hosted in the
        // pager also receive results delivered to this fragment.
        for (f in childFragmentManager.fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener {
                viewModel.onBack()
            }
            // The filter item may use a custom action view. Clicks on such a view do not reach the
            // menu item listener, so it gets its own click handler below.
            toolBar.inflateMenu(R.menu.statistics_extended_menu)
            toolBar.setOnMenuItemClickListener {
                onOptionsItemSelected(it)
            }
            toolBar.menu?.findItem(R.id.action_filter)?.let { menuItem ->
                menuItem.actionView?.setOnClickListener {
                    onOptionsItemSelected(menuItem)
                }
            }
            viewPager.setPagingEnabled(true)
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Reports each settled page to the view model. This also fires when
                // selectTabAtPosition moves the pager to a different page.
                override fun onPageSelected(position: Int) {
                    viewModel.onTabPositionChanged(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            // Tabs take their titles from the adapter's page titles, which setupMenu supplies
            // later.
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Tapping the already selected tab scrolls that page to the top, but only if its
                // fragment implements OnScrollToTopListener.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if (tab == null) return
                    val f: Fragment = adapter.getItem(tab.position)
                    if (f is OnScrollToTopListener) f.onScrollToTop()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                }
            })
            // Called last, so every listener and observer target above is already wired when the
            // view model starts emitting.
            viewModel.update(true)
        }
    }

    override fun onInitObservers() {
        with(viewModel) {
            onBackNavigationEnabledEvent.observe(viewLifecycleOwner,
                EventObserver {
                    setBackEnabled(it)
                })
            menuChangedEvent.observe(viewLifecycleOwner,
                EventObserver {
                    setupMenu(it)
                })
            onPracticeResetInformationEvent.observe(viewLifecycleOwner,
                EventObserver {
                    showPracticeResetInfoConfirmation()
                })
            onItemPositionChangeEvent.observe(viewLifecycleOwner,
                EventObserver {
                    selectTabAtPosition(it)
                })
            onFilterEvent.observe(viewLifecycleOwner,
                EventObserver {
                    showFilter(it)
                })
            onExitEvent.observe(viewLifecycleOwner,
                EventObserver {
                    exitCurrent()
                })
        }
    }

    /**
     * Rebuilds the pager from scratch on each menu change. It removes child fragments, collects
     * one fragment per visible item, either reused or newly created, then installs a fresh
     * adapter. It locks on this fragment instance.
     */
    @Synchronized
    private fun setupMenu(menu: List<NavigationMenuItem>) {
        val hidden = menu.filter { !it.visible }
        val visible = menu.filter { it.visible }
        val fragments = mutableListOf<Fragment>()
        val menuTitles = mutableListOf<String>()
        // Every child fragment is removed synchronously with commitNow, so the removal has taken
        // effect before the lookups below run.
        if (childFragmentManager.fragments.isNotEmpty()) {
            childFragmentManager
                .beginTransaction()
                .also { transaction ->
                    childFragmentManager.fragments.forEach {
                        transaction.remove(it)
                    }
                }.commitNow()
        }
        // Removes a fragment that is still tagged with a hidden item's type.
        hidden.forEach {
            findFragmentByMenuId(it.type.ordinal)?.also {
                childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitNow()
            }
        }
        visible.forEach {
            // Reuses a fragment whose arguments carry this item's type. Otherwise one is created
            // for the four statistics types. Other types produce no fragment.
            findFragmentByMenuId(it.type.ordinal)?.apply {
                fragments.add(this)
            } ?: run {
                when (it.type) {
                    NavigationMenuItemType.STATISTICS_PRACTICE -> {
                        AppScreens.ExtendedStatisticsScreen.ExtendedStatisticsPracticeScreen()
                            .getFragment()
                    }
                    NavigationMenuItemType.STATISTICS_TEST -> {
                        AppScreens.ExtendedStatisticsScreen.ExtendedStatisticsTestScreen()
                            .getFragment()
                    }
                    NavigationMenuItemType.STATISTICS_CERTIFICATION -> {
                        AppScreens.ExtendedStatisticsScreen.ExtendedStatisticsExamsScreen()
                            .getFragment()
                    }
                    NavigationMenuItemType.STATISTICS_CHECKLIST -> {
                        AppScreens.ChecklistsStatisticsScreen().getFragment()
                    }
                    else -> {
                        null
                    }
                }?.apply { fragments.add(this) }
            }
            // A title is added for every visible item. Types without a case get an empty string.
            menuTitles.add(
                when (it.type) {
                    NavigationMenuItemType.STATISTICS_PRACTICE -> {
                        getString(R.string.PRACTICE_SMALL)
                    }
                    NavigationMenuItemType.STATISTICS_TEST -> {
                        getString(R.string.TEST_SMALL)
                    }
                    NavigationMenuItemType.STATISTICS_CERTIFICATION -> {
                        getString(R.string.EXAMS)
                    }
                    NavigationMenuItemType.STATISTICS_CHECKLIST -> {
                        getString(R.string.CHECKLISTS)
                    }
                    else -> {
                        ""
                    }
                }
            )
        }
        adapter = ExtendedStatisticsViewPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter
        // fragments[i] is paired with menuTitles[i], in the order of the visible menu items.
        for (i in fragments.indices) {
            adapter.addFragment(
                fragments[i],
                menuTitles[i]
            )
        }
        adapter.notifyDataSetChanged()
        // Keeps every page alive. For example, four tabs give a limit of 4, so switching tabs
        // never recreates a page.
        binding.viewPager.offscreenPageLimit = fragments.size
    }

    /**
     * Matches the enum ordinal against the int stored under KEY_MENU_ITEM_TYPE. For example,
     * ordinal 2 matches only a fragment whose arguments hold 2. The containsKey check keeps the -1
     * default from ever being used for a match.
     */
    private fun findFragmentByMenuId(menuItemId: Int): Fragment? = childFragmentManager.fragments
        .firstOrNull {
            it?.arguments?.containsKey("KEY_MENU_ITEM_TYPE") == true &&
                    menuItemId == it.arguments
                ?.getInt("KEY_MENU_ITEM_TYPE", -1)
        }

    private fun selectTabAtPosition(position: Int) {
        binding.viewPager.currentItem = position
    }

    /**
     * Clearing the navigation icon hides the toolbar's back button, so its click listener can no
     * longer be triggered.
     */
    private fun setBackEnabled(backBehaviorEnabled: Boolean) {
        if (backBehaviorEnabled) binding.toolBar
            .setNavigationIcon(R.drawable.ic_arrow_back_white) else binding.toolBar
            .navigationIcon = null
    }

    /**
     * Shown on the child fragment manager, tagged with the dialog's class name.
     */
    private fun showPracticeResetInfoConfirmation() {
        PracticeResetNotificationDialogFragment
            .newInstance()
            .show(
                childFragmentManager.beginTransaction(),
                PracticeResetNotificationDialogFragment::class.java.name
            )
    }

    /**
     * Asks the page at tabPosition to show its filter, passing the parent fragment as host when
     * there is one, otherwise this fragment. Pages that are not Filterable ignore the request.
     */
    override fun showFilter(tabPosition: Int) {
        (adapter.getItem(tabPosition) as? Filterable)
            ?.onShowFilter(parentFragment ?: this)
    }

    /**
     * Toggles the single toolbar filter item, whichever child reports.
     */
    override fun setFilterAvailable(childName: String, isAvailable: Boolean) {
        binding.toolBar.menu
            .findItem(R.id.action_filter)
            ?.isVisible = isAvailable
    }

    /**
     * The badge lives inside the filter action view. An active filter gets a red oval badge with a
     * 2-pixel white outline. An inactive one hides the badge, and its background is left
     * unchanged.
     */
    override fun setFilterState(childName: String, isActive: Boolean) {
        (binding.toolBar.menu
            ?.findItem(R.id.action_filter)
            ?.actionView as? ViewGroup)
            ?.apply {
                val badgeView = this.findViewById<FrameLayout>(R.id.badge_view)
                if (isActive) {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.OVAL
                    shape.setColor(ContextCompat.getColor(requireContext(), R.color.tm_red_50))
                    shape.setStroke(2, Color.WHITE)
                    badgeView?.setBackground(shape)
                }
                badgeView?.visibility = if (isActive) View.VISIBLE else View.GONE
            }

    }

    companion object {

        private const val KEY_ARG_BACK_BEHAVIOR_ENABLED =
            "KEY_ARG_BACK_BEHAVIOR_ENABLED"

        /**
         * Stores the back-navigation flag in the fragment's arguments, so it is kept when the
         * system recreates the fragment.
         */
        fun newInstance(
            backBehaviorEnabled: Boolean
        ) = ExtendedStatisticsFragment().apply {
            arguments = bundleOf(
                KEY_ARG_BACK_BEHAVIOR_ENABLED to backBehaviorEnabled
            )
        }
    }
}
