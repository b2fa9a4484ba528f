/*
 * Shows one user's shifts for a single date, lets each shift be edited or deleted, and reports
 * changes back to the fragment that opened it. The view model's LiveData fills the date and name
 * labels and the adapter. Item clicks go straight to the view model, which answers with one-shot
 * EditShiftsUiEvent values that performUiEvent turns into dialogs, navigation, the loading overlay
 * or an exit. Request code 1 is shared by the edit screen, onActivityResult and sendResult, so the
 * parent always receives results under that code.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentSchedulingEditShiftsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.delete_confirmation.DeleteConfirmationDialogFragment
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple.data.EditShiftsUiEvent
import com.zaltador.mrtomato.ui.scheduling.shift.view.multiple.adapter.ViewShiftItemsAdapter
import com.zaltador.mrtomato.utils.addItemDividerVertical

class EditShiftsFragment : BaseFragment() {

    companion object {
        /**
         * The argument keys are plain strings, so anything reading them must use the same
         * spelling; userName may be null and is stored as null.
         */
        fun newInstance(date: Long, userId: Int, userName: String?): EditShiftsFragment {
            return EditShiftsFragment().apply {
                arguments = bundleOf(
                    "KEY_DATE" to date,
                    "KEY_USER_ID" to userId,
                    "KEY_USER_NAME" to userName
                )
            }
        }

    }

    /**
     * The view model gets the app session and the saved state from the factory, so it is rebuilt
     * with its state rather than re-created empty.
     */
    private val viewModel: EditShiftsViewModel by savedStateViewModels { state ->
        EditShiftsViewModel(TomatoApp.getInstance().session, state)
    }

    private val binding by viewBinding {
        FragmentSchedulingEditShiftsBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so one adapter is built on first use and reused; its click callbacks pass the item
     * straight to the view model.
     */
    private val adapter by lazy {
        ViewShiftItemsAdapter(
            onClick = viewModel::onItemClick,
            onLongClick = viewModel::onItemLongClick
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.SchedulingShiftsEdit
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() = with(binding) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDividerVertical(requireContext())
        recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.date.observe(viewLifecycleOwner) { setDate(it) }
        viewModel.userName.observe(viewLifecycleOwner) { setUserName(it) }
        // The whole shift list is handed to submitList on every emission, and the adapter works
        // out what changed.
        viewModel.shifts.observe(viewLifecycleOwner, adapter::submitList)
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) { performUiEvent(it) }
    }

    /**
     * This when is an expression with no else branch, so it compiles only while every event type
     * has a branch here.
     */
    private fun performUiEvent(uiEvent: EditShiftsUiEvent): Unit = when (uiEvent) {
        is EditShiftsUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
        is EditShiftsUiEvent.NavigateToEditShift -> navigateToEditShift(uiEvent.shiftNavigationBundle)
        is EditShiftsUiEvent.SendResult -> sendResult()
        is EditShiftsUiEvent.ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType)
        is EditShiftsUiEvent.ShowMoreMenu -> showMoreMenu(uiEvent.position)
        is EditShiftsUiEvent.ShowDeleteConfirmationDialog -> showDeleteConfirmation(uiEvent.position)
        is EditShiftsUiEvent.Exit -> exitCurrent()
    }


    private fun setDate(date: String) {
        binding.dateTextView.text = date
    }

    private fun setUserName(userName: String) {
        binding.userNameTextView.text = userName
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both just hide the overlay; any status not listed falls into else and
        // leaves the overlay as it is.
        when (loadingState.status) {
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                // The overlay is hidden before the error is handled, so the toast is not covered
                // by the spinner.
                handleLoadingError(loadingState.throwable)
            }
            else -> Unit
        }
    }

    private fun handleLoadingError(throwable: Throwable?) {
        // Unauthorized and permission-changed errors produce no toast here; every other throwable,
        // null included, goes to showToast.
        when (throwable) {
            is UnauthorizedError -> Unit
            is PermissionsChangedError -> Unit
            else -> showToast(throwable)
        }
    }

    private fun navigateToEditShift(shiftBundle: ShiftNavigationBundle) {
        // Request code 1 must match the check in onActivityResult; if router is null, nothing
        // happens.
        router?.navigateTo(
            AppScreens.CreateEditShiftScreen(
                targetFragment = this,
                requestCode = 1,
                date = shiftBundle.date,
                userId = shiftBundle.userId,
                userName = shiftBundle.userName,
                shiftId = shiftBundle.shiftId
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with code 1 counts; a cancelled edit neither notifies the
        // parent nor reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The parent is told first, then the list is reloaded so it shows the edited shift.
            forwardResult(requestCode, resultCode, data)
            viewModel.reload()
        }
    }

    private fun forwardResult(requestCode: Int, resultCode: Int, data: Intent?) {
        targetFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Edit and delete are always enabled here, and the chosen position is fixed when the menu
     * opens.
     */
    fun showMoreMenu(position: Int) {
        MoreMenuBottomSheetDialogFragment.newInstance(
            isEditEnabled = true,
            isDeleteEnabled = true
        ).apply {
            listener = (object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() = viewModel.onEdit(position)

                // Delete from the menu is sent unconfirmed, which lets the view model answer with
                // a ShowDeleteConfirmationDialog event.
                override fun onDelete() = viewModel.onDelete(position, isConfirmed = false)
            })
        }.show(childFragmentManager, null)
    }

    private fun showDeleteConfirmation(position: Int) {
        DeleteConfirmationDialogFragment.newInstance(
            titleText = getString(R.string.DELETE_SHIFT),
            description = getString(R.string.DELETE_SHIFT_DESCRIPTION)
        ).apply {
            setOnConfirmListener(object : DeleteConfirmationDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    // The second call for the same position carries isConfirmed = true, which
                    // completes the two-step delete.
                    viewModel.onDelete(position, isConfirmed = true)

                }
            })
        }.show(childFragmentManager, null)
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        ErrorDialogFragment.newInstance(
            message = getString(R.string.ERROR_DENIED)
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(dontShowAgain: Boolean) {
                    // Only a denied read closes the screen, because the shifts cannot be shown
                    // without it; other denied types just dismiss the dialog and stay.
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        exitCurrent()
                    }
                }
            })
        }.show(
            childFragmentManager.beginTransaction(),
            ErrorDialogFragment::class.java.name
        )
    }

    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    private fun sendResult() {
        // Reports request code 1 with RESULT_OK and no Intent, the same code the parent already
        // gets for forwarded edits.
        targetFragment?.onActivityResult(
            1,
            Activity.RESULT_OK,
            null
        )
    }

}
