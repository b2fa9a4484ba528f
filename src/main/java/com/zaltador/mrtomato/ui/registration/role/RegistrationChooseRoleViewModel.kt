/*
 * Turns the role screen's button actions into navigation events. Each handler posts a bundle with
 * a fixed destination code, 1, 2 or 3, through a private mutable source, and the fragment observes
 * only its read-only view.
 */
package com.zaltador.mrtomato.ui.registration.role

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.registration.role.data.NavigationFromChooseRoleBundle

class RegistrationChooseRoleViewModel : BaseViewModel() {
    private val _navigateTo =
        EventMutableLiveData<NavigationFromChooseRoleBundle>()
    val navigateTo: EventLiveData<NavigationFromChooseRoleBundle> =
        _navigateTo.asEventLiveData()

    fun onManagerRegister() {
        _navigateTo.call(NavigationFromChooseRoleBundle(1))
    }

    fun onPersonnelRegister() {
        _navigateTo.call(NavigationFromChooseRoleBundle(2))
    }

    fun onLogIn() {
        _navigateTo.call(NavigationFromChooseRoleBundle(3))
    }
}
