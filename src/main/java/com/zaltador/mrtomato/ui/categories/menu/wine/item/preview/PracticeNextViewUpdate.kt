/*
 * Derives two button states from the view model's next-item flag, practice flag, permissions and
 * keyboard visibility, and pushes them as one bundle into the mediator. The first state follows
 * practice, the second follows the next item, and a visible keyboard hides both.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.common.PracticeNextViewBundle
import com.zaltador.mrtomato.ui.common.IntButtonState

internal class PracticeNextViewUpdate(
        private val thisApply: MediatorLiveData<PracticeNextViewBundle>,
        private val viewModel: WineMenuItemPreviewViewModel
) : () -> Unit {

    override fun invoke() {
        // Until the next-item flag, practice flag and permissions are all set, nothing is emitted
        // and the previous bundle stays.
        val itemPreviewState = viewModel._nextItemPreviewState.value ?: return
        val isPracticeEnabled = viewModel._isPracticeEnabled.value ?: return
        val permissions = viewModel._permissions.value ?: return
        val canExecutePractice = permissions.canExecutePractice
        val isKeyboardVisible = viewModel._isKeyboardVisible.value
        // A null keyboard flag returns before the assignment, so the mediator keeps its old value.
        thisApply.value = if (isKeyboardVisible == null) {
            return
        } else if (isKeyboardVisible) {
            PracticeNextViewBundle(IntButtonState.GONE, IntButtonState.GONE)
        } else {
            // For example, practice enabled but canExecutePractice false with a next item present
            // gives (GONE, VISIBLE_ENABLED).
            PracticeNextViewBundle((if (isPracticeEnabled && canExecutePractice) IntButtonState.VISIBLE_ENABLED else IntButtonState.GONE), if (itemPreviewState) IntButtonState.VISIBLE_ENABLED else IntButtonState.GONE)
        }
    }

}
