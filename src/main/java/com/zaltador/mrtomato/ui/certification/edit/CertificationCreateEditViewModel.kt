/*
 * Backs a screen that creates a new certification or edits an existing one, depending on whether a
 * certification id is present in the SavedStateHandle. Each input is a MediatorLiveData fed from a
 * saved-state LiveData and, in edit mode, from the loaded item, so a value restored from saved
 * state takes precedence over server data. The screen writes inputs through the on… callbacks and
 * reads the mapped output LiveData. Navigation, pickers, loading states and permission errors go
 * out as one-shot events on performUiEvent. Saving checks the item's access level, then validates,
 * then builds a CertificationItem and sends it through the certification service.
 */
package com.zaltador.mrtomato.ui.certification.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.certification.edit.data.CertificationCreateEditUiEvent
import com.zaltador.mrtomato.ui.certification.edit.data.IntDateType
import com.zaltador.mrtomato.ui.certification.edit.data.IntTimerType
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.DateBundle
import com.zaltador.mrtomato.ui.common.entity.DatePickerBundle
import com.zaltador.mrtomato.ui.common.entity.TimeBundle
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

import java.util.Calendar
import java.util.Locale

class CertificationCreateEditViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /*
     * Loaded certification. We need this item only at edit mode, so use lazy delegate
     */
    private val _item: MutableLiveData<CertificationItem> by lazy {
        // The callback loads the item only in edit mode and only while no item is held, so a
        // reactivated observer does not trigger a second request once the item has arrived.
        MutableLiveDataWithActiveCallback<CertificationItem> {
            if (_isEditMode && it.value == null) loadCertificationItem()
        }
    }

    /*
     * Inner inputs
     */
    private val _name = MediatorLiveData<String>().apply {
        // Saved-state text feeds the mediator, and the third lambda writes the mediator's current
        // value back into the handle's LiveData so edits can be restored after recreation.
        addSource(false, handle.getLiveData<String>("KEY_NAME"), { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            // Copies the loaded name only while the field is still null, so a name restored from
            // saved state or typed by the user is never overwritten by the server value.
            addSource(true, _item, null) { if (value == null) value = it.name }
        }
    }

    /**
     * Follows the same pattern as the name: saved-state value first, loaded item's categories only
     * as a fallback; a null category list on the item becomes an empty list.
     */
    private val _testCategories = MediatorLiveData<List<CertificationCategoryItem>>().apply {
        addSource(false, handle.getLiveData<List<CertificationCategoryItem>>("KEY_TEST_CATEGORIES"), { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            addSource(true, _item, null) { if (value == null) value = it.categories.orEmpty() }
        }
    }

    private val _startDateMsOptional = MediatorLiveData<Optional<Long>>().apply {
        // Without an initial value the handle's LiveData emits nothing until something is stored,
        // which leaves the mediator null so the loaded item can fill it; in create mode the
        // explicit null initial value emits Optional(null) at once, making the mediator non-null
        // from the start.
        val source = if (_isEditMode) handle.getLiveData<Long?>("KEY_START_DATE") else handle.getLiveData<Long?>("KEY_START_DATE", null)
        addSource(false, source, { handleLiveData -> handleLiveData.value = getOptionalValue() }) { value = it.asOptional() }
        if (_isEditMode) {
            addSource(true, _item, null) {
                if (value == null) value = it.startDateTimeUnixUtcMs.asOptional()
            }
        }
    }

    /**
     * Mirrors the start date, taking the item's finish time as the fallback in edit mode.
     */
    private val _endDateMsOptional = MediatorLiveData<Optional<Long>>().apply {
        val source = if (_isEditMode) handle.getLiveData<Long?>("KEY_END_DATE") else handle.getLiveData<Long?>("KEY_END_DATE", null)
        addSource(false, source, { handleLiveData -> handleLiveData.value = getOptionalValue() }) { value = it.asOptional() }
        if (_isEditMode) {
            addSource(true, _item, null) {
                if (value == null) value = it.finishDateTimeUnixUtcMs.asOptional()
            }
        }
    }

    // Timer type: 0 - off, 1 - for whole certification, 2 - per question
    private val _timerType = MediatorLiveData<Int>().apply {
        // In create mode the timer starts at IntTimerType.OFF; in edit mode it stays unset until
        // saved state or the loaded item supplies a value.
        val source = if (_isEditMode) handle.getLiveData<Int>("KEY_TIMER_TYPE") else handle.getLiveData("KEY_TIMER_TYPE", IntTimerType.OFF)
        addSource(false, source, { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            // The mediator stays null if the item has no quiz time limit, because setTimerValues
            // only assigns inside that null check.
            addSource(true, _item, null) { if (value == null) setTimerValues(it) }
        }
    }

    /**
     * Seconds for each timer mode are kept separately, so switching the timer type does not
     * discard the other mode's duration.
     */
    private val _timerForCertificationSec = handle.getLiveData<Int?>("KEY_TIME_FOR_CERTIFICATION", null)

    private val _timerForQuestionSec = handle.getLiveData<Int?>("KEY_TIME_PER_QUESTION", null)

    /*
     * Outputs
     */
    private val _performUiEvent = EventMutableLiveData<CertificationCreateEditUiEvent>()

    /**
     * Fixed at construction; the certification id is never written by this class, so the mode
     * cannot change during the ViewModel's life.
     */
    val isEditMode: LiveData<Boolean> = MutableLiveData(_isEditMode).asLiveData()

    val name: LiveData<String> = _name.distinctUntilChanged()

    val testCategoriesText: LiveData<String?> = _testCategories.map { getCategoriesText(it) }

    /**
     * Each date is emitted paired with the current locale, and a null Long means the date is
     * unset.
     */
    val startDateMs: LiveData<Pair<Long?, Locale>> = _startDateMsOptional.map { it.value to locale }

    val endDateMs: LiveData<Pair<Long?, Locale>> = _endDateMsOptional.map { it.value to locale }

    val timerType: LiveData<Int> = _timerType.distinctUntilChanged()

    val timerForCertification: LiveData<TimeBundle?> = _timerForCertificationSec.map { it?.let { TimeBundle.fromSeconds(it) } }

    val timerForQuestion: LiveData<TimeBundle?> = _timerForQuestionSec.map { it?.let { TimeBundle.fromSeconds(it) } }

    val datesValidationData: LiveData<ValidationData> =
        MediatorLiveData<ValidationData>().apply {
            // Date validation is recomputed whenever either date changes, so the screen can show
            // range errors before saving.
            addSource(_startDateMsOptional) { value = createDatesValidationData() }
            addSource(_endDateMsOptional) { value = createDatesValidationData() }
        }.asLiveData()

    val performUiEvent: EventLiveData<CertificationCreateEditUiEvent> = _performUiEvent.asEventLiveData()

    /*
     * Properties backed by the saved state handle
     */
    private val editedCertificationId: Int
        get() = handle.get<Int>("KEY_CERTIFICATION_ID") ?: Int.NO_ITEM

    /**
     * Access level and restaurant ids are stored in the handle when the item loads, so the
     * permission check in onSave still has them after recreation.
     */
    private var editedCertificationAccessLevel: Int?
        get() = handle.get<Int>("KEY_CERTIFICATION_ACCESS_LEVEL")
        set(value) {
            handle.set("KEY_CERTIFICATION_ACCESS_LEVEL", value)
        }

    private var editedCertificationRestaurants: List<Int>?
        get() = handle.get<List<Int>>("KEY_CERTIFICATION_RESTAURANTS")
        set(value) {
            handle.set("KEY_CERTIFICATION_RESTAURANTS", value)
        }

    private val _isEditMode: Boolean
        get() = editedCertificationId != Int.NO_ITEM

    /*
     * Callbacks
     */
    fun onCertificationNameChanged(name: String?) {
        // A null name from the view is stored as null and later fails validation as empty.
        _name.value = name
    }

    fun onSelectTests() {
        _performUiEvent.call(CertificationCreateEditUiEvent.NavigateToCertificationTests(
            _isEditMode,
            _testCategories.value.orEmpty()
        ))
    }

    fun onTestsCategoriesUpdated(categories: List<CertificationCategoryItem>) {
        _testCategories.value = categories
    }

    // Date type: 1 - start date, 2 - finish date
    fun onSelectDate(dateType: Int) {
        val todayUtcCalendar = getUtcCalendar(System.currentTimeMillis())
        // Example for START with end set to 20 June and no start: the picker opens on 20 June and
        // cannot go past the start of that day; with neither date set it opens on today with no
        // maximum.
        val datePickerBundle = when(dateType) {
            IntDateType.START -> {
                val selectedDateMs = (_startDateMsOptional.value?.value ?: _endDateMsOptional.value?.value)
                    ?: todayUtcCalendar.timeInMillis
                val maxDateMs = _endDateMsOptional.value?.value?.let { DateUtils.getStartOfDayMillis(it) }
                DatePickerBundle(getUtcCalendar(selectedDateMs), null, maxDateMs)
            }
            // For END the minimum is the start of the chosen start day or, if no start is set, the
            // start of today, so an end date before today cannot be picked until a start date
            // exists.
            IntDateType.END -> {
                val selectedDateMs = (_endDateMsOptional.value?.value ?: _startDateMsOptional.value?.value)
                    ?: todayUtcCalendar.timeInMillis
                val minDateMs = DateUtils.getStartOfDayMillis(
                    _startDateMsOptional.value?.value ?: todayUtcCalendar.timeInMillis
                )
                DatePickerBundle(getUtcCalendar(selectedDateMs), minDateMs, null)
            }
            else -> return
        }

        _performUiEvent.call(CertificationCreateEditUiEvent.ShowDatePicker(
            dateType,
            datePickerBundle,
        ))
    }

    fun onDateSelected(dateType: Int, dateBundle: DateBundle) {
        // Starts from the current UTC moment and replaces only the date fields; dateBundle.month
        // is passed straight to Calendar.MONTH, so it has to be the zero-based Calendar month.
        val dateUtcMs = getUtcCalendar(System.currentTimeMillis()).apply {
            set(Calendar.DAY_OF_MONTH, dateBundle.day)
            set(Calendar.MONTH, dateBundle.month)
            set(Calendar.YEAR, dateBundle.year) }.timeInMillis
        when(dateType) {
            // The start is normalised to the start of its day and the end to the end of its day,
            // so a single-day range with the same start and end date still has start earlier than
            // end.
            IntDateType.START -> _startDateMsOptional.value = Optional(DateUtils.getStartOfDayMillis(dateUtcMs))
            IntDateType.END -> _endDateMsOptional.value = Optional(DateUtils.getEndOfDayMillis(dateUtcMs))
        }
    }

    fun onClearDate(dateType: Int) {
        when(dateType) {
            // Optional(null) rather than null keeps the mediator non-null, so the loaded item's
            // date cannot refill a field the user has cleared.
            IntDateType.START -> _startDateMsOptional.value = Optional(null)
            IntDateType.END -> _endDateMsOptional.value = Optional(null)
        }
    }

    fun setTimerSelection(timerType: Int) {
        _timerType.value = timerType
    }

    fun onSetTimer(timerType: Int) {
        val timeBundle = when(timerType) {
            IntTimerType.FOR_CERTIFICATION -> _timerForCertificationSec.value?.let { TimeBundle.fromSeconds(it) }
            IntTimerType.FOR_QUESTION -> _timerForQuestionSec.value?.let { TimeBundle.fromSeconds(it) }
            else -> return
        }
        _performUiEvent.call(CertificationCreateEditUiEvent.ShowTimePicker(timerType, timeBundle))
    }

    /**
     * A zero duration is stored as null, so the picker opens empty next time and validation treats
     * the timer as unset.
     */
    fun setTimerValue(timerType: Int, timeBundle: TimeBundle) {
        when(timerType) {
            IntTimerType.FOR_CERTIFICATION -> _timerForCertificationSec.value = timeBundle.toSeconds().takeIf { it != 0 }
            IntTimerType.FOR_QUESTION -> _timerForQuestionSec.value = timeBundle.toSeconds().takeIf { it != 0 }
        }
    }

    fun onSave() {
        if (_isEditMode) {
            // Only edits are gated; missing access data falls back to level zero and no
            // restaurants, and any result other than AVAILABLE stops the save before validation
            // runs.
            val accessType = session.getItemAccessType(editedCertificationAccessLevel.orZero(), editedCertificationRestaurants.orEmpty())
            if (accessType != Permissions.IntItemAccessType.AVAILABLE) {
                _performUiEvent.call(CertificationCreateEditUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessType))
                return
            }
        }

        // RUNNING is emitted before validation, so a validation failure always arrives as an ERROR
        // that replaces it.
        _performUiEvent.call(CertificationCreateEditUiEvent.DisplaySaveLoadingState(LoadingState.RUNNING))

        val validationData = createValidationData()
        if (!validationData.isAllValid()) {
            _performUiEvent.call(CertificationCreateEditUiEvent.DisplaySaveLoadingState(LoadingState.ERROR(ValidationErrors(validationData))))
            return
        }

        saveCertification(getCertificationItemToSave())
    }

    fun onBack() {
        _performUiEvent.call(CertificationCreateEditUiEvent.Exit)
    }

    private fun loadCertificationItem() {
        _performUiEvent.call(CertificationCreateEditUiEvent.DisplayItemLoadingState(LoadingState.RUNNING))

        val subscription = RxHelper.safeSubscribeIO(
            session.certificationService.getCertificationItem(editedCertificationId),
            { optional ->
                _item.value = optional.value

                editedCertificationAccessLevel = optional.value?.systemAccessLevel
                editedCertificationRestaurants = optional.value?.restaurants?.map { it.id }

                _performUiEvent.call(CertificationCreateEditUiEvent.DisplayItemLoadingState(LoadingState.SUCCESS))
            },
            { error ->
                val isPermissionsChangedError = error is PermissionsChangedError
                // When permissions changed but the new set still allows reading, the load is
                // retried by calling itself again; otherwise the error is shown.
                if (isPermissionsChangedError && getCanReadCertifications((error as PermissionsChangedError).userInfo.permissions)) {
                    loadCertificationItem()
                } else {
                    _performUiEvent.call(CertificationCreateEditUiEvent.DisplayItemLoadingState(LoadingState.ERROR(error)))
                    // Unauthorized errors and permission changes that removed read access
                    // additionally show a permission-denied message on top of the loading error.
                    if (error is UnauthorizedError || (isPermissionsChangedError)) {
                        _performUiEvent.call(CertificationCreateEditUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    }
                }
            })
        // Each attempt, retries included, registers its own subscription so it is disposed with
        // the ViewModel.
        unsubscribeOnDestroy(subscription)
    }

    // Quiz time limit type: 1 - for whole certification, 2 - per question
    private fun setTimerValues(item: CertificationItem) {
        // Nothing is assigned when the item has no time limit; a limit of 1 or 2 sets both the
        // timer type and its seconds, and any other type value turns the timer off.
        item.quizLimits?.quizTimeLimit?.let { timeLimit ->
            with(timeLimit) {
                when(quizTimeLimitType) {
                    1 -> {
                        _timerType.value = IntTimerType.FOR_CERTIFICATION
                        _timerForCertificationSec.value = secondsLimit
                    }
                    2 -> {
                        _timerType.value = IntTimerType.FOR_QUESTION
                        _timerForQuestionSec.value = secondsLimit
                    }
                    else -> _timerType.value = IntTimerType.OFF
                }
            }
        }
    }

    /**
     * Example: categories named "Safety" and "Hygiene" give "Safety, Hygiene"; null or empty input
     * gives null so the view can show its placeholder.
     */
    private fun getCategoriesText(categories: List<CertificationCategoryItem>?): String? {
        if (categories.isNullOrEmpty()) return null
        return buildString {
            categories.forEachIndexed { index, item ->
                if (index != 0) append(", ")
                append(item.name)
            }
        }
    }

    /**
     * Keys 1, 2, 5 and 6 cover name, categories and the two timer durations; keys 3 and 4 come
     * from the date validation, and an error code of 0 means valid.
     */
    private fun createValidationData(): ValidationData = ValidationData().apply {
        val trimmedName = _name.value?.trim()
        // Example: "   " trims to empty and gives code 1; a name of 201 characters after trimming
        // gives 2.
        put(1, ValidationErrorType(when {
            trimmedName.isNullOrEmpty() -> 1
            trimmedName.length > 200 -> 2
            else -> 0
        }))

        put(2, ValidationErrorType(when {
            _testCategories.value.isNullOrEmpty() -> 3
            else -> 0
        }))

        // A duration is required only for the timer mode currently selected, so a stale value for
        // the other mode never affects validation.
        put(5, ValidationErrorType(when {
            _timerType.value == IntTimerType.FOR_CERTIFICATION
                    && _timerForCertificationSec.value.orZero() == 0 -> 4
            else -> 0
        }))

        put(6, ValidationErrorType(when {
            _timerType.value == IntTimerType.FOR_QUESTION
                    && (_timerForQuestionSec.value.orZero() == 0 ) -> 4
            else -> 0
        }))

        // If the date validation has never produced a value, the merge is skipped and the dates
        // count as valid.
        putAll(datesValidationData.value ?: return@apply)
    }

    internal fun createDatesValidationData(): ValidationData = ValidationData().apply {
        // Example: with start 1000 and end 500 this key gives 6 and key 4 gives 7; an end without
        // a start gives 5; equal start and end pass both checks.
        put(3, ValidationErrorType(when {
            _endDateMsOptional.getOptionalValue() != null && _startDateMsOptional.getOptionalValue() == null -> 5
            _endDateMsOptional.getOptionalValue() != null && _startDateMsOptional.getOptionalValue().orZero() > _endDateMsOptional.getOptionalValue().orZero() -> 6
            else -> 0
        }))

        put(4, ValidationErrorType(when {
            _startDateMsOptional.getOptionalValue() != null && _endDateMsOptional.getOptionalValue() != null
                    && _endDateMsOptional.getOptionalValue().orZero() < _startDateMsOptional.value?.value.orZero() -> 7
            else -> 0
        }))
    }

    private fun getCertificationItemToSave(): CertificationItem {
        val quizNoLimits = QuizLimits().apply {
            // An off or unset timer is sent as type 3 with 0 seconds, while only types 1 and 2 are
            // mapped back to a timer when loading.
            quizTimeLimit.quizTimeLimitType = when(_timerType.value) {
                IntTimerType.FOR_CERTIFICATION -> 1
                IntTimerType.FOR_QUESTION -> 2
                else -> 3
            }

            quizTimeLimit.secondsLimit = when(_timerType.value) {
                IntTimerType.FOR_CERTIFICATION -> _timerForCertificationSec.value.orZero()
                IntTimerType.FOR_QUESTION -> _timerForQuestionSec.value.orZero()
                else -> 0
            }
        }

        // A new certification is sent with id 0, and the restaurant list always holds just the
        // session's current restaurant, whatever the loaded item had.
        return CertificationItem(
            id = editedCertificationId.takeIf { it != Int.NO_ITEM }.orZero(),
            name = _name.value?.trim(),
            startDateTimeUnixUtcMs = _startDateMsOptional.getOptionalValue(),
            finishDateTimeUnixUtcMs = _endDateMsOptional.getOptionalValue(),
            quizLimits = quizNoLimits,
            categories = _testCategories.value,
            restaurants = listOf(RestaurantSimple(session.sessionData.restId, session.sessionData.restName))
        )
    }

    // 17 is the certifications UI permission
    private fun getCanReadCertifications(permissionItem: PermissionItem? = session.sessionData.permissions): Boolean =
        permissionItem?.getUIPermission(Permissions.PermissionType.Certifications)?.canRead.orFalse()

    /**
     * Returns false when there are no permissions or no certifications UI permission.
     */
    private fun getCanWriteCertifications(permissionItem: PermissionItem? = session.sessionData.permissions): Boolean =
        permissionItem?.getUIPermission(Permissions.PermissionType.Certifications)?.canWrite.orFalse()

    private fun saveCertification(certificationItem: CertificationItem) {
        val subscription = RxHelper.safeSubscribeIO(
            session.certificationService.saveCertificationItem(certificationItem),
            {
                // SUCCESS is emitted before Exit, so the view can finish its loading state before
                // closing.
                _performUiEvent.call(CertificationCreateEditUiEvent.DisplaySaveLoadingState(LoadingState.SUCCESS))
                _performUiEvent.call(CertificationCreateEditUiEvent.Exit)
            },
            { error ->
                val isPermissionsChangedError = error is PermissionsChangedError
                // Retries with the same item when the refreshed permissions still allow writing;
                // there is no retry limit, so this repeats for as long as the service keeps
                // returning that error and writing stays allowed.
                if (isPermissionsChangedError && getCanWriteCertifications((error as PermissionsChangedError).userInfo.permissions)) {
                    saveCertification(certificationItem)
                } else {
                    _performUiEvent.call(CertificationCreateEditUiEvent.DisplaySaveLoadingState(LoadingState.ERROR(error)))
                    if (error is UnauthorizedError || (isPermissionsChangedError)) {
                        _performUiEvent.call(CertificationCreateEditUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                    }
                }
            }
        )
        // Each attempt, retries included, registers its own subscription so it is disposed with
        // the ViewModel.
        unsubscribeOnDestroy(subscription)
    }
}
