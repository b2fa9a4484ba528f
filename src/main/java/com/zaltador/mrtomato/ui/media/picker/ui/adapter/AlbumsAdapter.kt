/*
 * Binds album rows from a cursor into list items that show the name, media count and cover.
 * newView only inflates the layout. bindView builds a fresh Album from the current row and sets
 * all three views, so a recycled view is fully overwritten. A new image loader is made for each
 * bind.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album

class AlbumsAdapter : CursorAdapter {
    /**
     * These mirror CursorAdapter's two constructors: the older auto-requery form and the flags
     * form.
     */
    constructor(context: Context?, c: Cursor?, autoRequery: Boolean) : super(context, c, autoRequery)

    constructor(context: Context?, c: Cursor?, flags: Int) : super(context, c, flags)

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.media_picker_2_album_list_item, parent, false)
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val album = Album.valueOf(cursor)
        (view.findViewById<View>(R.id.album_name) as TextView).text = album.getDisplayName(context)
        (view.findViewById<View>(R.id.album_media_count) as TextView).text = album.getCount().toString()
        val url = album.getCoverUri()
        // The cover URI is wrapped in a MediaObject, with R.drawable.no_photo passed as the
        // placeholder.
        val loader = ImageLoader(MediaObject(uri = url), placeholderResId = R.drawable.no_photo)
        view.findViewById<View>(R.id.album_cover).let { loader.loadIntoImageView(view, imageView = it as ImageView, afterPreDraw = true) }

    }
}
