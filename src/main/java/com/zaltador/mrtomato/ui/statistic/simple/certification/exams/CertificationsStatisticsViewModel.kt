/*
 * Builds the list shown on the certification statistics screen for the session's user. loadItems
 * fetches the user's certification details from the session's statistics service and writes the
 * items and the loading state into two LiveData fields. A mediator turns every change of either
 * field into a DataBundle snapshot and sends it through a subject. That stream is debounced,
 * mapped to a DataState and delivered on the main thread. Nothing loads until updateItems is
 * called, and onShowMoreInfo only emits a one-shot event.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.exams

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
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.CertificationUserDetailsStatisticItemViewEntity
import com.zaltador.mrtomato.ui.statistic.simple.certification.exams.adapter.StatisticsCertifacationsListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class CertificationsStatisticsViewModel(
        session: Session
) : BaseSessionViewModel(session) {

    /**
     * Carries item and loading-state snapshots from the mediator sources to the debounced pipeline
     * set up in init.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _itemsLiveData = MutableLiveData<List<CertificationStatisticsItemViewEntity>>()
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<StatisticsCertifacationsListItemPresentationEntity>>>()
            .apply {
                // Both sources read the current value of both fields, so each emission is a
                // complete pair. A successful load sets items and then SUCCESS, which emits two
                // bundles, and the debounce keeps only the last one.
                addSource(_itemsLoadingState) { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
                addSource(_itemsLiveData) { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
            }


    private val _onShowStatisticsForItemAction = EventMutableLiveData<CertificationStatisticsItemViewEntity>()
    private val _onFilterAvailableAction = MutableLiveData<Boolean>()

    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }
    val onFilterAvailableEvent = _onFilterAvailableAction.map { Event(it) }
    val onShowStatisticsForItemEvent = _onShowStatisticsForItemAction.asEventLiveData()

    init {
        // Changes less than 300 ms apart produce one rebuild. switchMap drops an older rebuild
        // when a newer bundle arrives.
        _updateSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { _data -> getDataStateAsync(_data) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Unwraps the Optional produced by getDataStateAsync.
                    _dataStateMediatorLiveData.value = it.value
                }, {})
                .also { unsubscribeOnDestroy(it) }
    }

    private fun getDataStateAsync(dataBundle: DataBundle) = Observable
            .fromCallable {
                val items = mutableListOf<StatisticsCertifacationsListItemPresentationEntity>()

                // A null item list counts as empty, so it yields a single EmptyItem that carries
                // the loading error, or null if there is none. Otherwise it yields one
                // CategoryItem per certification item.
                val linkedItems = dataBundle.items.orEmpty()
                if (linkedItems.isNullOrEmpty()) {
                    items.add(StatisticsCertifacationsListItemPresentationEntity.EmptyItem(dataBundle.loadingState?.throwable))
                } else {
                    items.addAll(linkedItems.map { StatisticsCertifacationsListItemPresentationEntity.CategoryItem(it) })
                }
                Optional(DataState.createByLoadingState(items.toList(), dataBundle.loadingState))
            }


    /**
     * Hides the filter on every call. It then returns if a load is already running, and reloads
     * only on refresh or when no items are held. For example, isRefresh false with three items
     * loaded does nothing more.
     */
    fun updateItems(isRefresh: Boolean) {
        _onFilterAvailableAction.value = false
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING) return
        if (isRefresh || _itemsLiveData.value.isNullOrEmpty()) {
            loadItems()
        }
    }


    private fun loadItems() {
        // RUNNING is set before the request so repeated updateItems calls return early until the
        // load finishes.
        _itemsLoadingState.value = LoadingState.RUNNING

        session
                .statisticsService
                .getCertificationUserDetails(session.sessionData.id)
                .map {
                    // A response with no value maps to Optional(null), which later shows as the
                    // EmptyItem.
                    Optional(CertificationUserDetailsStatisticItemViewEntity
                            .Mapper()
                            .let { mapper -> it.value?.let { value -> mapper.fromEntity(value) } }
                            ?.certificationStatItems)
                }
                .let {
                    RxHelper.safeSubscribeIO(it,
                            { response ->
                                _itemsLiveData.value = response.value
                                _itemsLoadingState.value = LoadingState.SUCCESS
                            },
                            { error ->

                                // Retry if the changed permissions still allow reading this section
                                if ((error as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)?.canRead.orFalse()) {
                                    // The loading state stays RUNNING during the retry, because
                                    // only success or a final error changes it.
                                    loadItems()
                                } else {
                                    // The stored error reaches the screen through the mediator and
                                    // is attached to the EmptyItem when the list is empty.
                                    _itemsLoadingState.value = LoadingState.ERROR(error)
                                }

                            })
                }.also { unsubscribeOnDestroy(it) }
    }

    fun onShowMoreInfo(item: CertificationStatisticsItemViewEntity) {
        _onShowStatisticsForItemAction.call(item)
    }

    /**
     * Both values are nullable because either LiveData may still be unset when the other changes.
     */
    private data class DataBundle(
            val items: List<CertificationStatisticsItemViewEntity>?,
            val loadingState: LoadingState?
    )
}
