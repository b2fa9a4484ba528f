/*
 * Keeps the state of a screen that lists custom question categories and turns the loaded items,
 * the loading state and the user's permissions into list rows. Each of those three sources pushes
 * a snapshot into a subject. A debounced, switch-mapped chain builds the DataState off the main
 * thread and writes it back into the mediator behind onDataStateChangedEvent. User actions are set
 * on private MutableLiveData and exposed as Event-wrapped streams. Loads and deletes that fail
 * with a PermissionsChangedError that still grants access retry themselves, and failed loads fall
 * back to cached categories.
 */
package com.zaltador.mrtomato.ui.categories.questions.category.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.questions.category.list.adapter.CustomQuestionsCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionCategoryViewEntity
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
 * The SavedStateHandle is accepted but never read.
 */
class CustomQuestionsCategoriesListViewModel(
    session: Session,
    @Suppress("UNUSED_PARAMETER") handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /**
     * Both flags default to false, so until permissions are known the screen allows neither
     * editing nor practice.
     */
    private data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false,
    )

    /**
     * A snapshot of the three sources taken when any one of them changes. Any field can be null
     * before its source has its first value, because every caller passes permissionsState
     * explicitly and the default never applies.
     */
    private data class DataBundle(
        val items: List<CustomQuestionCategoryViewEntity>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState(),
    )

    /**
     * Only the mediator's source callbacks emit into this subject, and they run on the main
     * thread.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    private val _permissionsState = MutableLiveData<PermissionsState>()
    private val _itemsLiveData = MutableLiveData<List<CustomQuestionCategoryViewEntity>?>()
    /**
     * The sources never set the mediator's value themselves. Only the subscriber in init does,
     * after the debounce. MediatorLiveData observes its sources only while it is active, so
     * snapshots are produced only while something observes onDataStateChangedEvent.
     */
    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<CustomQuestionsCategoriesListItemPresentationEntity>>>().also { data ->
            data.addSource(_itemsLoadingState) {
                // Each callback reads all three values, not just the one that changed, so every
                // bundle is a complete current snapshot.
                _updateSubject.onNext(
                    DataBundle(
                        _itemsLiveData.value,
                        _itemsLoadingState.value,
                        _permissionsState.value
                    )
                )
            }
            data.addSource(_permissionsState) {
                _updateSubject.onNext(
                    DataBundle(
                        _itemsLiveData.value,
                        _itemsLoadingState.value,
                        _permissionsState.value
                    )
                )
            }
            data.addSource(_itemsLiveData) {
                _updateSubject.onNext(
                    DataBundle(
                        _itemsLiveData.value,
                        _itemsLoadingState.value,
                        _permissionsState.value
                    )
                )
            }
        }

    private val _onShowItemsForCategoryAction =
        MutableLiveData<CustomQuestionCategoryViewEntity>()

    private val _onMoreMenuForCategoryAction = MutableLiveData<MoreMenuBundle>()

    private val _onCreateCategoryAction = EventMutableLiveDataVoid()

    private val _onEditCategoryAction = MutableLiveData<CustomQuestionCategoryViewEntity>()

    private val _deletingItemState = MutableLiveData<LoadingState>()

    private val _onPermissionDeniedAction =
        MutableLiveData<PermissionsAccessDeniedError>()

    /**
     * Starts false and is reset to false by updateItems. No other code here sets it.
     */
    private val _onFilterStateChangeAction = MutableLiveData(false)

    private val _onExitAction = EventMutableLiveDataVoid()

    val onDataStateChangedEvent: LiveData<Event<DataState<List<CustomQuestionsCategoriesListItemPresentationEntity>>>> =
        _dataStateMediatorLiveData.map { Event(it, true) }
    val onShowItemsForCategoryEvent: LiveData<Event<CustomQuestionCategoryViewEntity>> =
        _onShowItemsForCategoryAction.map { Event(it) }
    val onMoreMenuForCategoryEvent: LiveData<Event<MoreMenuBundle>> =
        _onMoreMenuForCategoryAction.map { Event(it) }
    val onCreateCategoryEvent: EventLiveDataVoid = _onCreateCategoryAction.asEventLiveData()
    val onEditCategoryEvent: LiveData<Event<CustomQuestionCategoryViewEntity>> =
        _onEditCategoryAction.map { Event(it) }
    /**
     * Derived from the same permissions source that decides whether the empty row allows editing.
     */
    val onEditEnabledStateChangedEvent: LiveData<Event<Boolean>> =
        _permissionsState.map { Event(it.isEditEnabled, true) }
    val onPracticeEnabledStateChangedEvent: LiveData<Event<Boolean>> =
        _permissionsState.map { Event(it.isPracticeEnabled, true) }
    val onDeletingItemStateEvent: LiveData<Event<LoadingState>> =
        _deletingItemState.map { Event(it) }
    val onPermissionDeniedEvent: LiveData<Event<PermissionsAccessDeniedError>> =
        _onPermissionDeniedAction.map { Event(it) }
    val onFilterStateChangeEvent: LiveData<Event<Boolean>> =
        _onFilterStateChangeAction.map { Event(it, true) }
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    init {
        // A load that succeeds sets the items and then the loading state, emitting two bundles
        // back to back. The 300 ms debounce passes on only the last bundle once the bursts stop.
        // switchMap drops a computation still pending when a newer bundle arrives, so an older
        // list cannot overwrite a newer one.
        _updateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { _data -> getDataStateAsync(_data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ optional -> _dataStateMediatorLiveData.value = optional.value }, {})
            .let { unsubscribeOnDestroy(it) }
    }

    /**
     * Any change to the session's user data recomputes the permission flags.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * When the session has no permissions, _permissionsState keeps its previous value, or stays
     * unset. Edit needs UI-level canWrite on QuestionCategory. Practice is on when any object
     * permission of that type includes practice.
     */
    private fun updatePermissions() {
        session.sessionData.permissions?.let {
            _permissionsState.value = PermissionsState(
                isEditEnabled = it.getUIPermission(Permissions.PermissionType.QuestionCategory)?.canWrite.orFalse(),
                isPracticeEnabled = it.isAnyObjectPermissionOfTypeContainsPractice(Permissions.PermissionType.QuestionCategory),
            )
        }
    }

    /**
     * Null items count as empty. Empty items with any status other than FAILED, including null or
     * RUNNING, produce a single EmptyItem. Empty items with FAILED produce no rows at all.
     * Non-empty items always produce one CategoryItem each, whatever the loading state.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<CustomQuestionsCategoriesListItemPresentationEntity>>>> =
        Observable.fromCallable {
            val list = mutableListOf<CustomQuestionsCategoriesListItemPresentationEntity>()

            val items = dataBundle.items ?: emptyList()

            if (items.isEmpty() && dataBundle.loadingState?.status != LoadingState.Status.FAILED) {
                // Add empty
                list.add(
                    CustomQuestionsCategoriesListItemPresentationEntity.EmptyItem(
                        isCanEdit = dataBundle.permissionsState?.isEditEnabled.orFalse()
                    )
                )
            } else {
                // Add categories list
                list.addAll(
                    items.map {
                        CustomQuestionsCategoriesListItemPresentationEntity.CategoryItem(
                            category = it
                        )
                    }
                )
            }

            // toList hands DataState a copy rather than the mutable builder list.
            Optional(DataState.createByLoadingState(list.toList(), dataBundle.loadingState))
        }

    /**
     * With showIfEmpty false, a null or empty cache leaves the current items alone. After a failed
     * load, an empty cache therefore cannot wipe a list already on screen. After a delete, true
     * lets removing the last category show the empty state.
     */
    private fun updateByCachedCategories(showIfEmpty: Boolean) {
        RxHelper.safeSubscribeIO(
            session.customQuestionsService
                .getCachedCategories()
                .map { optional ->
                    val mapper = CustomQuestionCategoryViewEntity.Mapper()
                    // Sorted ascending by index. A null cached list stays null instead of becoming
                    // empty.
                    Optional(optional.value?.map { mapper.fromEntity(it) }?.sortedBy { it.index })
                },
            object : RxHelper.RxSubscriber<Optional<List<CustomQuestionCategoryViewEntity>>> {
                override fun func(optional: Optional<List<CustomQuestionCategoryViewEntity>>) {
                    if (showIfEmpty || optional.value?.isNotEmpty().orFalse()) {
                        _itemsLiveData.value = optional.value
                    }
                }
            })
            .let { unsubscribeOnDestroy(it) }
    }

    /**
     * Resets the filter state and refreshes permissions on every call. A new request starts only
     * when none is RUNNING, so repeated calls do not run loads in parallel.
     */
    fun updateItems() {
        _onFilterStateChangeAction.value = false
        updatePermissions()
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        // Set on the main thread before subscribing, so updateItems sees RUNNING for the whole
        // request.
        _itemsLoadingState.value = LoadingState.RUNNING

        RxHelper.safeSubscribeIO(
            session.customQuestionsService
                .updateCustomQuestionsCategories()
                .map {
                    val mapper = CustomQuestionCategoryViewEntity.Mapper()
                    Optional(
                        it.value?.map {
                            mapper.fromEntity(it)
                        }?.sortedBy { it.index }
                    )
                },
            object : RxHelper.RxSubscriber<Optional<List<CustomQuestionCategoryViewEntity>>> {
                override fun func(optional: Optional<List<CustomQuestionCategoryViewEntity>>) {
                    // Items are set before SUCCESS, so the last snapshot in the debounce burst
                    // carries both.
                    _itemsLiveData.value = optional.value
                    _itemsLoadingState.value = LoadingState.SUCCESS
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // Retry if the updated permissions still allow reading
                    if ((e as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.QuestionCategory)
                            ?.canRead.orFalse()
                    ) {
                        // The retried call sets RUNNING again. Retries continue for as long as
                        // each failure is a PermissionsChangedError whose new permissions still
                        // allow reading.
                        loadItems()
                    } else {
                        // The error state is published first, then cached categories are shown if
                        // any exist.
                        _itemsLoadingState.value = LoadingState.ERROR(e)
                        updateByCachedCategories(false)
                    }
                }
            })
            .let { unsubscribeOnDestroy(it) }
    }

    fun onShowItemsForCategory(item: CustomQuestionCategoryViewEntity) {
        _onShowItemsForCategoryAction.value = item
    }

    /**
     * A menu opens only when three checks pass: screen-level edit permission, canWrite on this
     * category's own object permission, and the category's presence in the current list. Editing
     * and deleting are both passed canWrite, which is always true at that point.
     */
    fun onShowMoreMenu(item: CustomQuestionCategoryViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            session.sessionData.permissions?.getObjectPermission(
                Permissions.PermissionType.QuestionCategory,
                item.id
            )?.let { objectPermission ->
                if (objectPermission.canWrite) {
                    // The index is the category's position in _itemsLiveData, and onEditCategory
                    // and onDeleteCategory later receive it back as position. It is -1 when the
                    // list is null or the id is absent, and then no menu is shown.
                    val itemIndex = _itemsLiveData.value?.indexOfFirst { it.id == item.id } ?: -1
                    if (itemIndex >= 0) {
                        _onMoreMenuForCategoryAction.value = MoreMenuBundle(
                            itemIndex,
                            item.name,
                            mediaFile = MediaObject(fileName = item.image),
                            isEditingEnabled = objectPermission.canWrite,
                            isDeletingEnabled = objectPermission.canWrite,
                        )
                    }
                }
            }
        }
    }

    /**
     * Fires a one-shot event with no payload.
     */
    fun onAddNew() {
        _onCreateCategoryAction.call()
    }

    /**
     * position is resolved against the current list, so an out-of-range value does nothing.
     * Editing is allowed only when the session rates the item's access level and restaurant ids as
     * AVAILABLE. Any other access type is reported through onPermissionDeniedEvent.
     */
    fun onEditCategory(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let {
            val accessType = session.getItemAccessType(
                itemAccessLevel = it.systemAccessLevel,
                itemRestaurantIds = it.restaurants?.map { it.id }.orEmpty(),
            )
            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                _onEditCategoryAction.value = it
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                    Permissions.AccessDeniedType.SystemAccessLevel,
                    accessType,
                )
            }
        }
    }

    /**
     * Same position lookup and access check as onEditCategory, but an allowed item is deleted
     * instead of opened for editing.
     */
    fun onDeleteCategory(position: Int) {
        _itemsLiveData.value?.getOrNull(position)?.let {
            val accessType = session.getItemAccessType(
                itemAccessLevel = it.systemAccessLevel,
                itemRestaurantIds = it.restaurants?.map { it.id }.orEmpty(),
            )
            if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                deleteMenuCategory(it)
            } else {
                _onPermissionDeniedAction.value = PermissionsAccessDeniedError(
                    Permissions.AccessDeniedType.SystemAccessLevel,
                    accessType,
                )
            }
        }
    }

    /**
     * Deletion progress has its own state, separate from the loading state behind the list.
     */
    private fun deleteMenuCategory(item: CustomQuestionCategoryViewEntity) {
        _deletingItemState.value = LoadingState.RUNNING

        RxHelper.safeSubscribeIO(
            session.customQuestionsService
                .deleteCustomQuestionCategory(item.id),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                override fun func(optional: Optional<Boolean>) {
                    _deletingItemState.value = LoadingState.SUCCESS
                    // Refreshes from the cache with showIfEmpty true, so deleting the last
                    // category empties the list.
                    updateByCachedCategories(true)
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // Retry if the updated permissions still allow writing this category
                    if ((e as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(
                            Permissions.PermissionType.QuestionCategory,
                            item.id,
                        )?.canWrite.orFalse()
                    ) {
                        // Retries only when the new permissions from a PermissionsChangedError
                        // still grant write on this category's id. Each retry sets RUNNING again.
                        deleteMenuCategory(item)
                    } else {
                        _deletingItemState.value = LoadingState.ERROR(e)
                    }
                }
            })
            .let { unsubscribeOnDestroy(it) }
    }

    /**
     * Fires a one-shot exit event and does nothing else.
     */
    fun onBack() {
        _onExitAction.call()
    }
}
