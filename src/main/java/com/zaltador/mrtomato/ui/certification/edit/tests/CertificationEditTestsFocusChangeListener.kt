/*
 * Turns the list adapter's two-argument focus callback into a call on the fragment, unpacking the
 * view and focus flag from the pair.
 */
package com.zaltador.mrtomato.ui.certification.edit.tests

import android.view.View

internal class CertificationEditTestsFocusChangeListener(private val fragment: CertificationEditTestsFragment) :
    Function2<Int, Pair<View, Boolean>, Unit> {
    override fun invoke(position: Int, pair: Pair<View, Boolean>) {
        fragment.onListItemFocusChanged(position, pair.first, pair.second)
    }
}
