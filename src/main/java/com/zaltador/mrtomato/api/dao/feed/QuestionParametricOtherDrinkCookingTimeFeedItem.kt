package com.zaltador.mrtomato.api.dao.feed

import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBaseFeedItem
import com.zaltador.mrtomato.api.dao.quiz.OtherDrinkCookingTimeQuestion

/**
 * Carries a OtherDrinkCookingTimeQuestion; all behaviour comes from QuestionParametricBaseFeedItem.
 */
class QuestionParametricOtherDrinkCookingTimeFeedItem :
    QuestionParametricBaseFeedItem<OtherDrinkCookingTimeQuestion>()
