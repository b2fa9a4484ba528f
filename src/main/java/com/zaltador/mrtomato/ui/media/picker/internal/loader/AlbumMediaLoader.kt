package com.zaltador.mrtomato.ui.media.picker.internal.loader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.utils.MediaStoreCompat

/**
 * Loads the media of one album, newest first. When capture is enabled and the device has a
 * camera, the capture tiles come first.
 */
class AlbumMediaLoader private constructor(
    context: Context,
    selection: String,
    selectionArgs: Array<String>,
    private val enableCaptureImage: Boolean,
    private val enableCaptureVideo: Boolean
) : CursorLoader(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY) {

    override fun loadInBackground(): Cursor? {
        val result = super.loadInBackground()
        if (!(enableCaptureImage || enableCaptureVideo) || !MediaStoreCompat.hasCameraFeature(context)) {
            return result
        }
        val captureRows = MatrixCursor(PROJECTION)
        if (enableCaptureImage) {
            captureRows.addRow(arrayOf<Any>(Item.ITEM_ID_CAPTURE_PHOTO, Item.ITEM_DISPLAY_NAME_CAPTURE, "", 0, 0))
        }
        if (enableCaptureVideo) {
            captureRows.addRow(arrayOf<Any>(Item.ITEM_ID_CAPTURE_VIDEO, Item.ITEM_DISPLAY_NAME_CAPTURE, "", 0, 0))
        }
        return MergeCursor(arrayOf(captureRows, result))
    }

    companion object {
        private val QUERY_URI: Uri = MediaStore.Files.getContentUri("external")

        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration"
        )

        private const val ORDER_BY = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"

        /**
         * A null album, like the "all" album, loads the media of every album.
         */
        fun newInstance(
            context: Context,
            album: Album?,
            enableCaptureImage: Boolean,
            enableCaptureVideo: Boolean,
            spec: SelectionSpec
        ): CursorLoader {
            val (selection, args) = AlbumLoader.selectionOf(spec)
            return if (album == null || album.isAll) {
                AlbumMediaLoader(context, selection, args, enableCaptureImage, enableCaptureVideo)
            } else {
                AlbumMediaLoader(
                    context,
                    "$selection AND ${AlbumLoader.COLUMN_BUCKET_ID}=?",
                    args + album.id,
                    enableCaptureImage,
                    enableCaptureVideo
                )
            }
        }
    }
}
