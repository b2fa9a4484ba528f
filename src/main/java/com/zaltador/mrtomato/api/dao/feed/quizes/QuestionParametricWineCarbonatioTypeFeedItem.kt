/*
 * Specializes the parametric feed item for WineMenuItemCarbonationTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemCarbonationTypeQuestion

class QuestionParametricWineCarbonatioTypeFeedItem : QuestionParametricBaseFeedItem<WineMenuItemCarbonationTypeQuestion>()
