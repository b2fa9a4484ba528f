/*
 * Parcelable base state for quiz feed items holding a statistics entity and a correctness flag;
 * subclasses override both and implement the parceling.
 */
package com.zaltador.mrtomato.api.dao.feed.state

import android.os.Parcelable

import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity

abstract class BaseQuizItemState(open var statisticItem: BaseQuestionStatisticItemViewEntity? = null,
                                 open var isCorrect: Boolean = false
) : Parcelable
