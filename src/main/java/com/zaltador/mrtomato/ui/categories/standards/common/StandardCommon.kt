/*
 * Two distinct integer codes that separate creating a standard item from editing one.
 */
package com.zaltador.mrtomato.ui.categories.standards.common

object StandardCommon {
    const val REQUEST_CODE_CREATE_STANDARD_ITEM = 1
    const val REQUEST_CODE_EDIT_STANDARD_ITEM = 2
}
