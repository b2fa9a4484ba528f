/*
 * Loads the current user's test statistics and publishes them to the screen as list data states. A
 * load writes a loading state and an item list into two LiveData fields. The mediator turns each
 * change of either field into a snapshot pushed into a subject. The init pipeline debounces those
 * snapshots, builds presentation items off the main thread and writes the result back into the
 * mediator on the main thread. `updateItems` is the entry point, and `onDataStateChangedEvent`
 * carries the results out.
 */
package com.zaltador.mrtomato.ui.statistic.simple.test

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.simple.test.adapter.StatisticsTestListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class TestStatisticsViewModel(session: Session) : BaseSessionViewModel(session) {
    /**
     * Snapshot of both sources taken together; either field is null until its LiveData has first
     * been set.
     */
    private data class DataBundle(
        val items: List<UserMenuCategoryStatisticsViewEntity>?,
        val loadingState: LoadingState?
    )

    /**
     * Receives one bundle per source change; only the debounced stream of these bundles reaches
     * the UI.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<UserMenuCategoryStatisticsViewEntity>>()
    /**
     * The sources never set the mediator's value themselves; they only forward a full snapshot, so
     * either change sees both values. The value is set later by the subscription in init.
     */
    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<StatisticsTestListItemPresentationEntity>>>().apply {
            addSource(_itemsLoadingState) {
                _updateSubject.onNext(
                    DataBundle(items = _itemsLiveData.value, loadingState = _itemsLoadingState.value)
                )
            }
            addSource(_itemsLiveData) {
                _updateSubject.onNext(
                    DataBundle(items = _itemsLiveData.value, loadingState = _itemsLoadingState.value)
                )
            }
        }

    private val _onFilterAvailableAction = MutableLiveData<Boolean>()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<StatisticsTestListItemPresentationEntity>>>> =
        _dataStateMediatorLiveData.map{
            Event(it, true)
        }

    val onFilterAvailableEvent: LiveData<Event<Boolean>> =
        _onFilterAvailableAction.map {
            Event(it)
        }

    init {
        // A successful load sets the items and then SUCCESS, which sends two bundles at once; the
        // 300 ms debounce lets only the last one through. `switchMap` drops a build still in
        // progress when a newer bundle arrives.
        val disposable = _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap {
                getDataStateAsync(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _dataStateMediatorLiveData.value = it.value },
                {}
            )
        unsubscribeOnDestroy(disposable)
    }

    fun updateItems(isRefresh: Boolean) {
        // The filter is disabled before the guards, so it is turned off even when no load starts.
        _onFilterAvailableAction.value = false
        // A load already in progress blocks a second one.
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING) return
        if (isRefresh) {
            loadItems()
        } else {
            val currentData = _itemsLiveData.value
            // Without a refresh, a load starts only if the list is null or empty.
            if (currentData.isNullOrEmpty()) {
                loadItems()
            }
        }
    }

    private fun loadItems() {
        // RUNNING is set before subscribing so that the guard in `updateItems` sees it straight
        // away.
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.statisticsService.getUserTestStatistics(session.sessionData.id)
                .map {
                    val mapper = UserStatisticsViewEntity.Mapper()
                    // A missing value gives Optional(null), which later shows as the empty item.
                    val userStatisticsViewEntity = it.value?.let { value -> mapper.fromEntity(value) }
                    Optional(userStatisticsViewEntity?.userMenuCategoriesStatistics)
                },
            {
                _itemsLiveData.value = it.value
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            {
                // Retry if the updated permissions still allow reading
                val error = it as? PermissionsChangedError
                // Any other error type makes this null, so `orFalse` gives false and the error
                // state is set. A retry may repeat for as long as permission errors still allow
                // reading.
                val canRead =
                    error?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)?.canRead
                if (canRead.orFalse()) {
                    loadItems()
                } else {
                    _itemsLoadingState.value = LoadingState.ERROR(it)
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<StatisticsTestListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val items = mutableListOf<StatisticsTestListItemPresentationEntity>()
            // A null list and an empty list both produce a single EmptyItem, which carries the
            // loading state's throwable (if any).
            val testItems = dataBundle.items.orEmpty()
            if (testItems.isEmpty()) {
                items += StatisticsTestListItemPresentationEntity.EmptyItem(dataBundle.loadingState?.throwable)
            } else {
                val testsItems = testItems.map {
                    StatisticsTestListItemPresentationEntity.CategoryItem(it)
                }
                items.addAll(testsItems)
            }
            // The list is copied and paired with the loading state of the same snapshot.
            Optional(
                DataState.createByLoadingState(items.toList(), dataBundle.loadingState)
            )
        }
    }
}
