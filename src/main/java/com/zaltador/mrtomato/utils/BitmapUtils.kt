/*
 * Rasterizes a drawable resource into a Google Maps BitmapDescriptor.
 */
package com.zaltador.mrtomato.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.os.Build
import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object BitmapUtils {

    fun getBitmapDescriptor(context: Context, @DrawableRes id: Int): BitmapDescriptor {
        // From Lollipop on, the id must name a VectorDrawable, or the cast throws; it is drawn at
        // its intrinsic size, so a vector with 48x48 intrinsic pixels gives a 48x48 ARGB_8888
        // bitmap.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val vectorDrawable = context.getDrawable(id) as VectorDrawable
            val h = vectorDrawable.intrinsicHeight
            val w = vectorDrawable.intrinsicWidth
            // Bounds must be set before draw; with empty bounds nothing would be painted on the
            // canvas.
            vectorDrawable.setBounds(0, 0, w, h)
            val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)
            vectorDrawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bm)
        } else {
            // Older versions hand the id straight to the factory, which treats it as a bitmap
            // resource.
            BitmapDescriptorFactory.fromResource(id)
        }
    }

}
