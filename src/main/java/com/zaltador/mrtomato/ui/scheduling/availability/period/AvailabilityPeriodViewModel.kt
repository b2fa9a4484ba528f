/*
 * Backs a screen for creating or editing one availability period, holding start and end times as
 * nullable millisecond values in LiveData. Picking a time runs from selectTime, which emits a
 * TimePickerBundle event for the view to open a picker, to onTimeSelected, which stores the chosen
 * value that the formatted properties then re-render with the locale. onApply runs validate, which
 * always publishes per-view error codes, and only when both times pass emits the finished period
 * through setResultAndExit. The Factory hands the session and the optional existing period to the
 * constructor.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.period

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.availability.period.validation.AvailabilityPeriodValidationErrors
import com.zaltador.mrtomato.ui.scheduling.availability.period.validation.AvailabilityPeriodValidationViews
import com.zaltador.mrtomato.ui.scheduling.common.IntTimeType
import com.zaltador.mrtomato.ui.scheduling.common.TimePickerBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.fillMillisIfEndOfDay
import com.zaltador.mrtomato.utils.getIs24Hour
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.toMilliseconds
import java.util.Calendar

class AvailabilityPeriodViewModel(
    session: Session,
    availabilityPeriod: AvailabilityPeriodViewEntity?
) : BaseSessionViewModel(session) {

    /** Fields ************************************************************************************/

    private val periodId: Int? = availabilityPeriod?.id

    /**
     * Seeded from the period being edited, or null for a new one; null means no time has been
     * chosen yet.
     */
    private val _periodStartTime = MutableLiveData(availabilityPeriod?.startTime)
    private val _periodEndTime = MutableLiveData(availabilityPeriod?.endTime)
    /**
     * One-shot event asking the view to open a time picker.
     */
    private val _selectTime: EventMutableLiveData<TimePickerBundle> = EventMutableLiveData()

    private val _validateViews = EventMutableLiveData<ValidationData>()

    /**
     * Fires once with the finished period when the form passes validation.
     */
    private val _setResultAndExit = EventMutableLiveData<AvailabilityPeriodViewEntity>()

    /** Properties ********************************************************************************/

    val periodStartTimeFormatted: LiveData<String?> = _periodStartTime.map {
        // Re-formatted with the locale on every start time change; a null start stays null rather
        // than being formatted.
        it?.let { getUtcTimeFormatted(locale, it) }
    }

    val periodEndTimeFormatted: LiveData<String?> = _periodEndTime.map {
        it?.let { getUtcTimeFormatted(locale, it) }
    }

    /**
     * Fixed at construction: true only when an existing period was passed in.
     */
    val isEditMode: LiveData<Boolean> = MutableLiveData(availabilityPeriod != null).asLiveData()

    val selectTime: EventLiveData<TimePickerBundle> = _selectTime.asEventLiveData()

    val validateViews = _validateViews.asEventLiveData()

    val setResultAndExit: EventLiveData<AvailabilityPeriodViewEntity> = _setResultAndExit.asEventLiveData()

    /** Events handling ***************************************************************************/

    fun selectTime(@IntTimeType timeType: Int) {
        val is24Hour = locale.getIs24Hour()

        // An unknown timeType, or a time not yet set, leaves calendar null.
        val calendar = when (timeType) {
            IntTimeType.START -> _periodStartTime.value?.let { getUtcCalendar(it) }
            IntTimeType.END -> _periodEndTime.value?.let { getUtcCalendar(it) }
            else -> null
        }

        // With a null calendar, hour and minute come from orZero on null, so a fresh form opens
        // the picker at that default in the locale's clock style.
        val bundle = TimePickerBundle(timeType, calendar?.get(Calendar.HOUR_OF_DAY).orZero(),
            calendar?.get(Calendar.MINUTE).orZero(), is24Hour)

        _selectTime.call(bundle)
    }

    fun onTimeSelected(@IntTimeType timeType: Int, hours: Int, minutes: Int) {
        // The picker's hours and minutes become one Long, e.g. 9 and 30 for 09:30.
        val time: Long = toMilliseconds(hours, minutes)

        when (timeType) {
            IntTimeType.START -> _periodStartTime.value = time
            // Only the end time passes through fillMillisIfEndOfDay; the start time is stored as
            // converted, and any other timeType is ignored.
            IntTimeType.END -> _periodEndTime.value = time.fillMillisIfEndOfDay()
        }
    }

    fun onApply() {
        // validate publishes the per-view errors before returning, so the view shows them even
        // when this returns early.
        if (!validate()) return

        val startTime = _periodStartTime.value ?: return
        val endTime = _periodEndTime.value ?: return
        // A new period has no id and gets Int.NO_ITEM; an edited one keeps its id.
        val period = AvailabilityPeriodViewEntity(periodId ?: Int.NO_ITEM, startTime, endTime)

        _setResultAndExit.call(period)
    }

    /** Validation ********************************************************************************/

    private fun validate(): Boolean {
        val startTime = _periodStartTime.value
        val endTime = _periodEndTime.value

        // Each view key gets a ValidationErrorType; code 0 lies outside the error constants and
        // marks a field with no error.
        val validationData = ValidationData()

        // Validate start time.
        validationData.put(AvailabilityPeriodValidationViews.VIEW_ERROR_START_TIME, when {
            startTime == null -> ValidationErrorType(
                AvailabilityPeriodValidationErrors.ERROR_START_TIME_NOT_SELECTED)
            else -> ValidationErrorType(0)
        })

        // Validate end time.
        validationData.put(AvailabilityPeriodValidationViews.VIEW_ERROR_END_TIME, when {
            endTime == null -> ValidationErrorType(
                AvailabilityPeriodValidationErrors.ERROR_END_TIME_NOT_SELECTED)
            // Equal times fail too: start 09:00 and end 09:00 gives ERROR_END_TIME_MUST_BE_LATER.
            // The order check is skipped when start is missing, so only the start error shows.
            startTime != null && endTime <= startTime -> ValidationErrorType(
                AvailabilityPeriodValidationErrors.ERROR_END_TIME_MUST_BE_LATER)
            else -> ValidationErrorType(0)
        })

        _validateViews.call(validationData)
        // Returns the combined verdict of both entries.
        return validationData.isAllValid()
    }

    /** Nested definitions ************************************************************************/

    class Factory(
        private val session: Session,
        private val availabilityPeriod: AvailabilityPeriodViewEntity?
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked and holds only when modelClass is this view model's class.
            @Suppress("UNCHECKED_CAST")
            return AvailabilityPeriodViewModel(session, availabilityPeriod) as T
        }
    }
}
