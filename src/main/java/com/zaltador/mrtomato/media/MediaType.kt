/*
 * Three media kinds, ALL, PHOTO and VIDEO, with no extra data.
 */
package com.zaltador.mrtomato.media

enum class MediaType {
    ALL, PHOTO, VIDEO
}
