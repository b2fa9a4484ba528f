/*
 * Loads one user's certification statistics and turns them into list rows for a screen. loadItems
 * fetches data through the session's statistics service and writes the result and its loading
 * state into two LiveData holders. Every change to either holder sends a snapshot of both into a
 * subject. The subject is debounced, mapped into rows and delivered on the main thread to a
 * mediator, which the screen observes as events. updateItems decides whether a load starts, and
 * onShowMoreInfo emits a navigation event for a chosen item.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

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
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.statistic.entity.CertificationCategoryStatisticsBundle
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams.adapter.ByPersonnelStatisticsCertifacationsListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.ui.statistic.entity.CertificationUserDetailsStatisticItemViewEntity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ByPersonnelCertificationsStatisticsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Null when the handle holds no entry under this key; loads then request id 0, and
     * onShowMoreInfo emits nothing.
     */
    private val userItemWithRole = handle.get<UserItemWithRoleViewEntity>("KEY_USER_DATA")

    /**
     * Pairs both LiveData values read at the same moment, so each mapping sees items and loading
     * state together.
     */
    private data class DataBundle(
        val items: List<CertificationStatisticsItemViewEntity>?,
        val loadingState: LoadingState?
    )

    private val _updateSubject = PublishSubject.create<DataBundle>()
    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<CertificationStatisticsItemViewEntity>>()

    /**
     * Only the subscription in init sets its value; the addSource callbacks merely forward
     * snapshots to the subject.
     */
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<ByPersonnelStatisticsCertifacationsListItemPresentationEntity>>>()
    private val _onShowStatisticsForItemAction = EventMutableLiveData<CertificationCategoryStatisticsBundle>()

    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }
    val onShowStatisticsForItemEvent = _onShowStatisticsForItemAction.asEventLiveData()

    init {
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) { _ ->
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value))
        }

        _dataStateMediatorLiveData.addSource(_itemsLiveData) { _ ->
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value))
        }

        // A successful load changes items and then state almost at once; the 300 ms debounce maps
        // only the last snapshot of such a burst, and switchMap drops an older mapping when a
        // newer snapshot arrives.
        val disposable = _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap(this::getDataStateAsync)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _dataStateMediatorLiveData.value = it.value
            }, {

            })
        unsubscribeOnDestroy(disposable)
    }

    private fun getDataStateAsync(
        dataBundle: DataBundle
    ): Observable<Optional<DataState<List<ByPersonnelStatisticsCertifacationsListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val res = mutableListOf<ByPersonnelStatisticsCertifacationsListItemPresentationEntity>()
            val items = dataBundle.items.orEmpty()
            // A null or empty list becomes one EmptyItem carrying any load error, so a failed
            // first load shows a single placeholder with that throwable, while three items give
            // three CategoryItem rows.
            if (items.isEmpty()) {
                res.add(
                    ByPersonnelStatisticsCertifacationsListItemPresentationEntity.EmptyItem(
                        throwable = dataBundle.loadingState?.throwable
                    )
                )
            } else {
                res.addAll(items.map {
                    ByPersonnelStatisticsCertifacationsListItemPresentationEntity.CategoryItem(
                        statisticItem = it
                    )
                })
            }
            // The state is built from the loading state of the same snapshot, so rows and status
            // always match.
            Optional(
                value = DataState.createByLoadingState(res.toList(), dataBundle.loadingState)
            )
        }
    }

    fun updateItems(isRefresh: Boolean) {
        // Stops overlapping requests while a load is still in progress.
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING)
            return

        // A non-refresh call loads only when nothing is held yet, as on first display; a refresh
        // always reloads.
        if (isRefresh || _itemsLiveData.value.isNullOrEmpty()) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Set before subscribing, so the guard in updateItems sees RUNNING at once.
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.statisticsService
                .getCertificationUserDetails(userItemWithRole?.id ?: 0)
                .map {
                    val mapper = CertificationUserDetailsStatisticItemViewEntity.Mapper()
                    // A null response value or null mapped field yields null items, which
                    // getDataStateAsync shows as the empty row.
                    Optional(
                        value = it.value?.let { value -> mapper.fromEntity(value) }
                            ?.certificationStatItems
                    )
                },
            {
                // Items are set before SUCCESS, and both changes fall in one debounce window.
                _itemsLiveData.value = it.value
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            {
                // Retry when the changed permissions still allow reading
                if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)
                        ?.canRead.orFalse()
                ) {
                    // The retry sets RUNNING again and issues a new request with the same id.
                    loadItems()
                } else {
                    _itemsLoadingState.value = LoadingState.ERROR(it)
                }
            }
        )

        unsubscribeOnDestroy(disposable)
    }

    fun onShowMoreInfo(item: CertificationStatisticsItemViewEntity) {
        // Nothing is emitted without a user, because the bundle needs one.
        userItemWithRole?.let {
            _onShowStatisticsForItemAction.call(
                CertificationCategoryStatisticsBundle(
                    userItemWithRoleViewEntity = it,
                    certificationStatisticsItem = item
                )
            )
        }
    }
}
