/*
 * Shows one shift's details and lets the user send a change request with notes. The view model
 * owns the screen's state and is built with the app session. The fragment forwards note edits and
 * the request button to it. It renders what the view model publishes: a live shift bundle, plus
 * events for loading, note text, note errors, permission denials, success and exit. On success the
 * target fragment receives RESULT_OK before the screen closes, and a read-permission denial closes
 * the screen once its error dialog is dismissed.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.request

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentSchedulingShiftRequestBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ViewShiftBundle

class ChangeRequestShiftFragment() :
    BaseFragment() {

    companion object {
        /**
         * The four values go into the arguments bundle under fixed string keys, so any code
         * reading them must use the same key strings; userName and shiftId may be null.
         */
        fun newInstance(date: Long, userId: Int, userName: String?, shiftId: String?) =
            ChangeRequestShiftFragment().apply {
                arguments = bundleOf(
                    "KEY_DATE" to date,
                    "KEY_USER_ID" to userId,
                    "KEY_USER_NAME" to userName,
                    "KEY_SHIFT_ID" to shiftId,
                )
            }
    }

    /**
     * Created lazily on first access from the app-wide session plus the value the delegate
     * supplies, so the session must be available before the view model is first touched.
     */
    private val viewModel: ChangeRequestShiftViewModel by savedStateViewModels {
        val session = TomatoApp.getInstance().session
        ChangeRequestShiftViewModel(session, it)
    }
    private val binding by viewBinding {
        FragmentSchedulingShiftRequestBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent, so container is not used and the same root is
        // returned for this view lifecycle.
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.SchedulingShiftSendRequest

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.notesEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit is pushed to the view model; updateNotes echoes a value back only
                    // when it differs from the field, which keeps this watcher from looping.
                    viewModel.updateNotes(s.toString())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )
        binding.requestBtn.setOnClickListener {
            viewModel.onChangeRequest()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.viewShiftBundle.observe(viewLifecycleOwner) { viewShiftBundle: ViewShiftBundle ->
            setViewsToViewShiftBundle(viewShiftBundle)
        }
        observeEvent(viewModel.displayLoadingState, viewLifecycleOwner, ::handleLoadingState)
        observeEvent(viewModel.showPermissionDeniedError, viewLifecycleOwner, ::showPermissionDeniedError)
        observeEvent(viewModel.onNotesChangeEvent, viewLifecycleOwner, ::updateNotes)
        observeEvent(viewModel.setNotesError, viewLifecycleOwner, ::setNotesError)
        observeEvent(viewModel.onSuccessEvent, viewLifecycleOwner) { _: Unit -> onSuccess() }
        observeEvent(viewModel.exit, viewLifecycleOwner) { _: Unit -> exitCurrent() }
    }

    private fun setViewsToViewShiftBundle(viewShiftBundle: ViewShiftBundle) {
        setDate(viewShiftBundle.dateFormatted)
        setUserName(viewShiftBundle.userName)
        setStartTime(viewShiftBundle.startTime)
        setEndTime(viewShiftBundle.endTime)
        setShiftType(viewShiftBundle.shiftType)
        setDescription(viewShiftBundle.description)
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when(loadingState.status) {
            // COLD is treated like SUCCESS, so the loading overlay stays hidden before any request
            // starts.
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingState.throwable)
            }
        }
    }

    /**
     * Unauthorized and permission-changed errors raise no toast here; any other throwable,
     * including null, is passed to showToast.
     */
    private fun handleLoadingError(throwable: Throwable?) {
        when (throwable) {
            is UnauthorizedError,
            is PermissionsChangedError -> Unit
            else -> showToast(throwable)
        }
    }

    private fun setDate(date: String) {
        binding.dateTextView.text = date
    }

    private fun setUserName(userName: String) {
        binding.userNameTextView.text = userName
    }

    private fun setStartTime(time: String?) {
        // A null time is shown as a dash rather than an empty label.
        binding.startTimeTextView.text = time ?: "-"
    }

    private fun setEndTime(time: String?) {
        binding.endTimeTextView.text = time ?: "-"
    }

    private fun setShiftType(shiftType: Int) {
        // Codes 1, 2 and 3 select vacation, sick leave and shift with a yellow, red or green dot;
        // any other value leaves both the label and the indicator unchanged.
        when(shiftType) {
            1 -> {
                binding.shiftTypeTextView.text = getString(R.string.VACATION)
                binding.shiftTypeIndicatorImageView.setImageResource(R.drawable.shape_circle_yellow_50)
            }
            2 -> {
                binding.shiftTypeTextView.text = getString(R.string.SICK_LEAVE)
                binding.shiftTypeIndicatorImageView.setImageResource(R.drawable.shape_circle_red_50)
            }
            3 -> {
                binding.shiftTypeTextView.text = getString(R.string.SHIFT)
                binding.shiftTypeIndicatorImageView.setImageResource(R.drawable.shape_circle_green_50)
            }
        }
    }

    private fun setDescription(description: String?) {
        // Null, empty or whitespace-only descriptions hide the whole description view, though the
        // text is still assigned to the inner label.
        binding.descriptionView.isVisible = !description.isNullOrBlank()
        binding.descriptionTextTextView.text = description
    }

    private fun updateNotes(value: String?) {
        // Setting the same text again would reset the cursor and fire afterTextChanged once more,
        // so the field is only replaced when the value really differs.
        if (binding.notesEditText.text.toString() != value) {
            binding.notesEditText.setText(value)
        }
    }

    private fun setNotesError(value: Boolean) {
        // When true, the empty-field message is shown; when false, the label is cleared and
        // hidden.
        binding.notesErrorTextView.text = if (value) {
            getString(R.string.ERROR_EMPTY_FIELD)
        } else {
            null
        }
        binding.notesErrorTextView.isVisible = value
    }

    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        val errorDialog = ErrorDialogFragment.newInstance(
            message = getString(R.string.ERROR_DENIED),
        )
        errorDialog.setOnDismissListener(
            object: ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(dismissed: Boolean) {
                    // Only a read denial closes the screen after the dialog goes away; other
                    // denial types leave the user on this screen.
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        exitCurrent()
                    }
                }
            }
        )
        errorDialog
            .show(
                childFragmentManager.beginTransaction(),
                ErrorDialogFragment::class.java.name
            )
    }

    private fun onSuccess() {
        // Success is reported through the target fragment's onActivityResult with no data; if no
        // target is set, the call is skipped and the screen just closes.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            null
        )
        exitCurrent()
    }
}
