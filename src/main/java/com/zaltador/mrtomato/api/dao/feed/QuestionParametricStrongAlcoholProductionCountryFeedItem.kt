/*
 * Binds the generic parametric-question feed item to StrongAlcoholProductionCountryQuestion and
 * adds no members of its own.
 */
package com.zaltador.mrtomato.api.dao.feed

import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBaseFeedItem
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholProductionCountryQuestion

class QuestionParametricStrongAlcoholProductionCountryFeedItem :
    QuestionParametricBaseFeedItem<StrongAlcoholProductionCountryQuestion>()
