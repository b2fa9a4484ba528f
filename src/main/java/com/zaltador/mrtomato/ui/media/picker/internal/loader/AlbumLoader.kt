/*
 * Builds the media picker's album list from one media store query. newInstance turns a
 * SelectionSpec into a media-type filter, and the query returns the matching files newest first.
 * loadInBackground reads that cursor once, counting files per bucket and taking each bucket's
 * first row as its cover. It returns a merged cursor with the all album first and then one row per
 * bucket, all in the COLUMNS layout.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.loader

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.zaltador.mrtomato.ui.media.picker.MimeType
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec

/**
 * Loads the albums (media store buckets) that hold media of the spec's kind. The first row is the
 * "all" album with the total count; each other row is one bucket, with its newest media as cover.
 */
class AlbumLoader private constructor(
    context: Context,
    selection: String,
    selectionArgs: Array<String>
) : CursorLoader(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY) {

    /**
     * If the query yields no cursor, only the all album is returned, with count 0 and no cover
     * uri.
     */
    override fun loadInBackground(): Cursor {
        val media = super.loadInBackground()
        val allAlbum = MatrixCursor(COLUMNS)
        val otherAlbums = MatrixCursor(COLUMNS)
        var totalCount = 0L
        var allAlbumCoverUri: Uri? = null

        if (media != null) {
            // Insertion order is kept, and rows arrive newest first, so buckets end up ordered by
            // their newest file.
            val counts = LinkedHashMap<Long, Long>()
            val covers = HashMap<Long, Array<String?>>()
            while (media.moveToNext()) {
                val bucketId = media.getLong(media.getColumnIndexOrThrow(COLUMN_BUCKET_ID))
                counts[bucketId] = (counts[bucketId] ?: 0L) + 1
                // Only a bucket's first row becomes its cover, and under ORDER_BY that row is its
                // most recently modified file.
                if (!covers.containsKey(bucketId)) {
                    val uri = getUri(media)
                    // The very first row of the whole query, the newest match overall, becomes the
                    // all album's cover.
                    if (allAlbumCoverUri == null) {
                        allAlbumCoverUri = uri
                    }
                    covers[bucketId] = arrayOf(
                        media.getLong(media.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)).toString(),
                        bucketId.toString(),
                        media.getString(media.getColumnIndexOrThrow(COLUMN_BUCKET_DISPLAY_NAME)),
                        media.getString(media.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                        uri.toString()
                    )
                }
            }
            // Everything the album rows need is already copied into counts and covers, so the
            // media cursor is no longer read.
            media.close()
            for ((bucketId, count) in counts) {
                // The five cover values plus the count fill the six COLUMNS; a bucket with 3
                // matches gets a row ending in "3".
                otherAlbums.addRow(covers.getValue(bucketId) + count.toString())
                // Buckets of 3 and 5 files give the all album a total of 8.
                totalCount += count
            }
        }

        allAlbum.addRow(
            arrayOf(
                Album.ALBUM_ID_ALL,
                Album.ALBUM_ID_ALL,
                Album.ALBUM_NAME_ALL,
                null,
                allAlbumCoverUri?.toString(),
                totalCount.toString()
            )
        )
        // The all album is always the first row of the result.
        return MergeCursor(arrayOf(allAlbum, otherAlbums))
    }

    companion object {
        const val COLUMN_BUCKET_ID = "bucket_id"
        const val COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name"
        const val COLUMN_URI = "uri"
        const val COLUMN_COUNT = "count"

        /**
         * This queries every external file; the selection narrows it to images and videos.
         */
        private val QUERY_URI: Uri = MediaStore.Files.getContentUri("external")

        private val COLUMNS = arrayOf(
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            COLUMN_URI,
            COLUMN_COUNT
        )

        /**
         * The uri and count columns are not queried; loadInBackground computes them.
         */
        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE
        )

        private const val ORDER_BY = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"

        fun newInstance(context: Context, spec: SelectionSpec): CursorLoader {
            val (selection, args) = selectionOf(spec)
            return AlbumLoader(context, selection, args)
        }

        /**
         * Media-type selection for a spec: GIFs only, images only, videos only, or images and
         * videos; empty files are left out.
         */
        internal fun selectionOf(spec: SelectionSpec): Pair<String, Array<String>> {
            // MEDIA_TYPE values are ints, turned into strings because selection args are strings.
            val image = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()
            val video = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            val mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE
            val size = "${MediaStore.MediaColumns.SIZE}>0"
            // The GIF case is tested first, so it wins over the other filters whenever onlyShowGif
            // holds.
            return when {
                spec.onlyShowGif() -> Pair(
                    "$mediaType=? AND ${MediaStore.MediaColumns.MIME_TYPE}=? AND $size",
                    arrayOf(image, MimeType.GIF.toString())
                )
                spec.onlyShowImages() -> Pair("$mediaType=? AND $size", arrayOf(image))
                spec.onlyShowVideos() -> Pair("$mediaType=? AND $size", arrayOf(video))
                else -> Pair("($mediaType=? OR $mediaType=?) AND $size", arrayOf(image, video))
            }
        }

        private fun getUri(cursor: Cursor): Uri {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
            val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
            val contentUri = when {
                MimeType.isImage(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                MimeType.isVideo(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            return ContentUris.withAppendedId(contentUri, id)
        }
    }
}
