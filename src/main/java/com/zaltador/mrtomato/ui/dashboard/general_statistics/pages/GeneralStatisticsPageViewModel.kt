/*
 * Loads general statistics for one period type and the session's restId, then pairs the mapped
 * chart values with the app locale in a bundle for the chart. The period comes from saved state
 * under "KEY_PERIOD". Locale changes arrive through a listener added in init and removed in
 * onCleared. update() decides whether to fetch. loadData moves the loading state from RUNNING to
 * SUCCESS or ERROR, and hands its subscription to the base class for disposal.
 */
package com.zaltador.mrtomato.ui.dashboard.general_statistics.pages

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.LocaleService
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.dashboard.entity.GeneralStatisticsChartViewEntity
import com.zaltador.mrtomato.utils.orFalse

import java.util.Locale

class GeneralStatisticsPageViewModel(
    session: Session,
    private val handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    private val periodType: Int = handle.get<Int>("KEY_PERIOD") ?: DashboardPeriods.YEAR
    private val _appLocaleLiveData = MutableLiveData<Locale>(Locale(session.localeService.appLocale))
    /**
     * Uses .value, so the locale service must call this on the main thread.
     */
    private val onLocaleChangedListener = LocaleService.OnLocaleChangedListener {
        _appLocaleLiveData.value = Locale(it)
    }

    init {
        session.localeService.addListener(onLocaleChangedListener)
    }

    override fun onCleared() {
        // Unregistering here stops the service from holding this cleared view model through the
        // listener.
        session.localeService.removeListener(onLocaleChangedListener)
        super.onCleared()
    }

    private val _loadingState = MutableLiveData<LoadingState>()
    val loadingStateEvent = _loadingState.map { Event(it) }

    private val _chartValuesData = MutableLiveData<List<GeneralStatisticsChartViewEntity>>()

    /**
     * Both sources rebuild the bundle from the current values of both. The locale already has a
     * value, so the first activation emits a null bundle until chart values arrive.
     */
    private val _chartDataLiveDataMediator = MediatorLiveData<GeneralChartBundle>().apply {
        addSource(_chartValuesData) {
            setValue(getChartBundle(_chartValuesData.getValue(), _appLocaleLiveData.getValue()))
        }
        addSource(_appLocaleLiveData) {
            setValue(getChartBundle(_chartValuesData.getValue(), _appLocaleLiveData.getValue()))
        }
    }

    /**
     * Before the first load, values is null and the result is null. After a load with locale "en",
     * the result is a bundle of those values, periodType and Locale("en").
     */
    private fun getChartBundle(values: List<GeneralStatisticsChartViewEntity>?, locale: Locale?) =
        if (values != null && locale != null) {
            GeneralChartBundle(values, periodType, locale)
        } else {
            null
        }

    val chartDataChangedEvent = _chartDataLiveDataMediator
        .map { Event(it, true) }

    /**
     * A non-forced call after data has loaded does nothing. Any call while a request is RUNNING
     * does nothing, so requests never overlap.
     */
    fun update(isForceRefresh: Boolean) {
        val canUpdate = (isForceRefresh || _chartValuesData.value == null) &&
            _loadingState.value?.status != LoadingState.Status.RUNNING
        if (canUpdate) loadData()
    }

    private fun loadData() {
        _loadingState.value = LoadingState.RUNNING
        // The callbacks set LiveData with .value, so they must be delivered on the main thread.
        val disposable = RxHelper.safeSubscribeIO(
            session.dashboardService
                .getGeneralStatistics(DashboardPeriodOutputModel(periodType, listOf(session.sessionData.restId)))
                .map { orList ->
                    GeneralStatisticsChartViewEntity.Mapper().let { mapper ->
                        orList.value?.map { mapper.fromEntity(it) }.orEmpty()
                    }
                },
            RxHelper.RxSubscriber { list ->
                _chartValuesData.value = list
                // Values are published before SUCCESS, so an observer reacting to SUCCESS already
                // finds the data.
                _loadingState.value = LoadingState.SUCCESS
            },
            RxHelper.RxSubscriber { throwable ->
                // Retry if the changed permissions still allow reading UI permission 21
                if ((throwable as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)?.canRead.orFalse()) {
                    // The retry sets RUNNING again and registers its own subscription. The error
                    // state is reported only when the new permissions do not grant read access.
                    loadData()
                } else {
                    _loadingState.value = LoadingState.ERROR(throwable)
                }
            }
        )
        // The base class disposes this subscription. A late result then cannot write into the view
        // model.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * As a data class, bundles with the same values, period and locale compare equal.
     */
    data class GeneralChartBundle(
        val values: List<GeneralStatisticsChartViewEntity>,
        val periodType: Int,
        val locale: Locale,
    )
}
