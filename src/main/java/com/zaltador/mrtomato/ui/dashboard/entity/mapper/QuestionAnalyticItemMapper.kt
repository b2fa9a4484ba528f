/*
 * Maps one question analytic from the API to a dashboard row. It renames questionType to type and
 * name to title, and flattens the nested questionCategory into categoryId and categoryTitle.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionAnalytic
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionAnalyticItemViewEntity

class QuestionAnalyticItemMapper: BaseSimpleEntityMapper<DashboardQuestionAnalytic,QuestionAnalyticItemViewEntity> {

    override fun fromEntity(type: DashboardQuestionAnalytic): QuestionAnalyticItemViewEntity {
        return with(type) {
            // isReadable is not passed, so every mapped row starts as false.
            QuestionAnalyticItemViewEntity(
                id = id,
                type = questionType,
                incorrectPercentage = incorrectPercentage,
                title = name,
                categoryId = questionCategory.id,
                categoryTitle = questionCategory.name
            )
        }
    }
}
