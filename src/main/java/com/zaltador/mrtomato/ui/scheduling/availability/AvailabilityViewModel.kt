/*
 * Loads the user's availability for the current week and holds it as a list of per-day view
 * entities. Single days can be replaced after editing, and the whole week is sent back in one
 * upsert. Loading starts from the week LiveData's active callback, not from the constructor. Both
 * the load and the apply report RUNNING, then SUCCESS or ERROR, through the loading event stream.
 * A successful apply fires setResultAndExit, and a day click fires a navigation event that carries
 * a copy of the item.
 */
package com.zaltador.mrtomato.ui.scheduling.availability

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityDashboard
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.getDaysOfWeekList
import com.zaltador.mrtomato.utils.DateUtils

import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.TimeZone

class AvailabilityViewModel(
    session: Session
) : BaseSessionViewModel(session) {

    // Data is loaded when the week becomes observed
    private val _availabilityWeek = MutableLiveDataWithActiveCallback<List<AvailabilityItemViewEntity>> { loadData() }
    val availabilityWeek: LiveData<List<AvailabilityItemViewEntity>> = _availabilityWeek.asLiveData()

    private val _displayLoadingState = EventMutableLiveData<LoadingState>(LoadingState.COLD)
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()

    private val _navigateToAvailabilityDayScreen = EventMutableLiveData<AvailabilityItemViewEntity>()
    val navigateToAvailabilityDayScreen: EventLiveData<AvailabilityItemViewEntity> =
        _navigateToAvailabilityDayScreen.asEventLiveData()

    private val _onApplySuccess = EventMutableLiveDataVoid()
    val onApplySuccess: EventLiveDataVoid = _onApplySuccess.asEventLiveData()

    private val _setResultAndExit = EventMutableLiveDataVoid()
    val setResultAndExit: EventLiveDataVoid = _setResultAndExit.asEventLiveData()

    private fun loadData() {
        _displayLoadingState.call(LoadingState.RUNNING)
        // The request window comes from the current UTC time and from the first entry of
        // getDaysOfWeekList for the session locale. The period's startTime and endTime then bound
        // the dashboard query.
        val timePeriodForWeek = DateUtils.TimePeriod.getTimePeriodForWeek(
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis,
            getDaysOfWeekList(locale).first()
        )
        val disposable: Disposable = RxHelper.safeSubscribeIO(
            session.schedulingService.getUserAvailabilityDashboard(
                session.sessionData.id,
                timePeriodForWeek.startTime,
                timePeriodForWeek.endTime
            ),
            RxHelper.RxSubscriber<Optional<AvailabilityDashboard>> { optional ->
                val mapper = AvailabilityItemViewEntity.Mapper()
                // An empty Optional leaves the current week value as it was but still reports
                // SUCCESS, so loading ends with whatever was shown before.
                optional.value?.let { dashboard ->
                    _availabilityWeek.value = dashboard.availabilityItems.map { mapper.fromEntity(it) }
                }
                _displayLoadingState.call(LoadingState.SUCCESS)
            },
            RxHelper.RxSubscriber<Throwable> { e ->
                _displayLoadingState.call(LoadingState.ERROR(e))
            }
        )
        // Hands the subscription to the base class so it is disposed when the ViewModel is
        // destroyed.
        unsubscribeOnDestroy(disposable)
    }

    fun onAvailabilityDayClick(availabilityItem: AvailabilityItemViewEntity) {
        // A copy is sent so the day screen works on its own instance rather than on the one held
        // in the current list.
        _navigateToAvailabilityDayScreen.call(availabilityItem.copy())
    }

    fun onAvailabilityDayEdited(availabilityItem: AvailabilityItemViewEntity) {
        // Builds a new list and reassigns it so observers see a change. If the week has not loaded
        // yet, the value stays null. Example: editing the item with dayOfWeek 3 in a seven-day
        // list swaps only the entry whose dayOfWeek is 3. If no day matches, an unchanged copy is
        // assigned.
        _availabilityWeek.value = _availabilityWeek.value?.toMutableList()?.apply {
            val index = indexOfFirst { it.dayOfWeek == availabilityItem.dayOfWeek }
            // indexOfFirst gives -1 when no day matches, and a found index is always below size,
            // so only a real match is replaced.
            if (index >= 0 && size > index) set(index, availabilityItem)
        }
    }

    fun onApply() {
        // Nothing is sent, and no loading is shown, while the week has not loaded. The whole week
        // is sent in one upsert, not just the edited days.
        _availabilityWeek.value?.let { viewEntityList ->
            _displayLoadingState.call(LoadingState.RUNNING)
            val mapper = AvailabilityItemViewEntity.Mapper()
            // Each view entity is mapped back through the Mapper, keeping the list order.
            val dashboard = AvailabilityDashboard(viewEntityList.map { mapper.toEntity(it) })
            val disposable: Disposable = RxHelper.safeSubscribeIO(
                session.schedulingService.upsertAvailability(dashboard),
                RxHelper.RxSubscriber<Optional<AvailabilityDashboard>> {
                    _displayLoadingState.call(LoadingState.SUCCESS)
                    // Exit is signalled only after the upsert succeeds. The returned dashboard is
                    // ignored and is not written back into the week.
                    _setResultAndExit.call()
                },
                RxHelper.RxSubscriber<Throwable> { e ->
                    _displayLoadingState.call(LoadingState.ERROR(e))
                }
            )
            unsubscribeOnDestroy(disposable)
        }
    }

    class Factory(private val session: Session) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new AvailabilityViewModel for the given session, whatever modelClass is
            // passed.
            return AvailabilityViewModel(session) as T
        }
    }

}
