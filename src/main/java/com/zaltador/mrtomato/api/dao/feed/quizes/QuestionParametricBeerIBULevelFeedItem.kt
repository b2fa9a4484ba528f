/*
 * Specializes the parametric feed item for BeerMenuItemIBULevelQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemIBULevelQuestion

class QuestionParametricBeerIBULevelFeedItem : QuestionParametricBaseFeedItem<BeerMenuItemIBULevelQuestion>()
