/*
 * Gives tests a content provider that stands in for the device's media store and serves exactly
 * one file, the one held in the shared `photo` field. A test either calls `galleryPhoto`, or sets
 * `photo` itself and registers the provider under its own authority. Queries then return a single
 * row describing that file, and `openFile` streams its bytes. `photo` must be set before any query
 * or open, or the `!!` throws.
 */
package com.zaltador.mrtomato.jobs

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's media store as the picker's loaders query it: one photo in the "Camera" album. */
class MediaStoreRows : ContentProvider() {
    companion object {
        /**
         * Shared by every instance registered under any authority, so the most recent assignment
         * decides which file each provider describes and opens.
         */
        var photo: File? = null

        /** A made-up photo [name] in the gallery, and the permissions the media picker asks for. */
        fun galleryPhoto(name: String) {
            // Writes a real 64×48 JPEG into the app cache, so decoders and size readers see valid
            // image bytes.
            photo = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
                outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            // Registers the provider under the "media" authority, so content URIs with that
            // authority resolve here.
            Robolectric.setupContentProvider(MediaStoreRows::class.java, "media")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val f = photo!!
        // Every query gets this same single row, whatever the uri, selection or order.
        // `_display_name`, `_size` and `_data` come from the current file, so setting `photo` to a
        // PDF yields a row named after the PDF.
        val row = mapOf("_id" to 7L, "bucket_id" to 1L, "bucket_display_name" to "Camera", "mime_type" to "image/jpeg",
            "_display_name" to f.name, "_size" to f.length(), "duration" to 0L, "_data" to f.path, "media_type" to 1)
        // A null projection returns every key above. A requested column the map lacks yields null,
        // so a projection of `_id` and `title` gives the row [7, null].
        val columns = projection ?: row.keys.toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { row[it] }) }
    }

    /**
     * Ignores the uri and the mode and always opens the current `photo` read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(photo!!, ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
