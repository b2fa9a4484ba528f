/*
 * Lets the user pick additional materials from a list loaded over the network, filtered by type,
 * exclusions, a search query and a show-only-selected switch, and returns the chosen items. Any
 * change to those inputs makes QueryResultLiveData snapshot them into a DataBundle and push it to
 * _updateSubject. That stream waits 300 ms of quiet, then getDataStateAsync builds a flat list of
 * type headers, category headers and material rows, which is delivered on the main thread. Typed
 * text takes a separate debounced path into _queryValueLiveData. Most of the inputs are kept in
 * the SavedStateHandle.
 */
package com.zaltador.mrtomato.ui.categories.materials.select

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryItemViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialTypeCategoryViewEntity
import com.zaltador.mrtomato.ui.categories.materials.select.adapter.AdditionalMaterialsPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AdditionalMaterialsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Items that must never appear in the list, read from saved state; this class only reads them.
     */
    private val _excludedItems =
        handle.getLiveData<List<AdditionalMaterialViewEntity>>("KEY_EXCLUDED_ITEMS", listOf())
    /**
     * The current selection, toggled by onMaterialSelected and returned by onResult.
     */
    private val _selectedItems =
        handle.getLiveData<List<AdditionalMaterialViewEntity>>("KEY_ITEMS", listOf())
    /**
     * Material type ids to show; an empty list means every type is shown.
     */
    private val _types = handle.getLiveData<List<Int>>("KEY_TYPES", listOf())
    private val _showOnlySelectedItems = handle.getLiveData(KEY_SHOW_ONLY_SELECTED, false)
    private val _querySubject = PublishSubject.create<String>()
    private val _isQueryMode = handle.getLiveData(KEY_IS_QUERY_MODE, false)
    /**
     * Has no default, so it holds null until the first query arrives; onQueryChangedEvent touches
     * it during construction.
     */
    private val _queryValueLiveData by lazy { handle.getLiveData<String>(KEY_QUERY) }
    private val _loadingState = MutableLiveData<LoadingState>()
    /**
     * Starts a load whenever an observer becomes active and no materials are held, so a failed
     * load, or a response without items, is retried on the next activation.
     */
    private val _materialsLiveData = MutableLiveDataWithActiveCallback<List<MaterialTypeCategoryViewEntity>?> {
        if (it.value == null) {
            loadMaterials()
        }
    }
    private val _updateSubject = PublishSubject.create<DataBundle>()
    /**
     * Each source calls update(), which snapshots every input at once, so one rebuild sees a
     * consistent state. Loading state is not deduplicated, so each state change forces a rebuild.
     */
    private val _queryResultLiveData = QueryResultLiveData().apply {
        addSource(_loadingState) { update() }
        addSource(_queryValueLiveData.distinctUntilChanged()) { update() }
        addSource(_materialsLiveData.distinctUntilChanged()) { update() }
        addSource(_excludedItems.distinctUntilChanged()) { update() }
        addSource(_selectedItems.distinctUntilChanged()) { update() }
        addSource(_showOnlySelectedItems.distinctUntilChanged()) { update() }
    }
    private val _onQueryClearedAction = EventMutableLiveDataVoid()
    private val _onShowKeyboardAction = EventMutableLiveDataVoid()
    private val _onResultAction = EventMutableLiveData<List<AdditionalMaterialViewEntity>>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onQueryMode = _isQueryMode.distinctUntilChanged()
    val onQueryChangedEvent = _queryValueLiveData.distinctUntilChanged().map { Event(it, true) }
    val onShowOnlySelectedStateChanged = _showOnlySelectedItems.asLiveData()
    val onDataStateChanged = _queryResultLiveData.map { Event(it, true) }
    val onQueryClearedEvent = _onQueryClearedAction.asEventLiveData()
    val onShowKeyBoardEvent = _onShowKeyboardAction.asEventLiveData()
    val onResultEvent = _onResultAction.asEventLiveData()
    val onExitEvent = _onExitAction.asEventLiveData()

    /**
     * Keystrokes within 300 ms collapse into the last one: typing "to" then "tom" quickly emits
     * only "tom". Repeats of the last emitted text are dropped.
     */
    init {
        unsubscribeOnDestroy(
            _querySubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { Observable.just(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _queryValueLiveData.value = it }
        )
        // Bursts of input changes, such as a load finishing while the selection changes, produce
        // one rebuild 300 ms after the last change. switchMap follows only the newest bundle.
        unsubscribeOnDestroy(
            _updateSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { getDataStateAsync(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _queryResultLiveData.value = it.value }
        )
    }

    /**
     * Ignores calls while a load is running. On success the mapped list is stored before SUCCESS
     * is set, so both changes reach the mediator.
     */
    fun loadMaterials() {
        if (_loadingState.value == LoadingState.RUNNING) return
        _loadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.networkService.getMaterials()
                    .map { materials ->
                        materials.optional.value?.items?.map { MaterialTypeCategoryViewEntity.Mapper().fromEntity(it) }.asOptional()
                    },
                RxHelper.RxSubscriber {
                    // Null when the response carried no items, which leaves the list unloaded for
                    // the active callback.
                    _materialsLiveData.value = it.value
                    _loadingState.value = LoadingState.SUCCESS
                },
                RxHelper.RxSubscriber<Throwable> { _loadingState.value = LoadingState.ERROR(it) }
            )
        )
    }

    /**
     * Builds the list synchronously inside fromCallable on the thread that emits the debounced
     * bundle. For each type it keeps only the categories that still have items after filtering. It
     * then adds a CategoryType header, and for each kept category a Category header followed by
     * its Material rows.
     */
    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<AdditionalMaterialsPresentationEntity>>>> {
        return Observable.fromCallable {
            val items = mutableListOf<AdditionalMaterialsPresentationEntity>()
            val materials = dataBundle.items.orEmpty().let { materials ->
                materials
            }
            // Trimmed for matching only; EmptyItem receives the untrimmed query.
            val query = dataBundle.query?.trim().orEmpty()
            // Null and empty both mean no type filter.
            val types = _types.value.orEmpty().takeIf { it.isNotEmpty() }
            materials
                .let { dataItems -> types?.let { types -> dataItems.filter { it.type in types } } ?: dataItems }
                .forEach { materialType ->
                    val categories = mutableListOf<MaterialCategoryViewEntity>()
                    // Keyed by category id, so the header loop can find each kept category's
                    // filtered items.
                    val materialsMap = mutableMapOf<Int?, List<MaterialCategoryItemViewEntity>>()
                    materialType.categories.orEmpty().forEach { category ->
                        val materials = category.items.orEmpty()
                            .let { materials -> materials.filterNot { dataBundle.excludedItems.isCategoryItemExcluded(it) } }
                            .let { materials ->
                                when {
                                    // With query "sal" and show-only-selected on, "Salt" stays
                                    // only if it is selected, while unselected "Salt" and selected
                                    // "Sugar" are both dropped. Matching ignores case, and items
                                    // with a null name never match.
                                    query.isNotEmpty() && dataBundle.isShowOnlySelected -> {
                                        materials.filter { material -> material.name?.contains(query, ignoreCase = true).orFalse() && dataBundle.selectedItems.isCategoryItemSelected(material) }
                                    }
                                    query.isNotEmpty() -> {
                                        materials.filter { material -> material.name?.contains(query, ignoreCase = true).orFalse() }
                                    }
                                    dataBundle.isShowOnlySelected -> {
                                        materials.filter { dataBundle.selectedItems.isCategoryItemSelected(it) }
                                    }
                                    else -> materials
                                }
                            }.takeIf { it.isNotEmpty() }
                            ?: return@forEach
                        categories.add(category)
                        materialsMap[category.id] = materials
                    }
                    if (categories.isNotEmpty()) {
                        items.add(AdditionalMaterialsPresentationEntity.CategoryType(materialType.type))
                        categories.forEach { category ->
                            materialsMap[category.id]?.let { categoryItems ->
                                items.add(AdditionalMaterialsPresentationEntity.Category(category.id, category.name))
                                items.addAll(categoryItems.map { categoryItem ->
                                    AdditionalMaterialsPresentationEntity.Material(
                                        material = categoryItem,
                                        query = query,
                                        isSelected = dataBundle.selectedItems.isCategoryItemSelected(categoryItem)
                                    )
                                })
                            }
                        }
                    }
                }
            // Guarantees a non-empty list, so the view can show an empty placeholder for the
            // current query.
            if (items.isEmpty()) {
                items.add(
                    AdditionalMaterialsPresentationEntity.EmptyItem(dataBundle.query)
                )
            }
            // Pairs the rows with the loading state captured in the bundle, so a result built
            // while loading still reflects that state.
            Optional(
                DataState.createByLoadingState(
                    items.toList(),
                    dataBundle.loadingState
                )
            )
        }
    }

    /**
     * Items are identified by type, category id and id together; a null list selects nothing.
     */
    private fun List<AdditionalMaterialViewEntity>?.isCategoryItemSelected(item: MaterialCategoryItemViewEntity): Boolean {
        return this?.any {
            it.type == item.type && it.categoryId == item.categoryId && it.id == item.id
        }.orFalse()
    }

    /**
     * Same identity test as selection, applied to the excluded list.
     */
    private fun List<AdditionalMaterialViewEntity>?.isCategoryItemExcluded(item: MaterialCategoryItemViewEntity): Boolean {
        return this?.any {
            it.type == item.type && it.categoryId == item.categoryId && it.id == item.id
        }.orFalse()
    }

    /**
     * Writes only on an actual change, to avoid needless saved-state updates.
     */
    fun onShowOnlySelected(state: Boolean) {
        if (_showOnlySelectedItems.value.orFalse() != state) {
            _showOnlySelectedItems.value = state
        }
    }

    /**
     * Leaving query mode clears the query at once, for an immediate rebuild. It also sends ""
     * through the debounced stream, so its duplicate check no longer remembers the old text and
     * retyping the same query later still gets through.
     */
    fun onQueryModeStateChanged(state: Boolean) {
        if (_isQueryMode.value.orFalse() != state) {
            _isQueryMode.value = state
            if (state.not()) {
                _queryValueLiveData.value = ""
                _querySubject.onNext("")
            }
        }
    }

    /**
     * Goes through the debounce rather than setting the value directly.
     */
    fun onQuery(query: String) {
        _querySubject.onNext(query)
    }

    /**
     * Toggles membership: an item that matches by type, category id and id is removed, otherwise a
     * copy is appended at the end, so selection order is kept.
     */
    fun onMaterialSelected(item: MaterialCategoryItemViewEntity) {
        val data = AdditionalMaterialViewEntity(
            item.type,
            item.categoryId,
            item.categoryName,
            item.id,
            item.name,
            item.image
        )
        // A null selection list is treated like no match.
        val index = _selectedItems.value?.indexOfFirst {
            it.type == data.type && it.categoryId == data.categoryId && it.id == data.id
        } ?: Int.NO_ITEM
        if (index == Int.NO_ITEM) {
            _selectedItems.value = _selectedItems.value.orEmpty() + data
        } else {
            _selectedItems.value = (_selectedItems.value?.toMutableList()?.apply {
                removeAt(index)
            }).orEmpty()
        }
    }

    /**
     * Emits the current selection once, or an empty list when nothing is selected.
     */
    fun onResult() {
        _onResultAction.call(
            _selectedItems.value.orEmpty()
        )
    }

    /**
     * Back first leaves query mode and exits only when not searching.
     */
    fun onBack() {
        if (_isQueryMode.value.orFalse()) {
            onQueryModeStateChanged(false)
        } else {
            _onExitAction.call()
        }
    }

    /**
     * Inner, so update() can read the view model's live data and subject.
     */
    private inner class QueryResultLiveData : MediatorLiveData<DataState<List<AdditionalMaterialsPresentationEntity>>>() {
        fun update() {
            _updateSubject.onNext(
                DataBundle(
                    query = _queryValueLiveData.value,
                    items = _materialsLiveData.value,
                    selectedItems = _selectedItems.value,
                    excludedItems = _excludedItems.value,
                    isShowOnlySelected = _showOnlySelectedItems.value.orFalse(),
                    loadingState = _loadingState.value
                )
            )
        }
    }

    /**
     * Immutable snapshot, so the background build never reads live data while it is changing.
     */
    private data class DataBundle(
        val query: String? = null,
        val items: List<MaterialTypeCategoryViewEntity>?,
        val selectedItems: List<AdditionalMaterialViewEntity>?,
        val excludedItems: List<AdditionalMaterialViewEntity>?,
        val isShowOnlySelected: Boolean,
        val loadingState: LoadingState?
    )

    /**
     * Saved-state keys for the query mode, the query text and the show-only-selected switch.
     */
    companion object {
        const val KEY_IS_QUERY_MODE = "KEY_IS_QUERY_MODE"
        const val KEY_QUERY = "KEY_QUERY"
        const val KEY_SHOW_ONLY_SELECTED = "KEY_SHOW_ONLY_SELECTED"
    }

}
