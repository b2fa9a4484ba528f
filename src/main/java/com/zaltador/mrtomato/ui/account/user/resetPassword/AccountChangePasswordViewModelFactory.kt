/*
 * Builds AccountChangePasswordViewModel with the given session and returns it whatever modelClass
 * asks for.
 */
package com.zaltador.mrtomato.ui.account.user.resetPassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.model.Session

class AccountChangePasswordViewModelFactory(private val session: Session) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountChangePasswordViewModel(session) as T
    }
}
