/*
 * Backs a dialog for choosing a question material, keeping the chosen material, the selected
 * categories and a one-shot scroll flag in the SavedStateHandle. The material list loads on
 * demand: getMaterials uses the service's cached list, or fetches one for the session's
 * restaurant, then maps it into view entities. An ItemsMediator rebuilds an ItemsBundle whenever
 * the materials, the selection or the material change, and publishes it as an event. Picking a
 * material stores it and sends a result event.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.MaterialCategory
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable

internal class CustomQuestionsMaterialsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_MATERIAL = "KEY_MATERIAL"
        const val KEY_CATEGORIES_SELECTED = "KEY_CATEGORIES_SELECTED"
        const val KEY_MOVE_TO_SELECTED_ITEM = "KEY_MOVE_TO_SELECTED_ITEM"
    }

    /**
     * A material saved here before the list loads is used to restore its category once the
     * materials arrive.
     */
    private val _material = handle.getLiveData<Material?>(KEY_MATERIAL)
    private val _selectedCategories = handle.getLiveData<List<MaterialCategory>?>(KEY_CATEGORIES_SELECTED)
    /**
     * Starts true so that the first bundle built with both a selection and a material asks the
     * view to scroll; buildBundle then clears it.
     */
    private val _moveToSelectedItem = handle.getLiveData(KEY_MOVE_TO_SELECTED_ITEM, true)
    private val _onResultAction = EventMutableLiveData<Material>()

    private val _materials by lazy {
        // getMaterials runs only while no list is held, so the list is not fetched again once it
        // is loaded.
        MutableLiveDataWithActiveCallback<List<CustomQuestionMaterialTypeViewEntity>>(true) {
            if (it.value == null) getMaterials()
        }
    }

    val onItemsChangedEvent: LiveData<Event<Optional<ItemsBundle>>>
    val onResultEvent = _onResultAction.asEventLiveData()

    init {
        onItemsChangedEvent = ItemsMediator().run {
            this.addSource(_materials.distinctUntilChanged()) {
                // Null emissions build nothing, so the view gets no bundle until the materials
                // exist.
                val materials = _materials.value ?: return@addSource
                val restoredViewId = _material.value

                if (restoredViewId != null) {
                    // Restores the category of the saved material when no selection was kept
                    val restoredItem = if (_selectedCategories.value == null) {
                        materials.firstOrNull { type ->
                            type.materialType == restoredViewId.materialType
                        }?.materialCategories?.firstOrNull { category ->
                            category.category?.id == restoredViewId.categoryId
                        }?.category?.also {
                            _selectedCategories.value = listOf(it)
                        }
                    } else {
                        // A selection already exists, so the bundle is built here. The Unit result
                        // is non-null, so the check below returns before the build at the end.
                        value = buildBundle()
                        Unit
                    }

                    if (restoredItem != null) return@addSource
                }

                // Reached when nothing was saved or no category matched.
                value = buildBundle()
            }
            this.addSource(_selectedCategories.distinctUntilChanged()) {
                value = buildBundle()
            }
            this.addSource(_material.distinctUntilChanged()) {
                value = buildBundle()
            }
            // run returns this filtered mediator, so an equal bundle does not produce a new event.
            distinctUntilChanged()
        }.map { Event(Optional(it), true) }
    }

    internal fun getMaterials() {
        // The service's cached materials are used when present; otherwise they are fetched for a
        // single-item list holding the current restaurant.
        RxHelper.safeSubscribeIO(Observable.fromCallable {
            Optional(value = session.customQuestionsService.mQuestionMaterials)
        }.switchMap {
            if (it.value == null) {
                val mRestaurantSimpleList = listOf(
                    RestaurantSimple(session.sessionData.restId, session.sessionData.restName)
                )

                session.customQuestionsService.updateCustomQuestionMaterials(mRestaurantSimpleList)
            } else {
                Observable.just(it)
            }
        }.map {
            Optional<List<CustomQuestionMaterialTypeViewEntity>>(it.value?.map {
                CustomQuestionMaterialTypeViewEntity.Mapper().fromEntity(it)
            })
        }, {
            // Storing the list fires the mediator's materials source. On error, _materials stays
            // null and no bundle is built.
            _materials.value = it.value
        }, {
            // errors are ignored
        }).unsubscribeOnDestroy()
    }

    fun onCategorySelected(category: MaterialCategory) {
        // A manual choice cancels the pending scroll to the restored item.
        _moveToSelectedItem.value = false
        val selected = _selectedCategories.value ?: emptyList()
        // Toggles membership: with [A, B] selected, tapping B leaves [A], and tapping C gives [A,
        // B, C].
        if (selected.contains(category)) {
            _selectedCategories.value = selected.map { it.copy() } - category
        } else {
            _selectedCategories.value = selected.map { it.copy() } + category.copy()
        }
    }

    fun onMaterialSelected(material: CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material) {
        _moveToSelectedItem.value = false
        _material.value = material
        // The result event fires only after the material is saved, so a rebuilt bundle shows it as
        // chosen.
        _onResultAction.call(material)
    }

    inner class ItemsMediator : MediatorLiveData<ItemsBundle>() {
        fun buildBundle(): ItemsBundle? {
            val materials = (_materials.value ?: return null)
            // apply returns the flag as it was read and then clears it, so the scroll is requested
            // only once. It is requested only when both a selection and a material exist.
            val moveToSelectedItem = if (_selectedCategories.value != null && _material.value != null) {
                _moveToSelectedItem.value.orFalse().apply {
                    _moveToSelectedItem.value = false
                }
            } else false

            return ItemsBundle(
                materials,
                _selectedCategories.value ?: emptyList(),
                _material.value,
                moveToSelectedItem
            )
        }
    }

    data class ItemsBundle(
        val materials: List<CustomQuestionMaterialTypeViewEntity>,
        val selectedCategories: List<MaterialCategory> = emptyList(),
        val material: Material?,
        val moveToSelectedItem: Boolean = false
    )
}
