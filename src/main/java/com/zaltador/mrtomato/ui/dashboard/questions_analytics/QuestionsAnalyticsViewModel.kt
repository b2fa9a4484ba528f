/*
 * Loads the weekly most-complicated-questions analytics for the session's restaurant and exposes
 * the result, the loading state and row clicks to the screen. Loading starts from the items live
 * data's callback or from refresh(), and both go through update(), which skips the request while
 * one is RUNNING. The response is mapped to view entities, and each item's isReadable is then
 * recomputed from the session's object permissions. The loading state and the items are published
 * wrapped in Event. If the request fails with a PermissionsChangedError whose new permissions
 * still allow reading restaurant analytics, the load is retried; any other failure becomes ERROR.
 */
package com.zaltador.mrtomato.ui.dashboard.questions_analytics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionAnalytic
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionAnalyticItemViewEntity
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionsAnalyticViewEntity
import com.zaltador.mrtomato.ui.dashboard.entity.mapper.QuestionsAnalyticMapper
import com.zaltador.mrtomato.utils.orFalse

class QuestionsAnalyticsViewModel(
        session: Session
) : BaseSessionViewModel(session) {

    private val _loadingStateLiveData = MutableLiveData<LoadingState>()
    /**
     * The callback only calls update(), so while a load is RUNNING it cannot start a second
     * request.
     */
    private val _itemsLiveData = MutableLiveDataWithActiveCallback<QuestionsAnalyticViewEntity> {
        update()
    }
    private val _onItemClick = EventMutableLiveData<QuestionAnalyticItemViewEntity>()

    val loadingStateEvent = _loadingStateLiveData.map {
        Event(it)
    }
    val itemsEvent = _itemsLiveData.map {
        Event(it, true)
    }
    val onItemClick: EventLiveData<QuestionAnalyticItemViewEntity> = _onItemClick.asEventLiveData()

    fun refresh() {
        update()
    }

    private fun update() {
        val loadingState = _loadingStateLiveData.value
        // Before the first load the state is null, which counts as not running, so the first call
        // always loads.
        val isUpdating = loadingState?.status == LoadingState.Status.RUNNING
        if (!isUpdating) {
            loadData()
        }
    }

    private fun loadData() {
        // RUNNING is set before subscribing, so any update() that comes after this sees it and
        // does not start a duplicate request.
        _loadingStateLiveData.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
                session.dashboardService.getMostComplicatedQuestionsAnalytics(
                        DashboardPeriodOutputModel(
                                DashboardPeriods.WEEK,
                                listOf(session.sessionData.restId)
                        )
                ).map {
                    // A null response value gives an empty Optional, so the success handler stores
                    // null in the items live data.
                    Optional(it.value?.let { value -> QuestionsAnalyticMapper().fromEntity(value) }?.let { item ->
                        item.copy(items = item.items.map {
                            // The readability from the mapper is replaced by a check against the
                            // current session permissions.
                            it.copy(isReadable = isItemReadable(it))
                        })
                    })
                },
                object : RxHelper.RxSubscriber<Optional<QuestionsAnalyticViewEntity>> {
                    override fun func(res: Optional<QuestionsAnalyticViewEntity>) {
                        _itemsLiveData.value = res.value
                        _loadingStateLiveData.value = LoadingState.SUCCESS
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
            // Each retry is a full loadData() call, which sets RUNNING again and registers its own
            // disposable.
            override fun func(e: Throwable) {
                // Retry when the changed permissions still allow reading this dashboard section
                val isReadAllowed = (e as? PermissionsChangedError)
                        ?.userInfo
                        ?.permissions
                        ?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)
                        ?.canRead
                // A null result counts as false and leads to ERROR. This covers any error that is
                // not a PermissionsChangedError and a missing permission entry.
                if (isReadAllowed.orFalse()) {
                    loadData()
                } else {
                    _loadingStateLiveData.value = LoadingState.ERROR(e)
                }
            }
        }
        )
        // The disposable is handed to the base class's unsubscribeOnDestroy.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Looks up the permission type that matches the question kind for the object item.categoryId.
     * For example, a WineItemQuestion with categoryId 5 is readable only when the WineCategory
     * permission for object 5 has canRead true. Missing session permissions, a missing object
     * entry or any other question type give false.
     */
    private fun isItemReadable(item: QuestionAnalyticItemViewEntity): Boolean {
        return session.sessionData.permissions?.let {
            when (item.type) {
                DashboardQuestionAnalytic.MenuItemQuestion -> {
                    val objectId = item.categoryId
                    it.getObjectPermission(Permissions.PermissionType.MenuCategory, objectId)?.canRead
                }
                DashboardQuestionAnalytic.WineItemQuestion -> {
                    val objectId = item.categoryId
                    it.getObjectPermission(Permissions.PermissionType.WineCategory, objectId)?.canRead
                }
                DashboardQuestionAnalytic.CustomQuestion -> {
                    val objectId = item.categoryId
                    it.getObjectPermission(Permissions.PermissionType.QuestionCategory, objectId)?.canRead
                }
                else -> {
                    false
                }
            }
        } ?: false
    }

    fun onItemClick(item: QuestionAnalyticItemViewEntity) {
        _onItemClick.call(item)
    }

    /**
     * modelClass is ignored, so this factory returns a QuestionsAnalyticsViewModel whatever class
     * is requested, through an unchecked cast.
     */
    class Factory(val session: Session) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QuestionsAnalyticsViewModel(session = session) as T
        }
    }
}
