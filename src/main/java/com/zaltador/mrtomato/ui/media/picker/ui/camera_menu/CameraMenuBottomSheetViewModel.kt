/*
 * Turns the camera menu's taps into UI events for the bottom sheet to carry out. The photo and
 * video handlers take a camera-permission flag from the caller. With the flag set, they emit the
 * capture event; without it, they emit a permission request tagged with the matching
 * IntCameraRequestType value. Once a capture file exists, onMediaAdded wraps its path in a file
 * Uri and emits the result-and-exit event. Every event goes out through the one performUiEvent
 * stream.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.camera_menu

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.media.picker.ui.camera_menu.entity.CameraMenuBottomSheetUiEvent
import com.zaltador.mrtomato.ui.media.picker.ui.camera_menu.entity.IntCameraRequestType
import java.io.File

class CameraMenuBottomSheetViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    private val _performUiEvent = EventMutableLiveData<CameraMenuBottomSheetUiEvent>()
    /**
     * Read-only view of _performUiEvent that observers get, so only this class can emit.
     */
    val performUiEvent: EventLiveData<CameraMenuBottomSheetUiEvent> =
        _performUiEvent.asEventLiveData()

    fun onTakeAPhoto(isCameraPermissionGranted: Boolean) {
        when (isCameraPermissionGranted) {
            true -> _performUiEvent.call(CameraMenuBottomSheetUiEvent.TakePhoto)

            false -> _performUiEvent.call(
                CameraMenuBottomSheetUiEvent.RequestCameraPermission(IntCameraRequestType.TAKE_A_PICTURE)
            )
        }
    }

    fun onRecordAVideo(isCameraPermissionGranted: Boolean) {
        when (isCameraPermissionGranted) {
            // The recording limits come from the companion constants, and low quality is always
            // off here.
            true -> _performUiEvent.call(
                CameraMenuBottomSheetUiEvent.RecordVideo(
                    VIDEO_MAX_DURATION_SEC,
                    VIDEO_MAX_SIZE,
                    false
                )
            )
            false -> _performUiEvent.call(
                CameraMenuBottomSheetUiEvent.RequestCameraPermission(IntCameraRequestType.RECORD_A_VIDEO)
            )
        }

    }

    fun onMediaAdded(filePath: String) {
        val uri = Uri.fromFile(File(filePath))
        _performUiEvent.call(CameraMenuBottomSheetUiEvent.SendResultAndExit(uri))
    }

    companion object {
        const val VIDEO_MAX_DURATION_SEC = 60
        const val VIDEO_MAX_SIZE: Long = 0
    }
}
