package com.zaltador.mrtomato.ui.media.filePicker

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns a picked uri into a local file. A file:// uri is used as it is; any other content is copied
 * into a temp directory of the app's cache, unless its reported size already exceeds the limit.
 */
class UriFileProvider(context: Context) {

    class Result(val file: File?, val size: Long?)

    private val contentResolver: ContentResolver = context.contentResolver
    private val tempDirectory = File(context.cacheDir, "picked_files")

    fun getTempDirectory(): String? = tempDirectory.path

    fun parseUriToFile(uri: Uri, maxSizeBytes: Long): Result? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            val file = File(uri.path ?: return null)
            return Result(file, file.length())
        }

        var name: String? = null
        var size: Long? = null
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) name = cursor.getString(nameIndex)
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex)
            }
        }
        // Nothing is copied for content that is known to be too big.
        if (size != null && size!! > maxSizeBytes) return Result(null, size)

        val fileName = name?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: uri.lastPathSegment?.substringAfterLast('/')
            ?: "file"
        val file = File(File(tempDirectory, "${System.currentTimeMillis()}").apply { mkdirs() }, fileName)
        val input = contentResolver.openInputStream(uri) ?: return null
        input.use { stream ->
            file.outputStream().use { stream.copyTo(it) }
        }
        return Result(file, size ?: file.length())
    }
}
