/*
 * Predicate that matches any option whose uuid equals the captured option's uuid, ignoring every
 * other field such as title or state.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity

class ActiveStateOptionMatcher(private val option: CustomQuestionOptionViewEntity) : (CustomQuestionOptionViewEntity) -> Boolean {
    override fun invoke(it: CustomQuestionOptionViewEntity): Boolean = it.uuid == option.uuid
}
