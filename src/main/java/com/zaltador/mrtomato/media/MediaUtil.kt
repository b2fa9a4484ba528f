/*
 * Builds server URLs for media files, either a plain original-file URL or a sized-image API URL
 * carrying width, height and a hash code. Sized URLs are memoized in generatedUrls, keyed by file
 * name and size. Every accessor is synchronized on the companion, so calls that read or fill the
 * shared map do not interleave.
 */
package com.zaltador.mrtomato.media

import com.zaltador.mrtomato.api.ServerHost
import android.net.Uri
import com.zaltador.mrtomato.utils.HashingUtil

class MediaUtil {
    data class ImageFileWithSize(val fileName: String?, val width: Int, val height: Int) {
        var isLoaded = false

        constructor(fileName: String?, imageSize: MediaUtil.ImageSize) : this(
            fileName = fileName,
            width = imageSize.width,
            height = imageSize.height
        )
    }

    /**
     * Each size passes its width and height as the query values; ORIGINAL carries 0 for both.
     */
    enum class ImageSize(val width: Int, val height: Int) {
        ORIGINAL(0, 0),
        W100xH100(100, 100),
        W200xH200(200, 200),
        W300xH300(300, 300),
        W400xH400(400, 400),
        W500xH500(500, 500),
        W600xH600(600, 600);
    }

    companion object {
        const val SERVER_IMAGES_URL = "https://media.example/uploads/"
        const val SERVER_SIZED_API_IMAGES_URL =
            "https://media.example/api/Images/GetImage"

        private val generatedUrls = mutableMapOf<String, String>()

        @Synchronized
        fun getOriginalMediaItemUrl(fileName: String?): String? {
            // A null or empty name yields null rather than a bare base URL.
            return if (fileName.isNullOrEmpty()) {
                null
            } else ServerHost.url(SERVER_IMAGES_URL) + fileName
        }

        @Synchronized
        fun getMediaItemUrlThumbnail(fileName: String?): String? {
            return getSizedMediaItemUrl(fileName,
                ImageSize.W100xH100.width,
                ImageSize.W100xH100.height
            )
        }

        @Synchronized
        fun getSizedMediaItemUrl(
            fileName: String?,
            imageSize: ImageSize
        ): String? {
            return getSizedMediaItemUrl(fileName, imageSize.width, imageSize.height)
        }

        @Synchronized
        fun getSizedMediaItemUrl(fileName: String?,
            width: Int,
            height: Int
        ): String? {
            if (fileName.isNullOrEmpty()) {
                return null
            }

            System.currentTimeMillis()
            // The cache key and hash input combine all three values; for example, "a.jpg" at 200
            // by 200 gives "a.jpgSALT_PART_1200SALT_PART_2200", so each size of a file gets its
            // own entry and code.
            val fullId = "${fileName}SALT_PART_1${width}SALT_PART_2${height}"
            val comparableUrl =
                if (generatedUrls.contains(fullId)) generatedUrls[fullId] else {
                    // The code comes from HashingUtil.md5 over fullId, then toBase64, and is sent
                    // alongside the plain fileName, width and height parameters.
                    val code = HashingUtil.toBase64(HashingUtil.md5(fullId))
                    val url = Uri.parse(ServerHost.url(SERVER_SIZED_API_IMAGES_URL))
                        .buildUpon()
                        .appendQueryParameter("fileName", fileName)
                        .appendQueryParameter("width", width.toString())
                        .appendQueryParameter("height", height.toString())
                        .appendQueryParameter("code", code)
                        .build()
                        .toString()
                    // Stored so that later calls for the same file and size return the same string
                    // without hashing again.
                    generatedUrls[fullId] = url
                    url
                }
            System.currentTimeMillis()

            return comparableUrl
        }
    }
}
