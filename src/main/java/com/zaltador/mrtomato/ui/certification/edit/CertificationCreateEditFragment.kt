/*
 * Runs the screen that creates or edits a certification: it forwards user input (name, tests,
 * dates, timer mode and durations, save) to CertificationCreateEditViewModel and draws the view
 * model's LiveData back into the views. Click and text listeners call view-model methods,
 * observers push state into the private setters, and one-shot events go through performUiEvent to
 * navigation, date and time pickers, loading handling and error dialogs. The chosen tests come
 * back through onActivityResult under TEST_TOPIC_SELECTOR_REQUEST_CODE. Validation results use
 * integer view keys shared by displayValidationResults and getViewByKey, so those two mappings
 * must stay in step.
 */
package com.zaltador.mrtomato.ui.certification.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentCertificationEditBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.certification.edit.data.CertificationCreateEditUiEvent
import com.zaltador.mrtomato.ui.certification.edit.data.IntDateType
import com.zaltador.mrtomato.ui.certification.edit.data.IntTimerType
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.DateBundle
import com.zaltador.mrtomato.ui.common.entity.DatePickerBundle
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.entity.TimeBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.time.BarabanTimePickerDialogFragment
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.getUtcFullDateFormatted
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import java.text.NumberFormat
import java.util.Locale

/**
 * Holds no form state of its own; every value shown is pushed in by a view-model observer, and
 * every user action is passed straight to the view model.
 */
class CertificationCreateEditFragment : BaseFragment() {

    /**
     * The binding is built from the fragment's own layoutInflater by the viewBinding delegate, not
     * from the inflater and container handed to onCreateView.
     */
    private val binding: FragmentCertificationEditBinding by viewBinding { FragmentCertificationEditBinding.inflate(layoutInflater) }

    /**
     * The view model gets the app-wide session plus the handle that savedStateViewModels supplies.
     */
    private val viewModel: CertificationCreateEditViewModel by savedStateViewModels { handle ->
        CertificationCreateEditViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Returns the delegate-held root, so the container and savedInstanceState arguments go unused
     * here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the test selector's request code is handled; a cancelled
        // selection or any other request leaves the view model untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == TEST_TOPIC_SELECTOR_REQUEST_CODE) {
            val testItems =
                data?.getParcelableArrayListExtra<CertificationCategoryItem>("KEY_TEST_CATEGORIES")
            // A missing extra becomes an empty list, so the view model is always called with a
            // non-null list once the selector returns RESULT_OK.
            viewModel.onTestsCategoriesUpdated(testItems ?: listOf())
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.CertificationCreateEdit

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        binding.testItemsSelectorView.setOnClickListener { viewModel.onSelectTests() }
        // Date type: 1 - start date, 2 - end date
        binding.startDateView.setOnClickListener { viewModel.onSelectDate(IntDateType.START) }
        // Start and end dates share the same view-model calls and are told apart only by the
        // IntDateType argument.
        binding.endDateView.setOnClickListener { viewModel.onSelectDate(IntDateType.END) }
        binding.startDateRemoveView.setOnClickListener { viewModel.onClearDate(IntDateType.START) }
        binding.endDateRemoveView.setOnClickListener { viewModel.onClearDate(IntDateType.END) }
        // Timer selection: 0 - off, 1 - whole certification, 2 - per question
        binding.timerRadioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedRbId: Int ->
            when (checkedRbId) {
                // A checked id that matches none of the three buttons, such as the group's cleared
                // state, falls through the when and is ignored.
                binding.timerTurnOffRadioButton.id -> viewModel.setTimerSelection(IntTimerType.OFF)
                binding.timerCertificationRadioButton.id -> viewModel.setTimerSelection(IntTimerType.FOR_CERTIFICATION)
                binding.timerQuestionRadioButton.id -> viewModel.setTimerSelection(IntTimerType.FOR_QUESTION)
            }
        }
        // Each duration row opens its own picker through onSetTimer, keyed by timer type so the
        // chosen value is stored for the right mode.
        binding.timerCertificationSecondsInputView.setOnClickListener { viewModel.onSetTimer(IntTimerType.FOR_CERTIFICATION) }
        binding.timerQuestionSecondsInputView.setOnClickListener { viewModel.onSetTimer(IntTimerType.FOR_QUESTION) }
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires on every change, including text set from code, so the view model sees each
            // intermediate value rather than one final value.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onCertificationNameChanged(s?.toString())
            }
        })
        // Only starts the save; progress, validation failures and other errors come back as
        // DisplaySaveLoadingState events.
        binding.applyBtn.setOnClickListener { viewModel.onSave() }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.isEditMode.observe(viewLifecycleOwner) { setIsEditMode(it) }
        viewModel.name.observe(viewLifecycleOwner) { setName(it) }
        viewModel.testCategoriesText.observe(viewLifecycleOwner) { setTestsForCertification(it) }
        // Each date emission is a pair of nullable UTC milliseconds and the Locale used to format
        // it.
        viewModel.startDateMs.observe(viewLifecycleOwner) { setStartDate(it.first, it.second) }
        viewModel.endDateMs.observe(viewLifecycleOwner) { setEndDate(it.first, it.second) }
        viewModel.timerType.observe(viewLifecycleOwner) { setTimerType(it) }
        // Index 1 routes to the whole-certification timer text; setTimer ignores any index other
        // than 1 or 2.
        viewModel.timerForCertification.observe(viewLifecycleOwner) {
            setTimer(
                1,
                it
            )
        }
        viewModel.timerForQuestion.observe(viewLifecycleOwner) { setTimer(2, it) }
        // Date validation pushed here is only displayed; it does not scroll, unlike save errors
        // handled by validateViews.
        viewModel.datesValidationData.observe(viewLifecycleOwner) { displayValidationResults(it) }

        // One-shot events go through observeEvent instead of observe, so navigation and dialogs
        // are not meant to be replayed like the state observers.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::performUiEvent)
    }

    private fun setIsEditMode(isEditMode: Boolean) {
        binding.toolBar.title =
            getString(if (isEditMode) R.string.EDIT_CERTIFICATION else R.string.CREATE_CERTIFICATION)
    }

    private fun setName(name: String?) {
        binding.nameEditText.updateTextIfNotEquals(name)
    }

    private fun setTestsForCertification(testCategoriesText: String?) {
        binding.testItemsSelectorTextView.text = testCategoriesText
        // The selected-tests text is hidden when null or empty.
        binding.testItemsSelectorTextView.visibility =
            if (testCategoriesText.isNullOrEmpty()) GONE else VISIBLE
        binding.testItemsSelectorHintTextView.text = getString(
            when {
                // Only a null value gives the prompt to select tests; an empty string hides the
                // text yet still shows the TESTS_FOR_EXAM hint.
                testCategoriesText == null -> R.string.PLEASE_SELECT_TESTS_FOR_EXAM
                else -> R.string.TESTS_FOR_EXAM
            }
        )
    }

    private fun setStartDate(dateInUtc: Long?, locale: Locale) {
        // A null date shows " -" and hides the remove button, so there is nothing to clear.
        binding.startDateValueTextView.text = dateInUtc?.let { getUtcFullDateFormatted(locale, it) } ?: " -"
        binding.startDateRemoveView.visibility = if (dateInUtc == null) GONE else VISIBLE
    }

    private fun setEndDate(dateInUtc: Long?, locale: Locale) {
        binding.endDateValueTextView.text = dateInUtc?.let { getUtcFullDateFormatted(locale, it) } ?: " -"
        binding.endDateRemoveView.visibility = if (dateInUtc == null) GONE else VISIBLE
    }

    /**
     * Setting isChecked programmatically can fire the radio group's listener again, which calls
     * setTimerSelection with the same type.
     */
    private fun setTimerType(timerType: Int) {
        binding.timerTurnOffRadioButton.isChecked = timerType == IntTimerType.OFF
        binding.timerCertificationRadioButton.isChecked = timerType == IntTimerType.FOR_CERTIFICATION
        binding.timerQuestionRadioButton.isChecked = timerType == IntTimerType.FOR_QUESTION
        // An unknown type unchecks all three buttons and leaves both duration rows as they were,
        // since this when has no else branch.
        when (timerType) {
            IntTimerType.OFF -> {
                binding.timerCertificationSecondsInputView.visibility = GONE
                binding.timerQuestionSecondsInputView.visibility = GONE
            }
            IntTimerType.FOR_CERTIFICATION -> {
                binding.timerCertificationSecondsInputView.visibility = VISIBLE
                binding.timerQuestionSecondsInputView.visibility = GONE
            }
            IntTimerType.FOR_QUESTION -> {
                binding.timerCertificationSecondsInputView.visibility = GONE
                binding.timerQuestionSecondsInputView.visibility = VISIBLE
            }
        }
    }

    /**
     * A null time shows the grey, start-aligned placeholder; a set time shows the formatted value
     * end-aligned in the darker colour.
     */
    private fun setTimer(titleIndex: Int, timeInSeconds: TimeBundle?) {
        val text = getFormattedTimeTextFromSeconds(timeInSeconds)
        val textView: TextView? = when (titleIndex) {
            1 -> binding.timerCertificationSecondsTextView
            2 -> binding.timerQuestionSecondsTextView
            else -> null
        }
        if (textView == null) {
            return
        }
        if (text == null) {
            textView.text = getString(R.string.EXAM_TIMER_ENTER_TIME_SECONDS)
            textView.gravity = Gravity.START
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.tm_gray_40))
        } else {
            textView.text = text
            textView.gravity = Gravity.END
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.tm_gray_100))
        }
    }

    /**
     * Maps each event type to one handler; because the when is a statement, adding an event type
     * does not force a branch here.
     */
    private fun performUiEvent(uiEvent: CertificationCreateEditUiEvent) {
        when (uiEvent) {
            is CertificationCreateEditUiEvent.NavigateToCertificationTests ->
                navigateToCertificationTests(uiEvent.isEditMode, uiEvent.testItems)
            is CertificationCreateEditUiEvent.ShowDatePicker -> showDatePicker(uiEvent.dateType, uiEvent.datePickerBundle)
            is CertificationCreateEditUiEvent.ShowTimePicker -> showTimePicker(uiEvent.timerType, uiEvent.timeBundle)
            is CertificationCreateEditUiEvent.DisplayItemLoadingState -> handleItemLoadingState(uiEvent.loadingState)
            is CertificationCreateEditUiEvent.DisplaySaveLoadingState -> handleSaveLoadingState(uiEvent.loadingState)
            is CertificationCreateEditUiEvent.ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType, uiEvent.itemAccessType)
            is CertificationCreateEditUiEvent.Exit -> exitCurrent()
        }
    }

    /**
     * This fragment and the request code are handed to the screen so its result comes back to
     * onActivityResult.
     */
    private fun navigateToCertificationTests(isEditMode: Boolean, testItems: List<CertificationCategoryItem>) {
        getRouter()?.navigateTo(
            AppScreens.CertificationEditTestsScreen(isEditMode, testItems, this, TEST_TOPIC_SELECTOR_REQUEST_CODE)
        )
    }

    private fun showDatePicker(dateType: Int, datePickerBundle: DatePickerBundle) {
        // The listener passes DatePicker's month as given, zero-based from DatePickerDialog, and
        // builds DateBundle in day, month, year order.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                viewModel.onDateSelected(
                    dateType,
                    DateBundle(dayOfMonth, monthOfYear, year)
                )
            },
            datePickerBundle.initialSelectionYear, // set initial year date
            datePickerBundle.initialSelectionMonth, // set initial month
            datePickerBundle.initialSelectionDay // set initial day date
        )
        // Bounds are applied only when present, so a null limit leaves the picker unbounded on
        // that side.
        datePickerBundle.minDateUnixMs?.let { datePickerDialog.datePicker.minDate = it }
        datePickerBundle.maxDateUnixMs?.let { datePickerDialog.datePicker.maxDate = it }
        datePickerDialog.show()
    }

    private fun showTimePicker(timerType: Int, timeBundle: TimeBundle?) {
        // A null bundle, or null fields in it, are passed through orZero before the picker's
        // initial hours, minutes and seconds are set.
        val timePicker = BarabanTimePickerDialogFragment.newInstance(
            getString(R.string.SELECT_TIME),
            timeBundle?.hours.orZero(),
            timeBundle?.minutes.orZero(),
            timeBundle?.seconds.orZero(),
        )
        // The confirm callback captures timerType, so the picked duration is stored for the mode
        // that opened the picker.
        timePicker.setOnConfirmListener(object : BarabanTimePickerDialogFragment.OnConfirmListener {
            override fun onConfirmResult(hours: Int, min: Int, sec: Int) {
                viewModel.setTimerValue(timerType, TimeBundle(hours, min, sec))
            }
        })
        // Shown through childFragmentManager and tagged with the dialog's class name.
        timePicker.show(
            childFragmentManager.beginTransaction(),
            BarabanTimePickerDialogFragment::class.java.name
        )
    }

    /**
     * Errors while loading the item are shown only as a toast.
     */
    private fun handleItemLoadingState(loadingState: LoadingState) {
        this.handleLoadingState(
            loadingState = loadingState,
            handleError = {
                this.showToast(it)
            },
        )
    }

    /**
     * Validation failures are drawn on the fields and scrolled to; any other failure opens a
     * dialog that can retry the save.
     */
    private fun handleSaveLoadingState(loadingState: LoadingState) {
        this.handleLoadingState(
            loadingState = loadingState,
            handleError = {
                when (it) {
                    is ValidationErrors -> this.validateViews(it.validationData)
                    else -> this.showSaveErrorDialog(it)
                }
            },
        )
    }

    /**
     * RUNNING shows the overlay, SUCCESS and COLD hide it, and FAILED hides it before deciding
     * whether to report the error.
     */
    private fun handleLoadingState(loadingState: LoadingState, handleError: (Throwable?) -> Unit) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> this.showLoading()

            LoadingState.Status.SUCCESS,
            LoadingState.Status.COLD,
                -> this.hideLoading()

            LoadingState.Status.FAILED -> this.let {
                it.hideLoading()
                // UnauthorizedError and PermissionsChangedError are not passed to handleError, so
                // this screen shows neither a toast nor a dialog for them.
                if (loadingState.throwable !is UnauthorizedError && loadingState.throwable !is PermissionsChangedError) {
                    handleError(loadingState.throwable)
                }
            }
            else -> Unit
        }
    }

    /**
     * Draws each field's error before scrolling, so the scroll target already has its error text
     * set.
     */
    private fun validateViews(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    // Validation keys: 1 - name, 2 - test items, 3 - start date, 4 - end date,
    // 5 - certification timer, 6 - question timer; error id 0 means no error
    private fun displayValidationResults(validationData: ValidationData) {
        // Error id 0 maps to null in getErrorString and clears the text; keys outside 1 to 6 are
        // ignored, and key 2 changes text but never visibility.
        validationData.forEach { (viewId, validationError) ->
            when (viewId) {
                1 -> binding.nameInputLayout.error =
                    getErrorString(validationError.errorId)
                2 -> binding.testItemsErrorText.text =
                    getErrorString(validationError.errorId)
                3 -> {
                    binding.startDateErrorTextView.text =
                        getErrorString(validationError.errorId)
                    binding.startDateErrorTextView.visibility =
                        if (validationError.errorId != 0) View.VISIBLE else View.GONE
                }
                4 -> {
                    binding.endDateErrorTextView.text =
                        getErrorString(validationError.errorId)
                    binding.endDateErrorTextView.visibility =
                        if (validationError.errorId != 0) View.VISIBLE else View.GONE
                }
                5 -> {
                    binding.timerCertificationSecondsErrorText.text =
                        getErrorString(validationError.errorId)
                    binding.timerCertificationSecondsErrorText.visibility =
                        if (validationError.errorId != 0) View.VISIBLE else View.GONE
                }
                6 -> {
                    binding.timerQuestionSecondsErrorText.text =
                        getErrorString(validationError.errorId)
                    binding.timerQuestionSecondsErrorText.visibility =
                        if (validationError.errorId != 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * For example, error 2 yields ERROR_NO_MORE_SYMBOLS formatted with 200, while 0 or any
     * unlisted id yields null.
     */
    private fun getErrorString(error: Int) = when (error) {
        1 -> getString(R.string.ERROR_EMPTY_TITLE)
        2 -> getString(R.string.ERROR_NO_MORE_SYMBOLS, 200)
        3 -> getString(R.string.ERROR_SELECT_TESTS_FOR_EXAM)
        4 -> getString(R.string.ERROR_SELECT_TIME)
        5 -> getString(R.string.ERROR_EMPTY_FIELD)
        6 -> getString(R.string.ERROR_START_DATE_LATER_THAN_END_TIME)
        7 -> getString(R.string.ERROR_END_DATE_EARLIER_THAN_START_TIME)
        else -> null
    }

    private fun scrollToTopError(
        validators: ValidationData
    ) {
        // Keeps only entries with a non-zero errorId, maps their keys to views, and passes them to
        // getHighestIn with the scroll view; with no errors the result is null and nothing
        // scrolls.
        val highestView = validators.filter { it.value.errorId != 0 }
            .mapNotNull { getViewByKey(it.key) }
            .getHighestIn(binding.nestedScrollView)

        if (highestView != null) {
            with(binding) {
                nestedScrollView.smoothScrollToView(highestView)
            }
        }
    }

    /**
     * These keys must match those in displayValidationResults, or scrolling would target a
     * different field than the one showing the error.
     */
    private fun getViewByKey(viewKey: Int?): View? = when (viewKey) {
        1 -> binding.nameInputLayout
        2 -> binding.testItemsErrorText
        3 -> binding.startDateErrorTextView
        4 -> binding.endDateErrorTextView
        5 -> binding.timerCertificationSecondsErrorText
        6 -> binding.timerQuestionSecondsErrorText
        else -> null
    }

    /**
     * Dismissing the dialog leaves the screen only for PermissionAccessRead; other denial types
     * just close the dialog.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, itemAccessType: Int) {
        val onDismissListener = ErrorDialogFragment.OnDismissListener {
            if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                viewModel.onBack()
            }
        }
        this.showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = itemAccessType,
                onDismissListener = onDismissListener
            )
        )
    }

    private fun showSaveErrorDialog(throwable: Throwable?) {
        // The message comes from ErrorParser using the fragment's context, which may be null if
        // the fragment is detached.
        val description = ErrorParser.getLocalizedString(context, throwable)
        val errorDialog = ErrorDialogFragment.newInstance(
            message = description,
            withRetry = true
        )
        errorDialog.setOnDismissListener { }
        // Retry calls onSave again, so the new attempt runs through handleSaveLoadingState like
        // the first one.
        errorDialog.setOnRetryListener { viewModel.onSave() }
        errorDialog.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * The apply area is hidden at once, without animation, while the overlay is shown.
     */
    private fun showLoading() {
        binding.loadingView.root.visibility = VISIBLE
        this.changeVisibility(binding.applyView, false, false)
    }

    /**
     * The apply area fades back in on every SUCCESS, COLD or FAILED state.
     */
    private fun hideLoading() {
        binding.loadingView.root.visibility = GONE
        this.changeVisibility(binding.applyView, true, true)
    }

    /**
     * Showing with animation sets alpha to 0 and VISIBLE, then fades to 1 over 100 ms; hiding
     * fades to 0 over 200 ms and sets GONE only when the fade ends.
     */
    private fun changeVisibility(
        view: View,
        isVisible: Boolean,
        shouldAnimate: Boolean,
        onVisibilityChangedListener: OnVisibilityChangedListener? = null,
    ) {
        // The optional listener runs when the fade ends, or at once when not animating.
        if (isVisible) {
            if (shouldAnimate) {
                view.alpha = 0.0f
                view.visibility = VISIBLE
                view.animate().setDuration(100).alpha(1.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            onVisibilityChangedListener?.onVisibilityChanged()
                        }
                    })
            } else {
                view.visibility = VISIBLE
                onVisibilityChangedListener?.onVisibilityChanged()
            }
        } else {
            if (shouldAnimate) {
                view.animate()
                    .setDuration(200)
                    .alpha(0.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            view.visibility = GONE
                            onVisibilityChangedListener?.onVisibilityChanged()
                        }
                    })
            } else {
                view.visibility = GONE
                onVisibilityChangedListener?.onVisibilityChanged()
            }
        }
    }

    /**
     * For example, 1 h 0 min 5 s gives "01 <hours> 05 <seconds>"; 0 h 2 min 0 s gives "02
     * <minutes> 00 <seconds>", with each abbreviation taken from string resources.
     */
    private fun getFormattedTimeTextFromSeconds(timeBundle: TimeBundle?): String? {
        val format = NumberFormat.getInstance()
        // Pads each part to at least two digits using the default-locale NumberFormat, so larger
        // values may also pick up grouping separators.
        format.minimumIntegerDigits = 2
        if (timeBundle == null) {
            return null
        }
        val sb = StringBuilder()
        // Hours and minutes appear only when positive, while seconds always appear, so a zero
        // bundle still renders as "00" seconds.
        if (timeBundle.hours > 0) {
            sb.append("${format.format(timeBundle.hours)} ${getString(R.string.HOURS_ABBREVIATED)} ")
        }
        if (timeBundle.minutes > 0) {
            sb.append("${format.format(timeBundle.minutes)} ${getString(R.string.MINUTES_ABBREVIATED)} ")
        }
        sb.append("${format.format(timeBundle.seconds)} ${getString(R.string.SECONDS_ABBREVIATED)}")
        return sb.toString()
    }

    /**
     * Callback for changeVisibility, run once the view has reached its final visibility.
     */
    fun interface OnVisibilityChangedListener {
        fun onVisibilityChanged()
    }

    companion object {

        /**
         * Used both when opening the test selector and when matching its result, so both places
         * must use this same value.
         */
        private const val TEST_TOPIC_SELECTOR_REQUEST_CODE = 357

        /**
         * The fragment's arguments hold only the item id, stored under "KEY_CERTIFICATION_ID".
         */
        fun newInstance(itemId: Int) =
            CertificationCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_CERTIFICATION_ID" to itemId
                )
            }
    }

}
