/*
 * Predicate matching any option whose uuid equals the captured option's uuid; it tests the same
 * condition as ActiveStateOptionMatcher.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity

class TitleChangedOptionMatcher(private val option: CustomQuestionOptionViewEntity) : (CustomQuestionOptionViewEntity) -> Boolean {
    override fun invoke(it: CustomQuestionOptionViewEntity): Boolean = it.uuid == option.uuid
}
