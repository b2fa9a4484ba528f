/*
 * Groups ingredient-question feed items under BaseQuizFeedItem without adding any members.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes

import com.zaltador.mrtomato.api.dao.quiz.BaseQuestion

abstract class QuestionContainsIngredientMenuItemBaseFeedItem<T : BaseQuestion> : BaseQuizFeedItem<T>()
