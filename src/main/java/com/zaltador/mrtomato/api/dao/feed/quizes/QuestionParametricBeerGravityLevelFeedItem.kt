/*
 * Specializes the parametric feed item for BeerMenuItemGravityLevelQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemGravityLevelQuestion

class QuestionParametricBeerGravityLevelFeedItem : QuestionParametricBaseFeedItem<BeerMenuItemGravityLevelQuestion>()
