package com.zaltador.mrtomato.utils

import android.util.Base64
import java.security.MessageDigest

object HashingUtil {

    @JvmStatic
    fun md5(text: String): ByteArray =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))

    /**
     * Standard Base64 on one line (no line breaks).
     */
    @JvmStatic
    fun toBase64(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP)
}
