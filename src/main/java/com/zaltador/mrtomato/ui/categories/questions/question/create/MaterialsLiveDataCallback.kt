/*
 * Callback, given the materials LiveData, that asks the factory's view model to load materials
 * only while that LiveData still holds no value.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity

class MaterialsLiveDataCallback(private val factory: MaterialsLiveDataFactory) : (MutableLiveData<List<CustomQuestionMaterialTypeViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<CustomQuestionMaterialTypeViewEntity>>) {
        // A null value means nothing has been set yet; once any list is set, even an empty one, no
        // further load is started here.
        if (source.value == null) {
            factory.viewModel.loadMaterials()
        }
    }
}
