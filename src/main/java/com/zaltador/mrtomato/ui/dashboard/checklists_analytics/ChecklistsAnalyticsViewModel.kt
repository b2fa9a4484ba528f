/*
 * Holds the state for a checklist analytics dashboard page: it loads weekly checklist analytics
 * for the session's restaurant, stamps permission flags onto the mapped view entity and publishes
 * the result as events. Loaded data and loading status live in two separate LiveData sources, and
 * a mediator merges them into one DataState whenever either changes. Loads start on session data
 * changes or through update, and are skipped while one is already running. The selected page index
 * is stored in the SavedStateHandle under PAGE, and clicks on the hardest checklist emit a
 * navigation event only when that item is readable.
 */
package com.zaltador.mrtomato.ui.dashboard.checklists_analytics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckerAnalytic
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
import com.zaltador.mrtomato.ui.dashboard.entity.CheckListAnalyticsViewEntity
import com.zaltador.mrtomato.ui.dashboard.entity.mapper.CheckListAnalyticsMapper
import com.zaltador.mrtomato.utils.orFalse

class ChecklistsAnalyticsViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Starts at page 0 when the handle has no saved value under PAGE.
     */
    private val _selectedPageLiveData = handle.getLiveData(PAGE, 0)
    private val _loadingState = MutableLiveData<LoadingState>(LoadingState.COLD)
    private val _analyticsData = MutableLiveData<CheckListAnalyticsViewEntity>()
    private val _navigateToChecklistScreen = EventMutableLiveData<Int>()

    /**
     * Each source rebuilds the state from both current values, so a successful load emits twice:
     * once when the data is set and again when the status becomes SUCCESS.
     */
    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<CheckListAnalyticsViewEntity>>()
            .apply {
                addSource(_analyticsData) {
                    value = createDataState()
                }
                addSource(_loadingState) {
                    value = createDataState()
                }
            }

    private fun createDataState(): DataState<CheckListAnalyticsViewEntity> {
        return DataState.createByStatus(
            _analyticsData.value,
            _loadingState.value?.status,
            _loadingState.value?.throwable
        )
    }

    val dataState: LiveData<Event<DataState<CheckListAnalyticsViewEntity>>> =
        _dataStateMediatorLiveData.map { Event(it, true) }

    val selectedPageChangeEvent: LiveData<Event<Int>> =
        _selectedPageLiveData.map { Event(it, true) }

    val navigateToChecklistScreen: EventLiveData<Int> = _navigateToChecklistScreen.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        update(true)
    }

    fun update(isForceRefresh: Boolean) {
        // For example, update(false) after a successful load does nothing, while update(true)
        // reloads unless a load is already running.
        if (isForceRefresh || _analyticsData.value == null) {
            if (_loadingState.value?.status != LoadingState.Status.RUNNING) {
                loadData()
            }
        }
    }

    private fun loadData() {
        // RUNNING is set before the request is built, and update checks it to avoid starting a
        // second request in parallel.
        _loadingState.value = LoadingState.RUNNING

        val inputModel = DashboardPeriodOutputModel(
            period = DashboardPeriods.WEEK,
            restaurantIds = listOf(session.sessionData.restId)
        )

        val request = session.dashboardService
            .getCheckListAnalytics(inputModel)
            .map { optional: Optional<DashboardSpotCheckerAnalytic> ->
                val entity = optional.value?.let {
                    CheckListAnalyticsMapper().fromEntity(it)
                }

                // Apply the current user's permissions to the mapped entity
                val uiPermissions = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Checklist)
                // A null entity stays null inside the Optional. Statistics access needs both the
                // statistics permission and checklist read. The hardest item's readability comes
                // from the object permission for its id. With no permissions at all, every flag
                // falls back to false through orFalse.
                Optional(
                    entity?.copy(
                        isReadable = uiPermissions?.canRead.orFalse(),
                        isWritable = uiPermissions?.canWrite.orFalse(),
                        isChecklistStatisticsAccessible = (session.sessionData.permissions?.isStatisticsAccessible().orFalse()
                                && uiPermissions?.canRead.orFalse()),
                        hardestItem = entity.hardestItem?.copy(
                            isReadable = session.sessionData.permissions?.getObjectPermission(
                                Permissions.PermissionType.Checklist,
                                entity.hardestItem.id
                            )?.canRead.orFalse()
                        )
                    )
                )
            }
        val disposable = RxHelper.safeSubscribeIO(request,
            object : RxHelper.RxSubscriber<Optional<CheckListAnalyticsViewEntity>> {
                override fun func(optional: Optional<CheckListAnalyticsViewEntity>) {
                    _analyticsData.value = optional.value
                    _loadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // A PermissionsChangedError whose new user info grants RestaurantAnalytics
                    // read triggers an immediate reload, and the status stays RUNNING. Any other
                    // error, or a grant without that read, ends in the ERROR state.
                    if ((e as? PermissionsChangedError)?.userInfo?.permissions
                            ?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)?.canRead.orFalse()
                    ) {
                        loadData()
                    } else {
                        _loadingState.value = LoadingState.ERROR(e)
                    }
                }
            }
        )
        // Ties the subscription to this view model's lifetime, so each reload adds its own
        // disposable.
        unsubscribeOnDestroy(disposable)
    }

    fun onSelectedPageChanged(newPosition: Int) {
        // Skips equal positions so that the page change event does not fire again for the same
        // page.
        if (_selectedPageLiveData.value != newPosition) {
            _selectedPageLiveData.value = newPosition
        }
    }

    fun onHardestChecklistClick() {
        // Does nothing when no data is loaded or there is no hardest item.
        _analyticsData.value?.hardestItem?.also { hardest ->
            if (hardest.isReadable) {
                _navigateToChecklistScreen.call(hardest.id)
            }
        }
    }

    companion object {
        const val PAGE = "PAGE"
    }
}
