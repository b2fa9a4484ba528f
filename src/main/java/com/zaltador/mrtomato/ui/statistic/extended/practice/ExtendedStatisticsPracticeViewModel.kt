/*
 * Builds the list state for a practice statistics screen from statistics loaded through the
 * session's statistics service. Loaded items and the loading state live in two LiveData holders,
 * and every change to either pushes a snapshot of both into a subject. That stream is debounced,
 * turned into list entries off the main thread and written into a mediator, which the screen
 * observes as one-shot events. Loads start through updateItems, and a permissions-changed error
 * that still grants statistics read access triggers a reload.
 */
package com.zaltador.mrtomato.ui.statistic.extended.practice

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
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.statistic.entity.UserCommonStatisticsViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserInfoStatisticsBundle
import com.zaltador.mrtomato.ui.statistic.extended.practice.adapter.ExtendedStatisticsPracticeListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ExtendedStatisticsPracticeViewModel(session: Session) : BaseSessionViewModel(session) {

    /**
     * Snapshot of both holders; either field is null until its holder has been set.
     */
    private data class DataBundle(
        val items: List<UserCommonStatisticsViewEntity>?,
        val loadingState: LoadingState?
    )

    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<UserCommonStatisticsViewEntity>>()

    /**
     * Its sources only feed the subject, so its value is set solely by the debounced subscription
     * in init.
     */
    private val _dataStateMediatorLiveData: MediatorLiveData<DataState<List<ExtendedStatisticsPracticeListItemPresentationEntity>>> =
        MediatorLiveData()

    private val _onFilterStateChangeAction = MutableLiveData<Boolean>()
    private val _onShowStatisticsForUserAction = EventMutableLiveData<UserInfoStatisticsBundle>()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<ExtendedStatisticsPracticeListItemPresentationEntity>>>> =
        _dataStateMediatorLiveData.map { Event(it, true) }
    val onFilterStateChangeEvent: LiveData<Event<Boolean>> =
        _onFilterStateChangeAction.map { Event(it, true) }
    val onShowStatisticsForUserEvent: EventLiveData<UserInfoStatisticsBundle> = _onShowStatisticsForUserAction.asEventLiveData()

    init {
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) {
            _updateSubject.onNext(
                DataBundle(
                    _itemsLiveData.value,
                    _itemsLoadingState.value
                )
            )
        }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) {
            _updateSubject.onNext(
                DataBundle(
                    _itemsLiveData.value,
                    _itemsLoadingState.value
                )
            )
        }
        // Debounce merges changes that land together, such as items then SUCCESS in loadItems,
        // into one rebuild; switchMap drops a pending rebuild when a newer snapshot arrives.
        _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unwraps the Optional built in getDataStateAsync.
                _dataStateMediatorLiveData.value = it.value
            }, {})
            .unsubscribeOnDestroy()
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<ExtendedStatisticsPracticeListItemPresentationEntity>>>> {
        return Observable.fromCallable {

            val tmp = arrayListOf<ExtendedStatisticsPracticeListItemPresentationEntity>()
            // Null or empty items give a single EmptyItem holding the loading state's throwable,
            // so null items with ERROR(e) yield [EmptyItem(e)]; otherwise each entity becomes one
            // Item.
            when (dataBundle.items.orEmpty().isEmpty()) {
                true -> tmp.add(
                    ExtendedStatisticsPracticeListItemPresentationEntity.EmptyItem(
                        dataBundle.loadingState?.throwable
                    )
                )
                false -> tmp.addAll(dataBundle.items.orEmpty()
                    .map { ExtendedStatisticsPracticeListItemPresentationEntity.Item(it) })
            }

            // The entries are copied into a read-only list and paired with the snapshot's loading
            // state.
            Optional(
                DataState.createByLoadingState(
                    tmp.toList(),
                    dataBundle.loadingState
                )
            )
        }
    }

    fun updateItems(isRefresh: Boolean) {
        // Set to false on every call, even when no load follows.
        _onFilterStateChangeAction.value = false
        // No load while one is RUNNING; otherwise a load starts on refresh or when no items are
        // held, so isRefresh false with three items held does nothing.
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING && (isRefresh || _itemsLiveData.value.isNullOrEmpty())) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Marked RUNNING before subscribing so that updateItems calls made during the request are
        // skipped.
        _itemsLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.statisticsService.updateStatistics(1, 0, null)
                .map {
                    val mapper = UserCommonStatisticsViewEntity.Mapper()
                    // A null response value leaves the items null, which the list shows as the
                    // empty entry.
                    Optional(it.value?.map { item -> mapper.fromEntity(item) })
                },
            {
                // Items are stored before SUCCESS is set, and both changes reach the subject.
                _itemsLiveData.value = it.value
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            {
                // Only a PermissionsChangedError whose new permissions can still read statistics
                // causes a reload; a null canRead counts as false and ends in ERROR.
                val canRead = if (it is PermissionsChangedError) {
                    it.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)?.canRead
                } else null
                if (canRead.orFalse()) loadItems() else {
                    _itemsLoadingState.value = LoadingState.ERROR(it)
                }
            })
            .unsubscribeOnDestroy()
    }

    fun onShowWaiterInfo(item: UserCommonStatisticsViewEntity) {
        // A null user sends no event; otherwise the user is sent along with the value 1.
        item.user?.let { _onShowStatisticsForUserAction.call(UserInfoStatisticsBundle(it, 1)) }
    }

}
