/*
 * Converts an API question of type E into its quiz view entity.
 */
package com.zaltador.mrtomato.ui.quiz.entity

import com.zaltador.mrtomato.api.dao.quiz.BaseQuestion

internal interface BaseQuestionMapper<E : BaseQuestion, D : BaseQuizQuestionViewEntity> {

	fun fromEntity(type: E): D

}
