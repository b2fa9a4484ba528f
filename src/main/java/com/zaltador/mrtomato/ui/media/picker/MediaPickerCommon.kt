/*
 * Shared keys, request codes and loader ids exchanged between the media picker screens and their
 * callers; a value only has to match between the side that writes it and the side that reads it.
 */
package com.zaltador.mrtomato.ui.media.picker

object MediaPickerCommon {

    const val KEY_PERMISSION_TYPE = "permission_type"

    const val KEY_ARGS_SELECTION_SPECS = "extra_selection_specs"
    const val KEY_ARGS_SELECTION_COLLECTION = "extra_selection_collection"
    const val KEY_ARGS_ITEM_POSITION = "extra_item_position"
    const val KEY_ARGS_DEFAULT_BUNDLE = "extra_default_bundle"
    const val KEY_ARGS_ENABLE_CAPTURE_IMAGE = "args_enable_capture_image"
    const val KEY_ARGS_ENABLE_CAPTURE_Video = "args_enable_capture_video"

    /**
     * MediaPicker.obtainResult reads the selected uris under this key.
     */
    const val KEY_ARGS_RESULT_SELECTION = "extra_result_selection"
    const val KEY_ARGS_RESULT_APPLY = "extra_result_apply"
    const val KEY_ARGS_RESULT_BUNDLE = "extra_result_bundle"
    const val KEY_ARGS_ALBUM = "extra_album"
    const val KEY_ARGS_ITEM = "extra_item"

    /**
     * The permission request codes differ from each other and from the activity request codes
     * below, so each result can be told apart.
     */
    const val PERMISSIONS_REQUEST_ACCESS_READ_MEDIA = 0x1077
    const val PERMISSIONS_REQUEST_ACCESS_CAMERA = 0x1078

    const val LOADER_ID_ALBUMS = 1
    const val LOADER_ID_ALBUM_MEDIA = 2

    const val REQUEST_CODE_PREVIEW = 23
    const val REQUEST_CODE_CAPTURE_IMAGE = 24
    const val REQUEST_CODE_CAPTURE_VIDEO = 25
}
