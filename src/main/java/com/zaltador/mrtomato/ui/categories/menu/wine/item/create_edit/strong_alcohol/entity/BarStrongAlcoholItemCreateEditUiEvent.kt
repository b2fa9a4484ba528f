/*
 * Defines the UI events of the strong-alcohol item create/edit screen, carrying validation data,
 * loading state, a finished item, navigation targets and media or country payloads. Because the
 * class is sealed, a when over these events can be exhaustive with no else branch, and a new
 * subclass makes each such when fail to compile until it is handled. Exit holds no data and is a
 * singleton, while every other event is a data class compared by value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.CreateEditSizeBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.validation.ValidationData

sealed class BarStrongAlcoholItemCreateEditUiEvent {

    data class ApplyValidation(val validationData: ValidationData) : BarStrongAlcoholItemCreateEditUiEvent()
    data class SendResult(val item: AlcoholMenuItemViewEntity) : BarStrongAlcoholItemCreateEditUiEvent()
    object Exit : BarStrongAlcoholItemCreateEditUiEvent()
    data class NavigateToCreateAddSize(val bundle: CreateEditSizeBundle) :
        BarStrongAlcoholItemCreateEditUiEvent()

    data class DisplayLoadingState(val loadingState: LoadingState) :
        BarStrongAlcoholItemCreateEditUiEvent()

    data class ShowSizeMoreMenu(val item: MenuItemSizeViewEntity) :
        BarStrongAlcoholItemCreateEditUiEvent()

    data class AddMedia(val bundle: MediaItemsAddBundle) : BarStrongAlcoholItemCreateEditUiEvent()
    /**
     * Carries the material list and the items to exclude as two separate lists.
     */
    data class NavigateToAdditionalMaterialsScreen(
        val materials: List<AdditionalMaterialViewEntity>,
        val excludedItems: List<AdditionalMaterialViewEntity>
    ) : BarStrongAlcoholItemCreateEditUiEvent()

    data class ShowMediaItemsFullScreen(val itemPosition: Int, val items: List<MediaObject>) :
        BarStrongAlcoholItemCreateEditUiEvent()

    data class SelectCountry(
        val bundle: CountrySelectionBundle
    ) : BarStrongAlcoholItemCreateEditUiEvent()
}
