/*
 * Turns the fragment's saved arguments into LiveData for the bottom sheet. The header details are
 * built once, when the view model is constructed, and the three action flags come straight from
 * the SavedStateHandle keys written by newInstance.
 */
package com.zaltador.mrtomato.ui.dialogs.more_menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dialogs.more_menu.data.ItemDetails

class MoreMenuBottomSheetViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    val itemDetails: LiveData<ItemDetails?> = MutableLiveData(createItemDetails()).asLiveData()

    val editEnabled: LiveData<Boolean> = handle.getLiveData<Boolean>("KEY_EDIT_ENABLED").asLiveData()

    val addEnabled: LiveData<Boolean> = handle.getLiveData<Boolean>("KEY_ADD_ENABLED").asLiveData()

    val deleteEnabled: LiveData<Boolean> = handle.getLiveData<Boolean>("KEY_DELETE_ENABLED").asLiveData()

    private fun createItemDetails(): ItemDetails? {
        val liveTitle = handle.get<String?>("KEY_TITLE")
        val liveSubtitle = handle.get<String?>("KEY_SUBTITLE")
        val liveMedia = handle.get<MediaObject?>("KEY_MEDIA")

        // Returns null only when all three values are missing. For example, a title alone gives
        // ItemDetails(title, null, null), which shows the header with the subtitle hidden.
        if (
            liveTitle == null
            && liveSubtitle == null
            && liveMedia == null
        ) return null

        return ItemDetails(liveTitle, liveSubtitle, liveMedia)
    }
}
