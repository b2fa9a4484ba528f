/*
 * Parcelable value for one answer option in a multiple-choice quiz, holding its id, optional name
 * and image, and flags for correctness, result display and highlighting.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity

import android.os.Parcelable

import com.zaltador.mrtomato.media.MediaObject

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QuestionItemViewEntity(
    val id: Int = 0,
    var name: String? = null,
    var image: MediaObject? = null,
    var isCorrect: Boolean = false,
    val isResult: Boolean = false,
    val highlight: Boolean = false,
) : Parcelable
