package com.zaltador.mrtomato.api.dao.feed

import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBaseFeedItem
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholMethodTypeQuestion

/**
 * Carries a StrongAlcoholMethodTypeQuestion; all behaviour comes from QuestionParametricBaseFeedItem.
 */
class QuestionParametricStrongAlcoholMethodTypeFeedItem :
    QuestionParametricBaseFeedItem<StrongAlcoholMethodTypeQuestion>()
