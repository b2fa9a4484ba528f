/*
 * View model that loads one user's practice statistics by menu category and turns them into a
 * display list with a general row, category rows or an empty row. updateItems starts loadItems,
 * which marks loading as running, fetches the statistics through the session and stores the
 * category list and then a success or error state. Each change to either value pushes a snapshot
 * of both into a subject. The subject debounces the snapshots, builds the list off the main thread
 * and sets the result on the mediator on the main thread. The mediator's value is exposed to
 * observers wrapped in an Event.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.adapter.PersonnelStatisticsPracticeListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class PersonnelPracticeStatisticsViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /**
     * User read from saved state; when absent, the request is made with id 0.
     */
    private val userItemWithRole: UserItemWithRoleViewEntity? = handle["KEY_USER_DATA"]

    /**
     * Snapshot of the items and the loading state taken together at the moment either one changes.
     */
    private data class DataBundle(
        val items: List<UserMenuCategoryStatisticsViewEntity>?,
        val loadingState: LoadingState?,
    )

    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<UserMenuCategoryStatisticsViewEntity>>()

    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<PersonnelStatisticsPracticeListItemPresentationEntity>>>()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<PersonnelStatisticsPracticeListItemPresentationEntity>>>> =
        Transformations.map(_dataStateMediatorLiveData) { Event(it, true) }

    init {
        // Both sources emit the same kind of snapshot reading both current values, so the
        // mediator's own value is set only by the subscription below.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) {
            _updateSubject.onNext(
                DataBundle(
                    items = _itemsLiveData.value,
                    loadingState = _itemsLoadingState.value,
                )
            )
        }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) {
            _updateSubject.onNext(
                DataBundle(
                    items = _itemsLiveData.value,
                    loadingState = _itemsLoadingState.value,
                )
            )
        }

        // The 300 ms debounce merges back-to-back changes, such as items and then SUCCESS set in
        // one callback, into one rebuild. switchMap drops an unfinished build when a newer
        // snapshot arrives.
        val updateDisposable = _updateSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t: Optional<DataState<List<PersonnelStatisticsPracticeListItemPresentationEntity>>> ->
                    _dataStateMediatorLiveData.value = t.value
                },
                { }
            )
        // Ties the pipeline's lifetime to the view model.
        unsubscribeOnDestroy(updateDisposable)
    }

    private fun getDataStateAsync(dataBundle: DataBundle):
            Observable<Optional<DataState<List<PersonnelStatisticsPracticeListItemPresentationEntity>>>> {

        return Observable.fromCallable {
            val items = mutableListOf<PersonnelStatisticsPracticeListItemPresentationEntity>()

            // A null item list is treated the same as an empty one.
            val listItems = dataBundle.items.orEmpty()

            if (listItems.isNotEmpty()) {
                // Category id 0 is the general row and is placed first; only the first match is
                // used. For ids [3, 0, 5] the result is General(0), Category(3), Category(5).
                val generalItem = listItems.firstOrNull { it.categoryId == 0 }
                if (generalItem != null) {
                    items.add(
                        PersonnelStatisticsPracticeListItemPresentationEntity.GeneralItem(generalItem)
                    )
                }

                listItems.forEach {
                    if (it.categoryId != 0) {
                        items.add(
                            PersonnelStatisticsPracticeListItemPresentationEntity.CategoryItem(it)
                        )
                    }
                }
            } else {
                // With no items, a single empty row is shown, carrying the loading state's
                // throwable when there is one.
                items.add(
                    PersonnelStatisticsPracticeListItemPresentationEntity.EmptyItem(
                        dataBundle.loadingState?.throwable
                    )
                )
            }

            val dataState = DataState.createByLoadingState(
                items.toList(),
                dataBundle.loadingState
            )

            Optional(dataState)
        }
    }

    /**
     * Ignored while a load is running. Otherwise it loads only on refresh or when no items are
     * held yet, so a plain call after a successful non-empty load does nothing.
     */
    fun updateItems(isRefresh: Boolean) {
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING) {
            return
        }

        // Допзагрузка или рефреш?
        if (isRefresh || _itemsLiveData.value.orEmpty().isEmpty()) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Set before subscribing, so that calls to updateItems made during the request return
        // early.
        _itemsLoadingState.value = LoadingState.RUNNING
        val loadDisposable = RxHelper.safeSubscribeIO(
            session.statisticsService.getUserPracticeStatistics(userItemWithRole?.id ?: 0).map {
                Optional(
                    it.value?.let { statistics ->
                        UserStatisticsViewEntity.Mapper().fromEntity(statistics)
                    }?.userMenuCategoriesStatistics
                )
            },
            object : RxHelper.RxSubscriber<Optional<List<UserMenuCategoryStatisticsViewEntity>>> {

                override fun func(result: Optional<List<UserMenuCategoryStatisticsViewEntity>>?) {
                    // Items are set before SUCCESS; both changes pass through the debounce and
                    // normally give one rebuild.
                    _itemsLiveData.value = result?.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {

                override fun func(result: Throwable?) {
                    // A PermissionsChangedError whose new permissions still allow reading
                    // statistics retries the request, and the state stays RUNNING. Any other
                    // error, or lost read access, ends in ERROR.
                    val permissionsChangedError = result as? PermissionsChangedError
                    val canReadUserStatistics = permissionsChangedError
                        ?.userInfo
                        ?.permissions
                        ?.getUIPermission(Permissions.PermissionType.Statistics)
                        ?.canRead

                    if (canReadUserStatistics.orFalse()) {
                        loadItems()
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(result)
                    }
                }
            }
        )
        // Each load's subscription is registered, so retries add their own.
        unsubscribeOnDestroy(loadDisposable)
    }
}
