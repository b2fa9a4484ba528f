/*
 * Turns a string into an OkHttp request body tagged with one of three media types held by
 * NetworkService.
 */
package com.zaltador.mrtomato.utils

import com.zaltador.mrtomato.api.NetworkService
import okhttp3.RequestBody.Companion.toRequestBody

fun String.toMultipartFormDataRequestBody() =
    toRequestBody(NetworkService.MEDIA_TYPE_MULTIPART_FORM_DATA)

fun String.toTextPlainRequestBody() =
    toRequestBody(NetworkService.MEDIA_TYPE_TEXT_PLAIN)

fun String.toImageJpegRequestBody() =
    toRequestBody(NetworkService.MEDIA_TYPE_IMAGE_JPEG)
