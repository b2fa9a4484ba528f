/*
 * Backs a screen that lists the custom questions of one category, lets the user pick several for
 * deletion, and tracks whether editing and practice are allowed. Questions come first from a local
 * cache and then from a network refresh through the session's question service, and both land in
 * _itemsLiveData. Every change to items, selection, loading state or permissions is pushed as a
 * snapshot into _updateSubject. A debounced Rx chain turns each snapshot into a presentation list
 * on a background thread and publishes it on the main thread. Selection mode is on whenever the
 * selected-ids Optional holds a non-null list, even an empty one.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.question.list.adapter.CustomQuestionListItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class CustomQuestionsListViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {
    /**
     * Receives a DataBundle snapshot on every state change; the init block subscribes to it.
     */
    private val _updateSubject: PublishSubject<DataBundle> = PublishSubject.create()

    /**
     * Falls back to -1 when the saved state has no category id, and every service and permission
     * lookup then uses -1.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: -1

    private val _categoryNameLiveData = handle.getLiveData<String?>("KEY_CATEGORY_NAME", null)

    private val _permissionsState = MutableLiveData<PermissionsState>()

    private val _itemsLoadingState = MutableLiveData<LoadingState>()

    /**
     * Wrapped in Optional so that Optional(null) can mean "not in selection mode" while the
     * LiveData itself still emits.
     */
    private val _selectedItemsIdsLiveData = MutableLiveData<Optional<List<Int>>>()
    /**
     * The callback runs when the LiveData becomes active. It fills the list only while no value
     * exists yet: first from the cache, skipping an empty cache, and then through a network
     * refresh. Lazy so that the callback can refer to the property itself.
     */
    internal val _itemsLiveData: MutableLiveDataWithActiveCallback<List<CustomQuestionViewEntity>> by lazy {
        MutableLiveDataWithActiveCallback<List<CustomQuestionViewEntity>> {
            if (_itemsLiveData.value == null) {
                updateByCachedCategories(false)
                update()
            }
        }
    }

    /**
     * Rebuilt from scratch whenever the category name, the permissions or the selection changes.
     */
    private val _editModeState = MediatorLiveData<EditModeState>().apply {
        addSource(_categoryNameLiveData) { value = getEditMode() }
        addSource(_permissionsState) { value = getEditMode() }
        addSource(_selectedItemsIdsLiveData) { value = getEditMode() }
    }

    private val _dataStateMediatorLiveData =
        MediatorLiveData<DataState<List<CustomQuestionListItemPresentationEntity>>>().apply {
            // Reads the current value of all four sources, so one change sends a full snapshot
            // rather than a partial one.
            fun propagateStateUpdate() {
                _updateSubject.onNext(
                    DataBundle(
                        _itemsLiveData.value,
                        _selectedItemsIdsLiveData.value?.value,
                        _itemsLoadingState.value,
                        _permissionsState.value
                    )
                )
            }

            addSource(_itemsLoadingState) { propagateStateUpdate() }
            addSource(_permissionsState) { propagateStateUpdate() }
            addSource(_selectedItemsIdsLiveData) { propagateStateUpdate() }
            addSource(_itemsLiveData) { propagateStateUpdate() }
        }

    private val _onShowItemAction = MutableLiveData<CustomQuestionViewEntity>()
    private val _onCreateItemAction = MutableLiveData<ItemBundle>()
    private val _deletingConfirmationAction = MutableLiveData<Int>()
    private val _deletingItemState = MutableLiveData<LoadingState>()
    private val _onPracticeAction = MutableLiveData<QuizBundle>()
    private val _onPermissionDeniedAction = MutableLiveData<PermissionsAccessDeniedError>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onEditModeStateEvent = _editModeState.map { Event(it, true) }
    val onDataStateChangedEvent = _dataStateMediatorLiveData.map { Event(it, true) }
    val onShowItemEvent = _onShowItemAction.map { Event(it) }
    val onCreateItemEvent = _onCreateItemAction.map { Event(it) }
    val onDeletingConfirmationEvent = _deletingConfirmationAction.map { Event(it) }
    val onDeletingItemStateEvent = _deletingItemState.map { Event(it) }
    val onEditEnabledStateChangedEvent =
        _permissionsState.map { Event(it.isEditEnabled, true) }
    val onPracticeEnabledStateChangedEvent =
        _permissionsState.map { Event(it.isPracticeEnabled, true) }
    val onStartPracticeEvent = _onPracticeAction.map { Event(it) }
    val onPermissionDeniedEvent = _onPermissionDeniedAction.map { Event(it) }
    val onExitEvent = _onExitAction.asEventLiveData()

    /**
     * Snapshot of the current name, edit permission and selection. An unknown permission counts as
     * edit disabled.
     */
    internal fun getEditMode(): EditModeState {
        return EditModeState(
            _categoryNameLiveData.value,
            isEditEnabled = _permissionsState.value?.isEditEnabled.orFalse(),
            _selectedItemsIdsLiveData.value?.value
        )
    }

    /**
     * Example: items with ids 3 and 5, selection [5] and SUCCESS give two Items, with only 5
     * marked selected. No items with a non-FAILED state give a single EmptyItem. No items with
     * FAILED give an empty list, so DataState can present the failure instead of an empty
     * placeholder. The result is wrapped in Optional because the Rx stream cannot carry null.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<CustomQuestionListItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val items = dataBundle.items.orEmpty()
            val list = mutableListOf<CustomQuestionListItemPresentationEntity>()
            if (items.isEmpty() && dataBundle.loadingState?.status != LoadingState.Status.FAILED) {
                list.add(
                    CustomQuestionListItemPresentationEntity.EmptyItem(
                        isCanEdit = dataBundle.permissionsState?.isEditEnabled.orFalse()
                    )
                )
            } else {
                val newItems = items.map { item ->
                    item.copy(isSelected = dataBundle.selectedItems?.contains(item.id).orFalse())
                }
                list.addAll(newItems.map(CustomQuestionListItemPresentationEntity::Item))
            }
            return@fromCallable Optional(
                DataState.createByLoadingState(
                    list.toList(),
                    dataBundle.loadingState
                )
            )
        }
    }

    init {
        // Rebuild the list presentation off the main thread, at most once per burst of updates
        _updateSubject.debounce(300L, TimeUnit.MILLISECONDS)
            .switchMap(::getDataStateAsync)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state -> _dataStateMediatorLiveData.value = state.value },
                {}
            )
            .unsubscribeOnDestroy()
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    fun updatePermissions() {
        val objectPermission =
            session.sessionData.permissions?.getObjectPermission(Permissions.PermissionType.QuestionCategory, categoryId)
        // When the session has no permission entry for this category, the previous state is kept
        // unchanged.
        objectPermission?.run {
            _permissionsState.value = PermissionsState(canWrite, canExecutePractice)
        }
    }

    /**
     * allowEmptyPresent is false on first display, so an empty cache does not replace the list
     * before the network answers. It is true after a deletion, so a list emptied by the delete is
     * shown.
     */
    internal fun updateByCachedCategories(allowEmptyPresent: Boolean) {
        RxHelper.safeSubscribeIO(
            session.customQuestionsService.getCachedQuestions(categoryId)
                .map {
                    val mapper = CustomQuestionViewEntity.Mapper()
                    Optional(it.value?.map { question -> mapper.fromEntity(question) })
                },
            RxHelper.RxSubscriber<Optional<List<CustomQuestionViewEntity>>> {
                if (allowEmptyPresent || it.value?.isNotEmpty().orFalse()) {
                    _itemsLiveData.value = it.value
                }
            }
        ).unsubscribeOnDestroy()
    }

    fun update() {
        updatePermissions()
        // Prevents a second parallel load while one is still RUNNING.
        if (_itemsLoadingState.value?.status != LoadingState.Status.RUNNING) {
            loadItems()
        }
    }

    private fun loadItems() {
        _itemsLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.customQuestionsService.updateCustomQuestions(categoryId)
                .map {
                    val mapper = CustomQuestionViewEntity.Mapper()
                    Optional(it.value?.map { question -> mapper.fromEntity(question) })
                },
            RxHelper.RxSubscriber<Optional<List<CustomQuestionViewEntity>>> {
                _itemsLiveData.value = it.value
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            RxHelper.RxSubscriber<Throwable> {
                // A PermissionsChangedError carries the refreshed user info. If that info still
                // grants read access to this category, the load is retried. Any other error, or
                // lost access, ends in ERROR.
                val isAccessibleAfter = (it as? PermissionsChangedError)?.userInfo
                    ?.permissions
                    ?.getObjectPermission(Permissions.PermissionType.QuestionCategory, categoryId)
                    ?.canRead
                if (isAccessibleAfter.orFalse()) {
                    loadItems()
                } else {
                    _itemsLoadingState.value = LoadingState.ERROR(it)
                }
            }
        ).unsubscribeOnDestroy()
    }

    fun back() {
        // A non-null selection, even an empty one, means selection mode. Back leaves that mode
        // first and only exits on the next press.
        if (_selectedItemsIdsLiveData.value?.value != null) {
            _selectedItemsIdsLiveData.value = Optional(null)
        } else {
            _onExitAction.call()
        }
    }

    fun onShowItem(item: CustomQuestionViewEntity) {
        _onShowItemAction.value = item
    }

    fun onAdd() {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            _onCreateItemAction.value = ItemBundle(
                categoryId = categoryId,
                _categoryNameLiveData.value
            )
        }
    }

    /**
     * Taps toggle selection only while in selection mode with edit rights. Otherwise a tap opens
     * the item.
     */
    fun onItemSelected(item: CustomQuestionViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()
            && _selectedItemsIdsLiveData.value?.value != null
        ) {
            onItemSelectedForEdit(item)
        } else {
            _onShowItemAction.value = item
        }
    }

    fun onItemSelectedForEdit(item: CustomQuestionViewEntity) {
        if (_permissionsState.value?.isEditEnabled.orFalse()) {
            // Starting from an empty list when there is no selection, so a long-press enters
            // selection mode.
            val items = _selectedItemsIdsLiveData.value?.value?.toMutableList() ?: mutableListOf()
            if (items.contains(item.id)) {
                items.remove(item.id)
            } else {
                // Only adding an item is checked against its access level. Removing an item is
                // always allowed.
                val accessLevel = session.getItemAccessType(item.systemAccessLevel, item.restaurants?.map { it.id }.orEmpty())
                if (accessLevel != Permissions.IntItemAccessType.AVAILABLE) {
                    _onPermissionDeniedAction.value = PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessLevel)
                } else {
                    items.add(item.id)
                }
            }
            // Written even after a denial, so the selection mode still switches on with the
            // unchanged list.
            _selectedItemsIdsLiveData.value = Optional(items)
        }
    }

    fun onDeleteSelectedItemsWithConfirmation() {
        _selectedItemsIdsLiveData.value?.value?.let { items ->
            if (items.isNotEmpty()) {
                // Posts the number of selected items so the confirmation can show the count.
                _deletingConfirmationAction.value = items.size
            }
        }
    }

    fun onDeleteSelectedItemsConfirmed() {
        _selectedItemsIdsLiveData.value?.value?.let { items ->
            if (items.isNotEmpty()) {
                deleteSelectedItems(items)
            }
        }
    }

    private fun deleteSelectedItems(selectedItems: List<Int>) {
        _deletingItemState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.customQuestionsService.deleteCustomQuestion(
                selectedItems
            ),
            RxHelper.RxSubscriber<Optional<Boolean>> {
                // Success leaves selection mode and reloads from the cache with empty allowed, so
                // the list reflects the deletion.
                _selectedItemsIdsLiveData.value = Optional(null)
                updateByCachedCategories(true)
                _deletingItemState.value = LoadingState.SUCCESS
            },
            RxHelper.RxSubscriber<Throwable> {
                // Mirrors the load retry, but requires write access before deleting the same ids
                // again.
                val isAccessibleAfter =
                    (it as? PermissionsChangedError)?.userInfo?.permissions
                        ?.getObjectPermission(Permissions.PermissionType.QuestionCategory, categoryId)
                        ?.canWrite
                if (isAccessibleAfter.orFalse()) {
                    deleteSelectedItems(selectedItems)
                } else {
                    _deletingItemState.value = LoadingState.ERROR(it)
                }
            }
        ).unsubscribeOnDestroy()
    }

    data class EditModeState(
        val categoryName: String?,
        val isEditEnabled: Boolean = false,
        val selectedItems: List<Int>?
    )

    /**
     * Immutable snapshot of the inputs that getDataStateAsync needs.
     */
    private data class DataBundle(
        val items: List<CustomQuestionViewEntity>?,
        val selectedItems: List<Int>?,
        val loadingState: LoadingState?,
        val permissionsState: PermissionsState? = PermissionsState()
    )

    /**
     * Both flags default to false, so an absent permission means no editing and no practice.
     */
    private data class PermissionsState(
        val isEditEnabled: Boolean = false,
        val isPracticeEnabled: Boolean = false
    )

    /**
     * itemId defaults to -1. onAdd builds it without an id, for a new question.
     */
    data class ItemBundle(
        val categoryId: Int,
        val categoryName: String?,
        val itemId: Int = -1
    )
}
