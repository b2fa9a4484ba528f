/*
 * Builds the questions analytic view entity by mapping each API item to a row with
 * QuestionAnalyticItemMapper, keeping the list order. mostComplicatedQuestionsState is stored as
 * state.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionsAnalytic
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionsAnalyticViewEntity

class QuestionsAnalyticMapper: BaseSimpleEntityMapper<DashboardQuestionsAnalytic, QuestionsAnalyticViewEntity> {
    override fun fromEntity(type: DashboardQuestionsAnalytic): QuestionsAnalyticViewEntity {
        return with(type) {
            QuestionsAnalyticViewEntity(
                items = items.map { QuestionAnalyticItemMapper().fromEntity(it) },
                state = mostComplicatedQuestionsState
            )
        }
    }
}
