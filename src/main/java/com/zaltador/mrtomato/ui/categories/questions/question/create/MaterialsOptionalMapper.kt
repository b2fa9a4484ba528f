/*
 * RxJava mapping function that converts an Optional list of material type DAO objects into an
 * Optional list of view entities.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionMaterialType
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity
import io.reactivex.functions.Function

object MaterialsOptionalMapper : Function<Optional<List<CustomQuestionMaterialType>>, Optional<List<CustomQuestionMaterialTypeViewEntity>>> {
    override fun apply(it: Optional<List<CustomQuestionMaterialType>>): Optional<List<CustomQuestionMaterialTypeViewEntity>> {
        // An empty Optional stays empty, since value is null and map is skipped; otherwise a new
        // Mapper converts each item, so three DAO items yield three view entities in the same
        // order.
        val entities = it.value?.map { item -> CustomQuestionMaterialTypeViewEntity.Mapper().fromEntity(item) }
        return Optional(entities)
    }
}
