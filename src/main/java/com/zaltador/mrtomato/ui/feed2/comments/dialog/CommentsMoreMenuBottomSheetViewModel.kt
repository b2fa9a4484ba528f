/*
 * A view model for the comment menu sheet that adds nothing to BaseViewModel.
 */
package com.zaltador.mrtomato.ui.feed2.comments.dialog

import com.zaltador.mrtomato.ui.common.BaseViewModel

class CommentsMoreMenuBottomSheetViewModel : BaseViewModel() {
}
