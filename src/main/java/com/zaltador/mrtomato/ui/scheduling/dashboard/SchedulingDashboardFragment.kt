/*
 * Shows a month of shifts as a table of users against dates in an ExcelPanel and relays every tap,
 * scroll and menu action to SchedulingDashboardViewModel. The view model answers through LiveData
 * state (table, date label, role filter, availability permission) and through events observed with
 * observeEvent (loading, scrolling, navigation, dialogs), which the fragment renders. Screens
 * opened with REQUEST_CODE_UPDATE_DASHBOARD report back through onActivityResult, and only a
 * RESULT_OK there asks the view model to reload. Listeners are wired in onSetUpViews, and
 * observers are bound to viewLifecycleOwner in onInitObservers.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.zhouchaoyuan.excelpanel.ExcelPanel
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentSchedulingDashboardBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.delete_confirmation.DeleteConfirmationDialogFragment
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.adapter.SchedulingDashboardAdapter
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.AvailabilityPreviewNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.LoadingStateBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.SchedulingTableBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.ShiftMoreMenuBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.legend.SchedulingLegendBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.not_available.NotAvailableDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift.SchedulingDashboardShiftBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.onboarding.SchedulingOnboardingBottomSheetDialogFragment
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.indexOfFirstOrDefault
import com.zaltador.mrtomato.utils.orZero

class SchedulingDashboardFragment : BaseFragment() {

    companion object {

        /**
         * The create/edit shift, edit shifts and availability screens are opened with this code,
         * and onActivityResult refreshes the dashboard only when a result carries it.
         */
        private const val REQUEST_CODE_UPDATE_DASHBOARD = 1

        fun newInstance() = SchedulingDashboardFragment()

    }

    /**
     * The delegate supplies the argument `it`, and the view model also gets the app-wide session
     * from TomatoApp.
     */
    private val viewModel: SchedulingDashboardViewModel by savedStateViewModels {
        SchedulingDashboardViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * The view is inflated the first time the binding is read, which happens in onCreateView
     * because it returns binding.root.
     */
    private val binding: FragmentSchedulingDashboardBinding by viewBinding {
        FragmentSchedulingDashboardBinding.bind(inflateView(R.layout.fragment_scheduling_dashboard, true))
    }

    /**
     * Lazy because requireContext() throws until the fragment is attached; the first use is in
     * onSetUpViews.
     */
    private val dashboardAdapter by lazy { SchedulingDashboardAdapter(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.SchedulingDashboard
    }

    override fun onSetUpViews() {
        with(binding) {

            toolBar.inflateMenu(R.menu.scheduling_menu)

            // Routing toolbar clicks through onOptionsItemSelected keeps one place that decides
            // what each menu item does.
            toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }

            // The filter item has a custom action view (the badge layout), and taps on that view
            // do not reach the menu click listener, so they are forwarded here by hand.
            toolBar.menu?.findItem(R.id.action_filter)?.let { item ->
                item.actionView?.setOnClickListener {
                    onOptionsItemSelected(item)
                }
            }

            toolBar.setNavigationOnClickListener { onBackPressed() }

            // A pull-to-refresh lets the view model reload; handleLoadingState later chooses the
            // swipe spinner or the full overlay from the bundle's isSwipeToRefresh flag.
            swipeToRefreshLayout.setOnRefreshListener { viewModel.onRefresh() }

            previousBtn.setOnClickListener { viewModel.goToPreviousMonth() }

            nextBtn.setOnClickListener { viewModel.goToNextMonth() }

            imageViewInfo.setOnClickListener { showLegendBottomSheet() }

            setUpDashboardAdapter()

            contentContainer.setAdapter(dashboardAdapter)

            // Vertical drags inside the table would otherwise also start the swipe refresh, so the
            // refresh gesture is switched off while the panel scrolls.
            contentContainer.addOnScrollListener(object : ExcelPanel.OnScrollListener() {
                override fun onScrollStateChanged(excelPanel: ExcelPanel, newState: Int) {
                    super.onScrollStateChanged(excelPanel, newState)
                    // Pull-to-refresh is only allowed while the table is not scrolling
                    try {
                        // The scroll callback can arrive after the view is gone, and reading
                        // viewLifecycleOwner with no view throws, so both the null check and the
                        // catch keep a late callback from crashing.
                        val fragmentView = this@SchedulingDashboardFragment.view
                        if (fragmentView != null) {
                            // isAtLeast(INITIALIZED) passes for every state except DESTROYED, so
                            // only a destroyed view lifecycle is skipped.
                            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                                binding.swipeToRefreshLayout.isEnabled = (newState == RecyclerView.SCROLL_STATE_IDLE)
                            }
                        }
                    } catch (e: Throwable) {
                        Logger.logErrorMessage(e.message, e)
                    }
                }

                override fun onScrolled(excelPanel: ExcelPanel, dx: Int, dy: Int) {
                    super.onScrolled(excelPanel, dx, dy)
                }
            })
        }
    }

    /**
     * The adapter reports row and column indexes, not data, and the view model resolves them
     * against the table it last published. verticalPosition is the user row and horizontalPosition
     * is the date column.
     */
    private fun setUpDashboardAdapter() {
        dashboardAdapter.setOnUserItemItemListener(object : SchedulingDashboardAdapter.OnUserItemItemListener {
            override fun onClick(position: Int) {
                viewModel.onUserCellClick(position)
            }

            override fun onLongClick(position: Int) {
            }
        })
        dashboardAdapter.setOnDateItemItemListener(object : SchedulingDashboardAdapter.OnDateItemItemListener {
            override fun onClick(position: Int) {
                viewModel.onDateCellClick(position)
            }

            override fun onLongClick(position: Int) {
            }
        })
        dashboardAdapter.setOnShiftItemListener(object : SchedulingDashboardAdapter.OnShiftItemListener {
            override fun onClick(verticalPosition: Int, horizontalPosition: Int) {
                viewModel.onShiftItemClick(verticalPosition, horizontalPosition)
            }

            override fun onLongClick(verticalPosition: Int, horizontalPosition: Int) {
                viewModel.onShiftItemLongClick(verticalPosition, horizontalPosition)
            }
        })
        dashboardAdapter.setOnAvailabilityItemListener(object : SchedulingDashboardAdapter.OnAvailabilityItemListener {
            override fun onClick(verticalPosition: Int, horizontalPosition: Int) {
                viewModel.onAvailabilityItemClick(verticalPosition, horizontalPosition)
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()

        with(viewModel) {

            // The availability menu item is shown only while the view model says the current user
            // may edit their own availability.
            canEditOwnAvailability.observe(viewLifecycleOwner, Observer {
                binding.toolBar.menu.findItem(R.id.action_availability)?.isVisible = it
            })

            displayedTimeFormatted.observe(viewLifecycleOwner, Observer { displayDate(it) })

            // Each emission replaces all adapter data with the bundle's users, dates and cells.
            schedulingTableBundle.observe(viewLifecycleOwner, Observer { updateTable(it) })

            // Loading is delivered as an event, so handleLoadingState runs for each emission,
            // including any one delivered after the view is recreated.
            displayLoadingState.observeEvent(viewLifecycleOwner) { loadingState ->
                handleLoadingState(loadingState)
            }

            scrollToHorizontally.observeEvent(viewLifecycleOwner) {
                scrollToHorizontalPosition(it)
            }

            scrollToVertically.observeEvent(viewLifecycleOwner) {
                scrollToVerticalPosition(it)
            }

            showOnboarding.observeEvent(viewLifecycleOwner) {
                showOnboarding()
            }

            navigateToViewShiftOrShifts.observeEvent(viewLifecycleOwner) {
                navigateToViewShiftOrShifts(it)
            }

            navigateToCreateEditShift.observeEvent(viewLifecycleOwner) {
                navigateToCreateEditShift(it)
            }


            navigateToEditShifts.observeEvent(viewLifecycleOwner) {
                navigateToEditShifts(it)
            }

            navigateToAvailabilityDayPreview.observeEvent(viewLifecycleOwner) {
                navigateToAvailabilityDayPreview(it)
            }

            showNotAvailableDialog.observeEvent(viewLifecycleOwner) {
                showNotAvailableDialog(it)
            }

            showMoreMenu.observeEvent(viewLifecycleOwner) {
                showMoreForItem(it)
            }

            showPermissionDeniedError.observeEvent(viewLifecycleOwner) {
                showPermissionDeniedError(it)
            }

            // The role filter is state, so after recreation the toolbar subtitle and badge are
            // rebuilt from the last role.
            currentRole.observe(viewLifecycleOwner, Observer { updateFilterRole(it) })

            // The view model decides which roles can be chosen and which is preselected; the
            // fragment only shows the picker.
            onFilterEvent.observeEvent(viewLifecycleOwner) {
                showRolePicker(it.items, it.defaultItem)
            }
        }
    }

    /**
     * Returning true marks the two handled items as consumed; other items go to the base fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_availability -> {
            navigateToAvailabilityScreen()
            true
        }
        R.id.action_filter -> {
            viewModel.onFilter()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * COLD and SUCCESS only hide progress, and FAILED hides it before reporting the error. The
     * month arrows are disabled only while the status is RUNNING, so the displayed month cannot
     * change in the middle of a load.
     */
    private fun handleLoadingState(loadingStateBundle: LoadingStateBundle) {
        when (loadingStateBundle.loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                showLoading(loadingStateBundle.isSwipeToRefresh)
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingStateBundle.loadingState.throwable)
            }
        }
        setChangeDateEnabled(loadingStateBundle.loadingState.status != LoadingState.Status.RUNNING)
    }

    /**
     * UnauthorizedError and PermissionsChangedError produce no toast here. Any other throwable,
     * including null, goes to showToast.
     */
    private fun handleLoadingError(throwable: Throwable?) {
        when (throwable) {
            is UnauthorizedError -> return
            is PermissionsChangedError -> return
            else -> showToast(throwable)
        }
    }

    private fun showLegendBottomSheet() {
        val bottomSheet = SchedulingLegendBottomSheetDialogFragment.newInstance()
        bottomSheet.show(childFragmentManager, null)
    }

    private fun setChangeDateEnabled(enabled: Boolean) {
        with(binding) {
            previousBtn.isEnabled = enabled
            nextBtn.isEnabled = enabled
        }
    }

    private fun displayDate(date: String) {
        binding.dateTextView.text = date
    }

    private fun scrollToHorizontalPosition(position: Int) {
        binding.contentContainer.scrollHorizontallyToPosition(position)
    }

    private fun scrollToVerticalPosition(position: Int) {
        binding.contentContainer.scrollVerticallyToPosition(position)
    }

    private fun updateTable(tableBundle: SchedulingTableBundle) {
        dashboardAdapter.setAllData(
            tableBundle.users,
            tableBundle.dates,
            tableBundle.schedulingCellsData
        )
    }

    private fun navigateToViewShiftOrShifts(shiftBundle: ShiftNavigationBundle) {
        // A null shiftId opens the list of the user's shifts for that date, and a non-null shiftId
        // opens that single shift.
        router?.navigateTo(when (shiftBundle.shiftId) {
            null -> AppScreens.ViewShiftsScreen(shiftBundle.date, shiftBundle.userId, shiftBundle.userName)
            else -> AppScreens.ViewShiftScreen(
                shiftBundle.date,
                shiftBundle.userId,
                shiftBundle.userName,
                shiftBundle.shiftId
            )
        })
    }

    private fun navigateToCreateEditShift(shiftBundle: ShiftNavigationBundle) {
        // The fragment and request code are passed so that a saved shift comes back through
        // onActivityResult and reloads the table.
        router?.navigateTo(
            AppScreens.CreateEditShiftScreen(
                this,
                REQUEST_CODE_UPDATE_DASHBOARD,
                shiftBundle.date,
                shiftBundle.userId,
                shiftBundle.userName,
                shiftBundle.shiftId
            )
        )
    }

    private fun navigateToEditShifts(shiftBundle: ShiftNavigationBundle) {
        router?.navigateTo(
            AppScreens.EditShiftsScreen(
                this,
                REQUEST_CODE_UPDATE_DASHBOARD,
                shiftBundle.date,
                shiftBundle.userId,
                shiftBundle.userName
            )
        )
    }

    private fun navigateToAvailabilityDayPreview(availabilityBundle: AvailabilityPreviewNavigationBundle) {
        router?.navigateTo(
            AppScreens.AvailabilityDayPreviewScreen(
                availabilityBundle.availabilityItem,
                availabilityBundle.userName
            )
        )
    }

    private fun showNotAvailableDialog(userName: String) {
        NotAvailableDialogFragment.newInstance(userName).show(childFragmentManager, null)
    }

    /**
     * The bottom sheet gets the shift count, date and user name for display. Each callback acts on
     * the userPosition and dayPosition captured from this bundle, not on a later selection.
     */
    private fun showMoreForItem(moreMenuBundle: ShiftMoreMenuBundle) {
        val dialogFragment = SchedulingDashboardShiftBottomSheetDialogFragment.newInstance(
            moreMenuBundle.shiftCount,
            moreMenuBundle.dateFormatted,
            moreMenuBundle.userName
        )
        dialogFragment.listener = (object : SchedulingDashboardShiftBottomSheetDialogFragment.Listener {

            override fun onEditSingleShift() {
                viewModel.onEditShiftItem(moreMenuBundle.userPosition, moreMenuBundle.dayPosition)
            }

            override fun onEditMultipleShifts() {
                viewModel.onEditShiftItems(moreMenuBundle.userPosition, moreMenuBundle.dayPosition)
            }

            override fun onAddShift() {
                viewModel.onAddShiftItem(moreMenuBundle.userPosition, moreMenuBundle.dayPosition)
            }

            // Deleting needs a second confirmation; viewModel.deleteShift runs only from the
            // confirm callback.
            override fun onDeleteShift() {
                showDeleteConfirmation {
                    viewModel.deleteShift(moreMenuBundle.userPosition, moreMenuBundle.dayPosition)
                }
            }
        })
        dialogFragment.show(childFragmentManager, null)
    }

    /**
     * Cancelling closes the dialog and does nothing else, so onConfirmed runs at most once per
     * dialog.
     */
    private fun showDeleteConfirmation(onConfirmed: () -> Unit) {
        val deleteConfirmationDialogFragment = DeleteConfirmationDialogFragment.newInstance(
            getString(R.string.DELETE_SHIFT),
            getString(R.string.DELETE_SHIFT_DESCRIPTION)
        )
        deleteConfirmationDialogFragment.setOnConfirmListener(object : DeleteConfirmationDialogFragment.OnConfirmListener {
            override fun onConfirm() {
                onConfirmed()
            }

            override fun onCancel() {
                // do nothing
            }
        })
        deleteConfirmationDialogFragment.show(childFragmentManager, null)
    }

    private fun showOnboarding() {
        SchedulingOnboardingBottomSheetDialogFragment.newInstance().show(childFragmentManager, null)
    }

    private fun updateFilterRole(role: RoleViewEntity) {
        // Role id 0 means no filter. For example, id 0 sets the subtitle to ALL_PERSONNEL and
        // hides the badge. A role with fontColor "FF0000" shows its name and a red badge.
        binding.toolBar.subtitle = if (role.id == 0) getString(R.string.ALL_PERSONNEL) else role.name

        val isFiltered = role.id != 0

        var backgroundColor = Color.WHITE

        if (isFiltered) {
            // The stored color has no leading '#', so one is added. A null or unparsable value is
            // logged and falls back to white, which keeps the badge drawable.
            backgroundColor = role.fontColor?.let {
                try {
                    Color.parseColor("#${it}")
                } catch (e: Throwable) {
                    Logger.logErrorMessage("Error parsing role backgroundColor: $it", e)
                    Color.WHITE
                }
            } ?: Color.WHITE
        }

        // The badge is an oval in the role color with a 2-pixel white stroke. Its background is
        // replaced only when a filter is active, and otherwise the badge is just hidden.
        binding.toolBar.menu?.findItem(R.id.action_filter)?.let { item ->
            val badgeView = item.actionView as? ViewGroup
            badgeView?.let {
                val background = badgeView.findViewById<FrameLayout>(R.id.badge_view)

                if (isFiltered) {
                    val bubble = GradientDrawable()
                    bubble.shape = GradientDrawable.OVAL
                    bubble.setColor(backgroundColor)
                    bubble.setStroke(2, Color.WHITE)

                    background?.background = bubble
                }
                background?.visibility = if (isFiltered) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Titles are built in the same order as items, so a picker position is also an index into
     * items. Id 0 is labelled ALL_PERSONNEL and a null name becomes an empty string.
     */
    private fun showRolePicker(items: List<RoleViewEntity>?, defaultItem: RoleViewEntity?) {
        // prepare title list
        val stringList = mutableListOf<String>()
        items?.forEach { item ->
            when (item.id) {
                0 -> stringList.add(getString(R.string.ALL_PERSONNEL))
                else -> stringList.add(item.name.orEmpty())
            }
        }
        // The preselected row is the one whose id equals the default role's id. A null default
        // gives id 0 through orZero, and 0 is passed as the fallback index.
        val selected = items.indexOfFirstOrDefault(0) { it.id == defaultItem?.id.orZero() }
        childFragmentManager.beginTransaction().let {
            PickerDialogFragment.newInstance(
                getString(R.string.SPECIFY_ROLE),
                stringList,
                selected
            ).apply {
                setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
                    override fun onConfirmResult(position: Int) {
                        // getOrNull turns a position outside items, or a null items list, into a
                        // null selection for the view model to handle.
                        viewModel.onFilterItemSelected(items?.getOrNull(position))
                    }
                })
            }.show(it, PickerDialogFragment::class.java.name)
        }
    }

    /**
     * A swipe refresh shows only the swipe spinner, and any other load shows the full overlay.
     * hideLoading clears both, whichever was shown.
     */
    private fun showLoading(isSwipeToRefresh: Boolean) {
        if (isSwipeToRefresh) {
            binding.swipeToRefreshLayout.isRefreshing = true
        } else {
            binding.loadingView.root.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * If the dialog is dismissed without being confirmed and read access was denied, exitCurrent()
     * leaves this screen. Other denial types only show the message.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        ErrorDialogFragment
            .newInstance(
                message = getString(R.string.ERROR_DENIED)
            )

            .apply {
                setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isConfirmed: Boolean) {
                        if (!isConfirmed) {
                            if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                                exitCurrent()
                            }
                        }
                    }
                })
            }
            .show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * The availability screen reports back with the same request code, so a RESULT_OK from it also
     * reloads the dashboard.
     */
    private fun navigateToAvailabilityScreen() {
        router?.navigateTo(AppScreens.AvailabilityScreen(this, REQUEST_CODE_UPDATE_DASHBOARD))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and unknown request codes are ignored. Only RESULT_OK with
        // REQUEST_CODE_UPDATE_DASHBOARD calls onDashboardUpdated.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CODE_UPDATE_DASHBOARD -> {
                        viewModel.onDashboardUpdated()
                    }
                }
            }
        }
    }

}
