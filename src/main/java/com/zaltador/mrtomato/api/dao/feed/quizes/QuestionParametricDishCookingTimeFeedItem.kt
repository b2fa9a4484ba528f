/*
 * Specializes the parametric feed item for DishMenuItemCookingTimeQuestion, adding no members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemCookingTimeQuestion

class QuestionParametricDishCookingTimeFeedItem : QuestionParametricBaseFeedItem<DishMenuItemCookingTimeQuestion>()
