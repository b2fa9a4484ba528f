/*
 * Backs a screen that lists standard categories and turns user taps into one-shot UI events. Three
 * private sources, namely the category list, its loading state and the permission flags, feed a
 * MediatorLiveData. Each change in any of them pushes a snapshot of all three into a subject. A
 * debounced Rx chain in init turns each snapshot into presentation rows and writes them back to
 * the mediator. Loading, deleting and the cached fallback go through the session's standard
 * service, and edit, delete and more-menu actions check permissions before they emit an event.
 */
package com.zaltador.mrtomato.ui.categories.standards.category.list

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
import com.zaltador.mrtomato.ui.categories.standards.category.list.entity.StandardsCategoriesPresentationEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardCategoryViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class StandardCategoriesViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Carries snapshots from the mediator's source callbacks to the pipeline built in init. It is
     * the only route by which data reaches _dataStateMediatorLiveData.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _permissionsState = MutableLiveData<PermissionsState>()
    private val _itemsLiveData = MutableLiveData<List<StandardCategoryViewEntity>>()
    /**
     * A MediatorLiveData observes its sources only while it has an active observer, so snapshots
     * are produced only while something observes onDataStateChangedEvent. Each callback reads all
     * three current values rather than only the one that changed, because a snapshot must be
     * complete for getDataStateAsync to build rows.
     */
    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<StandardsCategoriesPresentationEntity>>>().apply {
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
    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }


    /**
     * Each MutableLiveData below is paired with a public LiveData that wraps its value in an
     * Event. Setting the private value is how the public methods signal the UI.
     */
    private val _onShowItemsForCategoryAction = MutableLiveData<StandardCategoryViewEntity>()
    val onShowItemsForCategoryEvent = _onShowItemsForCategoryAction.map { Event(it) }

    private val _onMoreMenuForCategoryAction = MutableLiveData<MoreMenuBundle>()
    val onMoreMenuForCategoryEvent = _onMoreMenuForCategoryAction.map { Event(it) }

    private val _onCreateCategoryAction = EventMutableLiveDataVoid()
    val onCreateCategoryEvent = _onCreateCategoryAction.asEventLiveData()

    private val _onEditCategoryAction = MutableLiveData<StandardCategoryViewEntity>()
    val onEditCategoryEvent = _onEditCategoryAction.map { Event(it) }

    /**
     * These emit only after updatePermissions has set _permissionsState, which never happens while
     * session permissions are null.
     */
    val onEditEnabledStateChangedEvent = _permissionsState.map { Event(it.isEditEnabled, true) }
    val onPracticeEnabledStateChangedEvent = _permissionsState.map { Event(it.isPracticeEnabled, true) }

    private val _onPracticeAction = MutableLiveData<QuizBundle>()
    val onStartPracticeEvent: LiveData<Event<QuizBundle>> = _onPracticeAction.map { Event(it) }

    private val _deletingItemState = MutableLiveData<LoadingState>()
    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }

    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }

    private val _onFilterStateChangeAction = MutableLiveData<Boolean>(false)
    val onFilterStateChangeEvent = _onFilterStateChangeAction.map { Event(it) }

    /**
     * With a 300 ms debounce, a burst is rendered once. For example, loadItems sets RUNNING, then
     * the items, then SUCCESS: if those changes land within 300 ms of each other, only the final
     * snapshot is mapped. switchMap drops a pending result as soon as a newer snapshot arrives.
     */
    init {
        // Rebuild the presentation list off the main thread, coalescing rapid source changes
        val disposable = _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The callable always wraps a non-null DataState in the Optional, so the unwrapped
                // value is what observers receive.
                _dataStateMediatorLiveData.value = it.value
            }, {
            })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Each change to session data recomputes the edit and practice flags, which also pushes a new
     * snapshot.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * Edit requires UI write access on the StandardCategory type. Practice requires at least one
     * object permission of that type that includes practice. Null permissions leave the previous
     * state untouched.
     */
    private fun updatePermissions() {

        session.sessionData.permissions?.let { permissions ->
            _permissionsState.value = PermissionsState(
                isEditEnabled = permissions.getUIPermission(Permissions.PermissionType.StandardCategory)?.canWrite.orFalse(),
                isPracticeEnabled = permissions.isAnyObjectPermissionOfTypeContainsPractice(Permissions.PermissionType.StandardCategory)
            )
        }
    }

    /**
     * Builds the rows for one snapshot. An empty or null list yields a single EmptyItem unless
     * loading failed, and a loadingState of null also counts as not failed. A failed load with no
     * items yields an empty row list. Otherwise each item becomes a CategoryItem, and a FooterItem
     * is appended when practice is enabled. For example, three items with practice enabled give
     * four rows. A null permissionsState counts as both flags false.
     */
    private fun getDataStateAsync(bundle: DataBundle): Observable<Optional<DataState<List<StandardsCategoriesPresentationEntity>>>> =
        Observable.fromCallable {
            var result = mutableListOf<StandardsCategoriesPresentationEntity>()
            val items = bundle.items.orEmpty()
            if (items.isEmpty() && bundle.loadingState?.status != LoadingState.Status.FAILED) {
                result.add(
                    StandardsCategoriesPresentationEntity.EmptyItem(
                        isCanEdit = bundle.permissionsState?.isEditEnabled.orFalse()
                    )
                )
            } else {
                result = items.map {
                    StandardsCategoriesPresentationEntity.CategoryItem(it)
                }.toMutableList()

                if (bundle.permissionsState?.isPracticeEnabled.orFalse()) {
                    result.add(
                        StandardsCategoriesPresentationEntity.FooterItem()
                    )
                }
            }

            return@fromCallable Optional(
                DataState.createByLoadingState(
                    result.toList(),
                    bundle.loadingState
                )
            )
        }

    /**
     * Reads the cached categories and maps them the same way loadItems does. When showIfEmpty is
     * false, a null or empty cache leaves the current list as it is, so a failed load does not
     * wipe items that were already shown.
     */
    private fun updateByCachedCategories(showIfEmpty: Boolean) {
        val disposable = RxHelper.safeSubscribeIO(
            session.standardService.getCachedCategories().map { optional ->
                var result: List<StandardCategoryViewEntity>? = null

                val mapper = StandardCategoryViewEntity.Mapper()
                optional.value?.let { list ->
                    result = list.map { mapper.fromEntity(it) }.sortedBy { it.index }
                }

                return@map Optional(result)
            },
            object : RxHelper.RxSubscriber<Optional<List<StandardCategoryViewEntity>>> {
                override fun func(optional: Optional<List<StandardCategoryViewEntity>>) {
                    if (showIfEmpty || optional.value?.isNotEmpty().orFalse()) {
                        _itemsLiveData.value = optional.value
                    }
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * The filter flag is reset to false on every refresh. When no load has run yet, the status is
     * null, so the first call always loads; while a load is RUNNING, further calls are ignored so
     * requests do not overlap.
     */
    fun updateItems() {
        _onFilterStateChangeAction.value = false
        updatePermissions()
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    /**
     * Sorting by index fixes the display order, and onShowMoreMenu, onEditCategory and
     * onDeleteCategory all rely on positions in this sorted list.
     */
    private fun loadItems() {
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.standardService.getCategories().map { optional ->
                var result: List<StandardCategoryViewEntity>? = null

                val mapper = StandardCategoryViewEntity.Mapper()
                optional.value?.let { list ->
                    result = list.map { mapper.fromEntity(it) }.sortedBy { it.index }
                }

                return@map Optional(result)
            },
            object : RxHelper.RxSubscriber<Optional<List<StandardCategoryViewEntity>>> {
                override fun func(optional: Optional<List<StandardCategoryViewEntity>>) {
                    // The items are set before SUCCESS, so the snapshot taken on the state change
                    // already holds the new list.
                    _itemsLiveData.value = optional.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(error: Throwable) {
                    // When the error is a PermissionsChangedError whose new permissions still
                    // grant read on standard categories, the load starts again. Any other error is
                    // recorded and followed by the cached fallback.
                    if ((error as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(
                            Permissions.PermissionType.StandardCategory
                        )?.canRead.orFalse()
                    ) {
                        loadItems() // restart on success permission change
                    } else {
                        _itemsLoadingState.value = LoadingState.ERROR(error)

                        updateByCachedCategories(showIfEmpty = false) // default data on error
                    }
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    fun onShowItemsForCategory(item: StandardCategoryViewEntity) {
        _onShowItemsForCategoryAction.value = item
    }

    /**
     * The menu opens only when both the type-level edit flag and the per-object write permission
     * allow it. The position sent in the bundle is the item's index in the current list, and it is
     * later passed back to onEditCategory or onDeleteCategory.
     */
    fun onShowMoreMenu(item: StandardCategoryViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            val objectPermssion = session.sessionData.permissions?.getObjectPermission(
                Permissions.PermissionType.StandardCategory,
                item.id
            )

            if (objectPermssion != null && objectPermssion.canWrite) {
                // When the list is null, the safe call gives null, and when the id is missing,
                // indexOfFirst gives -1. In both cases no menu is emitted.
                _itemsLiveData.value?.indexOfFirst { it.id == item.id }.let { position ->
                    if (position != null && position >= 0) {
                        _onMoreMenuForCategoryAction.value = MoreMenuBundle(
                            position = position,
                            title = item.name,
                            mediaFile = MediaObject(fileName = item.image),
                            isEditingEnabled = objectPermssion.canWrite,
                            isDeletingEnabled = objectPermssion.canWrite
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
     * Positions outside the current list do nothing. Edit opens only when the session reports the
     * item as AVAILABLE for its access level and restaurant ids; any other access type is reported
     * as a denied event that carries that type.
     */
    fun onEditCategory(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let { item ->
            val permission = session.getItemAccessType(
                itemAccessLevel = item.systemAccessLevel,
                itemRestaurantIds = item.etiquetteCategoryRestaurants.orEmpty().map { it.id }
            )
            if (permission == Permissions.IntItemAccessType.AVAILABLE) {
                _onEditCategoryAction.value = item
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                    Permissions.AccessDeniedType.SystemAccessLevel,
                    permission
                )
            }
        }
    }

    /**
     * Uses the same position lookup and access check as onEditCategory, but calls deleteCategory
     * instead of emitting an edit event.
     */
    fun onDeleteCategory(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let { item ->
            val permission = session.getItemAccessType(
                itemAccessLevel = item.systemAccessLevel,
                itemRestaurantIds = item.etiquetteCategoryRestaurants.orEmpty().map { it.id }
            )
            if (permission == Permissions.IntItemAccessType.AVAILABLE) {
                deleteCategory(item)
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                    Permissions.AccessDeniedType.SystemAccessLevel,
                    permission
                )
            }
        }
    }

    /**
     * After a successful delete, the list is reloaded from the cache with showIfEmpty true, so
     * removing the last category still shows the empty state. When a PermissionsChangedError
     * arrives and the new permissions still grant write on this object, the delete is retried; any
     * other error is reported through _deletingItemState.
     */
    private fun deleteCategory(item: StandardCategoryViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.standardService.deleteCategory(item.id),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                override fun func(optional: Optional<Boolean>) {
                    _deletingItemState.value = LoadingState.SUCCESS

                    updateByCachedCategories(true)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(error: Throwable) {
                    if ((error as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(
                            Permissions.PermissionType.StandardCategory,
                            item.id
                        )?.canWrite.orFalse()
                    ) {
                        deleteCategory(item) // restart on success permission change
                    } else {
                        _deletingItemState.value = LoadingState.ERROR(error)
                    }
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Emits a practice request for standard categories with fixed arguments, independent of the
     * current list.
     */
    fun onPractice() {
        _onPracticeAction.value = QuizBundle(
            1,
            3,
            QuestionCategoryType.STANDARD_CATEGORY,
            2,
            0,
            null,
            0,
            null,
            0,
            null
        )
    }

    /**
     * A complete snapshot of the three mediator sources. The mediator callbacks always pass
     * permissionsState explicitly, so it is null until permissions are first set.
     */
    private data class DataBundle(
        val items: List<StandardCategoryViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState(),
    )

    private data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false,
    )
}
