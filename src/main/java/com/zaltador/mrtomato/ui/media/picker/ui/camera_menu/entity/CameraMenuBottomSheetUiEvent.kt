/*
 * Closed set of actions the camera menu view model can ask its screen to perform, so a when over
 * them is exhaustive.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.camera_menu.entity

import android.net.Uri

sealed class CameraMenuBottomSheetUiEvent {
    object TakePhoto : CameraMenuBottomSheetUiEvent()
    data class RecordVideo(
        val maxDurationSec: Int,
        val maxSize: Long,
        val isLowQuality: Boolean
    ) : CameraMenuBottomSheetUiEvent()

    /**
     * requestType records which capture asked for the permission.
     */
    class RequestCameraPermission(@IntCameraRequestType val requestType: Int) :
        CameraMenuBottomSheetUiEvent()

    data class SendResultAndExit(val uri: Uri) : CameraMenuBottomSheetUiEvent()
}
