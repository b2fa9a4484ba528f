/*
 * Carries integer states for the practice and next buttons. It is not a data class, so instances
 * compare by reference.
 */
package com.zaltador.mrtomato.ui.categories.common

class PracticeNextViewBundle(val practiceButtonState: Int, val nextButtonState: Int)
