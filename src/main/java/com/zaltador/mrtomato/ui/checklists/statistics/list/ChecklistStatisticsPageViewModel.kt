/*
 * Backs a checklist statistics screen by loading statistics through the session's checklist
 * service with the current output filter, then turning the result into presentation rows and
 * filter-button state for the view. Each change to the items or the loading state is sent as a
 * snapshot to a subject, which waits for changes to settle, builds the rows on a background thread
 * and publishes a DataState on the main thread. The first load starts when the items live data
 * becomes active while still empty. Later loads come from reload or from a changed output filter.
 * The input filter returned by the last successful load is what onFilter passes on.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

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
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ChecklistStatisticsPageViewModel(session: Session) : BaseSessionViewModel(session) {
    /**
     * Receives a snapshot of both the items and the loading state whenever either one changes, so
     * each row build sees a consistent pair.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()
    private val _loadingStateLiveData = MutableLiveData<LoadingState>()

    // Loads the statistics the first time the live data becomes active while still empty
    private val _statisticsItemsLiveData: MutableLiveData<List<ChecklistStatisticViewEntity>> by lazy {
        // The callback refers to the property it is building; the lazy delegate allows this
        // because the callback only runs later, once the live data becomes active.
        MutableLiveDataWithActiveCallback<List<ChecklistStatisticViewEntity>> {
            if (_statisticsItemsLiveData.value == null)
                loadStatistics()
        }
    }

    /**
     * Its sources only feed the subject; its value is set only by the subscription in init.
     * Observing onDataStateChangedEvent makes this mediator active, which activates the items
     * source and so triggers the first load.
     */
    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<CheckListStatisticsItemPresentationEntity>>>()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<CheckListStatisticsItemPresentationEntity>>>> =
        Transformations.map(_dataStateMediatorLiveData) { Event(it, true) }

    private val _filterState =
        MutableLiveData<FilterState>(FilterState()) //init FilterState to nothing filter

    val onFilterStateChangeEvent: LiveData<Event<FilterState>> =
        Transformations.map(_filterState) { Event(it, true) }


    private val _onFilterAction = MutableLiveData<ChecklistStatisticsInputFilter>()
    val onFilterEvent = Transformations.map(_onFilterAction) { Event(it) }

    private val _onExitAction = EventMutableLiveDataVoid()
    /**
     * Init makes currentOutputFilter point to this same instance.
     */
    private var defaultOutputFilter = ChecklistStatisticOutFilter()
    private var currentOutputFilter = ChecklistStatisticOutFilter()
    /**
     * Holds the filters the service last returned; it starts as an empty input filter until a load
     * succeeds.
     */
    private var currentInputFilter = ChecklistStatisticsInputFilter()

    /**
     * Either field is null until its live data has received its first value.
     */
    private data class DataBundle(
        val items: List<ChecklistStatisticViewEntity>?,
        val loadingState: LoadingState?
    )

    init {
        // Both sources send the full pair rather than only the value that changed.
        _dataStateMediatorLiveData.addSource(_loadingStateLiveData) {
            _updateSubject.onNext(
                DataBundle(
                    _statisticsItemsLiveData.value,
                    _loadingStateLiveData.value
                )
            )
        }
        _dataStateMediatorLiveData.addSource(_statisticsItemsLiveData) {
            _updateSubject.onNext(
                DataBundle(
                    _statisticsItemsLiveData.value,
                    _loadingStateLiveData.value
                )
            )
        }
        this.currentOutputFilter = defaultOutputFilter

        // The 300 ms debounce collapses a quick RUNNING, items, SUCCESS sequence into one rebuild
        // from the final bundle, and switchMap drops the result of an older build once a newer
        // bundle arrives. LiveData values must be set on the main thread, hence observeOn.
        val disposable = _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unwraps the Optional produced by getDataStateAsync.
                _dataStateMediatorLiveData.value = it.value
            }, { })

        unsubscribeOnDestroy(disposable)
    }

    /**
     * A null item list is treated as empty. An empty list yields a single EmptyItem, flagged as
     * filtered when the output filter is non-empty, so a filter that matches nothing can be shown
     * differently from having no data. The output filter is read when the build runs, not when the
     * bundle was made.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<com.zaltador.mrtomato.api.Optional<DataState<List<CheckListStatisticsItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val result = mutableListOf<CheckListStatisticsItemPresentationEntity>()
            val items = dataBundle.items ?: emptyList()

            if (items.isEmpty()) {
                result.add(
                    CheckListStatisticsItemPresentationEntity.EmptyItem(
                        isFilterActive = !currentOutputFilter.isEmpty()
                    )
                )
            } else {
                result.addAll(
                    items.map { statistic ->
                        CheckListStatisticsItemPresentationEntity.Item(
                            item = statistic
                        )
                    }
                )
            }

            return@fromCallable Optional(
                DataState.createByLoadingState(
                    result.toList(),
                    dataBundle.loadingState
                )
            )
        }
    }

    /**
     * Refreshes the filter-button state first, then skips the load while one is already RUNNING,
     * so repeated calls during a request start no second request.
     */
    fun reload() {
        _filterState.value = FilterState(
            isAvailable = !currentOutputFilter.isEmpty() || _statisticsItemsLiveData.value?.isNotEmpty() == true,
            isActive = !currentOutputFilter.isEmpty()
        )

        if (_loadingStateLiveData.value?.status != LoadingState.Status.RUNNING) {
            loadStatistics()
        }
    }

    /**
     * Marks loading as RUNNING and makes the filter unavailable until the request finishes or
     * fails.
     */
    private fun loadStatistics() {
        _loadingStateLiveData.value = LoadingState.RUNNING
        _filterState.value = FilterState(
            isAvailable = false,
            isActive = !currentOutputFilter.isEmpty()
        )

        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.updateChecklistStatisticsItems(filter = currentOutputFilter)
                .map {
                    // Converts each service entity into a view entity; a response with no filters
                    // falls back to an empty input filter.
                    val mapper = ChecklistStatisticViewEntity.Mapper()
                    Optional(
                        Pair(
                            it.value?.items?.map { statistic ->
                                mapper.fromEntity(
                                    statistic
                                )
                            },
                            it.value?.filters ?: ChecklistStatisticsInputFilter()
                        )
                    )
                },
            object :
                RxHelper.RxSubscriber<Optional<Pair<List<ChecklistStatisticViewEntity>?, ChecklistStatisticsInputFilter>>> {
                override fun func(statistics: Optional<Pair<List<ChecklistStatisticViewEntity>?, ChecklistStatisticsInputFilter>>) {
                    // If the Optional is empty, the previous items and input filter are kept, but
                    // loading still ends as SUCCESS.
                    statistics.value?.let { result ->
                        _statisticsItemsLiveData.value = result.first
                        this@ChecklistStatisticsPageViewModel.currentInputFilter = result.second
                    }

                    _filterState.value = FilterState(
                        isAvailable = !currentOutputFilter.isEmpty() || _statisticsItemsLiveData.value?.isNotEmpty() == true,
                        isActive = !currentOutputFilter.isEmpty()
                    )
                    _loadingStateLiveData.value = LoadingState.SUCCESS
                }

            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(error: Throwable) {
                    // On error the previous items stay in place, so the filter's availability
                    // still reflects them.
                    _loadingStateLiveData.value = LoadingState.ERROR(error)
                    _filterState.value = FilterState(
                        isAvailable = !currentOutputFilter.isEmpty() || _statisticsItemsLiveData.value?.isNotEmpty() == true,
                        isActive = !currentOutputFilter.isEmpty()
                    )
                }
            }
        )

        unsubscribeOnDestroy(disposable)
    }


    fun onFilter() {
        // Observers receive the current input filter wrapped in an Event through onFilterEvent.
        _onFilterAction.value = this.currentInputFilter
    }

    fun onFilterChanged(filter: ChecklistStatisticOutFilter) {
        // Compares with equals, so applying a filter equal to the current one does not trigger a
        // reload.
        if (this.currentOutputFilter != filter) {
            this.currentOutputFilter = filter
            this.loadStatistics()
        }
    }

    fun onFilter(callback: (ChecklistStatisticsInputFilter) -> Unit) {
        // Runs the callback at once on the calling thread with the filters from the last
        // successful load.
        callback(this.currentInputFilter)
    }


}
