/*
 * Feed item that carries one quiz question of type T, read from the JSON key quizItem, and adds
 * that question to the base item's equality and hashing.
 */
package com.zaltador.mrtomato.api.dao.feed.quizes;

import com.google.gson.annotations.SerializedName;
import com.zaltador.mrtomato.api.dao.feed.BaseFeedItem;
import com.zaltador.mrtomato.api.dao.quiz.BaseQuestion;

import java.util.Objects;

/**
 * Базовый элемент ленты с вопросом квиза
 *
 * @param <T> тип вопроса
 */
public abstract class BaseQuizFeedItem<T extends BaseQuestion> extends BaseFeedItem {

    public static final String KEY_QUIZ_ITEM = "quizItem";

    @SerializedName("quizItem")
    public T quizItem;

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        // Any BaseQuizFeedItem passes, whatever its subclass or T; equality then rests on the base
        // item's equals plus quizItem, with two null questions counting as equal.
        if(!(other instanceof BaseQuizFeedItem)) {
            return false;
        }
        BaseQuizFeedItem<T> item = (BaseQuizFeedItem<T>)other;
        return super.equals(other) && Objects.equals(quizItem, item.quizItem);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null question leaves the base hash unchanged; e.g. base 7 and question hash 3 give
        // 7*31+3 = 220.
        if(quizItem != null) {
            result = result * 31 + quizItem.hashCode();
        }
        return result;
    }
}
