/*
 * Creates GeneralStatisticsPageViewModel for the AndroidX saved-state factory. The framework
 * builds the SavedStateHandle from the owner's saved state and defaultArgs, which is how
 * "KEY_PERIOD" reaches the view model.
 */
package com.zaltador.mrtomato.ui.dashboard.general_statistics.pages

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.zaltador.mrtomato.model.Session

class GeneralStatisticsPageViewModelFactory(
    val session: Session,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // modelClass is ignored, so this factory must only be asked for this view model type.
        return GeneralStatisticsPageViewModel(session, handle) as T
    }
}
