/*
 * Specializes the parametric feed item for CocktailMenuItemTypeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTypeQuestion

class QuestionParametricCocktailTypeFeedItem : QuestionParametricBaseFeedItem<CocktailMenuItemTypeQuestion>()
