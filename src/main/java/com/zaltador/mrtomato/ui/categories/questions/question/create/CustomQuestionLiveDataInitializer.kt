/*
 * Builds the view model's question LiveData as a MutableLiveDataWithActiveCallback, passing true
 * and a CustomQuestionLiveDataActiveCallback that reaches the view model through this object.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class CustomQuestionLiveDataInitializer(
    val viewModel: CustomQuestionCreateEditViewModel
) : () -> MutableLiveDataWithActiveCallback<CustomQuestionViewEntity?> {

    /**
     * Each call returns a new LiveData instance sharing this initializer.
     */
    override fun invoke(
    ): MutableLiveDataWithActiveCallback<CustomQuestionViewEntity?> =
        MutableLiveDataWithActiveCallback(
            true,
            CustomQuestionLiveDataActiveCallback(this)
        )

}
