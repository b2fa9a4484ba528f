/*
 * Common parcelable base for per-question answer records: identifier, correctness, and a creation
 * time defaulting to 0.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcelable

abstract class BaseQuestionStatisticItemViewEntity(
    open val questionIdentifier: String,
    open val isCorrectAnswer: Boolean = false,
    open val createDateTime: Long = 0L,
) : Parcelable
