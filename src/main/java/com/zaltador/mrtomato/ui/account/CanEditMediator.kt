package com.zaltador.mrtomato.ui.account

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.utils.orFalse

// Editing is only possible on the restaurant page, with write permission and loaded restaurant info.
internal class CanEditMediator(private val model: AccountInfoViewModel) : MediatorLiveData<Boolean>() {
    fun update() {
        // An unset page counts as page 0; any page other than 1 is never editable.
        value = when (model._currentPage.value ?: 0) {
            0 -> false
            1 -> model._canWriteRestaurant.value.orFalse() && model._restaurantInfo.value != null
            else -> false
        }
    }
}
