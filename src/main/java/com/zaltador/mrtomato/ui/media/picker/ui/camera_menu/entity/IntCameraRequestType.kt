/*
 * Source-only IntDef annotation whose three Int constants tag which camera action a permission
 * request belongs to. Lint can then flag other Ints passed where the annotation is applied.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.camera_menu.entity

import androidx.annotation.IntDef

@IntDef(
    value = [
        IntCameraRequestType.UNKNOWN,
        IntCameraRequestType.TAKE_A_PICTURE,
        IntCameraRequestType.RECORD_A_VIDEO
    ]
)
@Retention(AnnotationRetention.SOURCE)
annotation class IntCameraRequestType {
    companion object {
        const val UNKNOWN = 0

        const val TAKE_A_PICTURE = 1

        const val RECORD_A_VIDEO = 2
    }
}
