/*
 * Backs an ingredient search screen. When the result list first gets an active observer, it
 * fetches ingredients of the type held in saved state, removes excluded ids, sorts them by
 * lowercased name and caches them. Typed queries go through a debounced subject that filters the
 * cache by case-insensitive name prefix and publishes the matches on the main thread. Loading
 * progress, errors and navigation go out as one-shot events. Queries yield results only after a
 * successful load, because the query stream drops input while the cache is empty.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.Pair

class IngredientsSearchViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_QUERY = "KEY_QUERY"
    }

    /**
     * Read from saved state, with defaults of not additional, dish ingredient type and no excluded
     * ids.
     */
    private val isAdditional: Boolean = handle.get<Boolean>("KEY_IS_ADDITIONAL") ?: false
    private val ingredientsType: Int = handle.get<Int>("KEY_INGREDIENT_TYPE") ?: IntIngredientType.DISH_INGREDIENT
    internal val excludedIds: List<Int> = handle.get<List<Int>>("KEY_EXCLUDED_IDS") ?: emptyList()

    /**
     * Loading is lazy. It starts when this live data first gets an active observer, not in init.
     */
    internal val _resultIngredients =
        MutableLiveDataWithActiveCallback<List<IngredientViewEntity>>(onFirstActive = {
            loadIngredients()
        })
    internal val _fabVisibility = MutableLiveData<Boolean>()
    internal val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)

    private val _navigateToIngredientPreviewScreen = EventMutableLiveData<Pair<Int, MenuItemIngredientViewEntity>>()
    private val _navigateToIngredientCreateScreen = EventMutableLiveData<Pair<Int, Boolean>>()

    val resultIngredients: LiveData<List<IngredientViewEntity>> = _resultIngredients.asLiveData()
    val fabVisibility: LiveData<Boolean> = _fabVisibility.asLiveData()
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()
    val navigateToIngredientPreviewScreen: EventLiveData<Pair<Int, MenuItemIngredientViewEntity>> =
        _navigateToIngredientPreviewScreen.asEventLiveData()
    val navigateToIngredientCreateScreen: EventLiveData<Pair<Int, Boolean>> =
        _navigateToIngredientCreateScreen.asEventLiveData()

    private val querySubject = PublishSubject.create<String>()
    /**
     * Stays empty until a load succeeds. Both the reload guard and the query filter test whether
     * it is empty.
     */
    internal var allAvailableIngredients: List<IngredientViewEntity> = emptyList()

    init {
        observeQuerySubject()
    }

    private fun loadIngredients() {
        // no need to reload items if list is not empty
        if (allAvailableIngredients.isNotEmpty()) return

        _displayLoadingState.call(LoadingState.RUNNING)
        val disposable = RxHelper.safeSubscribeIO(
            session.menuService.getIngredients(ingredientsType)
                .map { ingredientsOptional ->
                    ingredientsOptional.value.orEmpty().map { ingredient ->
                        IngredientViewEntity.Mapper().fromEntity(ingredient)
                    }
                },
            object : RxHelper.RxSubscriber<List<IngredientViewEntity>> {
                override fun func(data: List<IngredientViewEntity>) {
                    // Excluded ids are removed before sorting. Names are lowercased with the
                    // session locale so the order ignores case, and null names sort first.
                    allAvailableIngredients = data.filter {
                        !excludedIds.contains(it.id)
                    }.sortedBy {
                        it.name?.toLowerCase(locale)
                    }
                    _resultIngredients.value = allAvailableIngredients
                    _displayLoadingState.call(LoadingState.SUCCESS)
                    // The add button appears only after a successful load.
                    _fabVisibility.value = true
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(data: Throwable) {
                    _displayLoadingState.call(LoadingState.ERROR(data))
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    private fun observeQuerySubject() {
        // Only the last query typed within 300 ms passes: typing "to" then "tom" quickly emits
        // just "tom". Queries arriving before the cache is filled are dropped, not replayed. An
        // identical repeat query is skipped. switchMap discards a slower earlier result once a
        // newer query arrives.
        val disposable = querySubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .filter { allAvailableIngredients.isNotEmpty() }
            .distinctUntilChanged()
            .switchMap { query -> Observable.fromCallable { getItemsByQuery(query) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty query restores the full cached list.
                _resultIngredients.value = it
            }, {
                _displayLoadingState.call(LoadingState.ERROR(it))
            })

        unsubscribeOnDestroy(disposable)
    }

    /**
     * The match is a case-insensitive prefix, so "to" matches "Tomato" and "tofu" but not
     * "Potato". Filtering keeps the cache's order, and the result is sorted again by lowercased
     * name.
     */
    internal fun getItemsByQuery(query: String): List<IngredientViewEntity> {
        return if (query.isEmpty()) {
            allAvailableIngredients
        } else {
            allAvailableIngredients
                .filter {
                    // A null name gives null, which orFalse turns into false, so nameless
                    // ingredients never match a non-empty query.
                    it.name?.startsWith(query, true).orFalse()
                }
                .sortedBy {
                    it.name?.toLowerCase(locale)
                }
        }
    }

    fun onQuery(query: String) {
        // Only feeds the subject. Debouncing and filtering happen in observeQuerySubject.
        querySubject.onNext(query)
    }

    fun onAddNewIngredient() {
        // Passes the ingredient type and the additional flag so the create screen matches this
        // search.
        _navigateToIngredientCreateScreen.call(Pair(ingredientsType, isAdditional))
    }

    fun onIngredientSelected(ingredient: IngredientViewEntity) {
        _navigateToIngredientPreviewScreen.call(Pair(
            ingredientsType,
            MenuItemIngredientViewEntity.fromIngredient(ingredient).apply {
                this.isAdditional = this@IngredientsSearchViewModel.isAdditional
            }
        ))
    }
}
