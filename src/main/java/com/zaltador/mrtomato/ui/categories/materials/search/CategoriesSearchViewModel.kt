/*
 * Backs a search over material types, their categories and the categories' items. Raw query text
 * goes through a debounced Rx subject into a saved-state LiveData. The query, the loaded materials
 * and the loading state feed a mediator that sends a snapshot to a second debounced subject. That
 * subject filters the materials on a background scheduler and publishes a flat list wrapped in a
 * DataState. Materials load on demand when a query arrives and none are held.
 */
package com.zaltador.mrtomato.ui.categories.materials.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialTypeCategoryViewEntity
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchItemPresentationEntity.CategoryChildItem
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchItemPresentationEntity.CategoryItem
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchItemPresentationEntity.EmptyItem
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchItemPresentationEntity.MaterialTypeItem
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class CategoriesSearchViewModel(session: Session,
                                handle: SavedStateHandle)
    : BaseSessionViewModel(session) {

    companion object {
        const val KEY_QUERY = "KEY_QUERY"
    }

    /**
     * Snapshot of all three inputs at the moment any one changed; null fields mean that input has
     * not been set yet.
     */
    internal data class DataBundle(val query: String? = null,
                                   val items: List<MaterialTypeCategoryViewEntity>?,
                                   val loadingState: LoadingState?)

    private val querySubject: PublishSubject<String> = PublishSubject.create()
    private val _updateSubject: PublishSubject<DataBundle> = PublishSubject.create()

    private val _loadingState = MutableLiveData<LoadingState>()
    /**
     * Stored in the SavedStateHandle under KEY_QUERY, so the last settled query is restored with
     * the handle; it is created during construction anyway because the mediator below adds it as a
     * source.
     */
    private val _queryValueLiveData: MutableLiveData<String> by lazy { handle.getLiveData<String>(KEY_QUERY) }
    private val _materialsLiveData = MutableLiveData<List<MaterialTypeCategoryViewEntity>>()

    private val _onQueryClearedAction = EventMutableLiveDataVoid()
    private val _onShowKeyboardAction = EventMutableLiveDataVoid()
    private val _onExitAction = EventMutableLiveDataVoid()

    // Any change of query, materials or loading state triggers a rebuild of the search result
    private val _queryResultLiveData: MediatorLiveData<DataState<List<CategoriesSearchItemPresentationEntity>>> =
        MediatorLiveData<DataState<List<CategoriesSearchItemPresentationEntity>>>()
            .apply {
                // Reads the current value of every source, not only the one that fired, so each
                // bundle is a full state; the mediator's own value is set only by the subscription
                // in init, and its sources are active only while the mediator is observed, here
                // through onDataStateChanged.
                fun update() = _updateSubject.onNext(DataBundle(
                    _queryValueLiveData.value,
                    _materialsLiveData.value,
                    _loadingState.value))

                addSource(_loadingState) { update() }
                addSource(_queryValueLiveData) { update() }
                addSource(_materialsLiveData) { update() }
            }

    /**
     * distinctUntilChanged keeps a restored or repeated value from emitting again.
     */
    val onQueryChangedEvent: LiveData<Event<String>> = _queryValueLiveData
        .distinctUntilChanged()
        .map { Event(it, true) }

    val onDataStateChanged: LiveData<Event<DataState<List<CategoriesSearchItemPresentationEntity>>>> =
        _queryResultLiveData.map { Event(it, true) }
    val onQueryClearedEvent: EventLiveDataVoid = _onQueryClearedAction.asEventLiveData()
    val onShowKeyBoardEvent: EventLiveDataVoid = _onShowKeyboardAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    init {
        // With a 300 ms debounce, typing "t", "to", "tom" quickly yields only "tom";
        // distinctUntilChanged then drops the same settled text typed a second time.
        querySubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _queryValueLiveData.value = it }
            .unsubscribeOnDestroy()

        // A second 300 ms debounce, so results can lag up to about 600 ms behind the last
        // keystroke; switchMap drops a filter still running when a newer bundle arrives, and
        // it.value unwraps the Optional.
        _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { getDataStateAsync(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _queryResultLiveData.value = it.value }
            .unsubscribeOnDestroy()

        // The keyboard is requested once, when the view model is created.
        _onShowKeyboardAction.call()
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<CategoriesSearchItemPresentationEntity>>>> = Observable
        .fromCallable {
            val result: MutableList<CategoriesSearchItemPresentationEntity> = mutableListOf()
            val items = dataBundle.items.orEmpty()
            // Trimming makes a whitespace-only query count as empty, but EmptyItem still gets the
            // untrimmed text.
            val query = dataBundle.query?.trim() ?: ""

            // Matching is case-insensitive. Example: type A has category X, whose name matches,
            // and category Y, whose item y1 matches by description. The output is
            // [MaterialTypeItem A, CategoryItem X, CategoryChildItem y1]. All matching categories
            // of a type come first, then all of its matching items, so items are not grouped under
            // their own category.
            when {
                query.isEmpty() -> {
                    result.add(EmptyItem(dataBundle.query))
                }

                else -> {
                    for (category in items) {
                        val mainCategoryItem = mutableListOf<CategoryItem>()
                        val mainCategoryChildItems = mutableListOf<CategoryChildItem>()

                        category.categories?.forEach { categoryViewEntity ->
                            if (categoryViewEntity.name?.contains(query, true).orFalse()) {
                                mainCategoryItem.add(CategoryItem(categoryViewEntity, query))
                            }

                            categoryViewEntity.items?.forEach { categoryItemViewEntity ->
                                if (categoryItemViewEntity.name?.contains(query, true).orFalse()
                                    || categoryItemViewEntity.description?.contains(query, true).orFalse()) {
                                    mainCategoryChildItems.add(CategoryChildItem(categoryItemViewEntity, query))
                                }
                            }
                        }

                        // A type contributes a header only if something inside it matched, so
                        // types with no matches do not appear.
                        if (mainCategoryItem.isNotEmpty() || mainCategoryChildItems.isNotEmpty()) {
                            result.add(MaterialTypeItem(category))
                            result.addAll(mainCategoryItem)
                            result.addAll(mainCategoryChildItems)
                        }
                    }

                    // If no type matched at all, a single EmptyItem is shown instead of an empty
                    // list.
                    if (result.isEmpty()) {
                        result.add(EmptyItem(dataBundle.query))
                    }
                }
            }

            // The loading state travels with the list, so the view can show results together with
            // a running or failed load.
            Optional(DataState.createByLoadingState(result.toList(), dataBundle.loadingState))
        }

    fun loadMaterials() {
        // Prevents overlapping requests while one is already running.
        if (_loadingState.value == LoadingState.RUNNING) {
            return
        }

        // Set before subscribing, so the mediator rebuilds with RUNNING.
        _loadingState.value = LoadingState.RUNNING

        // A response without items maps to an empty Optional, so the materials become null and
        // later queries try loading again.
        RxHelper
            .safeSubscribeIO(
                session.networkService.getMaterials()
                    .map { _materials ->
                        _materials.optional.value?.items
                            ?.map { MaterialTypeCategoryViewEntity.Mapper().fromEntity(it) }
                            .asOptional()
                    },

                object : RxHelper.RxSubscriber<Optional<List<MaterialTypeCategoryViewEntity>>> {
                    override fun func(data: Optional<List<MaterialTypeCategoryViewEntity>>) {
                        // Materials are set before SUCCESS. The two resulting bundles fall inside
                        // one debounce window, so normally only the second is filtered.
                        _materialsLiveData.value = data.value
                        _loadingState.value = LoadingState.SUCCESS
                    }
                },

                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(data: Throwable) {
                        // On error the previously loaded materials are kept; only the loading
                        // state changes.
                        _loadingState.value = LoadingState.ERROR(data)
                    }
                }
            )
            .unsubscribeOnDestroy()
    }

    fun onQuery(query: String) {
        querySubject.onNext(query)

        // Loads on the first query, and again on any query while the list is null or empty, for
        // example after an error; loadMaterials ignores the call if a load is running.
        if (_materialsLiveData.value.isNullOrEmpty()) {
            loadMaterials()
        }
    }

    fun onClearQuery() {
        // Only emits the event; the query value itself is not changed here.
        _onQueryClearedAction.call()
    }

    fun onBack() {
        _onExitAction.call()
    }
}
