/*
 * RxJava mapping function that turns an Optional question DAO object into an Optional view entity
 * and keeps an empty Optional empty.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.questions.CustomQuestion
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import io.reactivex.functions.Function

object QuestionViewEntityMapper : Function<Optional<out CustomQuestion>, Optional<CustomQuestionViewEntity>> {
    override fun apply(it: Optional<out CustomQuestion>): Optional<CustomQuestionViewEntity> {
        // The inner it shadows the Optional; an empty input gives Optional(null) without creating
        // a Mapper.
        return Optional(it.value?.let { CustomQuestionViewEntity.Mapper().fromEntity(it) })
    }
}
