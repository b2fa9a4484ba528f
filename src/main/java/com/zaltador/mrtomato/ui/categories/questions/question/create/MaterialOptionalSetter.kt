/*
 * Pushes a chosen material, or null, into the mediator as an Optional, replacing whatever it held,
 * unlike the question setters that only fill an empty value.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.questions.entity.MaterialViewEntity

internal class MaterialOptionalSetter(
    private val liveData: MediatorLiveData<Optional<MaterialViewEntity?>?>
) : (MaterialViewEntity?) -> Unit {

    override fun invoke(entity: MaterialViewEntity?) {
        liveData.value = entity.asOptional()
    }

}
