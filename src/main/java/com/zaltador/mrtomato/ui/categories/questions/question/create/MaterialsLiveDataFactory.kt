/*
 * Factory that builds the materials LiveData, passing in a callback that reaches this factory's
 * view model to start loading when needed.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

class MaterialsLiveDataFactory(val viewModel: CustomQuestionCreateEditViewModel) :
    () -> MutableLiveDataWithActiveCallback<List<CustomQuestionMaterialTypeViewEntity>> {
    /**
     * Each call builds a new LiveData with its own callback, so callers should keep one instance
     * instead of invoking the factory repeatedly.
     */
    override fun invoke(): MutableLiveDataWithActiveCallback<List<CustomQuestionMaterialTypeViewEntity>> = MutableLiveDataWithActiveCallback(true, MaterialsLiveDataCallback(this))
}
