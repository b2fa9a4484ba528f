/*
 * Loads checklist statistics through session.checklistService and turns them into a DataState of
 * presentation items, together with filter and navigation events for the screen. loadStatistics
 * sends currentOutputFilter to the service, stores the mapped items and the returned input filter,
 * and moves the loading state from RUNNING to SUCCESS or ERROR. Every change of the loading state
 * or the items is pushed by the mediator into _updateSubject. The init pipeline debounces these
 * pushes, rebuilds the item list off the main thread and writes the result back into the mediator
 * on the main thread. The first load starts when the items become observed; later loads come from
 * reload and onFilterChanged.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.isolated

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticsInputFilter
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.ui.checklists.statistics.adapter.CheckListStatisticsItemPresentationEntity
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.FilterState
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ChecklistStatisticsIsolatedViewModel(
        session: Session
) : BaseSessionViewModel(session) {

    /**
     * Snapshot of items and loading state, so each rebuild sees both values as they were at the
     * same moment.
     */
    private data class DataBundle(
        val items: List<ChecklistStatisticViewEntity>?,
        val loadingState: LoadingState?
    )

    private val _updateSubject = PublishSubject.create<DataBundle>()
    private val _loadingStateLiveData = MutableLiveData<LoadingState>()

    // Statistics are loaded the first time the items become observed and nothing is loaded yet
    private val _statisticsItemsLiveData: MutableLiveData<List<ChecklistStatisticViewEntity>?> by lazy {
        MutableLiveDataWithActiveCallback<List<ChecklistStatisticViewEntity>?> {
            // A load whose response carried no item list also leaves the value null, so the next
            // activation loads again.
            if (_statisticsItemsLiveData.value == null) {
                loadStatistics()
            }
        }
    }

    /**
     * The mediator only watches its sources while it is observed, so bundles flow only while
     * onDataStateChangedEvent has an active observer; its own value is set solely by the init
     * pipeline.
     */
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<CheckListStatisticsItemPresentationEntity>>>().apply {
        addSource(_loadingStateLiveData) {
            // Reads both current values instead of the callback argument, so the bundle always
            // carries the latest of each.
            _updateSubject.onNext(DataBundle(_statisticsItemsLiveData.value,  _loadingStateLiveData.value))
        }
        addSource(_statisticsItemsLiveData) {
            _updateSubject.onNext(DataBundle(_statisticsItemsLiveData.value,  _loadingStateLiveData.value))
        }
    }

    private val _filterState = MutableLiveData<FilterState>(FilterState())
    private val _onFilterAction = MutableLiveData<ChecklistStatisticsInputFilter>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }
    val onFilterStateChangeEvent = _filterState.map { Event(it, true) }
    val onFilterEvent = _onFilterAction.map { Event(it) }
    val onExitEvent = _onExitAction.asEventLiveData()


    /**
     * currentOutputFilter is what the service is queried with; currentInputFilter holds the
     * filters the service returned and is what onFilter hands to the filter screen.
     */
    private var defaultOutputFilter = ChecklistStatisticOutFilter()
    private var currentOutputFilter = ChecklistStatisticOutFilter()
    private var currentInputFilter = ChecklistStatisticsInputFilter()

    /**
     * Null or empty items become a single EmptyItem whose flag is true when an output filter is
     * set. For example, no items with a filter set gives [EmptyItem(true)], while three entities
     * give three Items. The filter is read when the callable runs, not when the bundle was made.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<CheckListStatisticsItemPresentationEntity>>>> {
        val observable = Observable.fromCallable<Optional<DataState<List<CheckListStatisticsItemPresentationEntity>>>> {
            val items = mutableListOf<CheckListStatisticsItemPresentationEntity>()

            val entities: List<ChecklistStatisticViewEntity> = dataBundle.items.orEmpty()

            if (entities.isEmpty()) {
                items.add(CheckListStatisticsItemPresentationEntity.EmptyItem(!currentOutputFilter.isEmpty()))
            } else {
                items.addAll(entities.map {
                    CheckListStatisticsItemPresentationEntity.Item(it)
                })
            }

            Optional(DataState.createByLoadingState(items.toList(), dataBundle.loadingState))
        }
        return observable
    }

    init {
        currentOutputFilter = defaultOutputFilter

        // A finished load changes both items and loading state; the 300 ms debounce folds these
        // into one rebuild. switchMap drops a rebuild that has not emitted yet once a newer bundle
        // arrives.
        val updateDisposable = _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap(::getDataStateAsync)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _dataStateMediatorLiveData.value = it.value
                },
                {}
            )

        unsubscribeOnDestroy(updateDisposable)
    }

    fun reload() {
        // Skips while a load is RUNNING, so repeated reloads cannot start parallel requests; a
        // null state counts as not running.
        if(_loadingStateLiveData.value?.status != LoadingState.Status.RUNNING) {
            loadStatistics()
        }
    }

    private fun loadStatistics() {
        // Setting RUNNING first makes the reload guard effective at once; the filter stays
        // unavailable until the request ends.
        _loadingStateLiveData.value = LoadingState.RUNNING
        _filterState.value = FilterState(isAvailable = false, isActive = !currentOutputFilter.isEmpty())

        val disposable = RxHelper.safeSubscribeIO(session.checklistService
            .updateChecklistStatisticsItems(currentOutputFilter)
            .map { optional ->
                val mapper = ChecklistStatisticViewEntity.Mapper()

                return@map Optional(
                    Pair(
                        first = optional.value?.items?.map {
                            mapper.fromEntity(it)
                        },
                        second = optional.value?.filters ?: ChecklistStatisticsInputFilter()
                    )
                )
            }, { result ->
                result.value?.let { pair ->
                    _statisticsItemsLiveData.value = pair.first
                    currentInputFilter = pair.second
                }

                // With no output filter, filtering is offered only when there are items. With a
                // filter set, it is always offered so it can be changed. For example, no filter
                // and 0 items gives unavailable, while a filter and 0 items gives available.
                _filterState.value = FilterState(
                    isAvailable = if(currentOutputFilter.isEmpty()) !_statisticsItemsLiveData.value.isNullOrEmpty() else true,
                    isActive = !currentOutputFilter.isEmpty()
                )

                _loadingStateLiveData.value = LoadingState.SUCCESS
            }, {
                // Items from the previous load are kept on failure.
                _loadingStateLiveData.value = LoadingState.ERROR(it)
                _filterState.value = FilterState(
                    isAvailable = if(currentOutputFilter.isEmpty()) !_statisticsItemsLiveData.value.isNullOrEmpty() else true,
                    isActive = !currentOutputFilter.isEmpty()
                )
            })

        unsubscribeOnDestroy(disposable)
    }

    fun onFilter() {
        // A null filter state counts as unavailable.
        if (_filterState.value?.isAvailable.orFalse()) {
            _onFilterAction.value = currentInputFilter
        }
    }

    fun onFilterChanged(filter: ChecklistStatisticOutFilter) {
        // An equal filter triggers no request.
        if (this.currentOutputFilter != filter) {
            this.currentOutputFilter = filter
            loadStatistics()
        }
    }

    fun onBack() {
        _onExitAction.call()
    }
}
