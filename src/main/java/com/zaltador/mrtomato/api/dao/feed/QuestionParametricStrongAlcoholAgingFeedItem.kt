package com.zaltador.mrtomato.api.dao.feed

import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBaseFeedItem
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholAgingQuestion

/**
 * Carries a StrongAlcoholAgingQuestion; all behaviour comes from QuestionParametricBaseFeedItem.
 */
class QuestionParametricStrongAlcoholAgingFeedItem :
    QuestionParametricBaseFeedItem<StrongAlcoholAgingQuestion>()
