/*
 * Loads combined-chart statistics for the session's restId and exposes them, along with loading
 * progress, as LiveData events. The chart value type and period come from the saved state; the
 * value type picks between checklist and certification statistics from dashboardService, and each
 * result is mapped to a list of CombinedChartSingleValue. A mediator joins that list with the
 * current app locale into a CombinedChartBundle, and a locale listener keeps the locale up to
 * date. Nothing loads until update is called, and onCleared removes the listener that init
 * registered.
 */
package com.zaltador.mrtomato.ui.dashboard.charts.chart_combined

import androidx.lifecycle.LiveData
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
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.dashboard.common.CombinedChartValueType
import com.zaltador.mrtomato.ui.dashboard.entity.CombinedChartSingleValue
import com.zaltador.mrtomato.ui.dashboard.entity.mapper.CertificationStatisticsMapper
import com.zaltador.mrtomato.ui.dashboard.entity.mapper.CheckListStatisticsMapper
import com.zaltador.mrtomato.utils.orFalse

import java.util.Locale

class CombinedChartViewModel(
        val session: Session,
        private val handle: SavedStateHandle
) : BaseViewModel() {

    /**
     * A missing key falls back to UNKNOWN, and any value other than CHECKLIST, UNKNOWN included,
     * loads certification statistics.
     */
    private val valueType: Int = handle.get<Int>("KEY_COMBINED_CHART_VALUE_TYPE") ?: CombinedChartValueType.UNKNOWN
    private val periodType: Int = handle.get<Int>("KEY_PERIOD") ?: DashboardPeriods.YEAR


    /**
     * Seeded with the current app locale so the first loaded list can become a bundle without
     * waiting for a locale change.
     */
    private val _appLocaleLiveData = MutableLiveData(Locale(session.localeService.appLocale))

    /**
     * Kept in a field so that onCleared can remove this same instance.
     */
    private val onLocaleChangedListener = object : LocaleService.OnLocaleChangedListener {
        override fun onLocaleChanged(locale: String) {
            _appLocaleLiveData.value = Locale(locale)
        }
    }

    /**
     * Runs after the listener field above is initialized, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        session.localeService.addListener(onLocaleChangedListener)
    }

    private val _loadingState = MutableLiveData<LoadingState>()
    val loadingStateEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it) }
    private val _chartValuesData = MutableLiveData<List<CombinedChartSingleValue>>()
    /**
     * Both sources rebuild the same bundle, so a locale change re-emits the already loaded values
     * with the new locale without refetching.
     */
    private val _chartDataLiveDataMediator = MediatorLiveData<CombinedChartBundle>().apply {
        addSource(_chartValuesData) { value = getCombinedChartBundle(_chartValuesData.value, _appLocaleLiveData.value) }
        addSource(_appLocaleLiveData) { value = getCombinedChartBundle(_chartValuesData.value, _appLocaleLiveData.value) }
    }
    val chartDataChangedEvent: LiveData<Event<CombinedChartBundle>> = _chartDataLiveDataMediator.map { Event(it, true) }

    /**
     * Returns null until both inputs exist; for example, a loaded list with a null locale yields a
     * null bundle.
     */
    private fun getCombinedChartBundle(combinedChartValues: List<CombinedChartSingleValue>?, locale: Locale?): CombinedChartBundle? =
            if (combinedChartValues != null && locale != null) CombinedChartBundle(combinedChartValues, valueType, periodType, locale)
            else null


    /**
     * Loads on a forced refresh or when no data has arrived yet, and skips while a load is
     * running. For example, update(false) after a successful load does nothing, and update(true)
     * during a running load is ignored.
     */
    fun update(isForceRefresh: Boolean) {
        if (isForceRefresh || _chartValuesData.value == null) {
            if (_loadingState.value?.status != LoadingState.Status.RUNNING) {
                loadData()
            }
        }
    }

    private fun loadData() {
        // Set before subscribing so that update sees RUNNING and does not start a parallel
        // request.
        _loadingState.value = LoadingState.RUNNING

        val periodOutputModel = DashboardPeriodOutputModel(periodType, listOf(session.sessionData.restId))

        // value type 1 shows checklist statistics, any other shows certification statistics
        val safeSubscribeIO = RxHelper.safeSubscribeIO(
                (if (valueType == CombinedChartValueType.CHECKLIST) {
                    session.dashboardService
                            .getCheckListStatistics(periodOutputModel)
                            .map {
                                val mapper = CheckListStatisticsMapper()
                                // A null response value becomes an empty list, giving an empty
                                // chart rather than an error.
                                it.value.orEmpty().map { entity -> mapper.fromEntity(entity) }
                            }
                } else {
                    session.dashboardService
                            .getCertificationsStatistics(periodOutputModel)
                            .map {
                                val mapper = CertificationStatisticsMapper()
                                it.value.orEmpty().map { entity -> mapper.fromEntity(entity) }
                            }
                }),
                object : RxHelper.RxSubscriber<List<CombinedChartSingleValue>> {
                    override fun func(combinedChartValues: List<CombinedChartSingleValue>) {
                        // The data is set before SUCCESS, so the bundle is already updated when
                        // observers see the success state.
                        _chartValuesData.value = combinedChartValues
                        _loadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(it: Throwable) {
                        // retry when the changed permissions still allow reading UI permission 21
                        if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)?.canRead.orFalse()) {
                            // Calling loadData again sets RUNNING again; every other error,
                            // including a permission change without read access, ends in ERROR.
                            loadData()
                        } else {
                            _loadingState.value = LoadingState.ERROR(it)
                        }
                    }
                }
        )

        // Ties the subscription to the lifetime of this ViewModel.
        unsubscribeOnDestroy(safeSubscribeIO)
    }


    override fun onCleared() {
        super.onCleared()
        // Undoes the registration made in init.
        session.localeService.removeListener(onLocaleChangedListener)
    }


    /**
     * periodKey carries the periodType read from the saved state.
     */
    data class CombinedChartBundle(
            val combinedChartValues: List<CombinedChartSingleValue>,
            val valueType: Int,
            val periodKey: Int,
            val locale: Locale
    )
}
