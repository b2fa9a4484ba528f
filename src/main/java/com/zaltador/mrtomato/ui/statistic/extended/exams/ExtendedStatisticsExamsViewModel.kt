/*
 * Loads the certification user statistics list through the session's statistics service and turns
 * it, together with its loading state, into a data state for the screen. Items and loading state
 * live in two MutableLiveData fields. A change to either one pushes a snapshot of both into a
 * PublishSubject, which is debounced, mapped into presentation items and written to a
 * MediatorLiveData that the screen observes as events. updateItems decides whether to start a
 * load, and onShowWaiterInfo emits a per-user statistics event.
 */
package com.zaltador.mrtomato.ui.statistic.extended.exams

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
import com.zaltador.mrtomato.ui.statistic.entity.CertificationUsersStatItemViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.UserInfoStatisticsBundle
import com.zaltador.mrtomato.ui.statistic.extended.exams.adapter.ExtendedStatisticsExamsListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ExtendedStatisticsExamsViewModel(session: Session) : BaseSessionViewModel(session) {

    /**
     * Carries each snapshot to the debounced pipeline. switchMap drops an unfinished mapping as
     * soon as a newer snapshot arrives.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()

    private val _itemsLiveData = MutableLiveData<List<CertificationUsersStatItemViewEntity>>()

    /**
     * Written only by the subscription in init. Its sources just feed the subject. Per LiveData
     * rules, those source callbacks run only while the mediator is observed, here through
     * onDataStateChangedEvent.
     */
    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<ExtendedStatisticsExamsListItemPresentationEntity>>>()

    private val _onFilterStateChangeAction = MutableLiveData<Boolean>()

    private val _onShowStatisticsForUserAction = EventMutableLiveData<UserInfoStatisticsBundle>()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<ExtendedStatisticsExamsListItemPresentationEntity>>>> =
        _dataStateMediatorLiveData.map { Event(it, true) }
    val onFilterStateChangeEvent: LiveData<Event<Boolean>> = _onFilterStateChangeAction.map { Event(it, true) }

    val onShowStatisticsForUserEvent: EventLiveData<UserInfoStatisticsBundle> = _onShowStatisticsForUserAction.asEventLiveData()

    init {
        // Both sources read the current values of both fields. A state change and an items change
        // within 300 ms therefore collapse into one snapshot.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value))
        }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value))
        }

        // The result is delivered on the main thread because it assigns LiveData.value. The error
        // callback swallows failures, so nothing reaches the screen from this chain.
        _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _dataStateMediatorLiveData.value = it.value },
                {
                    // Errors are ignored
                }
            ).unsubscribeOnDestroy()
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<ExtendedStatisticsExamsListItemPresentationEntity>>>> {
        return Observable.fromCallable<Optional<DataState<List<ExtendedStatisticsExamsListItemPresentationEntity>>>> {
            val items = mutableListOf<ExtendedStatisticsExamsListItemPresentationEntity>().apply {
                val dataItems: List<CertificationUsersStatItemViewEntity> =
                    dataBundle.items.orEmpty()
                // A null or empty list becomes a single EmptyItem carrying the loading error, if
                // any. For example, a failed first load gives [EmptyItem(e)], while three users
                // give three Item rows.
                val isNeedShowEmptyBlock = dataItems.isEmpty()
                if (isNeedShowEmptyBlock) {
                    add(
                        ExtendedStatisticsExamsListItemPresentationEntity.EmptyItem(throwable = dataBundle.loadingState?.throwable)
                    )
                } else {
                    addAll(dataItems.map { item ->
                        ExtendedStatisticsExamsListItemPresentationEntity.Item(item)
                    })
                }
            }
            Optional(
                DataState.createByLoadingState(
                    data = items.toList(),
                    loadingState = dataBundle.loadingState
                )
            )
        }
    }

    fun updateItems(isRefresh: Boolean) {
        // Resets the filter state on every call, even when no load follows.
        _onFilterStateChangeAction.value = false

        // Guards against starting a second request while one is still running.
        val isLoadingRunning = _itemsLoadingState.value?.status == LoadingState.Status.RUNNING
        if (isLoadingRunning) {
            return
        }

        // For example, isRefresh=false with five cached items does nothing, while an empty or null
        // cache reloads.
        val isDataLoaded = !_itemsLiveData.value.isNullOrEmpty()
        if (isRefresh || !isDataLoaded) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Set before subscribing so that a concurrent updateItems call sees RUNNING and returns.
        _itemsLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.statisticsService.getCertificationUserList().map { response ->
                val mapper = CertificationUsersStatItemViewEntity.Mapper()
                // A null response value stays null, and getDataStateAsync treats it as empty.
                val wrappedList: List<CertificationUsersStatItemViewEntity>? =
                    response.value?.map { entity -> mapper.fromEntity(entity) }
                Optional(wrappedList)
            },
            { response: Optional<List<CertificationUsersStatItemViewEntity>> ->
                _itemsLiveData.value = response.value
                // Items are set before the state. Each assignment sends a snapshot, and the
                // debounce keeps only the last one.
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            { e: Throwable ->
                // Retry while the updated permissions still allow reading
                if (e is PermissionsChangedError && e.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)?.canRead.orFalse()) {
                    // Restarts the whole load, which sets RUNNING again, so the state never shows
                    // ERROR for this case.
                    loadItems()
                } else {
                    _itemsLoadingState.value = LoadingState.ERROR(e)
                }
            }
        ).unsubscribeOnDestroy()
    }

    /**
     * Emits nothing when the item has no user.
     */
    fun onShowWaiterInfo(item: CertificationUsersStatItemViewEntity) {
        item.user?.let { user ->
            _onShowStatisticsForUserAction.call(
                UserInfoStatisticsBundle(
                    userItemWithRole = user,
                    quizMode = 3
                )
            )
        }
    }

    /**
     * Immutable pair of items and loading state passed through the subject. Either value may be
     * null before its first load.
     */
    private data class DataBundle(
        val items: List<CertificationUsersStatItemViewEntity>?,
        val loadingState: LoadingState?
    )
}
