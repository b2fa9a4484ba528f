/*
 * Shows the certification categories of one user's certification statistics, starting from the
 * categories passed in saved state and reloading them from the statistics service on request. A
 * change to the items or to the loading state pushes a DataBundle into a subject. That subject is
 * debounced, turned into presentation items on an IO thread, and written to a mediator that is
 * exposed wrapped in Event. The certification name and user info come straight from the arguments
 * and are exposed the same way. Callers start a load through updateItems.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories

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
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.statistic.entity.CertificationCategoryStatisticItemViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.entity.CertificationUserDetailsStatisticItemViewEntity
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories.adapter.PersonnelStatisticsCertificationCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ByPersonnelCertificationCategoriesStatisticsViewModel(
        session: Session,
        handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /**
     * Both values are read from saved state under fixed keys and are null when the arguments lack
     * them; a null user makes loadItems request id 0.
     */
    private val userItemWithRole: UserItemWithRoleViewEntity? = handle["KEY_USER_DATA"]
    internal val certificationStatisticsItem: CertificationStatisticsItemViewEntity? = handle["KEY_STATISTICS_DATA"]

    private val _certificationNameLiveData = MutableLiveData(certificationStatisticsItem?.name)
    private val _userInfoLiveData = MutableLiveData(userItemWithRole)

    val onCertificationNameEvent: LiveData<Event<String?>> = _certificationNameLiveData.map { Event(it, true) }
    val onUserInfoEvent: LiveData<Event<UserItemWithRoleViewEntity?>> = _userInfoLiveData.map { Event(it, true) }

    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()

    // Filled with the categories passed in the arguments once the live data becomes active
    internal val _itemsLiveData: MutableLiveData<List<CertificationCategoryStatisticItemViewEntity>> by lazy {
        // The lazy delegate lets the active callback assign to the very property whose initializer
        // creates it.
        MutableLiveDataWithActiveCallback<List<CertificationCategoryStatisticItemViewEntity>> {
            _itemsLiveData.value = certificationStatisticsItem?.statItemCategories
        }
    }

    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<PersonnelStatisticsCertificationCategoriesListItemPresentationEntity>>>()
    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }

    init {
        // Each source pushes the current pair of items and state rather than only the changed
        // value, so every rebuild sees both together.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState) { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
        _dataStateMediatorLiveData.addSource(_itemsLiveData) { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }

        // Debounce collapses bursts, so setting items and then SUCCESS back to back gives one
        // rebuild, and switchMap drops the result of an older bundle once a newer one arrives. An
        // error reaching the empty handler terminates this subscription.
        unsubscribeOnDestroy(_updateSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { _data -> getDataStateAsync(_data) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _dataStateMediatorLiveData.value = it.value }, {}))
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<PersonnelStatisticsCertificationCategoriesListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val _listItems = mutableListOf<PersonnelStatisticsCertificationCategoriesListItemPresentationEntity>()

            val _items = dataBundle.items.orEmpty()

            if (_items.isNotEmpty()) {
                // The item with id 0 becomes the general entry and is placed first, and the others
                // keep their order. For example, ids [3, 0, 5] give General(0), Category(3),
                // Category(5). Only the first id 0 item is shown.
                val _generalItem = _items.firstOrNull { it.id == 0 }
                _generalItem?.let { _listItems.add(PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem(it)) }

                _items.filter { it.id != 0 }.forEach { item ->
                    _listItems.add(PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem(item))
                }
            } else {
                // A null or empty list yields one EmptyItem carrying the current state's
                // throwable, which is null when no error was recorded.
                _listItems.add(PersonnelStatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem(
                        dataBundle.loadingState?.throwable
                ))
            }

            // The result is wrapped in Optional because RxJava 2 streams cannot emit null.
            Optional(
                    DataState.createByLoadingState(_listItems.toList(), dataBundle.loadingState)
            )
        }
    }

    fun updateItems(isRefresh: Boolean) {
        // Returns while a request is running, so repeated calls never start parallel loads.
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING) return

        // Without a refresh, any non-empty list suppresses the load, including the categories
        // taken from the arguments. Only a null or empty list triggers one.
        if (!isRefresh && !_itemsLiveData.value.isNullOrEmpty()) {
            return
        }

        loadItems()
    }

    private fun loadItems() {
        _itemsLoadingState.value = LoadingState.RUNNING

        // The response is reduced to the categories of the certification whose id matches the one
        // from the arguments. With no body or no match the list is null, and the screen then shows
        // an EmptyItem.
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
                session.statisticsService.getCertificationUserDetails(userItemWithRole?.id ?: 0)
                        .map { patternsResponse ->
                            Optional(
                                    patternsResponse.value?.let { entity ->
                                        CertificationUserDetailsStatisticItemViewEntity.Mapper().fromEntity(entity)
                                    }
                                            ?.certificationStatItems
                                            ?.firstOrNull { item ->
                                                certificationStatisticsItem?.let { it.id == item.id }.orFalse()
                                            }
                                            ?.statItemCategories
                            )
                        },
                {
                    // Items are set before SUCCESS, so the debounced rebuild pairs the new list
                    // with the final state.
                    _itemsLiveData.value = it.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                },
                { throwable ->
                    if ((throwable as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Statistics)?.canRead.orFalse()) {
                        // A PermissionsChangedError whose new permissions still allow reading
                        // statistics restarts the request at once; any other failure is stored as
                        // ERROR.
                        loadItems()
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(throwable)
                    }
                }
        ))
    }

    /**
     * An immutable snapshot, so a pending rebuild is unaffected by later changes to the live data.
     */
    private data class DataBundle(val items: List<CertificationCategoryStatisticItemViewEntity>?,
                                  val loadingState: LoadingState?,)
}
