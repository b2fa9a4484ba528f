/*
 * Describes a file attached to a messenger message in JSON form. The nested Mapper converts it to
 * and from the MessengerMessageFile entity, copying all five fields unchanged in both directions.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile

/**
 * id defaults to an empty string rather than null and length defaults to 0; name, fileName and
 * mimeType default to null.
 */
data class MessengerMessageFileRest (
    @SerializedName("id")
    var id: String = "",

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("fileName")
    var fileName: String? = null,

    @SerializedName("mimeType")
    var mimeType: String? = null,

    @SerializedName("length")
    var length: Long = 0

) {
   class Mapper : BaseEntityMapper<MessengerMessageFile, MessengerMessageFileRest> {
       override fun toEntity(type: MessengerMessageFileRest): MessengerMessageFile =
           MessengerMessageFile(
               id = type.id,
               name = type.name,
               fileName = type.fileName,
               mimeType = type.mimeType,
               length = type.length
           )


       /**
        * Reverse of toEntity; length stays a Long on both sides, so no narrowing occurs.
        */
       override fun fromEntity(type: MessengerMessageFile): MessengerMessageFileRest =
           MessengerMessageFileRest(
               id = type.id,
               name = type.name,
               fileName = type.fileName,
               mimeType = type.mimeType,
               length = type.length
           )
   }
}
