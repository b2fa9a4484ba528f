/*
 * Classifies files by extension, first asking Android's MimeTypeMap for a MIME type and, for most
 * categories, then falling back to hard-coded lowercase extension lists. Extensions come from
 * getFileExtension, which uses MimeTypeMap's URL parsing, or from getExtension, which takes the
 * text after the last dot. Both lowercase their result, and the list checks rely on that because
 * Array.contains compares case-sensitively.
 */
package com.zaltador.mrtomato.utils

import android.webkit.MimeTypeMap

object MimeTypeUtils {

    val audioFileExtensions = arrayOf(
        "aif", "cda", "mid", "midi", "mp3", "ogg", "wav", "wma", "wpl", "aac"
    )

    val videoFileExtensions = arrayOf(
        "3g2", "3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpg", "mpeg", "swf", "vob", "wmv"
    )

    val imageFileExtensions = arrayOf(
        "ai", "bmp", "gif", "ico", "jpeg", "jpg", "png", "ps", "psd", "svg", "tif", "tiff"
    )

    val compressedFileExtensions = arrayOf(
        "7z", "arj", "deb", "pkg", "rar", "rpm", "gz", "tar", "z", "zip"
    )

    val executableFileExtensions = arrayOf(
        "apk", "bat", "bin", "exe", "jar"
    )

    val documentsFileExtensions =  arrayOf(
        "doc", "docx", "odt", "pdf", "rtf", "xls", "xlsx"
    )

    val dataFileExtensions = arrayOf(
        "csv", "dat", "db", "dbf", "log", "mdb", "sav", "sql", "xml"
    )

    fun getMimeTypeByFilePath(filePath: String): String? {
        val fileExtension = getFileExtension(filePath)
        return if(fileExtension != null) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase())
        } else null
    }

    fun getMimeTypeByExtension(extension: String): String? {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase())
    }

    fun getFileExtension(filePath: String): String? {
        return MimeTypeMap.getFileExtensionFromUrl(filePath)?.toLowerCase()
    }

    fun getExtension(fileName: String): String? {
        val indexOfDot = fileName.lastIndexOf(".")

        // Requires a dot that is not the last character: "archive.tar.gz" gives "gz" and ".bashrc"
        // gives "bashrc", while "file." and "readme" give null.
        return if(indexOfDot >= 0 && indexOfDot < fileName.length - 1) {
            fileName.substring(indexOfDot + 1).toLowerCase()
        } else {
            null
        }
    }

    fun isPdfFile(extension: String): Boolean {
        // A null MIME type compares unequal, so an unknown extension can still pass through the
        // literal "pdf" check.
        return ((getMimeTypeByExtension(extension).equals("application/pdf", ignoreCase = true)) ||
                (extension.equals("pdf", ignoreCase = true)))
    }

    fun isTextFile(extension: String): Boolean {
        // Unlike the PDF and spreadsheet checks, this has no extension fallback, so the answer
        // depends entirely on the platform's MIME map.
        return (getMimeTypeByExtension(extension).equals("application/msword", ignoreCase = true)) ||
                (getMimeTypeByExtension(extension).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ignoreCase = true)) ||
                (getMimeTypeByExtension(extension).equals("application/vnd.oasis.opendocument.text", ignoreCase = true)) ||
                (getMimeTypeByExtension(extension).equals("text/rtf", ignoreCase = true)) ||
                (getMimeTypeByExtension(extension).equals("text/plain", ignoreCase = true))
    }

    fun isExcellFile(extension: String): Boolean {
        // Only the legacy Excel MIME type is matched; "xlsx" is caught by the name check, ignoring
        // case.
        return ((getMimeTypeByExtension(extension).equals("application/vnd.ms-excel", ignoreCase = true)) ||
                (extension.equals("xls", ignoreCase = true)) ||
                (extension.equals("xlsx", ignoreCase = true)))
    }

    fun isDocumentFile(extension: String): Boolean {
        // Spreadsheet MIME types other than the legacy Excel one are recognised only through the
        // documents list.
        return getMimeTypeByExtension(extension).equals("application/pdf", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/msword", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/vnd.oasis.opendocument.text", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("text/rtf", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("text/plain", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/vnd.ms-excel", ignoreCase = true) ||
                documentsFileExtensions.contains(extension)
    }

    fun isVideoFile(extension: String): Boolean {
        // Matches "video" anywhere in the MIME type, ignoring case; the list fallback is
        // case-sensitive, so an upper-case extension is found only through the MIME lookup, which
        // lowercases its input.
        return (getMimeTypeByExtension(extension)?.contains("video", true).orFalse()) ||
                videoFileExtensions.contains(extension)
    }

    fun isAudioFile(extension: String): Boolean {
        return (getMimeTypeByExtension(extension)?.contains("audio", true).orFalse()) ||
                audioFileExtensions.contains(extension)
    }

    fun isImageFile(extension: String): Boolean {
        return (getMimeTypeByExtension(extension)?.contains("image", true).orFalse()) ||
                imageFileExtensions.contains(extension)
    }

    fun isCompressedFile(extension: String): Boolean {
        // Four exact MIME types are accepted, and after them the extension list serves as a
        // case-sensitive fallback.
        return getMimeTypeByExtension(extension).equals("application/x-debian-package", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/rar", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/x-tar", ignoreCase = true) ||
                getMimeTypeByExtension(extension).equals("application/zip", ignoreCase = true) ||
                compressedFileExtensions.contains(extension)
    }
}
