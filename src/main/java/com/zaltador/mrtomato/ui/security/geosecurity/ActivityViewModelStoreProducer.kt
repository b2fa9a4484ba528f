/*
 * Supplies the host activity's ViewModelStore when invoked, so view models kept there are shared
 * at activity scope.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
