/*
 * Builds the rows of a per-category statistics list for one certification taken from saved state.
 * Changes to the items or the loading state are pushed as snapshots into a subject. Each snapshot
 * is debounced, turned into presentation rows and posted to the mediator that backs
 * onDataStateChangedEvent. The categories stored in saved state seed the items. Calling
 * updateItems fetches fresh categories from the statistics service.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.categories

import androidx.lifecycle.LiveData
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
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.statistic.entity.CertificationCategoryStatisticItemViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.CertificationUserDetailsStatisticItemViewEntity
import com.zaltador.mrtomato.ui.statistic.simple.certification.categories.adapter.StatisticsCertificationCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class CertificationCategoriesStatisticsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Null when the handle lacks the key; the title, the seed items and the id filter in loadItems
     * then all see null.
     */
    private val certificationStatisticsItem: CertificationStatisticsItemViewEntity? =
        handle["KEY_STATISTICS_DATA"]

    val onCertificationNameEvent = MutableLiveData<String?>(certificationStatisticsItem?.name)
        .map { Event(it, true) }

    private val updateSubject = PublishSubject.create<DataBundle>()
    private val itemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * The lazy delegate lets the callback refer to itemsLiveData itself; the callback fills it
     * with the categories carried in saved state.
     */
    private val itemsLiveData: MutableLiveData<List<CertificationCategoryStatisticItemViewEntity>?> by lazy {
        MutableLiveDataWithActiveCallback<List<CertificationCategoryStatisticItemViewEntity>?> {
            itemsLiveData.value = certificationStatisticsItem?.statItemCategories
        }
    }

    private val dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<StatisticsCertificationCategoriesListItemPresentationEntity>>>()

    val onDataStateChangedEvent =
        dataStateMediatorLiveData.map { Event(it, true) }

    init {
        // Both sources ignore the emitted value and read the current value of each LiveData, so
        // every bundle pairs the latest items with the latest loading state.
        dataStateMediatorLiveData.addSource(itemsLoadingState) {
            updateSubject.onNext(DataBundle(itemsLiveData.value, itemsLoadingState.value))
        }

        dataStateMediatorLiveData.addSource(itemsLiveData) {
            updateSubject.onNext(DataBundle(itemsLiveData.value, itemsLoadingState.value))
        }

        // The debounce merges bursts: loadItems sets the items and then SUCCESS, and those two
        // pushes arrive within 300 ms, so one bundle goes on. switchMap drops the mapping of an
        // older bundle once a newer one arrives. The empty error handler ends the stream without
        // posting anything.
        val updateDisposable = updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap(::getDataStateAsync)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dataStateMediatorLiveData.value = it.value },
                {}
            )
        unsubscribeOnDestroy(updateDisposable)
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<StatisticsCertificationCategoriesListItemPresentationEntity>>>> =
        Observable.fromCallable {
            val items = mutableListOf<StatisticsCertificationCategoriesListItemPresentationEntity>()

            // For ids [3, 0, 5] the rows become General(0), Category(3), Category(5). If several
            // items have id 0, only the first is shown and the others are filtered out. A null or
            // empty list gives a single EmptyItem carrying the loading state's throwable.
            if (dataBundle.items.orEmpty().isNotEmpty()) {
                //the item with id 0 is shown as the general item
                val generalItem = dataBundle.items.orEmpty().find { it.id == 0 }
                if (generalItem != null) {
                    items.add(StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem(generalItem))
                }

                dataBundle.items.orEmpty()
                    .filter { it.id != 0 }
                    .forEach {
                        items.add(StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem(it))
                    }
            } else {
                val error = dataBundle.loadingState?.throwable
                items.add(StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem(error))
            }

            return@fromCallable Optional(DataState.createByLoadingState(items.toList(), dataBundle.loadingState))
        }

    fun updateItems(isRefresh: Boolean) {
        //skip while a load is already running
        if (itemsLoadingState.value?.status == LoadingState.Status.RUNNING) {
            return
        }
        //skip if isRefresh==false and data already loaded
        if (!isRefresh && !itemsLiveData.value.isNullOrEmpty()) {
            return
        }

        loadItems()
    }

    private fun loadItems() {
        // Set before the request starts, so further updateItems calls return early until it
        // finishes.
        itemsLoadingState.value = LoadingState.RUNNING

        val loadDisposable = RxHelper.safeSubscribeIO(
            session.statisticsService
                .getCertificationUserDetails(session.sessionData.id)
                .map {
                    val mapper = CertificationUserDetailsStatisticItemViewEntity.Mapper()
                    it.value?.let { value -> mapper.fromEntity(value) }
                        ?.certificationStatItems?.find { it.id == certificationStatisticsItem?.id }
                        ?.statItemCategories
                        ?.let { Optional(it) }
                        ?: Optional<List<CertificationCategoryStatisticItemViewEntity>>(null)
                },
            {
                // The items are set before SUCCESS so that the debounced bundle sees both values
                // together.
                itemsLiveData.value = it.value
                itemsLoadingState.value = LoadingState.SUCCESS
            },
            { error: Throwable ->
                val permissionsChangedError = (error as? PermissionsChangedError)
                // A PermissionsChangedError whose new permissions still allow reading statistics
                // repeats the load while the state stays RUNNING. Any other error, or the loss of
                // read permission, sets ERROR.
                val permissionsUI = permissionsChangedError?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)

                if (permissionsUI?.canRead.orFalse()) {
                    loadItems()
                } else {
                    itemsLoadingState.value = LoadingState.ERROR(error)
                }
            }
        )
        unsubscribeOnDestroy(loadDisposable)
    }

    /**
     * A snapshot of the two LiveData values, taken whenever either of them changes.
     */
    private data class DataBundle(
        val items: List<CertificationCategoryStatisticItemViewEntity>?,
        val loadingState: LoadingState?
    )
}
