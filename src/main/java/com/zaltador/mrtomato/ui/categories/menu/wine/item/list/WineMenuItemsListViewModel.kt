/*
 * Drives a screen that lists the alcohol menu items of one category, and turns user actions on
 * that list into one-shot navigation and dialog events. Items come first from the service cache
 * and then from a network load. Item list, loading state and permissions each feed a mediator,
 * which pushes a snapshot into a debounced subject. Those snapshots become presentation rows off
 * the main thread. Create, edit, delete, more-menu and practice actions are each gated by the
 * current permissions state or by a per-item access check before their LiveData is set.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper.safeSubscribeIO
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.list.adapter.WineListItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Holds one category's list state for the life of the screen, with all Rx subscriptions tied to
 * the view model's destruction.
 */
@Suppress("CheckResult")
class WineMenuItemsListViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * A missing category id falls back to 0; all service calls and permission lookups use this
     * value.
     */
    private val categoryId = handle.get<Int>("KEY_CATEGORY_ID") ?: 0
    private val categoryName = handle.get<String?>("KEY_ARG_CATEGORY_NAME")

    /**
     * Receives a full snapshot whenever any of the three inputs changes; the subscription in init
     * is its only consumer.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()
    private val _categoryNameLiveData = MutableLiveData(categoryName)
    private val _permissionsState = MutableLiveData<PermissionsState>()
    private val _itemsLoadingState: MutableLiveData<LoadingState> = MutableLiveData()
    /**
     * Lazy so the active callback can refer to the field itself. The callback loads only while no
     * list value is held: the cache first, which is applied only if it is non-empty, then the
     * network.
     */
    private val _itemsLiveData: MutableLiveDataWithActiveCallback<List<AlcoholMenuItemViewEntity>?> by lazy {
        MutableLiveDataWithActiveCallback<List<AlcoholMenuItemViewEntity>?> {
            if (_itemsLiveData.value == null) {
                updateByCachedCategories(showIfEmpty = false)
                update()
            }
        }
    }

    private val _onShowItemAction = MutableLiveData<PreviewMenuItemBundle>()
    private val _onMoreMenuForItemAction = MutableLiveData<MoreMenuBundle>()
    private val _onCreateItemAction = MutableLiveData<ItemBundle>()
    private val _onEditItemAction = MutableLiveData<ItemBundle>()
    private val _deletingItemState = MutableLiveData<LoadingState>()
    private val _onPracticeAction = MutableLiveData<QuizBundle>()
    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    private val _onExitAction = EventMutableLiveDataVoid()

    /**
     * The sources never set this mediator's value directly. They only post snapshots, and the
     * value arrives later from the debounced pipeline, so the sources are attached only while this
     * mediator has an active observer.
     */
    private val _dataStateMediatorLiveData: MediatorLiveData<DataState<List<WineListItemPresentationEntity>>> =
        MediatorLiveData<DataState<List<WineListItemPresentationEntity>>>().apply {
            addSource(_itemsLoadingState) {
                _updateSubject.onNext(
                    DataBundle(items = _itemsLiveData.value, loadingState = _itemsLoadingState.value, permissionsState = _permissionsState.value)
                )
            }
            addSource(_permissionsState) {
                _updateSubject.onNext(
                    DataBundle(items = _itemsLiveData.value, loadingState = _itemsLoadingState.value, permissionsState = _permissionsState.value)
                )
            }
            addSource(_itemsLiveData) {
                _updateSubject.onNext(
                    DataBundle(items = _itemsLiveData.value, loadingState = _itemsLoadingState.value, permissionsState = _permissionsState.value)
                )
            }
        }

    /**
     * True only when the practice permission is granted and at least one item is loaded; an empty
     * or null list keeps practice off.
     */
    private val isPracticeEnabledMediator = MediatorLiveData<Boolean>().apply {
        addSource(_permissionsState) {
            value = _permissionsState.value?.isPracticeEnabled.orFalse() && _itemsLiveData.value?.isNotEmpty().orFalse()
        }
        addSource(_itemsLiveData) {
            value = _permissionsState.value?.isPracticeEnabled.orFalse() && _itemsLiveData.value?.isNotEmpty().orFalse()
        }
    }

    val categoryNameChangeEvent = _categoryNameLiveData.map { Event(it, true) }
    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }
    val onShowItemEvent = _onShowItemAction.map { Event(it) }
    val onMoreMenuForItemEvent = _onMoreMenuForItemAction.map { Event(it) }
    val onCreateItemEvent = _onCreateItemAction.map { Event(it) }
    val onEditItemEvent = _onEditItemAction.map { Event(it) }
    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }
    val onEditEnabledStateChangedEvent = _permissionsState.map { Event(it.isEditEnabled, true) }
    val onPracticeEnabledStateChangedEvent = isPracticeEnabledMediator.map { Event(it, true) }
    val onStartPracticeEvent = _onPracticeAction.map { Event(it) }
    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }
    val onExitEvent = _onExitAction.asEventLiveData()

    init {
        // The 300 ms debounce merges bursts into one rebuild. For example, a successful load sets
        // the items and then SUCCESS back to back, which yields one snapshot. switchMap discards a
        // rebuild that a newer snapshot supersedes. Results are observed on the main thread
        // because the LiveData value is assigned directly.
        _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _dataStateMediatorLiveData.value = it.value
            }, {

            })
            .unsubscribeOnDestroy()
    }

    /**
     * With no items and any status other than FAILED, the result is a single EmptyItem carrying
     * the edit flag. With no items and FAILED, the list is empty. With 3 items and practice
     * enabled, the result is 3 Item rows plus one FooterItem, 4 rows in all.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<WineListItemPresentationEntity>>>> =
        Observable.fromCallable {
            val newList = mutableListOf<WineListItemPresentationEntity>()
            val items = dataBundle.items.orEmpty()
            val loadingState = dataBundle.loadingState

            if (items.isEmpty() && loadingState?.status != LoadingState.Status.FAILED) {
                newList.add(WineListItemPresentationEntity.EmptyItem(dataBundle.permissionsState?.isEditEnabled.orFalse()))
            } else {
                newList.addAll(items.map { WineListItemPresentationEntity.Item(it) })
                if (dataBundle.permissionsState?.isPracticeEnabled.orFalse()) {
                    newList.add(WineListItemPresentationEntity.FooterItem())
                }
            }

            // The mutable builder is copied, so the emitted list is read-only.
            Optional(DataState.createByLoadingState(newList.toList(), loadingState))
        }

    /**
     * A session change can alter access to this category, so the permission flags are recomputed.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * If the session has no permissions object or no entry for this category, the previous state
     * is kept unchanged.
     */
    fun updatePermissions() {
        session.sessionData.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.also { permissions ->
            _permissionsState.value = PermissionsState(permissions.canWrite, permissions.canExecutePractice)
        }
    }

    /**
     * With showIfEmpty false, an empty or null cache result never overwrites the current list.
     * After a delete, true is passed so that removing the last item still clears the list.
     */
    internal fun updateByCachedCategories(showIfEmpty: Boolean) {
        safeSubscribeIO(session.alcoholService.getCachedAlcoholMenuItems(categoryId)
            .map {
                val mapper = AlcoholMenuItemViewEntity.Mapper()
                Optional(it.value?.map { categoryEntity -> mapper.fromEntity(categoryEntity) })
            },
                {
                    if (showIfEmpty || it.value?.isNotEmpty().orFalse()) {
                        _itemsLiveData.value = it.value
                    }
                }
            )
            .unsubscribeOnDestroy()
    }

    /**
     * Permissions refresh on every call, but a new load starts only when none is RUNNING, which
     * prevents overlapping requests.
     */
    fun update() {
        updatePermissions()
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    /**
     * The list is assigned before SUCCESS, so the snapshot triggered by the status already
     * contains the new items.
     */
    private fun loadItems() {
        _itemsLoadingState.value = LoadingState.RUNNING
        safeSubscribeIO(session.alcoholService.getAlcoholItemsByCategoryId(categoryId)
            .map {
                val mapper = AlcoholMenuItemViewEntity.Mapper()
                Optional(it.value?.map { category -> mapper.fromEntity(category) })
            },
                {
                    _itemsLiveData.value = it.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                },
                {
                    // A PermissionsChangedError whose new permissions still allow reading this
                    // category triggers a full reload. Any other error, or lost read access, ends
                    // in the ERROR state.
                    if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.canRead.orFalse()) {
                        loadItems()
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(it)
                    }
                })
            .unsubscribeOnDestroy()
    }

    fun back() {
        _onExitAction.call()
    }

    fun onShowMenuItem(item: AlcoholMenuItemViewEntity) {
        // Passes the ids of every currently loaded item in list order, or an empty list when
        // nothing is loaded.
        _onShowItemAction.value = PreviewMenuItemBundle(2, item.category.id, item.category.name, item.id, item.category.name, true, _itemsLiveData.value?.map { it.id } ?: emptyList())
    }

    /**
     * Each add action emits a create request only when editing is allowed; otherwise the call does
     * nothing. The default item id marks a new item.
     */
    fun onAddWineItem() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(categoryId, categoryName, itemType = AlcoholType.WINE)
        }
    }

    fun onAddBeerItem() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(categoryId, categoryName, itemType = AlcoholType.BEER)
        }
    }

    fun onAddCocktailItem() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(categoryId, categoryName, itemType = AlcoholType.COCKTAIL)
        }
    }

    fun onStrongAlcoholItem() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(categoryId, categoryName, itemType = AlcoholType.STRONG_ALCOHOL)
        }
    }

    fun onAddOtherFabItem() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(categoryId, categoryName, itemType = AlcoholType.OTHER_DRINK)
        }
    }

    /**
     * The position indexes the raw item list, not the presentation rows. An out-of-range position
     * is ignored, and any access type other than AVAILABLE emits a denial instead of an edit.
     */
    fun onEditMenuItem(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.also { item ->
            val ap = session.getItemAccessType(item.systemAccessLevel, item.restaurants.map { it.id })
            if (ap == Permissions.IntItemAccessType.AVAILABLE) {
                _onEditItemAction.value = ItemBundle(categoryId, categoryName, item.id, item.type)
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, ap)
            }
        }
    }

    /**
     * Emits only with the practice permission, scoping the quiz to this category id and name.
     */
    fun onTakeQuiz() {
        if (_permissionsState.value?.isPracticeEnabled.orFalse()) {
            _onPracticeAction.value = QuizBundle(
                1,
                2,
                QuestionCategoryType.MENU_WINE_CATEGORY,
                0,
                categoryId,
                categoryName,
                0,
                null,
                0,
                null
            )
        }
    }

    /**
     * The item's position is looked up by id in the current list. If the id is absent, or editing
     * is off, no menu event is emitted.
     */
    fun onShowMoreMenu(item: AlcoholMenuItemViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _itemsLiveData.value
                ?.indexOfFirst { it.id == item.id }
                ?.takeIf { it >= 0 }
                ?.also { position ->
                    _onMoreMenuForItemAction.value = MoreMenuBundle(
                        position,
                        item.name,
                        categoryName,
                        MediaObject(0, item.imageFileName),
                        isEditingEnabled = _permissionsState.value?.isEditEnabled.orFalse(),
                        isDeletingEnabled = _permissionsState.value?.isEditEnabled.orFalse(),
                    )
                }
        }
    }

    /**
     * Uses the same per-item access check as editing before deleting.
     */
    fun onDeleteItem(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.also { item ->
            val ap = session.getItemAccessType(item.systemAccessLevel, item.restaurants.map { it.id })
            if (ap == Permissions.IntItemAccessType.AVAILABLE) {
                deleteItem(item)
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, ap)
            }
        }
    }

    /**
     * On success, the list is reloaded from the cache with showIfEmpty set to true. If a
     * PermissionsChangedError still grants write access, the delete is retried with the same item;
     * otherwise the deleting state becomes ERROR.
     */
    private fun deleteItem(item: AlcoholMenuItemViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING
        safeSubscribeIO(session.alcoholService.deleteWineMenuItem(categoryId, item.id), {
                updateByCachedCategories(showIfEmpty = true)
                _deletingItemState.value = LoadingState.SUCCESS
            }, {
                if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.canWrite.orFalse()) {
                    deleteItem(item)
                } else {
                    _deletingItemState.value = LoadingState.ERROR(it)
                }
            })
            .unsubscribeOnDestroy()
    }

    /**
     * The itemId stays -1 for creation requests; edits pass the real id and type.
     */
    data class ItemBundle(
        val categoryId: Int,
        val categoryName: String?,
        val itemId: Int = -1,
        val itemType: Int
    )

    /**
     * An immutable snapshot of the three inputs that one rebuild of the presentation list works
     * from.
     */
    internal data class DataBundle(
        val items: List<AlcoholMenuItemViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState(false, false)
    )

    internal data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false
    )
}
