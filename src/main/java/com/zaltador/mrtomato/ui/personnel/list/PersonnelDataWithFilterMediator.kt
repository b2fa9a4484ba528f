/*
 * Exposes the personnel list narrowed to the selected role; a filter id of 0 or less keeps every
 * item, and a missing full list gives an empty list.
 */
package com.zaltador.mrtomato.ui.personnel.list

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.utils.orZero

class PersonnelDataWithFilterMediator(private val viewModel: PersonnelListViewModel) : MediatorLiveData<List<PersonnelItemViewEntity>>() {

    fun update() {
        val currentFilterRoleId = viewModel._currentFilterRoleId.value.orZero()
        val list = viewModel._personnelDataAll.value.orEmpty().let {
            // For example, with filter id 3, only items whose role has id 3 remain, and items
            // without a role are dropped.
            if (currentFilterRoleId > 0) it.filter { item -> item.role?.id == currentFilterRoleId }
            else it
        }
        this.value = list
    }
}
