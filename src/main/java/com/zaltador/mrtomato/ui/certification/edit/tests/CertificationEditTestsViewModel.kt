/*
 * Holds the state of a screen for picking certification test categories and their question-count
 * limits. The edit-mode flag and the selected categories live in the SavedStateHandle, while the
 * full category list is fetched from the certification service. A mediator merges the full list,
 * the selection, the edit flag and the load state into one StateBundle whenever any of them
 * changes. Selection and count callbacks replace the selected list with modified copies, and
 * onApplyChanges filters that list and emits it as a one-shot result event.
 */
package com.zaltador.mrtomato.ui.certification.edit.tests

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

class CertificationEditTestsViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    companion object {
        const val NO_ITEM = -1
    }

    private val _editMode = handle.getLiveData("KEY_IS_EDIT_MODE", false)
    private val _selectedCategories = handle.getLiveData<List<CertificationCategoryItem>>("KEY_TEST_CATEGORIES")
    private val _itemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * The callback requests a load only while no list is held, so a list that has already arrived
     * is not fetched again.
     */
    private val _allItems by lazy { MutableLiveDataWithActiveCallback<List<CertificationCategoryItem>>(true) { if (it.value == null) onLoadItems() } }
    private val _resultAction = EventMutableLiveData<List<CertificationCategoryItem>>()
    private val _itemsMediator = object: MediatorLiveData<StateBundle>() {
        // Marks every loaded category as active or inactive depending on whether it is among the selected ones
        fun merge() {
            // A loaded item that matches a selected entry on both id and type is taken from the
            // selected entry, which keeps the user's questionsCountLimit, and is marked active.
            // Any other loaded item is marked inactive. Items without quizLimits keep null, and an
            // unloaded list yields an empty list.
            val allItems = _allItems.value?.map {
                val item = _selectedCategories.value?.find { selected -> it.id == selected.id && it.type == selected.type }

                item?.copy(quizLimits = item.quizLimits?.copy(
                    quizQuestionsLimit = item.quizLimits.quizQuestionsLimit.copy(isActive = true),
                    quizTimeLimit = item.quizLimits.quizTimeLimit.copy()
                )) ?:  it.copy(quizLimits = it.quizLimits?.copy(
                    quizQuestionsLimit = it.quizLimits.quizQuestionsLimit.copy(isActive = false),
                    quizTimeLimit = it.quizLimits.quizTimeLimit.copy()
                ))
            } ?: emptyList()
            // The flag is inverted, so edit mode true gives isEditEnabled false, and a missing
            // flag gives true.
            val isEditEnabled = !_editMode.value.orFalse()
            // Before any load has started, the state is reported as COLD.
            value = StateBundle(allItems, isEditEnabled, _itemsLoadingState.value ?: LoadingState.COLD)
        }
    }

    val isEditMode = _editMode.distinctUntilChanged()
    val onItemsLoading = _itemsLoadingState.distinctUntilChanged()
    /**
     * Because the bundle is a data class, merges that produce an equal bundle are not emitted
     * again.
     */
    val onItemsChanged = _itemsMediator.distinctUntilChanged().map { Event(it.asOptional(), true) }
    val onResult = _resultAction.asEventLiveData()

    init {
        _itemsMediator.addSource(_editMode) { _itemsMediator.merge() }
        _itemsMediator.addSource(_itemsLoadingState) { _itemsMediator.merge() }
        // Wrapping the selection and the full list in distinctUntilChanged stops reassignments of
        // equal values from triggering a merge.
        _itemsMediator.addSource(_selectedCategories.distinctUntilChanged()) { _itemsMediator.merge() }
        _itemsMediator.addSource(_allItems.distinctUntilChanged()) { _itemsMediator.merge() }
    }

    fun onLoadItems() {
        // The guard keeps a second request from starting while one is still running.
        if (isNotRunning(_itemsLoadingState.value)) loadItems()
    }

    private fun loadItems() {
        _itemsLoadingState.value = LoadingState.RUNNING

        // On success, the list is stored first and the state is set afterwards; each assignment
        // triggers its own merge.
        RxHelper.safeSubscribeIO(session.certificationService.updateCertificationCategoriesItems(),
            { _allItems.value = it.value; _itemsLoadingState.value = LoadingState.SUCCESS },
            {
                when (it) {
                    is PermissionsChangedError -> {
                        // If the refreshed permissions still allow reading certifications, the
                        // request is repeated; otherwise a read-denied error is shown.
                        if (it.userInfo.permissions?.getUIPermission(Permissions.PermissionType.Certifications)?.canRead.orFalse()) {
                            loadItems()
                        } else {
                            _itemsLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                        }
                    }

                    is UnauthorizedError -> {
                        // An unauthorized response is reported as the same read-denied error as a
                        // lost read permission.
                        _itemsLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    }

                    else -> _itemsLoadingState.value = LoadingState.ERROR(it)
                }
            }
        ).unsubscribeOnDestroy()
    }

    fun onItemActiveStateChanged(item: CertificationCategoryItem, isSelected: Boolean) {
        // A newly selected item is stored with its question limit already marked active.
        // Deselecting removes the first entry equal to the item under its equals.
        if (isSelected) _selectedCategories.value = _selectedCategories.value.orEmpty() + item.copy(
            quizLimits = item.quizLimits?.copy(
                quizQuestionsLimit = item.quizLimits.quizQuestionsLimit.copy(isActive = true),
                quizTimeLimit = item.quizLimits.quizTimeLimit.copy()
            )
        )
        else _selectedCategories.value = _selectedCategories.value.orEmpty() - item
    }

    fun onItemValueChanged(item: CertificationCategoryItem, value: String) {
        _selectedCategories.value?.indexOfFirstAndExecute(
            { it.id == item.id && it.type == item.type },
            { position, model ->
                val count = value.toIntOrNull().orZero()
                // Only the entry matching on id and type is replaced, through a copy of the list,
                // so observers receive a new list value.
                _selectedCategories.value = _selectedCategories.value?.toMutableList()?.apply {
                    set(position, model.copy(
                            quizLimits = model.quizLimits?.copy(
                                quizQuestionsLimit = model.quizLimits.quizQuestionsLimit.copy(
                                    questionsCountLimit = count
                                ),
                                quizTimeLimit = model.quizLimits.quizTimeLimit.copy()
                            )
                    ))
                }
            }
        )
    }

    fun onApplyChanges() {
        // A null selection means nothing has been chosen or restored, so no result is emitted.
        if (_selectedCategories.value == null) return

        _resultAction.call(_selectedCategories.value.orEmpty()
            .filter {
                // In edit mode every active entry is kept. Otherwise an entry also needs a count
                // above zero, so an active entry with count 0 is dropped.
                if (_editMode.value.orFalse()) it.quizLimits?.quizQuestionsLimit?.isActive.orFalse()
                else it.quizLimits?.quizQuestionsLimit?.isActive.orFalse() && it.quizLimits?.quizQuestionsLimit?.questionsCountLimit.orZero() > 0
            }
            .map {
                // Every entry that passes the filter is sent marked active.
                it.copy(
                    quizLimits = it.quizLimits?.copy(
                        quizQuestionsLimit = it.quizLimits.quizQuestionsLimit.copy(
                            isActive = true
                        ),
                        quizTimeLimit = it.quizLimits.quizTimeLimit.copy()
                    )
                )
            }
        )
    }

    /**
     * The snapshot the mediator emits, holding the merged items, whether editing is enabled and
     * the current load state.
     */
    data class StateBundle(
        val items: List<CertificationCategoryItem>,
        val isEditEnabled: Boolean,
        val state: LoadingState
    )
}
