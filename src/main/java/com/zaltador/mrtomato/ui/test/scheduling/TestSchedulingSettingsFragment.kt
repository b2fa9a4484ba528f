/*
 * A settings screen for scheduling tests, where the user edits one of two constraints under two
 * tabs: a minimum coverage percentage, or a period made of a number of days and a starting day of
 * the month. The fragment sends clicks, tab changes, picker confirmations and the apply action to
 * TestSchedulingSettingsViewModel. It draws the screen only from one-shot events that the view
 * model emits and that are observed on the view lifecycle. Loading and saving share one overlay
 * and one error path. Pickers report a selected index, not a value, so the view model turns each
 * index back into its own data.
 */
package com.zaltador.mrtomato.ui.test.scheduling

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentSettingsTestSchedulingBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment

/**
 * Holds no screen state of its own; the displayed values, the active tab and the edit permission
 * all arrive as events from the view model.
 */
class TestSchedulingSettingsFragment : BaseFragment() {

    companion object {

        fun newInstance() = TestSchedulingSettingsFragment()
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater, not from the inflater passed
     * to onCreateView, which simply returns this binding's root.
     */
    private val binding: FragmentSettingsTestSchedulingBinding by viewBinding {
        FragmentSettingsTestSchedulingBinding.inflate(layoutInflater)
    }

    /**
     * The view model gets the app-wide session and a saved-state handle, so it is built through
     * the saved-state factory rather than a plain constructor.
     */
    private val viewModel: TestSchedulingSettingsViewModel by savedStateViewModels { handle ->
        TestSchedulingSettingsViewModel(TomatoApp.getInstance().session, handle)
    }

    // START: Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this flag the framework would not call onCreateOptionsMenu or route host menu
        // clicks to onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_test_scheduling_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)

        // Asks the view model to refresh menu-related state once the menu exists; setEditEnabled
        // is the only place here that changes a menu item, and it reads the toolbar's menu.
        viewModel.onMenuNeedUpdate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Saving runs in the view model, and its progress and failures come back through
            // savingStateEvent.
            R.id.action_apply -> viewModel.save()

            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the apply item as handled so it is not passed on to other menu
        // handlers.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return AnalyticsModule.AppScreenKey.TestsScheduling
    }

    // START: Base Contract

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { viewModel.onBack() }
            // The toolbar gets its own copy of the same menu, and its clicks are routed into
            // onOptionsItemSelected, so toolbar and host menu share one handler.
            toolBar.inflateMenu(R.menu.settings_test_scheduling_menu)
            toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }

            // Tab order is significant: position 0 is the percentage constraint and position 1 is
            // the period constraint, matching the branches in setActiveTab.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.SEGMENT_PERCENTAGE))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.SEGMENT_PERIOD))
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Only a newly selected tab is reported; reselecting the current tab goes to
                    // onTabReselected, which does nothing.
                    tab?.let { viewModel.onTabPositionChanged(it.position) }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) { }
                override fun onTabReselected(tab: TabLayout.Tab?) { }

            })

            // Each click only asks the view model for picker data; the dialog opens later, when
            // the matching picker event arrives.
            percentageConstraintPercentView.setOnClickListener { viewModel.onShowPercentsPicker() }

            periodConstraintDaysView.setOnClickListener { viewModel.onShowDaysPicker() }
            periodConstraintStartingDayView.setOnClickListener { viewModel.onShowStartDayPicker() }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        with(viewModel) {

            // The FAILED branch hides the overlay first, then shows either the permission dialog
            // or a toast for any other throwable.
            loadingStateEvent.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {

                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.SUCCESS -> hideLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        when (val error = state.throwable) {
                            is PermissionsAccessDeniedError ->
                                showPermissionDeniedError(error.accessDeniedType)
                            else -> showToast(error)
                        }
                    }
                    else -> {}
                }
            }

            onPercentsPickerEvent.observeEvent(viewLifecycleOwner) {
                // The pair holds the picker's item labels (first) and the index to preselect
                // (second).
                showPercentPicker(it.first, it.second)
            }

            quizPercentConstraintDataEvent.observeEvent(viewLifecycleOwner) { quizPercentConstraintEntity ->
                val percentValue = quizPercentConstraintEntity?.minCoveragePercent ?: 80
                setPercents(percentValue)

                val percentIsActive = quizPercentConstraintEntity?.isActive ?: false
                setPercentsActive(percentIsActive)
            }

            onDayPickerEvent.observeEvent(viewLifecycleOwner) {
                showStartDayPicker(it.first, it.second)
            }
            onDaysCountPickerEvent.observeEvent(viewLifecycleOwner) {
                showDaysCountPicker(it.first, it.second)
            }

            quizPeriodConstraintDataEvent.observeEvent(viewLifecycleOwner) { quizPeriodConstraintEntity ->
                val daysCountValue = quizPeriodConstraintEntity?.numberOfDays ?: 6
                val startDayValue = quizPeriodConstraintEntity?.fromDayInMonth ?: 25
                setDaysCount(daysCountValue)
                setStartDay(startDayValue)

                val daysCountIsActive = quizPeriodConstraintEntity?.isActive ?: false
                // Both period views read the same isActive flag, so the days count and the start
                // day are always colored together.
                val startDayIsActive = quizPeriodConstraintEntity?.isActive ?: false
                setDaysCountActive(daysCountIsActive)
                setStartDayActive(startDayIsActive)
            }

            // The same flag toggles the apply item and all three clickable constraint views.
            editEnabledStateEvent.observeEvent(viewLifecycleOwner, ::setEditEnabled)

            tabPositionEvent.observeEvent(viewLifecycleOwner, ::setActiveTab)

            // Handled exactly like loadingStateEvent, so a save shows and hides the same overlay
            // and reports errors the same way.
            savingStateEvent.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {

                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.SUCCESS -> hideLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        when (val error = state.throwable) {
                            is PermissionsAccessDeniedError ->
                                showPermissionDeniedError(error.accessDeniedType)
                            else -> showToast(error)
                        }
                    }
                    else -> {}
                }
            }

            // The view model decides when to leave, for example after back handling; the fragment
            // only performs the exit.
            onExitEvent.observeEvent(viewLifecycleOwner) {
                exit()
            }
        }
    }

    // END: Base Contract

    private fun setEditEnabled(isEnabled: Boolean) {
        // findItem is null-safe because the toolbar menu might not contain the apply item when
        // this runs.
        binding.toolBar.menu.findItem(R.id.action_apply)?.isVisible = isEnabled
        binding.percentageConstraintPercentView.isEnabled = isEnabled
        binding.periodConstraintDaysView.isEnabled = isEnabled
        binding.periodConstraintStartingDayView.isEnabled = isEnabled
    }

    private fun setActiveTab(selectedTab: Int) {
        // The tab is selected programmatically before the panes are toggled; any position other
        // than 0 or 1 leaves pane visibility unchanged.
        binding.tabLayout.getTabAt(selectedTab)?.apply { select() }
        when (selectedTab) {

            0 -> {
                binding.viewPercentageConstraints.visibility = View.VISIBLE
                binding.viewPeriodConstraints.visibility = View.GONE
            }

            1 -> {
                binding.viewPercentageConstraints.visibility = View.GONE
                binding.viewPeriodConstraints.visibility = View.VISIBLE
            }
        }
    }

    private fun setPercents(percents: Int) {
        with(binding) {
            // For example, 80 is shown as "80 %".
            percentageConstraintPercentTextView.text = "$percents %"
        }
    }

    private fun setPercentsActive(isActive: Boolean) {
        // The context is null while the fragment is detached; in that case the color update is
        // skipped silently.
        context?.let {
            with(binding) {
                percentageConstraintPercentTextView.setTextColor(
                    ContextCompat.getColor(it,
                        if (isActive) R.color.tm_green_50
                        else R.color.tm_gray_10
                    )
                )
            }
        }
    }

    /**
     * The dialog returns only an index, which is passed unchanged to the view model to map back to
     * a percentage.
     */
    private fun showPercentPicker(pickerData: List<String>, defaultPosition: Int) {
        PickerDialogFragment.newInstance(
            titleText = getString(R.string.THRESHOLD_PERCENT),
            items = pickerData,
            defaultItemPosition = defaultPosition
        ).apply {
            setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
                override fun onConfirmResult(selectedValueIndex: Int) {
                    viewModel.onPercentValueSelected(selectedValueIndex)
                }
            })
        }.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    /**
     * The days count is shown as a bare number, e.g. 6 becomes "6".
     */
    private fun setDaysCount(daysCount: Int) {
        with(binding) {
            periodConstraintDaysCountTextView.text = daysCount.toString()
        }
    }

    private fun setDaysCountActive(isActive: Boolean) {
         context?.let {
            with(binding) {
                periodConstraintDaysCountTextView.setTextColor(
                    ContextCompat.getColor(it,
                        if (isActive) R.color.tm_green_50
                        else R.color.tm_gray_10
                    )
                )
            }
        }
    }
    private fun setStartDay(startDay: Int) {
        with(binding) {
            // The start day is formatted into the TEST_SCHEDULING_FROM string resource as its
            // argument.
            periodConstraintStartingDayTextView.text = getString(R.string.TEST_SCHEDULING_FROM,
                startDay)
        }
    }

    private fun setStartDayActive(isActive: Boolean) {
        context?.let {
            with(binding) {
                periodConstraintStartingDayTextView.setTextColor(
                    ContextCompat.getColor(it,
                        if (isActive) R.color.tm_green_50
                        else R.color.tm_gray_10
                    )
                )
            }
        }
    }

    /**
     * Same picker pattern as the percentage picker: labels and a preselected index in, a confirmed
     * index out to the view model.
     */
    private fun showDaysCountPicker(pickerData: List<String>, defaultPosition: Int) {
        PickerDialogFragment.newInstance(
            titleText = getString(R.string.NUMBER_OF_DAYS),
            items = pickerData,
            defaultItemPosition = defaultPosition
        ).apply {
            setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
                override fun onConfirmResult(selectedValueIndex: Int) {
                    viewModel.onDaysCountValueSelected(selectedValueIndex)
                }
            })
        }.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    /**
     * The confirmed index goes to onStartDayValueSelected; converting it to a day of the month is
     * left to the view model.
     */
    private fun showStartDayPicker(pickerData: List<String>, defaultPosition: Int) {
        PickerDialogFragment.newInstance(
            titleText = getString(R.string.STARTING_DAY),
            items = pickerData,
            defaultItemPosition = defaultPosition
        ).apply {
            setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
                override fun onConfirmResult(selectedValueIndex: Int) {
                    viewModel.onStartDayValueSelected(selectedValueIndex)
                }
            })
        }.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    private fun showLoading() {
        // The overlay is part of the layout and is only shown or hidden here; the loading and
        // saving events share it.
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        // The dialog always shows the generic denied message, whichever accessDeniedType is passed
        // in.
        val title = getString(R.string.ERROR_DENIED)
        ErrorDialogFragment.newInstance(
            message = title,
            withRetry = false,
        )
            .apply {
                setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(byTimer: Boolean) {
                        // Only a dismissal by the user, not one caused by the dialog's timer,
                        // triggers the view model's back handling.
                        if (!byTimer) viewModel.onBack()
                    }
                })
            }
            .show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * Exiting is delegated to the base fragment's exitCurrent.
     */
    private fun exit() = exitCurrent()

    /**
     * A hardware back press goes through the same view model path as the toolbar navigation icon,
     * so leaving the screen is always decided by the view model.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }
}
