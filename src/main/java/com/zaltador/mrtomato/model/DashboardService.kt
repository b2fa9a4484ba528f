/*
 * Fetches the dashboard data for one restaurant or for a period, calling the dashboard endpoints
 * on networkService.api. Each raw request is passed through networkService.process, and its
 * optional result is then reshaped into the Optional type that callers receive. The certification
 * and spot checker statistics methods reuse their analytics methods and keep only the nested data
 * list. Because of that, subscribing to a statistics method issues the same request as its
 * analytics method, so using both sends the request twice.
 */
package com.zaltador.mrtomato.model

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.dashboard.DashboardCertificationAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.DashboardCertificationStatisticsItem
import com.zaltador.mrtomato.api.dao.dashboard.DashboardGeneralStatisticsItem
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionsAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.DashboardRestaurantsOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckerAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckersStatisticsItem
import com.zaltador.mrtomato.api.dao.dashboard.GeneralInfo
import com.zaltador.mrtomato.api.dao.dashboard.TopUsers

import io.reactivex.Observable

class DashboardService(
    private val networkService: NetworkService
) {

    /**
     * The request model takes a list of ids, so the single id is wrapped in a one-element list;
     * for example, 7 becomes listOf(7). The processed value is then rewrapped in a new Optional.
     */
    fun getGeneralInformation(restaurantId: Int): Observable<Optional<GeneralInfo>> =
        DashboardRestaurantsOutputModel(listOf(restaurantId))
            .let { outputModel ->
                networkService.api.getDashboardGeneralInformation(outputModel)
            }.let { networkService.process(it) }
            .map { Optional(it.optional.value) }

    /**
     * Only generalStatItems is kept; a null response value gives an Optional holding null instead
     * of an error.
     */
    fun getGeneralStatistics(period: DashboardPeriodOutputModel): Observable<Optional<List<DashboardGeneralStatisticsItem>?>> =
        networkService.api.getDashboardGeneralStatistics(period)
            .let { networkService.process(it) }
            .map { Optional(it.optional.value?.generalStatItems) }

    /**
     * The processed Optional is passed on unchanged, so getCheckListStatistics can read the whole
     * analytic object from it.
     */
    fun getCheckListAnalytics(period: DashboardPeriodOutputModel): Observable<Optional<DashboardSpotCheckerAnalytic>> =
        networkService.api.getDashboardSpotCheckerStatistics(period)
            .let { networkService.process(it) }
            .map { it.optional }

    /**
     * Each subscription runs the spot checker request again through getCheckListAnalytics. A null
     * analytic or a null data list both give Optional(null).
     */
    fun getCheckListStatistics(period: DashboardPeriodOutputModel): Observable<Optional<List<DashboardSpotCheckersStatisticsItem>?>> =
        getCheckListAnalytics(period)
            .map { Optional(it.value?.data) }

    fun getCertificationsAnalytics(period: DashboardPeriodOutputModel): Observable<Optional<DashboardCertificationAnalytic>> =
        networkService.api.getDashboardCertificationStatistics(period)
            .let { networkService.process(it) }
            .map { it.optional }

    /**
     * Follows the same path as getCheckListStatistics, but on the certification request.
     */
    fun getCertificationsStatistics(period: DashboardPeriodOutputModel): Observable<Optional<List<DashboardCertificationStatisticsItem>?>> =
        getCertificationsAnalytics(period)
            .map { Optional(it.value?.data) }

    /**
     * The declared type allows the analytic inside the Optional to be null.
     */
    fun getMostComplicatedQuestionsAnalytics(period: DashboardPeriodOutputModel): Observable<Optional<DashboardQuestionsAnalytic?>> =
        networkService.api.getDashboardMostComplicatedQuestionsStatistics(period)
            .let { networkService.process(it) }
            .map { Optional(it.optional.value) }

    fun getTopUsers(period: DashboardPeriodOutputModel): Observable<Optional<TopUsers>> =
        networkService.api.getDashboardTopUsers(period)
            .let { networkService.process(it) }
            .map { Optional(it.optional.value) }

}
