/*
 * Specializes the parametric feed item for WineMenuItemSugarTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemSugarTypeQuestion

class QuestionParametricWineSugarTypeFeedItem : QuestionParametricBaseFeedItem<WineMenuItemSugarTypeQuestion>()
