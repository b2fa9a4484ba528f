/*
 * Collects a new ingredient's name, allergen flag and optional image, checks the name, and submits
 * it through session.menuService.addIngredient. The ingredient type and the additional flag are
 * read from the SavedStateHandle once, at construction. onImageSelected stores the picked URI, and
 * imageMediaObject exposes it as a MediaObject. onApply runs validate and then addIngredient,
 * which sends RUNNING, then SUCCESS or ERROR, through displayLoadingState. When the service
 * returns an ingredient, navigateToIngredientPreviewScreen carries the type and the mapped entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.create

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.Ingredient
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class IngredientCreateViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_MEASUREMENT_TYPE = "KEY_MEASUREMENT_TYPE"
    }

    /**
     * A missing key gives false; this flag is applied only to the entity sent with the navigation
     * event, not to the one submitted.
     */
    private val isAdditional = handle.get<Boolean>("KEY_IS_ADDITIONAL") ?: false

    /**
     * A missing key gives UNKNOWN; the same value goes into the submitted entity and becomes the
     * first element of the navigation pair.
     */
    private val ingredientType = handle.get<Int>("KEY_INGREDIENT_TYPE") ?: IntIngredientType.UNKNOWN

    private val _imageUri = MutableLiveData<Uri?>()
    /**
     * Each URI change is mapped again, and a null URI gives null so no image is shown.
     */
    val imageMediaObject: LiveData<MediaObject?> = _imageUri.map {
        if (it != null) MediaObject(uri = it) else null
    }

    // 0 means no error, 1 marks an empty title
    private var _titleError = MutableLiveData(0)
    var titleError: LiveData<Int> = _titleError.asLiveData()

    // The allergen option is only shown for ingredient type 1
    val isAllergenVisibility = MutableLiveData(ingredientType == IntIngredientType.DISH_INGREDIENT).asLiveData()

    /**
     * Starts at COLD; addIngredient moves it to RUNNING, and then to SUCCESS or ERROR when the
     * request ends.
     */
    private val _displayLoadingState = EventMutableLiveData(LoadingState.COLD)
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()

    private val _navigateToIngredientPreviewScreen = EventMutableLiveData<Pair<Int, MenuItemIngredientViewEntity>>()
    val navigateToIngredientPreviewScreen: EventLiveData<Pair<Int, MenuItemIngredientViewEntity>> =
        _navigateToIngredientPreviewScreen.asEventLiveData()

    fun onImageSelected(uri: Uri?) {
        _imageUri.value = uri
    }

    /**
     * Nothing is sent for an empty name; validate has already set titleError, which the screen can
     * show.
     */
    fun onApply(ingredientName: String, isAllergen: Boolean) {
        if (validate(ingredientName)) {
            addIngredient(ingredientName, isAllergen)
        }
    }

    /**
     * Sets titleError as a side effect and returns whether it is 0, e.g. "" gives 1 and false,
     * while " " gives 0 and true because only the length is checked.
     */
    fun validate(name: String): Boolean {
        _titleError.value = if (name.isEmpty()) 1 else 0

        return _titleError.value == 0
    }

    private fun addIngredient(name: String, isAllergen: Boolean) {
        // RUNNING is sent before the request is built, so progress shows while it runs.
        _displayLoadingState.call(LoadingState.RUNNING)
        val ingredient = MenuItemIngredientViewEntity(
            name = name,
            type = ingredientType,
            isAllergen = isAllergen
        )
        // The image is read from _imageUri at submit time and may be null.
        val observable = session.menuService.addIngredient(ingredient, _imageUri.value)

        RxHelper.safeSubscribeIO(
            observable,
            object : RxHelper.RxSubscriber<Optional<Ingredient>> {
                override fun func(optional: Optional<Ingredient>) {
                    // SUCCESS is sent even if the Optional is empty; navigation happens only when
                    // it holds an ingredient.
                    _displayLoadingState.call(LoadingState.SUCCESS)
                    optional.value?.let {
                        _navigateToIngredientPreviewScreen.call(
                            ingredientType to MenuItemIngredientViewEntity.fromIngredient(
                                IngredientViewEntity.Mapper().fromEntity(it)
                            ).apply {
                                // The label points to the view model's property, because the
                                // receiver of apply has a property of the same name.
                                isAdditional = this@IngredientCreateViewModel.isAdditional
                            })
                    }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(throwable: Throwable) {
                    _displayLoadingState.call(LoadingState.ERROR(throwable))
                }
            }
        ).run { unsubscribeOnDestroy(this) }
    }
}
