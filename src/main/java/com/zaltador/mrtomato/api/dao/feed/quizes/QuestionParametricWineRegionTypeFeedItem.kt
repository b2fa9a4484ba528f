/*
 * Specializes the parametric feed item for WineMenuItemRegionTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemRegionTypeQuestion

class QuestionParametricWineRegionTypeFeedItem : QuestionParametricBaseFeedItem<WineMenuItemRegionTypeQuestion>()
