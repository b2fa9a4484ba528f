/*
 * Loads statistics categories and then per-user statistics for the selected category, and turns
 * the item list plus its loading state into one `DataState` for the screen. `updateItems` starts
 * `loadCategories`, which on success calls `loadItems` for the kept selection, and
 * `onResultsCategoryChanged` calls `loadItems` directly. Every change to the items or the loading
 * state pushes a snapshot through a debounced stream that builds the presentation list and posts
 * it on the main thread. `generalCategory` is the default selection and is always placed first in
 * the category list, so filter positions line up with it.
 */
package com.zaltador.mrtomato.ui.statistic.extended.test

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
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.statistic.entity.StatisticsCategorySimpleViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserCommonStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserInfoStatisticsBundle
import com.zaltador.mrtomato.ui.statistic.extended.test.adapter.ExtendedStatisticsTestsListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.extended.test.entity.FilterBundle
import com.zaltador.mrtomato.utils.indexOfOrDefault
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ExtendedStatisticsTestViewModel(
    session: Session
) : BaseSessionViewModel(session) {

    /**
     * Default selection, meaning no filter. Selections are compared to it with `!=` to decide
     * whether the filter is shown as active.
     */
    private val generalCategory = StatisticsCategorySimpleViewEntity()

    /**
     * Receives a snapshot of both the items and the loading state each time either one changes.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<UserCommonStatisticsViewEntity>>()
    /**
     * Holds only the latest items request, so `loadItems` can cancel it before starting a new one.
     */
    private var itemsDisposable: Disposable? = null
    private val _categoriesLiveData = MutableLiveData<List<StatisticsCategorySimpleViewEntity>>()
    private val _selectedCategoryLiveData =
        MutableLiveData<StatisticsCategorySimpleViewEntity>(generalCategory)

    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<ExtendedStatisticsTestsListItemPresentationEntity>>>()
    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }

    private val _onFilterAvailableAction = MutableLiveData<Boolean>()
    val onFilterAvailableEvent = _onFilterAvailableAction.map { Event(it) }

    private val _onFilterStateChangeAction = MutableLiveData<Boolean>()
    val onFilterStateChangeEvent = _onFilterStateChangeAction.map { Event(it) }

    private val _onFilterShowAction = EventMutableLiveData<FilterBundle>()
    val onFilterShowEvent = _onFilterShowAction.asEventLiveData()

    private val _onShowStatisticsForUserAction = EventMutableLiveData<UserInfoStatisticsBundle>()
    val onShowStatisticsForUserEvent = _onShowStatisticsForUserAction.asEventLiveData()

    init {
        // Each source callback reads both current values instead of its argument, so the snapshot
        // is complete whichever value changed.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value))
        }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value))
        }

        // A successful load sets the items and then SUCCESS in a row, giving two snapshots. The
        // 300 ms debounce passes only the last one, which holds both values, and `switchMap` drops
        // a mapping still running when a newer snapshot arrives.
        val updateSubscription = _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { data ->
                getDataStateAsync(data)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only this subscriber sets the mediator's value, so the screen sees the debounced
                // result and never the raw source changes.
                _dataStateMediatorLiveData.value = it.value
            }, {
                // errors are ignored
            })

        unsubscribeOnDestroy(updateSubscription)
    }

    private fun getDataStateAsync(
        dataBundle: DataBundle
    ): Observable<Optional<DataState<List<ExtendedStatisticsTestsListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val statisticsItems = mutableListOf<ExtendedStatisticsTestsListItemPresentationEntity>()
            // A null or empty list becomes a single `EmptyItem` carrying the loading error, if
            // any. For example, items null with `ERROR(e)` gives `[EmptyItem(e)]`, so the list is
            // never empty.
            if (dataBundle.items.orEmpty().isEmpty()) {
                statisticsItems.add(
                    ExtendedStatisticsTestsListItemPresentationEntity.EmptyItem(dataBundle.loadingState?.throwable)
                )
            } else {
                dataBundle.items.orEmpty().forEach {
                    statisticsItems.add(ExtendedStatisticsTestsListItemPresentationEntity.Item(it))
                }
            }
            return@fromCallable Optional(
                DataState.createByLoadingState(statisticsItems.toList(), dataBundle.loadingState)
            )
        }
    }

    /**
     * The filter flags are updated on every call, even when the load below is skipped.
     */
    fun updateItems(isRefresh: Boolean) {
        _onFilterAvailableAction.value = true
        _onFilterStateChangeAction.value = _selectedCategoryLiveData.value != generalCategory
        // Skips the call while a load is running, so repeated calls don't start parallel requests.
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING) return
        // Reloads only on an explicit refresh or when there are no items yet.
        if (isRefresh || _itemsLiveData.value.isNullOrEmpty()) {
            loadCategories()
        }
    }

    private fun loadCategories() {
        // Set before the request so the RUNNING guard in `updateItems` takes effect at once.
        _itemsLoadingState.value = LoadingState.RUNNING

        val subscription = RxHelper.safeSubscribeIO(
            session.statisticsService.getCategoriesList().map { optional ->
                val mapper = StatisticsCategorySimpleViewEntity.Mapper()
                val result = mutableListOf<StatisticsCategorySimpleViewEntity>()
                // The general category goes at index 0 and the server's categories follow, so a
                // null response still yields a one-entry list.
                result.add(generalCategory)
                val value = optional.value?.map { mapper.fromEntity(it) } ?: emptyList()
                result += value
                return@map Optional(result)
            },
            object : RxHelper.RxSubscriber<Optional<List<StatisticsCategorySimpleViewEntity>>> {
                override fun func(value: Optional<List<StatisticsCategorySimpleViewEntity>>) {
                    _categoriesLiveData.value = value.value
                    // Keeps the previous selection across refreshes and falls back to the general
                    // category when none is set.
                    val selectedCategory = _selectedCategoryLiveData.value ?: generalCategory
                    _selectedCategoryLiveData.value = selectedCategory
                    loadItems(selectedCategory)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(value: Throwable) {
                    // retry if the changed permissions still allow reading
                    if ((value as? PermissionsChangedError)
                            ?.userInfo
                            ?.permissions
                            ?.getUIPermission(Permissions.PermissionType.Statistics)
                            ?.canRead
                            .orFalse()
                    ) {
                        loadCategories()
                    } else {
                        // Any other error ends the load in the error state and leaves the current
                        // items as they are.
                        _itemsLoadingState.value = LoadingState.ERROR(value)
                    }
                }
            }
        )

        unsubscribeOnDestroy(subscription)
    }

    private fun loadItems(category: StatisticsCategorySimpleViewEntity) {
        // A newer category's request replaces the older one, so a late response can't overwrite
        // the chosen category's items.
        itemsDisposable?.dispose()
        _itemsLoadingState.value = LoadingState.RUNNING

        val subscription = RxHelper.safeSubscribeIO(
            session.statisticsService.updateStatistics(
                2,
                category.categoryType,
                category.id
            ).map { optional ->
                val mapper = UserCommonStatisticsViewEntity.Mapper()
                // Each mapped entry records the category it was loaded for. A null response stays
                // null and later shows as an `EmptyItem`.
                val value = optional.value?.map { statistics ->
                    mapper.fromEntity(statistics).apply { this.category = category }
                }
                return@map Optional(value)
            },
            object : RxHelper.RxSubscriber<Optional<List<UserCommonStatisticsViewEntity>>> {
                override fun func(value: Optional<List<UserCommonStatisticsViewEntity>>) {
                    // Items are set before SUCCESS so the final snapshot the debounce keeps holds
                    // both values.
                    _itemsLiveData.value = value.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(value: Throwable) {
                    // retry if the changed permissions still allow reading
                    if ((value as? PermissionsChangedError)
                            ?.userInfo
                            ?.permissions
                            ?.getUIPermission(Permissions.PermissionType.Statistics)
                            ?.canRead
                            .orFalse()
                    ) {
                        // Retries with the same category, so the selection doesn't change across
                        // the retry.
                        loadItems(category)
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(value)
                    }
                }
            }
        )

        // The request is kept as the current one for cancellation and is also registered for
        // disposal when the view model is destroyed.
        itemsDisposable = subscription
        unsubscribeOnDestroy(subscription)
    }

    fun onFilter() {
        // Does nothing until categories have loaded.
        val categories = _categoriesLiveData.value ?: return
        // Position of the current selection in the list given to the filter dialog.
        val selectedPosition = categories.indexOfOrDefault(_selectedCategoryLiveData.value)
        val bundle = FilterBundle(categories, selectedPosition)
        _onFilterShowAction.call(bundle)
    }

    fun onResultsCategoryChanged(position: Int) {
        val categories = _categoriesLiveData.value ?: return
        // A position outside the list falls back to the general category instead of failing.
        val newCategory = categories.getOrNull(position) ?: generalCategory
        _selectedCategoryLiveData.value = newCategory
        // The filter shows as active for any category other than the general one.
        _onFilterStateChangeAction.value = newCategory != generalCategory
        loadItems(newCategory)
    }

    fun showWaiterInfo(item: UserCommonStatisticsViewEntity) {
        // Entries without a user are ignored.
        val user = item.user ?: return
        _onShowStatisticsForUserAction.call(
            UserInfoStatisticsBundle(user, 2)
        )
    }

    /**
     * Snapshot passed through the update stream. Either field may be null before the first load.
     */
    private data class DataBundle(
        val items: List<UserCommonStatisticsViewEntity>?,
        val loadingState: LoadingState?
    )
}
