/*
 * Backs a menu search screen. It loads dish and/or wine menu items chosen by type codes from saved
 * state, filters them by a debounced query, and publishes the result as a DataState wrapped in an
 * Event. The loading state, the query value and the item list are three live data sources, and a
 * change in any of them pushes a snapshot bundle into an update subject. That subject is debounced
 * and mapped to a presentation list off the main thread, and the result is posted back on the main
 * thread. Keyboard, clear, selection and exit requests are forwarded as events.
 */
package com.zaltador.mrtomato.ui.categories.menu.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.search.adapter.SearchMenuItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

class SearchMenuItemsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Each saved-state list falls back to empty when its key is absent. An empty type list means
     * loadMenuItems makes no requests and reports SUCCESS without setting any items.
     */
    private val menuItemTypes = handle["KEY_MENU_ITEM_TYPE"] ?: emptyList<Int>()
    private val excludeDishIdsList = handle["KEY_EXCLUDED_IDS"] ?: emptyList<Int>()
    private val excludeWineIdsList = handle["KEY_EXCLUDED_WINE_IDS"] ?: emptyList<Int>()
    private val querySubject = PublishSubject.create<String>()
    /**
     * Each emission is a full snapshot of query, items and loading state, so the debounced
     * pipeline only ever needs the latest bundle.
     */
    private val _updateSubject = PublishSubject.create<DataBundle>()
    private val _loadingState = MutableLiveData<LoadingState>()
    private val _queryValueLiveData = MutableLiveData<String>()

    // Loads the menu items once the live data becomes active and has no value yet
    private val _menuItemsLiveData: MutableLiveData<List<MenuItemPairViewEntity>> by lazy {
        MutableLiveDataWithActiveCallback<List<MenuItemPairViewEntity>> {
            // The null check keeps a later activation from reloading items that are already
            // present.
            if (_menuItemsLiveData.value == null)
                loadMenuItems()
        }
    }

    private val _onQueryClearedAction = EventMutableLiveDataVoid()
    private val _onShowKeyboardAction = EventMutableLiveDataVoid()
    private val _onSelectedItemAction = EventMutableLiveData<MenuItemPairViewEntity>()
    private val _onExitAction = EventMutableLiveDataVoid()

    /**
     * All three sources build the same bundle from the current values. Whichever one changes, the
     * mapper sees a consistent snapshot, and bursts from several sources within 300 ms collapse
     * into one result.
     */
    private val _queryResultLiveData =
        MediatorLiveData<DataState<List<SearchMenuItemPresentationEntity>>>().apply {
            addSource(_loadingState) {
                _updateSubject.onNext(DataBundle(
                    query = _queryValueLiveData.value,
                    items = _menuItemsLiveData.value,
                    loadingState = _loadingState.value
                ))
            }

            addSource(_queryValueLiveData) {
                _updateSubject.onNext(DataBundle(
                    query = _queryValueLiveData.value,
                    items = _menuItemsLiveData.value,
                    loadingState = _loadingState.value
                ))
            }

            addSource(_menuItemsLiveData) {
                _updateSubject.onNext(DataBundle(
                    query = _queryValueLiveData.value,
                    items = _menuItemsLiveData.value,
                    loadingState = _loadingState.value
                ))
            }
        }

    val onDataStateChanged: LiveData<Event<DataState<List<SearchMenuItemPresentationEntity>>>> =
        _queryResultLiveData.map { Event(it, true) }

    val onQueryClearedEvent = _onQueryClearedAction.asEventLiveData()
    val onShowKeyBoardEvent = _onShowKeyboardAction.asEventLiveData()
    val onSelectedItemEvent = _onSelectedItemAction.asEventLiveData()
    val onExitEvent = _onExitAction.asEventLiveData()

    init {
        // Queries arrive already trimmed. They are debounced by 300 ms and identical repeats are
        // dropped, so typing "pa" then "pas" within 300 ms yields only "pas". The switchMap passes
        // each value through unchanged.
        val d1 = querySubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap {
                Observable.just(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _queryValueLiveData.value = it
            }
        unsubscribeOnDestroy(d1)
        // Waiting for 300 ms of quiet merges close updates into one computation. For example, the
        // item list and the SUCCESS state set one after the other at the end of a load produce a
        // single result.
        val d2 = _updateSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .switchMap {
                return@switchMap getDataStateAsync(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _queryResultLiveData.value = it.value
            }
        unsubscribeOnDestroy(d2)
        // The keyboard request is fired once, when the view model is constructed.
        _onShowKeyboardAction.call()
    }

    private fun getDataStateAsync(dataBundle: DataBundle): Observable<Optional<DataState<List<SearchMenuItemPresentationEntity>>>> =
        Observable.fromCallable {
            val resultList = mutableListOf<SearchMenuItemPresentationEntity>()
            // Null items, meaning nothing has loaded yet, are treated as empty, so the result is
            // an EmptyItem until the load finishes.
            var items = dataBundle.items ?: emptyList()
            val queryValue = dataBundle.query
            val queryString = queryValue?.trim()?.toString() ?: ""

            // Matching is a case-insensitive prefix test. The query "sal" keeps "Salmon" and
            // "salad" but not "Caesar salad", and items with a null name are dropped. Matches are
            // re-sorted by their name lowercased in the app locale. A blank query keeps the full
            // list in the order loadMenuItems gave it.
            if (queryString.isNotEmpty()) {
                items = items.asSequence()
                    .filter { pair ->
                        (pair.name?.startsWith(queryString, ignoreCase = true)) == true
                    }.sortedBy { pair ->
                        (pair.name?.toLowerCase(Locale(session.localeService.appLocale)))
                    }.toList()
            }

            if (items.isEmpty()) {
                resultList.add(SearchMenuItemPresentationEntity.EmptyItem(dataBundle.query))
            } else {
                resultList.addAll(
                    items.map { item ->
                        SearchMenuItemPresentationEntity.Item(
                            item = item,
                            query = queryString
                        )
                    }
                )
            }
            // The state is built from the bundle's loading state, which is null until the first
            // load starts.
            return@fromCallable Optional(
                DataState.createByLoadingState(
                    data = resultList.toList(),
                    loadingState = dataBundle.loadingState
                )
            )
        }

    fun loadMenuItems() {
        // A call made while a load is RUNNING is ignored, so repeated onQuery calls during a load
        // do not stack requests.
        if (_loadingState.value == LoadingState.RUNNING) {
            return
        }
        _loadingState.value = LoadingState.RUNNING
        val requests = mutableListOf<Observable<*>>()
        // Only codes 1 and 2 add a request, and any other code is skipped.
        menuItemTypes.forEach { type ->
            when (type) {
                // dishes
                1 -> {
                    requests.add(session.menuService.getAllMenuItems())
                }
                // wines
                2 -> {
                    requests.add(session.alcoholService.getAlcoholMenuItems())
                }
            }
        }
        if (requests.isEmpty()) {
            _loadingState.value = LoadingState.SUCCESS
        } else {
            // zipIterable combines the first emission of every request into one array, so the list
            // is built only after all requests have answered. An error reaches the second
            // subscriber, which stores it as an ERROR state.
            val d = RxHelper.safeSubscribeIO(
                Observable.zipIterable(
                    requests,
                    { t: Array<Any?> -> return@zipIterable t }, true,
                    Flowable.bufferSize()
                ),
                object : RxHelper.RxSubscriber<Array<Any?>> {

                    override fun func(result: Array<Any?>) {
                        val builder = mutableListOf<MenuItemPairViewEntity>()
                        result.forEach {
                            // Each entry is expected to be an Optional holding a list, and
                            // anything else is skipped. Both the dish and alcohol filters run on
                            // every list, so the order of results in the array does not matter.
                            val items = (it as? Optional<*>)?.value as? List<*>
                            items?.let { list ->
                                val dishes = list.filterIsInstance<DishMenuItem>()
                                    .map { item ->
                                        MenuItemPairViewEntity.from(item)
                                    }
                                val wines = list.filterIsInstance<AlcoholMenuItem>()
                                    .map { item ->
                                        MenuItemPairViewEntity.from(item)
                                    }
                                // Dish ids are checked only against the dish exclusion list and
                                // wine ids only against the wine list.
                                dishes.forEach { dish ->
                                    if (dish.id !in excludeDishIdsList) {
                                        builder.add(dish)
                                    }
                                }
                                wines.forEach { wine ->
                                    if (wine.id !in excludeWineIdsList) {
                                        builder.add(wine)
                                    }
                                }
                            }
                        }

                        if (builder.size > 1) {
                            // The sort compares raw names, so it is case-sensitive, and items with
                            // a null name come first.
                            builder.sortBy { it.name }
                        }
                        // The items are set before SUCCESS. Both changes hit the mediator, but the
                        // debounce turns them into one result.
                        _menuItemsLiveData.value = builder
                        _loadingState.value = LoadingState.SUCCESS
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable) {
                        _loadingState.value = LoadingState.ERROR(t)
                    }
                }
            )
            unsubscribeOnDestroy(d)
        }
    }

    fun onQuery(query: String) {
        querySubject.onNext(query.trim())
        when {
            // A query starts a load when items never arrived, including after an ERROR, or when
            // they came back empty. The RUNNING guard in loadMenuItems prevents overlapping loads.
            _menuItemsLiveData.value == null -> {
                loadMenuItems()
            }
            _menuItemsLiveData.value!!.isEmpty() -> {
                loadMenuItems()
            }
            else -> {}
        }
    }

    fun onClearQuery() {
        _onQueryClearedAction.call()
    }

    fun onSearchItemSelected(item: MenuItemPairViewEntity) {
        _onSelectedItemAction.call(item)
    }

    fun onBack() {
        _onExitAction.call()
    }

    private data class DataBundle(
        val query: String? = null,
        val items: List<MenuItemPairViewEntity>?,
        val loadingState: LoadingState?
    )
}
