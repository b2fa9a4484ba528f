/*
 * Loads quiz constraints for the session's restId, then the current user's practice statistics,
 * and turns them into a permission-filtered list of category items, a general-test availability
 * flag and start-test events for the screen. Loading starts when the items LiveData first gets an
 * active observer with no value yet, and runs loadConstraints, then loadStatistics, then
 * onUpdated. A single loading-state LiveData covers both requests, and reload is ignored while it
 * reports RUNNING. A PermissionsChangedError repeats the failed request only if the session still
 * has read permission on Test.
 */
package com.zaltador.mrtomato.ui.test.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.test.entity.QuizConstraintsViewEntity
import com.zaltador.mrtomato.ui.test.list.entity.UserCategoryStatisticItemWithConstraintsViewEntity
import com.zaltador.mrtomato.utils.orFalse

/**
 * The back-navigation flag is read from the SavedStateHandle, so its value comes back after
 * process recreation.
 */
class TestsViewModel(
    session: Session,
    handle: SavedStateHandle
) :
    BaseSessionViewModel(session) {

    /** saved state **/
    private val _isBackBehaviourEnabled = handle.getLiveData<Boolean>("KEY_BUNDLE_BACK_NAVIGATION_ENABLED")

    /** loading state **/
    private val _loadingStateLiveData = MutableLiveData(LoadingState.COLD)

    /** data properties **/
    private val _constraintsLiveData = MutableLiveData<QuizConstraintsViewEntity?>()

    // loads the data the first time the items get an active observer
    private val _itemsLiveData: MutableLiveDataWithActiveCallback<List<UserCategoryStatisticItemWithConstraintsViewEntity>> by lazy {
        // The lambda can refer to _itemsLiveData because the delegate is lazy. Because of the null
        // check, a list stored by onUpdated, even an empty one, stops later activations from
        // reloading, while a failed load leaves the value null so the next activation tries again.
        MutableLiveDataWithActiveCallback<List<UserCategoryStatisticItemWithConstraintsViewEntity>> {
            if (_itemsLiveData.value == null) {
                reload()
            }
        }
    }

    private val _generalTestIsAvailableLiveData = MutableLiveData(false)

    private val _onStartTestAction = EventMutableLiveData<QuizBundle>()

    /** common properties **/
    val onBackBehaviourEnabledChangeEvent = _isBackBehaviourEnabled.map { Event(it, true) }
    /**
     * The second Event argument is true only while the status is RUNNING.
     */
    val loadingStateEvent = _loadingStateLiveData.map {
        Event(it, it.status == LoadingState.Status.RUNNING)
    }

    /**
     * Wrapping in Optional lets a null constraints value still pass through as an event.
     */
    val constraintsEvent = _constraintsLiveData.map { constraintsEntity ->
        Event(Optional(constraintsEntity))
    }
    val itemsEvent = _itemsLiveData.map { itemEntities ->
        Event(itemEntities, true)
    }
    val generalTestIsAvailableEvent = _generalTestIsAvailableLiveData.map { isAvailable ->
        Event(isAvailable, true)
    }
    val startTestEvent = _onStartTestAction.asEventLiveData()

    /** loading **/

    fun reload() {
        // loadStatistics keeps the state RUNNING, so a reload is ignored during either request,
        // not only the first one.
        if (_loadingStateLiveData.value?.status != LoadingState.Status.RUNNING) {
            loadConstraints()
        }
    }

    private fun loadConstraints() {
        _loadingStateLiveData.value = LoadingState.RUNNING

        val s = session.quizService
            .getQuizConstraints(session.sessionData.restId)
            .map {
                // Only the inner value is mapped, so an empty Optional stays empty.
                Optional(it.value?.let { QuizConstraintsViewEntity.Mapper().fromEntity(it) })
            }

        val subscribe = RxHelper.safeSubscribeIO(s, object :
            RxHelper.RxSubscriber<Optional<QuizConstraintsViewEntity>?> {
            override fun func(constraints: Optional<QuizConstraintsViewEntity>?) {
                // Constraints that are null are still passed on, and onUpdated then publishes an
                // empty list.
                loadStatistics(constraints?.value)
            }
        }, object : RxHelper.RxSubscriber<Throwable?> {
            override fun func(throwable: Throwable?) {
                when (throwable) {
                    is PermissionsChangedError -> {
                        // orFalse treats missing permissions as false. If read access on Test
                        // remains, the whole constraints request runs again; otherwise the error
                        // is shown.
                        if (throwable.userInfo.permissions?.getUIPermission(Permissions.PermissionType.Test)?.canRead.orFalse()) {
                            loadConstraints()
                        } else {
                            _loadingStateLiveData.value =
                                LoadingState.ERROR(throwable)
                        }
                    }
                    else -> {
                        _loadingStateLiveData.value =
                            LoadingState.ERROR(throwable ?: Throwable())
                    }
                }
            }
        })

        // The subscription is tied to the ViewModel's lifetime, so a result that arrives after
        // destruction does not reach the LiveData.
        unsubscribeOnDestroy(subscribe)
    }

    private fun loadStatistics(constraintsEntity: QuizConstraintsViewEntity?) {
        // Setting RUNNING again keeps the state continuous across the two chained requests.
        _loadingStateLiveData.value = LoadingState.RUNNING

        val s = session.statisticsService
            .getCurrentWaiterPracticeStatistics()

        val subscribe = RxHelper.safeSubscribeIO(s, object :
            RxHelper.RxSubscriber<Optional<UserStatistics>?> {
            override fun func(userStatisticEntity: Optional<UserStatistics>?) {
                // Items are published before SUCCESS is set, so observers of the loading state see
                // the data already in place.
                onUpdated(userStatisticEntity?.value, constraintsEntity)

                _loadingStateLiveData.value =
                    LoadingState.SUCCESS
            }
        }, object : RxHelper.RxSubscriber<Throwable?> {
            override fun func(throwable: Throwable?) {
                when (throwable) {
                    is PermissionsChangedError -> {
                        if (throwable.userInfo.permissions?.getUIPermission(Permissions.PermissionType.Test)?.canRead.orFalse()) {
                            loadStatistics(constraintsEntity)
                        } else {
                            _loadingStateLiveData.value =
                                LoadingState.ERROR(throwable)
                        }
                    }
                    else -> {
                        _loadingStateLiveData.value =
                            LoadingState.ERROR(throwable ?: Throwable())
                    }
                }
            }
        })

        unsubscribeOnDestroy(subscribe)
    }

    /**
     * If either input is null, this publishes null constraints, false for the general test and an
     * empty list. Example: stats with category ids 0, 5 (dish) and 7 (wine) and test permission
     * only on 5 give mainItem = id 0, list = [5], and availability is taken from item 0.
     */
    private fun onUpdated(userStatisticEntity: UserStatistics?, constraints: QuizConstraintsViewEntity?) {
        val list = ArrayList<UserCategoryStatisticItemWithConstraintsViewEntity>()
        var mainItem: UserMenuCategoryStatistics? = null

        if (constraints != null && userStatisticEntity != null) {

            val statisticsList = userStatisticEntity.userMenuCategoriesStatistics

            statisticsList?.forEach {

                // Category 0 drives the general-test flag and is never shown as a list row. If it
                // appears more than once, the last one wins.
                if (it.categoryId == MAIN_CATEGORY_ID) {
                    mainItem = it
                } else {

                    if (isItemAllowedByPermissions(it)) {
                        UserCategoryStatisticItemWithConstraintsViewEntity(it, constraints)
                            .also {
                                list.add(it)
                            }
                    }
                }
            }

        }

        _constraintsLiveData.value = constraints
        // If there is no category 0, the general test is unavailable.
        _generalTestIsAvailableLiveData.value = mainItem?.isUserHasAccessToTest ?: false
        _itemsLiveData.value = list
    }

    /**
     * Only the four category types below can allow a test. Any other type, and any missing
     * permission object, gives false.
     */
    private fun isItemAllowedByPermissions(it: UserMenuCategoryStatistics): Boolean {
        var canExecute = false
        when (it.categoryType) {
            QuestionCategoryType.MENU_DISH_CATEGORY -> {
                canExecute = session.sessionData.permissions?.getObjectPermission(
                    Permissions.PermissionType.MenuCategory, it.categoryId
                )?.canExecuteTest.orFalse()
            }
            QuestionCategoryType.MENU_WINE_CATEGORY -> {
                canExecute = session.sessionData.permissions?.getObjectPermission(
                    Permissions.PermissionType.WineCategory, it.categoryId
                )?.canExecuteTest.orFalse()
            }
            QuestionCategoryType.STANDARD_CATEGORY -> {
                canExecute =
                    session.sessionData.permissions?.getObjectPermission(Permissions.PermissionType.StandardCategory, it.categoryId)
                        ?.canExecuteTest.orFalse()
            }
            QuestionCategoryType.CUSTOM_CATEGORY -> {
                canExecute =
                    session.sessionData.permissions?.getObjectPermission(Permissions.PermissionType.QuestionCategory, it.categoryId)
                        ?.canExecuteTest.orFalse()
            }
        }

        return canExecute
    }

    /** UI intents **/

    fun onStartGeneralTest() {
        // The request is sent without checking _generalTestIsAvailableLiveData, so the UI has to
        // gate the action.
        QuizBundle(
            2,
            3,
            QuestionCategoryType.GENERAL,
            0,
            0,
            null,
            0,
            null,
            0,
            null
        ).also {
            _onStartTestAction.call(it)
        }
    }

    /**
     * A position outside the current list, or an item without access, makes getOrNull or the check
     * below skip the event silently.
     */
    fun onStartTestByCategory(position: Int) {
        val item = _itemsLiveData.value?.getOrNull(position)
        val model = item?.statisticsItem

        if (model != null && model.isUserHasAccessToTest) {
            QuizBundle(
                2,
                2,
                model.categoryType,
                0,
                model.categoryId,
                model.categoryName,
                0,
                null,
                0,
                null
            ).also {
                _onStartTestAction.call(it)
            }
        }

    }

    companion object {

        /**
         * The statistics category with this id is the general test entry rather than a menu
         * category.
         */
        private const val MAIN_CATEGORY_ID = 0
    }
}
