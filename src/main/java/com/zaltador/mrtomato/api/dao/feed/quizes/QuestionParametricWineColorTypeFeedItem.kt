/*
 * Specializes the parametric feed item for WineMenuItemColorTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemColorTypeQuestion

class QuestionParametricWineColorTypeFeedItem : QuestionParametricBaseFeedItem<WineMenuItemColorTypeQuestion>()
