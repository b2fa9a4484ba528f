/*
 * Builds the wine category list screen and turns user taps on it into one-shot navigation and
 * dialog events. The category items, their loading state and the permission flags live in three
 * LiveData fields. Whenever any of them changes, a snapshot of all three goes into a subject. The
 * subject is debounced, converted off the main thread into presentation rows, and written back to
 * the mediator on the main thread. Items are refreshed through alcoholService and fall back to the
 * cached categories when loading fails. Edit and delete first check access in the session, and a
 * successful delete reloads the list from the cache.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.category.list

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
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.wine.category.list.entity.WineMenuCategoriesPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategoryFullViewEntity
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

class WineCategoriesViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * A snapshot of the three inputs at one moment. Any field can be null before its source has
     * emitted. getDataStateAsync treats a null as empty items or as all permissions off.
     */
    private data class DataBundle(
            val items: List<WineCategoryFullViewEntity>?,
            val loadingState: LoadingState?,
            val permissionsState: PermissionsState? = PermissionsState()
    )

    /**
     * All flags default to false. updatePermissions builds this positionally, so the parameter
     * order must match the order of its arguments there.
     */
    private data class PermissionsState(
            val isDailySpecialsEnabled: Boolean = false,
            val isEditEnabled: Boolean = false,
            val isPracticeEnabled: Boolean = false
    )

    /**
     * Carries the snapshots from the mediator's sources to the pipeline built in init. It is the
     * only path by which the mediator gets a value.
     */
    private val _updateSubject: PublishSubject<DataBundle> = PublishSubject.create()

    private val _itemsLoadingState: MutableLiveData<LoadingState> = MutableLiveData()
    private val _permissionsState: MutableLiveData<PermissionsState> = MutableLiveData()
    private val _itemsLiveData: MutableLiveData<List<WineCategoryFullViewEntity>> = MutableLiveData()

    /**
     * Each source reads all three current values rather than only its own. This keeps every
     * snapshot consistent no matter which source fired. A MediatorLiveData observes its sources
     * only while it has an active observer, here through onDataStateChangedEvent, so no snapshots
     * are pushed while the screen is not observing.
     */
    private val _dataStateMediatorLiveData: MediatorLiveData<DataState<List<WineMenuCategoriesPresentationEntity>>> =
            MediatorLiveData<DataState<List<WineMenuCategoriesPresentationEntity>>>().apply {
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

    private val _onShowDailySpecialsAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onShowDailySpecialsEvent: EventLiveDataVoid = _onShowDailySpecialsAction.asEventLiveData()

    private val _onShowItemsForCategoryAction: MutableLiveData<WineCategoryFullViewEntity> = MutableLiveData()
    /**
     * Each new value of the backing field is wrapped in a fresh Event.
     */
    val onShowItemsForCategoryEvent = _onShowItemsForCategoryAction.map { Event(it) }

    private val _onMoreMenuForCategoryAction: MutableLiveData<MoreMenuBundle> = MutableLiveData()
    val onMoreMenuForCategoryEvent = _onMoreMenuForCategoryAction.map { Event(it) }

    private val _onCreateCategoryAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onCreateCategoryEvent: EventLiveDataVoid = _onCreateCategoryAction.asEventLiveData()

    private val _onEditCategoryAction: MutableLiveData<WineCategoryFullViewEntity> = MutableLiveData()
    val onEditCategoryEvent = _onEditCategoryAction.map { Event(it) }

    /**
     * Emits on every updatePermissions call, even when the flag has not changed, because a new
     * PermissionsState is always assigned.
     */
    val onEditEnabledStateChangedEvent = _permissionsState.map { Event(it.isEditEnabled, true) }

    val onPracticeEnabledStateChangedEvent = _permissionsState.map { Event(it.isPracticeEnabled, true) }

    private val _onPracticeAction: MutableLiveData<QuizBundle> = MutableLiveData()
    val onStartPracticeEvent = _onPracticeAction.map { Event(it) }

    private val _deletingItemState: MutableLiveData<LoadingState> = MutableLiveData()
    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }

    private val _onPermissionDeniedAction: MutableLiveData<PermissionsAccessDeniedError> = MutableLiveData()
    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }

    private val _onFilterStateChangeAction: MutableLiveData<Boolean> = MutableLiveData()
    val onFilterStateChangeEvent = _onFilterStateChangeAction.map { Event(it, true) }

    init {
        // Consider loadItems setting the items and then SUCCESS in quick succession. The debounce
        // collapses the two snapshots into one rebuild. Nothing is lost, because the later
        // snapshot already contains both values. switchMap drops a conversion still in progress
        // when a newer snapshot arrives.
        val disposable = _updateSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap {
                    getDataStateAsync(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Setting the value here is what drives onDataStateChangedEvent. observeOn
                    // guarantees that this assignment happens on the main thread.
                    _dataStateMediatorLiveData.value = it.value
                }, {

                })
        unsubscribeOnDestroy(disposable)
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // A change to the session can alter permissions. Recomputing them feeds the mediator and
        // triggers a rebuild of the rows.
        updatePermissions()
    }

    private fun updatePermissions() {
        // permission type 4 covers daily specials, 20 covers wine menu categories
        session.sessionData.permissions?.let {
            _permissionsState.value = PermissionsState(
                    it.getUIPermission(Permissions.PermissionType.DailySpecial)?.canRead.orFalse(),
                    it.getUIPermission(Permissions.PermissionType.WineCategory)?.canWrite.orFalse(),
                    it.isAnyObjectPermissionOfTypeContainsPractice(Permissions.PermissionType.WineCategory)
            )
        }
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<WineMenuCategoriesPresentationEntity>>>> {
        // The rows are ordered as follows: an optional daily specials row first, then either a
        // single empty row or the category rows with an optional footer. For example, with
        // specials enabled, no items and a load still RUNNING, the result is [DailySpecial,
        // Empty(isEditEnabled)]. With no items and a FAILED load the empty row is skipped, so
        // enabled practice gives [DailySpecial, Footer].
        return Observable.fromCallable {
            val data = mutableListOf<WineMenuCategoriesPresentationEntity>()
            if (dataBundle.permissionsState?.isDailySpecialsEnabled.orFalse()) {
                data.add(WineMenuCategoriesPresentationEntity.DailySpecialItem())
            }
            val items = dataBundle.items.orEmpty()
            val loadingState = dataBundle.loadingState
            if (items.isEmpty() && loadingState?.status != LoadingState.Status.FAILED) {
                data.add(WineMenuCategoriesPresentationEntity.EmptyItem(dataBundle.permissionsState?.isEditEnabled.orFalse()))
            } else {
                data.addAll(items.map { WineMenuCategoriesPresentationEntity.CategoryItem(it) })
                if (dataBundle.permissionsState?.isPracticeEnabled.orFalse()) {
                    data.add(WineMenuCategoriesPresentationEntity.FooterItem())
                }
            }
            // toList hands the DataState a copy, so the mutable builder list is not shared.
            Optional(DataState.createByLoadingState(data.toList(), dataBundle.loadingState))
        }
    }

    /**
     * When showIfEmpty is false, a null or empty cache does not replace the items already shown.
     * When it is true, an empty cache still clears the list, so removing the last category shows
     * the empty row. Categories are sorted by index before they are assigned.
     */
    private fun updateByCachedCategories(showIfEmpty: Boolean) {
        val disposable = RxHelper.safeSubscribeIO(session.alcoholService.getCachedCategories()
                .map { relationCategoryWineFull ->
                    val mapper = WineCategoryFullViewEntity.Mapper()
                    Optional(relationCategoryWineFull.value?.map { mapper.fromEntity(it) }?.sortedBy { it.index })
                }) {
            val categories = it.value
            if (showIfEmpty || categories?.isNotEmpty().orFalse())
                _itemsLiveData.value = categories
        }
        unsubscribeOnDestroy(disposable)
    }

    fun updateItems() {
        // Resets the filter flag and refreshes the permissions before loading. The guard below
        // skips starting a second request while one is RUNNING.
        _onFilterStateChangeAction.value = false
        updatePermissions()
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        _itemsLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(session.alcoholService
                .updateCategories()
                .map { it ->
                    val mapper = WineCategoryFullViewEntity.Mapper()
                    Optional(it.value?.map { mapper.fromEntity(it) }?.sortedBy { it.index })
                }, {
            // The items are set before SUCCESS. Both assignments produce snapshots, and the
            // debounce merges them.
            _itemsLiveData.value = it.value
            _itemsLoadingState.value = LoadingState.SUCCESS
        }, {
            // If the error is a permission change and the new permissions still grant read on wine
            // categories, the load is retried. Otherwise the state becomes ERROR and the cached
            // categories are shown, but only if the cache is non-empty.
            if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.WineCategory)?.canRead.orFalse()) {
                loadItems()
            } else {
                _itemsLoadingState.value = LoadingState.ERROR(it)
                updateByCachedCategories(false)
            }
        })
        unsubscribeOnDestroy(disposable)
    }

    fun onSpecials() {
        _onShowDailySpecialsAction.call()
    }

    fun onShowItemsForCategory(item: WineCategoryFullViewEntity) {
        _onShowItemsForCategoryAction.value = item
    }

    fun onShowMoreMenu(item: WineCategoryFullViewEntity) {
        // A more menu event is sent only when two checks both pass: the screen-level edit flag,
        // and write permission on this specific category. If there is no object permission for the
        // id, nothing happens.
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            session.sessionData.permissions?.let { permissions ->
                permissions.getObjectPermission(Permissions.PermissionType.WineCategory, item.id)?.let {
                    if (it.canWrite) {
                        val orderedItems = _itemsLiveData.value
                        // The position is the category's index in _itemsLiveData, not in the
                        // presentation rows that include the daily specials row. onEditCategory
                        // and onDeleteCategory resolve it against the same list. If the id is not
                        // found, the position is -1 and no menu is shown.
                        val position = orderedItems?.indexOfFirst { itemEntity ->
                            itemEntity.id == item.id
                        } ?: -1
                        if (position >= 0) {
                            _onMoreMenuForCategoryAction.value = MoreMenuBundle(
                                    position = position,
                                    title = item.name,
                                    mediaFile = item.mediaFile,
                                    isEditingEnabled = it.canWrite,
                                    isDeletingEnabled = it.canWrite
                            )
                        }
                    }
                }
            }
        }
    }

    fun onAddNew() {
        _onCreateCategoryAction.call()
    }

    fun onEditCategory(position: Int) {
        // An out-of-range position does nothing, because getOrNull returns null. Access is checked
        // from the category's system access level and its restaurant ids. Any result other than
        // AVAILABLE becomes a permission-denied event that carries that result.
        _itemsLiveData.value?.getOrNull(position)?.let { category ->
            val accessLevelCheckResult = session.getItemAccessType(category.systemAccessLevel, category.restaurants.orEmpty().map { it.id })
            if (accessLevelCheckResult == Permissions.IntItemAccessType.AVAILABLE) {
                _onEditCategoryAction.value = category
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessLevelCheckResult)
            }
        }
    }

    fun onDeleteCategory(position: Int) {
        // Runs the same access check as onEditCategory before deleting.
        _itemsLiveData.value?.getOrNull(position)?.let { category ->
            val accessLevelCheckResult = session.getItemAccessType(category.systemAccessLevel, category.restaurants.orEmpty().map { it.id })
            if (accessLevelCheckResult == Permissions.IntItemAccessType.AVAILABLE) {
                deleteCategory(category)
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessLevelCheckResult)
            }
        }
    }

    private fun deleteCategory(item: WineCategoryFullViewEntity) {
        // If the failure is a permission change that still grants write on this category, the
        // delete is retried. On success the list is reloaded from the cache with showIfEmpty true,
        // so the deleted category disappears even if none remain.
        _deletingItemState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(session.alcoholService
                .deleteWineCategory(item.id), {
            _deletingItemState.value = LoadingState.SUCCESS
            updateByCachedCategories(true)
        }, {
            if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, item.id)?.canWrite.orFalse()) {
                deleteCategory(item)
            } else {
                _deletingItemState.value = LoadingState.ERROR(it)
            }
        })
        unsubscribeOnDestroy(disposable)
    }

    fun onPractice() {
        // Sends a fixed quiz bundle for the wine category question type. Nothing from the current
        // list or from the permissions is passed in.
        _onPracticeAction.value = QuizBundle(1, 3, QuestionCategoryType.MENU_WINE_CATEGORY, 0, 0, null, 0, null, 0, null)
    }
}
