/*
 * Observer that does nothing with updates; its only effect is the observation itself, which counts
 * toward the observed LiveData being active.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity

object MaterialsObserver : Observer<List<CustomQuestionMaterialTypeViewEntity>> {
    override fun onChanged(it: List<CustomQuestionMaterialTypeViewEntity>?) {
        // Intentionally empty.
    }
}
