/*
 * Hosts the home screen's bottom navigation bar and keeps one child fragment per tab, switching
 * tabs by hiding and showing fragments rather than replacing them. The view model drives the UI.
 * It emits the menu item list, the current tab and reselects, and this fragment applies them by
 * rebuilding the menu, selecting the tab and adding or showing the tab's fragment. Menu item ids,
 * view ids and fragment tags are all derived from the ordinal of NavigationMenuItemType, so every
 * lookup depends on that mapping. Network and geolocation security block state is passed back and
 * forth between this view model and the activity-scoped shared view model. The fragment also shows
 * the blocking dialogs and feeds their results back into that cycle.
 */
package com.zaltador.mrtomato.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentNavigationHomeBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.BottomNavigationTabsOwner
import com.zaltador.mrtomato.ui.common.navigation.CategoriesTabsOwner
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.common.navigation.OnBottomNavigationTabSelectedListener
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.navigation.OnTermsAndConditionsListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.navigation.RouterProvider
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.main.MainSharedViewModel
import com.zaltador.mrtomato.ui.security.dialog.location_disabled.GeoSecurityLocationDisabledDialogFragment
import com.zaltador.mrtomato.ui.security.dialog.networ_blocked_dialog.NetworkBlockedDialogFragment
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.RestaurantNetworkSecurityStatusViewEntity

/**
 * Implements the tab owner interfaces so child screens can ask for tab switches, and the dialog
 * callbacks so the blocking dialogs can report their results here.
 */
class HomeNavigationFragment : BaseFragment(),
    BottomNavigationTabsOwner, CategoriesTabsOwner,
    GeoSecurityLocationDisabledDialogFragment.Callback,
    NetworkBlockedDialogFragment.Callback
{

    companion object {
        /**
         * Child fragments are tagged with this prefix followed by the NavigationMenuItemType
         * ordinal, for example ordinal 0 gives "SCREEN_TYPE_0". setupMenu, showScreenTab and
         * reselectTab all build tags this way, so they must stay in step.
         */
        const val TAG_PREFIX = "SCREEN_TYPE_"

        fun newInstance(): HomeNavigationFragment {
            return HomeNavigationFragment()
        }
    }

    // Built through savedStateViewModels from the app-wide session plus the value that the factory
    // passes in as it.
    private val viewModel: HomeNavigationViewModel by savedStateViewModels {
        val session = TomatoApp.getInstance().session
        HomeNavigationViewModel(
            session,
            it
        )
    }
    // Scoped to the host activity, so security block state set here is also seen by other screens,
    // and theirs is seen here.
    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()
    // Inflated lazily from layoutInflater. onCreateView returns its root, so views exist before
    // onSetUpViews and onInitObservers use them.
    private val binding: FragmentNavigationHomeBinding by viewBinding { FragmentNavigationHomeBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    // Forwards every activity result to all child fragments, hidden tabs included, so a tab screen
    // that started an activity still receives its result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSetUpViews() {
        // Each time the child back stack changes, the visible tab gets a chance to refresh itself.
        childFragmentManager.addOnBackStackChangedListener {
            updateCurrentVisibleFragmentInBottomNavigation()
        }

        // A click only informs the view model, and the actual screen switch happens when the view
        // model emits onCurrentMenuItemChangedEvent. Returning true lets the bar mark the item as
        // selected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            viewModel.onSelectedTab(menuItem.itemId)
            true
        }
        binding.bottomNavigationView.setOnNavigationItemReselectedListener { menuItem ->
            viewModel.onReSelectTab(menuItem.itemId)
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The loading overlay is shown only while the status is RUNNING; every other status hides
        // it.
        viewModel.onSecurityCheckLoadingStateChangedEvent.observe(viewLifecycleOwner, EventObserver{ state ->
            when(state.status) {
                LoadingState.Status.RUNNING -> { showLoading() }
                else -> { hideLoading() }
            }
        })

        viewModel.onMenuItemsChangedEvent.observe(viewLifecycleOwner, EventObserver { menuItems ->
            setupMenu(menuItems)
        })

        viewModel.onCurrentMenuItemChangedEvent.observe(viewLifecycleOwner, EventObserver { menuItemId ->
            selectTab(menuItemId)
            // selectTab runs first so the bar matches tab changes that the view model starts on
            // its own. selectTab does not set selectedItemId when it already matches, so the
            // selection listener is not fired again for the same tab.
            showScreenTab(menuItemId)
        })

        viewModel.onReselectMenuItemEvent.observe(viewLifecycleOwner, EventObserver { menuItemId ->
            reselectTab(menuItemId)
        })

        viewModel.onMoreMenuNotificationsCounterChangedEvent.observe(viewLifecycleOwner, EventObserver { value ->
            updateMoreMenuItemNotificationsCounter(value)
        })

        viewModel.onUserLoggedInEvent.observe(viewLifecycleOwner, EventObserver { _ ->
            mainSharedViewModel.onUserLoggedIn()
        })

        viewModel.onNetworkSecurityBlockChangedEvent.observe(viewLifecycleOwner, EventObserver { restaurantSecurity ->
            val blocked = restaurantSecurity.value != null
            mainSharedViewModel.updateNetworkSecurityBlockedState(blocked)
            if (blocked)
                mainSharedViewModel.blockByNetworkSecurity(restaurantSecurity.value)
        })

        viewModel.onGeoSecurityBlockChangedEvent.observe(viewLifecycleOwner, EventObserver { restaurantSecurity ->
            val blocked = restaurantSecurity.value != null
            mainSharedViewModel.updateGeoSecurityBlockedState(blocked)
            if (blocked)
                mainSharedViewModel.blockByGeoSecurity(restaurantSecurity.value)
        })

        // Block state changes from the shared view model, including ones made by other screens,
        // come back into this view model with false as the second argument. The dialog callbacks
        // below pass true instead.
        mainSharedViewModel.onNetworkSecurityBlockedStateEvent.observe(viewLifecycleOwner, EventObserver { networkSecurityBlocked ->
            viewModel.onNetworkSecurityChanged(networkSecurityBlocked, false)
        })

        mainSharedViewModel.onGeoSecurityBlockedStateEvent.observe(viewLifecycleOwner, EventObserver { geoSecurityBlocked ->
            viewModel.onGeolocationSecurityChanged(geoSecurityBlocked, false)
        })

        // The dialogs open only from these shared events. A block found by this view model
        // therefore travels through the shared view model before any dialog appears.
        mainSharedViewModel.onNetworkSecurityBlockEvent.observe(viewLifecycleOwner, EventObserver { restaurantNetworkSecurity ->
            showNetworkSecurityBlocker(restaurantNetworkSecurity.value)
        })

        mainSharedViewModel.onGeoSecurityBlockEvent.observe(viewLifecycleOwner, EventObserver { restaurantGeoSecurity ->
            showGeolocationSecurityBlocker(restaurantGeoSecurity.value)
        })
    }

    override fun onResume() {
        super.onResume()

        // Refreshes view model data on every resume. After that, the host activity, if it
        // implements OnTermsAndConditionsListener, is asked to show the terms agreement.
        viewModel.update()

        (activity as? OnTermsAndConditionsListener)?.showTermsAndConditionsAgreement()
    }

    override fun onBackPressed() {
        // Back is handed to the child fragment in R.id.container if it implements
        // OnNavigateBackListener; otherwise the activity router exits.
        val fragment = childFragmentManager.findFragmentById(R.id.container)
        if (fragment is OnNavigateBackListener) {
            (fragment as OnNavigateBackListener).onBackPressed()
        } else {
            (activity as RouterProvider).router.exit()
        }
    }

    private fun updateCurrentVisibleFragmentInBottomNavigation() {
        // Acts only when the container has no child views. In that case each visible child that
        // implements OnUpdateListener is told to update.
        if (binding.container.childCount == 0) {
            for (fragment in childFragmentManager.fragments) {
                if (fragment.isVisible) {
                    (fragment as? OnUpdateListener)?.onUpdate()
                }
            }
        }
    }

    //region MENU
    private fun setupMenu(navigationMenuItems: List<MenuNavigationModule.NavigationMenuItem>) {
        // Splits the item list by its visible flag. Hidden items are removed first, then visible
        // items are added or reordered.
        val disabledItems = navigationMenuItems
            .filter { !it.visible }
        val visibleItems = navigationMenuItems
            .filter {it.visible }

        disabledItems.forEach { disabledItem ->
            val existedMenuItem = binding.bottomNavigationView.menu.findItem(disabledItem.type.ordinal)
            if (existedMenuItem != null) {
                binding.bottomNavigationView.menu.removeItem(existedMenuItem.itemId)
            }

            // Fragment must be removed
            val tag = "${TAG_PREFIX}${disabledItem.type.ordinal}"
            val fragment = childFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment)
                fragmentTransaction.commitNow()
            }
        }

        // index is the position among visible items only, and it is used as the menu order.
        visibleItems.forEachIndexed { index, newMenuItem ->
            val existedMenuItem = binding.bottomNavigationView.menu.findItem(newMenuItem.type.ordinal)
            if (existedMenuItem != null) {
                val menuItemView = binding.bottomNavigationView.findViewById<BottomNavigationItemView>(existedMenuItem.itemId)
                // Removes any badge from an existing item's view so that it is not duplicated. The
                // MORE item gets its badge again at the end of this loop.
                val mView = menuItemView.findViewById<View>(R.id.badge_view)
                if (mView != null) {
                    menuItemView.removeView(mView)
                }
            }

            // A missing item gives -1, which never equals an index, so it is always added. An item
            // at order 2 that now sits at index 1 is removed and added again with order 1.
            val orderPosition = existedMenuItem?.order ?: -1
            val shouldRepositioned = orderPosition != index

            val shouldAdd = existedMenuItem == null || shouldRepositioned
            if (existedMenuItem != null && shouldRepositioned)  {
                binding.bottomNavigationView.menu.removeItem(newMenuItem.type.ordinal)
            }

            if (shouldAdd) {
                // Types not listed here get an empty title. In the next block they get no icon
                // either.
                val titleId: String = when (newMenuItem.type) {
                    NavigationMenuItemType.CATEGORIES -> getString(R.string.CATEGORIES)
                    NavigationMenuItemType.NEWS_FEED -> getString(R.string.NEWS_FEED)
                    NavigationMenuItemType.LEADER_BORD -> getString(R.string.TABBAR_LEADERS)
                    NavigationMenuItemType.STATISTICS -> getString(R.string.TABBAR_STATISTICS)
                    NavigationMenuItemType.TEST -> getString(R.string.TEST_SMALL)
                    NavigationMenuItemType.DASHBOARD -> getString(R.string.ANALYTICS)
                    NavigationMenuItemType.MORE -> getString(R.string.MORE)
                    else -> ""
                }

                val iconRes: Int? = when (newMenuItem.type) {
                    NavigationMenuItemType.CATEGORIES -> R.drawable.ic_bottom_nav_categories
                    NavigationMenuItemType.NEWS_FEED -> R.drawable.ic_bottom_nav_newsfeed
                    NavigationMenuItemType.LEADER_BORD -> R.drawable.ic_bottom_nav_leaderboard
                    NavigationMenuItemType.STATISTICS -> R.drawable.ic_bottom_nav_statistics
                    NavigationMenuItemType.TEST -> R.drawable.ic_bottom_nav_test
                    NavigationMenuItemType.DASHBOARD -> R.drawable.ic_bottom_nav_analytics
                    NavigationMenuItemType.MORE -> R.drawable.ic_bottom_nav_more_new
                    else -> null
                }

                // The item id is the type ordinal and the order is index. findItem, findViewById
                // and fragment tags elsewhere depend on this id.
                val menuItem = binding.bottomNavigationView.menu.add(Menu.NONE, newMenuItem.type.ordinal, index, titleId)
                if (menuItem != null) {
                    if (iconRes != null) {
                        menuItem.setIcon(iconRes)
                    }
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }

            // Only MORE carries the red badge, and it is inflated only if the item view does not
            // have one yet. updateMoreMenuItemNotificationsCounter later sets its text.
            if (newMenuItem.type == NavigationMenuItemType.MORE) {
                val menuItemView = binding.bottomNavigationView.findViewById<BottomNavigationItemView>(newMenuItem.type.ordinal)
                if (menuItemView.findViewById<View>(R.id.badge_view) == null) {
                    val badgeView = LayoutInflater.from(context)
                        .inflate(R.layout.view_badge_red, binding.bottomNavigationView, false)
                    menuItemView.addView(badgeView)
                }
            }
        }
    }

    private fun updateMoreMenuItemNotificationsCounter(value: Int) {
        // Does nothing when the MORE item view or its badge text view is not present, for example
        // before setupMenu has added MORE.
        val menuItemView = binding.bottomNavigationView.findViewById<BottomNavigationItemView>(
            NavigationMenuItemType.MORE.ordinal
        )
        if (menuItemView != null) {
            val mView = menuItemView.findViewById<AppCompatTextView>(R.id.badge_view_text)
            if (mView != null) {
                // A value of 3 shows "3". A value of 0 or below hides the badge text.
                mView.text = value.toString()
                mView.visibility = if (value > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun navigateToBottomNavTab(itemType: NavigationMenuItemType) {
        // Only asks the view model; the bar and the screen change when it emits the current item
        // event.
        viewModel.onNavigateToBottomNavTab(itemType)
    }

    override fun navigateToCategoryTab(itemType: NavigationMenuItemType) {
        // Switches to the categories tab first, then forwards the request to the child
        // implementing CategoriesTabsOwner. singleOrNull means nothing is forwarded if there is no
        // such child or more than one.
        navigateToBottomNavTab(NavigationMenuItemType.CATEGORIES)

        val categoryTabsOwner = childFragmentManager.fragments
            .filterIsInstance<CategoriesTabsOwner>()
            .singleOrNull()
        categoryTabsOwner?.navigateToCategoryTab(itemType)
    }

    private fun showScreenTab(menuItemId: Int) {
        // Finds the tab's fragment by tag and, unless it is already the visible one, creates it if
        // needed, hides the visible child, shows the target and commits at once.
        val tag = "${TAG_PREFIX}${menuItemId}"
        var fragment = childFragmentManager.findFragmentByTag(tag)
        try {
            // Don't show fragment if it is already visible
            val visibleFragment = childFragmentManager.fragments
                .firstOrNull { fr -> fr.isVisible }

            // Example: showing the same visible tab again skips the transaction, but it still
            // triggers the update callbacks after the try block.
            if (!(visibleFragment != null && fragment != null && visibleFragment == fragment)) {
                val fragmentTransaction = childFragmentManager.beginTransaction()

                if (fragment == null) {
                    // Ids outside this list produce no fragment. The transaction then only hides
                    // the currently visible child.
                    fragment = when (menuItemId) {
                        NavigationMenuItemType.CATEGORIES.ordinal ->
                            AppScreens.CategoriesScreen().fragment
                        NavigationMenuItemType.LEADER_BORD.ordinal ->
                            AppScreens.LeaderBoardScreen().fragment
                        NavigationMenuItemType.NEWS_FEED.ordinal ->
                            AppScreens.NewsFeedHomeScreen().fragment
                        NavigationMenuItemType.TEST.ordinal ->
                            AppScreens.TestScreen(false).fragment
                        NavigationMenuItemType.DASHBOARD.ordinal ->
                            AppScreens.DashboardNavigationScreen().fragment
                        NavigationMenuItemType.STATISTICS.ordinal ->
                            AppScreens.StatisticsContainerScreen(false).fragment
                        NavigationMenuItemType.MORE.ordinal ->
                            AppScreens.RestaurantMoreScreen().fragment
                        else -> null
                    }
                    if (fragment != null) {
                        fragmentTransaction.add(R.id.container, fragment, tag)
                    }
                }

                if (visibleFragment != null) {
                    fragmentTransaction.hide(visibleFragment)
                }
                if (fragment != null) {
                    fragmentTransaction.show(fragment)
                }

                // commitNow makes the hide and show take effect before the isVisible checks below.
                fragmentTransaction.commitNow()
            }
        } catch (throwable: Throwable) {
            // Any failure is logged, and the method returns without the update and tab-selected
            // callbacks.
            Log.e(HomeNavigationFragment::class.java.simpleName, "Unable to show tab screen", throwable)
            return
        }

        (fragment as? OnUpdateListener)?.onUpdate()
        // Every child is told whether it is now the visible one, hidden tabs included.
        childFragmentManager.fragments.forEach { fragment ->
            (fragment as? OnBottomNavigationTabSelectedListener)
                ?.onBottomNavigationTabSelected(fragment.isVisible)
        }
    }

    private fun selectTab(menuItemId: Int) {
        // Setting selectedItemId fires the selection listener, so it is only set when it differs.
        if (binding.bottomNavigationView.selectedItemId != menuItemId) {
            binding.bottomNavigationView.selectedItemId = menuItemId
        }
    }

    private fun reselectTab(menuItemId: Int) {
        // Only scrolls if the visible child carries this tab's tag and implements
        // OnScrollToTopListener. Reselecting a tab whose fragment is not visible does nothing.
        val tag = "${TAG_PREFIX}${menuItemId}"
        val activeFragment = childFragmentManager.fragments
            .firstOrNull{ fr -> fr.isVisible }
        if (activeFragment is OnScrollToTopListener && tag == activeFragment.tag) {
            activeFragment.onScrollToTop()
        }
    }
    //endregion

    //region LOADING
    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }
    //endregion

    //region NETWORK SECURITY BLOCKED DIALOG
    private fun showNetworkSecurityBlocker(status: RestaurantNetworkSecurityStatusViewEntity?) {
        // Shown through the child fragment manager, tagged with the dialog class name. The dialog
        // reports back through the Callback methods below.
        NetworkBlockedDialogFragment
            .newInstance(status)
            .show(childFragmentManager.beginTransaction(), NetworkBlockedDialogFragment::class.java.name)
    }

    override fun onNetworkSecurityBlockResult(result: Boolean) {
        // true clears the network block flag in the shared view model. false reports the block to
        // this view model again, passing true as the second argument.
        if (result) {
            mainSharedViewModel.updateNetworkSecurityBlockedState(false)
        } else {
            viewModel.onNetworkSecurityChanged(true, true)
        }
    }
    //endregion

    //region GEOPOSITION SECURITY BLOCKED DIALOG
    private fun showGeolocationSecurityBlocker(status: RestaurantGeoSecurityStatusViewEntity?) {
        // Same pattern as the network blocker: shown through the child fragment manager, with the
        // result arriving in onGeoSecurityBlockResult.
        GeoSecurityLocationDisabledDialogFragment
            .newInstance(status)
            .show(childFragmentManager.beginTransaction(), GeoSecurityLocationDisabledDialogFragment::class.java.name)
    }

    override fun onGeoSecurityBlockResult(result: Boolean) {
        // true clears the geolocation block flag in the shared view model. false reports the block
        // to this view model again, passing true as the second argument.
        if (result) {
            mainSharedViewModel.updateGeoSecurityBlockedState(false)
        } else {
            viewModel.onGeolocationSecurityChanged(true, true)
        }
    }
    //endregion
}
