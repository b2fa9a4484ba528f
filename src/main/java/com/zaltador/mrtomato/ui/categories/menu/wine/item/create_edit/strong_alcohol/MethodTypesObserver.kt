/*
 * Observes the selected method type and rebuilds the whole list of selectable method types, with
 * the chosen one marked as selected.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.strong_alcohol.StrongAlcoholMethodType
import com.zaltador.mrtomato.ui.common.entity.AttributeSelectionViewEntity

internal class MethodTypesObserver(
        private val target: MediatorLiveData<List<AttributeSelectionViewEntity>>
) : Observer<Optional<Int?>> {

    override fun onChanged(optional: Optional<Int?>) {
        // An empty Optional leaves target unchanged, so the old list stays. Otherwise every type
        // in StrongAlcoholMethodType.values becomes one entry with its string resource, and only
        // the entry equal to the selection (say 2) is marked true.
        optional.value?.let { typeToMap ->
            target.value = StrongAlcoholMethodType.values.map { type ->
                AttributeSelectionViewEntity(
                        type,
                        (typeToMap == type),
                        StrongAlcoholMethodType.getStringResByType(type)
                )
            }
        }
    }
}
