/*
 * Specializes the parametric feed item for BeerMenuItemStyleTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemStyleTypeQuestion

class QuestionParametricBeerStyleFeedItem : QuestionParametricBaseFeedItem<BeerMenuItemStyleTypeQuestion>()
