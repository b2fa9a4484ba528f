/*
 * Loads the top users for one dashboard period and the session's restaurant, and exposes them
 * together with the loading status as a single stream of DataState events. The period comes from
 * saved state under KEY_PERIOD and falls back to a year. Calls to update or onUpdate start
 * loadData. It marks loading as running, requests the data through the session's dashboard
 * service, and then stores the users and a success or error status. Each change to either value
 * recomputes the combined state.
 */
package com.zaltador.mrtomato.ui.dashboard.users_activity.period

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.api.dao.dashboard.TopUsers
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.utils.orFalse

class UsersPeriodActivityViewModel(
    private val session: Session,
    private val handle: SavedStateHandle
) : BaseViewModel() {

    private val periodType: Int = handle.get<Int>("KEY_PERIOD")
        ?: DashboardPeriods.YEAR

    private val _topUsers = MutableLiveData<TopUsers>()

    private val _loadingState = MutableLiveData(LoadingState.COLD)

    /**
     * Both sources feed the same recomputation, so a successful load that delivers users emits
     * twice: once with the new users while still RUNNING, then again with SUCCESS.
     */
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<TopUsers>>().apply {
        addSource(_topUsers) {
            this.value = currentDataState()
        }
        addSource(_loadingState) {
            this.value = currentDataState()
        }
    }

    val dataState: LiveData<Event<DataState<TopUsers>>> = _dataStateMediatorLiveData
        .map { Event(it, true) }

    private fun currentDataState() = DataState.createByStatus(
        _topUsers.value,
        _loadingState.value?.status,
        _loadingState.value?.throwable
    )

    private fun isUpdating() = _loadingState.value?.status == LoadingState.Status.RUNNING

    fun onUpdate() {
        update(true)
    }

    fun update(forceUpdate: Boolean = false) {
        // Loads only when nothing is loaded yet or the caller forces it, and never while a request
        // is running; for example, a second update() after a success does nothing, while
        // onUpdate() reloads.
        if ((_topUsers.value == null || forceUpdate) && !isUpdating()) {
            loadData()
        }
    }

    private fun loadData() {
        _loadingState.value = LoadingState.RUNNING
        val subscriber = RxHelper.safeSubscribeIO(
            session.dashboardService.getTopUsers(
                DashboardPeriodOutputModel(
                    periodType,
                    listOf(session.sessionData.restId)
                )
            ),
            object : RxHelper.RxSubscriber<Optional<TopUsers>> {
                override fun func(it: Optional<TopUsers>) {
                    // An empty Optional leaves the previously loaded users in place while still
                    // reporting success.
                    it.value?.let { topUsers -> _topUsers.value = topUsers }
                    _loadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // Retry when the changed permissions still allow reading this data
                    val canRead = ((e as? PermissionsChangedError)
                        ?.userInfo
                        ?.permissions
                        ?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)
                        ?.canRead).orFalse()
                    // The retry calls loadData again, which sets RUNNING anew and registers its
                    // own subscription for disposal.
                    if (canRead) {
                        loadData()
                    } else {
                        _loadingState.value = LoadingState.ERROR(e)
                    }
                }
            }
        )
        unsubscribeOnDestroy(subscriber)
    }
}
