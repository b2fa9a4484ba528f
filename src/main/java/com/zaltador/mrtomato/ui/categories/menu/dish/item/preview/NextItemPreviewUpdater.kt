/*
 * Derives the practice and next-item button states from four view model values and publishes them
 * to the target. The UpdateOn observers in this package call update when a source changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.common.PracticeNextViewBundle
import com.zaltador.mrtomato.ui.common.IntButtonState

internal class NextItemPreviewUpdater(
    private val target: MediatorLiveData<PracticeNextViewBundle>,
    private val model: DishMenuItemPreviewViewModel
) {
    fun update() {
        // Each early return leaves the target holding its last bundle until next-item state,
        // practice flag, permissions and keyboard visibility all have values.
        val nextItem = model._nextItemPreviewState.value ?: return
        val isPracticeEnabled = model._isPracticeEnabled.value ?: return
        val permissions = model._permissions.value ?: return
        val canExecutePractice = permissions.canExecutePractice
        val isKeyboardVisible = model._isKeyboardVisible.value ?: return

        // While the keyboard is shown the next-item control is hidden
        val bundle = if (isKeyboardVisible) PracticeNextViewBundle(
            IntButtonState.GONE,
            IntButtonState.GONE
        ) else PracticeNextViewBundle(
            if (isPracticeEnabled && canExecutePractice) IntButtonState.VISIBLE_ENABLED else IntButtonState.GONE,
            if (nextItem) IntButtonState.VISIBLE_ENABLED else IntButtonState.GONE
        )

        target.value = bundle
    }
}
