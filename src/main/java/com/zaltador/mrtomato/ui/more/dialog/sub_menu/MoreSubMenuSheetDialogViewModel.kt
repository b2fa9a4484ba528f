/*
 * Holds the menu section for the sub-menu sheet, read from the SavedStateHandle under
 * KEY_MENU_SECTION, and exposes it as observable data.
 */
package com.zaltador.mrtomato.ui.more.dialog.sub_menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity

class MoreSubMenuSheetDialogViewModel(
    handle: SavedStateHandle
) : BaseViewModel() {

    private val _menuSection: MutableLiveData<MoreMenuItemSectionViewEntity> =
        handle.getLiveData<MoreMenuItemSectionViewEntity>("KEY_MENU_SECTION")
    /**
     * Emits the first section, then only values not equal to the last, so storing an equal section
     * does not notify observers again.
     */
    val onItemChanged: LiveData<MoreMenuItemSectionViewEntity> = Transformations.distinctUntilChanged(_menuSection)
}
