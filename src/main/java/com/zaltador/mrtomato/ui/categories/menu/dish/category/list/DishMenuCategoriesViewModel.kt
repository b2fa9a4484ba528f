/*
 * Builds the list shown on the dish menu categories screen from three inputs: the loaded
 * categories, their loading state and permission flags read from the session. Any change to an
 * input pushes a snapshot of all three into a subject. The subject is debounced, each snapshot is
 * turned into list rows, and the result is posted back to the main thread as a DataState.
 * Categories come from the menu service; a failed load is retried or falls back to cached data.
 * Taps on rows go through permission checks and come out as Event-wrapped LiveData for the screen
 * to observe.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.category.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.dish.category.list.entity.DishMenuCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuCategoryViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * The mediator is never given a value inside its own source callbacks; only the Rx subscription in
 * subscribeToDataStateChanges sets it.
 */
class DishMenuCategoriesViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    // Data
    private val _updateSubject = PublishSubject.create<DataBundle>()

    /**
     * While the status is RUNNING, updateItems will not start another request.
     */
    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * Written only when the session has permissions; until then it stays null and the list builder
     * treats every flag as false.
     */
    private val _permissionsState = MutableLiveData<PermissionsState>()
    /**
     * Holds categories sorted by index. The positions used by onEditCategory, onDeleteCategory and
     * the more menu all index this list, not the presentation list.
     */
    private val _itemsLiveData = MutableLiveData<List<DishMenuCategoryViewEntity>>()

    // States
    private val _dataStateMediatorLiveData = MediatorLiveData<DataState<List<DishMenuCategoriesListItemPresentationEntity>>>().apply {
        // Each source callback sends the full three-value snapshot rather than just the value that
        // changed, so the builder always sees the latest of every input. Sources fire only while
        // the mediator is active, which means while onDataStateChangedEvent has an active
        // observer.
        addSource(_itemsLoadingState) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value))
        }
        addSource(_permissionsState) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value))
        }
        addSource(_itemsLiveData) {
            _updateSubject.onNext(DataBundle(_itemsLiveData.value, _itemsLoadingState.value, _permissionsState.value))
        }
    }

    // Actions
    private val _onShowDailySpecialsAction = EventMutableLiveDataVoid()
    private val _onShowItemsForCategoryAction = MutableLiveData<DishMenuCategoryViewEntity>()
    private val _onMoreMenuForCategoryAction = MutableLiveData<MoreMenuBundle>()
    private val _onCreateCategoryAction = EventMutableLiveDataVoid()
    private val _onEditCategoryAction = MutableLiveData<DishMenuCategoryViewEntity>()
    /**
     * Filled by onPractice.
     */
    private val _onPracticeAction = MutableLiveData<QuizBundle>()

    /**
     * Tracks deleteMenuCategory from RUNNING to SUCCESS or ERROR.
     */
    private val _deletingItemState = MutableLiveData<LoadingState>()
    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    /**
     * In this class it is only ever set to false, by updateItems.
     */
    private val _onFilterStateChangeAction = MutableLiveData<Boolean>()

    // Events
    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }
    val onShowDailySpecialsEvent = _onShowDailySpecialsAction.asEventLiveData()
    val onShowItemsForCategoryEvent = _onShowItemsForCategoryAction.map { Event(it) }
    val onMoreMenuForCategoryEvent = _onMoreMenuForCategoryAction.map { Event(it) }
    val onCreateCategoryEvent = _onCreateCategoryAction.asEventLiveData()
    val onEditCategoryEvent = _onEditCategoryAction.map { Event(it) }
    /**
     * Both flags come from the same PermissionsState, so a single updatePermissions call refreshes
     * edit and practice together.
     */
    val onEditEnabledStateChangedEvent = _permissionsState.map { Event(it.isEditEnabled, true) }
    val onPracticeEnabledStateChangedEvent = _permissionsState.map { Event(it.isPracticeEnabled, true) }
    val onStartPracticeEvent = _onPracticeAction.map { Event(it) }

    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }
    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }
    val onFilterStateChangeEvent = _onFilterStateChangeAction.map { Event(it, true) }

    /**
     * New permissions reach the list because _permissionsState is a mediator source.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * If the session has no permissions, the previous state is kept unchanged rather than reset.
     */
    private fun updatePermissions() {
        val permissions = session.sessionData.permissions
        if (permissions != null) {
            _permissionsState.value = PermissionsState(
                    isDailySpecialsEnabled = permissions.getUIPermission(Permissions.PermissionType.DailySpecial)?.canRead.orFalse(),
                    isEditEnabled = permissions.getUIPermission(Permissions.PermissionType.MenuCategory)?.canWrite.orFalse(),
                    isPracticeEnabled = permissions.isAnyObjectPermissionOfTypeContainsPractice(Permissions.PermissionType.MenuCategory)
            )
        }
    }

    /**
     * Runs after the property initializers declared above it, so the subject and mediator already
     * exist when it subscribes.
     */
    init {
        subscribeToDataStateChanges()
    }

    private fun subscribeToDataStateChanges() {
        // Snapshots arriving within 300 ms of each other collapse into one rebuild that uses only
        // the last one. For example, loadItems sets the items and then SUCCESS back to back, and
        // only the second snapshot is built. switchMap drops a build still in progress once a
        // newer snapshot arrives. The build runs on the thread debounce emits on, and the result
        // is handed over on the main thread.
        val disposable = _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { dataBundle -> getDataStateAsync(dataBundle) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataState -> _dataStateMediatorLiveData.value = dataState.value },
                        { error -> })

        unsubscribeOnDestroy(disposable)
    }

    /**
     * Row order is: an optional daily specials row, then either one EmptyItem or the category rows
     * followed by an optional footer. For example, with specials and practice allowed, no items
     * and status FAILED, the else branch adds no categories and the result is [DailySpecial,
     * Footer].
     */
    private fun getDataStateAsync(dataBundle: DataBundle) = Observable.fromCallable {
        val list = mutableListOf<DishMenuCategoriesListItemPresentationEntity>()

        if (dataBundle.permissionsState?.isDailySpecialsEnabled.orFalse()) {
            list.add(DishMenuCategoriesListItemPresentationEntity.DailySpecialItem())
        }

        val items = dataBundle.items.orEmpty()
        // Null items count as empty, and a null loading state also produces the empty row.
        if (items.isEmpty() && dataBundle.loadingState?.status != LoadingState.Status.FAILED) {
            list.add(DishMenuCategoriesListItemPresentationEntity.EmptyItem(dataBundle.permissionsState?.isEditEnabled.orFalse()))
        } else {
            list.addAll(items.map { DishMenuCategoriesListItemPresentationEntity.CategoryItem(it) })
            if (dataBundle.permissionsState?.isPracticeEnabled.orFalse()) {
                list.add(DishMenuCategoriesListItemPresentationEntity.FooterItem())
            }
        }

        // toList copies the mutable list, so later edits to the local list cannot reach the
        // emitted state.
        val state = DataState.createByLoadingState(list.toList(), dataBundle.loadingState)
        Optional(state)
    }

    /**
     * With showIfEmpty false, a null or empty cache leaves the current items untouched, so a
     * failed reload does not wipe the list. Passing true after a delete lets removing the last
     * category clear the list.
     */
    private fun updateByCachedCategories(showIfEmpty: Boolean) {
        val disposable = RxHelper.safeSubscribeIO(
                session.menuService.getCachedCategories().map {
                    val mapper = DishMenuCategoryViewEntity.Mapper()
                    Optional(it.value?.map { category -> mapper.fromEntity(category) }
                            ?.sortedBy { item -> item.index })
                },
                object : RxHelper.RxSubscriber<Optional<List<DishMenuCategoryViewEntity>?>> {
                    override fun func(t: Optional<List<DishMenuCategoryViewEntity>?>) {
                        // The condition is true when the cached value is null or empty.
                        if (!showIfEmpty && !t.value?.isNotEmpty().orFalse()) {
                            return
                        }
                        _itemsLiveData.value = t.value
                    }
                }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * The guard stops repeated calls during a load from starting parallel requests.
     */
    fun updateItems() {
        _onFilterStateChangeAction.value = false
        // Обновление уровней доступа к категориям меню
        updatePermissions()
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Set synchronously before subscribing, so the guard in updateItems sees RUNNING at once.
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
                session.menuService.getCategories().map {
                    val mapper = DishMenuCategoryViewEntity.Mapper()
                    Optional(it.value?.map { category -> mapper.fromEntity(category) }
                            ?.sortedBy { item -> item.index })
                },
                object : RxHelper.RxSubscriber<Optional<List<DishMenuCategoryViewEntity>?>> {
                    override fun func(t: Optional<List<DishMenuCategoryViewEntity>?>) {
                        // Items are set before SUCCESS; the two snapshots they trigger are merged
                        // by the debounce.
                        _itemsLiveData.value = t.value
                        _itemsLoadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    // During a retry the loading state stays RUNNING. Any other error sets ERROR
                    // and then tries the cache without clearing items already shown.
                    override fun func(t: Throwable) {
                        // Retry when the changed permissions still allow reading categories
                        if ((t as? PermissionsChangedError)?.userInfo?.permissions
                                        ?.getUIPermission(Permissions.PermissionType.MenuCategory)?.canRead.orFalse()) {
                            loadItems()
                        } else {
                            _itemsLoadingState.value = LoadingState.ERROR(t)
                            updateByCachedCategories(false)
                        }
                    }
                }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun onSpecials() {
        _onShowDailySpecialsAction.call()
    }

    fun onShowItemsForCategory(item: DishMenuCategoryViewEntity) {
        _onShowItemsForCategoryAction.value = item
    }

    /**
     * The menu opens only if three things hold: the screen-wide edit flag, this category's own
     * write permission, and the category still being in the current list. Its index in that list
     * becomes the bundle position. If the object permission is missing, nothing happens.
     */
    fun onShowMoreMenu(item: DishMenuCategoryViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            session.sessionData.permissions?.getObjectPermission(Permissions.PermissionType.MenuCategory, item.id)?.let { permission ->
                if (permission.canWrite) {
                    _itemsLiveData.value?.indexOfFirst { it.id == item.id }
                            ?.takeIf { it >= 0 }?.let { index ->
                                _onMoreMenuForCategoryAction.value = MoreMenuBundle(
                                        position = index,
                                        title = item.name,
                                        mediaFile = MediaObject(
                                                fileName = item.image
                                        ),
                                        isDeletingEnabled = permission.canWrite,
                                        isEditingEnabled = permission.canWrite
                                )
                            }
                }
            }
        }
    }

    fun onAddNew() {
        _onCreateCategoryAction.call()
    }

    /**
     * An out-of-range position is ignored through getOrNull.
     */
    fun onEditCategory(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let { item ->
            val systemAccessLevel = item.systemAccessLevel
            val restaurants = item.restaurants.orEmpty().map { it.id }
            // Only AVAILABLE allows the edit; any other access type is reported as denied,
            // carrying that type.
            val accessType = session.getItemAccessType(systemAccessLevel, restaurants)
            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                _onEditCategoryAction.value = item
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessType)
            }
        }
    }

    /**
     * Applies the same access check as onEditCategory before deleting.
     */
    fun onDeleteCategory(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let { item ->
            val systemAccessLevel = item.systemAccessLevel
            val restaurants = item.restaurants.orEmpty().map { it.id }
            val accessType = session.getItemAccessType(systemAccessLevel, restaurants)
            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                deleteMenuCategory(item)
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessType)
            }
        }
    }

    /**
     * Each retry sets RUNNING again. After success, the list is reread from the cache with
     * showIfEmpty true.
     */
    private fun deleteMenuCategory(item: DishMenuCategoryViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
                session.menuService.deleteMenuCategory(item.id),
                object : RxHelper.RxSubscriber<Optional<Boolean>> {
                    override fun func(t: Optional<Boolean>) {
                        _deletingItemState.value = LoadingState.SUCCESS
                        updateByCachedCategories(true)
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable) {
                        // Retry when the changed permissions still allow writing this category
                        if ((t as? PermissionsChangedError)?.userInfo?.permissions
                                        ?.getObjectPermission(Permissions.PermissionType.MenuCategory, item.id)?.canWrite.orFalse()) {
                            deleteMenuCategory(item)
                        } else {
                            _deletingItemState.value = LoadingState.ERROR(t)
                        }
                    }
                }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun onPractice() {
        // Every call sends an identical bundle with fixed arguments and the MENU_DISH_CATEGORY
        // type.
        _onPracticeAction.value = QuizBundle(1, 3, QuestionCategoryType.MENU_DISH_CATEGORY, 0, 0, null, 0, null, 0, null)
    }

    /**
     * The default only applies when the argument is omitted; every caller passes a value, so
     * permissionsState can be null.
     */
    private data class DataBundle(val items: List<DishMenuCategoryViewEntity>?,
                                  val loadingState: LoadingState?,
                                  val permissionsState: PermissionsState? = PermissionsState())

    /**
     * Every flag defaults to false.
     */
    private data class PermissionsState(val isDailySpecialsEnabled: Boolean = false, val isEditEnabled: Boolean = false, val isPracticeEnabled: Boolean = false)
}
