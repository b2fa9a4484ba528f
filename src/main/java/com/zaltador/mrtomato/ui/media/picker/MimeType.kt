/*
 * Maps the picker's accepted formats to MIME strings and file extensions. toString gives the MIME
 * string, checkType matches a content uri against a constant's extensions, and the companion
 * builds the constant sets passed to the picker and tests MIME strings by prefix.
 */
package com.zaltador.mrtomato.ui.media.picker

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.EnumSet
import java.util.Locale

/**
 * MIME types the picker can offer, each with the file extensions that count as that type.
 */
enum class MimeType(private val mimeTypeName: String, private val extensions: Set<String>) {
    JPEG("image/jpeg", setOf("jpg", "jpeg")),
    PNG("image/png", setOf("png")),
    GIF("image/gif", setOf("gif")),
    BMP("image/x-ms-bmp", setOf("bmp")),
    WEBP("image/webp", setOf("webp")),
    MPEG("video/mpeg", setOf("mpeg", "mpg")),
    MP4("video/mp4", setOf("mp4", "m4v")),
    QUICKTIME("video/quicktime", setOf("mov")),
    THREEGPP("video/3gpp", setOf("3gp", "3gpp")),
    THREEGPP2("video/3gpp2", setOf("3g2", "3gpp2")),
    MKV("video/x-matroska", setOf("mkv")),
    WEBM("video/webm", setOf("webm")),
    TS("video/mp2ts", setOf("ts")),
    AVI("video/avi", setOf("avi"));

    /**
     * isGif relies on this: it compares with GIF's MIME string exactly.
     */
    override fun toString(): String = mimeTypeName

    /**
     * True when the resolver's type for the uri, or else the uri's path, has one of this type's
     * extensions.
     */
    fun checkType(resolver: ContentResolver, uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        // The resolver's MIME type is turned back into an extension. An unknown or null type gives
        // null and falls through to the path check.
        val type = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
        if (type != null && extensions.contains(type)) {
            return true
        }
        // The path is lowercased, so a path ending in ".JPG" matches JPEG.
        val path = uri.path?.lowercase(Locale.US) ?: return false
        return extensions.any { path.endsWith(it) }
    }

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = EnumSet.of(JPEG, PNG, GIF, BMP, WEBP)

        @JvmStatic
        fun ofImageJpegPngBmpOnly(): Set<MimeType> = EnumSet.of(JPEG, PNG, BMP)

        @JvmStatic
        fun ofGif(): Set<MimeType> = EnumSet.of(GIF)

        @JvmStatic
        fun ofVideo(): Set<MimeType> = EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI)

        /**
         * The union of both sets is copied into an EnumSet; it is never empty, so copyOf has
         * elements to read.
         */
        @JvmStatic
        fun ofImageJpegPngBmpOnlyAndVideo(): Set<MimeType> = EnumSet.copyOf(ofImageJpegPngBmpOnly() + ofVideo())

        /**
         * Prefix test: "image/png" is true, null is false.
         */
        @JvmStatic
        fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image") == true

        @JvmStatic
        fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") == true

        @JvmStatic
        fun isGif(mimeType: String?): Boolean = mimeType == GIF.toString()
    }
}
