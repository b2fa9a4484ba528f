package com.zaltador.mrtomato.utils.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape

/**
 * A filled shape (rectangle or circle) with centred text, used as an avatar made of initials.
 * Built with builder().beginConfig()…endConfig().round().build(text, color).
 */
class TextDrawable private constructor(builder: Builder) : ShapeDrawable(builder.shape) {

    private val text = builder.text
    private val textPaint = Paint().apply {
        color = builder.textColor
        isAntiAlias = true
        isFakeBoldText = builder.isBold
        style = Paint.Style.FILL
        typeface = builder.font
        textAlign = Paint.Align.CENTER
        if (builder.fontSize > 0) textSize = builder.fontSize.toFloat()
    }
    private val fontSize = builder.fontSize
    private val width = builder.width
    private val height = builder.height

    init {
        paint.color = builder.color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        val count = canvas.save()
        canvas.translate(r.left.toFloat(), r.top.toFloat())
        val w = if (width < 0) r.width() else width
        val h = if (height < 0) r.height() else height
        // Without an explicit size the text takes half of the shorter side.
        if (fontSize <= 0) textPaint.textSize = minOf(w, h) / 2f
        canvas.drawText(text, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        canvas.restoreToCount(count)
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    class Builder internal constructor() {
        internal var text = ""
        internal var color = Color.GRAY
        internal var textColor = Color.WHITE
        internal var width = -1
        internal var height = -1
        internal var font: Typeface? = Typeface.create("sans-serif-light", Typeface.NORMAL)
        internal var shape: android.graphics.drawable.shapes.Shape = RectShape()
        internal var fontSize = -1
        internal var isBold = false

        fun beginConfig() = this

        fun endConfig() = this

        fun width(width: Int) = apply { this.width = width }

        fun height(height: Int) = apply { this.height = height }

        fun textColor(color: Int) = apply { textColor = color }

        fun useFont(font: Typeface?) = apply { this.font = font }

        fun fontSize(size: Int) = apply { fontSize = size }

        fun bold() = apply { isBold = true }

        fun rect() = apply { shape = RectShape() }

        fun round() = apply { shape = OvalShape() }

        fun build(text: String, color: Int): TextDrawable {
            this.color = color
            this.text = text
            return TextDrawable(this)
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
