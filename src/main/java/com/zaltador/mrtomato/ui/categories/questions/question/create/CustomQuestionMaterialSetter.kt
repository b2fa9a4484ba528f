/*
 * Given a question entity, it fills the selected-material LiveData once, when both the view
 * model's loaded question and its material list are present. The question type decides two things:
 * the material type, through the view model, and which id field of the entity names the material.
 * That material is then searched through the nested type, category and material lists and stored
 * as a MaterialViewEntity wrapped in an Optional.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.MaterialViewEntity
import com.zaltador.mrtomato.utils.orFalse

class CustomQuestionMaterialSetter(
    private val liveData: MediatorLiveData<Optional<MaterialViewEntity?>?>,
    private val viewModel: CustomQuestionCreateEditViewModel,
    private val handle: SavedStateHandle
) : (CustomQuestionViewEntity) -> Unit {

    override fun invoke(it: CustomQuestionViewEntity) {
        // Skips as soon as the LiveData holds any value, so a material set earlier is not
        // replaced.
        if (liveData.value == null) {
            val question = viewModel._customQuestion.value
            val materialTypesValue = viewModel._materialsLiveData.value
            if (question != null && materialTypesValue != null) {
                // A question without a type leaves the LiveData unset, so a later call can try
                // again.
                val questionType = question.questionType ?: return
                // Materials are matched by this derived type, not by the question type number
                // itself.
                val materialType = viewModel.getMaterialTypeByQuestionType(questionType)
                question.questionCategoryId
                // The referenced material id depends on the question type
                val materialId = when (questionType) {
                    // For example, type 2 uses the entity's etiquetteId; any type other than 1, 2
                    // or 4 searches for id 0.
                    1 -> it.menuItemId
                    2 -> it.etiquetteId
                    4 -> it.wineItemId
                    else -> 0
                }
                // Looks up the material by type, then category, then id
                materialTypesValue.firstOrNull { it.materialType == materialType }
                    ?.materialCategories?.firstOrNull {
                        // Takes the first category of the type that contains the id; orFalse
                        // treats a null materials list as no match.
                        it.category?.materialType == materialType
                                && it.materials?.any { it.id == materialId }.orFalse()
                    }?.materials?.firstOrNull {
                        // The type is checked again on the material itself; if any step finds
                        // nothing, the LiveData stays unset.
                        it.materialType == materialType && it.id == materialId
                    }?.let { material ->
                        liveData.value = MaterialViewEntity(
                            type = materialType,
                            categoryId = material.categoryId,
                            categoryName = material.categoryName,
                            materialId = material.id,
                            materialName = material.name
                        ).asOptional()
                    }
            }
        }
    }

}
