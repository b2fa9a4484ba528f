/*
 * Exposes the role whose id matches the current filter id, with an empty role when nothing
 * matches, and stays unchanged while the role list is still null.
 */
package com.zaltador.mrtomato.ui.personnel.list

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.utils.orZero

class CurrentRoleMediator(private val viewModel: PersonnelListViewModel) : MediatorLiveData<RoleViewEntity>() {

    fun update() {
        val list = viewModel._roles.value
        if (list != null) {
            val currentRoleId = viewModel._currentFilterRoleId.value.orZero()
            this.value = list.firstOrNull { it.id == currentRoleId } ?: RoleViewEntity.basicEmpty()
        }
    }
}
