/*
 * Turns the user's practice statistics into list rows for the screen. Items and loading state are
 * kept in two LiveData fields, and a change to either pushes a snapshot of both into a subject.
 * The subject is debounced, switch-mapped to a background row build, and the result is set on the
 * main thread into a mediator, which is exposed wrapped in Event. updateItems and resetStatistics
 * start network loads that write the two fields, so the display is rebuilt only through this
 * pipeline.
 */
package com.zaltador.mrtomato.ui.statistic.simple.practice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.simple.practice.adapter.StatisticsPracticeListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class PracticeStatisticsViewModel(session: Session) : BaseSessionViewModel(session) {

    /**
     * Pairs items with loading state so each row build sees both together; either may be null
     * before the first load finishes.
     */
    private data class DataBundle(
            val items: List<UserMenuCategoryStatisticsViewEntity>?,
            val loadingState: LoadingState?
    )

    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<UserMenuCategoryStatisticsViewEntity>>()

    private val _dataStateMediatorLiveData =
            MediatorLiveData<DataState<List<StatisticsPracticeListItemPresentationEntity>>>().apply {
                /**
                 * Both sources send the full current pair rather than their own value. Mediator
                 * sources only fire while the mediator is active, which here means while
                 * onDataStateChangedEvent has an observer.
                 */
                addSource(_itemsLoadingState) { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
                addSource(_itemsLiveData) { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
            }

    private val _onResetAction = EventMutableLiveDataVoid()
    private val _onFilterAvailableAction = MutableLiveData<Boolean>()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<StatisticsPracticeListItemPresentationEntity>>>> =
            Transformations.map(_dataStateMediatorLiveData) { Event(it, true) }
    val onFilterAvailableEvent: LiveData<Event<Boolean>> = Transformations.map(_onFilterAvailableAction) { Event(it) }
    val onResetEvent: EventLiveDataVoid = _onResetAction.asEventLiveData()

    init {
        // On success, loadItems writes the items and then SUCCESS back to back; the 300 ms
        // debounce merges those two snapshots into one build. switchMap drops a build still in
        // progress when a newer snapshot arrives.
        val disposable = _updateSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { _data -> getDataStateAsync(_data) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { dv -> _dataStateMediatorLiveData.value = dv.value },
                        { })

        unsubscribeOnDestroy(disposable)
    }


    /**
     * Rows are built in this order: a single empty row carrying the loading error, if any, when
     * items are null or empty. Otherwise the first entry with categoryId 0 becomes the general
     * row, then every other category in list order, then a reset row only if some entry has
     * totalAnswers above 0. For example, ids 0, 3, 5 with answers 0, 2, 0 give General, Category
     * 3, Category 5, Reset. Any further entries with id 0 get no row.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<StatisticsPracticeListItemPresentationEntity>>>> {
        return Observable.fromCallable {

            val items = mutableListOf<StatisticsPracticeListItemPresentationEntity>()

            if (dataBundle.items.isNullOrEmpty()) {
                items.add(StatisticsPracticeListItemPresentationEntity.EmptyItem(dataBundle.loadingState?.throwable))
            } else {
                dataBundle.items.find { it.categoryId == 0 }?.let { statistics ->
                    items.add(StatisticsPracticeListItemPresentationEntity.GeneralItem(statistics))
                }

                dataBundle.items.filter { it.categoryId != 0 }.forEach { statistics ->
                    items.add(StatisticsPracticeListItemPresentationEntity.CategoryItem(statistics))
                }

                val hasAnyStatistics = dataBundle.items.any { it.totalAnswers > 0 }
                if (hasAnyStatistics) {
                    items.add(StatisticsPracticeListItemPresentationEntity.ResetItem)
                }
            }

            val ds = DataState.createByLoadingState(items.toList(), dataBundle.loadingState)
            Optional(ds)
        }
    }

    /**
     * The filter is turned off first. Nothing is loaded while a load is RUNNING. A non-refresh
     * call keeps existing non-empty items, so only a refresh, or null or empty items, starts a
     * load.
     */
    fun updateItems(isRefresh: Boolean) {
        _onFilterAvailableAction.value = false
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            if (!isRefresh) {
                val hasItems = !(_itemsLiveData.value.isNullOrEmpty())
                if (hasItems) {
                    return
                }
            }
            loadItems()
        }
    }

    private fun loadItems() {
        // RUNNING is set before subscribing, which makes updateItems ignore calls made while this
        // request is in flight.
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
                session.statisticsService.getUserPracticeStatistics(session.sessionData.id)
                        .map { it ->
                            val mapper = UserStatisticsViewEntity.Mapper()
                            // A null response or mapped result gives null items, which the row
                            // build shows as the empty row.
                            Optional(it.value?.let { mapper.fromEntity(it) }?.userMenuCategoriesStatistics)
                        },
                object : RxHelper.RxSubscriber<Optional<List<UserMenuCategoryStatisticsViewEntity>>> {
                    override fun func(obj: Optional<List<UserMenuCategoryStatisticsViewEntity>>) {
                        _itemsLiveData.value = obj.value
                        _itemsLoadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(obj: Throwable) {
                        // Retry when the changed permissions still allow reading this screen
                        val canRead = (obj as? PermissionsChangedError)?.userInfo?.permissions
                                ?.getUIPermission(Permissions.PermissionType.Statistics)?.canRead.orFalse()

                        // Any error that is not a PermissionsChangedError, or a null anywhere in
                        // that permission chain, gives false, so the error is stored instead.
                        if (canRead) {
                            loadItems()
                        } else {
                            _itemsLoadingState.value = LoadingState.ERROR(obj)
                        }
                    }
                }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Only emits onResetEvent; no statistics are changed here.
     */
    fun onReset() {
        _onResetAction.call()
    }

    /**
     * A successful reset ignores the returned statistics and calls loadItems, so the list comes
     * from a fresh fetch. On failure, ERROR is stored and the current items are left as they are.
     */
    fun resetStatistics() {
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
                session.statisticsService.resetStatistics(),
                object : RxHelper.RxSubscriber<Optional<UserStatistics>> {
                    override fun func(obj: Optional<UserStatistics>) {
                        loadItems()
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(obj: Throwable) {
                        _itemsLoadingState.value = LoadingState.ERROR(obj)
                    }
                }
        )

        unsubscribeOnDestroy(disposable)
    }
}
