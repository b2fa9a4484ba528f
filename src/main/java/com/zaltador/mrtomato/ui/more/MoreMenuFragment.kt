/*
 * Shows the More screen: a header with the signed-in user's name, role, restaurant and avatar, a
 * three-column grid of menu sections, and toolbar actions for choosing a restaurant and logging
 * out. User actions go to MoreMenuViewModel, which answers through LiveData and one-shot events
 * that the fragment observes to update views, open dialogs or navigate via router. Picking a
 * section opens a sub-menu sheet, and item selections published on MoreMenuSharedViewModel are
 * passed back into MoreMenuViewModel, which emits the item type that the fragment maps to a
 * screen. Security block states from the activity-scoped MainSharedViewModel are forwarded into
 * the same view model.
 */
package com.zaltador.mrtomato.ui.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentRestaurantMoreBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.game.UnityGameActivity
import com.zaltador.mrtomato.ui.main.MainSharedViewModel
import com.zaltador.mrtomato.ui.more.adapter.MoreMenuSectionsRecyclerAdapter
import com.zaltador.mrtomato.ui.more.dialog.logout.LogoutConfirmationDialogFragment
import com.zaltador.mrtomato.ui.more.dialog.sub_menu.MoreSubMenuSheetDialogFragment
import com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity
import com.zaltador.mrtomato.utils.Utils

class MoreMenuFragment : BaseFragment() {

    companion object {
        fun newInstance() = MoreMenuFragment()
    }

    /**
     * Built with the app session and the fragment's saved-state handle, so the view model can keep
     * state in that handle across recreation.
     */
    private val viewModel: MoreMenuViewModel by savedStateViewModels { handle -> MoreMenuViewModel(TomatoApp.getInstance().session, handle) }
    /**
     * Scoped to this fragment through viewModels(), so child fragments such as the sub-menu sheet
     * can reach the same instance through their parent.
     */
    private val moreMenuSharedViewModel: MoreMenuSharedViewModel by viewModels()
    /**
     * Shared with the host activity; it carries the network and geo block events in and receives
     * the logout call out.
     */
    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()

    /**
     * Inflated from the fragment's own layoutInflater with no parent; onCreateView simply returns
     * its root.
     */
    private val binding: FragmentRestaurantMoreBinding by viewBinding {
        FragmentRestaurantMoreBinding.inflate(layoutInflater)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? =
        AnalyticsModule.AppScreenKey.More

    /**
     * Lazy, so one adapter exists per fragment instance and is reattached whenever the view is set
     * up again; a section click goes to the view model, which answers with
     * onMenuSectionSelectedEvent and so opens the sub-menu.
     */
    private val adapter: MoreMenuSectionsRecyclerAdapter by lazy {
        MoreMenuSectionsRecyclerAdapter().apply {
            onItemClick = {
                viewModel.onMenuSectionSelected(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the activity's options menu callbacks to reach this fragment; both options
        // menu paths inflate the same menu resource.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.more_menu_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Shared by the activity options menu and the toolbar listener; returning true for the two
     * handled ids consumes the click, and any other id falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_restaurant_selection -> {
                viewModel.onChooseRestaurant()
                return true
            }
            R.id.action_logout -> {
                viewModel.onLogout()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        // The toolbar holds its own copy of the menu, and setCanChooseRestaurant changes only this
        // copy, not the one built in onCreateOptionsMenu.
        binding.toolBar.inflateMenu(R.menu.more_menu_menu)
        binding.toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }

        // Only starts a reload; the spinner is turned off later by onLoadingStateChanged.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }

        binding.headerCardView.setOnClickListener {
            showUserProfile()
        }

        // Three spans per row, so seven sections lay out as rows of three, three and one.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter

        binding.aboutBtn.setOnClickListener { showAboutApp() }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Block state values are passed unchanged to the view model; the fragment does not act on
        // them itself.
        mainSharedViewModel.onNetworkSecurityBlockedStateEvent.observe(viewLifecycleOwner, EventObserver {
            viewModel.onWiFiSecurityStateChanged(it)
        })
        mainSharedViewModel.onGeoSecurityBlockedStateEvent.observe(viewLifecycleOwner, EventObserver {
            viewModel.onGeoLocationSecurityStateChanged(it)
        })
        // Last step of the logout flow: toolbar action, then onLogout, then this event, then the
        // confirmation dialog, whose confirm calls the activity-shared onLogOut.
        viewModel.onLogoutEvent.observeEvent(viewLifecycleOwner) {
            showLogoutConfirmation()
        }

        viewModel.onUserInfoChanged.observe(viewLifecycleOwner) {
            binding.nameTextView.text = it.fullName
            // Initials come from the first and last names and are handed to the loader together
            // with the image value and a 24sdp pixel size.
            val initials = Utils.getUserInitialsText(it.firstName, it.lastName)
            AvatarImageLoader(initials, resources.getDimensionPixelSize(R.dimen._24sdp), it.image).loadIntoImageView(this, binding.avatarImageView)
            binding.roleTextView.text = it.roleName
            binding.restaurantTextView.text = it.restaurantName
        }
        // Only RUNNING shows the refresh spinner; COLD, SUCCESS and FAILED all hide it, and a
        // failure shows nothing more here.
        viewModel.onLoadingStateChanged.observe(viewLifecycleOwner) {
            when(it.status) {
                LoadingState.Status.COLD -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                }
                LoadingState.Status.RUNNING -> {
                    binding.swipeToRefreshLayout.isRefreshing = true
                }
                LoadingState.Status.SUCCESS -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                }
                LoadingState.Status.FAILED -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                }
            }
        }
        viewModel.onMenuSectionItemsChangedEvent.observe(viewLifecycleOwner) {
            updateMenuItems(it)
        }
        // Each emitted flag shows or hides the restaurant selection action on the toolbar.
        viewModel.canChangeRestaurant.observeEvent(viewLifecycleOwner) {
            setCanChooseRestaurant(it)
        }
        viewModel.onChooseRestaurantEvent.observeEvent(viewLifecycleOwner) {
            showRestaurantsSelectionScreen()
        }
        viewModel.onMenuSectionSelectedEvent.observeEvent(viewLifecycleOwner) {
            showSubMenu(it)
        }
        // Maps each item type to a screen; any type without a branch lands in else and does
        // nothing, so a new type needs its own branch here.
        viewModel.onMenuItemSelectedEvent.observeEvent(viewLifecycleOwner) {
            when (it) {
                MenuNavigationModule.NavigationMenuItemType.ACCOUNT -> showUserProfile()
                MenuNavigationModule.NavigationMenuItemType.STATISTICS -> showStatistics()
                MenuNavigationModule.NavigationMenuItemType.STATISTICS_CHECKLIST -> showChecklistsStatistics()
                MenuNavigationModule.NavigationMenuItemType.PERSONNEL -> showPersonal()
                MenuNavigationModule.NavigationMenuItemType.SCHEDULING -> showScheduling()
                MenuNavigationModule.NavigationMenuItemType.TEST -> showTest()
                MenuNavigationModule.NavigationMenuItemType.TEST_SCHEDULING -> showTestScheduling()
                MenuNavigationModule.NavigationMenuItemType.WI_FI_SETTINGS -> showWiFiSettings()
                MenuNavigationModule.NavigationMenuItemType.GEOLOCATION -> showGeoSecurity()
                MenuNavigationModule.NavigationMenuItemType.GAME -> showGame()
                MenuNavigationModule.NavigationMenuItemType.CERTIFICATION -> showCertifications()
                MenuNavigationModule.NavigationMenuItemType.CUSTOM_QUESTIONS_CATEGORIES -> showCustomQuestions()
                MenuNavigationModule.NavigationMenuItemType.MESSENGER -> showMessenger()
                MenuNavigationModule.NavigationMenuItemType.LEADER_BORD -> showLeaders()
                else -> {}
            }

        }
        // Selections from the sub-menu sheet return to the view model, which then emits
        // onMenuItemSelectedEvent and reaches the when block above.
        moreMenuSharedViewModel.onSubMenuItemSelectedEvent.observeEvent(viewLifecycleOwner) {
            viewModel.onMenuItemSelected(it)
        }
    }

    private fun setCanChooseRestaurant(canChooseRestaurant: Boolean) {
        // If the toolbar has no menu or the item is absent, the safe calls make this a no-op.
        binding.toolBar.menu?.findItem(R.id.action_restaurant_selection)?.isVisible = canChooseRestaurant
    }

    private fun updateMenuItems(items: List<MoreMenuItemSectionViewEntity>) {
        adapter.submitList(items)
    }

    private fun showSubMenu(item: MoreMenuItemSectionViewEntity) {
        // The sheet is added to the child fragment manager under this fragment's tag.
        MoreSubMenuSheetDialogFragment.newInstance(item).show(childFragmentManager, tag)
    }

    private fun showUserProfile() {
        // Every router call uses a safe call, so navigation is skipped without notice when router
        // is null; 0 is passed as given to the account screen.
        router?.navigateTo(AppScreens.AccountInfoScreen(0))
    }

    private fun showRestaurantsSelectionScreen() {
        router?.navigateTo(AppScreens.RestaurantSelectionScreen(false))
    }

    private fun showStatistics() {
        router?.navigateTo(AppScreens.StatisticsContainerScreen(true))
    }

    private fun showLeaders() {
        router?.navigateTo(AppScreens.LeaderBoardScreen(true))
    }

    private fun showPersonal() {
        router?.navigateTo(AppScreens.PersonnelListScreen())
    }

    private fun showScheduling() {
        router?.navigateTo(AppScreens.SchedulingDashboardScreen())
    }

    private fun showChecklistsStatistics() {
        router?.navigateTo(AppScreens.ChecklistsStatisticsIsolatedScreen())
    }

    private fun showCustomQuestions() {
        router?.navigateTo(AppScreens.CustomQuestionsCategoriesListScreen())
    }

    private fun showTest() {
        router?.navigateTo(AppScreens.TestScreen(true))
    }

    private fun showTestScheduling() {
        router?.navigateTo(AppScreens.TestSchedulingSettingsScreen())
    }

    private fun showWiFiSettings() {
        router?.navigateTo(AppScreens.WiFiSecuritySettingsScreen())
    }

    private fun showGeoSecurity() {
        // The geo settings screen is opened only when Play services are usable; otherwise an error
        // dialog shows the no-Play-services-for-maps string.
        if (isGooglePlayServicesAvailable()) {
            router?.navigateTo(AppScreens.GeoSecuritySettingsScreen())
        } else {
            val dialog = ErrorDialogFragment.newInstance(false, getString(R.string.NO_GOOGLE_PLAY_SERVICES_FOR_MAPS), false)
            // Shown through a new transaction, tagged with the dialog class name.
            dialog.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
        }
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApi = GoogleApiAvailability.getInstance()
        val result = googleApi.isGooglePlayServicesAvailable(requireContext())
        // Any result other than SUCCESS, such as services missing or needing an update, counts as
        // unavailable.
        return result == ConnectionResult.SUCCESS
    }

    private fun showGame() {
        // Unlike the other items, the game is a separate activity started by intent rather than
        // through router; the click is tracked first, with custom dimensions built from the
        // current session data.
        TomatoApp.getInstance().analyticsModule.trackClickEvent("More section", "Open the game", "Opened from more section",  customDimensions = AnalyticsModule.buildCustomDimensions(TomatoApp.getInstance().session.sessionData))
        val intent = Intent(context, UnityGameActivity::class.java)
        startActivity(intent)
    }

    private fun showCertifications() {
        router?.navigateTo(AppScreens.CertificationsListScreen())
    }

    private fun showAboutApp() {
        router?.navigateTo(AppScreens.AboutScreen())
    }

    private fun showMessenger() {
        router?.navigateTo(AppScreens.MessengerGroupsListScreen())
    }

    private fun showLogoutConfirmation() {
        // The confirm callback is set on the new instance before it is shown in the parent
        // fragment manager.
        LogoutConfirmationDialogFragment.newInstance().apply {
            onConfirm = {
                mainSharedViewModel.onLogOut()
            }
        }.show(parentFragmentManager, LogoutConfirmationDialogFragment::class.java.name)
    }
}
