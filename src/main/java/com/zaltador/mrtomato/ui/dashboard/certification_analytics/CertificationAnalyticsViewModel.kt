/*
 * Loads one week of certification analytics for the session's restaurant, adjusts the result to
 * the user's permissions, and publishes it together with the loading status as one combined state.
 * update decides whether a load is needed, and loadData runs it and writes both the data and the
 * LoadingState. A mediator merges those two values into dataState. The selected page is kept in
 * the SavedStateHandle, and a click on the hardest certification emits its id for navigation when
 * it is readable.
 */
package com.zaltador.mrtomato.ui.dashboard.certification_analytics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.dashboard.entity.CertificationAnalyticsViewEntity
import com.zaltador.mrtomato.ui.dashboard.entity.mapper.CertificationAnalyticsMapper
import com.zaltador.mrtomato.utils.orFalse

class CertificationAnalyticsViewModel(
    private val session: Session,
    private val handle: SavedStateHandle
) : BaseViewModel() {

    companion object {
        /**
         * Key under which the selected page index is stored in the SavedStateHandle.
         */
        const val PAGE = "PAGE"
    }

    // ======================================= Navigation =======================================

    private val _navigateToCertificationScreen = EventMutableLiveData<Int>()

    // ======================================= View =======================================

    private val _selectedPageLiveData = handle.getLiveData(PAGE, 0)

    /**
     * Each stored page value becomes a fresh Event, including the default 0 when nothing is saved.
     */
    val selectedPageChangeEvent: LiveData<Event<Int>> =
        _selectedPageLiveData.map { Event(it, true) }

    val navigateToCertificationScreen: EventLiveData<Int> =
        _navigateToCertificationScreen.asEventLiveData()

    // ======================================= Data =======================================

    private val _loadingState = MutableLiveData(LoadingState.COLD)

    private val _analyticsData = MutableLiveData<CertificationAnalyticsViewEntity>()

    /**
     * Recomputes the combined state whenever the data or the loading state changes, so a
     * successful load emits twice: first the new data with the RUNNING status, then with SUCCESS.
     */
    private val _dataStateMediatorLiveData: MediatorLiveData<DataState<CertificationAnalyticsViewEntity>> =
        MediatorLiveData<DataState<CertificationAnalyticsViewEntity>>().apply {
            addSource(_analyticsData) {
                value = currentDataState()
            }
            addSource(_loadingState) {
                value = currentDataState()
            }
        }

    val dataState: LiveData<Event<DataState<CertificationAnalyticsViewEntity>>> =
        _dataStateMediatorLiveData.map { Event(it, true) }

    /**
     * Uses the latest value of each source, and the data stays null until the first successful
     * load.
     */
    internal fun currentDataState(): DataState<CertificationAnalyticsViewEntity> = DataState.createByStatus(
        _analyticsData.value,
        _loadingState.value?.status,
        _loadingState.value?.throwable
    )

    // ======================================= Public API =======================================

    fun update(isForceRefresh: Boolean) {
        // Example: update(false) does nothing when data is already loaded, while update(true)
        // reloads unless a load is already RUNNING.
        val isNeedLoading = isForceRefresh || _analyticsData.value == null
        if (isNeedLoading && _loadingState.value?.status != LoadingState.Status.RUNNING) loadData()
    }

    private fun loadData() {
        // Set to RUNNING before subscribing, so update calls made during the request do not start
        // a second one.
        _loadingState.value = LoadingState.RUNNING
        // Requests the WEEK period for a list holding only the session's restaurant id.
        val certificationAnalyticsRequestBody = DashboardPeriodOutputModel(
            DashboardPeriods.WEEK,
            listOf(session.sessionData.restId)
        )
        val subscription = RxHelper.safeSubscribeIO(
            session
                .dashboardService
                .getCertificationsAnalytics(certificationAnalyticsRequestBody)
                .map { analyticsOptional ->
                    val analytics = analyticsOptional.value?.let {
                        // A response without a value stays null and is published as null data.
                        CertificationAnalyticsMapper().fromEntity(it)
                    }?.let { viewEntity ->
                        // UI permission group id of the certification analytics
                        val currentPermissionItem = session.sessionData.permissions
                            ?.getUIPermission(Permissions.PermissionType.Certifications)
                        val canRead = currentPermissionItem?.canRead.orFalse()
                        val canWrite = currentPermissionItem?.canWrite.orFalse()
                        // Statistics need both general statistics access and certifications read
                        // access, and a missing permission counts as false.
                        val canReadStatistics = session.sessionData.permissions
                            ?.isStatisticsAccessible()
                            .orFalse() && currentPermissionItem?.canRead.orFalse()
                        val currentHardestItem = viewEntity.hardestItem
                        // The hardest item's isReadable follows the certifications read
                        // permission, which onHardestCertificationClick checks.
                        viewEntity.copy(
                            isReadable = canRead,
                            isWritable = canWrite,
                            isCertificationStatisticsAccessible = canReadStatistics,
                            hardestItem = currentHardestItem?.copy(
                                isReadable = currentPermissionItem?.canRead.orFalse()
                            )
                        )
                    }
                    Optional(analytics)
                },
            object : RxHelper.RxSubscriber<Optional<CertificationAnalyticsViewEntity>> {

                override fun func(obj: Optional<CertificationAnalyticsViewEntity>) {
                    // Data is set before the status, so the last combined state pairs the new data
                    // with SUCCESS.
                    _analyticsData.value = obj.value
                    _loadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {

                override fun func(obj: Throwable) {
                    // After a permissions change, the request is retried only if the new user info
                    // still grants read access to restaurant analytics; any other failure, or a
                    // missing permission, becomes an ERROR state.
                    val isUIPermissionChanged = obj is PermissionsChangedError
                    // Reload when the changed permissions still allow reading
                    if (isUIPermissionChanged && (obj as PermissionsChangedError)
                            .userInfo
                            ?.permissions
                            ?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)
                            ?.canRead
                            .orFalse()
                    ) loadData()
                    else _loadingState.value = LoadingState.ERROR(obj)
                }
            }
        )
        // Registers the subscription with the base class for disposal.
        unsubscribeOnDestroy(subscription)
    }

    fun onSelectedPageChanged(newPosition: Int) {
        // Skips an equal position, so the same page is not sent again as a new
        // selectedPageChangeEvent.
        if (_selectedPageLiveData.value != newPosition) _selectedPageLiveData.value = newPosition
    }

    /**
     * Emits the hardest item's id only when data is loaded, the item exists and isReadable is
     * true; otherwise the click does nothing.
     */
    fun onHardestCertificationClick() {
        _analyticsData.value
            ?.hardestItem
            ?.takeIf(CertificationAnalyticsViewEntity.HardestItem::isReadable)
            ?.id
            ?.let(_navigateToCertificationScreen::call)
    }
}
