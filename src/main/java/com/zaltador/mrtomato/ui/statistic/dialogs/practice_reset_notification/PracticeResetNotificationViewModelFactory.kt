package com.zaltador.mrtomato.ui.statistic.dialogs.practice_reset_notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PracticeResetNotificationViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PracticeResetNotificationViewModel() as T
    }
}
