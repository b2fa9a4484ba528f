package com.zaltador.mrtomato.ui.statistic.extended.practice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.model.Session

class ExtendedStatisticsPracticeViewModelFactory(private val session: Session) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ExtendedStatisticsPracticeViewModel(session) as T
    }
}
