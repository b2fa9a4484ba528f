/*
 * Loads one user's test statistics grouped by menu category and turns them into list items for the
 * screen. The view calls updateItems, which may start loadItems; loadItems fetches on IO, maps the
 * result to category view entities and writes the list and then a SUCCESS or ERROR state into two
 * LiveData fields. The mediator watches both fields and pushes a DataBundle snapshot of them into
 * a subject. The subject debounces, builds a DataState through getDataStateAsync and sets it on
 * the mediator on the main thread, and onDataStateChangedEvent wraps each DataState in an Event.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test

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
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test.adapter.PersonnelStatisticsTestListItemPresentationEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class PersonnelTestStatisticsViewModel(
        session: Session,
        handle: SavedStateHandle,
) : BaseSessionViewModel(session) {
    /**
     * Read from saved state under KEY_USER_DATA; when it is null, loadItems requests id 0.
     */
    private val userItemWithRole: UserItemWithRoleViewEntity? = handle["KEY_USER_DATA"]

    private val _itemsLiveData: MutableLiveData<List<UserMenuCategoryStatisticsViewEntity>?> = MutableLiveData()
    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _dataStateMediatorLiveData: MediatorLiveData<DataState<List<PersonnelStatisticsTestListItemPresentationEntity>>> = MediatorLiveData()

    val onDataStateChangedEvent = Transformations.map(_dataStateMediatorLiveData) { Event(it, true) }

    private val _updateSubject = PublishSubject.create<DataBundle>()

    init {
        // Both sources send a snapshot of both fields, so the bundle holds current values
        // whichever one changed.
        _dataStateMediatorLiveData.addSource(_itemsLoadingState)
        { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
        val usersSource: (t: Any?) -> Unit = { _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value)) }
        _dataStateMediatorLiveData.addSource(_itemsLiveData, usersSource)

        // On success the list and then SUCCESS are set back to back, and the 300 ms debounce
        // merges those two pushes into one rebuild. switchMap drops a build still in progress when
        // a newer bundle arrives.
        val d = _updateSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(::getDataStateAsync)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _dataStateMediatorLiveData.value = it.value }, {})
        unsubscribeOnDestroy(d)
    }

    /**
     * Builds the item list from one snapshot. A null or empty category list yields a single
     * EmptyItem that carries the loading state's throwable. Otherwise it yields one CategoryItem
     * per category, in order.
     */
    private fun getDataStateAsync(
            dataBundle: DataBundle,
    ): Observable<Optional<DataState<List<PersonnelStatisticsTestListItemPresentationEntity>>>> = Observable.fromCallable {
        val items = mutableListOf<PersonnelStatisticsTestListItemPresentationEntity>()
        val users = dataBundle.items.orEmpty()
        if (users.isEmpty()) items.add(PersonnelStatisticsTestListItemPresentationEntity.EmptyItem(dataBundle.loadingState?.throwable))
        else items.addAll(users.map {
            PersonnelStatisticsTestListItemPresentationEntity.CategoryItem(
                    it,
            )
        })
        Optional(DataState.createByLoadingState(items.toList(), dataBundle.loadingState))
    }

    /**
     * Loads only when no request is running and either a refresh is asked for or the list is null
     * or empty. For example, isRefresh false with 3 items does nothing, and isRefresh true while
     * RUNNING does nothing.
     */
    fun updateItems(isRefresh: Boolean) {
        val currentStateIsNotRunning = _itemsLoadingState.value?.status != LoadingState.Status.RUNNING
        val currentListHasData = _itemsLiveData.value.isNullOrEmpty().not()

        if (currentStateIsNotRunning && (isRefresh || currentListHasData.not())) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Setting RUNNING first makes updateItems refuse new loads while this request is pending.
        _itemsLoadingState.value = LoadingState.RUNNING

        val d = RxHelper.safeSubscribeIO(
                session.statisticsService.getUserTestStatistics(userItemWithRole?.id ?: 0)
                        .map { Optional(it.value?.let { value -> UserStatisticsViewEntity.Mapper().fromEntity(value) }?.userMenuCategoriesStatistics) },
                object : RxHelper.RxSubscriber<Optional<List<UserMenuCategoryStatisticsViewEntity>?>> {
                    override fun func(t: Optional<List<UserMenuCategoryStatisticsViewEntity>?>?) {
                        // The list is set before SUCCESS, so the snapshot taken on the state
                        // change already holds the new items.
                        _itemsLiveData.value = t?.value
                        _itemsLoadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable?) {
                        // The value is true only for a PermissionsChangedError whose new
                        // permissions still allow reading Statistics. In that case the request is
                        // repeated and the state stays RUNNING. Any other error, or revoked read
                        // access, ends in ERROR.
                        val isPermissionsChangedError =
                                (t as? PermissionsChangedError)?.userInfo?.permissions
                                        ?.getUIPermission(Permissions.PermissionType.Statistics)
                                        ?.canRead.orFalse()
                        if (isPermissionsChangedError) {
                            loadItems()
                        } else {
                            _itemsLoadingState.value = LoadingState.ERROR(t)
                        }
                    }
                }
        )
        unsubscribeOnDestroy(d)
    }

    private data class DataBundle(
            val items: List<UserMenuCategoryStatisticsViewEntity>?,
            val loadingState: LoadingState?,
    )
}
