/*
 * Builds a ChecklistStatisticsPageViewModel around the session passed in, whatever view model
 * class the provider asks for.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.model.Session

class ChecklistStatisticsPageViewModelFactory(private val session: Session) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChecklistStatisticsPageViewModel(session) as T
    }
}
