package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserSimple
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.scheduling.ShiftItem
import com.zaltador.mrtomato.api.errors.AvailabilityConflictError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.DateBundle
import com.zaltador.mrtomato.ui.common.entity.DatePickerBundle
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.scheduling.common.TimePickerBundle
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.data.IsRepetitionEnabledBundle
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.entity.SelectableDay
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.validation.CreateEditShiftValidationViews
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.validation.RepetitionDaysValidationErrorData
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.fillMillisIfEndOfDay
import com.zaltador.mrtomato.utils.getDayOfWeekAbbreviation
import com.zaltador.mrtomato.utils.getDaysOfWeekList
import com.zaltador.mrtomato.utils.getExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.getFullDateFormatted
import com.zaltador.mrtomato.utils.getIs24Hour
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.toMilliseconds

import java.util.Calendar

import kotlin.math.min

class CreateEditShiftViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    /**
     * Saved-state keys. Values stored under them survive process recreation, which is why the
     * mediators seed from the edited shift only while a value is still null.
     */
    companion object {
        private const val KEY_SHIFT_TYPE = "KEY_SHIFT_TYPE"
        private const val KEY_SHIFT_START_TIME = "KEY_SHIFT_START_TIME"
        private const val KEY_SHIFT_END_TIME = "KEY_SHIFT_END_TIME"
        private const val KEY_SHIFT_IS_ALL_DAY = "KEY_SHIFT_IS_ALL_DAY"
        private const val KEY_SHIFT_IS_REPEAT_DAYS_ENABLED = "KEY_SHIFT_IS_REPEAT_DAYS_ENABLED"
        private const val KEY_SHIFT_REPEAT_DAYS = "KEY_SHIFT_REPEAT_DAYS"
        private const val KEY_SHIFT_REPEAT_UNTIL_DAY = "KEY_SHIFT_REPEAT_UNTIL_DAY"
        private const val KEY_SHIFT_DESCRIPTION = "KEY_SHIFT_DESCRIPTION"
    }

    /**
     * A missing argument becomes 0 for the user id and the date.
     */
    private val userId: Int = handle.get<Int>("KEY_USER_ID").orZero()
    private val _userName = handle.getLiveData<String?>("KEY_USER_NAME", null)
    private val cellDateMs: Long = handle.get<Long>("KEY_DATE").orZero()
    private val shiftId: String? = handle.get<String>("KEY_SHIFT_ID")

    /**
     * The anchor for create mode, the date picker bounds and the period days of a new item.
     */
    private val cellStartOfDayUnixMs: Long = DateUtils.getStartOfDayMillis(cellDateMs)

    // A ShiftItem instance that is to be edited. The initial source of data. Can be null if create mode.
    internal val _editedShift: MutableLiveData<ShiftItem?> = if(shiftId != null) MutableLiveData(getCachedShift(userId, shiftId)) else MutableLiveData()

    // region private LiveData's (mutable)
    internal val _selectedShiftType: MutableLiveData<Int?> = handle.getLiveData(KEY_SHIFT_TYPE, null)
    internal val _startTimeMs: MutableLiveData<Long?> = handle.getLiveData(KEY_SHIFT_START_TIME, null)
    internal val _endTimeMs: MutableLiveData<Long?> = handle.getLiveData(KEY_SHIFT_END_TIME, null)
    internal val _isAllDay: MutableLiveData<Boolean?> = handle.getLiveData(KEY_SHIFT_IS_ALL_DAY, null)
    /**
     * Unlike the other fields this defaults to false, not null.
     */
    private val _isRepeatEnabled = handle.getLiveData(KEY_SHIFT_IS_REPEAT_DAYS_ENABLED, false)
    internal val _repetitionDays: MutableLiveData<List<SelectableDay>?> = handle.getLiveData(KEY_SHIFT_REPEAT_DAYS, null)
    internal val _repeatUntilDateUnixMs: MutableLiveData<Long?> = handle.getLiveData(KEY_SHIFT_REPEAT_UNTIL_DAY, null)
    internal val _description: MutableLiveData<String?> = handle.getLiveData(KEY_SHIFT_DESCRIPTION, null)

    private val _selectTimeAction = EventMutableLiveData<TimePickerBundle>()
    private val _selectRepeatUntilDate = EventMutableLiveData<DatePickerBundle>()
    private val _validateViews = EventMutableLiveData<ValidationData>()
    private val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)
    private val _setResultAndExit = EventMutableLiveDataVoid()
    private val _showPermissionDeniedError = EventMutableLiveData<Permissions.AccessDeniedType>()
    private val _showAvailabilityConflictError = EventMutableLiveData<List<AvailabilityConflictError.Response.AvailabilityConflict>>()
    // endregion

    // region private LiveData's (mediator pair for automatic data preparing)
    // NOTE: mediators preventing the values from being re-assigned from the outer world to accidentally change a mutable LiveData with the same name.

    private val _shiftTypeMediator = MediatorLiveData<Int?>().apply {
        // If the cell contains the shift and not yet edited then display its current type in edit mode instead of empty state.
        addSource(_editedShift) {
            // Seeds only when nothing was restored from the SavedStateHandle, so a value kept
            // across process recreation wins over the cached shift.
            if (it != null && _selectedShiftType.value == null) {
                _selectedShiftType.value = it.shiftType
            }
            // The source is removed after its first delivery, so the shift only seeds the field
            // once and later emissions never overwrite the user's edits. Seeding happens when the
            // mediator first becomes active, not at construction.
            removeSource(_editedShift)
        }

        // prevent _selectedShiftType value from being re-assigned from the outer world
        addSource(_selectedShiftType) {
            if (it == null) {
                // Null is never emitted. Writing 3 back into the source re-enters this observer,
                // which then emits 3.
                _selectedShiftType.value = 3
            } else {
                value = it
            }
        }
    }

    private val _startTimeMsMediator = MediatorLiveData<Long?>().apply {
        // Time of scheduled shift (if not edited) -> click on the cell that has a shift
        addSource(_editedShift) {
            if (it != null && _startTimeMs.value == null) {
                _startTimeMs.value = it.startTimeMs
            }
            removeSource(_editedShift)
        }
        // "All day" bundles 00:00 and 23:59 -> set 00:00
        addSource(_isAllDay) { if (it == true) _startTimeMs.value = 0L }
        // pick time dialog result
        addSource(_startTimeMs) { value = it }
    }

    private val _endTimeMsMediator = MediatorLiveData<Long?>().apply {
        // Time of scheduled shift (if not edited) -> click on the cell that has a shift
        addSource(_editedShift) {
            if (it != null && _endTimeMs.value == null) {
                _endTimeMs.value = it.endTimeMs
            }
            removeSource(_editedShift)
        }
        // "All day" bundles 00:00 and 23:59 -> set the last millisecond of the day
        addSource(_isAllDay) { if (it == true) _endTimeMs.value = 86399999L }
        // pick time dialog result
        addSource(_endTimeMs) { value = it }
    }

    /**
     * Unlike the other mediators, the _editedShift source here is never removed. It emits straight
     * to the mediator without writing _isAllDay.
     */
    private val _isAllDayMediator = MediatorLiveData<Boolean?>().apply {
        // prevent _isAllDay value from being re-assigned from the outer world
        addSource(_isAllDay) {
            if (it == null) {
                _isAllDay.value = false
            } else {
                value = it
            }
        }

        // take the initial value from the edited shift
        addSource(_editedShift) { value = getInitialIsAllDay() }
    }

    /**
     * The single source of Repetition days data. If some day is toggled then a new Days list will be created.
     * It's necessary to emit it from this MediatorLiveData so its observer takes the newly created Days list.
     * Otherwise if any of Repetition days (the original ones) is toggled (i.e. updated) then the outer observers of the original list won't receive any updates.
     */
    private val _repetitionDaysMediator = MediatorLiveData<List<SelectableDay>?>().apply {
        // In case no repetition days were chosen then the days of shift itself will be marked as selected.
        addSource(_editedShift) {
            if (it != null && _repetitionDays.value == null) {
                _repetitionDays.value = getInitialRepetitionDaysList(it)
            }
            removeSource(_editedShift)
        }

        // prevent _repetitionDays value from being re-assigned from the outer world
        addSource(_repetitionDays) {
            if (it == null) {
                // A null list is replaced by every day unselected, so observers never receive
                // null.
                _repetitionDays.value = getInitialRepetitionDaysList()
            } else {
                value = it
            }
        }
    }

    private val _repeatUntilDateUnixMsMediator = MediatorLiveData<Long?>().apply {
        addSource(_editedShift) {
            if (it != null && _repeatUntilDateUnixMs.value == null) {
                // keep it null if the repetition should not be displayed
                // e.g. an editable shift has no repetitions or its period is a single day equal to its start date
                _repeatUntilDateUnixMs.value = if(getInitialShouldDisplayRepetition(it)) it.endDate else null
            }
            removeSource(_editedShift)
        }

        addSource(_repeatUntilDateUnixMs) {
            value = it
        }
    }

    /**
     * The single source of Description.
     * It's necessary to emit it from this MediatorLiveData so its observer takes the newly value from there.
     */
    private val _descriptionMediator = MediatorLiveData<String?>().apply {
        addSource(_editedShift) {
            if (it != null && _description.value == null) {
                _description.value = it.notes
            }
            removeSource(_editedShift)
        }

        addSource(_description) { value = it }
    }

    // endregion

    private val shiftStartDate: Long
        get() = _editedShift.value?.startDate ?: cellStartOfDayUnixMs

    private fun isRepetitionEnabled(): Boolean = _isRepeatEnabled.value.orFalse()

    // region exposed LiveData's (immutable)

    /**
     * If true then the fields are filled in with the edited shift data.
     * If false then a new shift is created.
     */
    val isEditMode = MutableLiveData(_editedShift.value != null).asLiveData()
    val onUserNameChanged = _userName.asLiveData()
    val date = MutableLiveData(getExpandedFullDateFormatted(locale, cellStartOfDayUnixMs)).asLiveData()
    /**
     * The order defines the positions passed to onShiftTypeSelected.
     */
    val shiftTypes = MutableLiveData(listOf(3, 1, 2)).asLiveData()
    val selectedShiftType = Transformations.map(_shiftTypeMediator) { Event(it, true) }
    val isAllDay = Transformations.map(_isAllDayMediator) { Event(it, true) }
    val startTimeFormatted = Transformations.map(_startTimeMsMediator) { it?.let { getUtcTimeFormatted(locale, it) } }
    val endTimeFormatted = Transformations.map(_endTimeMsMediator) { it?.let { getUtcTimeFormatted(locale, it) } }
    /**
     * distinctUntilChanged keeps restored or repeated equal values from re-emitting the bundle.
     */
    val isRepetitionEnabledBundle = Transformations.map(Transformations.distinctUntilChanged(_isRepeatEnabled)) { Event(IsRepetitionEnabledBundle(it, true)) }
    val repetitionDays = Transformations.map(_repetitionDaysMediator) { Event(it, true) }
    val repeatUntilDateFormatted = Transformations.map(_repeatUntilDateUnixMsMediator) { it?.let { getExpandedFullDateFormatted(locale, it) } }
    val description = Transformations.map(_descriptionMediator) { Event(it, true) }

    val selectTimeEvent = _selectTimeAction.asEventLiveData()
    val selectRepeatUntilDate = _selectRepeatUntilDate.asEventLiveData()
    val validateViews = _validateViews.asEventLiveData()
    val displayLoadingState = _displayLoadingState.asEventLiveData()
    val setResultAndExit = _setResultAndExit.asEventLiveData()
    val showPermissionDeniedError = _showPermissionDeniedError.asEventLiveData()
    val showAvailabilityConflictError = _showAvailabilityConflictError.asEventLiveData()

    // endregion

    // region UI logic

    fun onRepetitionDaySelected(position: Int) {
        // Each element is copied and the toggle is applied to the copy, so the list already handed
        // to observers is never mutated. The new list is what makes observers see the change. A
        // position out of range reassigns an unchanged copy. A null list stays null, and the
        // mediator then replaces it with a fresh list with no day selected.
        _repetitionDays.value = _repetitionDays.value?.map { it.copy() }?.apply {
            this.getOrNull(position)?.let { it.isSelected = it.isSelected.not() }
        }
    }

    fun onShiftTypeSelected(position: Int) {
        // A position outside the list is ignored.
        shiftTypes.value?.getOrNull(position)?.let { _selectedShiftType.value = it }
    }

    fun onAllDayStateChanged(isAllDay: Boolean) {
        _isAllDay.value = isAllDay
    }

    // time type 1 is the start time, 2 is the end time
    fun selectTime(timeType: Int) =
            _selectTimeAction.call(
                    TimePickerBundle(
                            timeType,
                            when (timeType) {
                                // Times are stored as milliseconds from midnight and read on a UTC
                                // calendar, so no time zone shifts them. For example, 34200000
                                // gives 9 hours and 30 minutes. An unset time opens the picker at
                                // 00:00.
                                1 -> _startTimeMs.value?.let { getUtcCalendar(it) }?.get(Calendar.HOUR_OF_DAY).orZero()
                                2 -> _endTimeMs.value?.let { getUtcCalendar(it) }?.get(Calendar.HOUR_OF_DAY).orZero()
                                else -> 0
                            },
                            when (timeType) {
                                1 -> _startTimeMs.value?.let { getUtcCalendar(it) }?.get(Calendar.MINUTE).orZero()
                                2 -> _endTimeMs.value?.let { getUtcCalendar(it) }?.get(Calendar.MINUTE).orZero()
                                else -> 0
                            },
                            locale.getIs24Hour()
                    ))

    fun onTimeSelected(timeType: Int, hours: Int, minutes: Int) {
        val timeMillis = toMilliseconds(hours, minutes)
        when (timeType) {
            1 -> _startTimeMs.value = timeMillis
            2 -> _endTimeMs.value = timeMillis.fillMillisIfEndOfDay()
        }
        // correctly set the is all day state since several possible ways how it can be changed
        _startTimeMs.value?.let { start ->
            _endTimeMs.value?.let { end ->
                _isAllDay.value = start == 0L && end == 86399999L
            }
        }
    }

    fun onIsRepetitionEnabledChanged(isRepetitionEnabled: Boolean) {
        // Skips the write when unchanged. The exposed LiveData also filters repeats with
        // distinctUntilChanged.
        if(_isRepeatEnabled.value != isRepetitionEnabled) {
            _isRepeatEnabled.value = isRepetitionEnabled
        }
    }

    // the date can be picked from the cell date up to one year later
    fun selectRepeatUntilDate() = _selectRepeatUntilDate.call(
        DatePickerBundle(
            getUtcCalendar(_repeatUntilDateUnixMs.value ?: cellStartOfDayUnixMs),
            cellStartOfDayUnixMs,
            getUtcCalendar(cellStartOfDayUnixMs).apply { add(Calendar.YEAR, 1) }.timeInMillis))

    fun onRepeatUntilDateSelected(dateBundle: DateBundle) {
        // Normalised to the start of the day so it compares with the other day-start values used
        // in validation and in the output item.
        _repeatUntilDateUnixMs.value = DateUtils.getStartOfDayMillis(getUtcCalendar(System.currentTimeMillis()).apply {
            set(Calendar.YEAR, dateBundle.year)
            set(Calendar.MONTH, dateBundle.month)
            set(Calendar.DAY_OF_MONTH, dateBundle.day)
        }.timeInMillis)
    }

    fun setDescription(description: String?) {
        _description.value = description
    }

    /**
     * Old errors are cleared before validate posts new ones. Edit mode with repetition saves the
     * whole series, edit mode without it saves the cell day only, and create mode adds a shift. If
     * a required value is missing, nothing is sent.
     */
    fun onSave() {
        clearViewsValidation()
        if (validate()) {
            getOutputShiftItem()?.let {
                if (isEditMode.value.orFalse()) {
                    if(isRepetitionEnabled()) {
                        editGeneralShift(it)
                    } else {
                        editDailyShift(it)
                    }
                } else {
                    addShift(it)
                }
            }
        }
    }

    // endregion

    // region validation

    private fun clearViewsValidation() {
        // Resets every view to errorId 0.
        _validateViews.call(ValidationData().apply {
            CreateEditShiftValidationViews.values().forEach { put(it.toInt(), ValidationErrorType(0)) }
        })
    }

    /**
     *  Performs validation of single shift values and repetitions if they are enabled.
     *  Returns true if the shift is valid, false otherwise prompting validation where needed.
     */
    private fun validate(): Boolean {
        val validationData = ValidationData()

        // Shift time from
        validationData.put(1,
                ValidationErrorType(if (_startTimeMs.value == null) 1 else 0))

        // Shift time to
        validationData.put(
                2, ValidationErrorType(
                when {
                    _endTimeMs.value == null -> 2
                    // The end must be strictly after the start, so equal times or a shift crossing
                    // midnight are rejected. For example, 22:00 to 06:00 gets 3. A missing start
                    // counts as 0.
                    _endTimeMs.value.orZero() <= _startTimeMs.value.orZero() -> 3
                    else -> 0
                }
        ))

        // Repetition until
        validationData.put(
                3, ValidationErrorType(
                when {
                    isRepetitionEnabled() && _repeatUntilDateUnixMs.value == null -> 6
                    else -> 0
                }
        ))

        // Repetition days
        var repetitionDaysValErrId = 0
        val unsupportedSelectedRepetitionDays = mutableListOf<Int>()
        if(isRepetitionEnabled()) {
            val selectedRepetitionDays = _repetitionDays.value.orEmpty().filter { it.isSelected }
            when {
                selectedRepetitionDays.isEmpty() -> repetitionDaysValErrId = 4
                // Unsupported days are checked only when no day-count error was set and the until
                // date passed its check. Error 4 takes precedence over 5.
                validationData[3]?.errorId == 0 -> {
                    val availableDaysOfWeek = getRepetitionAvailableDaysOfWeek()
                    // Sorted so the reported days follow Calendar day-of-week order.
                    selectedRepetitionDays.sortedBy { it.dayOfWeek }.forEach {
                        if(!availableDaysOfWeek.contains(it.dayOfWeek)) {
                            unsupportedSelectedRepetitionDays.add(it.dayOfWeek)
                        }
                    }
                    if(unsupportedSelectedRepetitionDays.isNotEmpty()) {
                        repetitionDaysValErrId = 5
                    }
                }
            }
        }

        // Only error 5 carries data. Every other id gets null.
        val repetitionDaysValidationError = ValidationErrorType(repetitionDaysValErrId)
        repetitionDaysValidationError.data = getRepetitionDaysValidationErrorData(repetitionDaysValidationError.errorId, unsupportedSelectedRepetitionDays)
        validationData.put(4, repetitionDaysValidationError)

        _validateViews.call(validationData)

        return validationData.isAllValid()
    }

    /**
     * Collects the weekdays of every day from shiftStartDate up to and including the
     * repeat-until day. For example, Monday to the following Wednesday yields Monday, Tuesday and
     * Wednesday. A null or earlier until date yields an empty set, so every selected day is reported as
     * unsupported.
     */
    private fun getRepetitionAvailableDaysOfWeek(): Set<Int> {
        val result = mutableSetOf<Int>()
        var iterateDate = shiftStartDate
        val iterateLastDay = _repeatUntilDateUnixMs.value ?: return result
        while(iterateDate <= iterateLastDay) {
            val iterateCalendar = getUtcCalendar(iterateDate)
            result.add(iterateCalendar.get(Calendar.DAY_OF_WEEK))
            // DAY_OF_YEAR on a UTC calendar rolls over month and year ends without daylight-saving
            // shifts.
            iterateCalendar.add(Calendar.DAY_OF_YEAR, 1)
            iterateDate = iterateCalendar.timeInMillis
        }

        return result
    }

    private fun getRepetitionDaysValidationErrorData(errorId: Int, unsupportedSelectedDays: List<Int>): RepetitionDaysValidationErrorData? =
        if(errorId == 5) {
            val days = StringBuilder()
            unsupportedSelectedDays.forEach { dayOfWeek ->
                if(days.isNotEmpty()) {
                    days.append(", ")
                }
                var dayString = getDayOfWeekAbbreviation(dayOfWeek, locale)
                // Abbreviations are cut to two characters, for example "Mon" becomes "Mo".
                if(dayString.length > 2) {
                    dayString = dayString.substring(0, 2)
                }
                days.append(dayString)
            }
            RepetitionDaysValidationErrorData(days.toString(), getFullDateFormatted(locale, shiftStartDate), getFullDateFormatted(locale, _repeatUntilDateUnixMs.value.orZero()))
        } else {
            null
        }

    // endregion

    // region ViewModel mappers cache and getting initial data for mediators

    private fun getCachedShift(userId: Int, shiftId: String): ShiftItem? {
        // Reads only the in-memory schedule. It returns null when there is no cache, no schedule
        // for the user, or no shifts for the cell's day of month.
        return session.schedulingService.schedulingUserShifts?.run {
            // Step 1. Get the day of month of the cell.
            val day = getUtcCalendar(cellStartOfDayUnixMs).get(Calendar.DAY_OF_MONTH)

            // Step 2. Get schedule for the user on a wanted day.
            val user = getScheduleForUser(userId)?: return null
            val day_shifts = user.shiftsByDaysMap ?: return null
            val shifts = day_shifts[day] ?: return null

            // Step 3. Search a wanted scheduling shift in a received shifts item for the day
            shifts.firstOrNull { it.id == shiftId }
        }
    }

    /**
     * All-day means exactly 0 to 86399999 ms, which is 24 × 3600000 − 1, the last millisecond of
     * the day.
     */
    internal fun getInitialIsAllDay(): Boolean = _editedShift.value?.let { it.startTimeMs == 0L && it.endTimeMs == 86399999L } ?: false
    internal fun getInitialRepetitionDaysList(shiftItem: ShiftItem? = null): List<SelectableDay> {
        // The order comes from getDaysOfWeekList(locale), and positions in onRepetitionDaySelected
        // index into this order.
        val initialRepetitionDays: MutableList<SelectableDay> = getDaysOfWeekList(locale).map { SelectableDay(it, false) }.toMutableList()

        // select days from the given shift
        shiftItem?.let { shift ->
            if(getInitialShouldDisplayRepetition(shift)) {
                shift.periodDays.forEach {
                    // Several period days on the same weekday select the same entry, which is only
                    // marked once.
                    val dayOfWeek = getUtcCalendar(it).get(Calendar.DAY_OF_WEEK)
                    initialRepetitionDays.firstOrNull { it.dayOfWeek == dayOfWeek }?.isSelected = true
                }
            }
        }

        return initialRepetitionDays
    }

    /**
     * Repetitions should be displayed only if the shift has period days
     * and they are not just a single day equal to the shift start date.
     */
    internal fun getInitialShouldDisplayRepetition(shift: ShiftItem): Boolean =
        shift.periodDays.isNotEmpty() && (shift.periodDays.size != 1 || shift.periodDays.first() != shift.startDate)

    // endregion

    // region Transform UI data to domain model

    private fun getOutputShiftItem(): ShiftItem? {
        val existingShiftId = if (isEditMode.value.orFalse()) _editedShift.value?.id else null
        val shiftType: Int = _selectedShiftType.value ?: return null
        // Without repetition the shift covers only the cell day. With repetition it runs from the
        // edited shift's start, or the cell day, to the until date. A missing until date aborts
        // the save and returns null.
        val startDate: Long = if(isRepetitionEnabled()) shiftStartDate else cellStartOfDayUnixMs
        val endDate: Long = (if(isRepetitionEnabled()) _repeatUntilDateUnixMs.value else cellStartOfDayUnixMs) ?: return null
        val startTimeMs: Long = _startTimeMs.value ?: return null
        val endTimeMs: Long = _endTimeMs.value ?: return null
        // The earlier of the cell day and the end date. For example, a cell on the 10th with an
        // end on the 5th gives the 5th.
        val firstStartDate: Long = min(cellStartOfDayUnixMs, endDate)
        val periodDays = mutableListOf<Long>()
        if(isRepetitionEnabled()) {
            if(_repetitionDays.value?.any { it.isSelected }.orFalse()) {
                // Each selected weekday is placed in the calendar week of the cell date, so a
                // period day can fall before the cell. For example, with a Wednesday cell, a
                // selected Monday becomes the Monday two days earlier. The same calendar is reused
                // because setting DAY_OF_WEEK keeps it in that week.
                val calendar = getUtcCalendar(cellStartOfDayUnixMs)
                _repetitionDays.value.orEmpty().filter{ it.isSelected }.forEach {
                    calendar.set(Calendar.DAY_OF_WEEK, it.dayOfWeek)
                    periodDays.add(calendar.timeInMillis)
                }
            } else {
                // With no day selected, the cell day is the only period day. Validation normally
                // rejects this case first.
                periodDays.add(cellStartOfDayUnixMs)
            }
        } else {
            periodDays.add(cellStartOfDayUnixMs)
        }
        // The item always names only this user, and the name may be null.
        val users = listOf(UserSimple(userId, _userName.value))
        val description = _description.value

        return ShiftItem(
                existingShiftId,
                shiftType,
                startDate,
                endDate,
                startTimeMs,
                endTimeMs,
                firstStartDate,
                periodDays,
                users,
                description
        )
    }

    // endregion

    // region Save to DB and exit

    /**
     * Edit the shift together with its repetitions for the current user and exit in case of success.
     */
    private fun editGeneralShift(shiftItem: ShiftItem) {
        _displayLoadingState.call(LoadingState.RUNNING)

        val disposable = RxHelper.safeSubscribeIO(session.schedulingService.editGeneralShiftForOneEmployee(shiftItem),
            object : RxHelper.RxSubscriber<Optional<ShiftItem>> {
                override fun func(t: Optional<ShiftItem>) {
                    onWriteRequestSuccess()
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    // A retry sends the same item again.
                    onWriteRequestError(t) { editGeneralShift(shiftItem) }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Edit a shift under the current date with a new data in the current user cell and exit in case of success.
     */
    private fun editDailyShift(shiftItem: ShiftItem) {
        _displayLoadingState.call(LoadingState.RUNNING)

        val disposable = RxHelper.safeSubscribeIO(session.schedulingService.editDailyShiftForOneEmployee(shiftItem),
            object : RxHelper.RxSubscriber<Optional<ShiftItem>> {
                override fun func(t: Optional<ShiftItem>) {
                    onWriteRequestSuccess()
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    onWriteRequestError(t) { editDailyShift(shiftItem) }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Add a new shift in the current user cell and exit in case of success.
     */
    private fun addShift(shiftItem: ShiftItem) {
        _displayLoadingState.call(LoadingState.RUNNING)

        val disposable = RxHelper.safeSubscribeIO(session.schedulingService.addShift(shiftItem),
                object : RxHelper.RxSubscriber<Optional<ShiftItem>> {
                    override fun func(t: Optional<ShiftItem>) {
                        onWriteRequestSuccess()
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable) {
                        onWriteRequestError(t) { addShift(shiftItem) }
                    }
                }
        )
        unsubscribeOnDestroy(disposable)
    }

    private fun onWriteRequestSuccess() {
        _setResultAndExit.call()
        _displayLoadingState.call(LoadingState.SUCCESS)
    }

    private fun onWriteRequestError(throwable: Throwable, onRetry: () -> Unit) {
        // When the permissions returned with the error still allow writing, the same request is
        // repeated with the same item and no error is shown. Each repeat can end here again.
        if ((throwable is PermissionsChangedError) && getCanWriteSchedule(throwable.userInfo.permissions)) {
            onRetry()
        } else {
            _displayLoadingState.call(LoadingState.ERROR(throwable))

            // A PermissionsChangedError without write permission reaches this branch and is shown
            // as a denied write.
            if (throwable is UnauthorizedError || throwable is PermissionsChangedError) {
                _showPermissionDeniedError.call(Permissions.AccessDeniedType.PermissionAccessWrite)
            }

            if (throwable is AvailabilityConflictError) {
                throwable.response?.let { _showAvailabilityConflictError.call(it.availabilityConflicts) }
            }
        }
    }
    private fun getCanWriteSchedule(permissions: PermissionItem?): Boolean {
        // Null permissions or a null canWrite both mean no write access.
        return permissions?.getUIPermission(Permissions.PermissionType.Scheduling)
                ?.canWrite
                .orFalse()
    }

    // endregion

}
