/*
 * Image loader for round avatars. Before each load it turns on circle cropping and, if no drawable
 * listener is set yet, installs one that draws the avatar text as a coloured circle when the image
 * fails to load. Both loadIntoImageView overloads run this preparation and then hand over to the
 * parent loader, so the colour and font fields must be set before loading. Without avatar text a
 * fixed placeholder drawable is passed on; with text, no placeholder is passed.
 */
package com.zaltador.mrtomato.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.textdrawable.TextDrawable
import java.util.Locale

open class AvatarImageLoader (
    /** Текст аватарки, если задан - сделать аватарку на базе зеленого круга с текстом вместо текстуры. */
    val avatarText: String?,
    /** Размер шрифта аватарки в px. */
    val fontSizePx: Int,

    fileName: String?,
    placeholderResId: Int? = if (avatarText.isNullOrEmpty()) R.drawable.no_waiter_laceholder else null
) : ImageLoader(
    mediaObject = MediaObject(fileName = fileName),
    placeholderResId = placeholderResId
) {

    /** Цвет текста аватарки. */
    @ColorRes var textColorResId: Int = R.color.tm_green_50
    /** Цвет фона аватарки. */
    @ColorRes var bgColorResId: Int = R.color.tm_green_10
    @FontRes var textFontResId: Int = R.font.rubik_bold

    override fun loadIntoImageView(parentView: View, imageView: ImageView, afterPreDraw: Boolean) {
        prepare(context = parentView.context, imageView = imageView)
        super.loadIntoImageView(parentView, imageView, afterPreDraw)
    }

    override fun loadIntoImageView(fragment: Fragment, imageView: ImageView, afterPreDraw: Boolean) {
        prepare(context = fragment.context, imageView = imageView)
        super.loadIntoImageView(fragment, imageView, afterPreDraw)
    }

    /**
     * The context is only read inside the failure callback, and a null context (for example from a
     * fragment without one) means nothing is drawn. A listener set earlier by the caller is kept,
     * and then no text fallback happens.
     */
    private fun prepare(context: Context?, imageView: ImageView) {
        circleCrop()

        if (drawableListener == null) {
            drawableListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (!avatarText.isNullOrEmpty() && context != null) {
                        val textColor = ContextCompat.getColor(context, textColorResId)
                        val d = TextDrawable.builder()
                            .beginConfig()
                            .textColor(textColor)

                        d.fontSize(fontSizePx)

                        // A font that cannot be loaded is only logged; the builder continues
                        // without it, so the avatar is still drawn.
                        try {
                            d.useFont(ResourcesCompat.getFont(context, textFontResId))
                        } catch (e: Throwable) {
                            Logger.logErrorMessage(e.message, e)
                        }

                        d.bold()

                        // The text is upper-cased in the default locale, so "ab" becomes "AB", and
                        // is drawn as a round shape on the background colour.
                        val drawable = d
                            .endConfig()
                            .round()
                            .build(
                                avatarText.uppercase(Locale.getDefault()),
                                ContextCompat.getColor(context, bgColorResId)
                            )

                        imageView.setImageDrawable(drawable)
                    }
                    // Returning true tells Glide that the failure is handled, so Glide does not
                    // apply its own failure handling to the target, even when no text was drawn.
                    return true
                }

                // Returning false lets Glide put the loaded image into the view as usual.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ) = false
            })
        }
    }

}
