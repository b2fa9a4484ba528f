/*
 * Models question list rows as a footer, a wrapped question, or an empty row.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.list.adapter

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity

sealed class CustomQuestionListItemPresentationEntity {
    /**
     * A plain class uses identity equality, so two footer instances never compare equal.
     */
    class FooterItem : CustomQuestionListItemPresentationEntity()
    data class Item(val item: CustomQuestionViewEntity) : CustomQuestionListItemPresentationEntity()
    data class EmptyItem(val isCanEdit: Boolean) : CustomQuestionListItemPresentationEntity()
}
