/*
 * Binds DishMenuItemContainsIngredientQuestion to the shared ingredient-question feed item base.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemContainsIngredientQuestion

class QuestionContainsIngredientDishMenuItemFeedItem : QuestionContainsIngredientMenuItemBaseFeedItem<DishMenuItemContainsIngredientQuestion>()
