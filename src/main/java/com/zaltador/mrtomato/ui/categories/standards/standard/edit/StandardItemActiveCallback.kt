package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

// Loads the item when the data becomes active and nothing has been loaded yet
internal class StandardItemActiveCallback(private val provider: StandardItemLiveDataProvider)
    : (MutableLiveData<StandardItemViewEntity>) -> Unit {
    override fun invoke(it: MutableLiveData<StandardItemViewEntity>) {
        // Loading is skipped for a negative standardId and whenever a value is already present,
        // such as on reactivation.
        if (it.value == null && provider.model.standardId >= 0) {
            provider.model.loadItem()
        }
    }
}
