/*
 * Copies the material inside the mediator's Optional back into a plain source LiveData, the
 * reverse of MaterialOptionalSetter. An unset mediator and an Optional holding null both give the
 * source null.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.questions.entity.MaterialViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class MaterialSourceSetter(
    private val liveData: MediatorLiveData<Optional<MaterialViewEntity?>?>
) : (MutableLiveData<MaterialViewEntity?>) -> Unit {

    override fun invoke(source: MutableLiveData<MaterialViewEntity?>) {
        source.value = liveData.value?.value
    }

}
