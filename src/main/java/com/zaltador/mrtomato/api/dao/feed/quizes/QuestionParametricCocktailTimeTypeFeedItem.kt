/*
 * Specializes the parametric feed item for CocktailMenuItemTimeTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTimeTypeQuestion

class QuestionParametricCocktailTimeTypeFeedItem : QuestionParametricBaseFeedItem<CocktailMenuItemTimeTypeQuestion>()
