/*
 * Called with a question entity, it seeds the image LiveData from the view model's loaded
 * question, but only while that LiveData has no value yet. The image is taken from the file name
 * stored on the question and turned into a MediaObject.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity

class CustomQuestionImageSetter(
    private val liveData: MediatorLiveData<Optional<MediaObject?>?>,
    private val viewModel: CustomQuestionCreateEditViewModel,
    private val handle: SavedStateHandle
) : (CustomQuestionViewEntity) -> Unit {

    override fun invoke(it: CustomQuestionViewEntity) {
        // Only fills the image once, from the loaded question
        if (liveData.value == null) {
            // Reads from the view model's _customQuestion, not from the entity passed in; a
            // missing question or image file name gives null here.
            val image = viewModel._customQuestion
                .value
                ?.image
                ?.let { MediaObject(fileName = it) }
            // The result is wrapped with asOptional even when image is null.
            liveData.value = image.asOptional()
        }
    }

}
