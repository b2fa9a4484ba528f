/*
 * Specializes the parametric feed item for WineMenuItemAlcoholLevelQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemAlcoholLevelQuestion

class QuestionParametricWineAlcoholLevelFeedItem : QuestionParametricBaseFeedItem<WineMenuItemAlcoholLevelQuestion>()
