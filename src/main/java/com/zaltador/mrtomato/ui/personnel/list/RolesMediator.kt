/*
 * Builds the role choices for the filter from the full personnel list: an empty role first, then
 * each distinct role sorted by id. It also resets the filter to 0 when the selected id is no
 * longer among the choices.
 */
package com.zaltador.mrtomato.ui.personnel.list

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.utils.orZero

class RolesMediator(private val viewModel: PersonnelListViewModel) : MediatorLiveData<List<RoleViewEntity>>() {

    fun update() {
        // While the full list is null nothing is published and the filter id is left alone.
        viewModel._personnelDataAll.value?.let {
            val result = mutableListOf<RoleViewEntity>().apply {
                add(0, RoleViewEntity.basicEmpty())
                addAll(
                    it
                        .mapNotNull {
                            it.role
                        }
                        .let {
                            // Collects the distinct ids, sorts them and takes the first role
                            // object seen for each id; for example, roles with ids 3, 1, 3 give
                            // role 1 then role 3.
                            it
                                .map { it.id }
                                .toSet()
                                .sorted()
                                .mapNotNullTo(LinkedHashSet()) { id ->
                                    it.firstOrNull { it.id == id }
                                }
                        }
                )
            }
            this.value = result.toList()
            val roles = result.map { it.id }
            val currentFilterRoleId = viewModel._currentFilterRoleId.value.orZero()
            // Happens after publishing the new list, so the filter reset then triggers a second
            // current role update against the new choices.
            if (!roles.contains(currentFilterRoleId))
                viewModel._currentFilterRoleId.value = 0
        }
    }
}
