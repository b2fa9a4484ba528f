/*
 * Converts media records between the DAO type MediaFileObject and the media-layer MediaObject,
 * copying id, file name, MIME type and description field by field and converting the optional
 * thumbnail by calling the same method on it.
 */
package com.zaltador.mrtomato.media.mapper

class MediaObjectMapper : com.zaltador.mrtomato.common.BaseEntityMapper<com.zaltador.mrtomato.api.dao.MediaFileObject, com.zaltador.mrtomato.media.MediaObject> {

    override fun fromEntity(type: com.zaltador.mrtomato.api.dao.MediaFileObject): com.zaltador.mrtomato.media.MediaObject =
        com.zaltador.mrtomato.media.MediaObject(
            id = type.id,
            fileName = type.fileName,
            mimeType = type.mimeType,
            description = type.description,
            thumbnail = type.thumbnail?.let { fromEntity(it) }
        )

    override fun toEntity(type: com.zaltador.mrtomato.media.MediaObject): com.zaltador.mrtomato.api.dao.MediaFileObject =
        com.zaltador.mrtomato.api.dao.MediaFileObject(
            id = type.id,
            fileName = type.fileName,
            mimeType = type.mimeType,
            description = type.description,
            thumbnail = type.thumbnail?.let { toEntity(it) }
        )

}
