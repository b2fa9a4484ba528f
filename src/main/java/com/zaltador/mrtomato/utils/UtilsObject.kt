package com.zaltador.mrtomato.utils

import android.content.Context
import android.net.Uri
import android.util.Patterns
import android.util.TypedValue
import java.util.Locale

/**
 * Helpers for user initials, unit conversion, e-mail checks and telling videos from images.
 */
object Utils {

    /**
     * "Ann", "Lee" give "AL"; a missing part is skipped, so "Ann", null gives "A".
     */
    @JvmStatic
    fun getUserInitialsText(firstName: String?, lastName: String?): String =
        listOfNotNull(firstName, lastName)
            .mapNotNull { it.trim().firstOrNull() }
            .joinToString("")
            .uppercase(Locale.getDefault())

    @JvmStatic
    fun dpToPixel(context: Context?, dp: Float): Int {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

    @JvmStatic
    fun pixelsToDp(px: Float, context: Context?): Float {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return px / metrics.density
    }

    @JvmStatic
    fun isEmailValid(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Decides by the file extension of a path or url (query and fragment ignored).
     */
    @JvmStatic
    fun isVideoFile(path: String?): Boolean {
        val extension = path?.substringBefore('?')?.substringBefore('#')
            ?.substringAfterLast('/')?.substringAfterLast('.', "")
            ?.lowercase(Locale.US)
        return !extension.isNullOrEmpty() && MimeTypeUtils.isVideoFile(extension)
    }

    @JvmStatic
    fun isVideoFileByMimeType(mimeType: String?): Boolean =
        mimeType?.startsWith("video", ignoreCase = true).orFalse()

    @JvmStatic
    fun getUriOrNull(url: String?): Uri? =
        if (url.isNullOrEmpty()) null else Uri.parse(url)
}
