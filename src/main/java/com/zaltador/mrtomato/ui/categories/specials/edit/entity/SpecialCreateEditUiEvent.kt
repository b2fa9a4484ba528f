/*
 * Events that the special create/edit screen sends for its view to act on. They form a sealed
 * hierarchy, so a when over them can cover every case.
 */
package com.zaltador.mrtomato.ui.categories.specials.edit.entity

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

sealed class SpecialCreateEditUiEvent {

    /**
     * An object, since leaving the screen needs no data.
     */
    object Exit: SpecialCreateEditUiEvent()

    class SelectMedia(val addMediaBundle: MediaItemsAddBundle) :
        SpecialCreateEditUiEvent()

    /**
     * excludedIds are the ids the dish picker is told to leave out. AddDrink carries the same kind
     * of list for drinks.
     */
    class AddDish(val excludedIds: List<Int>) : SpecialCreateEditUiEvent()

    class AddDrink(val excludedIds: List<Int>) : SpecialCreateEditUiEvent()

    class DisplayLoadingState(val loadingState: LoadingState) :
        SpecialCreateEditUiEvent()

    class ShowPermissionDeniedError(
        val accessDeniedType: Permissions.AccessDeniedType
    ) : SpecialCreateEditUiEvent()

    class ShowMoreMenuForDish(val moreMenuBundle: MoreMenuBundle) :
        SpecialCreateEditUiEvent()

    class ShowMoreMenuForDrink(val moreMenuBundle: MoreMenuBundle) :
        SpecialCreateEditUiEvent()

}
