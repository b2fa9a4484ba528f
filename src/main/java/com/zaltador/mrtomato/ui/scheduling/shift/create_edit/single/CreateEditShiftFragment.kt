/*
 * A single screen for creating or editing one shift: view listeners pass every user input to
 * CreateEditShiftViewModel, and the view model's streams are drawn back into the views. Input
 * covers the all-day switch, the start and end times, repetition on or off, the repeat days, the
 * repeat-until date, the shift type, the notes and the save button. Time and date pickers open
 * only when the view model emits a picker bundle, and the picked values go straight back to the
 * view model. Numeric validation ids are mapped here to error text views and strings. On the
 * result event, the target fragment gets result code 1 with RESULT_OK and the screen exits.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.AvailabilityConflictError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentSchedulingCreateEditShiftBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.DateBundle
import com.zaltador.mrtomato.ui.common.entity.DatePickerBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.scheduling.common.TimePickerBundle
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.adapter.RepeatModeDaysAdapter
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.adapter.ShiftTypesAdapter
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.data.IsRepetitionEnabledBundle
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.AvailabilityConflictDialogFragment
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.entity.SelectableDay
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.validation.RepetitionDaysValidationErrorData
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class CreateEditShiftFragment : BaseFragment() {

    companion object {
        /**
         * Puts the date, user id, user name and shift id into the arguments under plain string
         * keys. Anything that reads them must use the same spellings, and a null name or shift id
         * is stored as null.
         */
        fun newInstance(
            date: Long,
            userId: Int,
            userName: String?,
            shiftId: String?
        ) = CreateEditShiftFragment().apply {
            arguments = bundleOf(
                "KEY_DATE" to date,
                "KEY_USER_ID" to userId,
                "KEY_USER_NAME" to userName,
                "KEY_SHIFT_ID" to shiftId
            )
        }
    }

    //region setup

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.SchedulingShiftCreateEdit

    /**
     * The view model is built from the application session and the default arguments that
     * savedStateViewModels hands to the factory lambda.
     */
    private val viewModel: CreateEditShiftViewModel by savedStateViewModels { defaultArgs ->
        CreateEditShiftViewModel(TomatoApp.getInstance().session, defaultArgs)
    }

    /**
     * Inflated from the fragment's own layoutInflater with no parent, so the inflater and
     * container given to onCreateView are not used.
     */
    private val binding by viewBinding { FragmentSchedulingCreateEditShiftBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // CompoundButton also calls this listener when setViewsForIsAllDay changes isChecked from
        // code, so the view model gets back values it has already published.
        binding.allDayModeSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.onAllDayStateChanged(isChecked) }

        // 1 - start time, 2 - end time
        binding.startTimeView.setOnClickListener { viewModel.selectTime(1) }
        binding.endTimeView.setOnClickListener { viewModel.selectTime(2) }

        // setIsRepetitionEnabled writes isChecked only when it differs, so this listener fires
        // only on a real change of state.
        binding.repeatModeSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.onIsRepetitionEnabledChanged(isChecked) }
        binding.repeatDaysRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // First access to the lazy adapter here creates it, bound to the view model's
        // day-selection callback.
        binding.repeatDaysRecyclerView.adapter = daysSelectorAdapter

        binding.repeatUntilView.setOnClickListener { viewModel.selectRepeatUntilDate() }

        binding.shiftTypeRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The lazy adapter calls requireContext on first use, which is valid here because the
        // fragment is attached by the time views are set up.
        binding.shiftTypeRecyclerView.adapter = shiftTypesAdapter

        binding.notesEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // This also fires for text written by setDescription, so the view model receives
                // its own description back.
                viewModel.setDescription(editable.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {  }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {  }
        })

        binding.applyBtn.setOnClickListener {
            // Saving is left entirely to the view model, which answers through the validation,
            // loading, result and error streams observed below.
            viewModel.onSave()
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed and
     * resume with a recreated view.
     */
    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.isEditMode.observe(viewLifecycleOwner) { setTitle(it) }

        viewModel.date.observe(viewLifecycleOwner) { setDate(it) }
        viewModel.onUserNameChanged.observe(viewLifecycleOwner) { setUserName(it) }
        viewModel.shiftTypes.observe(viewLifecycleOwner) { setShiftTypes(it) }
        // A null shift type id is skipped, which leaves the adapter's previous selection in place.
        viewModel.selectedShiftType.observeEvent(viewLifecycleOwner) { it?.let { setSelectedShiftType(it) } }

        // A null all-day value is treated as false, which enables the time rows.
        viewModel.isAllDay.observeEvent(viewLifecycleOwner) { setViewsForIsAllDay(it == true) }
        viewModel.startTimeFormatted.observe(viewLifecycleOwner) { setStartTime(it) }
        viewModel.endTimeFormatted.observe(viewLifecycleOwner) { setEndTime(it) }

        viewModel.isRepetitionEnabledBundle.observeEvent(viewLifecycleOwner) { setIsRepetitionEnabled(it) }
        viewModel.repetitionDays.observeEvent(viewLifecycleOwner) { setRepeatModeDays(it) }
        viewModel.repeatUntilDateFormatted.observe(viewLifecycleOwner) { setRepeatUntilDateFormatted(it) }

        viewModel.description.observeEvent(viewLifecycleOwner) { setDescription(it) }

        viewModel.selectTimeEvent.observeEvent(viewLifecycleOwner) { showTimePicker(it) }
        viewModel.selectRepeatUntilDate.observeEvent(viewLifecycleOwner) { showDatePicker(it) }

        viewModel.validateViews.observeEvent(viewLifecycleOwner) { validateViews(it) }

        viewModel.displayLoadingState.observeEvent(viewLifecycleOwner) { loadingState ->
            handleLoadingState(loadingState)
        }

        viewModel.setResultAndExit.observeEvent(viewLifecycleOwner) { setResultAndExit() }
        viewModel.showPermissionDeniedError.observeEvent(viewLifecycleOwner) { showPermissionDeniedError(it) }
        viewModel.showAvailabilityConflictError.observeEvent(viewLifecycleOwner) { showAvailabilityConflictError(it) }

    }

    /**
     * Holds a method reference to the view model, so each tapped day goes straight to
     * onRepetitionDaySelected.
     */
    private val daysSelectorAdapter by lazy {
        RepeatModeDaysAdapter(viewModel::onRepetitionDaySelected)
    }

    private val shiftTypesAdapter by lazy {
        ShiftTypesAdapter(requireContext(), viewModel::onShiftTypeSelected)
    }

    //endregion

    //region ui

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both just hide the overlay. FAILED hides it first so that the overlay
        // does not stay over an error.
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingState.throwable)
            }
        }
    }

    private fun handleLoadingError(error: Throwable?) {
        // These three error types get no toast. Permission and conflict problems reach the user
        // through the separate dialog observers, and any other error, null included, goes to
        // showToast.
        when (error) {
            is UnauthorizedError,
            is PermissionsChangedError,
            is AvailabilityConflictError -> {}
            else -> showToast(error)
        }
    }

    fun setTitle(isEditMode: Boolean) {
        binding.toolBar.title = resources.getString(
            if (isEditMode) R.string.EDIT_SHIFT else R.string.CREATE_SHIFT
        )
    }

    private fun setDate(date: @JvmSuppressWildcards String) {
        binding.dateTextView.text = date
    }

    private fun setUserName(userName: @JvmSuppressWildcards String?) {
        binding.userNameTextView.text = userName
    }

    private fun setShiftTypes(shiftTypes: @JvmSuppressWildcards List<Int>) {
        // The whole list is replaced and every item is redrawn.
        shiftTypesAdapter.items = shiftTypes
        shiftTypesAdapter.notifyDataSetChanged()
    }

    private fun setSelectedShiftType(selectedShiftTypeId: @JvmSuppressWildcards Int) {
        // A full redraw is what lets both the old and the new selected items update their look.
        shiftTypesAdapter.selectedItem = selectedShiftTypeId
        shiftTypesAdapter.notifyDataSetChanged()
    }

    private fun setViewsForIsAllDay(isAllDay: Boolean) {
        // Writing isChecked here triggers the switch listener when the state changes, which sends
        // the value to onAllDayStateChanged.
        binding.allDayModeSwitch.isChecked = isAllDay

        val backgroundColor =
            ContextCompat.getColor(
                requireContext(),
                if (isAllDay) R.color.tm_gray_10 else R.color.tm_white
            )
        val textColor =
            ContextCompat.getColor(
                requireContext(),
                if (isAllDay) R.color.tm_gray_40 else R.color.tm_gray_100
            )

        // Disabled rows take no clicks, so selectTime cannot be reached while the shift is
        // all-day. The gray colors show that state.
        binding.startTimeView.isEnabled = !isAllDay
        binding.startTimeView.setBackgroundColor(backgroundColor)
        binding.startTimeLabelTextView.setTextColor(textColor)
        binding.startTimeTextView.setTextColor(textColor)

        binding.endTimeView.isEnabled = !isAllDay
        binding.endTimeView.setBackgroundColor(backgroundColor)
        binding.endTimeLabelTextView.setTextColor(textColor)
        binding.endTimeTextView.setTextColor(textColor)
    }

    private fun setStartTime(startTimeFormatted: @JvmSuppressWildcards String?) {
        // A null time is shown as "-".
        binding.startTimeTextView.text = startTimeFormatted ?: "-"
    }

    private fun setEndTime(endTimeFormatted: @JvmSuppressWildcards String?) {
        binding.endTimeTextView.text = endTimeFormatted ?: "-"
    }

    private fun setIsRepetitionEnabled(isRepetitionEnabledBundle: @JvmSuppressWildcards IsRepetitionEnabledBundle) {
        // changedByUser decides whether the panel animates or switches at once. Updates that do
        // not come from the user jump straight to the target state.
        val (isRepetitionEnabled, changedByUser) = isRepetitionEnabledBundle

        if (binding.repeatModeSwitch.isChecked != isRepetitionEnabled) binding.repeatModeSwitch.isChecked = isRepetitionEnabled
        val targetVisibility = if (isRepetitionEnabled) View.VISIBLE else View.GONE
        // When the panel already has the target visibility nothing runs, so repeated events do not
        // restart the animation, unless a pending fade-out has to be reversed.
        if (binding.repeatSettingsView.visibility != targetVisibility) {
            if (isRepetitionEnabled) {
                binding.repeatSettingsView.visibility = targetVisibility
                if (changedByUser) {
                    // The panel starts fully transparent so that it fades in after becoming
                    // visible.
                    binding.repeatSettingsView.alpha = 0f
                    // The listener is cleared so that no earlier fade-out listener runs on the
                    // shared animator and sets the panel to GONE again.
                    binding.repeatSettingsView.animate().alpha(1f).setListener(null)
                }
            } else {
                if (changedByUser) {
                    // The panel stays VISIBLE during the fade and becomes GONE only when the fade
                    // ends. That is why the else-if branch below finds the visibility already
                    // equal and alpha below 1.
                    binding.repeatSettingsView.animate()
                        .alpha(0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)

                                try {
                                    // isAtLeast(INITIALIZED) is false only for DESTROYED. The view
                                    // null check comes first, because viewLifecycleOwner throws
                                    // when there is no view.
                                    if (view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return

                                    binding.repeatSettingsView.visibility = targetVisibility
                                } catch (e: Throwable) {
                                    // A failure inside the animation callback is logged instead of
                                    // being thrown on the animation frame.
                                    Logger.logErrorMessage(e.message, e)
                                }
                            }
                        })
                } else binding.repeatSettingsView.visibility = targetVisibility
            }
        } else if (isRepetitionEnabled && binding.repeatSettingsView.alpha < 1f) {
            // A fade-out is still running: drop its listener before alpha() cancels it (the
            // cancel calls the current listener's onAnimationEnd), and fade back in.
            binding.repeatSettingsView.animate().setListener(null).alpha(1f)
        }
    }

    private fun setRepeatModeDays(repeatModeDays: @JvmSuppressWildcards List<SelectableDay>?) {
        // The list is passed to the adapter as it is, null included.
        daysSelectorAdapter.submitList(repeatModeDays)
    }

    private fun setRepeatUntilDateFormatted(repeatUntilDateFormatted: @JvmSuppressWildcards String?) {
        // A null date is shown as " - ", with spaces, unlike the "-" used for the times.
        binding.repeatUntilTextView.text = repeatUntilDateFormatted ?: " - "
    }

    private fun showTimePicker(timePickerBundle: @JvmSuppressWildcards TimePickerBundle) {
        // The dialog reports the bundle's timeType back along with the picked hour and minute, so
        // the view model knows which time was edited.
        TimePickerDialog(
            context,
            { _, hour, minute -> viewModel.onTimeSelected(timePickerBundle.timeType, hour, minute) },
            timePickerBundle.initialSelectionHour,
            timePickerBundle.initialSelectionMinute,
            timePickerBundle.is24Hour
        ).show()
    }

    private fun setDescription(description: @JvmSuppressWildcards String?) {
        binding.notesEditText.updateTextIfNotEquals(description)
    }

    private fun showDatePicker(datePickerBundle: @JvmSuppressWildcards DatePickerBundle) {
        // A plain DatePickerDialog owned by the fragment, opened once for each
        // selectRepeatUntilDate event.
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                viewModel.onRepeatUntilDateSelected(DateBundle(dayOfMonth, month, year))
            },
            datePickerBundle.initialSelectionYear,
            datePickerBundle.initialSelectionMonth,
            datePickerBundle.initialSelectionDay
        ).apply {
            // The limits are applied only when present, so a null bound leaves the picker
            // unrestricted on that side.
            datePickerBundle.minDateUnixMs?.let { datePicker.minDate = it }
            datePickerBundle.maxDateUnixMs?.let { datePicker.maxDate = it }
        }.show()
    }

    private fun validateViews(validationData: @JvmSuppressWildcards ValidationData) {
        // Only views named in the data are touched, and a view with no entry keeps its earlier
        // error text. A null string clears the text.
        for (entry in validationData) {
            val viewId = entry.key
            val errorType = entry.value

            val errorString = getErrorString(errorType)

            // View ids 1 to 4 map to start time, end time, repeat-until and repeat days. Any other
            // id is ignored.
            when (viewId) {
                1 -> binding.startTimeErrorTextView.text = errorString
                2 -> binding.endTimeErrorTextView.text = errorString
                3 -> binding.repeatUntilErrorTextView.text = errorString
                4 -> binding.repeatDaysErrorTextView.text = errorString
            }
        }
    }

    private fun getErrorString(validationErrorType: @JvmSuppressWildcards ValidationErrorType): String? {
        // Error ids 1 to 4 and 6 map to fixed strings, and any unknown id gives null, which clears
        // the view's text.
        return when (validationErrorType.errorId) {
            1 -> getString(R.string.ERROR_SHIFT_START_TIME)
            2 -> getString(R.string.ERROR_SHIFT_END_TIME)
            3 -> getString(R.string.ERROR_SHIFT_TIMEFRAME)
            4 -> getString(R.string.ERROR_SHIFT_REQUIRED_DAY)
            // Id 5 needs RepetitionDaysValidationErrorData and returns null without it. With it,
            // the unsupported days, the start date and the end date fill the format in that order.
            5 -> {
                val errorData = validationErrorType.data as? RepetitionDaysValidationErrorData
                if (errorData == null) null
                else {
                    getString(
                        R.string.FORMAT_ERROR_NO_SELECTED_DAYS_FOR_PERIOD,
                        errorData.unsupportedSelectedDaysString,
                        errorData.startDateFormatted,
                        errorData.endDateFormatted
                    )
                }
            }
            6 -> getString(R.string.ERROR_SHIFT_UNTIL_DATE)
            else -> null
        }
    }

    private fun showLoading() {
        // The loading view is included layout, so visibility is set on its root.
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun showPermissionDeniedError(accessDeniedType: @JvmSuppressWildcards Permissions.AccessDeniedType) {
        // The message is the same for every access-denied type. Only the dismissal handling
        // depends on the type.
        ErrorDialogFragment.newInstance(message = getString(R.string.ERROR_DENIED)).also { dialog ->
            dialog.onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(result: Boolean) {
                    // Only PermissionAccessRead closes the screen on dismissal. Every other denied
                    // type leaves the user on the form.
                    if (accessDeniedType != Permissions.AccessDeniedType.PermissionAccessRead) return
                    exitCurrent()
                }
            }
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    private fun showAvailabilityConflictError(availabilityConflicts: @JvmSuppressWildcards List<AvailabilityConflictError.Response.AvailabilityConflict>) {
        // Shown with a null tag, so several conflict dialogs can be open at once.
        AvailabilityConflictDialogFragment.newInstance(availabilityConflicts).show(childFragmentManager, null)
    }

    private fun setResultAndExit() {
        // onActivityResult on the target fragment is called directly and synchronously before the
        // exit, with request code 1 and no data. Without a target fragment the screen only exits.
        targetFragment?.onActivityResult(1, Activity.RESULT_OK, null)
        exitCurrent()
    }

    //endregion
}
